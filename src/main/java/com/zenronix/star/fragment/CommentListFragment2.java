/*
 * A fragment that shows a topic's detail header (picture banner, description, time, place, labels,
 * nearby users) above a paged comment list, with an input bar for posting comments and replies.
 * onCreate reads the topic from the launching intent and builds the adapter, and onCreateView
 * wires the views and fires the first network requests. Every async request reports back through
 * dataResult.onResult, where the op number picks how the result is cast and applied to mList, the
 * header or the banner. The host activity must implement CommentListFragmentDo1, which is cast in
 * onAttach and used to open or close its face panel. Paging is kept consistent by first (the
 * server offset) and count_add_comment (local comments appended at the tail).
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.TopicCommParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.OfflineUserData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.CommentListAdapter;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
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
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.OfflineUsersListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.CustomDialog;
import com.zenronix.star.widget.MenuAlert;
import com.zenronix.star.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论
 * */
public class CommentListFragment2 extends Fragment implements AdapterView.OnItemClickListener{
	/**
	 * Host activity cast in onAttach; in this code openFaceButtonClick(1) opens the face panel and
	 * 0 closes it.
	 */
	private CommentListFragmentDo1 mCommentListFragmentDo;
	/**
	 * Message.what handled by handler; onItemClick posts it when another user's comment is tapped,
	 * so that a reply to that comment can start.
	 */
	public final int SUB_APPLY = 100;
	/**
	 * Page size used by the has-more test in op 137. getDataFromNet and its rollbacks use the
	 * literal 10, so changing COUNT alone would make the test disagree with the requested limit.
	 */
	private final int COUNT = 10;	//请求数据的个数
	/**
	 * Server offset of the next page. It advances by 10 as each request is sent and is rolled back
	 * on failure. It drops by one when a server-loaded comment is deleted, so the next page does
	 * not skip a row.
	 */
	private int first = 0;			//请求数据的起始值
	/**
	 * Only the first successful page may report an empty list to loadMoreFinish; later pages
	 * always pass false.
	 */
	private boolean mIsFirstRequest = true;
	/**
	 * Chooses the op 139 branch: true removes the tapped top-level row from mList, false asks the
	 * adapter to refresh its sub-comment lists.
	 */
	private boolean mIsDelFatherComm = true; //是否属于回复用户评论的回调 true 属于删除评论
	
	/**
	 * Taken from the intent extra "isFromNearyFragment". When true, the full OfflineActivityData
	 * arrives in the intent. When false, only a banner id is given and the details are fetched
	 * with op 135.
	 */
	private boolean flg_isFromNearyFragment;
	private InputMethodManager mImm;

	private ListView lv_users;
	private LinearLayout ll_overlay;
	private TextureVideoView mVideoView;
	private ImageView attention_tv;

	private StarApp app = null;
	private Context mContext;
	private View mRootView;
	/**
	 * Detail header inflated in onCreateView and added as the list's header view, which shifts
	 * every comment's list position by one.
	 */
	private View mCommDetailView;

	private Intent intent;
	/**
	 * Read from the intent extra "Origin" and exposed only through getOrigin.
	 */
	private Integer origin = null;;
	private CommentListAdapter mCommentListAdapter;	
	
	/** 相关控件 **/
	private LoadMoreListViewContainer mLoadMoreContainer;
	private ListView mCommList;
	/**
	 * Backing list shared with CommentListAdapter. Server pages are appended in order, and locally
	 * posted comments are appended at the end and counted by count_add_comment.
	 */
	private List<CommentData> mList = null;
	//feed详情
	private LinearLayout mSendMessageLayout;
	private EditText mMessageView;
	private ImageView mSelectTextOrFace;
	private TextView sendMessage;
	private HashMap<String, FaceInfo> mFaceMap;
	/**
	 * Reused by deleButtonPress to feed the input a delete-key press.
	 */
	final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
	/**
	 * True while the face panel replaces the soft keyboard; it drives the SelectTextOrFace toggle
	 * icon.
	 */
	private boolean isFaceInput = false;
	private ArrayList<Integer> arrayList = null;
	/**
	 * Reply target as (list position, replied comment); null means the next send posts a top-level
	 * comment.
	 */
	private Pair<Integer, CommentData> dPair = null;
	/**
	 * Number of comments posted from this screen that sit at the tail of mList and were not loaded
	 * from the server. onLoadMore strips them before fetching so they come back in server order
	 * without duplicates.
	 */
	private int count_add_comment = 0;
	/**
	 * Set when a reply starts through SUB_APPLY and cleared when the send bar's layout grows by
	 * more than keyHeight. While it is set, tapping the input keeps dPair instead of clearing it.
	 */
	private boolean isSubApply = false;
	/**
	 * keyHeight is one third of the screen height and is the layout-change threshold used to tell
	 * keyboard open from closed.
	 */
	private int height , keyHeight;
	/**
	 * Index in mList of the comment whose delete request is in flight, read by op 139.
	 */
	private int mDelCommPositionD; //删除评论所在的position
	private View mDelCommPositionV; //删除评论的view对象
	/**
	 * Local copy of the comment being sent. It is built in sendViewClick and only appended to
	 * mList after op 138 succeeds and supplies its server id.
	 */
	private CommentData commentData;
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id){}

	public ArtWorkData getArtWorkData(){return null;}  

	public void onMenuItemSelect(int action) {}

	public Integer getOrigin(){
		return origin;
	}
	/**
	 * 0 hides the keyboard and resets the hint and cursor; 1 shows the keyboard at the current
	 * selection; any other value does nothing.
	 */
	public void showInput(int i){
		if(i == 0){
			mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
			mMessageView.setHint("写评论");
			mMessageView.setCursorVisible(false);
		}else if(i == 1){
			mImm.showSoftInput(mMessageView,  mMessageView.getSelectionStart());
		}
	}
	/**
	 * Callers disable sendMessage first. It is re-enabled here when the trimmed text is empty, or
	 * later in op 138. The request carries the trimmed text and topic id, and the local
	 * CommentData is filled from the cached user profile.
	 */
	public void sendViewClick(){
		String info = mMessageView.getEditableText().toString().trim();
    	if(info.length() > 0){
			mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
			mCommentListFragmentDo.openFaceButtonClick(0);
			TopicCommParam topicparam = new TopicCommParam();
			topicparam.setContent(mMessageView.getText().toString().trim());
			topicparam.setTopicId(mOffLineData.getTopicId());
			commentData = new CommentData();
				// In reply mode, the request names the replied comment's commId and the local copy
				// records that comment's author as the parent user.
				if(dPair != null){
					topicparam.setCommId(dPair.second.getCommId());
					baseuser = new BaseUser() ;
					baseuser.setId(dPair.second.getId());
					baseuser.setName(dPair.second.getName());
					commentData.setParentUser(baseuser);
				}
				commentData.setId(StarApp.getInstance().getUserId());
				commentData.setContent(mMessageView.getText().toString().trim());
				// Timestamp comes from the device clock, not from the server, until the list is
				// reloaded.
				commentData.setTimetag(System.currentTimeMillis());
				commentData.setPhoto(PreferenceCacheHelper.getUser(mContext).getPhoto());
				commentData.setName(PreferenceCacheHelper.getUser(mContext).getName());
				commentData.setVip(PreferenceCacheHelper.getUser(mContext).isVip());
				// The response comes back through dataResult under op 138.
				SquareActionTask sqt = new SquareActionTask(dataResult, 138, topicparam);
				sqt.execute();
    		mMessageView.setCursorVisible(false);
    	}else{
    		// No request was sent, so the button is re-enabled here rather than in op 138.
    		sendMessage.setClickable(true);
    		Toast.makeText(getActivity(), "评论内容不能为空！", Toast.LENGTH_SHORT).show();
    	}
    	
		}
	public void deleButtonPress(){
		// Handled as a hardware delete-key press at the cursor.
		mMessageView.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown); 
	}
	
	/**
	 * Finds the icon name for a face tag in mFaceMap and resolves it to a drawable id by
	 * reflection on R.drawable. It then wraps the whole tag text in an 18sp ImageSpan, so the text
	 * keeps the tag but shows the image.
	 */
	public void showFace(String name){
		String icon  = FindOutFace.findOutFace(mFaceMap, name);
			if(icon != null){
				try {
					int resId = Integer.parseInt(R.drawable.class.getDeclaredField(icon.toString()).get(null).toString());
					int newWidth = CommonUtil.sp2px2(getActivity(), 18);
					ImageSpan imageSpan = ExpressionUtil.findOutAndCreatFaceSpan(getResources(), resId, newWidth);
					SpannableString spannableString = new SpannableString(name);  
					spannableString.setSpan(imageSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int index = mMessageView.getSelectionStart();  
					Editable edit = mMessageView.getEditableText();//获取EditText的文字  
					// A cursor at or past the end appends. For text "ab", cursor 1 inserts between
					// the letters, and cursor 2 appends, which gives the same result as inserting
					// at 2.
					if (index < 0 || index >= edit.length()){  
						edit.append(spannableString);   
					}else{
						edit.insert(index, spannableString);
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * 获取输入框
	 */
	public EditText getInputEditText() {
		return mMessageView;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.v("onResume", "OnResume");
		// Clears focus on resume so the input does not take the cursor until the user taps it.
		mMessageView.clearFocus();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CommentListFragmentDo1, or this cast throws
		// ClassCastException.
		mCommentListFragmentDo = (CommentListFragmentDo1) activity;
	}
	   @Override    
	   public void onCreate(Bundle savedInstanceState) {        
	       super.onCreate(savedInstanceState);  
	       flg_isFromNearyFragment = getActivity().getIntent().getBooleanExtra("isFromNearyFragment",false);
	       if(flg_isFromNearyFragment)
	       {
	    	   mOffLineData  = (OfflineActivityData) getActivity().getIntent().
	    			   getSerializableExtra("offlineActivityData");
	       }else{
	    	   BannerData bannerData  = (BannerData) getActivity().getIntent().
	    			   getSerializableExtra("bannerData");
	    	   // Stub holding only the topic id. setViews runs on it first, leaving the header
	    	   // text blank, until op 135 replaces it with full details.
	    	   mOffLineData = new OfflineActivityData();
	    	   mOffLineData.setTopicId(bannerData.getId());
	       }
	       app = StarApp.getInstance();
	       mFaceMap = app.getFaceHashMap();
	       mContext = getActivity();
	       mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
	       intent = getActivity().getIntent();
	       origin = (Integer) intent.getSerializableExtra("Origin");
	       // Overwrites the map set two lines above; this is the map showFace searches.
	       mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance()); 
	       LocalBroadcastManager.getInstance(getActivity());
	       mList = new ArrayList<CommentData>();
	       // The adapter receives this fragment's click listener, result callback and handler, so
	       // row actions come back to the code below.
	       mCommentListAdapter = new CommentListAdapter(mList, getActivity(), mOnClickListener,
	    		   mOffLineData.getTopicId(),dataResult,handler);
			height = LocalDisplay.SCREEN_HEIGHT_PIXELS ;
	    	keyHeight = height / 3;
	   }    

	   /**       
	    * inflates and initializes the view and associate views in the application.            
	    */    
	   @SuppressLint("InflateParams") 
	   @Override    
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,            
			   Bundle savedInstanceState) {        
		   // Order matters: initUI binds views that initData and setListener use, and setViews
		   // needs mOffLineData from onCreate.
		   mRootView = inflater.inflate(R.layout.comment_list_layout, null);
		   mCommDetailView = inflater.inflate(R.layout.activity_nearby_performs_details_header_view, null);
		   initUI(mRootView);
		   initData();
		   setListener();
		   getDataFromNet();
		   getDataFromServer();
		   setViews();
		   return mRootView;    
	   }
	/**
	 * Offline shows a toast and sends nothing. Otherwise, when only a banner id is known, details
	 * are requested with the cached location, or (0, 0) if none was obtained. The picture list (op
	 * 131) is requested in every case.
	 */
	private void getDataFromServer() {
		if(!NetworkUtils.isNetworkAvailable(mContext))
		{
			Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
		}else{
			if(!flg_isFromNearyFragment)
			{
				double latitude = 0;
				double longitude = 0;
				if(PreferenceCacheHelper.IsLocSuccess()) {
					latitude = PreferenceCacheHelper.getLocLatitude();
					longitude = PreferenceCacheHelper.getLocLongitude();
				}
				LatlngLimitParam param = new LatlngLimitParam();
				param.setLat(latitude);
				param.setLng(longitude);
				param.setId(mOffLineData.getTopicId());
				new SquareActionTask(dataResult,135,param).execute();
			}
			new SquareActionTask(dataResult, 131, mOffLineData.getTopicId()).execute();
		}
		
	}
	@SuppressLint("InflateParams") 
	private void initUI(View mView) {
		mLoadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.load_more_list_view_container);
		// Created here because op 131 clears and refills this list before handing it to the banner
		// controller.
		mShowPics = new ArrayList<Object>();
		
		mCommList = (ListView) mView.findViewById(R.id.load_more_small_image_list_view);
		// The header's views must be bound before initData adds it to the list and before setViews
		// fills it.
		initHeadView(mCommDetailView);
		mSendMessageLayout = (LinearLayout) mView.findViewById(R.id.SendMessageLayout);
		mMessageView = (EditText) mView.findViewById(R.id.MessageEditText);
		mMessageView.setFocusable(true);
		mMessageView.setFocusableInTouchMode(true);
		mSelectTextOrFace = (ImageView) mView.findViewById(R.id.SelectTextOrFace);
		sendMessage = (TextView) mView.findViewById(R.id.sendMessage);
		 new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)  
         .addRule(RelativeLayout.CENTER_IN_PARENT);  
	}
	/**
	 * The banner is sized to the full screen width by the controller's fixed height, and stays
	 * hidden until op 131 returns at least one picture.
	 */
	private void initHeadView(View headView) {
		sb_showpics = (SliderBanner) headView.findViewById(R.id.sb_showpics);
		LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS,SliderBannerController.Height);
		sb_showpics.setLayoutParams(lyp);
		sb_showpics.setVisibility(View.GONE);
		sliderBannerController = new SliderBannerController(sb_showpics, mContext);
		tv_desc = (TextView) headView.findViewById(R.id.tv_desc);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_place = (TextView) headView.findViewById(R.id.tv_place);
		tv_distance = (TextView) headView.findViewById(R.id.tv_distance);
		ll_address = (LinearLayout) headView.findViewById(R.id.ll_address);
		ll_identifying = (LinearLayout) headView.findViewById(R.id.ll_identifying);
		tv_identifying1 = (TextView) headView.findViewById(R.id.tv_identifying1);
		tv_identifying2 = (TextView) headView.findViewById(R.id.tv_identifying2);
		tv_identifying3 = (TextView) headView.findViewById(R.id.tv_identifying3);
		lv_users = (ListView) headView.findViewById(R.id.lv_users);
		headView.findViewById(R.id.tv_userComment).setOnClickListener(mOnClickListener);
	}
	private void initData() {
		// 是否开启自动加载更多(默认true)
		mLoadMoreContainer.setAutoLoadMore(false);
		// 设置Footer View
		mLoadMoreContainer.useDefaultFooter();
		// 设置加载更多的监听
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
				//本地追加的新评论先移除，再从服务器重新加载
				if(count_add_comment > 0){
					// For example, after one page (first = 10) and two posts, mList holds 12. Both
					// are removed, leaving 10, and the page from offset 10 returns them from the
					// server.
					for(int i=0 ; i< count_add_comment ; i++){
						mList.remove( mList.size()-1);
					}
					count_add_comment = 0;
				}
				getDataFromNet();	
			}
		});
		mCommList.setDivider(getResources().getDrawable(R.color.list_divider_color));  
		mCommList.setDividerHeight(1);
		mCommList.setBackground(getResources().getDrawable(R.drawable.list_background));
		// The header is added before setAdapter, which older ListView versions require; it makes
		// position 0 the header.
		mCommList.addHeaderView(mCommDetailView);
		mCommList.setAdapter(mCommentListAdapter);
		mCommList.setOnItemClickListener(this);
	}
	/**
	 * 获取数据
	 */
	private void getDataFromNet() {
		LimitParam lparam = new LimitParam();
		lparam.setId(mOffLineData.getTopicId());
		lparam.setFirst(first);
		lparam.setLimit(10);
		SquareActionTask squareActionTask = new SquareActionTask(dataResult, 137, lparam);
		squareActionTask.execute();
		 first += 10;
	}
	private void setListener() {
		sendMessage.setOnClickListener(mOnClickListener);
		mMessageView.setOnClickListener(mOnClickListener);
		mSelectTextOrFace.setOnClickListener(mOnClickListener);
			mSendMessageLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() { 
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The send bar's bottom edge moving up by more than keyHeight is read as the
					// keyboard opening, and moving down by more is read as it closing. For
					// example, on a 1920px screen keyHeight is 640, so a move from 1800 to 1000
					// counts as opening. A zero edge (first layout) is ignored.
					if(oldBottom != 0 && bottom!=0 &&(oldBottom - bottom > keyHeight)){
						if(dPair !=null)
							mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
					}else if(oldBottom != 0 && bottom!=0 &&(bottom - oldBottom > keyHeight)){
						isSubApply = false;
					}
				}
			});
	}
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private void showToast(String text) {
		// Shown centered on screen.
		Toast toast = Toast.makeText(mContext, "" + text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Shared callback for every request this fragment and its adapter send; op selects how result
	 * is cast.
	 */
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			Base res = null;
			Pair<Base, List<CommentData>> pair = null;
			Pair<Base, UserBaseInfo> pair6 = null;
			Pair<Base,OfflineActivityData> pair7 = null;
			switch (op) {
			case 137:// 评论列表

				if (result != null) {
					pair = (Pair<Base, List<CommentData>>) result;
					res = pair.first;
					int errcode = res.getErrCode();
					switch (errcode) {
					case 0:
						List<CommentData> actDatas = pair.second;
						if(mIsFirstRequest){
							// The second argument is true only for a full page. For example, 10
							// items leaves the footer able to load more, and 7 items ends paging.
							mLoadMoreContainer.loadMoreFinish(actDatas == null , actDatas != null && actDatas.size() == COUNT);
						}else{
							mLoadMoreContainer.loadMoreFinish(false , actDatas != null && actDatas.size() == COUNT);
						}
						if (actDatas != null){
							mList.addAll(actDatas);
						}
						mIsFirstRequest = false;
						mCommentListAdapter.notifyDataSetChanged();
						break;
					case -1000:
						// Undo the offset step from getDataFromNet so the same page is asked for
						// again.
						first -= 10;
						mLoadMoreContainer.loadMoreFinish(false, true);
						Toast.makeText(getActivity(), res.getDesc(), 
								Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					first -= 10;
					mLoadMoreContainer.loadMoreFinish(false, true);
				}
				break;
			// Outcome of the report request sent from the item menu's dialog.
			case 24:
				if(result != null){
					Base bres = (Base) result;
					Integer errCode4 = bres.getErrCode();
					switch (errCode4) {
					case 0:
						Toast.makeText(mContext, "举报成功",Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, bres.getDesc(),Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 138:
				// The input and button are reset whatever the outcome, even on failure.
				sendMessage.setClickable(true);
				mMessageView.setHint("写评论");
				mMessageView.setText("");
				if(result != null){
					BaseData res1 = (BaseData) result;
					int errCode2 = res1.getErrCode();
					switch (errCode2) {
					case 0:
						Toast.makeText(mContext, "回复成功!", Toast.LENGTH_SHORT).show();
						 // The server id is stored as commId so the new comment can later be
						 // deleted through op 139, which sends getCommId.
						 int commId = res1.getId();
						 commentData.setCommId(commId);
						 mList.add(commentData);
						 mCommentListAdapter.notifyDataSetChanged();
						 dPair = null;
						 ((Activity) mContext).setResult(3, intent);
						count_add_comment += 1;
						break;
					case -1000:
						Toast.makeText(mContext, res1.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				}

				break;
				//关系
			case 91:
				{
					pair6 = (Pair<Base, UserBaseInfo>) result ;
					Base base = pair6.first ;
					int errCode = base.getErrCode();
					switch (errCode) {
					case 0:
						userBaseInfo = pair6.second;
						if(userBaseInfo!=null)
						{
							Log.v("Relation_s", "end"+userBaseInfo.getRelation().toString());
							// Relation 0 hides attention_tv; any other value shows it.
							if(userBaseInfo.getRelation() == 0 )
							{
								attention_tv.setVisibility(View.GONE);
							}else{
								attention_tv.setVisibility(View.VISIBLE);
							}

						}

						break;
					}
				}
				break;
			case 135:
				{
					if(result == null) break;
					pair7 = (Pair<Base, OfflineActivityData>) result ;
					Base base = pair7.first ;
					int errCode = base.getErrCode();
					switch (errCode) {
					case 0:
						// Full details replace the stub built in onCreate, and the header is
						// redrawn.
						mOffLineData = pair7.second;
						if(mOffLineData != null){
							setViews();
						}else {
							showToast("读取数据失败，请稍后再试！");
						}
						break;
					case -1000:
						showToast(base.getDesc());
						break;
					}
				}
				break;
			case 131:
				{
					if(result == null) break;
					Pair<Base,List<String>> pair1 = (Pair<Base, List<String>>) result ;
					Base res2 = pair1.first ;
					switch (res2.getErrCode()) {
					case 0:
						List<String> pics = pair1.second;
						if (pics != null && pics.size() > 0) {
							sb_showpics.setVisibility(View.VISIBLE);
							// Playback stops before mShowPics is refilled, since the controller
							// was given this same list; an empty result leaves the banner hidden.
							sliderBannerController.stopPlay();
							mShowPics.clear();
							mShowPics.addAll(pics);
							sliderBannerController.play(mShowPics);
						}
						break;
					case -1000:
						showToast(res2.getDesc());
						break;
					}
				}
				break;
			case 139:
				if(result != null){
					Base bres = (Base) result;
					Integer errCode4 = bres.getErrCode();
					switch (errCode4) {
					case 0:
						if(mIsDelFatherComm){
							mCommList.removeViewInLayout(mDelCommPositionV);
							mIsDelFatherComm = true;
							// The test must run before removal. For example, with 12 rows and 2
							// local ones, indexes 10 and 11 are local, and deleting 11 lowers the
							// count. Deleting index 4 is a server row, so first drops from 10 to
							// 9.
							if(mDelCommPositionD >= mList.size() - count_add_comment){
								count_add_comment -= 1;
							}else{
								first -= 1;
							}
							mList.remove(mDelCommPositionD);
						}else{
							mCommentListAdapter.refreshSubCommsList();
						}
						mCommentListAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "删除成功",Toast.LENGTH_SHORT).show();
						getActivity().setResult(3, intent);
						break;
					case -1000:
						Toast.makeText(mContext, bres.getDesc(),Toast.LENGTH_LONG).show();
						break;
					}
				}
			}
		}
	};
	/**
	 * Runs the SUB_APPLY step on the main thread. dPair is stored before the name check, so it is
	 * set even when the user is told to complete the profile.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUB_APPLY:
				userData = PreferenceCacheHelper.getUser(mContext);
				dPair = (Pair<Integer, CommentData>) msg.obj;
				if(StrUtil.isEmpty(userData.getName())){
					Toast.makeText( mContext,"请完善个人信息",1000).show();
					break;
				}
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
				// Toggles the keyboard rather than forcing it on.
				mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				isSubApply = true;
				isFaceInput = false;
				mCommentListFragmentDo.openFaceButtonClick(0);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without login, every view except those listed opens the login screen; the listed
			// ones work logged out.
			if(!app.isLogin() &&(v.getId() !=  R.id.pv_video)&&(v.getId() !=  R.id.img_person) 
					&& (v.getId() !=R.id.img_type) && (v.getId() !=R.id.img_full)
					&& (v.getId() !=R.id.add_share)
					&&(v.getId() !=R.id.img_show)
					&&(v.getId()!=R.id.userName) ){
				Intent intent = new Intent(mContext, LoginAcitvity.class); 
				startActivity(intent);

			}else{
				// The profile is reread on each click so that a name added elsewhere is seen.
				userData = PreferenceCacheHelper.getUser(mContext);
				switch (v.getId()) {
				// Swaps between the soft keyboard and the host's face panel and updates the toggle
				// icon to match.
				case R.id.SelectTextOrFace:
					userData = PreferenceCacheHelper.getUser(mContext);
					if(StrUtil.isEmpty(userData.getName())){
						Toast.makeText( mContext,"请完善个人信息",1000).show();
						break;
					}
					if(isFaceInput){
						isFaceInput = false;
						mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
						mCommentListFragmentDo.openFaceButtonClick(0);
						mImm.showSoftInput(mMessageView,  mMessageView.getSelectionStart());
					}else{
						isFaceInput = true;
						mSelectTextOrFace.setImageResource(R.drawable.change_face_to_text_bt_selecter);
						mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
						mCommentListFragmentDo.openFaceButtonClick(1);
					}
					mMessageView.requestFocus();
					mMessageView.setCursorVisible(true);
					break;
				case R.id.MessageEditText:
					// Outside reply mode a tap starts a top-level comment by clearing dPair; in
					// reply mode the reply hint is restored.
					if(!isSubApply){
						dPair = null;
						userData = PreferenceCacheHelper.getUser(mContext);
						if(StrUtil.isEmpty(userData.getName())){

							Toast.makeText( mContext,"请完善个人信息",1000).show();
							break;
						}
						mMessageView.setCursorVisible(true);
						isFaceInput = false;
						mCommentListFragmentDo.openFaceButtonClick(0);
						mMessageView.setHint("写评论");
						mImm.showSoftInput(mMessageView,  mMessageView.getSelectionStart());
					}else{
						mMessageView.setCursorVisible(true);
						isFaceInput = false;
						mCommentListFragmentDo.openFaceButtonClick(0);
						mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
						mImm.showSoftInput(mMessageView,  mMessageView.getSelectionStart());
					}

					break;
				case R.id.sendMessage:
					if(StrUtil.isEmpty(userData.getName())){
						Toast.makeText( mContext,"请完善个人信息",1000).show();
						break;
					}
					if(!NetworkUtils.isNetworkAvailable(mContext)){
						Toast.makeText(getActivity(), getActivity().getResources().
								getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
						break;
					}
					// Disabled before sending to block repeated taps; sendViewClick or op 138
					// re-enables it.
					sendMessage.setClickable(false);	
					sendViewClick();
					break;
				case R.id.tv_userComment:
					userData = PreferenceCacheHelper.getUser(mContext);
					if(StrUtil.isEmpty(userData.getName())){
						Toast.makeText( mContext,"请完善个人信息",1000).show();
						break;
					}
				mMessageView.requestFocus();
				mMessageView.setCursorVisible(true);
				// Focuses the input with the default hint; dPair is left as it is.
				mMessageView.setHint("写评论");
				mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				case R.id.userName:
				{
					// The row stores its CommentData as the view tag. The user id travels in a
					// Bundle put under the extra "userId".
					CommentData comdata = (CommentData) v.getTag();
            	Intent intent4 = new Intent(UIUtils.getContext(), UserCenterActivity.class);
    			Bundle data1 = new Bundle();
				data1.putInt("userId", comdata.getId());
				intent4.putExtra("userId", data1);
			 	UIUtils.startActivity(intent4);
				break;
				}
				case R.id.img_person:
				{
					CommentData comdataa = (CommentData) v.getTag();
            	Intent intent3 = new Intent(UIUtils.getContext(), UserCenterActivity.class);
    			Bundle data1 = new Bundle();
				data1.putInt("userId", comdataa.getId());
				intent3.putExtra("userId", data1);
			 	UIUtils.startActivity(intent3);
				break;
				}
				case R.id.add_comment:
					userData = PreferenceCacheHelper.getUser(mContext);
					if(StrUtil.isEmpty(userData.getName())){
						Toast.makeText( mContext,"请完善个人信息",1000).show();
						break;
					}
					// Starts a top-level comment.
					dPair = null;
					mMessageView.requestFocus();
					mMessageView.setCursorVisible(true);
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				case R.id.addComment :
					if(StrUtil.isEmpty(userData.getName())){
						Toast.makeText( mContext,"请完善个人信息",1000).show();
						break;
					}
					// The tag holds the same (position, comment) pair that SUB_APPLY uses, which
					// makes the next send a reply.
					dPair = (Pair<Integer, CommentData>) v.getTag();
					mMessageView.requestFocus();
					mMessageView.setCursorVisible(true);
					mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				default:
					break;
				}
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// 第一项是头部视图
		if(position >= 1){
			if(!app.isLogin()){
				Intent intent = new Intent(mContext, LoginAcitvity.class);
				startActivity(intent);
			}else{
				final CommentData commData = mList.get(position - 1);
				// The user's own comment opens the master_model menu; another user's comment
				// starts a reply through the handler.
				if(commData.getId() != null && commData.getId().equals(app.getUserId())){
					String[] operate = mContext.getResources().getStringArray(R.array.master_model);
					MenuAlert.showAlert(mContext, "", operate, null, new MenuAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								if(!commData.getId().equals(app.getUserId())){
									arrayList = new ArrayList<Integer>();
									arrayList.add(Integer.valueOf(0));
									arrayList.add(Integer.valueOf(1));
									arrayList.add(Integer.valueOf(2));
									arrayList.add(Integer.valueOf(3));
									CustomDialog.Builder builder = new CustomDialog.Builder(mContext, new IDDialogListener() {
										@Override
										public void onPositiveButtonClicked(int requestCode) {
											if(requestCode != -1){
												customDialog.dismiss();
												InformParam param = new InformParam();
												param.setId(commData.getId());
												param.setType(requestCode);
												ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 24, param);
												actionTask.execute();
											}else{
												Toast.makeText(mContext, "请选择举报类型，或者选择取消", Toast.LENGTH_LONG).show();
											}
										}

										@Override
										public void onNegativeButtonClicked() {
											customDialog.dismiss();
										}
									});
									builder.setTitle("举报类别");
									builder.setNegativeButton("取消");
									builder.setPositiveButton("确定");
									customDialog = builder.create(arrayList);
									customDialog.show();
									break;
								}
								if(NetworkUtils.isNetworkAvailable(mContext)){
									SquareActionTask sat = new SquareActionTask(dataResult, 139, commData.getCommId());
									sat.execute();
									// The index and view are kept for op 139, which removes this
									// row once the server confirms.
									mDelCommPositionD = position - 1;
									mDelCommPositionV = view;
									break;
								}
								Toast.makeText(mContext, mContext.getString(R.string.umeng_socialize_network_break_alert), Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
				}else{
					// The pair holds the list position (header included) and the tapped comment.
					Pair<Integer, CommentData> pair = new Pair<Integer, CommentData>(position, commData);
					Message msg = new Message();
					msg.what = SUB_APPLY;
					msg.obj = pair;
					handler.sendMessage(msg);
				}
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void closeFaceLayout(MotionEvent ev) {	
		// Closes only when the touch is no lower than 52dp below the top of the send bar. For
		// example, with the top at 1500px and a density of 3, touches at y <= 1656 close the
		// panel.
		if(ev.getY() <= mSendMessageLayout.getTop() + CommonUtil.dip2px(getActivity(), 52)){
			closeFaceLayout();
		}
	}
	/**
	 * Returns the input bar to its idle state: keyboard and face panel closed, default hint, no
	 * cursor.
	 */
	public void closeFaceLayout(){
		isFaceInput = false;
		mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
		mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
		mMessageView.setHint("写评论");
		mMessageView.setCursorVisible(false);
		mCommentListFragmentDo.openFaceButtonClick(0);
	}
	public interface CommentListFragmentDo1 {
		void openFaceButtonClick(int opened);
	}
	/**feed详情**/
	private TextView tv_desc;
	private TextView tv_time;
	private TextView tv_place;
	private TextView tv_distance;
	private LinearLayout ll_address;
	private LinearLayout ll_identifying;
	private TextView tv_identifying1;
	private TextView tv_identifying2;
	private TextView tv_identifying3;
	private ListViewDataAdapter<OfflineUserData> mAdapter;
	private List<OfflineUserData> mOfflineUsers;
	
	private ArrayList<Object> mShowPics ;
	private BaseUser baseuser;
	private UserData userData;
	private SliderBanner sb_showpics;
	private SliderBannerController sliderBannerController;
	private UserBaseInfo userBaseInfo;
	private OfflineActivityData mOffLineData;
	private CustomDialog customDialog;
	private void setViews() {
		// When the screen was opened from a chat message, that conversation's unread count is
		// reset.
		String messageFrom = getActivity().getIntent().getStringExtra("messageFrom");
		if(!StrUtil.isEmpty(messageFrom))
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(
					messageFrom);
			conversation.resetUnreadMsgCount();
		}
		// 设置卡片属性
		if(!TextUtils.isEmpty(mOffLineData.getTitle()))
		{
		}
		
		// Empty fields leave the header text as it was, so a later call after op 135 only
		// overwrites with real values.
		if(!TextUtils.isEmpty(mOffLineData.getNote()))
		{
			tv_desc.setText(mOffLineData.getNote());
		}
		
		if(!TextUtils.isEmpty(mOffLineData.getPlace()))
		{
			tv_place.setText(StrUtil.trimAll(mOffLineData.getPlace()));
		}
		
		if(!TextUtils.isEmpty(mOffLineData.getDistance()))
		{
			ll_address.setVisibility(View.VISIBLE);
			tv_distance.setText(StrUtil.trimAll(mOffLineData.getDistance()));
		}else{
			ll_address.setVisibility(View.GONE);
		}
		String[] labels = mOffLineData.getLabels();
		setLabelsShow(labels);
		// A ready showTime string wins, and stime is formatted only when showTime is empty.
		if(!TextUtils.isEmpty(mOffLineData.getShowTime()))
		{
			tv_time.setText(mOffLineData.getShowTime());
		}else if(mOffLineData.getStime()!=null)
		{
			setTimeShow(mOffLineData.getStime());
		}

		/**附近用户**/
		mOfflineUsers = mOffLineData.getOfflineUsers();
				
		/**初始化列表**/
		if(mOfflineUsers!=null)
		{
			// Built only when the data includes nearby users; tapping one opens that user's
			// center.
			mAdapter = new ListViewDataAdapter<OfflineUserData>(
					new ViewHolderCreator<OfflineUserData>() {
						@Override
						public ViewHolderBase<OfflineUserData> createViewHolder(int position) {
							return new OfflineUsersListViewHolder(mContext,mAdapter);
						}
					});
			mAdapter.getDataList().addAll(mOfflineUsers);
			// The nested list sits inside the comment list's header, so it is sized to show every
			// row at once.
			setListHeight();
			
			lv_users.setAdapter(mAdapter);
			lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					//点击跳转到个人信息界面 userId
					Intent intent = new Intent(mContext, UserCenterActivity.class);
					Bundle data = new Bundle();
					data.putInt("userId", mAdapter.getDataList().get(position).getId());
					intent.putExtra("userId", data);
					mContext.startActivity(intent);
					
				}
			});
		}
	}

	/**
	 * Joins month/day, the week value in full-width parentheses, then hour and minute.
	 */
	private void setTimeShow(Long stime) {
		String date_Md = DateUtil.getStringByFormat(stime, DateUtil.dateFormatMDV);
		String date_hm = DateUtil.getStringByFormat(stime, DateUtil.dateFormatHM);
		String weekNumber = DateUtil.getWeekNumber(stime.longValue(), 1);
		tv_time.setText(date_Md +"（"+weekNumber+"）"+date_hm);		
	}

	/**
	 * Measures each row unconstrained and adds dividers between them. For example, 3 rows of 100px
	 * with a 2px divider give 300 + 2 × 2 = 304.
	 */
	private void setListHeight()
	{
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) {  
			// listAdapter.getCount()返回数据项的数目
			View listItem = mAdapter.getView(i, null, lv_users);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = lv_users.getLayoutParams();
		params.height = totalHeight + (lv_users.getDividerHeight() * (mAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		lv_users.setLayoutParams(params);
	}
	/**
	 * Only the first three labels are shown. The row is hidden for a null or empty array and shown
	 * otherwise.
	 */
	private void setLabelsShow(String[] labels)
	{
		if (labels == null) {
			ll_identifying.setVisibility(View.GONE);
		} else {
			ll_identifying.setVisibility(View.VISIBLE);
			switch (labels.length) {
			case 0:
				ll_identifying.setVisibility(View.GONE);
				break;
			case 1:
				tv_identifying1.setVisibility(View.VISIBLE);
				tv_identifying2.setVisibility(View.GONE);
				tv_identifying3.setVisibility(View.GONE);
				tv_identifying1.setText(labels[0]);
				break;
			case 2:
				tv_identifying1.setVisibility(View.VISIBLE);
				tv_identifying2.setVisibility(View.VISIBLE);
				tv_identifying3.setVisibility(View.GONE);
				
				tv_identifying1.setText(labels[0]);
				tv_identifying2.setText(labels[1]);
				break;
			case 3:
			// More than three labels fall through to this branch.
			default:
				tv_identifying1.setVisibility(View.VISIBLE);
				tv_identifying2.setVisibility(View.VISIBLE);
				tv_identifying3.setVisibility(View.VISIBLE);
				
				tv_identifying1.setText(labels[0]);
				tv_identifying2.setText(labels[1]);
				tv_identifying3.setText(labels[2]);
				break;
			}
		}
	}
	/**
	 * Does nothing until mOffLineData exists. The share link is the topic's shareUrl with
	 * "&type=1" appended, and the share UI is anchored on the root view.
	 */
	public void doWithShareOptionsClick() {
		if(mOffLineData != null)
		{
			MobclickAgentUtil.clickStatistic("OffLineActivityViewCtl_shareBtnTouchUpInside");
			ShareUtil shareUtil = new ShareUtil(mContext);
			shareUtil.setShareContent(mOffLineData.getShareUrl() + "&type=1",mOffLineData.getNote(),2,mOffLineData.getTitle(),mOffLineData.getUrl());
			shareUtil.postShare(mRootView);
		}

	}
	/**
	 * Handles op 44: on success it stores the returned relation in userData, and any value other
	 * than -1 shows a toast and hides attention_tv.
	 */
	private DataResult dataResultForUserData = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			Pair<Base, Integer> pair = (Pair<Base, Integer>) result;
			Integer errCode = pair.first.getErrCode();
			Integer relationId = pair.second;
			switch(op)
			{
			case 44:
				switch(errCode)
				{
				case 0:
					if(userData != null)
					{
						userData.setRelation(relationId);
						if(-1 != userData.getRelation())
						{
							Log.v("Relation>>>", userData.getRelation()+"");
							UIUtils.showToastSafe("关注成功");
							attention_tv.setVisibility(View.GONE);
						}
					}
					break;
				case -1000:
					UIUtils.showToastSafe(pair.first.getDesc());
					break;
				}
			}
			
		}
	};
}
