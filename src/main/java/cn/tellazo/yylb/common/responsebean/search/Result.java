/*
 * Wraps the Goods list; the getter returns it as stored, not copied.
 */
package cn.tellazo.yylb.common.responsebean.search;

import java.util.List;

public class Result {

    private List<Goods> goods;

    public List<Goods> getGoods() {
        return goods;
    }
}
