/*
 * Binds ChargeMoneyView's five preset amount buttons and its custom amount field by view id, and
 * routes each button click to target.OnClick. bind must run before the view's fields are used;
 * unbind nulls the same six fields. findRequiredView throws when an id is absent, and the quoted
 * description names the field in that error.
 */
package cn.tellazo.yylb.ui.customview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

/**
 * {@link ChargeMoneyView} 视图绑定界面。
 */
public class ChargeMoneyView$$ViewBinder<T extends ChargeMoneyView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for each lookup: every block finds the view, casts and
        // stores it, then attaches the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.bt_recharge20, "field 'bt_recharge20' and method 'OnClick'");
        target.bt_recharge20 = (Button) finder.castView(view, R.id.bt_recharge20, "field 'bt_recharge20'");
        // DebouncingOnClickListener drops rapid repeat taps; all five listeners call the same
        // OnClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_recharge50, "field 'bt_recharge50' and method 'OnClick'");
        target.bt_recharge50 = (Button) finder.castView(view, R.id.bt_recharge50, "field 'bt_recharge50'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_recharge100, "field 'bt_recharge100' and method 'OnClick'");
        target.bt_recharge100 = (Button) finder.castView(view, R.id.bt_recharge100, "field 'bt_recharge100'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_recharge200, "field 'bt_recharge200' and method 'OnClick'");
        target.bt_recharge200 = (Button) finder.castView(view, R.id.bt_recharge200, "field 'bt_recharge200'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_recharge500, "field 'bt_recharge500' and method 'OnClick'");
        target.bt_recharge500 = (Button) finder.castView(view, R.id.bt_recharge500, "field 'bt_recharge500'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // The custom-amount field gets no click listener; ChargeMoneyView reacts to its focus
        // changes instead.
        view = (View) finder.findRequiredView(source, R.id.ed_other_recharge, "field 'ed_other_recharge'");
        target.ed_other_recharge = (EditText) finder.castView(view, R.id.ed_other_recharge, "field 'ed_other_recharge'");
    }

    @Override
    public void unbind(T target) {
        // Only the bound fields are cleared; the listeners set in bind stay attached to their
        // views.
        target.bt_recharge20 = null;
        target.bt_recharge50 = null;
        target.bt_recharge100 = null;
        target.bt_recharge200 = null;
        target.bt_recharge500 = null;
        target.ed_other_recharge = null;
    }
}
