/*
 * Finds MoreTalksListsActivity's refresh layout and RecyclerView by id in the inflated root and
 * assigns them to its fields. unbind clears both fields and throws if it is called a second time.
 */
package com.zenronix.star.m.workshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;

public class MoreTalksListsActivity_ViewBinding<T extends MoreTalksListsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreTalksListsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pcf_refresh = Utils.findRequiredViewAsType(source, R.id.pcf_refresh, "field 'pcf_refresh'", InterceptPtrClassicFrameLayout.class);
    // The field mRecyclerView maps to the layout id rv_content, so a search by either name alone
    // won't find the other.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", LoadmoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pcf_refresh = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
