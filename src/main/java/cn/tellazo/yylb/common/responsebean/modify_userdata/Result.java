/*
 * Holds one string, userdata, with a getter and setter; nothing here parses or checks the value.
 */
package cn.tellazo.yylb.common.responsebean.modify_userdata;

public class Result {

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    private String userdata;//更改后用户数据 返回状态
}
