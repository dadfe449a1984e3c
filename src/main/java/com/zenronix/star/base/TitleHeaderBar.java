package com.zenronix.star.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;

/**
 * The title bar of TitleBaseActivity and TitleBaseFragment: a back button (or a left text) on the
 * left, the title in the centre, and search, more and share buttons and a text on the right.
 * Only the back button and the title show at first; the screens turn the others on.
 */
public class TitleHeaderBar extends RelativeLayout {

	private RelativeLayout mLeftViewContainer;
	private RelativeLayout mCenterViewContainer;
	private LinearLayout mRightViewContainer;
	private ImageView mLeftImageView;
	private TextView mLeftTextView;
	private TextView mTitleTextView;
	private ImageView mSearchImageView;
	private ImageView mMoreImageView;
	private ImageView mShareImageView;
	private TextView mRightTextView;

	public TitleHeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cube_mints_base_header_bar_title, this);
		mLeftViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_left);
		mCenterViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_center);
		mRightViewContainer = (LinearLayout) findViewById(R.id.ly_title_bar_right);
		mLeftImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
		mLeftTextView = (TextView) findViewById(R.id.tv_title_bar_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
		mSearchImageView = (ImageView) findViewById(R.id.iv_title_bar_search);
		mMoreImageView = (ImageView) findViewById(R.id.iv_title_bar_more);
		mShareImageView = (ImageView) findViewById(R.id.iv_title_bar_share);
		mRightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
	}

	public RelativeLayout getLeftViewContainer() {
		return mLeftViewContainer;
	}

	public RelativeLayout getCenterViewContainer() {
		return mCenterViewContainer;
	}

	public LinearLayout getRightViewContainer() {
		return mRightViewContainer;
	}

	public ImageView getLeftImageView() {
		return mLeftImageView;
	}

	public TextView getLeftTextView() {
		return mLeftTextView;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public ImageView getSearchImageView() {
		return mSearchImageView;
	}

	public ImageView getMoreImageView() {
		return mMoreImageView;
	}

	public ImageView getShareImageView() {
		return mShareImageView;
	}

	public TextView getRightTextView() {
		return mRightTextView;
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setRightViewTitle(String title) {
		mRightTextView.setText(title);
	}

	/**
	 * The whole left part (back button or left text) reacts to the tap.
	 */
	public void setLeftOnClickListener(View.OnClickListener l) {
		mLeftViewContainer.setOnClickListener(l);
	}

	public void setSeachOnClickListener(View.OnClickListener l) {
		mSearchImageView.setOnClickListener(l);
	}

	public void setMoreOnClickListener(View.OnClickListener l) {
		mMoreImageView.setOnClickListener(l);
	}

	public void setShareOnClickListener(View.OnClickListener l) {
		mShareImageView.setOnClickListener(l);
	}
}
