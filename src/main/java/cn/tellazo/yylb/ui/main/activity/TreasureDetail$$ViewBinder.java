/*
 * Looks up the required carousel view by its id and assigns it to the target activity's
 * carouselView field on bind; unbind sets that field back to null so the target no longer holds
 * the view.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.customview.Carousel.CarouselView;

public class TreasureDetail$$ViewBinder<T extends TreasureDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.carouselView, "field 'carouselView'");
    target.carouselView = finder.castView(view, R.id.carouselView, "field 'carouselView'");
  }

  @Override
  public void unbind(T target) {
    target.carouselView = null;
  }
}
