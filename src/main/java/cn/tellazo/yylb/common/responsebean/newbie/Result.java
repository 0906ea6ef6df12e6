/*
 * Wraps a list of newguide items; getNewbies and setNewbies read and write the single field
 * newbie.
 */
package cn.tellazo.yylb.common.responsebean.newbie;

import java.util.List;

public class Result {

    private List<newguide> newbie;


    public List<newguide> getNewbies() {
        return newbie;
    }

    public void setNewbies(List<newguide> newbies) {
        this.newbie = newbies;
    }
}
