/*
 * One good as read from the reply: ids, title, qishu and maxqishu, the three renshu counts, the
 * buyer's goNumber and gouCode, four boolean flags and the q_-prefixed fields, with q_user nested
 * as a Q_user. Every count, number and time is a string, so any arithmetic or comparison has to
 * parse it first, and a value that is not numeric will only fail there.
 */
package cn.tellazo.yylb.common.responsebean.good_infor;

public class Goods {

    private String id;
    private String sid;
    private String title;
    private String qishu;
    private String maxqishu;
    private String picarr;
    private String zongrenshu;
    private String canyurenshu;
    private String shenyurenshu;
    /**
     * The flags of this reply are JSON booleans, while list items carry isShiyuan and
     * isQuota as 0/1.
     */
    private boolean is_ten;
    private boolean isQuota;
    private String limit;
    private String goNumber;
    private String gouCode;
    private boolean isShop;
    private boolean isAnnounced;
    /**
     * q_showtime, q_end_time_surplus and q_end_time are all strings; no unit or format is fixed by
     * this class.
     */
    private String q_showtime;
    private String q_end_time_surplus;
    private String q_uid;
    private Q_user q_user;
    private String q_end_time;
    private String q_user_code;
    private String q_goNumber;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getQishu() {
        return qishu;
    }

    public String getMaxqishu() {
        return maxqishu;
    }

    public String getPicarr() {
        return picarr;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getShenyurenshu() {
        return shenyurenshu;
    }

    public boolean getIs_ten() {
        return is_ten;
    }

    /**
     * Named isQuota() where the other flags use a get prefix, so code looking for getIsQuota finds
     * none.
     */
    public boolean isQuota() {
        return isQuota;
    }

    public String getLimit() {
        return limit;
    }

    public String getGoNumber() {
        return goNumber;
    }

    public String getGouCode() {
        return gouCode;
    }

    public boolean getIsShop() {
        return isShop;
    }

    public boolean getIsAnnounced() {
        return isAnnounced;
    }

    public String getQ_showtime() {
        return q_showtime;
    }

    public String getQ_end_time_surplus() {
        return q_end_time_surplus;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public Q_user getQ_user() {
        return q_user;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getQ_goNumber() {
        return q_goNumber;
    }
}
