package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

import com.zhy.autolayout.AutoLinearLayout;

public class FindPassword$$ViewBinder<T extends FindPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing. The quoted text names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.back_layout_register, "field 'backLayoutRegister'");
    target.backLayoutRegister = (AutoLinearLayout) finder.castView(view, R.id.back_layout_register, "field 'backLayoutRegister'");
    view = (View) finder.findRequiredView(source, R.id.vs_register1, "field 'vs_first'");
    target.vs_first = (ViewStub) finder.castView(view, R.id.vs_register1, "field 'vs_first'");
    view = (View) finder.findRequiredView(source, R.id.vs_register2, "field 'vs_second'");
    target.vs_second = (ViewStub) finder.castView(view, R.id.vs_register2, "field 'vs_second'");
    view = (View) finder.findRequiredView(source, R.id.tv_top_register_findpw, "field 'tv_top_register_findpw'");
    target.tv_top_register_findpw = (TextView) finder.castView(view, R.id.tv_top_register_findpw, "field 'tv_top_register_findpw'");
  }

  /**
   * Clears only the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.backLayoutRegister = null;
    target.vs_first = null;
    target.vs_second = null;
    target.tv_top_register_findpw = null;
  }
}
