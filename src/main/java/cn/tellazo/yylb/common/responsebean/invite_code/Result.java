/*
 * Carries one string, invite_code, read through getInvite_code.
 */
package cn.tellazo.yylb.common.responsebean.invite_code;

public class Result {

    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }
}
