/*
 * Wraps a list of Peisong entries; the setter stores and the getter returns the same list
 * reference.
 */
package cn.tellazo.yylb.common.responsebean.distribution;

import java.util.List;

public class Result {

    private List<Peisong> peisong;

    public void setPeisong(List<Peisong> peisong) {
        this.peisong = peisong;
    }
    public List<Peisong> getPeisong() {
        return peisong;
    }
}
