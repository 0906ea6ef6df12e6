/*
 * A pair of strings, gouCode and goNumber, with getters only and no setters.
 */
package cn.tellazo.yylb.common.responsebean.good_infor;

public class GouCode {

    private String gouCode;
    private String goNumber;

    public String getGouCode() {
        return gouCode;
    }

    public String getGoNumber() {
        return goNumber;
    }
}
