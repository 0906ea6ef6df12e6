/*
 * Five lists, one per key: popular, latest, fastest, increase and reduce, each of its own item
 * type. Each getter hands back the stored list itself, not a copy.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

import java.util.List;

public class Result {

    private List<Popular> popular;
    private List<Latest> latest;
    private List<Fastest> fastest;
    private List<Increase> increase;
    private List<Reduce> reduce;

    public List<Popular> getPopular() {
        return popular;
    }

    public List<Latest> getLatest() {
        return latest;
    }

    public List<Fastest> getFastest() {
        return fastest;
    }

    public List<Increase> getIncrease() {
        return increase;
    }

    public List<Reduce> getReduce() {
        return reduce;
    }
}
