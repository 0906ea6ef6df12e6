/*
 * Password reply carrying only a state and a message, with no result.
 */
package cn.tellazo.yylb.common.responsebean.modify_password;

public class PasswordModify {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
