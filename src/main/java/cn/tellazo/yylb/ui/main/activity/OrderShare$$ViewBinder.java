/*
 * Wires the order share screen to its layout: bind finds the recycler view and the empty-state
 * layout by id in the source and stores them on the activity, and unbind clears both fields.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class OrderShare$$ViewBinder<T extends OrderShare> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_ordershare, "field 'recyclerview_ordershare'");
    target.recyclerview_ordershare = finder.castView(view, R.id.recyclerview_ordershare, "field 'recyclerview_ordershare'");
    view = finder.findRequiredView(source, R.id.null_showorder_layout, "field 'null_showorder_layout'");
    target.null_showorder_layout = finder.castView(view, R.id.null_showorder_layout, "field 'null_showorder_layout'");
  }

  /**
   * Clearing the references lets the views be released once the screen is gone, and bind must run
   * again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.recyclerview_ordershare = null;
    target.null_showorder_layout = null;
  }
}
