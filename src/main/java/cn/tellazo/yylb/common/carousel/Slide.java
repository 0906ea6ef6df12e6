package cn.tellazo.yylb.common.carousel;

/**
 * No caller fixes these keys: img is a path under LoadManager.BaseImgUrl, shopid the period
 * opened on a tap ("0" or empty: none).
 */
public class Slide {

    private String img;
    private String shopid;

    public String getImg() {
        return img;
    }

    public String getShopid() {
        return shopid;
    }
}
