/*
 * Holds the photo path that FileUploadService.upload returns inside ShowResultBean.
 */
package cn.tellazo.yylb.common.responsebean.showupload;

public class Result {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
