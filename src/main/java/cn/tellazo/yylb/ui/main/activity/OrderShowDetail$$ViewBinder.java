/*
 * Connects OrderShowDetail's layout views to its fields and sends clicks on two layouts to its
 * OnClick method. bind looks up each id in source, casts the view to its field's type and stores
 * it. The like layout is stored and also gets a click listener; the back layout only gets a
 * listener and is never stored. unbind clears the fourteen stored fields. bind needs the layout to
 * be inflated already, so OrderShowDetail calls ButterKnife.bind only after setContentView.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * T is bounded by OrderShowDetail so subclasses can reuse this binder; it writes the target's
 * fields directly, so those fields must not be private.
 */
public class OrderShowDetail$$ViewBinder<T extends OrderShowDetail> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup: each pair of lines first finds the view, then
    // casts it and stores it.
    View view;
    // If the id is missing from the layout, findRequiredView fails with an error that quotes this
    // description; castView does the same when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_head_showdetail, "field 'iv_head_showdetail'");
    target.iv_head_showdetail = (ImageView) finder.castView(view, R.id.iv_head_showdetail, "field 'iv_head_showdetail'");
    view = finder.findRequiredView(source, R.id.iv_detail1, "field 'iv_detail1'");
    target.iv_detail1 = (ImageView) finder.castView(view, R.id.iv_detail1, "field 'iv_detail1'");
    view = finder.findRequiredView(source, R.id.iv_detail2, "field 'iv_detail2'");
    target.iv_detail2 = (ImageView) finder.castView(view, R.id.iv_detail2, "field 'iv_detail2'");
    view = finder.findRequiredView(source, R.id.iv_detail3, "field 'iv_detail3'");
    target.iv_detail3 = (ImageView) finder.castView(view, R.id.iv_detail3, "field 'iv_detail3'");
    view = finder.findRequiredView(source, R.id.iv_dianzan, "field 'iv_dianzan'");
    target.iv_dianzan = (ImageView) finder.castView(view, R.id.iv_dianzan, "field 'iv_dianzan'");
    view = finder.findRequiredView(source, R.id.tv_name_showdetail, "field 'tv_name_showdetail'");
    target.tv_name_showdetail = (TextView) finder.castView(view, R.id.tv_name_showdetail, "field 'tv_name_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_date_showdetail, "field 'tv_date_showdetail'");
    target.tv_date_showdetail = (TextView) finder.castView(view, R.id.tv_date_showdetail, "field 'tv_date_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_zanstatus, "field 'tv_zanstatus'");
    target.tv_zanstatus = (TextView) finder.castView(view, R.id.tv_zanstatus, "field 'tv_zanstatus'");
    view = finder.findRequiredView(source, R.id.tv_goods_showdetail, "field 'tv_goods_showdetail'");
    target.tv_goods_showdetail = (TextView) finder.castView(view, R.id.tv_goods_showdetail, "field 'tv_goods_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_this_play_showdetail, "field 'tv_this_play_showdetail'");
    target.tv_this_play_showdetail = (TextView) finder.castView(view, R.id.tv_this_play_showdetail, "field 'tv_this_play_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_lucky_number_showdetail, "field 'tv_lucky_number_showdetail'");
    target.tv_lucky_number_showdetail = (TextView) finder.castView(view, R.id.tv_lucky_number_showdetail, "field 'tv_lucky_number_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_announce_date_showdetail, "field 'tv_announce_date_showdetail'");
    target.tv_announce_date_showdetail = (TextView) finder.castView(view, R.id.tv_announce_date_showdetail, "field 'tv_announce_date_showdetail'");
    view = finder.findRequiredView(source, R.id.tv_comment_showdetail, "field 'tv_comment_showdetail'");
    target.tv_comment_showdetail = (TextView) finder.castView(view, R.id.tv_comment_showdetail, "field 'tv_comment_showdetail'");
    // The description names both the field and the method because this single view is stored and
    // also handles clicks.
    view = finder.findRequiredView(source, R.id.dianzan_layout_showorder_detail, "field 'dianzan_layout_showorder_detail' and method 'OnClick'");
    target.dianzan_layout_showorder_detail = (AutoLinearLayout) finder.castView(view, R.id.dianzan_layout_showorder_detail, "field 'dianzan_layout_showorder_detail'");
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps, so one burst of taps
    // reaches OnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Both listeners call the same OnClick, which tells the two views apart by id.
          target.OnClick(p0);
        }
      });
    // The back layout has no field, so only its click is wired and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.back_layout_showdetail, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views; the click listeners set in
    // bind stay on the views.
    target.iv_head_showdetail = null;
    target.iv_detail1 = null;
    target.iv_detail2 = null;
    target.iv_detail3 = null;
    target.iv_dianzan = null;
    target.tv_name_showdetail = null;
    target.tv_date_showdetail = null;
    target.tv_zanstatus = null;
    target.tv_goods_showdetail = null;
    target.tv_this_play_showdetail = null;
    target.tv_lucky_number_showdetail = null;
    target.tv_announce_date_showdetail = null;
    target.tv_comment_showdetail = null;
    target.dianzan_layout_showorder_detail = null;
  }
}
