/*
 * Builds an avatar view in code: a Fresco drawee rounded to a circle, with a default placeholder,
 * fills the frame, and a hidden 12 dp badge sits at its bottom right. The showUserData forms set
 * the picture from the photo url and show the badge only for a VIP; showImageEmpty resets both.
 */
package com.zenronix.star.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BaseUser;
import com.zenronix.star.R;

/**
 * A user's round avatar with a small VIP badge at its bottom right corner.
 */
public class UserImageView extends FrameLayout {
	private SimpleDraweeView mPicView;
	private ImageView mVipView;

	public UserImageView(Context context) {
		this(context, null);
	}

	public UserImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
				.setRoundingParams(RoundingParams.asCircle())
				.setPlaceholderImage(R.drawable.default_user_image)
				.build();
		mPicView = new SimpleDraweeView(context, hierarchy);
		addView(mPicView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mVipView = new ImageView(context);
		mVipView.setImageResource(R.drawable.widget_user_vip);
		mVipView.setVisibility(GONE);
		// 12 dp in pixels, truncated rather than rounded; at density 3 this is 36 px.
		int size = (int) (12 * getResources().getDisplayMetrics().density);
		addView(mVipView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void setVipIconSize(int size) {
		// These are the FrameLayout params given in the constructor, so the cast holds and the
		// gravity is kept; the size is in pixels.
		LayoutParams params = (LayoutParams) mVipView.getLayoutParams();
		params.width = size;
		params.height = size;
		mVipView.setLayoutParams(params);
	}

	public void showUserData(BaseUser user) {
		showPic(user.getPhoto());
		setVip(user.isVip());
	}

	public void showUserData(ArtWorkData artWorkData) {
		showPic(artWorkData.getPhoto());
		setVip(artWorkData.isVip());
	}

	/**
	 * An empty url shows the default avatar.
	 */
	public void showPic(String url) {
		mPicView.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
	}

	public void setVip(boolean isVip) {
		mVipView.setVisibility(isVip ? VISIBLE : GONE);
	}

	public void showImageEmpty() {
		// The cast picks the Uri overload; with no uri the drawee falls back to its placeholder.
		mPicView.setImageURI((Uri) null);
		setVip(false);
	}
}
