/*
 * Binds PaymentMethodView's two selection icons to its fields and forwards clicks on the two
 * payment rows to its OnClick, where the row id decides the method.
 */
package cn.tellazo.yylb.ui.customview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

public class PaymentMethodView$$ViewBinder<T extends PaymentMethodView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_alipay_recharge, "field 'iv_alipay_recharge'");
    target.iv_alipay_recharge = finder.castView(view, R.id.iv_alipay_recharge, "field 'iv_alipay_recharge'");
    view = finder.findRequiredView(source, R.id.iv_weixinPay_recharge, "field 'iv_weixinPay_recharge'");
    target.iv_weixinPay_recharge = finder.castView(view, R.id.iv_weixinPay_recharge, "field 'iv_weixinPay_recharge'");
    // The row layouts, not the icons, receive the clicks, so a tap anywhere in a row counts. The
    // rows have no fields.
    view = finder.findRequiredView(source, R.id.alipay_layout_recharge, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixinpay_layout_recharge, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the two icon fields. The row click listeners remain set.
   */
  @Override public void unbind(T target) {
    target.iv_alipay_recharge = null;
    target.iv_weixinPay_recharge = null;
  }
}
