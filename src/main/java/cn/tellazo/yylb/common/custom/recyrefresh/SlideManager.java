/*
 * Static state shared by the sliding and refresh layouts: the registered SlidingLayout, whether
 * its content is on top, and whether the current gesture moved. Together these decide whether a
 * tap opens the detail screen for a tab item.
 */
package cn.tellazo.yylb.common.custom.recyrefresh;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;

public class SlideManager {
    /**
     * Mirror of the scroller's isOnTop, copied only while no scroll animation runs, so it can lag
     * behind during a slide.
     */
    public static boolean isOnTop = false;
    public static boolean ismove = false;
    public static SlidingLayout mSlidingLayout;

    public static void setSlidingLayout(SlidingLayout slidinglayout) {
        SlideManager.mSlidingLayout = slidinglayout;
    }

    public static SlidingLayout getSlidinglayout() {
        if (SlideManager.mSlidingLayout != null) {
            return SlideManager.mSlidingLayout;
        } else
            return null;
    }

    /**
     * A tap becomes a detail launch only if no drag moved past the touch slop. When the content is
     * not on top, it first slides up and opens the page after the slide's duration.
     */
    public static void startActivity(final Activity activity, final BaseTabItem baseTabItem) {
        if (!isOnTop) {
            if (!ismove) {
                mSlidingLayout.getScrollerLayout().slideupToTop();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        start(activity, baseTabItem);
                    }
                }, mSlidingLayout.getScrollerLayout().getDuration());
            }
        } else {
            if (!ismove) {
                start(activity, baseTabItem);
            }
        }
    }

    /**
     * Stores the item through MyApplication.setSelectedItem before starting TreasureDetail; a null
     * item opens nothing.
     */
    public static void start(Activity activity, final BaseTabItem baseTabItem) {
        if (baseTabItem != null) {
            MyApplication.setSelectedItem(baseTabItem);
            Intent intent = new Intent();
            intent.setClass(activity, TreasureDetail.class);
            activity.startActivity(intent);
        }
    }

}
