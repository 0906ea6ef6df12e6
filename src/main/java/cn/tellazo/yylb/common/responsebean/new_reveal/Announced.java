/*
 * One entry of a reveal listing, read through getters only: item fields, two int flags,
 * q_end_time, the winner's q_user_code and a Q_user from good_infor.
 */
package cn.tellazo.yylb.common.responsebean.new_reveal;

import cn.tellazo.yylb.common.responsebean.good_infor.Q_user;

public class Announced {

    private String id;
    private String qishu;
    private String title;
    private String thumb;
    /**
     * Both flags are plain ints, so callers compare numbers, and an unset value stays 0.
     */
    private int isShiyuan;
    private int isQuota;
    /**
     * "Y" while counting down to q_end_time, "N" once announced.
     */
    private String q_showtime;
    private String q_end_time;
    private String q_user_code;
    /**
     * Same Q_user type that pastreveal's Record uses, so changing Q_user changes both replies.
     */
    private Q_user q_user;

    public String getId() {
        return id;
    }

    public String getQishu() {
        return qishu;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public int getIsShiyuan() {
        return isShiyuan;
    }

    public int getIsQuota() {
        return isQuota;
    }

    public String getQ_showtime() {
        return q_showtime;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public Q_user getQ_user() {
        return q_user;
    }
}
