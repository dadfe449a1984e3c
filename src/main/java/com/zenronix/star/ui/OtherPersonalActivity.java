/*
 * Shows another user's profile: a header with avatar, level icon, counts and a background sized
 * from the screen width sits above a RefreshListView of that user's feed, and a bottom bar offers
 * add-friend, follow and message actions. onCreate places an OtherPersonalFragment, built with
 * this activity, into R.id.content. initViews must run before initData, because initData uses the
 * views it binds. initData reads the "artData" extra, decides whether the profile is the logged-in
 * user's own and wires a FeedAdapter to the list. Server calls go through ApiTask with the shared
 * loadListener, and showContent or showLoadFailed switch between the list and the loading view.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.UserDetailData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.FeedAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.baseView.RefreshListView;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.task.LoginTask;
import com.zenronix.star.util.DisplayUtils;
import com.zenronix.star.util.FriendStore;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonalActivity extends BaseActivity implements View.OnClickListener{

	TextView titleView;
	TextView subtitleView;
	LinearLayout backButton;
	LinearLayout messageLayout;
	LinearLayout followLayout;
	LinearLayout addFriendLayout;
	RelativeLayout headerLayout;
	ImageView levelImage;
	ImageView backgroundImage;
	TextView nickNameView;
	TextView signatureView;
	ImageButton headPhotoButton;
	
	TextView fansCountView;
	TextView followCountView; 
	TextView workCountView;
	
	/**
	 * True only when the viewed user id equals the logged-in user id. initData settles it before
	 * building the FeedAdapter, which receives it.
	 */
	boolean isSelf = false;
	Integer userId;
	/**
	 * Not assigned in this class. While it is null, the message action uses artWork's photo
	 * instead.
	 */
	UserDetailData userDetail;
	ArtWorkData artWork;
	
	/**
	 * Created during field initialisation, before onCreate runs, and handed to the fragment
	 * manager in onCreate.
	 */
	OtherPersonalFragment fragment = new OtherPersonalFragment(this);
	
	RefreshListView listView;
	FeedAdapter adapter;
	List items;
	
	ImageView avatarView;
	
	LinearLayout bottomBarLayout;
	View coverView;
	View loadingView;
	
	private FriendStore friendStore;
	/**
	 * Paging state for feed loads: offset is the first item index sent in LimitParam.
	 * onActivityResult resets offset and page, then moves offset on by the page size of 10.
	 */
	int page = 1;
	int offset = 0;
	StarApp app;
	
	/**
	 * Passed to FeedAdapter as its last argument.
	 */
	String tag = "OtherPersonalActivity";

	/**
	 * Levels 2 to 9 get their own icon. Level 1 and any other value, such as 0, 10 or -1, fall
	 * through to the level 1 icon.
	 */
	static int getLevelIcon(int level){
		if(1 != level){
			if(2 == level){
				return R.drawable.popularity_level_2_icon;
			}
			if(3 == level){
				return R.drawable.popularity_level_3_icon;
			}
			if(4 == level){
				return R.drawable.popularity_level_4_icon;
			}
			if(5 == level){
				return R.drawable.popularity_level_5_icon;
			}
			if(6 == level){
				return R.drawable.popularity_level_6_icon;
			}
			if(7 == level){
				return R.drawable.popularity_level_7_icon;
			}
			if(8 == level){
				return R.drawable.popularity_level_8_icon;
			}
			if(9 == level){
				return R.drawable.popularity_level_9_icon;
			}
		}
		return R.drawable.popularity_level_1_icon;
	}

	/**
	 * Stops the spinner but leaves the loading view and cover visible with new text, and hides the
	 * list, so the text takes the list's place.
	 */
	void showLoadFailed(){
		DisplayUtils.stopLoading();
		loadingView.setVisibility(View.VISIBLE);
		coverView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		((TextView) loadingView.findViewById(R.id.loading_text_view)).setText("加载失败.");
	}

	/**
	 * Opposite of showLoadFailed: hides the loading view and shows the list, with the cover
	 * visible in both states.
	 */
	void showContent(){
		DisplayUtils.stopLoading();
		loadingView.setVisibility(View.GONE);
		coverView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Header views are looked up in the inflated other_personal_header, which is added as a list
	 * header, not in the activity layout. The method ends with the loading view showing, its
	 * spinner running and the list hidden, until showContent or showLoadFailed runs.
	 */
	void initViews(){
		backButton = (LinearLayout) findViewById(R.id.title_layout_back_button);
		titleView = (TextView) findViewById(R.id.title_layout_title);
		subtitleView = (TextView) findViewById(R.id.title_layout_right_text_view);
		subtitleView.setVisibility(View.GONE);
		listView = (RefreshListView) findViewById(R.id.refresh_listView);
		// initData sets the divider to 0 when the profile is one's own, so 18 applies only to
		// other users.
		listView.setDividerHeight(18);
		View header = LayoutInflater.from(this).inflate(R.layout.other_personal_header, null);
		listView.addHeaderView(header);
		headPhotoButton = (ImageButton) header.findViewById(R.id.head_photo);
		headPhotoButton.setOnClickListener(this);
		nickNameView = (TextView) header.findViewById(R.id.nick_name);
		levelImage = (ImageView) header.findViewById(R.id.level_image);
		signatureView = (TextView) header.findViewById(R.id.signature);
		avatarView = (ImageView) header.findViewById(R.id.avatar);
		workCountView = (TextView) header.findViewById(R.id.work_count);
		fansCountView = (TextView) header.findViewById(R.id.fans_count);
		followCountView = (TextView) header.findViewById(R.id.follow_count);
		coverView = findViewById(R.id.cover);
		backgroundImage = (ImageView) header.findViewById(R.id.background_image);
		// background and cover take 4/9 of the screen width in height
		ViewGroup.LayoutParams backgroundParams = backgroundImage.getLayoutParams();
		backgroundParams.height = screenWidth * 4 / 9;
		backgroundImage.setLayoutParams(backgroundParams);
		ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
		coverParams.height = screenWidth * 4 / 9;
		coverView.setLayoutParams(coverParams);
		headerLayout = (RelativeLayout) header.findViewById(R.id.header_layout);
		ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
		// Header height is the background height plus the info layout's fixed height. On a 1080 px
		// wide screen the background is 1080*4/9 = 480 px, so a 200 px info layout gives 680.
		// Integer division truncates, so 1000 px gives 444.
		headerParams.height = screenWidth * 4 / 9 + header.findViewById(R.id.header_info_layout).getLayoutParams().height;
		headerLayout.setLayoutParams(headerParams);
		loadingView = findViewById(R.id.loading);
		((TextView) loadingView.findViewById(R.id.loading_text_view)).setText("正在加载中...");
		loadingView.setVisibility(View.VISIBLE);
		DisplayUtils.startLoading((ImageView) findViewById(R.id.loading_icon));
		listView.setVisibility(View.GONE);
		bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
		addFriendLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout_add_friend);
		addFriendLayout.setOnClickListener(this);
		followLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout_follow);
		followLayout.setOnClickListener(this);
		messageLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout_message);
	}

	/**
	 * Uses backButton, titleView, listView and bottomBarLayout, so initViews must already have
	 * run. If the "artData" extra is missing, artWork is null and the next line throws
	 * NullPointerException.
	 */
	void initData(){
		backButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		artWork = (ArtWorkData) getIntent().getSerializableExtra("artData");
		userId = artWork.getUserId();
		Integer loginUserId = UserInfoUtils.getLoginUserId(app);
		// Ids are compared by intValue because == on two Integer objects compares references. A
		// null on either side counts as another user's profile.
		if(userId != null && loginUserId != null && userId.intValue() == loginUserId.intValue()){
			titleView.setText("我");
			isSelf = true;
			listView.setDividerHeight(0);
			bottomBarLayout.setVisibility(View.GONE);
		}else{
			titleView.setText(artWork.getUserName());
		}
		items = new ArrayList();
		// The adapter gets the shared loadListener, the bottom bar and isSelf. The list also sends
		// its scroll events to the adapter.
		adapter = new FeedAdapter(items, this, loadListener, Integer.valueOf(3), bottomBarLayout,
				isSelf, new Integer(-100000), tag);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_other_personal);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		  
	    // app and friendStore are only set here, so initData and onClick depend on onCreate having
	    // run.
	    app = StarApp.getInstance();
	    friendStore = FriendStore.getInstance(app);
	    FragmentManager manager=getSupportFragmentManager(); 
	    FragmentTransaction fragmentTransaction = manager.beginTransaction();
	    fragmentTransaction.replace(R.id.content, fragment);
	    fragmentTransaction.commit();
	}
	
	/**
	 * One callback, built with this activity, receives the results of every ApiTask started here
	 * and is also handed to the adapter.
	 */
	ApiCallback loadListener = new OtherPersonalLoadListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK and an "ArtWorkData" extra reloads. The reload
		// restarts at offset 0 and page 1, asks for 10 items of the viewed user, then sets offset
		// to 10 for the next page.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				if(data != null && data.getExtras().containsKey("ArtWorkData")){
					LimitParam limitParam = new LimitParam();
					offset = 0;
					limitParam.setFirst(offset);
					limitParam.setLimit(10);
					limitParam.setId(artWork.getUserId());
					page=1;
			        new ApiTask(loadListener, 28, limitParam).execute(new Void[0]);
					offset += 10;
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bottom_menu_layout_add_friend:
			// Add-friend and follow both need a logged-in app. Otherwise the login screen opens
			// and no request is sent.
			if (!app.isLogin()) {
				intent = new Intent(this, LoginAcitvity.class);
				this.startActivity(intent);
			} else {
				new ApiTask(loadListener, 44,
						userId).execute(new Void[0]);
			}
			break;
		case R.id.bottom_menu_layout_follow:
			if (!app.isLogin()) {
				intent = new Intent(this, LoginAcitvity.class);
				this.startActivity(intent);
			} else {
				new ApiTask(loadListener, 40, userId)
						.execute(new Void[0]);
			}
			break;
		case R.id.bottom_menu_layout_message:
			// The viewed user is appended to the stored friend list, if not already there, and
			// saved before chat opens. userDetail's photo is used first when it is loaded, with
			// artWork's photo as the fallback.
			if (app.isChatLogin()) {
				ArrayList<FrdData> friends = friendStore.getFriends();
				boolean known = false;
				// Both ids go through String.valueOf, so the match is made on their text forms.
				for (FrdData f : friends) {
					if (String.valueOf(f.getId()).equals(String.valueOf(artWork.getUserId()))) {
						known = true;
						break;
					}
				}
				// Id and name always come from artWork, whether or not userDetail has loaded.
				FrdData frdData = new FrdData();
				frdData.setId(artWork.getUserId());
				frdData.setName(artWork.getUserName());
				if(userDetail != null && userDetail.getPhoto()!= null){
					frdData.setPhoto(userDetail.getPhoto());
				}else{
					frdData.setPhoto(artWork.getPhoto());
				}
				if (!known) {
					friends.add(frdData);
					friendStore.setFriends(friends);
					friendStore.save();
				}

				Intent intentChat = new Intent(OtherPersonalActivity.this,
						ChatActivity.class);
				intentChat.putExtra("chatType", 1);
				// The id is sent as a string by concatenating it with an empty string.
				intentChat.putExtra("userId", artWork.getUserId() + "");
				intentChat.putExtra("userNickName", artWork.getUserName());
				startActivity(intentChat);
			} else {
				// Without a chat login a LoginTask runs instead, and this click does not open
				// chat.
				new LoginTask(OtherPersonalActivity.this).execute(new Void[0]);
			}

			break;
		case R.id.head_photo:
			// The large image opens only for a non-empty photo string, and the whole userDetail
			// object is passed to it.
			if(!StringUtils.isEmpty(userDetail.getPhoto())){
				 Intent bigHeadImage = new Intent(OtherPersonalActivity.this, ShowBigHeadImageActivity.class);
		    		bigHeadImage.putExtra("extra_big_head_image", userDetail);
		    		OtherPersonalActivity.this.startActivity(bigHeadImage);
			}
			break;
		case R.id.title_layout_back_button:
			finish();
			break;
		}
	}

}
