package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenronix.star.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items scrolled vertically. offset items show above and below the selected one,
 * which sits between two lines in the middle and is drawn in the focus colour. After a scroll the
 * wheel snaps to the nearest item and reports it to the OnWheelViewListener. A selection set by
 * setItems is reported too, once the wheel has been laid out, with isUserScroll false.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(boolean isUserScroll, int selectedIndex, String item);
	}

	private static final int SCROLL_CHECK_DELAY = 50;

	private LinearLayout mItemsLayout;
	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mSelectedIndex;
	private int mItemHeight;
	private int mTextSize = 16;
	private int mTextColorNormal;
	private int mTextColorFocus;
	private boolean mLineVisible = true;
	private final Paint mLinePaint = new Paint();
	private OnWheelViewListener mOnWheelViewListener;
	private int mLastScrollY;
	private boolean mScrollPending;

	private Runnable mScrollCheckTask = new Runnable() {
		@Override
		public void run() {
			int scrollY = getScrollY();
			if (scrollY != mLastScrollY) {
				// Still moving, look again shortly.
				mLastScrollY = scrollY;
				postDelayed(this, SCROLL_CHECK_DELAY);
				return;
			}
			if (mItemHeight == 0) {
				return;
			}
			int index = Math.round((float) scrollY / mItemHeight);
			index = Math.max(0, Math.min(index, mItems.size() - 1));
			smoothScrollTo(0, index * mItemHeight);
			mSelectedIndex = index;
			notifySelected(true);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mItemsLayout);
		mTextColorNormal = getResources().getColor(R.color.widget_text_light);
		mTextColorFocus = getResources().getColor(R.color.widget_text_dark);
		mLinePaint.setColor(getResources().getColor(R.color.widget_line));
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setOffset(int offset) {
		mOffset = offset;
		rebuild();
	}

	/**
	 * Size in sp.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
		rebuild();
	}

	public void setTextColor(int normalColor, int focusColor) {
		mTextColorNormal = normalColor;
		mTextColorFocus = focusColor;
		refreshColors();
	}

	public void setLineVisible(boolean lineVisible) {
		mLineVisible = lineVisible;
		invalidate();
	}

	public void setLineColor(int lineColor) {
		mLinePaint.setColor(lineColor);
		invalidate();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mOnWheelViewListener = listener;
	}

	public void setItems(List<String> items) {
		setItems(items, 0);
	}

	public void setItems(List<String> items, int selectedIndex) {
		mItems = new ArrayList<String>(items);
		mSelectedIndex = Math.max(0, Math.min(selectedIndex, mItems.size() - 1));
		rebuild();
		post(new Runnable() {
			@Override
			public void run() {
				notifySelected(false);
			}
		});
	}

	private void rebuild() {
		// The scroll to the selection waits for the next layout, when the new rows have their
		// height.
		mScrollPending = true;
		mItemsLayout.removeAllViews();
		// offset empty rows before and after let the first and last item reach the middle.
		for (int i = 0; i < mOffset; i++) {
			mItemsLayout.addView(makeItem(""));
		}
		for (String item : mItems) {
			mItemsLayout.addView(makeItem(item));
		}
		for (int i = 0; i < mOffset; i++) {
			mItemsLayout.addView(makeItem(""));
		}
		View first = mItemsLayout.getChildAt(0);
		if (first != null) {
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mItemHeight = first.getMeasuredHeight();
		}
		refreshColors();
		requestLayout();
	}

	private TextView makeItem(String text) {
		TextView view = new TextView(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	private void refreshColors() {
		int middle = mItemHeight == 0 ? mSelectedIndex : Math.round((float) getScrollY() / mItemHeight);
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			TextView view = (TextView) mItemsLayout.getChildAt(i);
			view.setTextColor(i - mOffset == middle ? mTextColorFocus : mTextColorNormal);
		}
	}

	private void notifySelected(boolean isUserScroll) {
		if (mOnWheelViewListener != null && mSelectedIndex < mItems.size()) {
			mOnWheelViewListener.onSelected(isUserScroll, mSelectedIndex, mItems.get(mSelectedIndex));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mItemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mScrollPending) {
			mScrollPending = false;
			scrollTo(0, mSelectedIndex * mItemHeight);
			mLastScrollY = getScrollY();
			refreshColors();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshColors();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mLastScrollY = getScrollY();
			removeCallbacks(mScrollCheckTask);
			postDelayed(mScrollCheckTask, SCROLL_CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Flings travel a third of the usual distance, so a flick moves a few items.
	 */
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mLineVisible && mItemHeight > 0) {
			// The canvas scrolls with the content, so the lines are placed at the scroll
			// position to stay in the middle.
			float top = getScrollY() + mItemHeight * mOffset;
			float bottom = top + mItemHeight;
			canvas.drawLine(0, top, getWidth(), top, mLinePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
		}
	}
}
