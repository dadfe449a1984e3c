/*
 * Binds three views of a HomeActivitysFragment by resource id when constructed and clears them on
 * unbind. The constructor looks each view up in the source view and casts it to the field's type.
 * unbind nulls the same three fields and then the target, so a second unbind throws.
 */
package com.zenronix.star.m.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenronix.star.R;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.widget.ptr.PtrFrameLayout;

public class HomeActivitysFragment_ViewBinding<T extends HomeActivitysFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivitysFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the quoted field.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.loadMoreContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreContainer'", LoadMoreListViewContainer.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.load_more_small_image_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPtrFrameLayout = null;
    target.loadMoreContainer = null;
    target.mListView = null;

    this.target = null;
  }
}
