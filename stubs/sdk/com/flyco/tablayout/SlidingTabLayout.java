/*
 * Stand-in for flyco tablayout's SlidingTabLayout: a tab strip over a ViewPager. It holds one
 * TextView per page title in a horizontal LinearLayout (scrolling when the tabs are wider than the
 * strip). Tapping a tab shows its page and tells the OnTabSelectListener; whenever the page
 * changes, its tab is highlighted (selected state, colour and bold) and scrolled into view.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int TEXT_COLOR_SELECTED = 0xFF222222;
	private static final int TEXT_COLOR_UNSELECTED = 0xFF999999;
	private static final float TEXT_SIZE_SP = 15f;
	private static final float TAB_PADDING_DP = 12f;

	private final LinearLayout tabsContainer;
	private ViewPager viewPager;
	private OnTabSelectListener listener;
	private int currentTab;

	/**
	 * Unlike the library widget, which reads its styling attributes from attrs, this stub passes
	 * attrs only to the superclass, so the fixed colours, text size and padding above always
	 * apply.
	 */
	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the tabs from the pager adapter's page titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DP,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new TabClickListener(i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		currentTab = viewPager == null ? 0 : viewPager.getCurrentItem();
		updateTabStyles();
	}

	public void setCurrentTab(int position) {
		setCurrentTab(position, true);
	}

	public void setCurrentTab(int position, boolean smoothScroll) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position, smoothScroll);
		}
		currentTab = position;
		updateTabStyles();
		scrollToTab(position);
	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		updateTabStyles();
		scrollToTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == currentTab;
			tab.setSelected(selected);
			tab.setTextColor(selected ? TEXT_COLOR_SELECTED : TEXT_COLOR_UNSELECTED);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private class TabClickListener implements OnClickListener {

		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position == currentTab) {
				if (listener != null) {
					listener.onTabReselect(position);
				}
				return;
			}
			setCurrentTab(position);
			if (listener != null) {
				listener.onTabSelect(position);
			}
		}
	}
}
