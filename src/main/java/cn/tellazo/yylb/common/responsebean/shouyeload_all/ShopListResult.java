/*
 * Groups three separate lists, of Recommend, Ten and Quota; each getter hands back its stored list
 * itself, not a copy.
 */
package cn.tellazo.yylb.common.responsebean.shouyeload_all;

import java.util.List;

public class ShopListResult {

    private List<Recommend> recommend;
    private List<Ten> ten;
    private List<Quota> quota;

    public List<Recommend> getRecommend() {
        return recommend;
    }

    public List<Ten> getTen() {
        return ten;
    }

    public List<Quota> getQuota() {
        return quota;
    }
}
