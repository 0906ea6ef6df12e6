/*
 * Carries one OrderDetail in the field shaidan, read and replaced only through its getter and
 * setter.
 */
package cn.tellazo.yylb.common.responsebean.orderdetail;

public class Result {
    private OrderDetail shaidan;

    public OrderDetail getShaidan() {
        return shaidan;
    }

    public void setShaidan(OrderDetail shaidan) {
        this.shaidan = shaidan;
    }
}
