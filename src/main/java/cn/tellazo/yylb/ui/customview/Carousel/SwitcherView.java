/*
 * An ImageView for one carousel page: it fills its parent in both directions and stretches its
 * picture to that size with FIT_XY, ignoring aspect ratio.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;


public class SwitcherView extends ImageView {

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public SwitcherView(Context context) {
        super(context);
        setLayoutParams(lp);
        setScaleType(ScaleType.FIT_XY);
    }
}
