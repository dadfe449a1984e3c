/*
 * Connects UserMessageActivity to its layout: three TextViews go into the activity's fields, and
 * the up indicator, the system-news row and the works-news row each forward a click to the
 * activity's single onClick. The three clicked views are kept in this binding's fields so unbind()
 * can remove their listeners, after which it nulls the activity's fields and forgets the activity;
 * a second unbind() throws.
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

/**
 * Binds the views and clicks of UserMessageActivity (ButterKnife binding written by hand, as the generated ones are).
 */
public class UserMessageActivity_ViewBinding<T extends UserMessageActivity> implements Unbinder {
  protected T target;

  private View viewhomeAsUpIndicator;
  private View viewsysNews;
  private View viewmyWorksNews;

  @UiThread
  public UserMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field names differ from the ids: tv_SysUnreadNum reads updateSysNum, tv_friendUnreadNum
    // reads updateWorksNum and tv_title reads main_title.
    target.tv_SysUnreadNum = Utils.findRequiredViewAsType(source, R.id.updateSysNum, "field 'tv_SysUnreadNum'", TextView.class);
    target.tv_friendUnreadNum = Utils.findRequiredViewAsType(source, R.id.updateWorksNum, "field 'tv_friendUnreadNum'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homeAsUpIndicator, "method 'onClick'");
    viewhomeAsUpIndicator = view;
    // Debounced like the others, so a click that comes while an earlier one is still pending is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sysNews, "method 'onClick'");
    viewsysNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myWorksNews, "method 'onClick'");
    viewmyWorksNews = view;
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

    target.tv_SysUnreadNum = null;
    target.tv_friendUnreadNum = null;
    target.tv_title = null;

    // Listeners are removed before the fields are cleared, because each anonymous listener holds
    // the activity and would otherwise keep it reachable from its view.
    viewhomeAsUpIndicator.setOnClickListener(null);
    viewhomeAsUpIndicator = null;
    viewsysNews.setOnClickListener(null);
    viewsysNews = null;
    viewmyWorksNews.setOnClickListener(null);
    viewmyWorksNews = null;

    this.target = null;
  }
}
