/*
 * Builds app broadcasts tagged with the sending activity's local class name under the SENDER
 * extra. ShopCartSend uses the caller's action. MoneyChangeSend uses the money-change action,
 * carries the amount and limits delivery to this package.
 */
package cn.tellazo.yylb.common.appcomponent.broadcast;

import android.app.Activity;
import android.content.Intent;

/**
 * 广播发送者Helper类
 */

public class BroadCastSender {

    public static final String SENDER = "sendername";

    public static void ShopCartSend(Activity activity, String ACTION) {
        Intent broadcast = new Intent(ACTION);
        String sendername = activity.getLocalClassName();
        broadcast.putExtra(SENDER, sendername);
        activity.sendBroadcast(broadcast);
    }

    /**
     * 余额更新
     *
     * @param activity
     * @param Money
     */
    public static void MoneyChangeSend(Activity activity, String Money) {
        Intent broadcast = new Intent(MoneyChangeBroadCast.ACTION_MONEY_CHANGE);
        // the balance is for this app's own receivers alone
        broadcast.setPackage(activity.getPackageName());
        String sendername = activity.getLocalClassName();
        broadcast.putExtra(SENDER, sendername);
        // MoneyChangeBroadCast reads this under the same MONEY key and parses it as a double.
        broadcast.putExtra(MoneyChangeBroadCast.MONEY, Money);
        activity.sendBroadcast(broadcast);
    }


}
