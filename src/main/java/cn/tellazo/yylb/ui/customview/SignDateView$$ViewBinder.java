/*
 * Looks up twenty views in SignDateView's layout and stores them in its fields: seven day icons,
 * seven day labels and six dividers. No clicks are wired, since the view only displays progress.
 * findRequiredView raises an error naming the field when an id is absent, so the sign_date layout
 * must contain every id used here.
 */
package cn.tellazo.yylb.ui.customview;

import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class SignDateView$$ViewBinder<T extends SignDateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Icons for days one through seven. castView converts the found View to the field's ImageView
    // type and names the field in its error on a mismatch.
    view = finder.findRequiredView(source, R.id.iv_1day, "field 'iv_1day'");
    target.iv_1day = finder.castView(view, R.id.iv_1day, "field 'iv_1day'");
    view = finder.findRequiredView(source, R.id.iv_2day, "field 'iv_2day'");
    target.iv_2day = finder.castView(view, R.id.iv_2day, "field 'iv_2day'");
    view = finder.findRequiredView(source, R.id.iv_3day, "field 'iv_3day'");
    target.iv_3day = finder.castView(view, R.id.iv_3day, "field 'iv_3day'");
    view = finder.findRequiredView(source, R.id.iv_4day, "field 'iv_4day'");
    target.iv_4day = finder.castView(view, R.id.iv_4day, "field 'iv_4day'");
    view = finder.findRequiredView(source, R.id.iv_5day, "field 'iv_5day'");
    target.iv_5day = finder.castView(view, R.id.iv_5day, "field 'iv_5day'");
    view = finder.findRequiredView(source, R.id.iv_6day, "field 'iv_6day'");
    target.iv_6day = finder.castView(view, R.id.iv_6day, "field 'iv_6day'");
    view = finder.findRequiredView(source, R.id.iv_7day, "field 'iv_7day'");
    target.iv_7day = finder.castView(view, R.id.iv_7day, "field 'iv_7day'");
    // The seven labels follow the same pattern as TextViews. SignDateView later writes the reward
    // text and colour into them.
    view = finder.findRequiredView(source, R.id.tv_1day, "field 'tv_1day'");
    target.tv_1day = finder.castView(view, R.id.tv_1day, "field 'tv_1day'");
    view = finder.findRequiredView(source, R.id.tv_2day, "field 'tv_2day'");
    target.tv_2day = finder.castView(view, R.id.tv_2day, "field 'tv_2day'");
    view = finder.findRequiredView(source, R.id.tv_3day, "field 'tv_3day'");
    target.tv_3day = finder.castView(view, R.id.tv_3day, "field 'tv_3day'");
    view = finder.findRequiredView(source, R.id.tv_4day, "field 'tv_4day'");
    target.tv_4day = finder.castView(view, R.id.tv_4day, "field 'tv_4day'");
    view = finder.findRequiredView(source, R.id.tv_5day, "field 'tv_5day'");
    target.tv_5day = finder.castView(view, R.id.tv_5day, "field 'tv_5day'");
    view = finder.findRequiredView(source, R.id.tv_6day, "field 'tv_6day'");
    target.tv_6day = finder.castView(view, R.id.tv_6day, "field 'tv_6day'");
    view = finder.findRequiredView(source, R.id.tv_7day, "field 'tv_7day'");
    target.tv_7day = finder.castView(view, R.id.tv_7day, "field 'tv_7day'");
    // Dividers are declared as plain View, so the found view is assigned directly without
    // castView. divider12 through divider67 are six fields; setSignDay colours divider12 with day
    // one and so on up to divider67 with day six.
    view = finder.findRequiredView(source, R.id.divider12, "field 'divider12'");
    target.divider12 = view;
    view = finder.findRequiredView(source, R.id.divider23, "field 'divider23'");
    target.divider23 = view;
    view = finder.findRequiredView(source, R.id.divider34, "field 'divider34'");
    target.divider34 = view;
    view = finder.findRequiredView(source, R.id.divider45, "field 'divider45'");
    target.divider45 = view;
    view = finder.findRequiredView(source, R.id.divider56, "field 'divider56'");
    target.divider56 = view;
    view = finder.findRequiredView(source, R.id.divider67, "field 'divider67'");
    target.divider67 = view;
  }

  /**
   * Nulls all twenty fields, releasing the view references held by SignDateView.
   */
  @Override public void unbind(T target) {
    target.iv_1day = null;
    target.iv_2day = null;
    target.iv_3day = null;
    target.iv_4day = null;
    target.iv_5day = null;
    target.iv_6day = null;
    target.iv_7day = null;
    target.tv_1day = null;
    target.tv_2day = null;
    target.tv_3day = null;
    target.tv_4day = null;
    target.tv_5day = null;
    target.tv_6day = null;
    target.tv_7day = null;
    target.divider12 = null;
    target.divider23 = null;
    target.divider34 = null;
    target.divider45 = null;
    target.divider56 = null;
    target.divider67 = null;
  }
}
