/*
 * Holds a list of HomeMessage items in a field that shares its element type's name; the setter
 * stores the given list reference unchanged.
 */
package cn.tellazo.yylb.common.responsebean.homebroadcast;

import java.util.List;

public class Result {

    private List<HomeMessage> HomeMessage;

    public void setHomeMessage(List<HomeMessage> HomeMessage) {
        this.HomeMessage = HomeMessage;
    }

    public List<HomeMessage> getHomeMessage() {
        return HomeMessage;
    }
}
