/*
 * Holds one record row. Eleven String fields are set and read as text with no parsing. Beside them
 * are the boolean isShaiDan and the ints islimit and isShiyuan. An object built without setters
 * holds null for each String, false for isShaiDan and 0 for both ints. No setter checks its
 * argument.
 */
package cn.tellazo.yylb.common.responsebean.personal_winrecord;

public class Record {

    private String id;
    private String username;
    private String uphoto;
    private String shopid;
    private String shopname;
    private String shopqishu;
    private String gonumber;
    /**
     * Kept as text like the other counts here, so totals must be parsed by the caller before any
     * arithmetic.
     */
    private String moneycount;
    private String huode;
    private String time;
    private String thumb;
    /**
     * A primitive boolean, so it is false until setIsShaiDan is called and can never be null,
     * unlike the String fields.
     */
    private boolean isShaiDan;
    /**
     * Both ints default to 0 when never set, and no setter limits them to any range, so any int
     * value is stored.
     */
    private int islimit;
    private int isShiyuan;

    public int getIsShiyuan() {
        return isShiyuan;
    }

    public void setIsShiyuan(int isShiyuan) {
        this.isShiyuan = isShiyuan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getUphoto() {
        return uphoto;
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

    public void setShopqishu(String shopqishu) {
        this.shopqishu = shopqishu;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getGonumber() {
        return gonumber;
    }

    public void setMoneycount(String moneycount) {
        this.moneycount = moneycount;
    }

    public String getMoneycount() {
        return moneycount;
    }

    public void setHuode(String huode) {
        this.huode = huode;
    }

    public String getHuode() {
        return huode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * The parameter is named sd, but it sets isShaiDan, the same field that getIsShaiDan below
     * returns.
     */
    public void setIsShaiDan(boolean sd) {
        this.isShaiDan = sd;
    }

    public boolean getIsShaiDan() {
        return isShaiDan;
    }

    public int getIslimit() {
        return islimit;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }
}
