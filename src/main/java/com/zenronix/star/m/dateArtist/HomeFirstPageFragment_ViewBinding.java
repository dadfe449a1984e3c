/*
 * Binds views in a HomeFirstPageFragment layout to the fragment's fields and sends clicks on three
 * views to its single onClick, then reverses all of it in unbind. The constructor looks up each
 * view under the given source root and throws if a required id is missing or has the wrong type.
 * It keeps the clickable views so unbind can detach their listeners. unbind must come after
 * construction and may run only once, because it clears target and a second call throws.
 */
package com.zenronix.star.m.dateArtist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.widget.StickyNavLayout;
import com.zenronix.star.widget.ptr.PtrFrameLayout;

public class HomeFirstPageFragment_ViewBinding<T extends HomeFirstPageFragment> implements Unbinder {
  protected T target;

  /**
   * The three View fields hold the clickable views (tv_cityName, top_rl, tv_search) only so that
   * unbind can remove their listeners later.
   */
  private View view2131559409;

  private View view2131559410;

  private View view2131559038;

  @UiThread
  public HomeFirstPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.tv_cityName, "field 'tv_cityName' and method 'onClick'");
    target.tv_cityName = Utils.castView(view, R.id.tv_cityName, "field 'tv_cityName'", TextView.class);
    view2131559409 = view;
    // All three listeners call the same target.onClick, so the fragment has to tell the clicks
    // apart by view id; the debouncing base class drops repeat clicks until it re-enables itself
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pfl = Utils.findRequiredViewAsType(source, R.id.first_load_more_list_view_ptr_frame, "field 'pfl'", PtrFrameLayout.class);
    target.snl_stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.snl_stickyNavLayout, "field 'snl_stickyNavLayout'", StickyNavLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
    target.sliderBanner = Utils.findRequiredViewAsType(source, R.id.demo_slider_banner, "field 'sliderBanner'", SliderBanner.class);
    target.v_artistSearch = Utils.findRequiredViewAsType(source, R.id.v_artistSearch, "field 'v_artistSearch'", ArtistPerformSearchLayout.class);
    // top_rl is bound only for its click, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.top_rl, "method 'onClick'");
    view2131559410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view2131559038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and testing it for null makes a second unbind fail at once
    // instead of throwing a NullPointerException partway through.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_cityName = null;
    target.pfl = null;
    target.snl_stickyNavLayout = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.sliderBanner = null;
    target.v_artistSearch = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable after unbind.
    view2131559409.setOnClickListener(null);
    view2131559409 = null;
    view2131559410.setOnClickListener(null);
    view2131559410 = null;
    view2131559038.setOnClickListener(null);
    view2131559038 = null;

    this.target = null;
  }
}
