/*
 * Connects a SearchTalkResultListHolder to its row view. The constructor looks up the two text
 * views and the item layout by id into the holder's fields and routes clicks on the item layout to
 * the holder's onClick. unbind detaches that listener and clears the fields; a second call throws
 * IllegalStateException.
 */
package com.zenronix.star.m.workPublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenronix.star.R;

public class SearchTalkResultListHolder_ViewBinding<T extends SearchTalkResultListHolder> implements Unbinder {
  protected T target;

  private View view2131559611;

  @UiThread
  public SearchTalkResultListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups throw when the id is missing from the source layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.tv_dataName = Utils.findRequiredViewAsType(source, R.id.tv_dataName, "field 'tv_dataName'", TextView.class);
    target.tv_flag_new = Utils.findRequiredViewAsType(source, R.id.tv_flag_new, "field 'tv_flag_new'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item, "field 'll_item' and method 'onClick'");
    target.ll_item = Utils.castView(view, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    // The item view is kept so that unbind can remove its click listener.
    view2131559611 = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before forwarding
    // to the holder.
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_dataName = null;
    target.tv_flag_new = null;
    target.ll_item = null;

    view2131559611.setOnClickListener(null);
    view2131559611 = null;

    this.target = null;
  }
}
