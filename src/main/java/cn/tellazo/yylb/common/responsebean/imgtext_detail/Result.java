/*
 * Wraps the one Content object that carries the detail text.
 */
package cn.tellazo.yylb.common.responsebean.imgtext_detail;

public class Result {

    private Content content;

    public Content getContent() {
        return content;
    }
}
