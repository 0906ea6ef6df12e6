/*
 * One broadcast entry: the good's title, its end time and q_user, the winner, held in the same
 * Q_user type as Goods uses.
 */
package cn.tellazo.yylb.common.responsebean.homebroadcast;

import cn.tellazo.yylb.common.responsebean.good_infor.Q_user;

public class HomeMessage {

    private String title;
    /**
     * Whole epoch seconds: WinnerBroadCast parses it with Long.parseLong.
     */
    private String q_end_time;
    private Q_user q_user;

    public String getTitle() {
        return title;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public Q_user getQ_user() {
        return q_user;
    }
}
