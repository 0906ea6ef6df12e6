/*
 * Pairs a shop id with a shop number, both kept as strings, with getters and setters and no
 * validation.
 */
package cn.tellazo.yylb.common.responsebean.buy;

public class Shoplist {
    private String shopid;

    public String getShopnumber() {
        return shopnumber;
    }

    public void setShopnumber(String shopnumber) {
        this.shopnumber = shopnumber;
    }

    private String shopnumber;

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }
}
