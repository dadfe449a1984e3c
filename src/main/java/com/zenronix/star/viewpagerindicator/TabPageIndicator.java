/*
 * Builds one centred, equal-weight TextView tab per page of the bound ViewPager's adapter and
 * keeps the selected tab in step with the pager both ways. A tab click moves the pager. The
 * pager's onPageSelected callback recolours the tabs, records mSelectedTabIndex and smooth-scrolls
 * that tab to the middle. dispatchDraw then draws the underline under the tab at
 * mSelectedTabIndex. setViewPager must come before setCurrentItem or notifyDataSetChanged, and
 * every page event is forwarded to the listener given to setOnPageChangeListener.
 */
package com.zenronix.star.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.util.ViewUtil;

/**
 * A row of tabs, one per page of the bound ViewPager, titled with the adapter's page titles.
 * The current page's tab is highlighted and underlined; a click on a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_SELECTED = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_NORMAL = Color.rgb(0x99, 0x99, 0x99);

	private final LinearLayout mTabLayout;
	private final Paint mLinePaint = new Paint();
	private final int mLineHeight;
	private final int mTabPadding;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	/**
	 * indexOfChild gives -1 for a view that is no longer in the row, and such a click is ignored.
	 */
	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = mTabLayout.indexOfChild(view);
			if (mViewPager != null && index >= 0) {
				mViewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The underline is 2dp tall and each tab has 12dp of side padding, both converted to
		// pixels once.
		mLineHeight = ViewUtil.dip2px(context, 2);
		mTabPadding = ViewUtil.dip2px(context, 12);
		mLinePaint.setColor(COLOR_SELECTED);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// With setFillViewport(true) the row stretches to at least the scroll view's width, so the
		// weight-1 tabs share that width when they fit.
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the title of the first tab.
	 */
	public void setFirstText(String text) {
		if (mTabLayout.getChildCount() > 0) {
			((TextView) mTabLayout.getChildAt(0)).setText(text);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so this indicator is not added as its
		// listener twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// The adapter is needed at once because notifyDataSetChanged reads its page count and
		// titles.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// selectTab is called directly, so the tabs update whether or not the pager reports a page
		// change.
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		// This needs a bound pager. The tabs are rebuilt from scratch, so call it whenever the
		// adapter's pages or titles change.
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This clamps the pager's current item into the tab range. With 5 pages and current item 7
		// it selects 4. With no pages it selects 0, which matches no tab, so nothing is
		// highlighted or underlined.
		selectTab(Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1)));
		requestLayout();
	}

	private void selectTab(int index) {
		mSelectedTabIndex = index;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		if (index >= 0 && index < mTabLayout.getChildCount()) {
			final View tab = mTabLayout.getChildAt(index);
			// Scrolling is posted so that tab positions come from a finished layout. The offset
			// centres the tab: a 100px tab at left 400 in a 300px view scrolls to 400 - (300 -
			// 100) / 2 = 300.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		// Redrawing lets dispatchDraw move the underline to the new tab.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The underline is drawn after the children, so it sits over the bottom edge of the tabs.
		super.dispatchDraw(canvas);
		if (mSelectedTabIndex >= 0 && mSelectedTabIndex < mTabLayout.getChildCount()) {
			View tab = mTabLayout.getChildAt(mSelectedTabIndex);
			int bottom = getHeight() - getPaddingBottom();
			canvas.drawRect(tab.getLeft(), bottom - mLineHeight, tab.getRight(), bottom, mLinePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
