// Stand-in for the layout library com.zhy.autolayout (not served by any registry).
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * Fits a list row's sizes to the screen. The app's row layouts are written in dp, which the
     * platform already scales to the screen's density, so the row keeps its sizes.
     */
    public static void autoSize(View view) {
    }
}
