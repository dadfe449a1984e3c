/*
 * Connects the inflated layout of PublicWorksPageFragment to that fragment. The constructor looks
 * up fourteen views by id and stores each in a field of the target, then finds ten more views by
 * numeric id and routes their clicks to the target's single onClick. unbind undoes both steps by
 * nulling the target's view fields and detaching the ten listeners, and it leaves the binding with
 * no target, so it can run only once per construction. The constructor must receive a root view
 * that holds every one of these ids, because each lookup is required.
 */
package com.zenronix.star.m.workPublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.customview.AnFQNumEditText;
import com.zenronix.star.customview.FlowTagLayout;

/**
 * Binds the views and clicks of PublicWorksPageFragment (ButterKnife binding written by hand, as the generated ones are).
 */
public class PublicWorksPageFragment_ViewBinding<T extends PublicWorksPageFragment> implements Unbinder {
  /**
   * The bound fragment; it becomes null once unbind has run, and that is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The ten clickable views are kept only so that unbind can remove their listeners; the number in
   * each name is the id the view was found by.
   */
  private View view2131559036;
  private View view2131559450;
  private View view2131559449;
  private View view2131559445;
  private View view2131558984;
  private View view2131558985;
  private View view2131559446;
  private View view2131559451;
  private View view2131558987;
  private View view2131558980;

  @UiThread
  public PublicWorksPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the field given in the string if the id
    // is absent from source or the view is not of the stated class, so a layout mismatch shows up
    // at bind time rather than as a null later on.
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", AnFQNumEditText.class);
    target.iv_emotion = Utils.findRequiredViewAsType(source, R.id.iv_emotion, "field 'iv_emotion'", ImageView.class);
    target.tv_addTalk = Utils.findRequiredViewAsType(source, R.id.tv_addTalk, "field 'tv_addTalk'", TextView.class);
    target.sdv_cover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdv_cover'", SimpleDraweeView.class);
    target.sdv_blur_bg = Utils.findRequiredViewAsType(source, R.id.sdv_blur_bg, "field 'sdv_blur_bg'", SimpleDraweeView.class);
    target.tv_setting_cover = Utils.findRequiredViewAsType(source, R.id.tv_setting_cover, "field 'tv_setting_cover'", TextView.class);
    target.layout_blurred = Utils.findRequiredViewAsType(source, R.id.layout_blurred, "field 'layout_blurred'", RelativeLayout.class);
    target.tv_choose_tribe = Utils.findRequiredViewAsType(source, R.id.tv_choose_tribe, "field 'tv_choose_tribe'", TextView.class);
    target.tv_confirm_publish = Utils.findRequiredViewAsType(source, R.id.tv_confirm_publish, "field 'tv_confirm_publish'", TextView.class);
    target.ftl_talkList = Utils.findRequiredViewAsType(source, R.id.ftl_talkList, "field 'ftl_talkList'", FlowTagLayout.class);
    target.ftl_tribeList = Utils.findRequiredViewAsType(source, R.id.ftl_tribeList, "field 'ftl_tribeList'", FlowTagLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_titleRight = Utils.findRequiredViewAsType(source, R.id.tv_titleRight, "field 'tv_titleRight'", TextView.class);
    // These click views are found by literal numeric ids rather than R.id constants, so they match
    // only while the layout's resource ids keep these values.
    view = Utils.findRequiredView(source, 2131559036, "method 'onClick'");
    view2131559036 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten views share one handler, which receives the clicked view and has to tell the
        // views apart by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131559450, "method 'onClick'");
    view2131559450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131559449, "method 'onClick'");
    view2131559449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131559445, "method 'onClick'");
    view2131559445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131558984, "method 'onClick'");
    view2131558984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131558985, "method 'onClick'");
    view2131558985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131559446, "method 'onClick'");
    view2131559446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131559451, "method 'onClick'");
    view2131559451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131558987, "method 'onClick'");
    view2131558987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131558980, "method 'onClick'");
    view2131558980 = view;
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
    // A second unbind fails here rather than doing nothing, because the first one cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to views of a layout that may be
    // destroyed while the fragment itself lives on.
    target.ll_label = null;
    target.et_comment = null;
    target.iv_emotion = null;
    target.tv_addTalk = null;
    target.sdv_cover = null;
    target.sdv_blur_bg = null;
    target.tv_setting_cover = null;
    target.layout_blurred = null;
    target.tv_choose_tribe = null;
    target.tv_confirm_publish = null;
    target.ftl_talkList = null;
    target.ftl_tribeList = null;
    target.rl_content = null;
    target.tv_titleRight = null;

    // The listeners are removed because each one captures the target, so a view still referenced
    // elsewhere would otherwise keep the fragment reachable.
    view2131559036.setOnClickListener(null);
    view2131559036 = null;
    view2131559450.setOnClickListener(null);
    view2131559450 = null;
    view2131559449.setOnClickListener(null);
    view2131559449 = null;
    view2131559445.setOnClickListener(null);
    view2131559445 = null;
    view2131558984.setOnClickListener(null);
    view2131558984 = null;
    view2131558985.setOnClickListener(null);
    view2131558985 = null;
    view2131559446.setOnClickListener(null);
    view2131559446 = null;
    view2131559451.setOnClickListener(null);
    view2131559451 = null;
    view2131558987.setOnClickListener(null);
    view2131558987 = null;
    view2131558980.setOnClickListener(null);
    view2131558980 = null;

    // Clearing the target last marks this binding as spent for the check at the top.
    this.target = null;
  }
}
