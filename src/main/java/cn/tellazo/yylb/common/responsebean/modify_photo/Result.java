/*
 * Carries one string, photo, as the result of a photo upload.
 */
package cn.tellazo.yylb.common.responsebean.modify_photo;

public class Result {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
