/*
 * Holds one record as fourteen string fields: ids, a photo, a shop id and name, huode, gonumber, a
 * company with its code and money, a time, traffic and complete. Each has a plain getter and
 * setter. Nothing here validates or converts the values, so money, time and counts all stay text
 * until a caller parses them. Any field left unset reads as null.
 */
package cn.tellazo.yylb.common.responsebean.logistics;

public class Record {

    private String id;
    private String code;
    private String uphoto;
    /**
     * uid is a separate field from id, and nothing in this class links the two.
     */
    private String uid;
    private String shopid;
    private String shopname;
    private String huode;
    private String gonumber;
    private String company;
    /**
     * Underscored field names carry over into the accessor names, as in getCompany_code and
     * setCompany_code.
     */
    private String company_code;
    /**
     * Stored as text with no rounding; a caller summing several amounts should parse each one, and
     * BigDecimal keeps cents exact where double would not.
     */
    private String company_money;
    private String time;
    private String traffic;
    /**
     * Kept as the raw string given, with no conversion to boolean, so callers compare the text
     * themselves.
     */
    private String complete;

    /**
     * Like every setter here, it accepts null and empty strings unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }
    public String getUphoto() {
        return uphoto;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUid() {
        return uid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }
    public String getShopid() {
        return shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
    public String getShopname() {
        return shopname;
    }

    public void setHuode(String huode) {
        this.huode = huode;
    }
    public String getHuode() {
        return huode;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }
    public String getGonumber() {
        return gonumber;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    public String getCompany() {
        return company;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }
    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_money(String company_money) {
        this.company_money = company_money;
    }
    public String getCompany_money() {
        return company_money;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public String getTime() {
        return time;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
    public String getTraffic() {
        return traffic;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
    public String getComplete() {
        return complete;
    }
}
