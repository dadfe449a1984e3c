/*
 * Shows another user's profile and the works they have posted, in a pull-to-refresh list. onCreate
 * only swaps in the inner OtherProfileFragment. When that fragment's view is created, it builds
 * the list header (a two-page pager with a dot indicator), wires the title bar and the bottom bar,
 * and reads whose profile to show from the "artData" extra. Refresh and load-more send paged
 * FriendsListTask requests through requestCallback, with offset and pageType as shared state.
 * updateHeader, showListView and hideListView are the entry points for filling the header and
 * showing or hiding the list, and updateHeader needs the fragments list built in onViewCreated
 * first.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.FrdDetailData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.ArtWorkAdapter;
import com.zenronix.star.adapter.ProfilePagerAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.baseView.RefreshListView;
import com.zenronix.star.chat.ChatActivity;
import com.zenronix.star.fragment.ProfileHeaderFragment;
import com.zenronix.star.fragment.ProfileInfoFragment;
import com.zenronix.star.fragment.RefreshListFragment;
import com.zenronix.star.net.FriendsListTask;
import com.zenronix.star.net.ProfileUpdateListener;
import com.zenronix.star.util.ArtLabelLoader;
import com.zenronix.star.util.DialogUtil;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.ToastUtil;
import com.zenronix.star.util.UserHolder;
import com.zenronix.star.util.UserManager;
import com.zenronix.star.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonalActivity2 extends BaseActivity  implements ViewPager.OnPageChangeListener,View.OnClickListener{

	public static String TAG = "OtherPersonalActivity2";

	ArtWorkAdapter adapter;
	List<ArtWorkData> artWorks;

	private RelativeLayout headerLayout;
	TextView focusNum;
	TextView fansNum;
	TextView titleView;
	TextView opusNum;
	LinearLayout attentionLayout;
	private LinearLayout chatLayout;
	private LinearLayout attentionChatLayout;
	
	/**
	 * Never changed in this class, so the adapter receives false at construction; a primitive is
	 * passed by value, so later writes would not reach it.
	 */
	private boolean dataLoaded = false;
	
	FrdDetailData frdDetail;
	private UserData user = null;
	private StarApp app;
	
	RefreshListView listView;
	LinearLayout cancelAttentionLayout;
	private List<Fragment> fragments = null;
	/**
	 * Copied from the artwork owner in onViewCreated and sent with the follow and unfollow
	 * requests; it is null until that view exists.
	 */
	private Integer userId;
	private UserManager userManager;
	OtherProfileFragment profileFragment = new OtherProfileFragment();
	ProfileUpdateListener requestCallback = new OtherPersonalRequestCallback(this);
	
	
	/**
	 * Set to 1 before each first-page request and to 2 before each load-more request.
	 */
	int pageType = 1;
	/**
	 * Start index of the next page; each request adds 10 right after it is sent, so a refresh
	 * leaves 10 and one load-more then leaves 20.
	 */
	private int offset = 0;
	
	private ArtWorkData artWork;
	
	/**
	 * Being a non-static inner class, it reads and assigns the activity's fields directly instead
	 * of holding copies.
	 */
	final class OtherProfileFragment extends RefreshListFragment {

		private Context context;

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// A support Fragment has no findViewById of its own, so this resolves to the enclosing
			// activity's lookup against the activity's layout.
			listView = (RefreshListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
			listView.setDividerHeight(18);
			// Index 0 must stay the header fragment and index 1 the info fragment, because
			// updateHeader casts by position.
			fragments = new ArrayList();
			fragments.add(new ProfileHeaderFragment());
			fragments.add(new ProfileInfoFragment());

			RelativeLayout layout = (RelativeLayout)View.inflate(OtherPersonalActivity2.this, R.layout.other_personal_header2, null);
			final RelativeLayout rlContainer = (RelativeLayout) layout.findViewById(R.id.rl_header);
			SimpleDraweeView imageView = (SimpleDraweeView) rlContainer.findViewById(R.id.iv_bg);
			String url = "res:// /2130837549";
			imageView.setImageURI(Uri.parse(url));

			RelativeLayout infoContainer = (RelativeLayout) layout.findViewById(R.id.rl_personal_info);
			ViewPager pager = (ViewPager) layout.findViewById(R.id.vp);
			pager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), fragments));
			
			// The header is added before setAdapter further down; older ListView versions reject
			// addHeaderView once an adapter is set.
			listView.addHeaderView(layout);
			// Two dots, one for each pager page, pinned to the bottom centre of the info
			// container; onPageSelected moves the selection.
			indicator = new IndicatorView(StarApp.getInstance().getBaseContext());
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 20, 5);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			indicator.setIndicatorDrawable(StarApp.getInstance().getBaseContext().getResources().getDrawable(R.drawable.indicator));
			indicator.setCount(2);
			indicator.setSelection(0);
			indicator.setLayoutParams(params);
			indicator.setInterval(15);
			pager.setOnPageChangeListener(OtherPersonalActivity2.this);
			opusNum = (TextView) layout.findViewById(R.id.tv_opus);
			focusNum = (TextView) layout.findViewById(R.id.tv_focus_num);
			fansNum = (TextView) layout.findViewById(R.id.tv_fans_num);

			infoContainer.addView(indicator);
			
			headerLayout = (RelativeLayout)findViewById(R.id.relativeLayoutHeader);
			// The title bar starts fully transparent, and its title text also has alpha 0;
			// headerLayout is then handed to the adapter in bindListView.
			headerLayout.getBackground().setAlpha(0);
			
			headerLayout.findViewById(R.id.btnBack).setOnClickListener(OtherPersonalActivity2.this);
			titleView = (TextView)headerLayout.findViewById(R.id.main_title);
			titleView.setTextColor(Color.argb(0x00, 0xff, 0xff, 0xff));
			headerLayout.findViewById(R.id.main_right_title).setVisibility(View.GONE);

			// Kept hidden until showListView is called.
			listView.setVisibility(View.GONE);
			

			//底部栏
			attentionChatLayout = (LinearLayout)findViewById(R.id.ll_attention_chat);
			
			attentionLayout = (LinearLayout)findViewById(R.id.tv_attention);
			attentionLayout.setOnClickListener(OtherPersonalActivity2.this);
			cancelAttentionLayout = (LinearLayout)findViewById(R.id.tv_cancel_attention);
			cancelAttentionLayout.setOnClickListener(OtherPersonalActivity2.this);
			
			chatLayout = (LinearLayout)findViewById(R.id.tv_chat);
			chatLayout.setOnClickListener(OtherPersonalActivity2.this);
			
			Intent intent = getIntent();
			artWork = (ArtWorkData) intent.getSerializableExtra("artData");
			// The "artData" extra must be present; its owner id decides whose works are requested
			// and who receives follow or chat actions.
			userId = artWork.getUserId();
			artWorks = new ArrayList<ArtWorkData>();
			adapter = new ArtWorkAdapter(artWorks, OtherPersonalActivity2.this ,requestCallback ,3, attentionChatLayout, dataLoaded ,TAG);
			listView.setAdapter(adapter);
			adapter.bindListView(listView, headerLayout);
			// The adapter also serves as the list's scroll listener, alongside its bindListView
			// link to the header.
			listView.setOnScrollListener(adapter);

			context = getActivity();
			setPullRefreshEnabled(true);
			setPullLoadEnabled(true);
			startRefresh();
		}

		@Override
		public void onRefresh() {
			super.onRefresh();
			// Resets the adapter's load state before the list is fetched again from the start.
			adapter.resetLoad();
			LimitParam limitParam = new LimitParam();
			// Starts again from zero: the request asks for items 0 to 9 (first=0, limit=10), and
			// offset then becomes 10.
			offset = 0;
			limitParam.setFirst(offset);
			limitParam.setLimit(10);
			limitParam.setId(artWork.getUserId());
			pageType = 1;
			FriendsListTask task = new FriendsListTask(requestCallback, 68, limitParam);
			task.executeTask(new Void[0]);
			offset += 10;
		}

		@Override
		public void onLoadMore() {
			super.onLoadMore();
			LimitParam limitParam = new LimitParam();
			limitParam.setFirst(offset);
			limitParam.setLimit(10);
			limitParam.setId(artWork.getUserId());
			// Uses the current offset, so after a refresh this asks for first=10, and offset then
			// moves to 20; the offset advances when the request is sent, not when it returns.
			pageType = 2;
			FriendsListTask task = new FriendsListTask(requestCallback, 68, limitParam);
			task.executeTask(new Void[0]);
			offset += 10;
		}

		@Override
		public void onPause() {
			// Load state is reset on pause and resumed on resume, so it follows the fragment's
			// visibility.
			adapter.resetLoad();
			super.onPause();
		}

		@Override
		public void onResume() {
			adapter.resumeLoad();
			super.onResume();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		public OtherProfileFragment() {
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_personal2);

		// A translucent pixel format for the window.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		app = StarApp.getInstance();
		userManager = UserManager.getInstance(app);
		
		//个人信息
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// All view wiring waits for the fragment's onViewCreated, so fields such as listView,
		// artWork and fragments are null until then.
		transaction.replace(R.id.layout_content, profileFragment);
		transaction.commit();

	}
	
	/**
     * 更新头部
     */
    protected final void updateHeader(FrdDetailData detail) {
        ((ProfileHeaderFragment) fragments.get(0)).setHeader(detail.getPhoto(),detail.getName(), detail.getLevel());
        // Joins sex, age and astrology into one line, for example sex "男", age 20 and a sign give
        // "男 20岁  " followed by the sign.
        String mSexAstrolog = detail.getSex() + " " + detail.getAge() + "岁  " + detail.getAstrology();
        String mId = "ID: " + detail.getId();
        ((ProfileInfoFragment) fragments.get(1)).setInfo(mSexAstrolog, mId);
    }

	/**
	 * Both this and showListView close the loading dialog first; they differ only in the list's
	 * visibility.
	 */
	void hideListView() {
		DialogUtil.dismissLoading();
		listView.setVisibility(View.GONE);
	}

	void showListView() {
		DialogUtil.dismissLoading();
		listView.setVisibility(View.VISIBLE);
	}
    
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.head_img:
			// Opens the full-size avatar only when the detail carries a non-empty photo string.
			if(!StringUtils.isEmpty(frdDetail.getPhoto())){
				Intent intent1 = new Intent(OtherPersonalActivity2.this, ShowBigHeadImageActivity.class);
				intent1.putExtra("extra_big_head_image", frdDetail);
				startActivity(intent1);
			}
			break;
		case R.id.tv_attention:
			// Follow and unfollow send the request only when logged in; otherwise the user is sent
			// to the login screen and nothing is queued.
			if(app.isLoggedIn()){
				FriendsListTask addCarenTask = new FriendsListTask(requestCallback, 44, userId);
				addCarenTask.executeTask(new Void[0]);
			} else {
				Intent intent = new Intent(OtherPersonalActivity2.this, LoginAcitvity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_cancel_attention:
			if(app.isLoggedIn()){
				FriendsListTask addCarenTask = new FriendsListTask(requestCallback, 40, userId);
				addCarenTask.executeTask(new Void[0]);
			} else {
				Intent intent = new Intent(OtherPersonalActivity2.this, LoginAcitvity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_chat:
			// Compares the current user's id with the artwork owner, so users cannot open a chat
			// with themselves.
			if (UserHolder.user.getId().intValue() != artWork.getUserId()) {
				if (app.isLoginValid()) {
					user = ArtLabelLoader.loadCurrentUser(OtherPersonalActivity2.this);
					// Chat needs the current user's name and sex to be filled in; otherwise a
					// toast is shown and nothing else happens.
					if (StringUtils.isEmpty(user.getName()) || StringUtils.isEmpty(user.getSex())) {
						Toast.makeText(OtherPersonalActivity2.this, "请完善个人信息", Toast.LENGTH_SHORT).show();
						return;
					}

					// Appends the other user to the locally stored friends list and commits it
					// before the chat opens; no existing entry is looked for, so each tap adds
					// another copy.
					ArrayList<FrdData> frdData = userManager.loadFriends();
					FrdData frd = new FrdData();
					frd.setId(artWork.getUserId());
					frd.setName(artWork.getUserName());
					// Prefers the profile detail's photo and falls back to the artwork's photo
					// when it is null.
					if(frdDetail.getPhoto()!=null){
						frd.setPhoto(frdDetail.getPhoto());
					} else {
						frd.setPhoto(artWork.getPhoto());
					}
	
					frdData.add(frd);
					userManager.saveFriends(frdData);
					userManager.commitFriends();
	
					Intent tentent = new Intent(OtherPersonalActivity2.this, ChatActivity.class);
					tentent.putExtra("chatType", 1);
					// The user id is passed as a String, made by concatenating it with an empty
					// string.
					tentent.putExtra("userId", artWork.getUserId()+"");
					tentent.putExtra("userNickName", artWork.getUserName());
					startActivity(tentent);
				} else {
					Intent intent = new Intent(OtherPersonalActivity2.this, LoginAcitvity.class);
					startActivity(intent);
				}
			} else {
				ToastUtil.showSelfChatTip();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (intent != null) {
					// A result carrying "ArtWorkData" reloads the first page as onRefresh does,
					// but the adapter's load state is not reset.
					if (intent.getExtras().containsKey("ArtWorkData")) {
						LimitParam limitParam = new LimitParam();
						offset = 0;
						limitParam.setFirst(offset);
						limitParam.setLimit(10);
						limitParam.setId(artWork.getUserId());
						pageType = 1;
						FriendsListTask task = new FriendsListTask(requestCallback, 68, limitParam);
						task.executeTask(new Void[0]);
						offset += 10;
					}
				}
				break;
			}

		}
	}

	private IndicatorView indicator;

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	  
	  
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot indicator in step with the pager page that the user swiped to.
		indicator.setSelection(arg0);
	}
	
}
