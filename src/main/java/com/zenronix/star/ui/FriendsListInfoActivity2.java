/*
 * Shows the user's friends in a list with a search box, a letter side bar and a brief letter
 * overlay. The list lives in the inner ContactsFragment, which onCreate puts into fl_contacts. It
 * shows the session's cached friends, or starts FriendsListTask with code 43 when none are cached,
 * and replies go to friendsCallback. Every resume asks for the friends again. Touching a side-bar
 * letter jumps to the first friend whose pinyin starts with that letter and shows the letter for
 * 1.5 seconds.
 */
package com.zenronix.star.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.FrdData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.FriendsAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.BaseListFragment;
import com.zenronix.star.task.FriendsListTask;
import com.zenronix.star.task.ProfileUpdateListener;
import com.zenronix.star.util.ArtLabelLoader;
import com.zenronix.star.util.MySideBar;
import com.zenronix.star.view.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendsListInfoActivity2 extends BaseActivity implements View.OnClickListener, MySideBar.SideBarListener{
	
    private LinearLayout backLayout;
	private EditText searchEditText;//搜索框
	MySideBar sideBar;
    TextView emptyView;
	private TextView letterOverlay;//字母
	FriendsAdapter friendsAdapter;
	/**
	 * friends is the list the adapter shows and findLetterIndex scans; when a cached list exists,
	 * it is that list itself.
	 */
	List<FrdData> friends;
	private Handler handler = new FriendsListHandler(this);
	
	List<FrdData> friendList = new ArrayList<FrdData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_info_activity2);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		backLayout = (LinearLayout) findViewById(R.id.btnBack);
		backLayout.setOnClickListener(this);
		
		KeyboardLayout mKeyboardLayoutView = (KeyboardLayout) findViewById(R.id.keyboardLayout);
		mKeyboardLayoutView.setOnkbdStateListener(new FriendsKeyboardListener(this));
		
		searchEditText = (EditText) findViewById(R.id.chat_search_bar_edittext);//搜索
		searchEditText.setHint("输入昵称、ID来搜索用户");
		searchEditText.addTextChangedListener(new FriendsSearchWatcher(this));

		ArtLabelLoader.init(this);
		sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterOverlay = (TextView)findViewById(R.id.tvLetter);
		letterOverlay.setVisibility(View.INVISIBLE);
		
		FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
    	fragmentTransaction.replace(R.id.fl_contacts, contactsFragment);
    	fragmentTransaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * A single shared instance, so removeCallbacks in onLetterChanged can cancel the pending hide.
	 */
	private HideLetterRunnable hideLetterTask = new HideLetterRunnable();
	
    final class ContactsFragment extends BaseListFragment {
        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {

            super.onViewCreated(view, savedInstanceState);
            // With a cached list, friends is that same object; with none, the adapter starts on an
            // empty list and loadFriends requests the data.
            friendList = session.getCache().getFriends();
            friends = new ArrayList<FrdData>();
            if (friendList != null) {
            	friends = friendList;
            }
            friendsAdapter = new FriendsAdapter(getActivity(), friends);
            listView.setTextFilterEnabled(true);
            listView.setAdapter(friendsAdapter);
            if (friendList == null) {
                loadFriends();
            }
            setRefreshEnabled(true);
            setLoadMoreEnabled(false);
            hideLoading();//设置隐藏loading界面
        }
        
        @Override
        public final void loadFriends() {
        	// The base class runs first, then a FriendsListTask with request code 43 reports to
        	// friendsCallback.
        	super.loadFriends();
            new FriendsListTask(friendsCallback, 43).executeTask();
        }
    }
    
    ContactsFragment contactsFragment = new ContactsFragment();

    @Override
    public final void onLetterChanged(String letter) {
        // Example: with pinyins anna, bob and ben and the letter B, the lookup returns 1, so row 1
        // is selected; a letter no friend matches leaves the list and overlay unchanged.
        if (findLetterIndex(letter) != null) {
            int position = Integer.valueOf(findLetterIndex(letter));
            contactsFragment.getContentListView().setSelection(position);
            letterOverlay.setText(letter);
            letterOverlay.setVisibility(View.VISIBLE);
            // Dropping the pending hide first means quick letter changes keep the overlay up until
            // 1.5 seconds after the last one.
            handler.removeCallbacks(hideLetterTask);
            handler.postDelayed(hideLetterTask, 1500);
        }
    }
    
    private String findLetterIndex(String str) {
		String index = null;
		for (int i = 0; i < friends.size(); i++) {
			// Uppercasing with Locale.ROOT keeps the match independent of the device language.
			// Every friend needs a non-null pinyin, and the first match wins, returned as a
			// decimal string.
			if (friends.get(i).getPinyin().toUpperCase(Locale.ROOT).startsWith(str)) {
				index = String.valueOf(i);
				break;
			}
		}
		return index;
	}

    // 没有好友时在列表底部显示提示
    static void showEmptyFooter(FriendsListInfoActivity2 activity) {
        // The footer is attached to the fragment's list view, so that view must already exist;
        // each call adds a new footer and replaces the emptyView reference.
        activity.emptyView = new TextView(activity);
        activity.emptyView.setText("你还没有好友");
        activity.emptyView.setTextSize(14.0F);
        activity.emptyView.setGravity(Gravity.CENTER);
        activity.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.contactsFragment.getContentListView().addFooterView(activity.emptyView);
        activity.contactsFragment.getContentListView().setFooterDividersEnabled(false);
    }
    
    private final class HideLetterRunnable implements Runnable {
        public final void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		int color = getResources().getColor(R.color.color_ff6600);
		findViewById(R.id.relativeLayoutHeader).setBackgroundColor(color);
		
		// Asked again on every resume, so coming back to the screen reloads the friends.
		contactsFragment.loadFriends();
	}

	ProfileUpdateListener  friendsCallback  = new FriendsListCallback(this);
	
}
