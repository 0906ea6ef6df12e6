/*
 * Wraps the list of Goodsshaidan entries; the getter returns the same list object that the setter
 * was given.
 */
package cn.tellazo.yylb.common.responsebean.ordershare;

import java.util.List;

public class Result {
    private List<Goodsshaidan> goodsshaidan;

    public void setGoodsshaidan(List<Goodsshaidan> goodsshaidan) {
        this.goodsshaidan = goodsshaidan;
    }

    public List<Goodsshaidan> getGoodsshaidan() {
        return goodsshaidan;
    }
}
