/*
 * A titled piece of text: a title and its content, both plain strings.
 */
package cn.tellazo.yylb.common.responsebean.distribution;

public class Peisong {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
