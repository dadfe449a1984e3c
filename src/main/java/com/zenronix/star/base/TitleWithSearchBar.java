/*
 * Custom header view that inflates its own layout into itself and exposes the back container,
 * center container, search button and search text field to its host. All three constructors chain
 * to the three-argument one, so inflation and view lookup happen once, whichever constructor is
 * used. setTitle fills the search field and remembers the text for getTitle. Typing in the field
 * does not change that remembered value.
 */
package com.zenronix.star.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenronix.star.R;
import com.zenronix.star.widget.ClearEditText;

public class TitleWithSearchBar extends RelativeLayout {

	private RelativeLayout mLeftViewContainer;
	private RelativeLayout mCenterViewContainer;
	private RelativeLayout mSeachViewContainer;
	private ImageView mLeftReturnImageView;
	private Button btn_search;

	private ClearEditText ev_search;

	/**
	 * Written only by setTitle, so it stays null until setTitle is first called.
	 */
	private String currentSearch;

	public TitleWithSearchBar(Context context) {
		// Passes null attributes and then a zero default style through the chain.
		this(context, null);
	}

	public TitleWithSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}



	public TitleWithSearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this as the parent adds the layout's children directly to this
		// RelativeLayout. Because getHeaderViewLayoutId is called from the constructor, a subclass
		// override runs before that subclass's own fields are initialized.
		LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);

		mLeftViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_left);
		mCenterViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_center);

		mLeftReturnImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
		mSeachViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_right_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		ev_search = (ClearEditText) findViewById(R.id.ev_search);

	}

	/**
	 * Sets both the field text and currentSearch; edits the user makes afterwards are not
	 * reflected in getTitle.
	 */
	public void setTitle(String title) {
		this.currentSearch = title;
		ev_search.setText(title);
	}

	public String getTitle() {
		return currentSearch;
	}
	
	
	protected int getHeaderViewLayoutId() {
		return R.layout.search_cube_mints_base_header_bar_title;
	}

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
	 * Replaces only the reference: the new button is not added to the layout. From then on
	 * getBtn_search and setSearchClickListener use the new button, while a listener set earlier
	 * stays on the old one.
	 */
	public void setBtn_search(Button btn_search) {
		this.btn_search = btn_search;
	}

	public ClearEditText getEv_search() {
		return ev_search;
	}

	public RelativeLayout getLeftViewContainer() {
		return mLeftViewContainer;
	}

	public RelativeLayout getCenterViewContainer() {
		return mCenterViewContainer;
	}

	public void setLeftOnClickListener(OnClickListener l) {
		mLeftViewContainer.setOnClickListener(l);
	}

	public void setCenterOnClickListener(OnClickListener l) {
		mCenterViewContainer.setOnClickListener(l);
	}

	/**
	 * Only a click on this button triggers a search.
	 */
	public void setSearchClickListener(OnClickListener l) {

		btn_search.setOnClickListener(l);
	}
}
