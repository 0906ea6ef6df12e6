/*
 * Offers a two-way choice of payment method. A tap on a row stores ALIPAY or WEIXIN in payMethod,
 * select shows the selected icon on that row only, and callers read the choice through
 * getPayMethod.
 */
package cn.tellazo.yylb.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class PaymentMethodView extends AutoRelativeLayout {
    public static final int ALIPAY = 1;
    public static final int WEIXIN = 2;
    /**
     * Starts as ALIPAY (1), matching the select(1) call in the constructor, so the icons and the
     * stored value agree before any tap.
     */
    private int payMethod = 1;
    @Bind(R.id.iv_alipay_recharge)
    ImageView iv_alipay_recharge;
    @Bind(R.id.iv_weixinPay_recharge)
    ImageView iv_weixinPay_recharge;

    public PaymentMethodView(Context context) {
        this(context,null);
    }

    public PaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout as children of this view, which is where
        // ButterKnife then finds the icons.
        View view = LayoutInflater.from(context).inflate(R.layout.payment_method, this);
        ButterKnife.bind(this,view);
        select(1);
    }

    @OnClick({R.id.alipay_layout_recharge, R.id.weixinpay_layout_recharge})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_layout_recharge:
                payMethod = ALIPAY;
                select(ALIPAY);
                break;
            case R.id.weixinpay_layout_recharge:
                payMethod = WEIXIN;
                select(WEIXIN);
                break;
        }
    }
    public int getPayMethod(){
        return payMethod;
    }
    /**
     * Exactly one icon gets ic_pay_sel when which is 1 or 2. Any other value leaves both showing
     * ic_pay.
     */
    private void select(int which){
        iv_alipay_recharge.setImageResource(which==ALIPAY?R.mipmap.ic_pay_sel:R.mipmap.ic_pay);
        iv_weixinPay_recharge.setImageResource(which==WEIXIN?R.mipmap.ic_pay_sel:R.mipmap.ic_pay);
    }
}
