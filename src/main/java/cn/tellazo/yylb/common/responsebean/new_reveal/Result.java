/*
 * Holds the list of Announced entries from a response; the setter keeps the given list reference,
 * null included.
 */
package cn.tellazo.yylb.common.responsebean.new_reveal;

import java.util.List;

public class Result {
    private List<Announced> announced;

    public void setAnnounced(List<Announced> announced) {
        this.announced = announced;
    }

    public List<Announced> getAnnounced() {
        return announced;
    }
}
