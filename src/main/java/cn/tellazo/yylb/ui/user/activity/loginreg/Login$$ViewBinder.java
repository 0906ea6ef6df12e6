/*
 * Connects the Login screen's views to its fields and listeners. bind looks up thirteen views by
 * resource id and casts each into the matching field of the target. Six clickable views get
 * listeners that forward to target.onClick, and the two text inputs get listeners that forward to
 * target.onFocusChange. unbind sets the same thirteen fields back to null, so the fields are
 * usable only between the two calls.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;

/**
 * T is bounded by Login so that its package-private fields and handler methods can be assigned and
 * called directly from this class in the same package.
 */
public class Login$$ViewBinder<T extends cn.tellazo.yylb.ui.user.activity.loginreg.Login> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field and handler, so a missing id fails with a
   * message that points at them. findRequiredView raises an error instead of returning null, so
   * every id listed here must exist in the layout that is already inflated.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each listener captures target rather than view,
    // so reassigning view later leaves earlier listeners unaffected.
    View view;
    view = finder.findRequiredView(source, R.id.rl_close_login, "field 'rlCloseLogin' and method 'onClick'");
    target.rlCloseLogin = finder.castView(view, R.id.rl_close_login, "field 'rlCloseLogin'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, which keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no handler are only located and cast; nothing is attached to them.
    view = finder.findRequiredView(source, R.id.iv_login_head, "field 'ivLoginHead'");
    target.ivLoginHead = finder.castView(view, R.id.iv_login_head, "field 'ivLoginHead'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    view = finder.findRequiredView(source, R.id.et_account_login, "field 'etAccountLogin' and method 'onFocusChange'");
    target.etAccountLogin = finder.castView(view, R.id.et_account_login, "field 'etAccountLogin'");
    // Both the view and the focus flag are forwarded. Login.onFocusChange switches on the view id
    // to choose which border and icon to restyle.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.account_layout_login, "field 'accountLayoutLogin'");
    target.accountLayoutLogin = finder.castView(view, R.id.account_layout_login, "field 'accountLayoutLogin'");
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'");
    view = finder.findRequiredView(source, R.id.et_password_login, "field 'etPasswordLogin' and method 'onFocusChange'");
    target.etPasswordLogin = finder.castView(view, R.id.et_password_login, "field 'etPasswordLogin'");
    // The password field shares the same focus handler as the account field; the handler's id
    // switch tells them apart.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.password_layout_login, "field 'passwordLayoutLogin'");
    target.passwordLayoutLogin = finder.castView(view, R.id.password_layout_login, "field 'passwordLayoutLogin'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_find_password, "field 'tvFindPassword' and method 'onClick'");
    target.tvFindPassword = finder.castView(view, R.id.tv_find_password, "field 'tvFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_user, "field 'tvNewUser' and method 'onClick'");
    target.tvNewUser = finder.castView(view, R.id.tv_new_user, "field 'tvNewUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last two clickable views start the QQ and WeChat login paths through the same onClick.
    view = finder.findRequiredView(source, R.id.qq_layout_login, "field 'qqLayoutLogin' and method 'onClick'");
    target.qqLayoutLogin = finder.castView(view, R.id.qq_layout_login, "field 'qqLayoutLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_layout_login, "field 'weixinLayoutLogin' and method 'onClick'");
    target.weixinLayoutLogin = finder.castView(view, R.id.weixin_layout_login, "field 'weixinLayoutLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.rlCloseLogin = null;
    target.ivLoginHead = null;
    target.ivPhone = null;
    target.etAccountLogin = null;
    target.accountLayoutLogin = null;
    target.ivPassword = null;
    target.etPasswordLogin = null;
    target.passwordLayoutLogin = null;
    target.btLogin = null;
    target.tvFindPassword = null;
    target.tvNewUser = null;
    target.qqLayoutLogin = null;
    target.weixinLayoutLogin = null;
  }
}
