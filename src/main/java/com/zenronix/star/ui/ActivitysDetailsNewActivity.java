/*
 * Shows a topic, received as the serializable intent extra bannerData, with two tabs in the title
 * bar: one for activities and one for details. Each tab is backed by a fragment stacked in the
 * same container, and the tabs switch by hide and show rather than replace. On every switch,
 * activitysSelected, the tab selection, the indicators and shareUrl are kept in step, and
 * shareTopic later reads shareUrl. A bottom button starts a recording screen for the topic after
 * network, login and profile checks.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBarActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.model.MediaItem;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ShareHelper;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.UserUtils;

import java.util.List;

public class ActivitysDetailsNewActivity extends TitleBarActivity implements View.OnClickListener{
	private TextView  activitysTab, detailsTab;
	private View activitysIndicator,
			detailsIndicator;
	private DetailsFragment detailsFragment;
	private ActivitysFragment activitysFragment;
	private boolean activitysSelected;
	private LinearLayout beginGameButton;
	private ActivitysDetailsNewActivity self;
	private UserData currentUser = null;
	private TopicData topic;
	private String shareUrl = null;
	private FrameLayout contentContainer;
	private TitleHeaderBar titleBar;
	
	
	/**
	 * Builds both the custom title header and the content, and returns the content view to the
	 * base activity. The tab header replaces whatever the title bar's center container held.
	 */
	@Override
	protected final View createContentView() {
		/** 自定义标题栏*/
		titleBar= titleHeaderBar;
		RelativeLayout ctv = titleBar.getCenterViewContainer();
		
		View headerView = View.inflate(this, R.layout.activitys_detail_header, null);
		activitysTab = (TextView) headerView.findViewById(R.id.tv_activitys);
		detailsTab = (TextView) headerView.findViewById(R.id.tv_details);
		activitysIndicator = headerView.findViewById(R.id.v_activitys);
		detailsIndicator = headerView.findViewById(R.id.v_details);
		headerView.findViewById(R.id.rl_activitys).setOnClickListener(this);
		headerView.findViewById(R.id.rl_details).setOnClickListener(this);
		
		ctv.removeAllViews();
		ctv.addView(headerView);
		
		/** 内容*/
		View contentView = View.inflate(this, R.layout.activitys_detail_content, null);
		contentContainer=(FrameLayout) contentView.findViewById(R.id.fl_content);
		beginGameButton=(LinearLayout) contentView.findViewById(R.id.ll_begin_game);
		beginGameButton.setOnClickListener(this);
		self=this;
		/*** 获取topic */
		topic=(TopicData) getIntent().getSerializableExtra("bannerData");
		// A null status keeps the button visible; only a non-null status other than 1 hides it.
		if (topic.getStatus() != null && topic.getStatus() != 1) { // 未开赛
			beginGameButton.setVisibility(View.GONE);
		}
		/*** 如果是旧的话activity就不用再次加载了*/
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments!=null && !fragments.isEmpty()) {
			Fragment fragment = fragments.get(0);
			if (fragment!=null) {
				String tag = fragment.getTag();
				if ("FLG_FRAGMENTONE".equals(tag)) {
					activitysFragment=(ActivitysFragment) fragment;
					detailsFragment=(DetailsFragment) fragments.get(1);
				} else if ("FLG_FRAGMENTTWO".equals(tag)) {
					activitysFragment=(ActivitysFragment) fragments.get(1);
					detailsFragment=(DetailsFragment) fragment;
				}
				FragmentTransaction hideAndShow = getSupportFragmentManager().beginTransaction();
				// The restored pair is forced back to the activities tab, which matches the
				// selection state set below.
				hideAndShow.hide(detailsFragment).show(activitysFragment).commit();
			}
		} else {
			/** 活动 and  详情*/	
			activitysFragment = new ActivitysFragment();
			detailsFragment = new DetailsFragment();
			getSupportFragmentManager().beginTransaction()
			.add(R.id.fl_content,activitysFragment,"FLG_FRAGMENTONE")
			.add(R.id.fl_content, detailsFragment,"FLG_FRAGMENTTWO").hide(detailsFragment)
			.show(activitysFragment).commit();
		}
		// Both paths end with the activities tab selected, so the flag, the tab states, the
		// indicators and shareUrl all start from the activities side.
		activitysSelected = true;
		activitysTab.setSelected(true);
		detailsTab.setSelected(false);
		shareUrl = topic.getShareUrl();
		activitysIndicator.setVisibility(View.VISIBLE);
		detailsIndicator.setVisibility(View.INVISIBLE);
		
		/**消息跳转而接*/
		String messageFrom = getIntent().getStringExtra("messageFrom");
		// Opening from a chat message clears the unread count of the conversation whose id is the
		// messageFrom extra.
		if(!StringUtils.isEmpty(messageFrom)){
			EMConversation conversation = EMChatManager.getInstance().getConversation(messageFrom);
			conversation.resetUnreadMsgCount();
		}
		return contentView;
	}
	public final ActivitysFragment getActivitysFragment() {
		return activitysFragment;
	}
	
	@Override
	protected final boolean isSwipeBackEnabled() {
		return true;
	}
	
	
	/**
	 * Can be called at any time after createContentView, since beginGameButton is assigned there.
	 */
	public final void hideBeginGameButton(){
		beginGameButton.setVisibility(View.GONE);
	}
	
	@Override
	protected final void shareTopic() {
		super.shareTopic();
		// The shared link is whichever URL the selected tab last stored, plus the suffix &type=1.
		// For example, with the details tab selected it is topic.getUrl() followed by &type=1.
		if (topic != null) {
			com.umeng.a.f.a(self, "ContestViewCtl_shareBtnTouchUpInside", null, 0);
			ShareHelper shareHelper = ShareHelper.getInstance(self);
			shareHelper.setShareContent(shareUrl + "&type=1", topic.getNote(),
					3,
					topic.getName(), topic.getPicture());
			shareHelper.showSharePopup(contentContainer);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		FragmentTransaction hideAndShow;
		switch (v.getId()) {
		case R.id.rl_activitys:
			// Each tab click acts only when it changes the selection, so tapping the current tab
			// commits no transaction.
			if (!activitysSelected) {
				hideAndShow = getSupportFragmentManager().beginTransaction();
				hideAndShow.hide(detailsFragment);
				hideAndShow.show(activitysFragment);
				hideAndShow.commit();
				activitysTab.setSelected(true);
				detailsTab.setSelected(false);
				activitysSelected = true;
				activitysIndicator.setVisibility(View.VISIBLE);
				detailsIndicator.setVisibility(View.INVISIBLE);
				shareUrl=topic.getShareUrl();
			}
			break;
		case R.id.rl_details:
			if (activitysSelected) {
				hideAndShow = getSupportFragmentManager().beginTransaction();
				hideAndShow.hide(activitysFragment);
				hideAndShow.show(detailsFragment);
				hideAndShow.commit();
				activitysTab.setSelected(false);
				detailsTab.setSelected(true);
				activitysSelected = false;
				activitysIndicator.setVisibility(View.INVISIBLE);
				detailsIndicator.setVisibility(View.VISIBLE);
				shareUrl=topic.getUrl();
			}
			break;
		case R.id.ll_begin_game: // 参加挑战
			// The checks run in order: network first, then login, then that the user's name and
			// sex are both non-empty. Each failure shows a message or the login screen and returns
			// without starting a recording.
			if (!NetworkUtils.isNetworkAvailable(self)) {
				Toast.makeText(
						self,
						self.getResources().getString(
								R.string.umeng_common_network_break_alert),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (StarApp.getInstance().isLoggedIn()) {
				currentUser = UserUtils.getCurrentUser(self);
				if (!StringUtils.isEmpty(currentUser.getName()) && !StringUtils.isEmpty(currentUser.getSex())) {// 判断是否完善信息
					// The recorder receives a MediaItem of type 1 carrying this topic's id under
					// the extra object.
					MediaItem item = new MediaItem();
					item.setType(1);
					item.setTopicId(topic.getId());
					Intent it1=new Intent(self, MediaRecorderActivity.class);
					it1.putExtra("object", item);
					startActivity(it1);
				} else {
					Toast.makeText(self, "请完善个人信息", 1000).show();
					return;
				}
			} else {
				startActivity(new Intent(self, LoginAcitvity.class));
				return;
			}
			break;
		default:
			break;
		}
	} 
}
