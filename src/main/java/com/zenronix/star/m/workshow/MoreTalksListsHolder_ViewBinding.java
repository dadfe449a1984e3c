/*
 * Connects MoreTalksListsHolder's fields to views in the row layout and sends clicks on ll_root to
 * its onClick. The root view is also kept in ll_root_view, so that unbind can remove its click
 * listener after clearing the holder's fields. The four text views need no such reference because
 * they have no listener. Each lookup is required, so a missing id or a wrong view type fails when
 * the holder is built, and unbind throws if it is called twice.
 */
package com.zenronix.star.m.workshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenronix.star.R;

public class MoreTalksListsHolder_ViewBinding<T extends MoreTalksListsHolder> implements Unbinder {
  protected T target;

  private View ll_root_view;

  @UiThread
  public MoreTalksListsHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.ll_root, "field 'll_root' and method 'onClick'");
    target.ll_root = Utils.castView(view, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    ll_root_view = view;
    // Clicks pass through ButterKnife's debouncing listener, which filters rapid repeats, before
    // they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_talkName = Utils.findRequiredViewAsType(source, R.id.tv_talkName, "field 'tv_talkName'", TextView.class);
    target.tv_readNums = Utils.findRequiredViewAsType(source, R.id.tv_readNums, "field 'tv_readNums'", TextView.class);
    target.tv_praiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praiseNum, "field 'tv_praiseNum'", TextView.class);
    target.tv_talkHoster = Utils.findRequiredViewAsType(source, R.id.tv_talkHoster, "field 'tv_talkHoster'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_root = null;
    target.tv_talkName = null;
    target.tv_readNums = null;
    target.tv_praiseNum = null;
    target.tv_talkHoster = null;

    ll_root_view.setOnClickListener(null);
    ll_root_view = null;

    this.target = null;
  }
}
