/*
 * Wraps the list of carousel Slide entries read under the key slide.
 */
package cn.tellazo.yylb.common.carousel;

import java.util.List;

public class Result {

    private List<Slide> slide;

    public List<Slide> getSlide() {
        return slide;
    }
}
