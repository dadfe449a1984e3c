/*
 * Shows a user's profile page: a header with cover, avatar, name, intro, sex and artist badges, a
 * sticky tab strip over three fragment pages (works, intro, gifts), and actions to follow,
 * message, book, send gifts, share or edit. onCreate uses initCenter to decide whether the profile
 * belongs to the logged-in user (flag), and that choice sets the server request, the visible
 * buttons and what each tap does. Server replies arrive in dataResult, which merges them into the
 * shared userData and calls initPersonData to refresh the views. For the user's own profile,
 * onResume reloads userData from the preference cache and registers an upload callback that
 * onPause removes, so cover uploads update the header only while the page is in front.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.UserCenterBaseActivity;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.chatManager.UserInfoManager;
import com.zenronix.star.fragment.PersonInfoFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.HxLoginTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.CoverChangeActivity;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.GiftListActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.SalActivity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;
import com.zenronix.star.widget.ImageStickyNavLayout;
import com.zenronix.star.widget.StickyNavLayout;

@SuppressLint("InflateParams")
public class UserCenterActivity extends UserCenterBaseActivity implements View.OnClickListener {

	/**
	 * Index of the gift page in fragments and CONTENT, so passing it as the showPage extra opens
	 * the gift tab.
	 */
	public static final int PAGE_GIFTHISTORY = 2;

	/**
	 * Tab titles, read by position in getPageTitle; their order must match the fragments placed in
	 * initViewPagerData.
	 */
	private String[] CONTENT = new String[] { "作品", "简介", "礼物" };

	/**
	 * Sized from CONTENT so the adapter's page count and the titles always agree.
	 */
	Fragment fragments[] = new Fragment[CONTENT.length];

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;

	private StarApp app = StarApp.getInstance();
	private UserInfoManager userListHelper = UserInfoManager.getInstance();

	private TextView tv_content, textName;
	private TextView tv_fans;
	private TextView tv_useraction;
	private SimpleDraweeView sdv_image;
	private SimpleDraweeView sdv_backGround;
	private ImageView iv_sex, iv_vip;
	private View rootView;
	private Context mContext;
	/**
	 * Tracks whether the user block in the header is showing, so each fade animation starts only
	 * once as the scroll crosses the 0.5 mark.
	 */
	private boolean isShow = true;
	private AlphaAnimation mHiddenAlpha, mShowAlpha;
	private ImageStickyNavLayout stickynavlayout;
	private View sticky_topView;
	private RelativeLayout rl_add_artwork;
	private LinearLayout myTabLayout;
	/**
	 * True only when someone is logged in and the viewed userId equals the cached id; almost every
	 * branch below depends on it.
	 */
	public boolean flag = false;
	private int userId;
	private LinearLayout ll_other_place, ll_order;
	private View img_type;
	/**
	 * For another user this is a fresh object filled by the op 91 reply; for the own profile it is
	 * replaced by the cached copy on every onResume.
	 */
	private UserData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_info, mIndicator);
		mContext = this;
		setContentView(rootView);
		// Views must exist before initCenter writes to tv_useraction and ll_other_place, and
		// initViewPagerData needs flag from initCenter, so this order is required.
		initView(rootView);
		initCenter();
		initAnimation();
		initViewPagerData();
		// Runs after initCenter because the request code depends on flag.
		getDataFromServer();

		/* 清除小红点 */
		String messageFrom = getIntent().getStringExtra("messageFrom");
		// When opened from a chat message, the sender's conversation has its unread count reset.
		if (!StrUtil.isEmpty(messageFrom)) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(messageFrom);
			conversation.resetUnreadMsgCount();
		}
	}

	private void initAnimation() {
		// 200 ms fades used by the scroll listener to hide and show the user block.
		mHiddenAlpha = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAlpha.setDuration(200);
		mShowAlpha = new AlphaAnimation(0.0f, 1.0f);
		mShowAlpha.setDuration(200);
	}

	/**
	 * Adjusts the fan count locally after a follow or unfollow without refetching. A negative
	 * stored count is treated as 0 first. For example, 5 with isAdd gives 6, shown as "6 粉丝"; 0
	 * without isAdd stores -1, which hides the label and is clamped back to 0 on the next call.
	 */
	protected void updateFansShow(boolean isAdd) {
		int fans = userData.getFans();
		if (fans < 0) {
			fans = 0;
		}
		if (isAdd) {
			userData.setFans(fans + 1);
		} else {
			userData.setFans(fans - 1);
		}

		if (userData.getFans() > 0) {
			tv_fans.setVisibility(View.VISIBLE);
			tv_fans.setText(String.format("%d 粉丝", userData.getFans()));
		} else {
			tv_fans.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the own profile reloads the cached user each time the page comes to the front, so
		// edits saved to the cache appear here.
		if (flag) {
			ResuambleUploadQueue.getInstance().setmCallBack(mResuambleUploadCallBack);
			userData = PreferenceCacheHelper.getUser(mContext);
			initPersonData();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (flag) {
			// Unregisters the callback that onResume registered, so upload updates stop reaching
			// this page while it is paused.
			ResuambleUploadQueue.getInstance().setmCallBack(null);
		}

	}

	private void initCenter() {
		// getBundleExtra returns null when the extra is absent, so the launcher must always pass a
		// Bundle holding an int "userId".
		userId = getIntent().getBundleExtra("userId").getInt("userId");
		if (app.isLogin()) {
			int cacheId = PreferenceCacheHelper.getUserId(this.getApplicationContext());
			flag = (userId == cacheId) ? true : false;
		} else {
			flag = false;
		}
		// Hands flag to the base activity.
		setIsSelt(flag);
		if (flag) {
			tv_useraction.setText("编辑资料");
			ll_other_place.setVisibility(View.GONE);
			// 如果是自己就隐藏电话和私信
			setCallServiceVisibility(View.GONE);
		} else {
			// Other users start with an empty UserData that the op 91 reply fills. The own profile
			// gets its userData from the cache in onResume instead.
			userData = new UserData();
		}
	}

	private void getDataFromServer() {
		// Without a network connection nothing is requested, so the header shows only what
		// onResume loaded from the cache, or nothing for another user.
		if (!NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
			return;
		}
		if (flag) {
			// Request codes 84 and 91 are matched again in dataResult: 84 is used for the own
			// profile and 91 for anyone else.
			new UserActionTask(dataResult, 84, userId).execute();
		} else {
			new UserActionTask(dataResult, 91, userId).execute();
		}
	}

	/**
	 * 初始化界面数据
	 * 
	 * @param rootView
	 */
	@Override
	protected void initView(View rootView) {
		super.initView(rootView);

		stickynavlayout = (ImageStickyNavLayout) rootView.findViewById(R.id.stickynavlayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickynavlayout.getLayoutParams();
		// Leaves 40 dp at the bottom for the add-artwork bar. setAddArtworkShowState changes this
		// margin only on the own profile, so other users keep 40 dp.
		params.bottomMargin = UIUtils.dip2px(40);
		stickynavlayout.setLayoutParams(params);
		sticky_topView = rootView.findViewById(R.id.id_stickynavlayout_topview);
		ViewGroup.LayoutParams topView_params = sticky_topView.getLayoutParams();
		// The top view is three quarters of the screen width tall; for example, a 1080 px wide
		// screen gives 810 px.
		topView_params.height = LocalDisplay.SCREEN_WIDTH_PIXELS * 3 / 4;
		sticky_topView.setLayoutParams(topView_params);
		sticky_topView.setOnClickListener(this);

		mIndicator = (TabPageIndicator) rootView.findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);

		final View rl_layout_user = rootView.findViewById(R.id.layout_user);
		rl_layout_user.setOnClickListener(this);
		sdv_image = (SimpleDraweeView) rootView.findViewById(R.id.sdv_image);
		sdv_image.setOnClickListener(this);
		tv_content = (TextView) rootView.findViewById(R.id.tv_content);
		iv_vip = (ImageView) rootView.findViewById(R.id.iv_vip);
		iv_vip.setOnClickListener(this);
		iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
		tv_fans = (TextView) rootView.findViewById(R.id.tv_fans);
		tv_useraction = (TextView) rootView.findViewById(R.id.tv_user_action);
		tv_useraction.setOnClickListener(this);

		RelativeLayout rl_headerBg = (RelativeLayout) rootView.findViewById(R.id.rl_headerBg);
		sdv_backGround = (SimpleDraweeView) rootView.findViewById(R.id.sdv_backGround);

		img_type = rootView.findViewById(R.id.img_type);

		stickynavlayout.setHeader(rl_headerBg);
		myTabLayout = (LinearLayout) rootView.findViewById(R.id.user_info_tab);
		textName = (TextView) myTabLayout.findViewById(R.id.mainTitleName);

		stickynavlayout.setStickyNavLayoutMoveListener(new StickyNavLayout.StickyNavLayoutMoveListener() {

			@Override
			public void onMove(final float bt) {
				// 设置标题的透明度
				int alpha = (int) (255 * bt);
				// Above 0.1 the tab bar turns white with that alpha and black text and icons. At
				// or below 0.1 it switches back to the gradient drawable with white text.
				if (bt > 0.1) {
					setTabIconBlack();
					textName.setTextColor(mContext.getResources().getColor(R.color.black));
					myTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					myTabLayout.getBackground().setAlpha(alpha);

				} else {
					setTabIconWhite();
					textName.setTextColor(mContext.getResources().getColor(R.color.white));
					myTabLayout.setBackground(getResources().getDrawable(R.drawable.bg_from_black_to_white));
				}

				// isShow makes each fade run once per crossing. A value of exactly 0.5 matches
				// neither branch and changes nothing.
				if (bt > 0.5 && isShow) {
					rl_layout_user.clearAnimation();
					rl_layout_user.startAnimation(mHiddenAlpha);
					rl_layout_user.setVisibility(View.GONE);
					isShow = false;
				} else if (bt < 0.5 && !isShow) {
					rl_layout_user.clearAnimation();
					rl_layout_user.startAnimation(mShowAlpha);
					rl_layout_user.setVisibility(View.VISIBLE);
					isShow = true;
				}

			}
		});

		ll_other_place = (LinearLayout) rootView.findViewById(R.id.ll_other_place);
		ll_order = (LinearLayout) rootView.findViewById(R.id.ll_order);

		LinearLayout ll_send_message = (LinearLayout) rootView.findViewById(R.id.ll_send_message);

		LinearLayout ll_giving_gift = (LinearLayout) rootView.findViewById(R.id.ll_giving_gift);
		ll_giving_gift.setOnClickListener(this);

		ll_order.setOnClickListener(this);
		ll_send_message.setOnClickListener(this);
		rl_add_artwork = (RelativeLayout) rootView.findViewById(R.id.rl_add_artwork);
		rl_add_artwork.setVisibility(View.GONE);
		rl_add_artwork.setOnClickListener(this);
		// Heights can only be read after layout, so the sticky layout's top height is set from a
		// one-shot layout listener.
		setStickynavlayoutTopViewHeight();
	}

	private void initCover() {
		// Uses the user's cover when there is one, or else a local resource, each requested at
		// screen width on both sides.
		if (!StrUtil.isEmpty(userData.getCover())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_backGround, userData.getCover(),
					LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_backGround);
			sdv_backGround.setController(draweeController);
		} else {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_backGround, "res:// /2130838399",
					LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_backGround);
			sdv_backGround.setController(draweeController);
		}
		// img_type marks a cover that has a video, which otherCoverClick plays in full screen.
		if (!StrUtil.isEmpty(userData.getMedia())) {
			img_type.setVisibility(View.VISIBLE);
		} else {
			img_type.setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws every header view from userData. It runs after each server reply and on each
	 * onResume for the own profile.
	 */
	private void initPersonData() {
		initAttention();
		initCover();
		textName.setText(userData.getName());
		String intro = userData.getIntro();
		if (!TextUtils.isEmpty(intro)) {
			tv_content.setText(intro);
		} else if (flag) {
			tv_content.setText("你还没有写简介");
		} else {
			tv_content.setText("Ta还没有写简介");
		}
		// A VIP badge is shown selected. The own profile keeps it unselected, because tapping it
		// leads to certification. For another non-VIP user the badge is hidden.
		if (userData.isVip()) {
			iv_vip.setSelected(true);
		} else if (flag) {
			iv_vip.setSelected(false);
		} else {
			iv_vip.setVisibility(View.GONE);
		}
		String sex = userData.getSex();
		if ("男".equals(sex)) {
			iv_sex.setVisibility(View.VISIBLE);
			iv_sex.setImageResource(R.drawable.nan);
		} else if ("女".equals(sex)) {
			iv_sex.setVisibility(View.VISIBLE);
			iv_sex.setImageResource(R.drawable.nv);
		} else {
			iv_sex.setVisibility(View.GONE);
		}

		// The call-service entry is shown only for another user who is a VIP.
		if (!flag && userData.isVip()) {
			setCallServiceVisibility(View.VISIBLE);
		} else {
			setCallServiceVisibility(View.GONE);
		}

		// The booking entry appears only for another user with a performs count above zero.
		if (!flag) {
			if (userData.getPerforms() > 0) {
				ll_order.setVisibility(View.VISIBLE);
			} else {
				ll_order.setVisibility(View.GONE);
			}
		}

		// The avatar is requested at 68 dp square. With no photo, the view keeps whatever it
		// already shows.
		if (!StrUtil.isEmpty(userData.getPhoto())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_image, userData.getPhoto(),
					ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
			DraweeController draweeController1 = ConfigConstants.getDraweeController(imageRequest, sdv_image);
			sdv_image.setController(draweeController1);
		}

		if (userData.getFans() > 0) {
			tv_fans.setVisibility(View.VISIBLE);
			tv_fans.setText(String.format("%d 粉丝", userData.getFans()));
		} else {
			tv_fans.setVisibility(View.GONE);
		}
	}

	private GiftHistoryFragment giftHistoryFragment;

	/**
	 * 初始化ViewPager界面就绪
	 */
	private void initViewPagerData() {
		// This order must match the titles in CONTENT.
		fragments[0] = new PersonArtWorksFragment();
		fragments[1] = new PersonInfoFragment();
		// A direct reference is kept so onActivityResult can refresh the gift list.
		giftHistoryFragment = new GiftHistoryFragment();
		fragments[2] = giftHistoryFragment;
		MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// 设置ViewPager与TabPageIndicator关联
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Leaving any page other than the gift page hides the soft keyboard if a view has
				// focus.
				if (arg0 != 2) {
					if (getCurrentFocus() != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				setAddArtworkShowState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 读取用户传过来的展示页
		int showPage = getIntent().getIntExtra("showPage", 0);
		mViewPager.setCurrentItem(showPage, true);
		setAddArtworkShowState(showPage);
	}

	private void initAttention() {
		// A null relation leaves the button as it is. By the inline note in dataResult, -1 means
		// not following, and any other value counts as following.
		if (!flag && userData.getRelation() != null) {
			if (-1 != userData.getRelation()) {
				tv_useraction.setText("已关注");
				tv_useraction.setSelected(true);
			} else {
				tv_useraction.setText("+ 关注");
				tv_useraction.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On the own profile the cover opens the cover editor, passing a local default when there
		// is no cover. On another profile it shows the video or the image.
		case R.id.id_stickynavlayout_topview:
			if (flag) {
				Intent intent = new Intent(mContext, CoverChangeActivity.class);
				if (TextUtils.isEmpty(userData.getCover())) {
					intent.putExtra("coverUrl", "res:// /2130838399");
				} else {
					intent.putExtra("coverUrl", userData.getCover());
				}
				intent.putExtra("mediaUrl", userData.getMedia());
				intent.putExtra("isCover", true);
				UpLoadtable upLoadtable = new UpLoadtable();
				upLoadtable.setTanlentType(1000);
				intent.putExtra("UpLoadtable", upLoadtable);
				startActivity(intent);
			} else {
				otherCoverClick();
			}
			break;
		case R.id.ll_send_message:
			sayHiClick();
			break;
		case R.id.ll_order:
			// Booking requires login; guests are sent to the login screen.
			if (StarApp.getInstance().isLogin()) {
				Intent intent = new Intent(mContext, SalActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginAcitvity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_giving_gift:// 礼物
			if (StarApp.getInstance().isLogin()) {
				MobclickAgentUtil.clickStatistic("ST_GivingGift");
				Intent intent = new Intent(mContext, GiftListActivity.class);
				intent.putExtra("userId", userId);
				// Started for a result so onActivityResult can refresh the gift history after a
				// gift is sent.
				startActivityForResult(intent, REQUST_GIFT);
			} else {
				Intent intent = new Intent(this, LoginAcitvity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_add_artwork:
			if (!TextUtils.isEmpty(userData.getName())) {
				// A new recording is blocked while the upload queue is compressing, and is allowed
				// only once the profile has a name.
				if (ResuambleUploadQueue.getInstance().hasCompress()) {
					showToast(getString(R.string.tips_please_upload_after_compress));
				} else {
					Intent mIntent = new Intent(mContext, MediaRecorderActivity.class);
					mIntent.putExtra("UpLoadtable", new UpLoadtable());
					startActivity(mIntent);
				}
			} else {
				showToast("请完善个人信息");
			}
			break;
		case R.id.iv_vip:
			if (!app.isLogin()) {
				Intent intent = new Intent(this, LoginAcitvity.class);
				startActivity(intent);
				return;
			}
			// The VIP check reads the logged-in user's cached profile, not the viewed one, so any
			// non-VIP viewer is sent to certification.
			UserData tempUser = PreferenceCacheHelper.getUser(mContext);
			if (!tempUser.isVip()) {
				Intent intent = new Intent(mContext, ArtistCertificateActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.sdv_image:
			if (flag) {
				Intent iPhoto = new Intent(mContext, CoverChangeActivity.class);
				// The own avatar opens the editor with the '@' suffix stripped from the URL;
				// someone else's avatar opens the image viewer with a default drawable.
				if (TextUtils.isEmpty(userData.getPhoto())) {
					iPhoto.putExtra("coverUrl", "res:// /2130837862");
				} else {
					iPhoto.putExtra("coverUrl", getPhotoUrl(userData.getPhoto()));
				}
				iPhoto.putExtra("isCover", false);
				startActivity(iPhoto);
			} else {
				String personUrl = getPhotoUrl(userData.getPhoto());
				showPhoto(personUrl, R.drawable.default_user_image);

			}
			break;
		case R.id.tv_user_action:
			if (flag) {
				editClick();
			} else {
				if (!app.isLogin()) {
					Intent intent = new Intent(this, LoginAcitvity.class);
					startActivity(intent);
					return;
				}
				// A selected button means the user is already followed, so op 40 is sent to
				// unfollow and op 44 to follow. The replies update the button in dataResult.
				if (tv_useraction.isSelected()) {
					new UserActionTask(dataResult, 40, userId).executeN();
				} else {
					new UserActionTask(dataResult, 44, userId).executeN();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Cuts the text from the last '@' onward; for example, "a/b.jpg@100w" becomes "a/b.jpg". Null
	 * or text without '@' is returned unchanged.
	 */
	private String getPhotoUrl(String photo) {
		if (photo != null && photo.contains("@")) {
			int i = photo.lastIndexOf('@');
			photo = photo.substring(0, i);
		}
		return photo;
	}

	private void otherCoverClick() {
		// A cover video plays in full screen first; if there is no video, the cover image opens,
		// falling back to p_cover_1.
		if (!StrUtil.isEmpty(userData.getMedia())) {
			Intent mIntent = new Intent(mContext, FullScreenActivity.class);
			mIntent.putExtra("url", userData.getMedia());
			startActivity(mIntent);
		} else {
			showPhoto(userData.getCover(), R.drawable.p_cover_1);
		}
	}

	/**
	 * Opens a single-image viewer. An empty URL is replaced by a resource URI built from the given
	 * drawable id.
	 */
	private void showPhoto(String url, int defualtId) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("isShowIDX", false);
		intent.putExtra("image_index", 1);
		if (!StrUtil.isEmpty(url)) {
			intent.putExtra("image_urls", new String[] { url });
		} else {
			intent.putExtra("image_urls", new String[] { "res:// /" + defualtId });
		}
		mContext.startActivity(intent);
	}

	/**
	 * Acts only on the own profile: page 0 shows the add-artwork bar with a 40 dp bottom margin,
	 * and every other page hides it with a zero margin. The top-view height is then measured again
	 * after the new layout.
	 */
	public void setAddArtworkShowState(int position) {
		if (flag) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickynavlayout.getLayoutParams();
			if (position == 0) {
				rl_add_artwork.setVisibility(View.VISIBLE);
				params.bottomMargin = UIUtils.dip2px(40);
			} else {
				rl_add_artwork.setVisibility(View.GONE);
				params.bottomMargin = 0;
			}
			stickynavlayout.setLayoutParams(params);
			rootView.requestLayout();
			setStickynavlayoutTopViewHeight();
		}
	}

	private void setStickynavlayoutTopViewHeight() {
		// Measured heights are valid only after a layout pass, so this waits for one and then
		// removes itself, running once per call.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int topHeight = sticky_topView.getMeasuredHeight();
				int tabHeight = myTabLayout.getMeasuredHeight();
				stickynavlayout.setTopViewHeight(topHeight, tabHeight);
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores full opacity on the tab background, undoing the scroll-driven alpha set in
		// onMove.
		myTabLayout.getBackground().setAlpha(255);
	}

	@Override
	protected void sayHiClick() {
		// Users cannot message themselves; guests are sent to log in first.
		if (!flag) {
			if (app.isLogin()) {
				if (app.isLoginHx()) {
					sayHi();
				} else {
					showProgressDialog("正在登录");
					// The chat login reports back through mHandler: 10000 goes on to sayHi, and
					// 10001 shows a network error.
					new HxLoginTask().reHxLogin(mHandler);
				}
			} else {
				Intent intent = new Intent(this, LoginAcitvity.class);
				startActivity(intent);
			}
		} else {
			ToastUtils.showToast(R.string.buneng_sixin_ziji);
		}
	}

	private void sayHi() {
		// The viewer's own cached profile must have a name and a sex before a chat can start.
		UserData tempuser = PreferenceCacheHelper.getUser(mContext);
		if (StrUtil.isEmpty(tempuser.getName()) || StrUtil.isEmpty(tempuser.getSex())) {
			ToastUtils.showToastShort(mContext, "请完善个人信息");
			return;
		}

		FriendData frdData = new FriendData();
		frdData.setId(userData.getId());
		frdData.setName(userData.getName());
		if (userData.getPhoto() != null) {
			frdData.setPhoto(userData.getPhoto());
		}
		// Stores the viewed user's id, name and photo with saveOrUpdate before the chat screen
		// opens.
		userListHelper.saveOrUpdate(frdData);

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 1);
		// The chat screen receives the id as a string.
		intent.putExtra("userId", "" + userId);
		intent.putExtra("userNickName", userData.getName());
		startActivity(intent);
	}

	@Override
	protected void shareClick() {
		if (flag) {
			MobclickAgentUtil.clickStatistic("MineSpaceViewCtl_shareBtnTouchUpInside");
		} else {
			MobclickAgentUtil.clickStatistic("OtherSpaceViewCtl_shareBtnTouchUpInside");
		}
		// Share content is built from the current userData: share URL, intro, name and cover, with
		// the constant 5 passed as it is.
		ShareUtil shareUtil = new ShareUtil(mContext);
		shareUtil.setShareContent(userData.getShareUrl(), userData.getIntro(),
				5, userData.getName(), userData.getCover());
		shareUtil.postShare(rootView);
	}

	@Override
	protected void editClick() {
		// Sends the current userData, serialized, to the editing screen.
		Intent penAlterIntent = new Intent(mContext, PersonalCenterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userData", userData);
		penAlterIntent.putExtras(bundle);
		startActivity(penAlterIntent);
	}

	class MyFragmentAdapter extends FragmentPagerAdapter {
		Fragment[] fragments;

		MyFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.notifyDataSetChanged();
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@SuppressLint("DefaultLocale")
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT's bounds.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Request code for the gift list, checked in onActivityResult.
	 */
	private static final int REQUST_GIFT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code refreshes the gift list, including a cancelled one.
		if (requestCode == REQUST_GIFT) {
			giftHistoryFragment.reFreshData();
		}
	}
	
	/**
	 * Receives the outcome of reHxLogin started in sayHiClick.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				removeProgressDialog();
				Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
				sayHi();
				break;
			case 10001:
				removeProgressDialog();
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	
	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// Null results are dropped with no message to the user.
			if (result == null)
				return;
			switch (op) {
			// Reply to op 91 for another user. Error code -1000 shows the server's description; 0
			// copies the profile into userData and refreshes the header.
			case 91:
				Pair<Base, UserBaseInfo> resultData = (Pair<Base, UserBaseInfo>) result;
				Base base = resultData.first;
				Integer errCode = base.getErrCode();
				switch (errCode) {
				case -1000://异常返回Base
					showToast(base.getDesc());
					break;
				case 0:
					UserBaseInfo userBaseInfo = resultData.second;
					if (userBaseInfo != null) {
						userData.setId(userBaseInfo.getId());
						userData.setSex(userBaseInfo.getSex());//性别
						userData.setName(userBaseInfo.getName());//昵称
						userData.setPhoto(userBaseInfo.getPhoto());//头像
						userData.setIntro(userBaseInfo.getIntro());//简介
						userData.setCity(userBaseInfo.getCity());//城市
						userData.setCover(userBaseInfo.getCover());//封面
						userData.setMedia(userBaseInfo.getMedia());//视频地址
						userData.setArtLabel(userBaseInfo.getArtLabel());
						userData.setArtStyle(userBaseInfo.getArtStyle());
						userData.setRelation(userBaseInfo.getRelation());//-1为未关注
						userData.setVip(userBaseInfo.isVip());//是否艺人
						userData.setShareUrl(userBaseInfo.getShareUrl());//分享地址
						userData.setMusics(userBaseInfo.getMusics());//音频
						userData.setAwards(userBaseInfo.getAwards());//奖项
						userData.setPrice(userBaseInfo.getPrice());//价格
						userData.setSchedules(userBaseInfo.getSchedules());//档期
						userData.setFans(userBaseInfo.getFans()); // 粉丝数
						userData.setPerforms(userBaseInfo.getPerforms()); //表演档期
						initPersonData();
						// Passes the contact number to the base activity after the header refresh.
						setContactNum(userBaseInfo.getContactNumber());//设置联系电话
					}
					break;
				default:
					break;
				}
				break;
			// Reply to follow op 44. Only a relation other than -1 counts as success: the fan
			// count goes up by one, and result code 6 returns the updated userData to the caller.
			case 44:
				Pair<Base, Integer> posResult = (Pair<Base, Integer>) result;
				Integer errCodePos = posResult.first.getErrCode();
				Integer relationId = posResult.second;
				switch (errCodePos) {
				case -1000://异常返回Base
					showToast(posResult.first.getDesc());
					break;
				case 0:
					if (userData != null) {
						userData.setRelation(relationId);
						if (-1 != userData.getRelation()) {
							UIUtils.showToastSafe("关注成功");
							tv_useraction.setText("已关注");
							tv_useraction.setSelected(true);
							updateFansShow(true);
							Intent intent1 = new Intent();
							intent1.putExtra("userData", userData);
							setResult(6, intent1);
						}
					}
					break;
				default:
					break;
				}
				break;
			// Reply to unfollow op 40, which is a bare Base rather than a Pair.
			case 40:
				Base negResult = (Base) result;
				Integer errCodeNeg = negResult.getErrCode();
				switch (errCodeNeg) {
				case -1000://异常返回Base
					showToast(negResult.getDesc());
					break;
				case 0:
					if (userData != null) {
						// The relation is set to -1 so initAttention and the button show the
						// not-following state; the fan count drops by one and result code 6
						// returns the updated userData.
						userData.setRelation(-1);
						UIUtils.showToastSafe("取消关注");
						tv_useraction.setText("+ 关注");
						tv_useraction.setSelected(false);
						updateFansShow(false);
						Intent intent2 = new Intent();
						intent2.putExtra("userData", userData);
						setResult(6, intent2);
					}
					break;
				default:
					break;
				}
				break;
			// Reply to op 84 for the own profile. Only the fields listed are merged, so name, sex,
			// photo and fans keep their cached values. It writes into the userData loaded in
			// onResume.
			case 84:
				Pair<Base, UserData> resultMeData = (Pair<Base, UserData>) result;
				base = resultMeData.first;
				errCode = base.getErrCode();
				switch (errCode) {
				case -1000://异常返回Base
					showToast(base.getDesc());
					break;
				case 0:
					UserData userData2 = resultMeData.second;
					if (userData2 != null) {
						userData.setIntro(userData2.getIntro());//简介
						userData.setCity(userData2.getCity());//城市
						userData.setProv(userData2.getProv());//省份
						userData.setCover(userData2.getCover());//封面
						userData.setMedia(userData2.getMedia());//视频地址
						userData.setRelation(userData2.getRelation());//-1为未关注
						userData.setVip(userData2.isVip());//是否艺人
						userData.setShareUrl(userData2.getShareUrl());//分享地址
						userData.setMusics(userData2.getMusics());//音频
						userData.setAwards(userData2.getAwards());//奖项
						userData.setPrice(userData2.getPrice());//价格
						userData.setSchedules(userData2.getSchedules());//档期
						userData.setPerforms(userData2.getPerforms()); // 表演档期
						// The merged profile is saved back to the cache so the next onResume
						// reload keeps these server fields.
						PreferenceCacheHelper.setUser(mContext, userData);

						initPersonData();
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Registered only while the own profile is resumed. Of its four callbacks, only onUpdata acts:
	 * a CoverData updates the cover and video and then reloads the header image.
	 */
	private ResuambleUploadCallBack mResuambleUploadCallBack = new ResuambleUploadCallBack() {

		@Override
		public void onUpdata(Object object) {
			if (object != null && object instanceof CoverData) {
				CoverData coverData = (CoverData) object;
				userData.setCover(coverData.getCover());
				userData.setMedia(coverData.getMedia());
				initCover();
			}
		}

		@Override
		public void onSuccess(UpLoadtable ObjectKey, String type) {
		}

		@Override
		public void onProgress(UpLoadtable ObjectKey, long currentSize,
				long totalSize, String type) {
		}

		@Override
		public void onFailure(UpLoadtable ObjectKey, String type) {
		}
	};
}
