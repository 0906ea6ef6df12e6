/*
 * Shows a fixed about screen; its only action is the back area, which finishes the activity.
 */
package cn.tellazo.yylb.ui.user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.tellazo.yylb.R;

/**
 * 关于我们
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        // The listener is an inline anonymous class because this is the screen's only clickable
        // area.
        findViewById(R.id.back_layout_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
