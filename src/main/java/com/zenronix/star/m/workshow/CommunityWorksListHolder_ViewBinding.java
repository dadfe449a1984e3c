/*
 * Connects CommunityWorksListHolder's annotated fields to views found by id in the item layout,
 * and wires the three clickable views to its onClick. Each lookup is required, so a missing id or
 * a wrong view type fails at once with the field name in the message. The constructor also keeps
 * its own references to the clickable views so that unbind can detach their listeners. unbind
 * clears both the holder's fields and those references, and it may run only once.
 */
package com.zenronix.star.m.workshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.view.UserImageView;

public class CommunityWorksListHolder_ViewBinding<T extends CommunityWorksListHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener, because by then the holder's own field has already
   * been set to null.
   */
  private View rl_show_content_layout_view;

  private View uiv_pic_view;

  private View tv_userName_view;

  @UiThread
  public CommunityWorksListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.sdv_pic = Utils.findRequiredViewAsType(source, R.id.sdv_pic, "field 'sdv_pic'", SimpleDraweeView.class);
    target.iv_hot_tab = Utils.findRequiredView(source, R.id.iv_hot_tab, "field 'iv_hot_tab'");
    target.tv_worksinfo = Utils.findRequiredViewAsType(source, R.id.tv_worksinfo, "field 'tv_worksinfo'", TextView.class);
    target.tv_praises = Utils.findRequiredViewAsType(source, R.id.tv_praises, "field 'tv_praises'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rl_show_content_layout, "field 'rl_show_content_layout' and method 'onClick'");
    target.rl_show_content_layout = view;
    rl_show_content_layout_view = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to the
    // holder's onClick, which reads the view's tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uiv_pic, "field 'uiv_pic' and method 'onClick'");
    // castView checks that the found view is a UserImageView and reports the field name if it is
    // not.
    target.uiv_pic = Utils.castView(view, R.id.uiv_pic, "field 'uiv_pic'", UserImageView.class);
    uiv_pic_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userName, "field 'tv_userName' and method 'onClick'");
    target.tv_userName = Utils.castView(view, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    tv_userName_view = view;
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
    // A second unbind fails fast, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdv_pic = null;
    target.iv_hot_tab = null;
    target.tv_worksinfo = null;
    target.tv_praises = null;
    target.rl_show_content_layout = null;
    target.uiv_pic = null;
    target.tv_userName = null;

    // Listeners are removed through the saved references, since the holder fields were just
    // nulled.
    rl_show_content_layout_view.setOnClickListener(null);
    rl_show_content_layout_view = null;
    uiv_pic_view.setOnClickListener(null);
    uiv_pic_view = null;
    tv_userName_view.setOnClickListener(null);
    tv_userName_view = null;

    this.target = null;
  }
}
