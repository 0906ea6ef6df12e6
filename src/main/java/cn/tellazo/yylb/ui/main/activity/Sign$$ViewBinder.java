/*
 * Binds the Sign activity's views for ButterKnife. bind finds each required view by id, casts it
 * into the matching field on the target, and attaches debouncing click listeners that forward
 * clicks on the sign button, the exchange text and the back layout to target.OnClick. unbind
 * clears the four view fields.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.customview.SignDateView;

public class Sign$$ViewBinder<T extends Sign> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_today_point, "field 'tv_today_point'");
    target.tv_today_point = finder.castView(view, R.id.tv_today_point, "field 'tv_today_point'");
    view = finder.findRequiredView(source, R.id.tv_total_point, "field 'tv_total_point'");
    target.tv_total_point = finder.castView(view, R.id.tv_total_point, "field 'tv_total_point'");
    // bt_sign is both a field and a click source, so its description string names both; the finder
    // uses it in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.bt_sign, "field 'bt_sign' and method 'OnClick'");
    target.bt_sign = finder.castView(view, R.id.bt_sign, "field 'bt_sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signdateview, "field 'signDateView'");
    target.signDateView = finder.castView(view, R.id.signdateview, "field 'signDateView'");
    // The exchange text and the back layout get listeners but no fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_exchange, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout_sign, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_today_point = null;
    target.tv_total_point = null;
    target.bt_sign = null;
    target.signDateView = null;
  }
}
