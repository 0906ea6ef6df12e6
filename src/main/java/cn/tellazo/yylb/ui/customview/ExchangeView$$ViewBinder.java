/*
 * Connects the exchange dialog's layout to an ExchangeView. bind looks up each view by id in
 * source and stores it in the matching field of the target. For clickable views it also installs a
 * listener that forwards to the target's single OnClick handler, and unbind later clears the
 * stored fields. ExchangeView's constructor runs this through ButterKnife.bind before it touches
 * edt_exchange, so that field must already be set when the focus listener is attached.
 */
package cn.tellazo.yylb.ui.customview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

public class ExchangeView$$ViewBinder<T extends ExchangeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error whose message names the description string when the id is
    // absent from source, so a layout missing any of these ids breaks dialog creation instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_myintegral, "field 'tv_myintegral' and method 'OnClick'");
    target.tv_myintegral = finder.castView(view, R.id.tv_myintegral, "field 'tv_myintegral'");
    // DebouncingOnClickListener drops a quick repeat click before forwarding, so a double tap does
    // not run OnClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange1, "field 'tv_exchange1' and method 'OnClick'");
    target.tv_exchange1 = finder.castView(view, R.id.tv_exchange1, "field 'tv_exchange1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange3, "field 'tv_exchange3' and method 'OnClick'");
    target.tv_exchange3 = finder.castView(view, R.id.tv_exchange3, "field 'tv_exchange3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange5, "field 'tv_exchange5' and method 'OnClick'");
    target.tv_exchange5 = finder.castView(view, R.id.tv_exchange5, "field 'tv_exchange5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange10, "field 'tv_exchange10' and method 'OnClick'");
    target.tv_exchange10 = finder.castView(view, R.id.tv_exchange10, "field 'tv_exchange10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange30, "field 'tv_exchange30' and method 'OnClick'");
    target.tv_exchange30 = finder.castView(view, R.id.tv_exchange30, "field 'tv_exchange30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The custom-amount field is both a bound field and a click source. Its click reaches OnClick,
    // while its focus change is wired separately in ExchangeView's constructor.
    view = finder.findRequiredView(source, R.id.edt_exchange, "field 'edt_exchange' and method 'OnClick'");
    target.edt_exchange = finder.castView(view, R.id.edt_exchange, "field 'edt_exchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Field and id names differ here: tv_mycommision is bound to mycommision and tv_commisiontext
    // to commisiontext, so a rename must touch both. These two views take no clicks.
    view = finder.findRequiredView(source, R.id.mycommision, "field 'tv_mycommision'");
    target.tv_mycommision = finder.castView(view, R.id.mycommision, "field 'tv_mycommision'");
    view = finder.findRequiredView(source, R.id.commisiontext, "field 'tv_commisiontext'");
    target.tv_commisiontext = finder.castView(view, R.id.commisiontext, "field 'tv_commisiontext'");
    // The submit button and the close area have no fields. They appear here only to route clicks
    // to OnClick, where the view id picks the action.
    view = finder.findRequiredView(source, R.id.bt_exchange_now, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_hbDialog_layout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the nine fields are nulled. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_myintegral = null;
    target.tv_exchange1 = null;
    target.tv_exchange3 = null;
    target.tv_exchange5 = null;
    target.tv_exchange10 = null;
    target.tv_exchange30 = null;
    target.edt_exchange = null;
    target.tv_mycommision = null;
    target.tv_commisiontext = null;
  }
}
