/*
 * Connects Main_Home to its inflated views. bind finds the carousel and stores it in
 * target.carouselView, then puts a click listener on eight layouts, and every listener forwards to
 * target.onClick, which tells them apart by view id. findRequiredView fails with the given
 * description if an id is missing from the layout. unbind clears only the carousel field.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.customview.Carousel.CarouselView_Home;

public class Main_Home$$ViewBinder<T extends cn.tellazo.yylb.ui.main.fragment.Main_Home> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the error if the id is missing, so a layout change that
    // drops this view fails loudly at bind time.
    view = finder.findRequiredView(source, R.id.carouselView, "field 'carouselView'");
    // castView checks that the found view really is a CarouselView_Home before the field is
    // assigned.
    target.carouselView = finder.<CarouselView_Home>castView(view, R.id.carouselView, "field 'carouselView'");
    view = finder.findRequiredView(source, R.id.guide_layout_homefragment, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens at most one screen
    // even if the user taps twice quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_layout_homefragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_search_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_layout_homefragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mall_layout_homefragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.winner_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_layout_homefragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_center_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners set in bind stay on their views.
    target.carouselView = null;
  }
}
