/*
 * Receiver that shows a new balance as a whole number in a TextView held statically and also keeps
 * it in the static Money field.
 */
package cn.tellazo.yylb.common.appcomponent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.tellazo.yylb.utils.StringCheck;

/**
 * 余额变化广播，收到后更新余额显示
 */

public class MoneyChangeBroadCast extends BroadcastReceiver {

    public static final String ACTION_MONEY_CHANGE = "MONEY_CHANGE";
    public static final String MONEY = "money";
    public static TextView tv_money;
    public static String Money;

    /**
     * The view is static, so each new instance replaces the view that every instance updates.
     */
    public MoneyChangeBroadCast(TextView money) {
        MoneyChangeBroadCast.tv_money = money;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String money = intent.getStringExtra(MONEY);
            if (StringCheck.isValid(money)) {
                // The cast truncates toward zero: "12.99" becomes 12 and "-0.5" becomes 0.
                // Non-numeric text throws NumberFormatException.
                int mmmoney = (int) Double.parseDouble(money);
                money = String.valueOf(mmmoney);
                if (tv_money != null) {
                    tv_money.setText(money);
                }
                // Stored even when no view is attached.
                Money = money;
            }
        }

    }
}
