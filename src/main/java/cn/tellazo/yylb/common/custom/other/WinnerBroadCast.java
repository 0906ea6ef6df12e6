/*
 * Cycles a list of winner messages through one text line with a slide-up transition. A background
 * thread posts an empty message to a main-thread Handler every 5 seconds. The handler advances
 * mIndex and starts the exit animation on the layout. That animation's end listener starts the
 * enter animation, wraps the index back to 0 past the list end and rewrites the text for the
 * current entry. Each entry's text is an HTML string with the winner's name, how long ago the end
 * time was, and the product title, and the thread is interrupted when the layout detaches from its
 * window.
 */
package cn.tellazo.yylb.common.custom.other;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.yylb.common.responsebean.homebroadcast.HomeMessage;

import java.util.List;

/**
 * 中奖信息
 */

public class WinnerBroadCast {

    /**
     * View the exit and enter animations run on; the text itself is written to tv_winner_detail.
     */
    private LinearLayout mWinnerLayout;
    /**
     * Advanced before each exit animation and wrapped to 0 only in its end callback, so between
     * those two points it may equal the list size.
     */
    private int mIndex;// 当前循环到了第几个
    private TextView tv_winner_detail;
    private ToggleThread mToggleThread;
    private Handler mBroadCastHandler;
    private TranslateAnimation mAnimEnter;
    private TranslateAnimation mAnimExit;
    private List<HomeMessage> winnerList;
    private TextView tv_winner_name;

    public WinnerBroadCast(List<HomeMessage> messageList,LinearLayout mWinnerLayout ,TextView tv_message) {
        //多商品数据
        this.winnerList = messageList;
        this.mWinnerLayout = mWinnerLayout;
        this.tv_winner_detail = tv_message;
        // mIndex is still its default 0 here, so the first entry is shown at once, before the
        // first 5-second tick; the list must hold at least one entry or get(0) throws.
        HomeMessage message = winnerList.get(mIndex);
        if (message!=null){
            setText(message.getQ_user().getUsername(),message.getQ_end_time()+"",message.getTitle());
        }
        this.mIndex=0;
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // this object must be created on the main thread; that is what lets handleMessage touch
        // views for ticks sent from ToggleThread.
        mBroadCastHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mIndex++;
                mWinnerLayout.startAnimation(mAnimExit);// 开始动画
                super.handleMessage(msg);
            }
        };
        setBroadCast();
    }



    /**
     * 显示文字
     */
    public void setText(String name,String buy_time,String product) {
        String time_message = timeFormat(buy_time);
        // Spacing uses &nbsp; because Html.fromHtml collapses runs of ordinary whitespace.
        String name_c = name+ "&nbsp;";
        String goods_msg = "<font color='#999999'>&nbsp;&nbsp;恭喜</font><font color='#ff5454'>" + name_c + "</font><font color='#999999'>" + time_message + "</font><font color='#333333'>" + product + "</font>";
        tv_winner_detail.setText(Html.fromHtml(goods_msg));
    }

    /**
     * 设置中奖广播
     *
     */
    public void setBroadCast() {
        // 往上消失的动画
        mAnimExit = new TranslateAnimation(0, 0, 0, -80F);
        mAnimExit.setFillAfter(true);// 动画结束后停留在最后一帧
        mAnimExit.setDuration(500);

        // 往上进入屏幕的动画
        mAnimEnter = new TranslateAnimation(0, 0, 80f, 0f);
        mAnimEnter.setFillAfter(true);// 动画结束后停留在最后一帧
        mAnimEnter.setDuration(400);

        // 监听动画
        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            // 一个动画结束了, 开始第二个动画, 从80f上到正常位置
                mWinnerLayout.startAnimation(mAnimEnter);
                // Wraps after the last entry and also covers a list shortened by updateList; with
                // 3 entries, index 3 becomes 0.
                if (mIndex>winnerList.size()-1){
                    mIndex=0;
                }
                HomeMessage message = winnerList.get(mIndex);
                if (message!=null){
                    setText(message.getQ_user().getUsername(),message.getQ_end_time()+"",message.getTitle());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Started only after both animations exist, because the first tick calls
        // startAnimation(mAnimExit).
        mToggleThread = new ToggleThread();
        mToggleThread.start();
        // The rotation ends with the home screen: its layout leaves the window when it is
        // destroyed.
        mWinnerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mToggleThread.interrupt();
            }
        });
    }

    /**
     * 自定义线程
     *
     */
    class ToggleThread extends Thread {

        @Override
        public void run() {
            // It posts one empty message every 5 seconds until it is interrupted.
            while (true) {
                try {
                    // An interrupt during the sleep throws InterruptedException and ends the loop;
                    // one arriving during sendEmptyMessage sets the interrupt flag, so the next
                    // sleep throws at once.
                    sleep(5000);
                    mBroadCastHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    return;
                }

            }
        }

    }

    /**
     * 时间戳转换
     */
    public String timeFormat(String buy_time) {
        // buy_time is read as epoch seconds and compared with the current time in seconds; a
        // non-numeric string makes parseLong throw NumberFormatException.
        long time = Long.parseLong(buy_time);
        long systemTimemill = System.currentTimeMillis();
        long thisTime = systemTimemill / 1000;
        long tempTime = thisTime - time;
        String startTime = "";
        // Thresholds use 30-day months and 360-day years (31104000 = 360 × 86400). Example: a gap
        // of 7500 s falls to the hour branch, 7500 / 3600 = 2, giving "2小时前获得".
        if (tempTime >= 31104000) {// 12个月
            tempTime = tempTime / 31104000;
            startTime = String.valueOf(tempTime) + "年前获得" ;
        } else if (tempTime >= 2592000) { // 2592000 30天
            tempTime = tempTime / 2592000;
            startTime = String.valueOf(tempTime) + "月前获得" ;
        } else if (tempTime >= 86400) { // 86400 1天
            tempTime = tempTime / 86400;
            startTime = String.valueOf(tempTime) +"天前获得";
        } else if (tempTime >= 3600) {
            tempTime = tempTime / 3600;
            startTime = String.valueOf(tempTime) + "小时前获得" ;
        } else if (tempTime >= 60) {
            tempTime = tempTime / 60;
            startTime = String.valueOf(tempTime) + "分钟前获得" ;
        } else {
            // Under a minute the raw seconds are shown, including a negative gap when the end time
            // lies in the future.
            startTime = String.valueOf(tempTime) + "秒前获得" ;
        }
        return startTime;
    }

    public void updateList(List<HomeMessage> messageList){
        // Takes effect on the next tick, since the index is only checked against the list size in
        // the exit animation's end callback.
        this.winnerList = messageList;
    }
}
