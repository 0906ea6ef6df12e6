/*
 * A title and content pair read through getters, the same shape as Yunbaozhang.
 */
package cn.tellazo.yylb.common.responsebean.newbie;

public class newguide {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
