/*
 * Shows one art work's details above a paged comment list, with an input bar for text or face
 * comments, gifts, praise, share and follow. onCreate reads the work, origin and friend-activity
 * extras from the host activity's intent. onCreateView inflates the list and header, wires
 * listeners, registers with EventBus and sends the gift request (op 174), whose callback then asks
 * for the first comment page (op 20); the work detail request (op 16) is sent alongside it. Every
 * ArtWorkActionTask reports to the one dataResult callback, which switches on the op code and
 * updates artWorkData, the adapter's list and the header views; changed counts are written to the
 * activity result and posted as MessageEvent 4. The host activity must implement
 * CommentListFragmentDo, and the gift receiver, player and EventBus registration are released in
 * onDestroyView.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.GiftListActivity;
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
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewholders.CommentDatasListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.MenuAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnItemClickListener so taps on comment rows reach onItemClick, which offers delete
 * for the user's own comments and reply for all others.
 */
public class UserWorkDetailfragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Fallback error code for the gift response when no Base came back; it matches no case in that
	 * switch, so nothing is shown and comment loading still follows.
	 */
	public final int ERROR = 4;
	public final int SUB_APPLY = 100;
	/**
	 * Set in onAttach from the host activity; called with 1 to show the face panel and with 0 to
	 * hide it.
	 */
	private CommentListFragmentDo mCommentListFragmentDo;
	private Activity mContext;
	private View mRootView; // 总视图
	private LinearLayout mSendMessageLayout;

	private InputMethodManager mImm;

	/**
	 * Page size for comment requests; a page holding exactly this many items means another page
	 * may exist.
	 */
	private final int COUNT = 10;
	private LoadMoreListViewContainer mLoadMoreContainer;
	private ListView mCommList;
	private ListViewDataAdapter<CommentData> mCommentListAdapter;

	private EditText mMessageView;
	private ImageView mSelectTextOrFace;
	private ImageView mTakePhoto;
	/**
	 * One third of the screen height; a jump of the send bar's bottom edge larger than this is
	 * read as the soft keyboard opening or closing.
	 */
	private int keyHeight;// 判断键盘输入要用
	/**
	 * Reused for every simulated backspace from the face panel.
	 */
	final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
	/**
	 * Looked up by FindOutFace.findOutFace to turn a face name into a drawable field name.
	 */
	private HashMap<String, FaceInfo> mFaceMap;
	private StarApp app = null;
	/**
	 * Offset of the next comment page; moved forward when a page is requested and back when that
	 * request fails.
	 */
	private int first = 0;
	/**
	 * The comment being sent, built locally in sendViewClick; on a successful send it gets the
	 * server id and is appended to the list.
	 */
	private CommentData commentData;
	private View mCommDetailView = null;
	/**
	 * Passed along with new comments and praise requests.
	 */
	private Integer origin = null;

	private boolean mIsFirstRequest = true; // 检测是否是第一次请求，如果是第一次，显示空数据页
	private boolean mIsDelFatherComm = true; // 检测是否是父评论，已决定在ListView里是否删除评论
	private int mDelCommPositionD; // 记录点击删除的评论的下标
	private View mDelCommPositionV; // 记录点击删除的评论的View

	/**
	 * True while the face panel replaces the keyboard; it stops the layout listener from bringing
	 * the gift button back when the keyboard closes because the panel opened.
	 */
	private boolean isFaceInput = false;
	private ArtWorkData artWorkData = null;
	/**
	 * Cleared in onPause for works of type 3 and otherwise only read through isJump.
	 */
	private boolean isJump = false;

	// 评论列表头
	private ActivityVideoPlayer avp_player; // 视频播放器
	private LinearLayout add_comment; // 点击变换输入
	private ImageView tv_vip;
	private SimpleDraweeView img_person; // 头像
	private TextView userName; // 用户名
	private TextView showingtime; // 发表时间
	private TextView tv_content; // 标题
	private ImageView praise_img; // 点赞图标
	private TextView sunPraise; // 点赞数
	private TextView sunComment; // 评论数
	private LinearLayout add_praise; // 点赞布局
	private LinearLayout add_share; // 分享布局
	private TextView sendMessage; // 发送按钮
	private View tv_sendGift; // 发送礼物按钮
	/**
	 * A null value means the next send is a top-level comment; reply clicks set it, and
	 * add_comment and a successful send clear it.
	 */
	private Pair<Integer, CommentData> dPair = null; // 查询后传过来的index，CommentData信息;用于回复评论,默认为父评论
	private TextView attention_tv; // 关注按钮
	private FriendActData mFriendActData;
	/**
	 * The host activity's intent, reused as result data carrying the updated artWorkData.
	 */
	private Intent intent;
	/**
	 * Refreshed from the preference cache before checkUserNameIsEmpty reads it in the click
	 * handler and the reply handler.
	 */
	private UserData userData;
	private UserWorkDetailGiftInfoLayout v_giftlayout;

	public UserWorkDetailfragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras are read here, before onCreateView, because the view setup checks artWorkData
		// and showSendGiftButton reads it from initUI.
		mContext = getActivity();
		intent = getActivity().getIntent();
		artWorkData = (ArtWorkData) intent.getSerializableExtra("artArtWorkData");
		origin = (Integer) intent.getSerializableExtra("Origin");
		mFriendActData = (FriendActData) intent.getSerializableExtra("friendActData");

		mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		app = StarApp.getInstance();
		mFaceMap = app.getFaceHashMap();
		// The face package loaded by FindOutFace replaces the map taken from the app just before
		// and is the one showFace uses.
		mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
		LocalBroadcastManager.getInstance(getActivity());

		// The adapter exists before initUI so the list can be given it; each row is a
		// CommentDatasListViewHolder.
		mCommentListAdapter = new ListViewDataAdapter<CommentData>(new ViewHolderCreator<CommentData>() {
			@Override
			public ViewHolderBase<CommentData> createViewHolder(int position) {
				return new CommentDatasListViewHolder(mContext);
			}
		});
		int mDisplay_height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
		// For example a 1920 pixel tall screen gives a threshold of 640 pixels.
		keyHeight = mDisplay_height / 3;
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A work without a user id or an id cannot be loaded, so the user is told and the host
		// activity is finished.
		if (artWorkData == null || artWorkData.getUserId() == null || artWorkData.getId() == null) {
			ToastUtils.showToastShort(mContext, "数据异常，请稍后再试");
			getActivity().finish();
		}
		mRootView = inflater.inflate(R.layout.comment_list_layout, null);
		// The header is inflated on its own and added as the list's header view, which shifts
		// every comment one list position down.
		mCommDetailView = inflater.inflate(R.layout.fragment_userwork_detail_header, null);

		initUI(mRootView);
		setListener();

		// Needed for onEventMainThread and undone in onDestroyView.
		EventBus.getDefault().register(this);

		// 从评论动态进入时，默认回复该条评论
		if (mFriendActData != null && "comment".equals(mFriendActData.getMsgType())) {
			CommentData data = new CommentData();
			data.setCommId(mFriendActData.getCommId());
			data.setId(mFriendActData.getId());
			data.setName(mFriendActData.getName());
			dPair = new Pair<Integer, CommentData>(null, data);
			mMessageView.requestFocus();
			mMessageView.setCursorVisible(true);
			mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
		}

		// 第一次请求进度条
		mLoadMoreContainer.showLoading();

		// Gifts go first; their callback then requests the first comment page, so comments from
		// the gift response come before the paged comments.
		if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			// 第一次进来加载礼物
			getUserGiftsFromServer(); // 加载礼物 、评论
			getWorkDetailFromServer(); // 获取作品信息
		} else {
			mLoadMoreContainer.loadMoreError(0, null);
		}

		// 初始化填充数据
		showContent();

		return mRootView;
	}

	@SuppressLint("InflateParams")
	private void initUI(View mView) {
		mLoadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.load_more_list_view_container);
		mLoadMoreContainer.setAutoLoadMore(false);
		mLoadMoreContainer.useDefaultFooter();
		// The container calls this for each further page; offline it shows the error footer
		// instead of sending a request.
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

		mCommList = (ListView) mView.findViewById(R.id.load_more_small_image_list_view);
		mCommList.setOnItemLongClickListener(mlongclick);
		mCommList.setDivider(getResources().getDrawable(R.color.list_divider_color));
		mCommList.setDividerHeight(1);
		mCommList.setBackground(getResources().getDrawable(R.drawable.list_background));
		// The header is added before setAdapter and takes position 0, so comment i sits at list
		// position i + 1, which is why the click handlers subtract one.
		mCommList.addHeaderView(mCommDetailView);
		mCommList.setAdapter(mCommentListAdapter);
		mCommList.setOnItemClickListener(this);

		mSendMessageLayout = (LinearLayout) mView.findViewById(R.id.SendMessageLayout);
		mTakePhoto = (ImageView) mView.findViewById(R.id.TakePhotoButton);
		mMessageView = (EditText) mView.findViewById(R.id.MessageEditText);
		mMessageView.setFocusable(true);
		mMessageView.setFocusableInTouchMode(true);
		mSelectTextOrFace = (ImageView) mView.findViewById(R.id.SelectTextOrFace);
		sendMessage = (TextView) mView.findViewById(R.id.sendMessage);
		tv_sendGift = mView.findViewById(R.id.tv_sendGift);
		
		// Reads app and artWorkData, which onCreate has already set.
		showSendGiftButton();

		avp_player = (ActivityVideoPlayer) mCommDetailView.findViewById(R.id.avp_content);
		tv_vip = (ImageView) mCommDetailView.findViewById(R.id.tv_vip);

		add_comment = (LinearLayout) mCommDetailView.findViewById(R.id.add_comment);

		img_person = (SimpleDraweeView) mCommDetailView.findViewById(R.id.img_person);
		userName = (TextView) mCommDetailView.findViewById(R.id.userName);
		showingtime = (TextView) mCommDetailView.findViewById(R.id.talent_tv_charm); // 发表时间
		tv_content = (TextView) mCommDetailView.findViewById(R.id.tv_content); // 标题

		sunComment = (TextView) mCommDetailView.findViewById(R.id.comment);
		sunPraise = (TextView) mCommDetailView.findViewById(R.id.contentPraise);
		praise_img = (ImageView) mCommDetailView.findViewById(R.id.praise_img);
		add_praise = (LinearLayout) mCommDetailView.findViewById(R.id.add_praise);
		add_share = (LinearLayout) mCommDetailView.findViewById(R.id.add_share);
		attention_tv = (TextView) mCommDetailView.findViewById(R.id.attention_btn);

		v_giftlayout = (UserWorkDetailGiftInfoLayout) mCommDetailView.findViewById(R.id.v_giftlayout);
		// Stays hidden until the gift response or the gift broadcast has data to show.
		v_giftlayout.setVisibility(View.GONE);
		v_giftlayout.setOnClickListener(mOnClickListener);
	}

	private void showContent() {
		// Each view is only updated when its value is present, so a value shown earlier stays if
		// later data lacks it.
		if (artWorkData != null) {

			if (artWorkData.getUserName() != null) {
				userName.setText(artWorkData.getUserName());
			}

			// Only positive timestamps are shown, as friendly relative times.
			if (artWorkData.getTimetag() != null && artWorkData.getTimetag() > 0) {
				showingtime.setText(DateUtil.friendly_times(artWorkData.getTimetag()));
			}

			if (!TextUtils.isEmpty(artWorkData.getPhoto())) {

				// The avatar is requested at 68dp square to match the header's image view.
				ImageRequest imageRequest = ConfigConstants.getImageRequest(img_person, artWorkData.getPhoto(),
						UIUtils.dip2px(68), UIUtils.dip2px(68));
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_person);
				img_person.setController(draweeController);
			}
			CommonMethod.handleLabel(artWorkData, tv_content);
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
			sunPraise.setText(String.valueOf(artWorkData.getPraises()));
			sunComment.setText(String.valueOf(artWorkData.getComms()));

			// The player gets the whole work to set up its own content.
			avp_player.initData(mContext, artWorkData);
		}
	}

	/*
	 * 回复评论的处理方式: setHint 并且切换软键盘
	 */
	private void addComm2Comm() {
		// Needs dPair to be set; the hint names the user being replied to, and the toggle opens
		// the keyboard if it is closed.
		mMessageView.requestFocus();
		mMessageView.setCursorVisible(true);
		mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
		mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public ArtWorkData getArtWorkData() {
		return artWorkData;
	}

	public Integer getOrigin() {
		return origin;
	}

	public void sendViewClick() {
		// Text that is empty after trimming is rejected with a toast, and the send button, which
		// the click handler disabled, is enabled again.
		String info = mMessageView.getEditableText().toString().trim();
		if (info.length() > 0) {
			// 发送完成后，隐藏表情等输入面板
			mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
			// Mode 0 closes the face panel so the list is visible once sent.
			mCommentListFragmentDo.openFaceButtonClick(0);

			CommParam param = new CommParam();

			param.setArtId(artWorkData.getId());
			param.setContent(mMessageView.getText().toString().trim());
			param.setOrigin(origin);
			commentData = new CommentData();
			// For a reply the parent comment's id goes to the server, and the parent user is
			// copied into the local comment so the row can show whom it answers.
			if (dPair != null) {
				param.setCommId(dPair.second.getCommId());

				BaseUser baseuser = new BaseUser();
				baseuser.setId(dPair.second.getId());
				baseuser.setName(dPair.second.getName());
				commentData.setParentUser(baseuser);
			}
			// The local comment takes the current user's id, photo, name and VIP flag from the
			// cache so it can be shown without reloading the list.
			commentData.setId(StarApp.getInstance().getUserId());
			commentData.setContent(mMessageView.getText().toString().trim());
			commentData.setTimetag(System.currentTimeMillis());
			commentData.setPhoto(PreferenceCacheHelper.getUser(mContext).getPhoto());
			commentData.setName(PreferenceCacheHelper.getUser(mContext).getName());
			commentData.setVip(PreferenceCacheHelper.getUser(mContext).isVip());
			// Op 18; the result comes back in dataResult, which resets the input and appends this
			// comment on success.
			ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(dataResult, 18, param);
			artWorkActionTask.execute();

			mMessageView.setCursorVisible(false);
		} else {
			sendMessage.setClickable(true);
			ToastUtils.showToastShort(mContext, "评论内容不能为空！");
		}
	}

	// 表情输入的退格键被按下
	public void deleButtonPress() {
		// A simulated backspace, so a face span is deleted the same way typed text is.
		mMessageView.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
	}

	// 表情输入,根据文字找到表情中对应的图片，并且更新到输入框上
	public void showFace(String name) {
		// The name maps to a drawable field name, which reflection turns into a resource id; any
		// failure is printed and nothing is inserted.
		String icon = FindOutFace.findOutFace(mFaceMap, name);
		if (icon != null)
			try {
				int resId = Integer.parseInt(R.drawable.class.getDeclaredField(icon).get(null).toString());
				// Faces are scaled to 18sp so they line up with the typed text.
				int newWidth = CommonUtil.sp2px2(getActivity(), 18.0F);
				ImageSpan imageSpan = ExpressionUtil.findOutAndCreatFaceSpan(getResources(), resId, newWidth);
				SpannableString spannableString = new SpannableString(name);
				// The span covers the whole name, so the text keeps the face name while the image
				// is displayed in its place.
				spannableString.setSpan(imageSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int index = mMessageView.getSelectionStart();// 获取光标所在位置
				Editable edit = mMessageView.getEditableText();// 获取EditText的文字
				// With no cursor, or the cursor at the end, the face is appended; otherwise it is
				// inserted at the cursor.
				if (index < 0 || index >= edit.length()) {
					edit.append(spannableString);
				} else {
					edit.insert(index, spannableString);// 光标所在位置插入文字
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onPause() {
		super.onPause();
		// For works of type 3 the jump flag is cleared whenever the fragment pauses.
		if (artWorkData != null && artWorkData.getType() != null && artWorkData.getType() == 3) {
			setJump(false);
		}
		// The player pauses and resumes along with the fragment.
		avp_player.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears focus so the input does not hold a cursor after the user comes back.
		mMessageView.clearFocus();
		avp_player.onResume();
	}

	/**
	 * 声明一个回调供文本编辑和表情编辑更新相应的layout
	 *
	 */
	public interface CommentListFragmentDo {
		void openFaceButtonClick(int mode);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CommentListFragmentDo; any other host makes this cast
		// throw ClassCastException.
		mCommentListFragmentDo = (CommentListFragmentDo) activity;
	}

	public void closeFaceLayout(MotionEvent ev) {
		// 当表情edittext获得焦点后,点击edittext区域,需要把表情关闭,在这里特殊处理
		if (ev.getY() <= (mSendMessageLayout.getTop() + CommonUtil.dip2px(getActivity(), 52.0F))) {
			closeFaceLayout();
		}
	}

	public void closeFaceLayout() {
		// Returns to text input, hides the keyboard and restores the reply hint or the plain one.
		isFaceInput = false;
		mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
		mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
		if (dPair != null) {
			mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
		} else {
			mMessageView.setHint("写评论");
		}
		mMessageView.setCursorVisible(false);
		mCommentListFragmentDo.openFaceButtonClick(0);
	}

	private void getCommentsFromSerVer() {
		if (artWorkData != null && artWorkData.getId() != null) {
			// Op 20 asks for COUNT comments of this work starting at the current offset.
			LimitParam tparam = new LimitParam();
			tparam.setId(artWorkData.getId());
			tparam.setFirst(first);
			tparam.setLimit(COUNT);
			ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(dataResult, 20, tparam);
			artWorkActionTask.execute();
			// The offset moves on when the request is sent and moves back if it fails. With COUNT
			// 10 the pages start at 0, 10, 20 and so on.
			first += 10;
		}

	}

	private void getUserGiftsFromServer() {
		// Op 174 sends the author's id and the work id as the two ints.
		if (artWorkData != null && artWorkData.getUserId() != null && artWorkData.getId() != null) {
			DataParam dataParam = new DataParam();
			dataParam.setInt1(artWorkData.getUserId());
			dataParam.setInt2(artWorkData.getId());
			new ArtWorkActionTask(dataResult, 174, dataParam).executeN();
		}
	}

	private void getWorkDetailFromServer() {
		// Op 16 reloads the work itself so the header shows current counts and praise state.
		if (artWorkData != null && artWorkData.getId() != null) {
			LimitParam tparam = new LimitParam();
			tparam.setId(artWorkData.getId());
			new ArtWorkActionTask(dataResult, 16, tparam).execute();
		}
	}

	/*
	 * 评论列表的各种按钮监听事件 点赞、分享
	 */
	private void setListener() {
		// All these views share mOnClickListener, which dispatches by view id.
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
		attention_tv.setOnClickListener(mOnClickListener);

		mSendMessageLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// A bottom edge that moves up by more than keyHeight means the keyboard opened,
				// e.g. 1800 to 1000 against 640; a zero edge on either side is skipped as the
				// first layout.
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
					if (dPair != null) {
						mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
					}
					hideSendGiftButton();
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight) && !isFaceInput) {
					String content = mMessageView.getEditableText().toString();
					if (TextUtils.isEmpty(content)) {
						showSendGiftButton();
					} else {
						hideSendGiftButton();
					}
				}
			}
		});

		// Gift-sent broadcasts refresh the gift layout; this receiver is unregistered in
		// onDestroyView.
		IntentFilter filter = new IntentFilter("ACTION_SENDGIFT_SUCCESS");
		mContext.registerReceiver(mUpdateGiftsReceiver, filter);
	}

	/*
	 * 隐藏或显示发送礼物或发送评论
	 */
	private void hideSendGiftButton() {
		tv_sendGift.setVisibility(View.GONE);
		sendMessage.setVisibility(View.VISIBLE);
	}

	private void showSendGiftButton() {
		// A logged-in user viewing their own work gets no switch, so the send button stays as it
		// was; a logged-out user always sees the gift button.
		if (app.isLogin()) {
			if (artWorkData != null && artWorkData.getUserId() != null) {
				if (app.getUserId() != artWorkData.getUserId().intValue()) {
					tv_sendGift.setVisibility(View.VISIBLE);
					sendMessage.setVisibility(View.GONE);
				}
			}
		} else {
			tv_sendGift.setVisibility(View.VISIBLE);
			sendMessage.setVisibility(View.GONE);
		}
	}

	/*
	 * 评论列表列表长按监听事件 删除评论信息
	 */
	AdapterView.OnItemLongClickListener mlongclick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
			// The header at position 0 and rows past the data, such as the footer, are consumed
			// with no action.
			if (position <= 0) {
				return true;
			}
			if (position - 1 >= mCommentListAdapter.getDataList().size()) {
				return true;
			}
			if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
				return true;
			}
			CommentData commData = mCommentListAdapter.getDataList().get(position - 1);
			// Only the user's own comments get the menu, where item 0 deletes through op 19; the
			// index and row view are saved for the result handler.
			if (commData.getId() != null && commData.getId().equals(app.getUserId())) {
				String[] operate = mContext.getResources().getStringArray(R.array.master_model);
				MenuAlert.showAlert(mContext, "", operate, null, new MenuAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							DropCommParam param = new DropCommParam();
							param.setArtId(artWorkData.getId());
							param.setCommId(commData.getCommId());

							ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 19, param);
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
			// Returning true consumes the long press so no item click follows it.
			return true;
		}
	};

	private DataResult dataResultForUserData = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			@SuppressWarnings("unchecked")
			Pair<Base, Integer> pair = (Pair<Base, Integer>) result;
			Integer errCode = pair.first.getErrCode();
			Integer relationId = pair.second;

			switch (op) {
			case 44:
				// On success with a relation other than -1 the follow button is hidden; -1000
				// shows the server's message.
				switch (errCode) {
				case 0:
					if (userData != null) {
						userData.setRelation(relationId);
						if (-1 != userData.getRelation()) {
							Log.v("Relation>>>", userData.getRelation() + "");
							UIUtils.showToastSafe("关注成功");
							attention_tv.setVisibility(View.GONE);
						}
					}
					break;
				case -1000:
					UIUtils.showToastSafe(pair.first.getDesc());
					break;
				}
				break;
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logged-out users can only use the avatar, share, user name and gift list; any other
			// tap opens login.
			if (!app.isLogin()
					&& !(v.getId() == R.id.img_person || v.getId() == R.id.add_share || v.getId() == R.id.userName || v
							.getId() == R.id.v_giftlayout)) {
				Intent intent = new Intent(mContext, LoginAcitvity.class);
				startActivity(intent);
			} else {
				// Refreshed here so checkUserNameIsEmpty sees the latest cached name.
				userData = PreferenceCacheHelper.getUser(mContext);
				switch (v.getId()) {
				case R.id.SelectTextOrFace: // 切换到文字或表情输入
					if (!checkUserNameIsEmpty()) {
						// Toggles between face panel and keyboard, swapping the icon and telling
						// the host which panel to show.
						if (isFaceInput) {
							isFaceInput = false;
							mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
							mCommentListFragmentDo.openFaceButtonClick(0);

							mImm.showSoftInput(mMessageView, 0);
						} else {
							isFaceInput = true;
							mSelectTextOrFace.setImageResource(R.drawable.change_face_to_text_bt_selecter);
							mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
							mCommentListFragmentDo.openFaceButtonClick(1);
						}

						// Both input modes show the send button in place of the gift button.
						hideSendGiftButton();
						mMessageView.requestFocus();
						mMessageView.setCursorVisible(true);
					} // 如果用户的姓名为空，提示用户完善信息
					break;
				case R.id.MessageEditText: // 打开键盘输入
					if (!checkUserNameIsEmpty()) {
						if (dPair == null) { // 如果可确保无本条消息回复按钮,删除此判断
							mMessageView.setHint("写评论");
						} else {
							mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
						}
						mMessageView.requestFocus();
						mMessageView.setCursorVisible(true);

						isFaceInput = false;
						mCommentListFragmentDo.openFaceButtonClick(0);

						mImm.showSoftInput(mMessageView, 0);
					} // 如果用户的姓名为空，提示用户完善信息
					break;
				case R.id.sendMessage: // 发送按钮
					if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext) && !checkUserNameIsEmpty()) {
						// Disabled until the op 18 result, or the empty-text check, enables it
						// again.
						sendMessage.setClickable(false);
						sendViewClick();
					}
					break;
				case R.id.tv_sendGift: // 赠送礼物
					MobclickAgentUtil.clickStatistic("st_home_userWorkDetail_send_gift");
					Intent gintent = new Intent(mContext, GiftListActivity.class);
					gintent.putExtra("userId", artWorkData.getUserId());
					startActivity(gintent);
					break;
				case R.id.img_person: // 点击用户头像
				case R.id.userName: // 点击用户名字
					// 跳转至个人中心
					CommentData comdataa = (CommentData) v.getTag();
					Intent intent3 = new Intent(UIUtils.getContext(), UserCenterActivity.class);
					Bundle data1 = new Bundle();
					if (comdataa == null) {
						data1.putInt("userId", artWorkData.getUserId());
					} else {
						data1.putInt("userId", comdataa.getId());
					}
					intent3.putExtra("userId", data1);
					UIUtils.startActivity(intent3);
					break;
				case R.id.attention_btn: // 关注用户
					if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
						new UserActionTask(dataResultForUserData, 44, artWorkData.getUserId()).executeN();
					}
					break;

				case R.id.v_giftlayout:
					Intent intent = new Intent(mContext, UserGiftListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("userId", artWorkData.getUserId());
					intent.putExtra("userId", bundle);
					mContext.startActivity(intent);
					break;
				case R.id.add_praise: // 点赞按钮
					if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
						// Disabled until the op 17 result arrives, so one tap sends one request.
						add_praise.setClickable(false);
						OriginParam apparam = new OriginParam();
						apparam.setArtId(artWorkData.getId());
						apparam.setOrigin(origin);

						ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(dataResult, 17, apparam);
						artWorkActionTask.execute();
					}
					break;
				case R.id.add_share: // 点击分享
					ShareUtil shareUtil = new ShareUtil(mContext);
					shareUtil.setShareContent(artWorkData);
					shareUtil.postShare(mRootView);
					break;
				case R.id.add_comment: // 点击评论
					if (!checkUserNameIsEmpty()) {
						dPair = null; // 如果是发表评论，要给他置null
						mMessageView.requestFocus();
						mMessageView.setCursorVisible(true);
						mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} // 如果用户的姓名为空，提示用户完善信息
					break;
				case R.id.addComment: // 回复某条评论或删除该条评论
					if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) { // 网络问题
						return;
					}

					if (!checkUserNameIsEmpty()) { // 如果用户的姓名为空，提示用户完善信息
						@SuppressWarnings("unchecked")
						Pair<Integer, CommentData> dPair = (Pair<Integer, CommentData>) v.getTag();
						UserWorkDetailfragment.this.dPair = dPair; // 保存点击了哪条信息
						addComm2Comm();
					}
					break;
				}
			}
		}
	}; // 评论列表的各种按钮监听事件 点赞、分享

	@SuppressWarnings("unchecked")
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			Base base;
			Base res;
			Pair<Base, ArtWorkData> pair;
			Pair<Base, List<CommentData>> pairLi;
			Pair<Base, ArtGiftGodCommData> resgift;
			switch (op) {
			case 174: // 获取包内(单个作品)的礼物信息
				resgift = (Pair<Base, ArtGiftGodCommData>) result;
				base = resgift != null ? resgift.first : null;
				// A null response falls back to ERROR, which no case handles.
				switch (base != null ? base.getErrCode() : ERROR) {
				case 0:
					ArtGiftGodCommData artGiftGodCommData = resgift.second;
					if(artGiftGodCommData != null ) {
						v_giftlayout.setVisibility(View.VISIBLE);
						v_giftlayout.showData(artGiftGodCommData);
						
						List<CommentData> commLi = artGiftGodCommData.getCommLi();
						if(commLi != null && commLi.size() > 0) {
							mCommentListAdapter.getDataList().addAll(commLi);
						}
					}
					break;
				case -1000:
					ToastUtils.showToastShort(mContext, base.getDesc());
					break;
				}
				
				// 获取评论
				getCommentsFromSerVer();
				break;
			case 16: // 获取单个作品信息
				pair = (Pair<Base, ArtWorkData>) result;
				// A missing response or status leaves the header as it is.
				if (pair == null || pair.first == null) {
					break;
				}
				base = pair.first;
				switch (base.getErrCode()) {
				case 0:
					ArtWorkData workData = pair.second;
					if (workData != null) {
						artWorkData = workData;
						showContent();
					}
					break;
				case -1000:
					ToastUtils.showToastShort(mContext, base.getDesc());
					break;
				}
				break;
			case 17: // 点赞
				// Praise is enabled again first, whatever the outcome.
				add_praise.setClickable(true);
				if (result != null) {
					res = (Base) result;
					Integer errCode = res.getErrCode();
					UIUtils.showToastSafe(res.getDesc());
					switch (errCode) {
					case 0:
						// On success the local state flips: 5 praises not yet praised become 6
						// praised, and a second tap brings them back to 5 unpraised.
						if (!artWorkData.isPraise()) {
							artWorkData.setPraise(true);
							praise_img.setImageResource(R.drawable.work_zan_press);
							artWorkData.setPraises(artWorkData.getPraises() + 1);
						} else {
							artWorkData.setPraises(artWorkData.getPraises() - 1);
							artWorkData.setPraise(false);
							praise_img.setImageResource(R.drawable.work_zan_normal);
						}
						// 点赞完成通知消息更新
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						sunPraise.setText(String.format("%d", artWorkData.getPraises()));
						// Result code 3 hands the updated work back to the calling screen.
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						break;
					case -1000:
						Toast.makeText(getActivity(), res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 18: { // 消息回复结果
				// The input is reset and the gift button rule applied for every reply result.
				sendMessage.setClickable(true);
				mMessageView.setHint("写评论");
				mMessageView.setText("");
				showSendGiftButton();
				if (result != null) {
					base = (BaseData) result;
					Integer errCode = base.getErrCode();

					switch (errCode) {
					case 0:
						Toast.makeText(getActivity(), "回复成功!", Toast.LENGTH_SHORT).show();
						// The comment count goes up by one and the server's new id is stored on
						// the prepared comment before it is appended at the end.
						int Comms = artWorkData.getComms() + 1;
						int commId = ((BaseData) base).getId();
						commentData.setCommId(commId);
						artWorkData.setComms(Comms);
						sunComment.setText(String.format("%d", artWorkData.getComms()));
						mCommentListAdapter.getDataList().add(commentData);
						mCommentListAdapter.notifyDataSetChanged();
						dPair = null;
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						// 评论完成通知消息更新
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						break;
					case -1000:
						Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			}
			case 19: // 删除评论
				if (result != null) {
					base = (BaseData) result;
					Integer errCode = base.getErrCode();
					switch (errCode) {
					case 0:
						// When mIsDelFatherComm is set, the saved row is removed from the data and
						// the count drops by one; otherwise the count is written back unchanged.
						int comms = artWorkData.getComms();
						if (mIsDelFatherComm) {
							mCommList.removeViewInLayout(mDelCommPositionV);
							mIsDelFatherComm = true;
							comms = artWorkData.getComms() - 1;
							mCommentListAdapter.getDataList().remove(mDelCommPositionD);
						}
						artWorkData.setComms(comms);

						sunComment.setText(String.format("%d", artWorkData.getComms()));
						mCommentListAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						// setResult
						intent.putExtra("artWorkData", artWorkData);
						getActivity().setResult(3, intent);
						// With no comments left the footer is set the same way as an empty first
						// page.
						if (artWorkData.getComms() == 0) {
							mLoadMoreContainer.loadMoreFinish(true, false);
						}
						// 删除完成通知消息更新
						EventBus.getDefault().post(new MessageEvent(4, artWorkData));
						break;
					case -1000:
						Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_LONG).show();
						break;
					}
				}
				break;
			case 20: // 获取评论列表
				// A null result or an exception counts as a network failure. The offset is moved
				// back so a retry asks for the same page.
				if (result == null || e != null) { // 网络问题
					first -= 10;
					mLoadMoreContainer.loadMoreError(0, null);
					break;
				}
				pairLi = (Pair<Base, List<CommentData>>) result;
				res = pairLi.first;
				Integer errCode = res.getErrCode();
				switch (errCode) {
				case 0:
					List<CommentData> actDatas = pairLi.second;
					// The first argument marks an empty result, only possible on the first
					// request; the second is true for a full page, so 10 items may mean more while
					// 7 means the end.
					if (mIsFirstRequest) {
						// 第一次加载，如果服务器无数据，显示空数据页
						mLoadMoreContainer.loadMoreFinish(actDatas == null,
								actDatas != null && actDatas.size() == COUNT);
					} else {
						mLoadMoreContainer.loadMoreFinish(false, actDatas != null && actDatas.size() == COUNT);
					}
					if (actDatas != null) {
						mCommentListAdapter.getDataList().addAll(actDatas);
					}
					mIsFirstRequest = false;
					mCommentListAdapter.notifyDataSetChanged();
					break;
				case -1000:
					// A server error rolls the offset back like a network failure, so a retry asks
					// for the same page.
					first -= 10;
					mLoadMoreContainer.loadMoreError(errCode, null);
					Toast.makeText(getActivity(), res.getDesc(), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			// Reporting a comment only shows the outcome as a toast.
			case 24: // 举报评论
				if (result != null) {
					res = (Base) result;
					errCode = res.getErrCode();
					switch (errCode) {
					case 0:
						Toast.makeText(UserWorkDetailfragment.this.mContext, "举报成功", Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(UserWorkDetailfragment.this.mContext, res.getDesc(), Toast.LENGTH_SHORT).show();
						break;

					}
				}
				break;
			}
		}
	}; // 获取评论列表的Task等信息实现类

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by onItemClick for other users' comments; the message carries the list position
			// and the comment to reply to.
			case 100:
				userData = PreferenceCacheHelper.getUser(mContext);
				if (!checkUserNameIsEmpty()) {
					UserWorkDetailfragment.this.dPair = (Pair<Integer, CommentData>) msg.obj;
					mMessageView.requestFocus();
					mMessageView.setCursorVisible(true);
					mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= 0) { // 第一个是上方的作品介绍，xml是下标1开始，所以这里是0
			return;
		}
		if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			return;
		}

		// Logged-out users are sent to login instead of getting any action.
		if (!app.isLogin()) {
			Intent intent = new Intent(mContext, LoginAcitvity.class);
			startActivity(intent);
		} else {
			ArrayList<CommentData> dataList = mCommentListAdapter.getDataList();
			if (dataList == null || dataList.size() <= 0) {
				return;
			} else if (position - 1 >= dataList.size()) {
				return;
			}
			CommentData commData = dataList.get(position - 1);
			// The user's own comment offers delete as in the long press; any other comment is
			// queued as a reply through the handler.
			if (commData.getId() != null && commData.getId().equals(app.getUserId())) {
				String[] operate = mContext.getResources().getStringArray(R.array.master_model);
				MenuAlert.showAlert(mContext, "", operate, null, new MenuAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							DropCommParam param = new DropCommParam();
							param.setArtId(artWorkData.getId());
							param.setCommId(commData.getCommId());

							ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 19, param);
							actionTask.execute();

							mDelCommPositionD = position - 1;
							mDelCommPositionV = view;
							break;
						}
					}
				});
			} else {
				// The position here still counts the header, unlike the data index used for
				// delete.
				Pair<Integer, CommentData> pair = new Pair<Integer, CommentData>(position, commData);
				Message msg = new Message();
				msg.what = 100;
				msg.obj = pair;
				handler.sendMessage(msg);
			}
		}
	}

	private BroadcastReceiver mUpdateGiftsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				int gift_num = intent.getIntExtra("gift_num", -1);
				// gift_num defaults to -1, so either the action or a real count triggers an update
				// with the current user.
				if ("ACTION_SENDGIFT_SUCCESS".equals(action) || (gift_num != -1)) {
					v_giftlayout.setVisibility(View.VISIBLE);
					UserData userData = PreferenceCacheHelper.getUser(mContext);
					v_giftlayout.updateData(userData, gift_num);
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the receiver registration from setListener, stops the player and drops the
		// EventBus subscription from onCreateView.
		mContext.unregisterReceiver(mUpdateGiftsReceiver);
		avp_player.destoryVideo();
		EventBus.getDefault().unregister(this);
	}

	public boolean isJump() {
		return isJump;
	}

	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}

	private boolean checkUserNameIsEmpty() {
		// Returns true, with a toast, when the cached user has no name; callers go on only when it
		// returns false.
		boolean flag = false;
		if (TextUtils.isEmpty(userData.getName())) { // 用户名为空
			ToastUtils.showToastShort(mContext, "请完善个人信息");
			flag = true;
		}
		return flag;
	}

	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		// Only event 7 is handled, carrying an Integer progress in data and a Boolean in data1 for
		// the player.
		if (event != null && event.what == 7) {
			if(avp_player != null) {
				avp_player.setProgress((Integer) event.data, (Boolean) event.data1);
			}
		}
	}
}
