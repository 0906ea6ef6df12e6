/*
 * Offers three help entries and a back area. Each entry starts its own screen (Guide,
 * GoodsDistribution or Ygguarantee) on top of this one. The back area finishes this activity.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.main.activity.Guide;
import cn.tellazo.yylb.ui.user.activity.help.GoodsDistribution;
import cn.tellazo.yylb.ui.user.activity.help.Ygguarantee;

/**
 * 帮助中心: the way into the newbie guide, delivery help and guarantee help.
 */
public class Help extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.back_layout_help).setOnClickListener(this);
        findViewById(R.id.guide_layout_help).setOnClickListener(this);
        findViewById(R.id.distribution_layout_help).setOnClickListener(this);
        // All four areas share one listener, onClick below, which tells them apart by view id.
        findViewById(R.id.guarantee_layout_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The help screens are started without finishing this one, so returning from any of them
        // comes back here.
        switch (v.getId()) {
            case R.id.back_layout_help:
                finish();
                break;
            case R.id.guide_layout_help:
                startActivity(new Intent(this, Guide.class));
                break;
            case R.id.distribution_layout_help:
                startActivity(new Intent(this, GoodsDistribution.class));
                break;
            case R.id.guarantee_layout_help:
                startActivity(new Intent(this, Ygguarantee.class));
                break;
        }
    }
}
