/*
 * Holds the official list of Messages; the getter returns the stored reference, so changes made
 * through it also change this object.
 */
package cn.tellazo.yylb.common.responsebean.message;

import java.util.List;

public class Result {

    public List<Messages> getOfficial() {
        return official;
    }

    public void setOfficial(List<Messages> official) {
        this.official = official;
    }

    private List<Messages> official;
}
