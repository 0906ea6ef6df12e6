/*
 * One message with a title and its content, both plain strings.
 */
package cn.tellazo.yylb.common.responsebean.message;

public class Messages {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
