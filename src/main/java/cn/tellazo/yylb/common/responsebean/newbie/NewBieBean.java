/*
 * Reply envelope: state code, message and this package's Result payload, each read through a
 * getter only.
 */
package cn.tellazo.yylb.common.responsebean.newbie;

public class NewBieBean {

    private String state;
    private String message;
    private Result result;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
