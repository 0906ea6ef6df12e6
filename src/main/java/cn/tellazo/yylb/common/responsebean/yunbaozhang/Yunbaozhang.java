/*
 * One titled entry: a title and its content text, read through getters only.
 */
package cn.tellazo.yylb.common.responsebean.yunbaozhang;

public class Yunbaozhang {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
