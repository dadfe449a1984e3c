/*
 * Shows one work, either a photo or a video, as a header above a paged comment list. From here the
 * user can praise, share, comment, reply, delete their own comments, send gifts and follow the
 * author. onCreate reads the work, its origin and an optional message item from the activity
 * intent. onCreateView then builds the views, wires the shared click listener and sends the gift
 * request (op 174) and the detail request (op 16); the op 174 reply in turn asks for the first
 * comment page. Every ArtWorkActionTask reply comes back through dataResult keyed by op, while
 * video playback runs through handler messages fed by MediaPlayer listeners, a progress Timer and
 * a proxy cache. The host activity must implement CommentListFragmentDo, because onAttach casts
 * it.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtGiftGodCommData;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.GiftListActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.UserGiftListActivity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewholders.CommentDatasListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.MenuAlert;
import com.zenronix.star.widget.TextureVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class UserWorkDetailfragment_copy extends Fragment implements
		AdapterView.OnItemClickListener {



	/**
	 * Message codes for handler. PLAY sets the video path and listeners, PREPARED starts playback
	 * and the progress Timer, and STOP tears both down. BUFFER_UPDATED and BUFFER_COMPLETE only
	 * toggle the spinner, and SUB_APPLY opens a reply to a list comment. The values only need to
	 * be distinct inside handleMessage.
	 */
	public final int PLAY                =1;
	public final int PREPARED            =2;
	public final int ERROR               =4;
	public final int STOP                =9;
	public final int ONPAUSE             =10;
	public final int BUFFER_COMPLETE     =11;
	public final int BUFFER_UPDATED      =3;
	public final int SUB_APPLY   		 =100;

	// 第一次开始播放
	private int firstPlayPosition = -1;
	// 是否完成一次播放，超过5秒即算一次
	private boolean isCompletePlayRecord = false;

	/**
	 * Screen width in pixels, read once in onCreate. It is used as both width and height of the
	 * media area, so photos, covers and the video box are shown square.
	 */
	private int displayWidth;
	private CommentListFragmentDo mCommentListFragmentDo;
	private EditText mMessageView;
	private TextView sendMessage;
	private ImageView mSelectTextOrFace;
	private LinearLayout mSendMessageLayout;
	private ImageView mTakePhoto;
	private ImageView img_full;
	private ListViewDataAdapter<CommentData> mCommentListAdapter;
	private SimpleDraweeView img_show;
	private TextView userName;
	private LinearLayout add_praise;
	private LinearLayout add_share;
	private LinearLayout add_comment;
	private SimpleDraweeView img_person;
	private Activity mContext;
	private TextView attention_tv;
	private View img_type;
	private TextureVideoView mVideoView;
	private RelativeLayout show_video;
	/**
	 * Page size for comment requests. It is also the test for more pages: a reply holding exactly
	 * 10 items keeps load-more enabled, and a shorter one turns it off.
	 */
	private final int COUNT = 10;
	/**
	 * Offset of the next comment page. It grows by COUNT only in the successful op 20 branch.
	 */
	private int first = 0;
	/**
	 * True until the first comment page arrives. On that reply a null list makes loadMoreFinish
	 * report the list as empty; later pages never do.
	 */
	private boolean mIsFirstRequest = true;
	private CommentData commentData;
	private LoadMoreListViewContainer mLoadMoreContainer; // 刷新加载
	private ListView mCommList;
	private InputMethodManager mImm;
	/**
	 * Read in the op 19 success branch. While it is true, the deleted row is removed from the
	 * adapter and the comment count drops by one.
	 */
	private boolean mIsDelFatherComm = true;
	/**
	 * Adapter index (list position minus the header) of the comment being deleted. It is set
	 * together with mDelCommPositionV when the delete request is sent, and read when the op 19
	 * reply arrives.
	 */
	private int mDelCommPositionD;
	private View mDelCommPositionV;
	private ProgressBar video_schedule;
	private HashMap<String, FaceInfo> mFaceMap;
	/**
	 * A third of the screen height, computed in onCreate. When the send bar's bottom moves by more
	 * than this between layouts, the change is treated as the soft keyboard opening or closing.
	 */
	private int keyHeight;
	private TextView showingtime;
	private TextView sunComment;
	private TextView sunPraise;
	private TextView tv_content;
	private ImageView praise_img;
	/**
	 * A single DEL key-down event reused by deleButtonPress, so each press removes one character
	 * or one face span before the cursor.
	 */
	final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
			KeyEvent.KEYCODE_DEL);
	private View mRootView;
	private StarApp app = null;
	private View mCommDetailView = null;
	/**
	 * Shared status holder written by the op 24 and op 20 branches of dataResult.
	 */
	private Base res;
	/**
	 * Callback for the follow request sent with op 44. The result is a Pair of the server status
	 * and the new relation id. On status 0 the relation is stored in userData, and unless it is -1
	 * a toast is shown and the follow button is hidden. Status -1000 shows the server text, and
	 * every other op or status is ignored.
	 */
	private DataResult dataResultForUserData = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception ex)
				throws Exception {
			@SuppressWarnings("unchecked")
			Pair<Base, Integer> pair = (Pair<Base, Integer>) result;
			Integer errCode = pair.first.getErrCode();
			Integer relationId = pair.second;
			switch (op) {
			case 44:// 关注
				switch (errCode) {
				case -1000:
					UIUtils.showToastSafe(pair.first.getDesc());
					break;
				case 0:
					if (userData != null) {
						userData.setRelation(relationId);
						if (-1 != userData.getRelation().intValue()) {
							Log.v("Relation>>>", "" + userData.getRelation());
							UIUtils.showToastSafe("关注成功");
							attention_tv.setVisibility(View.GONE);
						}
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
	 * Origin value from the intent, passed on to the praise, comment and play-charm requests. It
	 * is null when the extra is missing.
	 */
	private Integer origin = null;
	/**
	 * True while the face panel is shown instead of the soft keyboard. It is flipped by the
	 * SelectTextOrFace button and reset by closeFaceLayout and the input tap.
	 */
	private boolean isFaceInput = false;
	private ArtWorkData artWorkData = null;
	/**
	 * Duration in milliseconds reported by onPrepared. It is reset to -1 before every play
	 * request, so onCompletion only sees a duration from the current preparation.
	 */
	private int videoLength = -1;
	// 跳转视频页面时：true
	private boolean isJump = false;
	/**
	 * The activity's launching intent. The praise, comment and delete replies put the updated work
	 * into it and return it with setResult(3, ...). The img_full branch reassigns this field to
	 * the full-screen intent, and later setResult calls use whatever it holds.
	 */
	private Intent intent;
	private UserWorkDetailGiftInfoLayout v_giftlayout;
	/**
	 * Reply target: second is the comment being answered and first is its list position or null.
	 * Null means a top-level comment. sendViewClick reads it to set the parent, and the op 18
	 * success branch clears it.
	 */
	private Pair<Integer, CommentData> dPair = null;
	private ProgressBar progressBar;
	private TextView tv_time;
	private LinearLayout ll_overlay;
	/**
	 * Set when the user pauses by tapping the video. The next play tap then posts PREPARED, which
	 * resumes the already-loaded source, instead of PLAY, which reloads it. STOP and ONPAUSE clear
	 * the flag.
	 */
	private boolean ispause = false;
	// 进度条任务
	private TimerTask mTimerTask = null;
	private Timer mTimer = null;
	private View tv_sendGift;
	/**
	 * Item opened from a message list. When its type is comment, onCreateView preloads a reply
	 * target built from it.
	 */
	private FriendActData mFriendActData;
	/**
	 * One click handler for the header, the input bar and the video view. A logged-out user gets
	 * through only for viewing, sharing, profile and gift-list ids; every other id opens login
	 * instead. userData is reread from preferences before the switch because checkUserNameIsEmpty
	 * depends on it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) { 
			if (!app.isLogin()) {
				if (v.getId() != R.id.pv_video
						&& v.getId() != R.id.img_person
						&& v.getId() != R.id.img_type
						&& v.getId() != R.id.img_full
						&& v.getId() != R.id.add_share
						&& v.getId() != R.id.img_show
						&& v.getId() != R.id.userName
						&& v.getId() != R.id.v_giftlayout) {
					Intent intent = new Intent(mContext, LoginAcitvity.class);
					startActivity(intent);
					return;
				}
			}
			userData = PreferenceCacheHelper.getUser(mContext);
			switch (v.getId()) {
			// Tapping the input shows the keyboard and closes the face panel (0). The hint names
			// the reply target when dPair is set.
			case R.id.MessageEditText:
				if (checkUserNameIsEmpty()) {
					return;
				}
				if (dPair == null) {
					mMessageView.setHint("写评论");
				} else {
					mMessageView.setHint(getString(R.string.remark_on,
							dPair.second.getName()));
				}
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				isFaceInput = false;
				mCommentListFragmentDo.openFaceButtonClick(0);
				mImm.showSoftInput(mMessageView,
						mMessageView.getSelectionStart());
				break;

			case R.id.SelectTextOrFace:
				if (checkUserNameIsEmpty()) {
					return;
				}
				// Switches between face panel and keyboard. The keyboard is hidden before the
				// panel opens, and the panel is closed before the keyboard is shown, so the two
				// never stack.
				if (isFaceInput) {
					isFaceInput = false;
					mSelectTextOrFace
							.setImageResource(R.drawable.change_text_to_face_bt_selecter);
					mCommentListFragmentDo.openFaceButtonClick(0);
					mImm.showSoftInput(mMessageView,
							mMessageView.getSelectionStart());
				} else {
					isFaceInput = true;
					mSelectTextOrFace
							.setImageResource(R.drawable.change_face_to_text_bt_selecter);
					mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(),
							0);
					mCommentListFragmentDo.openFaceButtonClick(1);
				}
				// In either mode the send button replaces the gift button while input is active.
				hideSendGiftButton();
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				break;
			case R.id.sendMessage:
				if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}
				if (checkUserNameIsEmpty()) {
					return;
				}
				// Disabled until the op 18 reply, or the empty-text path in sendViewClick,
				// re-enables it, so a second tap is ignored while a post is in flight.
				sendMessage.setClickable(false);
				sendViewClick();
				
				break;
			case R.id.v_giftlayout:
				// The author id is put in a Bundle stored under the "userId" extra, whereas the
				// tv_sendGift branch passes a plain int under the same key.
				Intent intent = new Intent(mContext, UserGiftListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("userId", artWorkData.getUserId());
				intent.putExtra("userId", bundle);
				mContext.startActivity(intent);
				break;
			case R.id.attention_btn://关注
				if(NetworkUtils.isNetWorkAvaliableWithMsg(mContext)){
					new UserActionTask(dataResultForUserData, 44, artWorkData.getUserId()).executeN();
				}
				break;
			case R.id.tv_sendGift:
				MobclickAgentUtil.clickStatistic("st_home_userWorkDetail_send_gift");
				Intent gintent = new Intent(mContext, GiftListActivity.class);
				gintent.putExtra("userId", artWorkData.getUserId());
				startActivity(gintent);
				break;
			case R.id.add_praise:
				if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}
				// Disabled until the op 17 reply re-enables it. That reply toggles the praise
				// state locally, so a second tap before it arrives would toggle twice.
				add_praise.setClickable(false);
				OriginParam apparam = new OriginParam();
				apparam.setArtId(artWorkData.getId());
				apparam.setOrigin(origin);
				ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
						dataResult, 17, apparam);
				artWorkActionTask.execute();
				break;
			case R.id.addComment:
				if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}
				if (checkUserNameIsEmpty()) {
					return;
				}
				// Reply controls carry a Pair of list position and comment as their view tag, and
				// that pair becomes the reply target.
				dPair = (Pair<Integer, CommentData>) v.getTag();
				addComm2Comm();

				break;
			case R.id.add_share:
				ShareUtil shareUtil = new ShareUtil(mContext);
				shareUtil.setShareContent(artWorkData);
				shareUtil.postShare(mRootView);
				break;
			case R.id.add_comment:
				// 写评论,dPair置为空
				if (checkUserNameIsEmpty()) {
					return;
				}
				// A top-level comment, so any earlier reply target is dropped before the keyboard
				// opens.
				dPair = null;
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				mImm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.img_type:
			case R.id.pv_video:
				// 只有视频本身被点击时才暂停
				if (v.getId() == R.id.pv_video && mVideoView.isPlaying()) {
					MobclickAgentUtil.clickStatistic("ST_Video_Play_Pause");
					CheckIfPlayOK();
					ispause = true;
					mVideoView.pause();
					img_type.setVisibility(View.VISIBLE);
					showOverlay();
					return;
				} else if (!mIsCached && !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}

				ll_overlay.setVisibility(View.GONE);
				ViewGroup.LayoutParams lpl = show_video.getLayoutParams();
				lpl.height = displayWidth;
				show_video.setLayoutParams(lpl);
				show_video.setVisibility(View.VISIBLE);

				// The video view is created on first play. Its id is set to pv_video and this
				// listener is attached, so later taps on it return here and reach the pause
				// branch.
				if (mVideoView == null) {
					mVideoView = new TextureVideoView(mContext, 1);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					show_video.addView(mVideoView, layoutParams);
					mVideoView.requestFocus();
					mVideoView.setId(R.id.pv_video);
					mVideoView.setOnClickListener(mOnClickListener);
				}
				if (!TextUtils.isEmpty(artWorkData.getMedia())) {
					videoLength = -1;
					img_type.setVisibility(View.GONE);
					Message msg;
					// After a user pause the player still holds the prepared source, so PREPARED
					// simply calls start again. Otherwise PLAY sets the path and waits for
					// onPrepared to post PREPARED.
					if (ispause) {
						msg = handler.obtainMessage(PREPARED,
								artWorkData.getMedia());
					} else {
						msg = handler
								.obtainMessage(PLAY, artWorkData.getMedia());
					}
					handler.sendMessage(msg);
				}
				break;
			case R.id.img_full:
				MobclickAgentUtil.clickStatistic("ST_Video_Play_FullScreen");

				// 跳转到全屏页面
				intent = new Intent(mContext, FullScreenActivity.class);
				// Passes the cache-proxy URL, the current position and whether a play still needs
				// recording, so the full-screen player can resume where this one is and avoid
				// counting the play twice.
				String proxyUrl = mProxy.getProxyUrl(artWorkData.getMedia());
				intent.putExtra("url", proxyUrl);
				intent.putExtra("info", artWorkData.getContent());
				intent.putExtra("currentIndex", mVideoView.getCurrentPosition());
				intent.putExtra("isNeedRecord", !isCompletePlayRecord);
				startActivity(intent);
				break;
			case R.id.img_show:
				// Type 1 works open the photo in the image pager. Type 3 repeats the play steps of
				// the play icon, except that a tap on the cover never pauses.
				if (artWorkData.getType() == 1) {
					String[] urls = {artWorkData.getMedia()};
					Intent imagePagerIntent = new Intent(mContext,
							ImagePagerActivity.class);
					imagePagerIntent.putExtra("image_urls", urls);
					imagePagerIntent.putExtra("image_index", 1);
					mContext.startActivity(imagePagerIntent);
				} else if (artWorkData.getType() == 3) {
					if (!mIsCached&& !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
						return;
					}
					ll_overlay.setVisibility(View.GONE);
					ViewGroup.LayoutParams lp = show_video.getLayoutParams();
					lp.height = displayWidth;
					show_video.setLayoutParams(lp);
					show_video.setVisibility(View.VISIBLE);

					if (mVideoView == null) {
						mVideoView = new TextureVideoView(mContext, 1);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						layoutParams
								.addRule(RelativeLayout.CENTER_IN_PARENT);
						show_video.addView(mVideoView, layoutParams);
						mVideoView.requestFocus();
						mVideoView.setId(R.id.pv_video);
						mVideoView.setOnClickListener(mOnClickListener);
					}
					if (!TextUtils.isEmpty(artWorkData.getMedia())) {
						videoLength = -1;
						img_type.setVisibility(View.GONE);
						Message mg;
						if (ispause) {
							mg = handler.obtainMessage(PREPARED,
									artWorkData.getMedia());
						} else {
							mg = handler.obtainMessage(PLAY,
									artWorkData.getMedia());
						}
						handler.sendMessage(mg);
					}
				}

				break;
			case R.id.userName:
			case R.id.img_person:
				Intent userCenterIntent;
				// Comment rows may tag these views with their CommentData, whose id opens that
				// commenter. Untagged header views open the work's author.
				CommentData comdataa = (CommentData) v.getTag();
				userCenterIntent = new Intent(UIUtils.getContext(),
						UserCenterActivity.class);
				Bundle userBundle = new Bundle();
				if (comdataa == null) {
					userBundle.putInt("userId", artWorkData.getUserId());
				} else {
					userBundle.putInt("userId", comdataa.getId());
				}
				userCenterIntent.putExtra("userId", userBundle);
				UIUtils.startActivity(userCenterIntent);
				break;
			default:
				break;
			}
		}

	};


	/**
	 * When a logged-in user finishes a video shorter than 10 000 ms, op 39 is sent with a
	 * CharmParam (work id, author id, 5, origin) and no callback. Example: an 8 000 ms clip sends
	 * it, but a 12 000 ms clip, or one whose length stayed -1, does not. Every completion then
	 * posts STOP.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (app.isLogin() && artWorkData.getType() == 3 && videoLength > 0 && videoLength < 10 * 1000){
				CharmParam cp = new CharmParam(artWorkData.getId(), artWorkData.getUserId(), 5, origin);
				ArtWorkActionTask task = new ArtWorkActionTask(null, 39, cp);
				task.executeN();
			}
			handler.sendMessage(handler.obtainMessage(STOP));
		}
	};

	/**
	 * For a type 3 video it stores the duration, hides the spinner and posts PREPARED, with an obj
	 * telling whether the stream has a picture size. Type 2 posts PREPARED with true.
	 * handleMessage does not read this obj.
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (artWorkData.getType() == 3) {
				videoLength = mp.getDuration();
				progressBar.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(PREPARED,
						(mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0)));
				
			} else if (artWorkData.getType() == 2) {
				handler.sendMessage(handler.obtainMessage(PREPARED,true));
			}
		}
	};
	

	/**
	 * Maps buffering start and end to the spinner messages. Returning false leaves the player's
	 * own info handling to run as well.
	 */
	private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				handler.sendMessage(handler.obtainMessage(BUFFER_UPDATED));
				break; 
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				handler.sendMessage(handler.obtainMessage(BUFFER_COMPLETE));
				break;
			}
			return false;
		}
	};

	/**
	 * Created on the fragment's thread, so player callbacks and item clicks reach the views
	 * through this queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case PREPARED:
				MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
				// The position at start is the baseline for the 5 second rule in CheckIfPlayOK.
				// When resuming after a pause it is the paused position.
				firstPlayPosition = mVideoView.getCurrentPosition();
				mVideoView.start();
				img_show.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				img_type.setVisibility(View.GONE);
				video_schedule.setVisibility(View.VISIBLE);
				// The bar's maximum is the duration in milliseconds. If the proxy already held the
				// whole file, the secondary (buffered) bar is filled at once; otherwise
				// mCacheListener advances it.
				video_schedule.setMax(mVideoView.getDuration());
				if(mIsCached){
					video_schedule.setSecondaryProgress(mVideoView.getDuration());						
				}
				// A new Timer replaces any earlier one on every PREPARED and updates progress once
				// a second. STOP cancels it.
				if (mTimer != null) {
					mTimer.cancel();
				}
				// The task runs on the Timer's thread, starting at once and then every 1000 ms,
				// and copies the current position into the progress bar.
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						if(mVideoView!=null){
							if(video_schedule!=null){
								video_schedule.setProgress(mVideoView
										.getCurrentPosition());									
							}
						}
					}
				};
				mTimer.schedule(mTimerTask, 0, 1000);
				break;
			
			case PLAY:
				MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
				firstPlayPosition = mVideoView.getCurrentPosition();
				mVideoView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// Playback goes through the local cache proxy, which serves cached bytes and fills
				// the cache as it streams. mProxy is set only in showContent for type 3 works.
				String proxyUrl = mProxy.getProxyUrl(artWorkData.getMedia());
				mVideoView.setVideoPath(proxyUrl);
				if (artWorkData.getType() == 3) {
					img_type.setVisibility(View.GONE);
					img_show.setVisibility(View.GONE);
				}
				// Listeners are attached after the path is set. onPrepared continues the flow by
				// posting PREPARED, and onCompletion by posting STOP.
				mVideoView.setOnCompletionListener(onCompletionListener);
				mVideoView.setOnPreparedListener(onPreparedListener);
				mVideoView.setOnInfoListener(mOnInfoListener);
				break;
			case BUFFER_UPDATED:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case BUFFER_COMPLETE:
				progressBar.setVisibility(View.GONE);
				break;
			case ERROR:
				// Errors are folded into the normal stop path.
				handler.sendMessage(handler.obtainMessage(STOP));
				break;
			case STOP:
				// A qualified play is recorded before stopPlayback resets the position. After that
				// the Timer is cancelled and the cover and play icon come back.
				CheckIfPlayOK();
				if (mTimerTask != null) {
					mTimerTask.cancel();
				}
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				video_schedule.setVisibility(View.GONE);
				ispause = false;
				progressBar.setVisibility(View.GONE);
				img_show.setVisibility(View.VISIBLE);
				img_type.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.GONE);
				mVideoView.stopPlayback();
				break;
			// Stops the player but leaves the video view and cover as they are. Like STOP, it
			// clears ispause, so the next tap reloads the source.
			case ONPAUSE:
				progressBar.setVisibility(View.GONE);
				img_type.setVisibility(View.VISIBLE);
				mVideoView.stopPlayback();
				ispause = false;
				break;
			case SUB_APPLY:
				// Reply to a list comment posted by onItemClick. The user is reloaded because
				// checkUserNameIsEmpty reads the field.
				userData = PreferenceCacheHelper.getUser(mContext);
				if (checkUserNameIsEmpty()) {
					return;
				}
				dPair = (Pair<Integer, CommentData>) msg.obj;
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				mMessageView.setHint(getString(R.string.remark_on,
						dPair.second.getName()));
				mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The work, the origin and the message item come from the hosting activity's intent; their
		// keys must match what the launcher puts in.
		intent = getActivity().getIntent();
		artWorkData = (ArtWorkData) intent.getSerializableExtra("artArtWorkData");
		origin = (Integer) intent.getSerializableExtra("Origin");
		//点击消息详情
		mFriendActData = (FriendActData) intent.getSerializableExtra("friendActData");
		mContext = getActivity();
		displayWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
		mImm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		app = StarApp.getInstance();
		mFaceMap = app.getFaceHashMap();
		// The map read from the app is replaced right away by the face package lookup, and
		// showFace uses this second map.
		mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
		LocalBroadcastManager.getInstance(getActivity());
		mCommentListAdapter = new ListViewDataAdapter<CommentData>(
				new ViewHolderCreator<CommentData>() {
					@Override
					public ViewHolderBase<CommentData> createViewHolder(
							int position) {
						return new CommentDatasListViewHolder(
								UserWorkDetailfragment_copy.this.mContext);
					}

				});
		int mDisplay_height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
		// Example: on a 1920 px tall screen keyHeight is 640, so only a bottom shift over 640 px
		// counts as the keyboard.
		keyHeight = mDisplay_height / 3;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (artWorkData == null || artWorkData.getUserId() == null
				|| artWorkData.getId() == null) {
			ToastUtils.showToastShort(mContext, "数据异常，请稍后再试");
			getActivity().finish();
		}
		// The root holds the list and the input bar, and the header view inflated next is added to
		// the list in initUI.
		mRootView = inflater.inflate(R.layout.comment_list_layout, null);
		// 获取header
		mCommDetailView = inflater.inflate(R.layout.fragment_userwork_detail_header_copy,null);
		// 初始化UI
		initUI(mRootView);
		setListener();
		
		// Opening from a comment message preloads that commenter as the reply target, so the next
		// send answers them. first is null because there is no list position.
		if (mFriendActData != null) {
			if ("comment".equals(mFriendActData.getMsgType())) {
				CommentData data = new CommentData();
				data.setCommId(mFriendActData.getCommId());
				data.setId(mFriendActData.getId());
				data.setName(mFriendActData.getName());

				dPair = new Pair<Integer, CommentData>(null, data);
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				mMessageView.setHint(getString(R.string.remark_on,dPair.second.getName()));
			}
		}

		// The spinner stays until the comment page reply. The op 174 reply asks for that page
		// whatever its status, so comments load only after gifts; offline, the footer shows the
		// error state.
		mLoadMoreContainer.showLoading();
		if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			getUserGiftsFromServer();
			getWorkDetailFromServer();
		} else {
			mLoadMoreContainer.loadMoreError(0, null);
		}
		// 填充数据
		showContent();
		return mRootView;
	}

	/**
	 * Looks up the list and input bar in the root and everything else in the header. Must run
	 * before setListener and showContent, which use these fields without null checks.
	 */
	@SuppressLint("InflateParams")
	private void initUI(View mView) {
		// 初始化加载更多的listview
		mLoadMoreContainer = (LoadMoreListViewContainer) mView
				.findViewById(R.id.load_more_list_view_container);
		// Auto load is off, so onLoadMore runs only when the default footer asks for the next
		// page.
		mLoadMoreContainer.setAutoLoadMore(false);
		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					getCommentsFromSerVer();
				} else {
					mLoadMoreContainer.loadMoreError(0, null);
				}
			}
		});

		mCommList = (ListView) mView
				.findViewById(R.id.load_more_small_image_list_view);
		// 评论列表每行长按进行删除
		mCommList.setOnItemLongClickListener(mlongclick);
		mCommList.setDivider(getResources().getDrawable(
				R.color.list_divider_color));
		mCommList.setDividerHeight(1);
		mCommList.setBackground(getResources().getDrawable(
				R.drawable.list_background));
		// The header takes list position 0, which is why the click handlers ignore position 0 and
		// index the adapter with position - 1.
		mCommList.addHeaderView(mCommDetailView);
		mCommList.setAdapter(mCommentListAdapter);
		mCommList.setOnItemClickListener(this);

		mSendMessageLayout = (LinearLayout) mView
				.findViewById(R.id.SendMessageLayout);
		mTakePhoto = (ImageView) mView.findViewById(R.id.TakePhotoButton);
		mMessageView = (EditText) mView.findViewById(R.id.MessageEditText);
		mMessageView.setFocusable(true);
		mMessageView.setFocusableInTouchMode(true);
		mSelectTextOrFace = (ImageView) mView
				.findViewById(R.id.SelectTextOrFace);
		sendMessage = (TextView) mView.findViewById(R.id.sendMessage);
		tv_sendGift = mView.findViewById(R.id.tv_sendGift);
		showSendGiftButton();

		img_show = (SimpleDraweeView) mCommDetailView
				.findViewById(R.id.img_show);
		img_type = mCommDetailView.findViewById(R.id.img_type);
		tv_vip = (ImageView) mCommDetailView.findViewById(R.id.tv_vip);
		// The buffering spinner is built in code and centred over the content area.
		progressBar = new ProgressBar(mContext);
		RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ll_overlay = (LinearLayout) mCommDetailView
				.findViewById(R.id.ll_overlay);
		tv_time = (TextView) mCommDetailView.findViewById(R.id.tv_time_video);
		img_full = (ImageView) mCommDetailView.findViewById(R.id.img_full);

		RelativeLayout rlShowContent = (RelativeLayout) mCommDetailView
				.findViewById(R.id.show_content_layout);
		rlShowContent.addView(progressBar, playoutParams);

		android.view.ViewGroup.LayoutParams lp = rlShowContent
				.getLayoutParams();
		// Square media area: example, a 1080 px wide screen gives a 1080 by 1080 box.
		lp.height = displayWidth;
		// 高度大小
		rlShowContent.setLayoutParams(lp);
		android.view.ViewGroup.LayoutParams lps = img_show.getLayoutParams();
		lps.height = displayWidth;
		lps.width = displayWidth;
		img_show.setLayoutParams(lps);

		add_comment = (LinearLayout) mCommDetailView
				.findViewById(R.id.add_comment);
		img_person = (SimpleDraweeView) mCommDetailView
				.findViewById(R.id.img_person);
		userName = (TextView) mCommDetailView.findViewById(R.id.userName);
		showingtime = (TextView) mCommDetailView
				.findViewById(R.id.talent_tv_charm);
		tv_content = (TextView) mCommDetailView.findViewById(R.id.tv_content);
		sunComment = (TextView) mCommDetailView.findViewById(R.id.comment);
		sunPraise = (TextView) mCommDetailView.findViewById(R.id.contentPraise);
		praise_img = (ImageView) mCommDetailView.findViewById(R.id.praise_img);
		add_praise = (LinearLayout) mCommDetailView
				.findViewById(R.id.add_praise);
		add_share = (LinearLayout) mCommDetailView.findViewById(R.id.add_share);
		video_schedule = (ProgressBar) mCommDetailView.findViewById(R.id.video_schedule);
		attention_tv = (TextView) mCommDetailView.findViewById(R.id.attention_btn);
		show_video = (RelativeLayout) mCommDetailView
				.findViewById(R.id.show_video);

		v_giftlayout = (UserWorkDetailGiftInfoLayout) mCommDetailView.findViewById(R.id.v_giftlayout);
		// Hidden until the op 174 reply or a gift broadcast has data for it.
		v_giftlayout.setVisibility(View.GONE);
		v_giftlayout.setOnClickListener(mOnClickListener);
		
	}

	/**
	 * Fills the header from artWorkData. Null or empty fields are skipped, so a second call with
	 * partial data keeps the earlier text. Type 1 loads the photo at screen width. Type 3 loads
	 * the cover, asks the proxy whether the media is fully cached, and registers the cache
	 * listener that drives the buffered bar.
	 */
	private void showContent() {
		if (artWorkData == null) {
			return;
		}
		if (artWorkData.getType() != null) {
			img_type.setVisibility(artWorkData.getType() == 1 ? View.GONE
					: View.VISIBLE);
		}
		if (artWorkData.getUserName() != null) {
			userName.setText(artWorkData.getUserName());
		}
		if (artWorkData.getTimetag() != null && artWorkData.getTimetag() > 0) {
			showingtime.setText(DateUtil
					.friendly_times(artWorkData.getTimetag()));
		}
		if (!TextUtils.isEmpty(artWorkData.getPhoto())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(img_person, artWorkData.getPhoto(), UIUtils.dip2px(68), UIUtils.dip2px(68));
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_person);
			img_person.setController(draweeController);
		}
		// 展示照片或视频
		if (artWorkData.getType() != null) {
			switch (artWorkData.getType()) {
			case 1:
				img_type.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(artWorkData.getMedia())) {
					ImageRequest imageRequest = ConfigConstants.getImageRequest(img_show, artWorkData.getMedia(), displayWidth, displayWidth);
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_show);
					img_show.setController(draweeController);
				}
				break;
			case 3:
				img_type.setVisibility(View.VISIBLE);
				mProxy = StarApp.getProxy(mContext);
				// mIsCached lets the play paths start offline, and makes PREPARED fill the
				// buffered bar at once.
				mIsCached = mProxy.isCached(artWorkData.getMedia());
				// onDestroyView unregisters this listener for the same URL.
				mProxy.registerCacheListener(mCacheListener,
						artWorkData.getMedia());
				if (!StrUtil.isEmpty(artWorkData.getCover())) {
					ImageRequest coverRequest = ConfigConstants.getImageRequest(img_show, artWorkData.getCover(),
							LocalDisplay.SCREEN_WIDTH_PIXELS,LocalDisplay.SCREEN_WIDTH_PIXELS);
					DraweeController coverController = ConfigConstants.getDraweeController(coverRequest, img_show);
					img_show.setController(coverController);
				}
				break;
			default:
				break;
			}
		}

		// CommonMethod.handleLabel fills the text view from the work.
		CommonMethod.handleLabel(artWorkData,tv_content);

		if (artWorkData.isVip()) {
			tv_vip.setVisibility(View.VISIBLE);
		} else {
			tv_vip.setVisibility(View.GONE);
		}

		if (artWorkData.isPraise()) {
			praise_img.setImageResource(R.drawable.work_zan_press);
		} else {
			praise_img.setImageResource(R.drawable.work_zan_normal);
		}

		// Counters are shown as plain numbers; the replies below change them locally without
		// refetching.
		sunPraise.setText(String.valueOf(artWorkData.getPraises()));
		sunComment.setText(String.valueOf(artWorkData.getComms()));

	}

	/**
	 * Callback for every ArtWorkActionTask in this class, dispatched on op. 16 refreshes the work,
	 * 174 fills gifts and leading comments, 17 toggles praise, 18 appends a posted comment, 19
	 * removes a deleted one, 20 appends a page, and 24 shows a toast. Status -1000 shows the
	 * server text.
	 */
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception ex)
				throws Exception {
			
			switch (op) {
			case 16:// 获取作品详情
				@SuppressWarnings("unchecked")
				Pair<Base, ArtWorkData> pair = (Pair<Base, ArtWorkData>) result;
				Base base = pair.first;
				Integer errCode = base.getErrCode();
				switch (errCode) {
				case -1000:
					ToastUtils.showToastShort(mContext, base.getDesc());
					break;
				case 0:
					ArtWorkData data =  pair.second;
					if (data != null) {
						// The work is replaced only on status 0 with non-null data; any other
						// outcome keeps the intent's copy.
						artWorkData = data;
						showContent();
					}
					break;
				default:
					break;
				}

				break;
			case 174:
				@SuppressWarnings("unchecked")
				Pair<Base, ArtGiftGodCommData> pair1 = (Pair<Base, ArtGiftGodCommData>)result;
				Base base1 = pair1.first;
				Integer errCode1 = base1.getErrCode();
				switch (errCode1) {
				case -1000:
					ToastUtils.showToastShort(mContext, base1.getDesc());
					break;
				case 0:
					ArtGiftGodCommData artGiftGodCommData = pair1.second;
					if(artGiftGodCommData!=null){
						v_giftlayout.setVisibility(View.VISIBLE);
						v_giftlayout.showData(artGiftGodCommData);
						List<CommentData> commLi = artGiftGodCommData.getCommLi();
						if(commLi!=null&&commLi.size()>0){
							// Comments carried by this reply go into the adapter ahead of the
							// paged ones; the op 20 reply that follows refreshes the list.
							mCommentListAdapter.getDataList().addAll(commLi);
						}
					}
					
					break;
				default:
					break;
				}
				// Runs for every status of op 174, so the first comment page is always requested
				// after the gift data.
				getCommentsFromSerVer();
				break;
			case 17: // 点赞
				// Re-enabled before the result is checked, so a failed or null reply still frees
				// the button.
				add_praise.setClickable(true);
				if (result != null) {
					Base res = (Base) result;
					int errorCode = res.getErrCode();
					UIUtils.showToastSafe(res.getDesc());
					switch (errorCode) {
					case -1000:
						Toast.makeText(getActivity(), res.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					case 0:
						// The praise is toggled locally. Example: praised=false with 7 praises
						// becomes true with 8, and the next success goes back to false with 7. The
						// updated work is then posted on EventBus with code 4 and set as the
						// activity result.
						if (!artWorkData.isPraise()) {
							artWorkData.setPraise(true);
							praise_img
									.setImageResource(R.drawable.work_zan_press);
							artWorkData
									.setPraises(artWorkData.getPraises() + 1);
						} else {
							artWorkData
									.setPraises(artWorkData.getPraises() - 1);
							artWorkData.setPraise(false);
							praise_img
									.setImageResource(R.drawable.work_zan_normal);
						}
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						sunPraise.setText(String.format("%d",artWorkData.getPraises()));
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						break;
					}
				}
				break;
			case 18: // 评论
				// The input is reset before the status is checked, so a failed post also clears
				// the box and the hint.
				sendMessage.setClickable(true);
				mMessageView.setHint("写评论");
				mMessageView.setText("");
				showSendGiftButton();
				
				if (result != null) {
					BaseData res = (BaseData)result;
					int errorCode = res.getErrCode();
					switch (errorCode) {
					case -1000:
						Toast.makeText(getActivity(), res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					case 0:
						Toast.makeText(getActivity(), "回复成功!", Toast.LENGTH_SHORT).show();
						int Comms =  artWorkData.getComms() + 1;
						// The CommentData built in sendViewClick gets the server's comment id, so
						// it can be deleted later, and is appended at the end of the list.
						int commId = res.getId();
						commentData.setCommId(commId);
						artWorkData.setComms(Comms);
						sunComment.setText(String.format("%d",artWorkData.getComms()));
						mCommentListAdapter.getDataList().add(commentData);
						mCommentListAdapter.notifyDataSetChanged();
						dPair = null;
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						break;
					}
				}
				break;

			case 24:
				if (result != null) {
					res = (Base) result;
					int errorCode = res.getErrCode();
					switch (errorCode) {
					case -1000:
						Toast.makeText(mContext, res.getDesc(),Toast.LENGTH_SHORT).show();
						break;
					case 0:
						Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case 19: // 删除评论
				if (result != null) {
					BaseData bres = (BaseData) result;
					int errorCode = bres.getErrCode();
					switch (errorCode) {
					case -1000:
						Toast.makeText(mContext, bres.getDesc(),Toast.LENGTH_LONG).show();
						break;
					case 0:
						// The count falls only when the row is removed. It is stored back even
						// when unchanged, so the text view and result stay consistent.
						int comms = artWorkData.getComms();
						if (mIsDelFatherComm) {
							mCommList.removeViewInLayout(mDelCommPositionV);
							mIsDelFatherComm = true;
							comms = artWorkData.getComms() - 1;
							mCommentListAdapter.getDataList().remove(mDelCommPositionD);
						}
						artWorkData.setComms(comms);
						sunComment.setText(String.format("%d",artWorkData.getComms()));
						mCommentListAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						// With no comments left, the footer is switched to its empty state.
						if (artWorkData.getComms() == 0) {
							mLoadMoreContainer.loadMoreFinish(true, false);
						}
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						break;
					}
				}
				break;

			case 20:
				// A null result or an exception puts the footer in its error state, and the offset
				// does not move.
				if (result != null && ex==null) {
					@SuppressWarnings("unchecked")
					Pair<Base, List<CommentData>> pair2 = (Pair<Base, List<CommentData>>) result;
					res = pair2.first;
					errCode = res.getErrCode();
					switch (errCode) {

					case -1000:
						mLoadMoreContainer.loadMoreError(errCode, null);
						Toast.makeText(getActivity(), res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					case 0:
						List<CommentData> actDatas = pair2.second;
						if (mIsFirstRequest) {
							// Example: a first page of 10 gives (false, true), so more can load. A
							// first page of 4 gives (false, false), and a first page of null gives
							// (true, false), the empty state.
							mLoadMoreContainer.loadMoreFinish(actDatas == null,actDatas == null ? false : (actDatas.size() == COUNT));
						} else {
							mLoadMoreContainer.loadMoreFinish(false,actDatas == null ? false : (actDatas.size() == COUNT));
						}

						if (actDatas != null) {
							mCommentListAdapter.getDataList().addAll(actDatas);
						}
						// The offset grows by COUNT however many items arrived; a short page has
						// already turned load-more off.
						first += COUNT;
						mIsFirstRequest = false;
						mCommentListAdapter.notifyDataSetChanged();
						break;
					}
				}else{
					mLoadMoreContainer.loadMoreError(0, null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Needs dPair to be set before the call; it shows the target's name in the hint and toggles
	 * the keyboard.
	 */
	private void addComm2Comm() {
		mMessageView.requestFocus();
		mMessageView.setCursorVisible(true);
		mMessageView.setHint(getString(R.string.remark_on,
				dPair.second.getName()));
		mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public ArtWorkData getArtWorkData() {
		return this.artWorkData;
	}

	public Integer getOrigin() {
		return origin;
	}

	/**
	 * Posts the trimmed input as op 18, as a reply to dPair when that is set. It also builds a
	 * local CommentData from the cached profile, so the op 18 reply can append it without a
	 * refetch. Empty or whitespace-only text re-enables the send button and shows a toast instead.
	 */
	public void sendViewClick() {
		String info = mMessageView.getEditableText().toString().trim();
		if (info.length() > 0) {
			mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
			mCommentListFragmentDo.openFaceButtonClick(0);
			CommParam param = new CommParam();
			param.setArtId(artWorkData.getId());
			param.setContent(mMessageView.getText().toString().trim());
			param.setOrigin(origin);
			commentData = new CommentData();
			if (dPair != null) {
				// A reply carries the parent comment id, and the parent user is copied so the
				// local row can show whom it answers.
				param.setCommId(dPair.second.getCommId());
				BaseUser baseuser = new BaseUser();
				baseuser.setId(dPair.second.getId());
				baseuser.setName(dPair.second.getName());
				commentData.setParentUser(baseuser);

			}
			commentData.setId(StarApp.getInstance().getUserId());
			commentData.setContent(mMessageView.getText().toString().trim());
			commentData.setTimetag(System.currentTimeMillis());
			commentData.setPhoto(PreferenceCacheHelper.getUser(mContext).getPhoto());
			commentData.setName(PreferenceCacheHelper.getUser(mContext).getName());
			commentData.setVip(PreferenceCacheHelper.getUser(mContext).isVip());

			ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
					dataResult, 18, param);
			artWorkActionTask.execute();
			// The face panel and keyboard are closed above, so the cursor is hidden while the post
			// is in flight.
			mMessageView.setCursorVisible(false);
		} else {
			sendMessage.setClickable(true);
			ToastUtils.showToastShort(mContext, "评论内容不能为空！");
		}
	}

	public void deleButtonPress() {
		// 模拟键盘按下退格键
		mMessageView.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
	}

	public void showFace(String name) {
		// Finds the drawable name for the face, turns it into a resource id by reflection on
		// R.drawable, and inserts the face name covered by an 18 sp image span. Unknown names do
		// nothing, and reflection errors are printed and ignored.
		String icon = FindOutFace.findOutFace(mFaceMap, name);
		if (icon != null) {
			try {
				int resId = Integer.parseInt(R.drawable.class
						.getDeclaredField(icon).get(null).toString());
				int newWidth = CommonUtil.sp2px2(getActivity(), 18);
				ImageSpan imageSpan = ExpressionUtil
						.findOutAndCreatFaceSpan(getResources(), resId,
								newWidth);
				SpannableString spannableString = new SpannableString(name);
				spannableString.setSpan(imageSpan, 0, name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				int index = mMessageView.getSelectionStart();
				Editable edit = mMessageView.getEditableText();// 获取EditText的文字
				// A missing cursor (-1) or one at the end appends; example, with 5 characters and
				// the cursor at 5 the span is appended, while at 2 it is inserted after the second
				// character.
				if (index < 0 || index >= edit.length()) {
					edit.append(spannableString);
				} else {
					// 光标所在位置插入文字
					edit.insert(index, spannableString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 视频
		if (artWorkData != null && artWorkData.getType() != null && artWorkData.getType() == 3) {
			// A video is stopped on pause unless isJump marks a deliberate jump. The flag is
			// cleared each time, so only one pause is skipped per setJump(true).
			if (!isJump && mVideoView != null) {
				handler.sendMessage(handler.obtainMessage(STOP));
				ll_overlay.setVisibility(View.GONE);
			}
			setJump(false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		progressBar.setVisibility(View.GONE);
		mMessageView.clearFocus();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement CommentListFragmentDo.
		mCommentListFragmentDo = (CommentListFragmentDo) activity;
	}

	/**
	 * Lets the host show or hide the face panel; this class passes 0 to hide it and 1 to show it.
	 */
	public interface CommentListFragmentDo {
		// 打开或收起表情
		void openFaceButtonClick(int openOrHide);
	}

	// ----------管理表情---------------------------
	public void closeFaceLayout(MotionEvent ev) {
		// Closes the panel only for touches above the send bar's top plus 52 dp. Example: top 1500
		// px at density 3 gives a limit of 1656 px, so touches lower than that keep the panel
		// open.
		if (ev.getY() <= mSendMessageLayout.getTop()
				+ CommonUtil.dip2px(getActivity(), 52)) {
			closeFaceLayout();
		}
	}

	// 隐藏表情
	public void closeFaceLayout() {
		// Restores text mode: hides the keyboard and the panel, and resets the hint to the reply
		// target or to a plain comment.
		isFaceInput = false;
		mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
		mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
		if (dPair != null) {
			mMessageView.setHint(getString(R.string.remark_on,dPair.second.getName()));
		} else {
			mMessageView.setHint("写评论");
		}
		mMessageView.setCursorVisible(false);
		mCommentListFragmentDo.openFaceButtonClick(0);
	}

	/**
	 * The offset moves ahead only when a page arrives successfully. Successive successful
	 * calls ask for offsets 0, 10, 20 and so on, each with a limit of COUNT.
	 */
	private void getCommentsFromSerVer() {
		// Does nothing without a work id. The reply arrives in the op 20 branch, which moves the
		// offset forward.
		if (artWorkData != null && artWorkData.getId() != null) {
			LimitParam tparam = new LimitParam();
			tparam.setId(artWorkData.getId());
			tparam.setFirst(first);
			tparam.setLimit(COUNT);
			ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
					dataResult, 20, tparam);
			artWorkActionTask.execute();
		}
	}

	// 获取用户送过的礼物
	private void getUserGiftsFromServer() {
		// Sends the author id in int1 and the work id in int2; the op 174 reply fills the gift
		// strip and then starts the comment pages.
		if (artWorkData != null && artWorkData.getUserId()!=null && artWorkData.getId() != null) {		
			DataParam dataParam = new DataParam();
			dataParam.setInt1(artWorkData.getUserId());
			dataParam.setInt2(artWorkData.getId());
			new ArtWorkActionTask(dataResult, 174, dataParam).executeN();
		}
	}

	/**
	 * Refreshes the work through op 16 so counters and the praise state come from the server.
	 */
	private void getWorkDetailFromServer() {
		if (artWorkData != null && artWorkData.getId() != null) {
			LimitParam tparam = new LimitParam();
			tparam.setId(artWorkData.getId());
			new ArtWorkActionTask(dataResult, 16,
					tparam).execute();
		}
	}

	/**
	 * Attaches the shared click listener, the keyboard watcher and the gift receiver. The receiver
	 * registered here is unregistered in onDestroyView.
	 */
	private void setListener() {
		img_type.setOnClickListener(mOnClickListener);
		add_praise.setOnClickListener(mOnClickListener);
		add_share.setOnClickListener(mOnClickListener);
		add_comment.setOnClickListener(mOnClickListener);
		sendMessage.setOnClickListener(mOnClickListener);
		tv_sendGift.setOnClickListener(mOnClickListener);
		mTakePhoto.setOnClickListener(mOnClickListener);
		mMessageView.setOnClickListener(mOnClickListener);
		mSelectTextOrFace.setOnClickListener(mOnClickListener);
		img_person.setOnClickListener(mOnClickListener);
		userName.setOnClickListener(mOnClickListener);
		img_full.setOnClickListener(mOnClickListener);
		img_show.setOnClickListener(mOnClickListener);
		attention_tv.setOnClickListener(mOnClickListener);

		// 编辑框获取焦点，软键盘出现后
		mSendMessageLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {
				// Example with keyHeight 640: a bottom moving from 1900 to 1100 (800 up) means the
				// keyboard opened, and the reverse move means it closed. A zero bottom, as on
				// first layout, is ignored.
				if (oldBottom != 0 && bottom != 0
						&& (oldBottom - bottom > keyHeight)) {
					// 软键盘打开
					if (dPair != null) {
						mMessageView.setHint(getString(R.string.remark_on,
								dPair.second.getName()));
					}
					hideSendGiftButton();
				}else if (oldBottom != 0 && bottom != 0
						&& (bottom - oldBottom > keyHeight)) {
					// 软键盘关闭
					if(!isFaceInput){
						String content = mMessageView.getEditableText().toString();
						if(TextUtils.isEmpty(content)){
							showSendGiftButton();
						}else{
							hideSendGiftButton();
						}
					}
				}
			}
		});
		// Custom action string; onReceive also accepts any intent carrying a gift_num extra.
		IntentFilter filter = new IntentFilter("ACTION_SENDGIFT_SUCCESS");
		mContext.registerReceiver(mUpdateGiftsReceiver, filter);
	}

	private void hideSendGiftButton() {
		tv_sendGift.setVisibility(View.GONE);
		sendMessage.setVisibility(View.VISIBLE);
	}

	// 未登录或作品不是自己的，才显示赠送按钮
	private void showSendGiftButton() {
		// Shows the gift button when logged out or when the work is someone else's. For the owner,
		// visibility is left as it is.
		if (!app.isLogin() || 
				(artWorkData != null && artWorkData.getUserId()!=null && 
					app.getUserId() != artWorkData.getUserId().intValue())) {
			tv_sendGift.setVisibility(View.VISIBLE);
			sendMessage.setVisibility(View.GONE);
		}
	}
	
	// 跟用户的评论回复
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Position 0 is the header and is ignored. Taps on your own comment offer the delete menu,
		// and taps on other comments post SUB_APPLY to start a reply.
		if (position < 1 || !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			return;
		}
		if (!app.isLogin()) {
			Intent intent = new Intent(mContext, LoginAcitvity.class);
			startActivity(intent);
			return;
		}
		ArrayList<CommentData> dataList = mCommentListAdapter.getDataList();
		// Also guards positions past the data, such as a footer row.
		if (dataList == null || dataList.size() <= 0
				|| position - 1 >= dataList.size()) {
			return;
		}
		final CommentData commData = dataList.get(position - 1);
		if (commData.getId() != null
				&& commData.getId().equals(app.getUserId())) {
			String[] operate = this.mContext.getResources()
					.getStringArray(R.array.master_model);
			MenuAlert.showAlert(this.mContext, "", operate, null,new MenuAlert.OnAlertSelectId() {
				// 选择评论删除事件
				public void onClick(int whichButton) {
					// Menu item 0 deletes the comment. The index and row view are stored for the
					// op 19 reply to remove.
					switch (whichButton) {
					case 0:
						DropCommParam param = new DropCommParam();
						param.setArtId(artWorkData.getId());
						param.setCommId(commData.getCommId());
						ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult,19,param);
						actionTask.execute();
						mDelCommPositionD = position - 1;
						mDelCommPositionV = view;
						break;
					default:
						break;
					}
				}
			});
		} else {
			// 回复评论
			Pair<Integer, CommentData> pair = new Pair<Integer, CommentData>(position, commData);
			Message msg = new Message();
			msg.what = SUB_APPLY;
			msg.obj = pair;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same delete menu as onItemClick for your own comments, with no reply path. It returns true
	 * in every case so the long press never also fires a click.
	 */
	AdapterView.OnItemLongClickListener mlongclick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			if (position < 1 || !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
				return true;
			}
			if (position - 1 >= mCommentListAdapter.getDataList().size()) {
				return true;
			}
			final CommentData commData = mCommentListAdapter.getDataList().get(
					position - 1);
			if (commData.getId() != null
					&& commData.getId().equals(app.getUserId())) {
				String[] operate = mContext.getResources().getStringArray(R.array.master_model);
				MenuAlert.showAlert(mContext, "", operate, null,
						new MenuAlert.OnAlertSelectId() {
							// 选择评论删除事件
							public void onClick(int whichButton) {
								switch (whichButton) {
								case 0:
									DropCommParam param = new DropCommParam();
									param.setArtId(artWorkData.getId());
									param.setCommId(commData.getCommId());
									ArtWorkActionTask actionTask = new ArtWorkActionTask(
											dataResult,
											19,
											param);
									actionTask.execute();
									mDelCommPositionD = position - 1;
									mDelCommPositionV = view;
									break;
								default:
									break;
								}
							}
						});
			}
			return true;
		}
	};

	public boolean isJump() {
		return isJump;
	}

	/**
	 * @param isJump
	 *            the isJump to set
	 */
	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}

	@Override
	public void onDestroyView() {
		// The timer, the cache listener and the gift receiver are released whether or not the
		// video is playing.
		super.onDestroyView();
		// Playback cleanup here runs only when the video is still playing at the time the view
		// is destroyed.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mTimerTask.cancel();
			CheckIfPlayOK();
			mVideoView.stopPlayback();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mProxy != null && mCacheListener != null) {
			// Unregisters mCacheListener for the same media URL that showContent registered it
			// for.
			mProxy.unregisterCacheListener(mCacheListener,artWorkData.getMedia());
		}
		// Pairs with the registerReceiver call in setListener.
		mContext.unregisterReceiver(mUpdateGiftsReceiver);
	}

	private boolean mIsCached;
	private HttpProxyCacheServer mProxy;
	/**
	 * Scales the buffered bar to the cached share of the file. Example: a 60 000 ms video that is
	 * 25 % cached gives a secondary progress of 15 000.
	 */
	private CacheListener mCacheListener = new CacheListener() {
		@Override
		public void onCacheAvailable(File cacheFile, String url,int percentsAvailable) {
			if(video_schedule!=null && mVideoView!=null){
				video_schedule.setSecondaryProgress(mVideoView.getDuration()
						* percentsAvailable / 100);
			}
		}
	};

	private ImageView tv_vip;
	
	/**
	 * Shows the gift strip and updates it with the current user and the received gift_num, which
	 * stays -1 when the extra is missing.
	 */
	private BroadcastReceiver mUpdateGiftsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent==null){
				return;
			}
			String action = intent.getAction();
			int gift_num = intent.getIntExtra("gift_num", -1);
			if("ACTION_SENDGIFT_SUCCESS".equals(action)||(gift_num!=-1)){
				v_giftlayout.setVisibility(View.VISIBLE);
				UserData userData = PreferenceCacheHelper.getUser(mContext);
				v_giftlayout.updateData(userData, gift_num);
			}
		}
	};

	/**
	 * Shows the overlay with current position and duration joined by "/". It returns early when
	 * there is no video view, and hides no text when either value is negative.
	 */
	private void showOverlay() {
		ll_overlay.setVisibility(View.VISIBLE);
		if (mVideoView == null) {
			return;
		}
		int time = mVideoView.getCurrentPosition();
		int length = mVideoView.getDuration();
		if (time >= 0 && length >= 0) {
			tv_time.setVisibility(View.VISIBLE);
			String txt = StrUtil.millisToString(time, false) + "/"
					+ StrUtil.millisToString(length, false);
			tv_time.setText(txt);
		}
	}
	private UserData userData;

	/**
	 * Reads the userData field, which the click paths and SUB_APPLY reload from preferences before
	 * calling this method. True means sending is blocked until a name is set.
	 */
	private boolean checkUserNameIsEmpty() {
		if (TextUtils.isEmpty(userData.getName())) {
			ToastUtils.showToastShort(mContext, "请完善个人信息");
			return true;
		}
		return false;
	}

	// 检测是否完成一次播放
	private void CheckIfPlayOK() {
		// Records at most one play per fragment instance. Example: starting at 2 000 ms and
		// stopping at 8 500 ms gives 6 500 ms, which meets the 5 000 ms limit, so the flag is set
		// and later calls do nothing.
		if (!isCompletePlayRecord) {
			if (mVideoView.getCurrentPosition() - firstPlayPosition >= 5 * 1000) {
				if(StarSettings.USE_DEBUG_SERVER)
					ToastUtils.showToastShort(mContext, "完成一次播放");
				isCompletePlayRecord = true;
				MobclickAgentUtil.clickStatistic("ST_Video_Play");
			}
		}
	}

}
