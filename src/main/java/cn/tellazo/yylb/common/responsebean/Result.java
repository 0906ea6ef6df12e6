/*
 * Carries one string, key, as the result part of MainStateBean.
 */
package cn.tellazo.yylb.common.responsebean;

public class Result {

    private String key;

    public String getKey() {
        return key;
    }
}
