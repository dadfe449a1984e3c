/*
 * Fragment base that builds a TitleHeaderBar above subclass content, with the same back, search,
 * more and share hooks as the activity base plus a hook that hides the header. onCreateView
 * inflates the layout from getFrameLayoutId and applies each enableDefault* hook to its header
 * control. It then adds the view from createView to the content container. onResume sets the
 * header background to white on every resume.
 */
package com.zenronix.star.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.fragment.CubeFragment;
import com.zenronix.star.fragment.SearchFragment;
import com.zenronix.star.ui.WithFragmentActivity;

public abstract class TitleBaseFragment extends CubeFragment {

	protected TitleHeaderBar mTitleHeaderBar;
	protected LinearLayout mContentContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A null root means the frame's own root layout attributes are not applied against the
		// fragment's container.
		ViewGroup view = (ViewGroup) inflater.inflate(getFrameLayoutId(), null);
		LinearLayout contentContainer = (LinearLayout) view
				.findViewById(R.id.cube_mints_content_frame_content);

		mTitleHeaderBar = (TitleHeaderBar) view
				.findViewById(R.id.cube_mints_content_frame_title_header);

		 // Returning true hides the whole header bar, yet the button setup below still runs, so
		 // listeners stay attached to hidden controls.
		 if(enableDefaultTitle()){
			 mTitleHeaderBar.setVisibility(View.GONE);
		 }

		if (enableDefaultBack()) {
			// The left container is made VISIBLE explicitly; otherwise INVISIBLE keeps its space
			// so the title does not shift.
			mTitleHeaderBar.getLeftViewContainer().setVisibility(
					View.VISIBLE);
			mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only delegates to getContext().onBackPressed(); unlike the activity
							// base, no finish() follows.
							onBackPressed();
						}
					});
		} else {
			mTitleHeaderBar.getLeftViewContainer().setVisibility(
					View.INVISIBLE);
		}

		if (enableDefaultSeach()) {
			mTitleHeaderBar.getSearchImageView().setVisibility(View.VISIBLE);

			mTitleHeaderBar.setSeachOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),
									WithFragmentActivity.class);
							intent.putExtra(
									"mClass",
									SearchFragment.class);
							startActivity(intent);
						}
					});
		} else {
			mTitleHeaderBar.getSearchImageView().setVisibility(
					View.GONE);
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
			mTitleHeaderBar.getMoreImageView()
					.setVisibility(View.GONE);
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
			mTitleHeaderBar.getShareImageView()
					.setVisibility(View.GONE);
		}
		
		// Set before createView, so a subclass can use mContentContainer while building its view.
		mContentContainer = contentContainer;
		View contentView = createView(inflater, view, savedInstanceState);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		contentContainer.addView(contentView);

		return view;
	}

	/**
	 * Runs only when enableDefaultMoreOptions returns true. It is public here, so other classes
	 * can call it as well.
	 */
	public  void doWithMoreOptionsClick() {
		
	}
	protected boolean enableDefaultMoreOptions() {
		return false;
	}

	/**
	 * An override must supply a LinearLayout cube_mints_content_frame_content and a TitleHeaderBar
	 * cube_mints_content_frame_title_header.
	 */
	protected  int getFrameLayoutId() {
		return R.layout.cube_mints_base_content_frame_with_title_header;
	}

	protected boolean enableDefaultShare() {
		return false;
	}

	protected  void doWithShareOptionsClick() {
		
	}
	
	private void onBackPressed() {

		getContext().onBackPressed();
	}

	protected boolean enableDefaultBack() {
		return true;
	}
	protected boolean enableDefaultSeach() {
		return false;

	}
	protected boolean enableDefaultTitle() {
		return false;
	}
	/**
	 * Both overloads write the center title TextView directly; after setLeftTitle has hidden that
	 * view, they change text that is not shown.
	 */
	protected void setHeaderTitle(int id) {
		mTitleHeaderBar.getTitleTextView().setText(id);
	}

	protected void setHeaderTitle(String title) {
		mTitleHeaderBar.getTitleTextView().setText(title);
	}

	/**
	 * The first call swaps the centered title for the left text view by hiding the title. Later
	 * calls only replace the text, and nothing here shows the center title again.
	 */
	protected void setLeftTitle(String s) {
		TextView textTitle = mTitleHeaderBar.getLeftTextView();
		if (textTitle.getVisibility() != View.VISIBLE) {
			mTitleHeaderBar.getTitleTextView().setVisibility(View.GONE);
			textTitle.setVisibility(View.VISIBLE);
		}

		textTitle.setText(s);
	}

	protected void setRightText(String title) {
		TextView textView = mTitleHeaderBar.getRightTextView();
		if (textView.getVisibility() != View.VISIBLE) {
			textView.setVisibility(View.VISIBLE);
		}
		textView.setText(title);
	}

	protected void setRightTextListener(View.OnClickListener l) {
		mTitleHeaderBar.getRightTextView().setOnClickListener(l);
	}

	public TitleHeaderBar getTitleHeaderBar() {
		return mTitleHeaderBar;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so it overrides any header background a subclass set in createView
		// or earlier.
		mTitleHeaderBar.setBackgroundColor(getResources().getColor(R.color.white));
	}
}
