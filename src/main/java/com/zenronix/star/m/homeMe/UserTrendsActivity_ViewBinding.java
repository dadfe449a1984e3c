/*
 * Binds the views and click handlers that UserTrendsActivity declares with ButterKnife
 * annotations. It looks up each required view in the source layout, assigns it to the activity's
 * field, and routes clicks on the right title and the back button to the activity's onClick.
 * unbind reverses every step and may run only once.
 */
package com.zenronix.star.m.homeMe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenronix.star.R;
import com.zenronix.star.widget.PullToRefreshView;

public class UserTrendsActivity_ViewBinding<T extends UserTrendsActivity> implements Unbinder {
    protected T target;
    private View mainRightTitleView;
    private View btnBackView;

    @UiThread
    public UserTrendsActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'tv_title'", TextView.class);
        View view;
        // The right title is both a bound field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.main_right_title, "field 'tv_title_right' and method 'onClick'");
        target.tv_title_right = Utils.castView(view, R.id.main_right_title, "field 'tv_title_right'", TextView.class);
        mainRightTitleView = view;
        // The debouncing listener ignores a repeat click until it re-enables itself on a later
        // main-thread message, so a fast double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPullRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullRefreshView, "field 'mPullRefreshView'", PullToRefreshView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
        btnBackView = view;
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
        // A second call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.tv_title_right = null;
        target.mPullRefreshView = null;
        target.mListView = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners.
        mainRightTitleView.setOnClickListener(null);
        mainRightTitleView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        this.target = null;
    }
}
