package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.MyShowAdapter;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;

/**
 * 晒单成功: says the share order is posted and opens it, by the "sd_id" extra that ToShowOrder
 * hands on.
 */
public class ShowOrderSuccess extends Activity implements View.OnClickListener {
    private String sd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order_success);
        sd_id = getIntent().getStringExtra(MyShowAdapter.SHANDANKEY);
        findViewById(R.id.back_layout_show_order_success).setOnClickListener(this);
        findViewById(R.id.bt_look_show_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_show_order_success:
                finish();
                break;
            case R.id.bt_look_show_order:
                // The poster is this user, so the detail gets the user's own name and avatar.
                startActivity(new Intent(this, OrderShowDetail.class)
                        .putExtra(MyShowAdapter.SHANDANKEY, sd_id)
                        .putExtra("userName", UserManager.getUser().getUsername())
                        .putExtra("img", UserManager.getUser().getImg()));
                finish();
                break;
        }
    }
}
