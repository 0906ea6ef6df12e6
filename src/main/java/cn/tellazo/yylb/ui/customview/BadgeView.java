/*
 * A TextView styled in code: a red rounded background, white 10sp centred text and an 18dp minimum
 * size. show and hide switch visibility; CartUtil sets the count text and picks which to call.
 */
package cn.tellazo.yylb.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The small red count bubble over a cart icon.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 9dp radius on an 18dp minimum height makes a one-digit badge a circle and longer text
        // a pill.
        background.setCornerRadius(dp(9));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(18));
        setMinHeight(dp(18));
        setPadding(dp(4), 0, dp(4), 0);
    }

    /**
     * Moves the bubble by the given dp from the right and top of its place.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only margin-capable layout params are changed; otherwise the call does nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, dp(vertical), dp(horizontal), 0);
            setLayoutParams(params);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
        setVisibility(GONE);
    }

    private int dp(int value) {
        // Truncates, so 9dp at density 1.5 gives 13 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
