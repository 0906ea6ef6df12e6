/*
 * Extends CountDownTimer to show the remaining time in a TextView through TimeUtil.getRuntime on
 * each tick. When time runs out it shows a fixed text and calls the optional listener. getTime
 * returns the remaining milliseconds from the last tick.
 */
package cn.tellazo.yylb.common.custom.other;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.tellazo.yylb.utils.TimeUtil;

public class Timer extends CountDownTimer {

    private TextView mTextView;
    private long timemill;
    private CountDownFinishListener mCountDownListener;
    //countDownInterval = 60ms

    public Timer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Ticks every 60 ms. The view must be set, because onTick and onFinish write to it without a
     * null check.
     */
    public Timer(long millisInFuture, TextView textView) {
        this(millisInFuture, 60);
        mTextView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Stays 0 until the first tick and is not reset in onFinish, so getTime then returns the
        // last tick's value.
        timemill = millisUntilFinished;
        mTextView.setText(TimeUtil.getRuntime(millisUntilFinished));

    }

    @Override
    public void onFinish() {
        mTextView.setText("正在计算....");
        if (mCountDownListener != null)
            mCountDownListener.onFinish();

    }

    public void attachTextView(TextView textView) {
        mTextView = textView;
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        mCountDownListener = listener;
    }

    public long getTime() {
        return timemill;
    }

    public interface CountDownFinishListener {
        void onFinish();
    }
}
