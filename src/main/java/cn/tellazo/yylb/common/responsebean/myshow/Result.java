/*
 * Holds the list of Myshaidan posts; the setter stores and the getter returns the same list
 * reference.
 */
package cn.tellazo.yylb.common.responsebean.myshow;

import java.util.List;

public class Result {

    private List<Myshaidan> myshaidan;

    public void setMyshaidan(List<Myshaidan> myshaidan) {
        this.myshaidan = myshaidan;
    }
    public List<Myshaidan> getMyshaidan() {
        return myshaidan;
    }
}
