/*
 * Shows one user's profile page: a square cover image or video, avatar, name, intro, sex and VIP
 * icons, follow button, fan count and price, above a sticky five-tab pager and an emoji input
 * panel. onCreate reads the target id from the Intent, compares it with the logged-in id to set
 * isSelf and isOwnProfile, builds the tab fragments, then starts a RequestTask whose
 * userInfoCallback fills the data that refreshProfile draws. Video playback is driven by messages
 * sent to videoHandler from clicks and onPause, while the static helpers let callbacks switch
 * cover, title icons and pause state. Emoji picks arrive through the face listener methods and are
 * forwarded to faceInputFragment or shown in a small popup bubble.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity2;
import com.zenronix.star.bean.ChatUser;
import com.zenronix.star.bean.EmojiEntry;
import com.zenronix.star.chat.ChatActivity;
import com.zenronix.star.fragment.FaceGridFragment.FaceSelectListener;
import com.zenronix.star.fragment.FaceInputFragment;
import com.zenronix.star.fragment.FaceInputFragment.FaceInputListener;
import com.zenronix.star.fragment.ProfileGuestbookFragment;
import com.zenronix.star.fragment.ProfileIntroFragment;
import com.zenronix.star.fragment.ProfileNoticeFragment;
import com.zenronix.star.fragment.ProfileWorksFragment;
import com.zenronix.star.image.ImageLoader;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.RequestTask;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.util.ChatHistoryManager;
import com.zenronix.star.util.DensityUtils;
import com.zenronix.star.util.DpUtil;
import com.zenronix.star.util.FaceMapHelper;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ScreenUtil;
import com.zenronix.star.util.ShareHelper;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;
import com.zenronix.star.widget.ChatFaceView;
import com.zenronix.star.widget.MyUserRelativeLayout;
import com.zenronix.star.widget.StickyNavLayout;
import com.zenronix.star.widget.TextureVideoView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The suppression covers the face bubble layout, which is inflated with a null parent in onCreate.
 */
@SuppressLint("InflateParams")
public class UserCenterActivity extends BaseActivity2 implements View.OnClickListener, FaceSelectListener, FaceInputListener {

	/**
	 * context
	 */
	Context context;
	
	/**
	 * Root view
	 */
	View rootView;
	
	/**
	 * getPageTitle reads these titles by page index, so the array keeps the same length (5) as the
	 * fragments array.
	 */
	private String[] tabTitles = new String[] { "作品", "简介", "演出", "留言", "通告" };
	
	/**
	 * onCreate fills the five slots in pager order, and FragmentAdapter takes its page count from
	 * this array's length.
	 */
	Fragment[] fragments = new Fragment[5];
	
	// /////////////////////////////////////////////////////////////////
	public final int typeOne = 1;
	/**
	 * These are the what codes sent to videoHandler: the play button sends typeOne or typeTwo, and
	 * onPause sends typeNine.
	 */
	public final int typeTwo = 2;
	public final int typeFour = 4;
	public final int typeNine = 9;
	public final int typeTen = 10;
	public final int typeEleven = 11;
	public final int typeThree = 3;
	// ////////////////////////////////////////////////////////////////
	
	/**
	 * 点击过暂停按钮
	 */
	boolean videoPausedByUser = false;
	
	/**
	 * user id
	 */
	private int targetUserId;
	
	/**
	 * Holds the logged-in user's id; it is only assigned when a login exists and otherwise stays
	 * 0.
	 */
	private int currentUserId;
	
	/**
	 * Timer
	 */
	Timer refreshTimer;
	
	/**
	 * TimerTask
	 */
	TimerTask refreshTimerTask;
	
	/**
	 * StickyNavLayout
	 */
	StickyNavLayout stickyNavLayout;

	/**
	 * 顶部视图
	 */
	View topView;
	
	/**
	 * 用户名
	 */
	private TextView nameText;
	
	/**
	 * 用户介绍
	 */
	private TextView introText;
	
	/**
	 * 用户头像
	 */
	private SimpleDraweeView avatarImage;
	
	/**
	 * 性别
	 */
	private ImageView sexIcon;
	
	/**
	 * 背景图
	 */
	SimpleDraweeView backgroundImage;
	
	/**
	 * VIP 标志
	 */
	private ImageView vipIcon;
	
	/**
	 * 关注按钮
	 */
	TextView userActionButton;
	
	/**
	 * 粉丝数
	 */
	private LinearLayout fansLayout;
	
	/**
	 * Holds the fan count, filled only for another user's page when the count is positive.
	 */
	private TextView fansText;
	
	/**
	 * TabPageIndicator
	 */
	private TabPageIndicator tabIndicator;
	
	/**
	 * ViewPager
	 */
	private ViewPager viewPager;
	
	// 头部widgets/////////////////////////////////////////////////////////////////
	
	UserData userData;
	
	UserData otherUserData;

	/**
	 * 关注者 user
	 */
	UserBaseInfo userBaseInfo;
	
	CoverData coverData;
	
	/**
	 * 背景图类型（默认是图片类型，视频需要点亮图片 img_type）
	 */
	SimpleDraweeView imgType;

	/**
	 * MaskLayout
	 */
	private LinearLayout videoOverlay;
	
	/**
	 * Shows "position/duration" while a user-paused video is waiting.
	 */
	private TextView videoTimeText;
	
	/**
	 * 视频View
	 */
	TextureVideoView videoView;

	/**
	 * 背景图及视频播放图层
	 */
	private RelativeLayout backgroundLayout;

	/**
	 * 背景图层中间的加载进度圈
	 */
	ProgressBar loadingBar;

	/**
	 * 视频进度条
	 */
	ProgressBar videoProgressBar;

	/**
	 * 全屏按钮
	 */
	private ImageView fullScreenButton;

	/**
	 * 标题栏
	 */
	LinearLayout userInfoTab;

	/**
	 * title name
	 */
	TextView titleNameText;

	/**
	 * 发送消息layout
	 */
	LinearLayout sendMessageLayout;

	/**
	 * Face输入
	 */
	FaceInputFragment faceInputFragment;
	
	/**
	 * facePopupContainer
	 */
	private FrameLayout chatFaceContainer;
	
	/**
	 * chatFaceView
	 */
	private ChatFaceView chatFaceView;
	
	/**
	 * Fixed at 52 x 68 dip in onCreate, and dismissed before each reshow so it moves to the new
	 * offset.
	 */
	private PopupWindow facePopup;
	/**
	 * faceBubbleImage
	 */
	private ImageView faceBubbleImage;
	
	private TextView faceBubbleText;
	
	/**
	 * Loaded once in onCreate; showFaceBubble uses it to turn a face code into a drawable field
	 * name.
	 */
	private HashMap<String, EmojiEntry> emojiMap;
	
	/**
	 * Passed to FaceInputFragment together with the send layout and the sticky layout.
	 */
	private MyUserRelativeLayout mainLayout;
	
	private StarApp starApp = StarApp.getInstance();
	
	private ChatHistoryManager chatHistoryManager = ChatHistoryManager.getInstance();
	
	boolean ready = true;
	
	/**
	 * Decided once in onCreate and never changed afterwards; most branches choose between own-page
	 * and visitor behaviour on it.
	 */
	boolean isSelf = false;
	
	/**
	 * Receives the profile load and also the request sent when the follow button is already
	 * selected.
	 */
	private ApiCallback userInfoCallback = new UserInfoCallback(this);
	
	/**
	 * Used only for the request sent when the follow button is not selected.
	 */
	private ApiCallback followCallback = new FollowCallback(this);

	/**
	 * 播放视频图层
	 */
	Handler videoHandler = new VideoHandler(this);

	/**
	 * These MediaPlayer listeners, like videoHandler, are built with a reference to this activity.
	 */
	MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

	MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

	MediaPlayer.OnInfoListener infoListener = new VideoInfoListener(this);
	
	// //////////////////////////////////////////////////////////////////

	/**
	 * 标题栏图标换成白色
	 */
	static void setTopBarIconsWhite(UserCenterActivity activity) {
		// Picks the edit and share icons for an own profile, or the call-service and more icons
		// otherwise; isOwnProfile must already be set, and onCreate sets it.
		activity.backButton.setImageResource(R.drawable.go_back_selecter_white);
		if (activity.isOwnProfile) {
			activity.editButton.setImageResource(R.drawable.selector_users_center_edit_white);
			activity.shareButton.setImageResource(R.drawable.selector_users_center_share_white);
		} else {
			activity.callServiceButton.setImageResource(R.drawable.selector_call_service_iv_white);
			activity.moreOptionsButton.setImageResource(R.drawable.selecter_more_options_white);
		}
	}

	/**
	 * 标题栏图标换成黑色
	 */
	static void setTopBarIconsBlack(UserCenterActivity activity) {
		// Has the same branch as setTopBarIconsWhite, using the dark drawables.
		activity.backButton.setImageResource(R.drawable.go_back_selecter);
		if (activity.isOwnProfile) {
			activity.editButton.setImageResource(R.drawable.selector_users_center_edit_black);
			activity.shareButton.setImageResource(R.drawable.selector_users_center_share_black);
		} else {
			activity.callServiceButton.setImageResource(R.drawable.selector_call_service_iv_black);
			activity.moreOptionsButton.setImageResource(R.drawable.selecter_more_options_black);
		}
	}

	/**
	 * Clearing the flag makes the next play tap send typeOne, a fresh start, instead of typeTwo.
	 */
	static void resetVideoPaused(UserCenterActivity activity) {
		activity.videoPausedByUser = false;
	}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The content view must be set before initView, because several views there are looked up
		// through the activity's own findViewById.
		rootView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_info, tabIndicator);
		context = this;
		setContentView(rootView);
		// 初始化控件
		initView(rootView);
		
		Intent intent = getIntent();
		// The caller must put a Bundle under extra "userId" holding an int "userId"; getInt gives
		// 0 if that key is absent.
		Bundle info = intent.getBundleExtra("userId");
		targetUserId = info.getInt("userId");
		
		// When nobody is logged in, every id opens the visitor layout.
		if (starApp.isLoggedIn()) {
			currentUserId = UserUtils.getUserId(getApplicationContext());
			isSelf = targetUserId == currentUserId;
		} else {
			isSelf = false;
		}
		
		if (isSelf) {
			isOwnProfile = true;
		} else {
			isOwnProfile = false;
		}
		
		// Only one of the own-user and other-user action groups is visible at a time.
		titleRightView.setVisibility(View.GONE);
		if (isSelf) {
			ownUserActions.setVisibility(View.VISIBLE);
			otherUserActions.setVisibility(View.GONE);
		} else {
			ownUserActions.setVisibility(View.GONE);
			otherUserActions.setVisibility(View.VISIBLE);
		}

		// On an own page, the header starts from locally stored user data, the action button
		// becomes "change cover", ordering and service are hidden, and upload results are routed
		// to UploadCallback.
		if (isSelf) {
			userData = UserUtils.getUserData(context);
			userActionButton.setText("更换封面");
			userActionButton.setSelected(false);
			orderNowButton.setVisibility(View.GONE);
			setServiceButtonVisibility(View.GONE);
			UploadManager.getInstance().listener = new UploadCallback(this);
		} else {
			// On another user's page, the data starts empty until the request callback fills it.
			userData = new UserData();
		}
		
		// The same FaceInputFragment instance is used as page index 3 and as the target of
		// insertFace and the back key.
		faceInputFragment = new FaceInputFragment(sendMessageLayout, mainLayout, stickyNavLayout);
		fragments[0] = new ProfileWorksFragment();
		fragments[1] = new ProfileIntroFragment();
		fragments[2] = new ProfileGuestbookFragment();
		fragments[3] = faceInputFragment;
		fragments[4] = new ProfileNoticeFragment();
		
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		
		// The ChatFaceView lives in chatFaceContainer, and its action button is handled by
		// PopupButtonListener.
		chatFaceView = new ChatFaceView(this, chatFaceContainer);
		chatFaceView.actionButton.setEnabled(true);
		chatFaceView.actionButton.setOnClickListener(new PopupButtonListener(this));
		View view = LayoutInflater.from(context).inflate(R.layout.face_bubble_pop_layout, null);
		faceBubbleText = (TextView) view.findViewById(R.id.faceBubbleText);
		faceBubbleImage = (ImageView) view.findViewById(R.id.faceBubbleImage);
		facePopup = new PopupWindow(view, TaskUtils.dipToPx(context, 52.0F), TaskUtils.dipToPx(context, 68.0F));
		emojiMap = FaceMapHelper.loadFaceMap(StarApp.getInstance());
		

		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// The request is only sent when the network is available; without it, an own page keeps
		// the local data and another user's page stays empty. Own and other pages use different
		// request codes.
		if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
			if (isSelf) {
				new RequestTask(userInfoCallback, 84, Integer.valueOf(targetUserId)).execute();
			} else {
				new RequestTask(userInfoCallback, 91, Integer.valueOf(targetUserId)).execute();
			}
		}
		// When the page is opened from a message, the unread count of that sender's conversation
		// is cleared.
		String messageFrom = intent.getStringExtra("messageFrom");
		if (!StringUtils.isEmpty(messageFrom)) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(messageFrom);
			conversation.resetUnreadMsgCount();
		}
		
		// Passing 0 shows the add-artwork bar on an own page; for visitors setBottomBarState does
		// nothing.
		setBottomBarState(0);
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		// An own page reloads the stored data on every resume, so edits made in other screens show
		// up here.
		super.onResume();
		if (isSelf) {
			// 更新简介界面数据
			userData = UserUtils.getUserData(context);
			refreshProfile();
		}
		
		//关闭表情图层
		chatFaceContainer.setVisibility(View.GONE);
	}
	
	/**
	 * findViewById
	 */
	@Override
	protected final void initView(View view) {
		// Views are looked up through both the inflated view and the activity; both work because
		// setContentView has already run.
		super.initView(view);
		stickyNavLayout = (StickyNavLayout) view.findViewById(R.id.stickynavlayout);

		topView = view.findViewById(R.id.id_stickynavlayout_topview);
		
		nameText = (TextView) view.findViewById(R.id.tv_name);
		introText = (TextView) view.findViewById(R.id.tv_content);
		avatarImage = (SimpleDraweeView) view.findViewById(R.id.tv_image);
		sexIcon = (ImageView) view.findViewById(R.id.tv_sex);
		backgroundImage = (SimpleDraweeView) view.findViewById(R.id.tv_backGround);
		vipIcon = (ImageView) view.findViewById(R.id.tv_vip);
		userActionButton = (TextView) view.findViewById(R.id.tv_user_action);
		userActionButton.setOnClickListener(this);
		fansLayout = (LinearLayout) view.findViewById(R.id.ll_show_fans);
		fansLayout.setVisibility(View.GONE);
		fansText = (TextView) view.findViewById(R.id.tv_fans);
		tabIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		
		imgType = (SimpleDraweeView) findViewById(R.id.img_type);
		videoOverlay = (LinearLayout) findViewById(R.id.ll_overlay);
		videoTimeText = (TextView) findViewById(R.id.tv_time_video);
		backgroundLayout = (RelativeLayout) findViewById(R.id.userInfo_fragment_backgrountImage);
		videoView = (TextureVideoView) findViewById(R.id.pv_video);
		
		// Makes the cover area square, with height equal to screen width, to match the screenWidth
		// x screenWidth request in refreshCover.
		ViewGroup.LayoutParams lp2 = backgroundLayout.getLayoutParams();
		lp2.height = ScreenUtil.screenWidth;
		backgroundLayout.setLayoutParams(lp2);
		
		// The loading spinner is created in code, centred in the cover area and hidden until it is
		// needed.
		loadingBar = new ProgressBar(this);
		videoProgressBar = (ProgressBar) findViewById(R.id.video_schedule);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		fullScreenButton = (ImageView) findViewById(R.id.img_full);

		backgroundLayout.addView(loadingBar, params);
		loadingBar.setVisibility(View.GONE);
		imgType.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		userInfoTab = (LinearLayout) view.findViewById(R.id.user_info_tab);
		titleNameText = (TextView) userInfoTab.findViewById(R.id.mainTitleName);
		// The title name starts fully transparent; the NavMoveListener attached next receives the
		// sticky layout's moves.
		titleNameText.setAlpha(0.0F);
		stickyNavLayout.setStickyNavLayoutMoveListener(new NavMoveListener(this));
		sendMessageLayout = (LinearLayout) view.findViewById(R.id.SendMessageLayout);
		mainLayout = (MyUserRelativeLayout) view.findViewById(R.id.mainLayout);
		chatFaceContainer = (FrameLayout) view.findViewById(R.id.chatFaceContaint);
		
		orderNowButton = (TextView) view.findViewById(R.id.order_now);
		orderNowButton.setOnClickListener(this);
		addArtworkLayout = (RelativeLayout) view.findViewById(R.id.rl_add_artwork);
		addArtworkLayout.setVisibility(View.GONE);
		addArtworkLayout.setOnClickListener(this);
		priceText = (TextView) view.findViewById(R.id.tv_price);
		priceEtrText = (TextView) view.findViewById(R.id.tv_price_etr);
		
		// observeLayout relies on rootView, which is already set by the time initView runs.
		observeLayout();
	}

	/**
	 * 刷新封面
	 */
	final void refreshCover() {
		// An empty cover URL skips loading, so whatever image was shown before stays; the play
		// icon appears only when a media URL exists.
		if (!StringUtils.isEmpty(userData.getCover())) {
			DraweeController controller = ImageLoader.createController(
					ImageLoader.createRequest(backgroundImage, userData.getCover(), ScreenUtil.screenWidth, ScreenUtil.screenWidth), backgroundImage);
			backgroundImage.setController(controller);
		}
		if (!StringUtils.isEmpty(userData.getMedia())) {
			imgType.setVisibility(View.VISIBLE);
		} else {
			imgType.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新简介
	 */
	final void refreshProfile() {
		// The follow button is refreshed first; on another user's page it reads userBaseInfo,
		// which must be set before this runs.
		refreshFollowButton();
		refreshCover();
		nameText.setText(userData.getName());;
		titleNameText.setText(userData.getName());
		String shortIntro = userData.getIntro();
		// A null or empty intro shows the placeholder "no intro yet".
		if (shortIntro == null || shortIntro.isEmpty()){
			introText.setText("暂无简介哟!");
		} else {
			introText.setText(shortIntro);
		}
		String sex = userData.getSex();
		// Only "男" and "女" set an icon; any other value leaves the icon as it was.
		if ("男".equals(sex)) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(R.drawable.nan);
		}
		if ("女".equals(sex)) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(R.drawable.nv);
		}
		if (userData.isVip()) {
			vipIcon.setVisibility(View.VISIBLE);
		} else {
			vipIcon.setVisibility(View.GONE);
		}
		
		// The service button is shown only on another user's page when that user is a VIP.
		if (isSelf || !userData.isVip()) {
			setServiceButtonVisibility(View.GONE);
		} else {
			setServiceButtonVisibility(View.VISIBLE);
		}
		
		if (!isSelf) {
			// The order bar needs a VIP with a non-null price above 0 (a price of 0 or null hides
			// it). While the bar is shown, the 40dp bottom margin keeps it from covering the
			// pager, and a fresh layout listener is registered.
			if (userData.isVip() && userData.getPrice() != null && userData.getPrice() > 0) {
				orderNowButton.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stickyNavLayout.getLayoutParams();
				lp.bottomMargin = DpUtil.dpToPx(40);
				stickyNavLayout.setLayoutParams(lp);
				//发布改变
				rootView.requestLayout();
				observeLayout();
			} else {
				orderNowButton.setVisibility(View.GONE);
			}
		}
		
		String photo = userData.getPhoto();
		if (!StringUtils.isEmpty(photo)) {
			boolean v = isSelf;
			DraweeController c = ImageLoader.createController(
					ImageLoader.createRequest(avatarImage, userData.getPhoto(), DensityUtils.dipToPx(context, 68.0F), DensityUtils.dipToPx(context, 68.0F)), avatarImage);
			avatarImage.setController(c);
		}
		// A price of 200 shows "¥200" with its suffix; a missing or non-positive price empties the
		// text and hides the suffix.
		if (userData.getPrice() != null && userData.getPrice() > 0) {
			priceText.setVisibility(View.VISIBLE);
			priceEtrText.setVisibility(View.VISIBLE);
			priceText.setText("¥" + userData.getPrice());	
		} else {
			priceText.setVisibility(View.VISIBLE);
			priceText.setText("");
			priceEtrText.setVisibility(View.GONE);
		}
		// Own pages never show fans, since initView hides the layout and this branch is skipped.
		if (!isSelf && userData.getFans() > 0) {
			fansLayout.setVisibility(View.VISIBLE);
			fansText.setText(userData.getFans() + "");
		}
	}
	
	/**
	 * 刷新关注按钮
	 */
	final void refreshFollowButton() {
		// A relation of -1 shows "+ follow" unselected, and any other non-null value shows
		// "followed" selected. onClick reads that selected state to choose the request.
		if (!isSelf && userBaseInfo.getRelation() != null) {
			if (-1 != userBaseInfo.getRelation()) {
				userActionButton.setText("已关注");
				userActionButton.setSelected(true);
			} else {
				userActionButton.setText("+ 关注");
				userActionButton.setSelected(false);
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// A tap on the cover only acts while the video plays: it pauses, records the user pause,
		// shows the play icon and overlay, and shows the time when both position and duration are
		// non-negative.
		switch (view.getId()) {
		case R.id.userInfo_fragment_backgrountImage:
			// 如果点击屏幕时视频在播放等
			if (videoView != null && videoView.isPlaying()) {
				videoPausedByUser = true;
				// 暂停视频播放
				videoView.pause();
				// imgType显示播放图片
				imgType.setVisibility(View.VISIBLE);
				findViewById(R.id.topLabal).setVisibility(View.VISIBLE);
				videoOverlay.setVisibility(View.VISIBLE);
				if (videoView != null) {
					int currentPosition = videoView.getCurrentPosition();
					int duration = videoView.getDuration();
					if (currentPosition >= 0 && duration >= 0) {
						videoTimeText.setVisibility(View.VISIBLE);
						String s = StringUtils.formatDuration(currentPosition) + "/" + StringUtils.formatDuration(duration);
						videoTimeText.setText(s);
					}
				}
			}
			break;

		// FullScreenActivity gets the media URL, the intro and the current position, so playback
		// can continue from the same point.
		case R.id.img_full:
			// 全屏播放视频
			Intent intent = new Intent(context, FullScreenActivity.class);
			intent.putExtra("url", userData.getMedia());
			intent.putExtra("info", userData.getIntro());
			intent.putExtra("currentIndex", videoView.getCurrentPosition());
			context.startActivity(intent);
			break;
		// After a user pause, the tap sends typeTwo with the URL; otherwise it sends typeOne. With
		// empty media nothing is sent and only the overlay and top label are hidden.
		case R.id.img_type:
			// 开始播放视频
			videoOverlay.setVisibility(View.GONE);
			findViewById(R.id.topLabal).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(userData.getMedia())) {
				imgType.setVisibility(View.GONE);
				Message msg = null;
				if (videoPausedByUser) {
					msg = videoHandler.obtainMessage(typeTwo, userData.getMedia());
				} else {
					msg = videoHandler.obtainMessage(typeOne, userData.getMedia());
				}
				videoHandler.sendMessage(msg);
			}

			break;
		// On an own page the button opens the recorder with tanlentType 1000. Otherwise, a
		// logged-out user goes to login, a selected (followed) button sends request 40 and an
		// unselected one sends request 44.
		case R.id.tv_user_action:
			if (isSelf) {
				Intent i = new Intent(this, MediaRecorderActivity.class);
				i.putExtra("tanlentType", 1000);
				startActivity(i);
			} else {
				if (!starApp.isLoggedIn()) {
					startActivity(new Intent(this, LoginAcitvity.class));
				} else {
					if (userActionButton.isSelected()) {
						new RequestTask(userInfoCallback, 40, Integer.valueOf(targetUserId)).executeTask(new Void[0]);
					} else {
						new RequestTask(followCallback, 44, Integer.valueOf(targetUserId)).executeTask(new Void[0]);
					}
				}
			}
			break;
		// The Bundle follows the same "userId" layout that onCreate reads.
		case R.id.order_now:
			if (StarApp.getInstance().isLoggedIn()) {
				intent = new Intent(this, MakeAppointmentActivity.class);
				Bundle d = new Bundle();
				d.putInt("userId", targetUserId);
				intent.putExtra("userId", d);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginAcitvity.class));
			}
			break;
		// Adding a work needs a non-empty name in the loaded user data.
		case R.id.rl_add_artwork:
			if(!TextUtils.isEmpty(userData.getName())) {
				Intent i = new Intent(context, MediaRecorderActivity.class);
				startActivity(i);
			} else {
				showToast("请完善个人信息");
			}
			break;
		}
	}
	
	/**
	 * These fields are assigned in initView and used by refreshProfile and setBottomBarState.
	 */
	private RelativeLayout addArtworkLayout;
	private TextView orderNowButton;
	private TextView priceText;
	private TextView priceEtrText;

	/**
	 * 自己的主页：显示或隐藏底部的添加作品栏
	 */
	public final void setBottomBarState(int arg) {
		// Only acts on an own page. Passing 0 shows the bar with a 40dp bottom margin, and any
		// other value hides it with margin 0; the layout is then redrawn and a new listener is
		// registered.
		if (isSelf) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stickyNavLayout.getLayoutParams();
			if (arg == 0) {
				addArtworkLayout.setVisibility(View.VISIBLE);
				lp.bottomMargin = DpUtil.dpToPx(40);
			} else {
				addArtworkLayout.setVisibility(View.GONE);
				lp.bottomMargin = 0;
			}
			stickyNavLayout.setLayoutParams(lp);
			//发布改变
			rootView.requestLayout();
			observeLayout();
		}
	}
	
	/**
	 * Each call adds another BottomLayoutListener; calls come from initView, refreshProfile's
	 * order-bar branch and setBottomBarState.
	 */
	private void observeLayout() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BottomLayoutListener(this));
	}

	/**
	 * 视频开始播放时隐藏封面
	 */
	static void hideCoverForVideo(UserCenterActivity activity) {
		// Hides the cover image and the top label while video frames are showing.
		activity.backgroundImage.setVisibility(View.GONE);
		activity.findViewById(R.id.topLabal).setVisibility(View.GONE);
	}

	/**
	 * 视频结束后恢复封面
	 */
	static void showCoverAfterVideo(UserCenterActivity activity) {
		// Restores the cover, top label and play icon and hides the spinner; on another user's
		// page it also redraws the follow button.
		activity.findViewById(R.id.topLabal).setVisibility(View.VISIBLE);
		activity.backgroundImage.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
		activity.imgType.setVisibility(View.VISIBLE);
		if (!activity.isSelf) {
			activity.refreshFollowButton();
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the title bar background alpha to fully opaque (255).
		super.onDestroy();
		// 恢复标题栏背景色
		userInfoTab.getBackground().setAlpha(255);
	}

	// When the app goes away
	@Override
	protected void onPause() {
		super.onPause();
		// Only a visible video view triggers the typeNine message and hides the overlay.
		if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
			Message msg = videoHandler.obtainMessage(typeNine);
			videoHandler.sendMessage(msg);
			videoOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the sendMessageLayout
	 */
	public final LinearLayout getSendMessageLayout() {
		return sendMessageLayout;
	}

	/**
	 * @return the mainLayout
	 */
	public final MyUserRelativeLayout getMainLayout() {
		return mainLayout;
	}

	/**
	 * @return the stickyNavLayout
	 */
	public final StickyNavLayout getStickyNavLayout() {
		return stickyNavLayout;
	}
	
	@Override
	public final void setFacePopupVisible(int arg) {
		// 0 always hides the panel and 1 always shows it; any other value toggles it, hiding it if
		// visible and showing it if hidden.
		if (arg == 0) {
			chatFaceContainer.setVisibility(View.GONE);
		} else {
			if (arg != 1 && chatFaceContainer.getVisibility() == View.VISIBLE) {
				chatFaceContainer.setVisibility(View.GONE);
			} else {
				chatFaceContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public final void insertFace(String arg) {
		// The label meaning "delete this emoji" acts as a backspace; every other string is
		// appended as a face.
		if ("删除这个表情".equals(arg)) {
			faceInputFragment.deleteFace();
		} else {
			faceInputFragment.appendFace(arg);
		}
	}
	
	@Override
	public final void showFaceBubble(String arg, int xOffset, int yOffset) {
		// The delete key shows no bubble. The face name is found in R.drawable by reflection, and
		// any lookup failure leaves resId at -1, which shows the launcher icon and "无". Brackets
		// are stripped for the label, so "[smile]" becomes "smile".
		if (!"删除这个表情".equals(arg)) {
			int resId = -1;
			String face = FaceMapHelper.findFaceName(emojiMap, arg);
			if (face != null) {
				try {
					Field field = R.drawable.class.getDeclaredField(face);
					resId = Integer.parseInt(field.get(null).toString());
				} catch (Exception e) {
					resId = -1;
				}
			}
			if (facePopup.isShowing()) {
				facePopup.dismiss();
			}
			if (resId != -1) {
				faceBubbleImage.setImageResource(resId);
				arg = arg.replace("<", "").replace(">", "").replace("{", "").replace("}", "").replace("[", "").replace("]", "");
				faceBubbleText.setText(arg);
			} else {
				faceBubbleImage.setImageResource(R.drawable.ic_launcher);
				faceBubbleText.setText("无");
			}
			facePopup.showAtLocation(rootView, Gravity.NO_GRAVITY, xOffset, yOffset);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face panel and consumes the key; otherwise normal back
		// handling runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatFaceContainer.getVisibility() == View.VISIBLE) {
				faceInputFragment.hideFacePanel();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected final void openChat() {
		// Messaging yourself shows a toast. Otherwise chat login is required, and your own name
		// and sex must be set; the target is then appended to the saved chat user list before
		// ChatActivity opens with chatType 1 and the id as a string.
		if (!isSelf) {
			if (starApp.isChatLoggedIn()) {
				if (!StringUtils.isEmpty(UserUtils.getUserData(context).getName()) && !StringUtils.isEmpty(UserUtils.getUserData(context).getSex())) {
					List<ChatUser> users = chatHistoryManager.getChatUsers();
					ChatUser user = new ChatUser();
					user.setId(userData.getId());
					user.setName(userData.getName());
					String img = userData.getPhoto();
					user.setPhoto(userData.getPhoto());
					users.add(user);
					chatHistoryManager.setChatUsers(users);
					chatHistoryManager.save();
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", String.valueOf(targetUserId));
					intent.putExtra("userNickName", userData.getName());
					startActivity(intent);
				} else {
					Toast.makeText(context, "请完善个人信息", 1000).show();
				}
			} else {
				startActivity(new Intent(this, LoginAcitvity.class));
			}
		} else {
			ToastUtils.show(StarApp.getInstance(), R.string.buneng_sixin_ziji);
		}
	}
	
	@Override
	protected final void shareProfile() {
		// The reported event name depends on whether this is the user's own page; the share
		// content then comes from userData's share URL, intro, name and cover.
		if (isSelf) {
			com.umeng.a.f.a(context, "MineSpaceViewCtl_shareBtnTouchUpInside", null, 0);
		} else {
			com.umeng.a.f.a(context, "OtherSpaceViewCtl_shareBtnTouchUpInside", null, 0);
		}
		ShareHelper share = ShareHelper.getInstance(this);
		share.setShareContent(userData.getShareUrl(), userData.getIntro(), 5, userData.getName(), userData.getCover());
		share.show(rootView);
	}
	
	/**
	 * Serves the activity's fragment array by index; the empty destroyItem keeps each page in
	 * place instead of removing it.
	 */
	final class FragmentAdapter extends FragmentPagerAdapter {
		
		public Fragment[] fragments;
		
		public FragmentAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			notifyDataSetChanged();
			this.fragments = fragments;
		}
		
		@Override
		public final Fragment getItem(int arg0) {
			return fragments[arg0];
		}

		@SuppressLint("DefaultLocale")
		@Override
		public final CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the titles array; upper-casing leaves Chinese
			// titles unchanged.
			return tabTitles[position % tabTitles.length].toUpperCase();
		}

		/**
		 * The page count is the array length, so all five slots must be non-null before the pager
		 * asks for them.
		 */
		@Override
		public final int getCount() {
			return fragments.length;
		}
		
		// 页面不销毁，保留各个Fragment
		@Override
		public final void destroyItem(View container, int position, Object object) {
		}

	}

}
