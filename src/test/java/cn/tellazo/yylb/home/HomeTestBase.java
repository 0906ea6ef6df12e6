package cn.tellazo.yylb.home;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;


/**
 * What the home area's tests share: what a screen shows.
 */
abstract class HomeTestBase extends AppTestBase {

    /** True if a text view under root shows this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The goods list of a home tab (0 推荐商品, 1 十元专区, 2 限购专区). */
    static RecyclerView homeList(Activity main, int tab) {
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.id_home_tab_recyclerview);
    }

    /** Items in a list, its footer row included. */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
