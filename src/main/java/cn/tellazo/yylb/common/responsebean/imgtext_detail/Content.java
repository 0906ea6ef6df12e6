/*
 * Reached as result.content.content: the text sits one level inside Result.
 */
package cn.tellazo.yylb.common.responsebean.imgtext_detail;

public class Content {

    private String content;

    public String getContent() {
        return content;
    }
}
