/*
 * Wraps a single GouCode under the goods field, with a getter and setter.
 */
package cn.tellazo.yylb.common.responsebean.good_infor;

public class GouCodeBean {
    private GouCode goods;

    public GouCode getGoods() {
        return goods;
    }

    public void setGoods(GouCode goods) {
        this.goods = goods;
    }
}
