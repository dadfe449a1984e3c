/*
 * Connects UserPrivilegeActivity to its layout: four views go into the activity's fields, and
 * tv_todayScore and tv_scoreInfo forward clicks to the activity's onClick. unbind() removes the
 * two listeners, nulls the four fields and forgets the activity, and throws when called a second
 * time.
 */
package com.zenronix.star.m.homeMe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenronix.star.R;
import com.zenronix.star.view.UserImageView;

/**
 * Binds the views and clicks of UserPrivilegeActivity (ButterKnife binding written by hand, as the generated ones are).
 */
public class UserPrivilegeActivity_ViewBinding<T extends UserPrivilegeActivity> implements Unbinder {
  protected T target;

  private View viewtv_todayScore;
  private View viewtv_scoreInfo;

  @UiThread
  public UserPrivilegeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.uiv_pic = Utils.findRequiredViewAsType(source, R.id.uiv_pic, "field 'uiv_pic'", UserImageView.class);
    // v_vip is stored as a plain View, so any view type under that id fits.
    target.v_vip = Utils.findRequiredViewAsType(source, R.id.v_vip, "field 'v_vip'", View.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_todayScore = Utils.findRequiredViewAsType(source, R.id.tv_todayScore, "field 'tv_todayScore'", TextView.class);
    // tv_todayScore is found again for its click, so the same view sits in both
    // target.tv_todayScore and viewtv_todayScore.
    view = Utils.findRequiredView(source, R.id.tv_todayScore, "field 'tv_todayScore' and method 'onClick'");
    viewtv_todayScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_scoreInfo has no field in the activity; this binding's own field is the only handle to it
    // for unbind().
    view = Utils.findRequiredView(source, R.id.tv_scoreInfo, "method 'onClick'");
    viewtv_scoreInfo = view;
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

    target.uiv_pic = null;
    target.v_vip = null;
    target.tv_score = null;
    target.tv_todayScore = null;

    viewtv_todayScore.setOnClickListener(null);
    viewtv_todayScore = null;
    viewtv_scoreInfo.setOnClickListener(null);
    viewtv_scoreInfo = null;

    this.target = null;
  }
}
