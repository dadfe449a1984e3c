/*
 * Binds the tab strip and the pager of a HomeTabDiscoverFragment by resource id when constructed,
 * and nulls both fields on unbind. The target is cleared last, so calling unbind a second time
 * throws instead of clearing twice.
 */
package com.zenronix.star.m.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;

public class HomeTabDiscoverFragment_ViewBinding<T extends HomeTabDiscoverFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeTabDiscoverFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the bound layout with these view types, or construction throws.
    target.stl_title = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'stl_title'", SlidingTabLayout.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stl_title = null;
    target.vp_content = null;

    this.target = null;
  }
}
