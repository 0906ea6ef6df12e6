/*
 * Binds CarouselView's viewPager field. bind finds the id_vpLunbo view in the given source, fails
 * when it is absent, and casts it into the field. unbind sets the field back to null.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class CarouselView$$ViewBinder<T extends CarouselView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_vpLunbo, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.id_vpLunbo, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
    }
}
