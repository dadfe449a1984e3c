/*
 * Connects UserPrivilegeScoreInfoActivity to its refresh layout and list: the constructor finds
 * both required views in the bound root and assigns them, and unbind sets them back to null.
 */
package com.zenronix.star.m.homeMe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;

public class UserPrivilegeScoreInfoActivity_ViewBinding<T extends UserPrivilegeScoreInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserPrivilegeScoreInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type, so the layout must provide both.
    target.pcf_refresh = Utils.findRequiredViewAsType(source, R.id.pcf_refresh, "field 'pcf_refresh'", InterceptPtrClassicFrameLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", LoadmoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first makes any second unbind fail here rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pcf_refresh = null;
    target.rv_content = null;
  }
}
