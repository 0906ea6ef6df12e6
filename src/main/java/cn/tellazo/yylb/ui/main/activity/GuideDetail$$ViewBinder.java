/*
 * Binds GuideDetail's tv_appbartitle field for ButterKnife: bind looks up R.id.tv_appbartitle in
 * the source, fails if that view is absent, and casts it into the field; unbind clears the field
 * again.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

public class GuideDetail$$ViewBinder<T extends GuideDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_appbartitle, "field 'tv_appbartitle'");
    target.tv_appbartitle = finder.castView(view, R.id.tv_appbartitle, "field 'tv_appbartitle'");
  }

  @Override public void unbind(T target) {
    target.tv_appbartitle = null;
  }
}
