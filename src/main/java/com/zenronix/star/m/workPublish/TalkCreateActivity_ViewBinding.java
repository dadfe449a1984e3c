/*
 * Connects TalkCreateActivity's layout to the activity. The constructor stores three looked-up
 * views in the activity's fields and routes the clicks of three more to its onclick, and unbind
 * reverses both steps, once only.
 */
package com.zenronix.star.m.workPublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;

/**
 * Binds the views and clicks of TalkCreateActivity (ButterKnife binding written by hand, as the generated ones are).
 */
public class TalkCreateActivity_ViewBinding<T extends TalkCreateActivity> implements Unbinder {
  protected T target;

  private View viewiv_back;
  private View viewtv_search;
  private View viewtv_nextStep;

  @UiThread
  public TalkCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_talkName = Utils.findRequiredViewAsType(source, R.id.et_talkName, "field 'et_talkName'", EditText.class);
    target.gv_recommendTalks = Utils.findRequiredViewAsType(source, R.id.gv_recommendTalks, "field 'gv_recommendTalks'", GridViewWithHeaderAndFooter.class);
    target.rv_searchResult = Utils.findRequiredViewAsType(source, R.id.rv_searchResult, "field 'rv_searchResult'", LoadmoreRecyclerView.class);
    // The clickable views are found through R.id constants, and each required lookup throws,
    // naming method 'onclick', if its id is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    viewiv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share the activity's onclick, which receives the clicked view so it can
        // tell them apart; debouncing drops a repeat click that comes before the main thread has
        // handled the first.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onclick'");
    viewtv_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nextStep, "method 'onclick'");
    viewtv_nextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_talkName = null;
    target.gv_recommendTalks = null;
    target.rv_searchResult = null;

    // Removing the listeners matters because each one captures the activity, which a surviving
    // view would otherwise keep reachable.
    viewiv_back.setOnClickListener(null);
    viewiv_back = null;
    viewtv_search.setOnClickListener(null);
    viewtv_search = null;
    viewtv_nextStep.setOnClickListener(null);
    viewtv_nextStep = null;

    this.target = null;
  }
}
