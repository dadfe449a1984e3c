/*
 * Connects a TalkDetailsActivity to its inflated layout: the constructor looks up each required
 * view by id, casts it into the matching activity field and, for the eight clickable views,
 * attaches a debouncing listener that forwards to the activity's onClick. It keeps references to
 * those eight views so that unbind can detach their listeners. unbind clears every field the
 * constructor set, then the target, so a second call throws. The activity creates it through
 * ButterKnife.bind in initView.
 */
package com.zenronix.star.m.workshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.customview.StickyNavLayout;
import com.zenronix.star.view.UserImageView;

public class TalkDetailsActivity_ViewBinding<T extends TalkDetailsActivity> implements Unbinder {
    /**
     * Null once unbind has run; unbind checks it to reject a second call.
     */
    protected T target;

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View tvUserNameView;
    private View tvTalkInfoView;
    private View uivUserPicView;
    private View ivToBackView;
    private View ivShareView;
    private View tvEditInfoView;
    private View ivGiveGiftView;
    private View ivParticipateView;

    /**
     * Each required lookup throws, naming the field, when the id is missing from the layout or the
     * view has another type, so the layout and the activity's fields must stay in step.
     */
    @UiThread
    public TalkDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.snl_stickyNavLayout, "field 'stickyNavLayout'", StickyNavLayout.class);
        target.sdv_bg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdv_bg'", SimpleDraweeView.class);
        target.tv_talkName = Utils.findRequiredViewAsType(source, R.id.tv_talkName, "field 'tv_talkName'", TextView.class);
        target.tv_talkNum = Utils.findRequiredViewAsType(source, R.id.tv_talkNum, "field 'tv_talkNum'", TextView.class);
        View view;
        // Views that also take clicks are looked up once as a plain View and then cast, so one
        // reference serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_userName, "field 'tv_userName' and method 'onClick'");
        target.tv_userName = Utils.castView(view, R.id.tv_userName, "field 'tv_userName'", TextView.class);
        tvUserNameView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_userInfo = Utils.findRequiredViewAsType(source, R.id.tv_userInfo, "field 'tv_userInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_talkInfo, "field 'tv_talkInfo' and method 'onClick'");
        target.tv_talkInfo = Utils.castView(view, R.id.tv_talkInfo, "field 'tv_talkInfo'", TextView.class);
        tvTalkInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.uiv_userPic, "field 'uiv_userPic' and method 'onClick'");
        target.uiv_userPic = Utils.castView(view, R.id.uiv_userPic, "field 'uiv_userPic'", UserImageView.class);
        uivUserPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_toBack, "field 'iv_toBack' and method 'onClick'");
        target.iv_toBack = Utils.castView(view, R.id.iv_toBack, "field 'iv_toBack'", ImageView.class);
        ivToBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_tab = Utils.findRequiredView(source, R.id.rl_tab, "field 'rl_tab'");
        view = Utils.findRequiredView(source, R.id.tv_editInfo, "field 'tv_editInfo' and method 'onClick'");
        target.tv_editInfo = Utils.castView(view, R.id.tv_editInfo, "field 'tv_editInfo'", TextView.class);
        tvEditInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_giveGift, "field 'iv_giveGift' and method 'onClick'");
        target.iv_giveGift = Utils.castView(view, R.id.iv_giveGift, "field 'iv_giveGift'", ImageView.class);
        ivGiveGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // iv_participate has a click handler but no field on the activity, so it is looked up
        // without a cast.
        view = Utils.findRequiredView(source, R.id.iv_participate, "method 'onClick'");
        ivParticipateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

    }

    /**
     * Fields on the activity are nulled first, then the listeners are detached; afterwards target
     * is null and another call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.stickyNavLayout = null;
        target.sdv_bg = null;
        target.tv_talkName = null;
        target.tv_talkNum = null;
        target.tv_userName = null;
        target.tv_userInfo = null;
        target.tv_talkInfo = null;
        target.uiv_userPic = null;

        target.mIndicator = null;
        target.mViewPager = null;
        target.iv_toBack = null;
        target.iv_share = null;
        target.tv_title = null;
        target.rl_tab = null;
        target.tv_editInfo = null;
        target.iv_giveGift = null;


        // Each reference is nulled after its listener is removed, so the binder no longer holds
        // the views.
        tvUserNameView.setOnClickListener(null);
        tvUserNameView = null;
        tvTalkInfoView.setOnClickListener(null);
        tvTalkInfoView = null;
        uivUserPicView.setOnClickListener(null);
        uivUserPicView = null;
        ivToBackView.setOnClickListener(null);
        ivToBackView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        tvEditInfoView.setOnClickListener(null);
        tvEditInfoView = null;
        ivGiveGiftView.setOnClickListener(null);
        ivGiveGiftView = null;
        ivParticipateView.setOnClickListener(null);
        ivParticipateView = null;


        this.target = null;
    }
}
