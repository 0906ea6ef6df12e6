package cn.tellazo.yylb.ui.main.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;

/**
 * The outcome of an exchange: commission into the balance ("coin"), a cash withdrawal ("cash") or
 * sign-in points into the balance ("sign"), for the amount under "exchangeCount". The callers
 * re-read their own figures on return, so nothing is handed back.
 */
public class ExchangeResult extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_result);
        findViewById(R.id.back_layout_exchange_result).setOnClickListener(this);
        findViewById(R.id.bt_exchange_finish).setOnClickListener(this);
        String count = getIntent().getStringExtra("exchangeCount");
        String type = getIntent().getStringExtra("type");
        String text;
        if ("cash".equals(type)) {
            text = "提现申请已提交\n" + count + "元将在审核后转入您的银行账户";
        } else if ("sign".equals(type)) {
            text = "积分兑换成功\n" + count + "元已存入账户余额";
        } else {
            text = "佣金兑换成功\n" + count + "元已存入账户余额";
        }
        ((TextView) findViewById(R.id.tv_exchange_result)).setText(text);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
