/*
 * Wires FindPassword's four annotated view fields to views in the source passed to
 * ButterKnife.bind. For each id, findRequiredView looks the view up and reports the quoted field
 * description when it is missing, then castView converts it to the field's declared type.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class FindPassword$$ViewBinder<T extends FindPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_layout_register, "field 'backLayoutRegister'");
    target.backLayoutRegister = finder.castView(view, R.id.back_layout_register, "field 'backLayoutRegister'");
    view = finder.findRequiredView(source, R.id.vs_register1, "field 'vs_first'");
    target.vs_first = finder.castView(view, R.id.vs_register1, "field 'vs_first'");
    view = finder.findRequiredView(source, R.id.vs_register2, "field 'vs_second'");
    target.vs_second = finder.castView(view, R.id.vs_register2, "field 'vs_second'");
    view = finder.findRequiredView(source, R.id.tv_top_register_findpw, "field 'tv_top_register_findpw'");
    target.tv_top_register_findpw = finder.castView(view, R.id.tv_top_register_findpw, "field 'tv_top_register_findpw'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target stops holding references to those views.
   */
  @Override public void unbind(T target) {
    target.backLayoutRegister = null;
    target.vs_first = null;
    target.vs_second = null;
    target.tv_top_register_findpw = null;
  }
}
