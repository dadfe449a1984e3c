/*
 * Shows the friends list screen, which hosts a FriendsFragment in friends_layout and refreshes it
 * on every resume. The following and follower counts come from default SharedPreferences, and each
 * row opens IseeActivity. The search button filters friends by exact name or id, copying matches
 * from allFriends into friendList and then notifying the adapter. The alphabet side bar scrolls to
 * the first friend whose pinyin starts with the touched letter. It then shows that letter in an
 * overlay, which the handler hides 1500 ms later through a single reused HideHintTask.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.FrdData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.FriendsAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.m.homeMe.IseeActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.util.MySideBar;
import com.zenronix.star.util.SideBarListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendsListInfoActivity extends BaseActivity implements
		View.OnClickListener, SideBarListener {
	private EditText searchBox;
	private RelativeLayout followingRow, followerRow;
	Button searchButton;
	TextView followingCount, followerCount;
	TextView emptyFooter;
	private MySideBar sideBar;
	TextView letterHint;
	private LinearLayout titleBar;
	private TextView rightText, titleText;
	private Handler handler = new FriendsHandler(this);
	/**
	 * allFriends holds every friend. friendList is the list being displayed, which filterFriends
	 * rewrites in place.
	 */
	List allFriends = new ArrayList(), friendList;
	FriendsAdapter adapter;
	/**
	 * One shared instance, so removeCallbacks can cancel the pending hide before a new one is
	 * posted.
	 */
	private HideHintTask hideHintTask = new HideHintTask(this);
	FriendsFragment friendsFragment = new FriendsFragment(this);
	ApiCallback friendsCallback = new FriendsCallback(this);

	// Adds a "no friends yet" footer below the friends list
	static void showEmptyFooter(FriendsListInfoActivity activity) {
		activity.emptyFooter = new TextView(activity);
		activity.emptyFooter.setText("你还没有好友");
		activity.emptyFooter.setTextSize(14.0F);
		activity.emptyFooter.setGravity(Gravity.CENTER);
		activity.emptyFooter.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.friendsFragment.getListView().addFooterView(activity.emptyFooter);
		activity.friendsFragment.getListView().setFooterDividersEnabled(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_view);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		rightText = (TextView) findViewById(R.id.right_text);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText.setVisibility(View.GONE);
		titleText.setText(getString(R.string.title_about));
		titleBar.setOnClickListener(this);
		searchBox = (EditText) findViewById(R.id.search_box);
		searchButton = (Button) findViewById(R.id.search_button);
		searchBox.setHint("输入昵称、ID来搜索用户");
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		searchButton.setOnClickListener(this);
		followingCount = (TextView) findViewById(R.id.following_count);
		followerCount = (TextView) findViewById(R.id.follower_count);
		followingRow = (RelativeLayout) findViewById(R.id.following_row);
		followerRow = (RelativeLayout) findViewById(R.id.follower_row);
		// Each count is 0 when its preference key is missing.
		final int[] sss = { PreferenceManager
				.getDefaultSharedPreferences(FriendsListInfoActivity.this)
				.getInt("com.ixvodex.star.util.PreferenceCacheHelperIfollow", 0),
				PreferenceManager.getDefaultSharedPreferences(
						FriendsListInfoActivity.this).getInt(
						"com.ixvodex.star.util.PreferenceCacheHelperfollowme", 0), };
		followingCount.setText(sss[0] + "");
		followerCount.setText(sss[1] + "");
		followingRow.setOnClickListener(this);
		followerRow.setOnClickListener(this);
		sideBar = (MySideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterHint = (TextView) findViewById(R.id.letter_overlay);
		// The overlay stays hidden until a side-bar letter finds a match.
		letterHint.setVisibility(View.INVISIBLE);
		FragmentTransaction trasction = getSupportFragmentManager()
				.beginTransaction();
		trasction.replace(R.id.friends_layout, friendsFragment);
		trasction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume updates the list after returning from a screen opened here.
		friendsFragment.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar:
			finish();
			break;
		case R.id.search_button:
			filterFriends();
			break;
		case R.id.following_row:
			// 我关注的列表
			Intent followingListIntent = new Intent(
					FriendsListInfoActivity.this, IseeActivity.class);
			// Both rows open the same IseeActivity and differ only in the intent action, "1" here
			// and "2" below.
			followingListIntent.setAction("1");
			startActivity(followingListIntent);
			break;
		case R.id.follower_row:
			// 关注我的列表
			Intent followerListIntent = new Intent(
					FriendsListInfoActivity.this, IseeActivity.class);
			followerListIntent.setAction("2");
			startActivity(followerListIntent);
			break;
		default:
			break;
		}
	}

	private void filterFriends() {
		String ff = searchBox.getText().toString();
		List newList = new ArrayList();
		// Empty search text leaves the displayed list untouched. Matching is exact, so "Tom" does
		// not match "Tommy", and an id matches through its toString.
		if (!TextUtils.isEmpty(ff)) {
			if (allFriends != null && allFriends.size() > 0)
				for (int x = 0; x < allFriends.size(); x++) {
					if (((FrdData) allFriends.get(x)).getName().equals(ff)
							|| ((FrdData) allFriends.get(x)).getId()
									.toString().equals(ff))
						newList.add((FrdData) allFriends.get(x));
				}
			friendList.clear();
			friendList.addAll(newList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the first matching index as a string, or null if none matches. Pinyin is upper-cased
	 * with Locale.ROOT so that "zhang" matches "Z" regardless of device locale.
	 */
	private String findPositionByPinyin(String s) {
		String retValue = null;
		for (int x = 0; x < friendList.size(); x++) {
			String pinyin = ((FrdData) friendList.get(x)).getPinyin()
					.toUpperCase(Locale.ROOT);
			if (pinyin.startsWith(s)) {
				retValue = String.valueOf(x);
				break;
			}
		}
		return retValue;
	}

	@Override
	public final void onTouchingLetterChanged(String letter) {
		// Letters with no matching friend do nothing: no scroll and no overlay.
		if (findPositionByPinyin(letter) != null) {
			int position = Integer.valueOf(findPositionByPinyin(letter));
			friendsFragment.getListView().setSelection(position);
			letterHint.setText(letter);
			letterHint.setVisibility(View.VISIBLE);
			// Removing before posting restarts the 1500 ms timer, so rapid touches keep the
			// overlay until 1.5 s after the last one.
			handler.removeCallbacks(hideHintTask);
			handler.postDelayed(hideHintTask, 1500);
		}
	}
}
