/*
 * One entry of buy.Result's order list, with shopname, gonumber and goucode all kept as strings.
 */
package cn.tellazo.yylb.common.responsebean.buy;

public class Order {

    private String shopname;
    private String gonumber;
    private String goucode;

    public String getShopname() {
        return shopname;
    }

    public String getGonumber() {
        return gonumber;
    }

    public String getGoucode() {
        return goucode;
    }
}
