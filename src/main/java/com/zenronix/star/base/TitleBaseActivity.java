/*
 * Base activity that frames the subclass view under a TitleHeaderBar with optional back, search,
 * more and share controls. onCreate inflates a fixed layout and shows or hides each header control
 * according to its enableDefault* hook, wiring a click handler for each control that is shown. It
 * then adds the view returned by initView to the content container. Back is on by default. Search,
 * more and share stay hidden unless a subclass overrides their hooks to return true, and the more
 * and share clicks call handlers that do nothing until overridden.
 */
package com.zenronix.star.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.fragment.SearchFragment;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.util.ScreenUtils;
import com.zenronix.star.util.SystemStatusManager;

public abstract class TitleBaseActivity extends MintsBaseActivity {

	protected TitleHeaderBar mTitleHeaderBar;
	private LinearLayout mContentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header and content lookups below depend on this layout being set first and on it
		// containing both ids.
		setContentView(R.layout.activity_base_titlebase_activtiy);

		mTitleHeaderBar = (TitleHeaderBar) findViewById(R.id.cube_mints_content_frame_title_header);
		mContentContainer = (LinearLayout) findViewById(R.id.cube_mints_content_frame_content);

		if (enableDefaultBack()) {
			mTitleHeaderBar.getLeftImageView().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// finish() follows onBackPressed, so the activity is asked to close
							// even if a subclass overrides onBackPressed and does not finish.
							onBackPressed();
							finish();
						}
					});
		} else {
			// GONE removes the left icon's space entirely, unlike the fragment bases, which hide
			// their left container with INVISIBLE.
			mTitleHeaderBar.getLeftImageView().setVisibility(View.GONE);
		}

		if (enableDefaultSeach()) {
			mTitleHeaderBar.getSearchImageView().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setSeachOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TitleBaseActivity.this,WithFragmentActivity.class);
					// The SearchFragment class object travels as a Serializable extra under the
					// "mClass" key.
					intent.putExtra("mClass", SearchFragment.class);
					startActivity(intent);
				}
			});
		} else {
			mTitleHeaderBar.getSearchImageView().setVisibility(View.GONE);
		}

		if (enableDefaultMoreOptions()) {
			mTitleHeaderBar.getMoreImageView().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setMoreOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doWithMoreOptionsClick();
						}

			});
		} else {
			mTitleHeaderBar.getMoreImageView().setVisibility(View.GONE);
		}

		if (enableDefaultShare()) {
			mTitleHeaderBar.getShareImageView().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setShareOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doWithShareOptionsClick();
						}
			});
		} else {
			mTitleHeaderBar.getShareImageView().setVisibility(View.GONE);
		}

		// initView runs only after every header control is configured, so a subclass may call
		// setHeaderTitle or setRightText from inside it.
		View view = initView();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		mContentContainer.addView(view);
	}

	/**
	 * Must not return null, because onCreate calls setLayoutParams on the result.
	 */
	protected abstract View initView();
	
	/**
	 * Called only when enableDefaultShare returns true; the default does nothing.
	 */
	protected  void doWithShareOptionsClick(){
		
	}
	/**
	 * Called only when enableDefaultMoreOptions returns true; the default does nothing.
	 */
	protected  void doWithMoreOptionsClick(){
		
	}
	protected boolean enableDefaultMoreOptions() {
		return false;
	}
	protected boolean enableDefaultSeach() {
		return false;
	}
	protected boolean enableDefaultShare(){
		return false;
	}

	protected boolean enableDefaultBack() {
		return true;
	}

	protected TitleHeaderBar getTitleHeaderBar() {
		return mTitleHeaderBar;
	}

	protected LinearLayout getContentContainer() {
		return mContentContainer;
	}

	/**
	 * The int overload sets a string resource on the title TextView directly, while the String
	 * overload goes through TitleHeaderBar.setTitle.
	 */
	protected void setHeaderTitle(int id) {
		mTitleHeaderBar.getTitleTextView().setText(id);
	}

	protected void setHeaderTitle(String title) {
		mTitleHeaderBar.setTitle(title);
	}

	/**
	 * Makes the right TextView visible on the first call; later calls only replace its text.
	 */
	protected void setRightText(String title) {
		TextView textView = mTitleHeaderBar.getRightTextView();
		if (textView.getVisibility() != View.VISIBLE) {
			textView.setVisibility(View.VISIBLE);
		}
		textView.setText(title);
	}
	/**
	 * Attaches the listener without changing visibility, so the text must also be shown through
	 * setRightText.
	 */
	protected void setRightTextListener(View.OnClickListener l) {

		mTitleHeaderBar.getRightTextView().setOnClickListener(l);
	}

	@TargetApi(11)
	private void setTranslucentStatus() {
		/**
		 * Build.VERSION_CODES.KITKAT = 19
		 */
		if (Build.VERSION.SDK_INT >= 19) {
			// Translucent status bar
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			SystemStatusManager tintManager = new SystemStatusManager(this);
			// 显示
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.system_status_bar_color));
			// 获取根布局
			View layoutAll = this.findViewById(R.id.ll_root);
			layoutAll.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
		}
	}
}
