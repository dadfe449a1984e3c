/*
 * Binds the two views of CommunityWorksFragment from the layout when constructed, and clears them
 * again in unbind.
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

public class CommunityWorksFragment_ViewBinding<T extends CommunityWorksFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityWorksFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType resolves each id in the source view and casts it to the field type;
    // the quoted field name identifies the field in its error message.
    target.pcf_refresh = Utils.findRequiredViewAsType(source, R.id.pcf_refresh, "field 'pcf_refresh'", InterceptPtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", LoadmoreRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pcf_refresh = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
