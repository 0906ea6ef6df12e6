/*
 * Wraps a list of CateList entries; the setter stores and the getter returns the same list
 * reference.
 */
package cn.tellazo.yylb.common.responsebean.good_class;

import java.util.List;

public class Result {

    private List<CateList> cateList;

    public List<CateList> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateList> cateList) {
        this.cateList = cateList;
    }
}
