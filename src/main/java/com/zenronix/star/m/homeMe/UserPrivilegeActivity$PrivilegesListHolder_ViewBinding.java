/*
 * Wires one privilege list row to its holder: the constructor looks up four required views in the
 * row and stores them in the holder's fields, then puts a debounced click listener on the row
 * container that forwards to the holder's onClick. unbind reverses both steps and may run only
 * once.
 */
package com.zenronix.star.m.homeMe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;

public class UserPrivilegeActivity$PrivilegesListHolder_ViewBinding<T extends UserPrivilegeActivity.PrivilegesListHolder> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can detach the click listener after the holder's own field has been
   * cleared.
   */
  private View llContentView;

  @UiThread
  public UserPrivilegeActivity$PrivilegesListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports everything
    // that needed it.
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content' and method 'onClick'");
    target.ll_content = Utils.castView(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sdv_privilegeIcon = Utils.findRequiredViewAsType(source, R.id.sdv_privilegeIcon, "field 'sdv_privilegeIcon'", SimpleDraweeView.class);
    target.tv_privilegeName = Utils.findRequiredViewAsType(source, R.id.tv_privilegeName, "field 'tv_privilegeName'", TextView.class);
    target.tv_privilegeInfo = Utils.findRequiredViewAsType(source, R.id.tv_privilegeInfo, "field 'tv_privilegeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.sdv_privilegeIcon = null;
    target.tv_privilegeName = null;
    target.tv_privilegeInfo = null;

    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
