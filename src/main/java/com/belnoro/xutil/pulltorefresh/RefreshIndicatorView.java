/*
 * Draws pull progress as a filled pie wedge in a fixed color, centred in the view. setProgress
 * stores the value and asks for a redraw. onDraw sweeps 360 degrees times progress over 100,
 * starting at the top.
 */
package com.belnoro.xutil.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RefreshIndicatorView extends View {

    private int mXCenter;
    private int mYCenter;
    private Paint mTextPaint;
    /**
     * Fill paint used for the wedge.
     */
    private Paint mpaint;
    private int mProgress;
    private int mTotalProgress = 100;
    /** 大圆半径*/
    private float mRadius = 30f;
    private int mCircleColor = Color.parseColor("#FF2D48");
    private Paint outpaint;
    private float mStrokeWidth = 3F;


    public RefreshIndicatorView(Context context) {
        this(context,null);
    }

    public RefreshIndicatorView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView() {
        mpaint = new Paint();
        mpaint.setAntiAlias(true);
        mpaint.setColor(mCircleColor);
        mpaint.setStyle(Paint.Style.FILL);

        outpaint = new Paint();
        outpaint.setAntiAlias(true);
        outpaint.setStyle(Paint.Style.STROKE);
        outpaint.setStrokeWidth(1);
        outpaint.setColor(Color.parseColor("#a0a0a0"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth()/2;
        mYCenter = getHeight()/2;
        // Zero or negative progress draws nothing.
        if (mProgress>0) {
            RectF rf = new RectF();
            // A square of side 2 * mRadius around the centre, so the arc is a circle of radius 30
            // px.
            rf.left = mXCenter - mRadius;
            rf.top = mYCenter - mRadius;
            rf.right = mRadius * 2 + (mXCenter - mRadius);
            rf.bottom = mRadius * 2 + (mYCenter - mRadius);
            // Starts at -90 degrees (twelve o'clock) and sweeps clockwise: progress 25 sweeps 90
            // degrees, and 100 or more gives a full disc.
            canvas.drawArc(rf, -90, 360 * ((float) mProgress / mTotalProgress), true, mpaint);
        }
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }
}
