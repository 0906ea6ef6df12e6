/*
 * Wraps the single Goods object of a GoodBean reply.
 */
package cn.tellazo.yylb.common.responsebean.good_infor;

public class Result {

    private Goods goods;

    public Goods getGoods() {
        return goods;
    }
}
