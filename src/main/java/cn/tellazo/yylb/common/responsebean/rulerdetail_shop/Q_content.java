/*
 * Three strings, time, time_add and username, behind getters; times are kept as unparsed text
 * here.
 */
package cn.tellazo.yylb.common.responsebean.rulerdetail_shop;

public class Q_content {

    private String time;
    private String time_add;
    private String username;

    public String getTime() {
        return time;
    }

    public String getTime_add() {
        return time_add;
    }

    public String getUsername() {
        return username;
    }
}
