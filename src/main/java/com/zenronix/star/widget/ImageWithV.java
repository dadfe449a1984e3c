/*
 * Title bar built on FrameLayout: it inflates a layout holding left, center and search containers,
 * a left image, a search button and a clearable text field, and exposes them through getters and
 * click-listener setters. setTitle both fills the search field and stores the text, and getTitle
 * returns that stored copy rather than what the field currently holds.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenronix.star.R;

public class ImageWithV extends FrameLayout {

	private ImageView img_expert;
	private ImageView mLeftReturnImageView;
	private String currentSearch;
	private RelativeLayout mSeachViewContainer;
	private RelativeLayout mLeftViewContainer;
	private RelativeLayout mCenterViewContainer;
	private Button btn_search;
	private ClearEditText ev_search;
	private MySimpleDraweeView draweeView;

	public ImageWithV(Context context) {
		this(context, null);
	}

	public ImageWithV(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here. getLayoutId is called during construction, so a subclass
	 * override runs before the subclass's own fields are set. Its layout needs the same ids, or
	 * the lookups return null and the setters below fail.
	 */
	public ImageWithV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		mLeftViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_left);
		mCenterViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_center);
		mLeftReturnImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
		mSeachViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_right_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		ev_search = (ClearEditText) findViewById(R.id.ev_search);
	}

	public void setTitle(String text) {
		// Text the user types later is not copied back here, so getTitle can differ from the
		// field.
		currentSearch = text;
		ev_search.setText(text);
	}

	public String getTitle() {
		return currentSearch;
	}

	protected int getLayoutId() {
		return R.layout.search_cube_mints_base_header_bar_title;
	}

	/**
	 * 获取搜索栏视图容器
	 * 
	 * */
	public RelativeLayout getmSeachViewContainer() {
		return mSeachViewContainer;
	}

	public ImageView getLeftImageView() {
		return mLeftReturnImageView;
	}

	public Button getBtn_search() {
		return btn_search;
	}

	/**
	 * Only the reference changes; the inflated button stays in the layout, and
	 * setSearchClickListener then targets the new button.
	 */
	public void setBtn_search(Button btn_search) {
		this.btn_search = btn_search;
	}

	public ClearEditText getEv_search() {
		return ev_search;
	}

	/**
	 * 获取左侧返回按钮视图容器
	 */
	public RelativeLayout getLeftViewContainer() {
		return mLeftViewContainer;
	}

	/**
	 * 获取标题栏中间视图容器，一般标题栏中间内容可以是textview或者其他view
	 */
	public RelativeLayout getCenterViewContainer() {
		return mCenterViewContainer;
	}

	/**
	 * 设置左侧view的点击事件
	 */
	public void setLeftOnClickListener(OnClickListener l) {
		// The listener goes on the whole container, so its entire area is clickable, not just the
		// image.
		mLeftViewContainer.setOnClickListener(l);
	}

	/**
	 * 设置中间view的点击事件
	 */
	public void setCenterOnClickListener(OnClickListener l) {
		mCenterViewContainer.setOnClickListener(l);
	}

	public void setSearchClickListener(OnClickListener l) {
		btn_search.setOnClickListener(l);
	}

}
