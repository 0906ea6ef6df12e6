/*
 * One past entry with getters only: qishu, a good_infor Q_user, q_end_time, shopnumber,
 * q_user_code and ip; every value but Q_user is text.
 */
package cn.tellazo.yylb.common.responsebean.pastreveal;

import cn.tellazo.yylb.common.responsebean.good_infor.Q_user;

public class Record {

    private String qishu;
    /**
     * The same Q_user type Announced uses, so changing it alters both.
     */
    private Q_user q_user;
    private String q_end_time;
    private String shopnumber;
    private String q_user_code;
    private String ip;

    public String getQishu() {
        return qishu;
    }

    public Q_user getQ_user() {
        return q_user;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public String getShopnumber() {
        return shopnumber;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getIp() {
        return ip;
    }
}
