/*
 * Binds OrderShow's tab layout and view pager by id, and attaches a click listener to the back
 * layout that forwards each click to target.OnClick.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

public class OrderShow$$ViewBinder<T extends OrderShow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout_order, "field 'tabLayout_order'");
    target.tabLayout_order = finder.castView(view, R.id.tablayout_order, "field 'tabLayout_order'");
    view = finder.findRequiredView(source, R.id.viewPager_show_order, "field 'viewPager_show_order'");
    target.viewPager_show_order = finder.castView(view, R.id.viewPager_show_order, "field 'viewPager_show_order'");
    view = finder.findRequiredView(source, R.id.showorder_back_layout, "method 'OnClick'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // call OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.tabLayout_order = null;
    target.viewPager_show_order = null;
  }
}
