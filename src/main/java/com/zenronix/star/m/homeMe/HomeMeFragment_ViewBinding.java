/*
 * Connects HomeMeFragment to its layout. The constructor stores eleven views in the fragment's
 * fields and sets a click listener on fourteen views, each passing the clicked view to the
 * fragment's single onClick; tv_vip is both a field and a click source. Every clicked view is also
 * kept in a private field of this binding so that unbind() can take its listener off again.
 * unbind() then nulls the fragment's fields and forgets the fragment, and may run only once.
 */
package com.zenronix.star.m.homeMe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenronix.star.R;
import com.zenronix.star.view.UserImageView;
import com.zenronix.star.widget.ptr.PtrClassicFrameLayout;

/**
 * Binds the views and clicks of HomeMeFragment (ButterKnife binding written by hand, as the generated ones are).
 */
public class HomeMeFragment_ViewBinding<T extends HomeMeFragment> implements Unbinder {
  /**
   * The bound fragment; null after unbind(), which is how a second unbind() is detected.
   */
  protected T target;

  /**
   * One field per clicked view, set in the constructor and cleared in unbind(); they are held here
   * because most of these views have no field in the fragment.
   */
  private View viewtv_vip;
  private View viewll_work;
  private View viewll_collect;
  private View viewll_focusNums;
  private View viewi_userInfoView;
  private View viewll_fans;
  private View viewi_homeMe_message;
  private View viewi_AccountManager;
  private View viewi_homeMe_storage;
  private View viewi_homeMe_settings;
  private View viewi_homeMeOrder;
  private View viewi_saleService;
  private View viewi_homeMe_feedback;
  private View viewi_user_privilege;

  /**
   * Must run with the fragment's views already inflated under source. Every lookup is required and
   * throws IllegalStateException when its id is missing, naming the field or method from the
   * description string.
   */
  @UiThread
  public HomeMeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clicked view in turn; its value is copied to that view's own field before
    // the listener is set.
    View view;
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_collectNums = Utils.findRequiredViewAsType(source, R.id.tv_collectNums, "field 'tv_collectNums'", TextView.class);
    target.tv_fansNums = Utils.findRequiredViewAsType(source, R.id.tv_fansNums, "field 'tv_fansNums'", TextView.class);
    // The field tv_focusNums is filled from the id tv_focus_num, while the click row below uses
    // ll_focusNums.
    target.tv_focusNums = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tv_focusNums'", TextView.class);
    target.tv_workNums = Utils.findRequiredViewAsType(source, R.id.tv_workNums, "field 'tv_workNums'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.uiv_pic = Utils.findRequiredViewAsType(source, R.id.uiv_pic, "field 'uiv_pic'", UserImageView.class);
    // Both are only stored; no listener is set on them here.
    target.pcf_refresh = Utils.findRequiredViewAsType(source, R.id.pcf_refresh, "field 'pcf_refresh'", PtrClassicFrameLayout.class);
    target.sl_content = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'sl_content'", ScrollView.class);
    // tv_vip is looked up a second time for its click, so the same TextView ends up both in
    // target.tv_vip and in viewtv_vip.
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tv_vip' and method 'onClick'");
    viewtv_vip = view;
    // The debouncing listener drops a click that comes while an earlier one is still pending, then
    // forwards the view to target.onClick, which gets the view and can tell the fourteen sources
    // apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining thirteen views are bound the same way, with no fragment field, only the
    // private one here.
    view = Utils.findRequiredView(source, R.id.ll_work, "method 'onClick'");
    viewll_work = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
    viewll_collect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_focusNums, "method 'onClick'");
    viewll_focusNums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_userInfoView, "method 'onClick'");
    viewi_userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    viewll_fans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_homeMe_message, "method 'onClick'");
    viewi_homeMe_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_AccountManager, "method 'onClick'");
    viewi_AccountManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_homeMe_storage, "method 'onClick'");
    viewi_homeMe_storage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_homeMe_settings, "method 'onClick'");
    viewi_homeMe_settings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_homeMeOrder, "method 'onClick'");
    viewi_homeMeOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_saleService, "method 'onClick'");
    viewi_saleService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_homeMe_feedback, "method 'onClick'");
    viewi_homeMe_feedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_user_privilege, "method 'onClick'");
    viewi_user_privilege = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor in two steps: first the fragment's fields, then the click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields keeps it from holding on to the views after unbinding.
    target.tv_vip = null;
    target.iv_sex = null;
    target.tv_collectNums = null;
    target.tv_fansNums = null;
    target.tv_focusNums = null;
    target.tv_workNums = null;
    target.tv_name = null;
    target.tv_tips = null;
    target.uiv_pic = null;
    target.pcf_refresh = null;
    target.sl_content = null;

    // Each listener is removed before its field is cleared, since the anonymous listener holds the
    // fragment and would otherwise keep it reachable from the view.
    viewtv_vip.setOnClickListener(null);
    viewtv_vip = null;
    viewll_work.setOnClickListener(null);
    viewll_work = null;
    viewll_collect.setOnClickListener(null);
    viewll_collect = null;
    viewll_focusNums.setOnClickListener(null);
    viewll_focusNums = null;
    viewi_userInfoView.setOnClickListener(null);
    viewi_userInfoView = null;
    viewll_fans.setOnClickListener(null);
    viewll_fans = null;
    viewi_homeMe_message.setOnClickListener(null);
    viewi_homeMe_message = null;
    viewi_AccountManager.setOnClickListener(null);
    viewi_AccountManager = null;
    viewi_homeMe_storage.setOnClickListener(null);
    viewi_homeMe_storage = null;
    viewi_homeMe_settings.setOnClickListener(null);
    viewi_homeMe_settings = null;
    viewi_homeMeOrder.setOnClickListener(null);
    viewi_homeMeOrder = null;
    viewi_saleService.setOnClickListener(null);
    viewi_saleService = null;
    viewi_homeMe_feedback.setOnClickListener(null);
    viewi_homeMe_feedback = null;
    viewi_user_privilege.setOnClickListener(null);
    viewi_user_privilege = null;

    // Forgetting the fragment last marks this binding as spent for the check above.
    this.target = null;
  }
}
