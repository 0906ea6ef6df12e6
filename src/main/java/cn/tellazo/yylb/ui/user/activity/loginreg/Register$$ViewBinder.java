/*
 * Wires the Register screen's back layout and both register view stubs into its fields. bind looks
 * up each required view and casts it to the field's type, and unbind clears the same three fields.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class Register$$ViewBinder<T extends Register> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.back_layout_register, "field 'backLayoutRegister'");
    target.backLayoutRegister = finder.castView(view, R.id.back_layout_register, "field 'backLayoutRegister'");
    view = finder.findRequiredView(source, R.id.vs_register1, "field 'vs_first'");
    target.vs_first = finder.castView(view, R.id.vs_register1, "field 'vs_first'");
    view = finder.findRequiredView(source, R.id.vs_register2, "field 'vs_second'");
    target.vs_second = finder.castView(view, R.id.vs_register2, "field 'vs_second'");
  }

  @Override
  public void unbind(T target) {
    target.backLayoutRegister = null;
    target.vs_first = null;
    target.vs_second = null;
  }
}
