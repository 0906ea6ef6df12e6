/*
 * A flat reply record of eight strings with getters only; times and numeric-looking values all
 * stay text, so callers parse them.
 */
package cn.tellazo.yylb.common.responsebean.orderdetail;

public class OrderDetail {

    private String sd_userid;
    private String sd_time;
    private String shopname;
    private String gonumber;
    private String q_code;
    private String q_end_time;
    private String sd_content;
    /**
     * One String, not a list; any structure inside it is left to callers.
     */
    private String sd_photolist;

    public String getSd_userid() {
        return sd_userid;
    }

    public String getSd_time() {
        return sd_time;
    }

    public String getShopname() {
        return shopname;
    }

    public String getGonumber() {
        return gonumber;
    }

    public String getQ_code() {
        return q_code;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public String getSd_content() {
        return sd_content;
    }

    public String getSd_photolist() {
        return sd_photolist;
    }
}
