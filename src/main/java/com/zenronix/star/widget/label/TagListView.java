package com.zenronix.star.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zenronix.star.customview.FlowTagLayout;

import java.util.List;

/**
 * Shows a list of Tags as TagViews in rows that wrap, laid out as FlowTagLayout lays out its tags.
 * A tag starts checked when it is checked or sits at the position given to setPositionTextColor.
 * Taps go to the OnTagClickListener, which decides what gets checked.
 */
public class TagListView extends FlowTagLayout {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private int mTagViewBackgroundRes;
	private int mCheckedPosition = -1;
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTagViewBackgroundRes(int resId) {
		mTagViewBackgroundRes = resId;
	}

	/**
	 * The tag at position is shown checked, with the checked text colour.
	 */
	public void setPositionTextColor(int position) {
		mCheckedPosition = position;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tags.size(); i++) {
			final Tag tag = tags.get(i);
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setGravity(Gravity.CENTER);
			tagView.setPadding(padding, padding / 2, padding, padding / 2);
			if (mTagViewBackgroundRes != 0) {
				tagView.setBackgroundResource(mTagViewBackgroundRes);
			}
			tagView.setChecked(tag.isChecked() || i == mCheckedPosition);
			// The view is found again by its tag in getViewByTag.
			tagView.setTag(tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.rightMargin = padding;
			params.bottomMargin = padding;
			addView(tagView, params);
		}
	}

	public View getViewByTag(Tag tag) {
		return findViewWithTag(tag);
	}
}
