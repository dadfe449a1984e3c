/*
 * Shows a gift total and the avatars of up to three givers, followed by a more icon. Each
 * constructor inflates the layout into the view itself. showData fills it from server data and
 * hides it when the count is null or zero. updateData adds to that count and puts the new giver
 * first, so both methods share mCount and mUserLists.
 */
package com.zenronix.star.m.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtGiftGodCommData;
import com.ixvodex.star.results.BaseUser;
import com.zenronix.star.R;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏星球礼物显示界面
 * 当礼物数量为0的时候，隐藏该布局
 */
public class UserWorkDetailGiftInfoLayout extends FrameLayout {

	private TextView tv_giftNums;
	private LinearLayout ll_users;
	private Context mContext;
	/**
	 * Mirrors the displayed total; 0 means the view is hidden.
	 */
	private int mCount;
	private List<BaseUser> mUserLists;
	
	public UserWorkDetailGiftInfoLayout(Context context) {
		super(context);
		init();
	}
	public UserWorkDetailGiftInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public UserWorkDetailGiftInfoLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public UserWorkDetailGiftInfoLayout(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
		super(context, attrs,defStyleAttr,defStyleRes);
		init();
	}
	
	private void init() {
		mContext = getContext();
		// Passing this as the parent attaches the layout's children directly to this view.
		View rootView = View.inflate(mContext, R.layout.view_userwork_detail_giftinfo_layout, this);
		tv_giftNums = (TextView) rootView.findViewById(R.id.tv_giftNums);
		ll_users = (LinearLayout) rootView.findViewById(R.id.ll_users);
	}
	
	//显示礼物总数和赠送用户，没有礼物时隐藏
	public void showData(ArtGiftGodCommData artGiftGodCommData) {
		Integer count = artGiftGodCommData.getCount();
		// A null or zero count hides the view and resets mCount to 0, so the next updateData shows
		// it again. A null user list leaves the avatar row as it was.
		if (count!=null&&count!=0) {
			mCount = count;
			setVisibility(View.VISIBLE);
			tv_giftNums.setText(String.valueOf(mCount));
			mUserLists = artGiftGodCommData.getUserLi();
			if (mUserLists!=null) {
				showUserPic();
			}
		}else {
			mCount = 0;
			setVisibility(View.GONE);
		}
	}
	
	//赠送礼物成功之后,更新界面
	//gift_num,赠送了几份该礼物，总礼物数量增加 gift_num
	public void updateData(BaseUser userData,int gift_num) {
		// A null user changes nothing, not even the count. Example: count 5 and gift_num 2 shows
		// 7, with the new giver's avatar first.
		if (userData!=null) {
			if (mCount==0) {
				setVisibility(View.VISIBLE);
			}
			mCount +=gift_num;
			tv_giftNums.setText(String.valueOf(mCount));
			if (mUserLists == null) {
				mUserLists = new ArrayList<BaseUser>(3);
			}
			mUserLists.add(0,userData);
			showUserPic();
		}
	}
	
	private void showUserPic() {
		ll_users.removeAllViews();
		// Rebuilds the row from the first three users at most, each 26 dp with a 3 dp left margin.
		// The more icon is always added, even for an empty list.
		for (int i = 0 ; i <mUserLists.size() && i < 3; i++) {
			BaseUser userdata  = mUserLists.get(i);
			UserImageView userImage = new UserImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(26), UIUtils.dip2px(26));
			layoutParams.setMargins(UIUtils.dip2px(3), 0, 0, 0);
			userImage.setVipIconSize(UIUtils.dip2px(8));
			userImage.setLayoutParams(layoutParams);
			userImage.showUserData(userdata);
			ll_users.addView(userImage);
		}
		ImageView iv_more = new ImageView(mContext);
		iv_more.setImageResource(R.drawable.icon_more_gift);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(8), UIUtils.dip2px(13));
		layoutParams.leftMargin  = UIUtils.dip2px(6);
		layoutParams.rightMargin = UIUtils.dip2px(3);
		ll_users.addView(iv_more, layoutParams);
	}
}
