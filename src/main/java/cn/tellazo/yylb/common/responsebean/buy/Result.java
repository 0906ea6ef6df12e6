/*
 * Splits the purchase reply into the list of Order entries and the money string.
 */
package cn.tellazo.yylb.common.responsebean.buy;

import java.util.List;

public class Result {

    private List<Order> order;
    private String money;

    public List<Order> getOrder() {
        return order;
    }

    public String getMoney() {
        return money;
    }
}
