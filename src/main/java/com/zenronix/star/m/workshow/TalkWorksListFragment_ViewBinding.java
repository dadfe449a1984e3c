/*
 * Stores the view with id id_stickynavlayout_innerscrollview in TalkWorksListFragment's
 * mRecyclerView on construction and clears it on unbind; there are no click bindings.
 */
package com.zenronix.star.m.workshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;

/**
 * Binds the views and clicks of TalkWorksListFragment (ButterKnife binding written by hand, as the generated ones are).
 */
public class TalkWorksListFragment_ViewBinding<T extends TalkWorksListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TalkWorksListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'", LoadmoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;


    this.target = null;
  }
}
