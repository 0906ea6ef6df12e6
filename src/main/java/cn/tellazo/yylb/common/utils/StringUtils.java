package cn.tellazo.yylb.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import cn.tellazo.yylb.common.carousel.Slide;

public class StringUtils {

    /**
     * Numeric text rounded half up to 2 decimals, e.g. "12.345" gives "12.35". The result uses
     * "." whatever the locale, since callers parse it again. Other text is returned as it is.
     */
    public static String get2Point(String number) {
        return round(number, 2);
    }

    public static String get1Point(String number) {
        return round(number, 1);
    }

    public static String get3Point(String number) {
        return round(number, 3);
    }

    private static String round(String number, int scale) {
        try {
            return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return number;
        }
    }

    /**
     * The slides' image paths, in order.
     */
    public static String[] list2string(List<Slide> slides) {
        String[] paths = new String[slides.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = slides.get(i).getImg();
        }
        return paths;
    }

    /**
     * The slides' shop ids, in the same order as list2string.
     */
    public static List<String> getshopidstring(List<Slide> slides) {
        List<String> ids = new ArrayList<>();
        for (Slide slide : slides) {
            ids.add(slide.getShopid());
        }
        return ids;
    }
}
