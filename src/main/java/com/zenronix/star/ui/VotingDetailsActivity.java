/*
 * Shows one contestant's page in a voting topic: a header with a picture banner, the profile and
 * vote totals, above a paged list of gift and vote records. initView reads the VoteData, TopicData
 * and optional userId extras and builds the header and the list. It then starts two
 * SquareActionTask requests whose answers both come back through the shared dataResult callback,
 * told apart by operation 167 (profile) and 168 (one page of records). The paging state lives in
 * first and isFirstRequest: pull-to-refresh and returning from the gift screen reset it and fetch
 * both again, while load-more asks only for the next page. The latest vote total is handed back to
 * the calling screen through setResult.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.vote.VoteArtistDetailData;
import com.ixvodex.star.results.vote.VoteArtistGiftData;
import com.ixvodex.star.results.vote.VoteData;
import com.easemob.util.DateUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.CommonAdapter;
import com.zenronix.star.adapter.ViewHolder;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.ClickableTextView;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 打赏礼物(投票区域)
 */
public class VotingDetailsActivity extends TitleBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Page size sent as the limit. A returned page with exactly this many rows is also taken as a
	 * sign that more pages may exist.
	 */
	private static final int COUNT=20;//一次请求多少条信息
	/**
	 * Matched in onActivityResult so the page refetches after the gift screen closes.
	 */
	private static final int REQUESTCODE_VOTE=1000;
	private Context mContext;
	private View mRootView;
	private LinearLayout ll_begin_game;
	private LoadMoreListViewContainer loadMoreContainer;
	private ArrayList<Object> mShowPics = new ArrayList<Object>();
	private View titleView;
	private PtrFrameLayout mPtrFrameLayout;             //下拉框架
	private ListView lv_content_list;
	private CommonAdapter<VoteArtistGiftData> commonAdapter;
	private VoteArtistDetailData mVoteArtistDetailData;
	/**
	 * Contestant whose page is shown. It comes from the "userId" extra, or from the cached
	 * logged-in user when that extra is absent.
	 */
	private Integer userId=null;
	private SimpleDraweeView sdv_image;
	private TextView tv_user_name,tv_user_content;
	private ImageView iv_user_vip,iv_user_sex;
	private SliderBannerController sliderBannerController;
	private SliderBanner sb_showpics;
	private List<VoteArtistGiftData> listData;
	private ImageView iv_vip;
	private VoteData mVoteData;
	private TopicData mTopicData;
	private ClickableTextView voting_nub_tips;
	private int display_width=(LocalDisplay.SCREEN_WIDTH_PIXELS-LocalDisplay.dp2px(120.0F))/3;

	@Override
	protected View initView() {
		// initData must run first because it sets mContext, which the inflate calls use, and loads
		// mTopicData, which setViews reads.
		initData();
		mRootView = View.inflate(mContext, R.layout.fragment_load_more_list_view, null);
		titleView=View.inflate(mContext, R.layout.activity_voting_person_details_header_view, null);
		// Needs both inflated views: header widgets are looked up in titleView and list widgets in
		// mRootView.
		setViews();
		// Without a network no request is sent; the user can retry later with pull-to-refresh.
		if(NetworkUtils.isNetworkAvailable(mContext)){
			getUserInfo();
			getUserVoters();			
		}else{
			showToast(mContext.getResources().getString(R.string.umeng_common_network_break_alert));
		}
		if(mVoteData!=null){
			setupTitleView();
		}
		// Shows 0 and 0 until the profile response arrives, and sets an initial result of 0 for
		// the caller.
		initVoteCounts(0,0);
		return mRootView;
	}
	private void initData() {
		mContext = this;
		listData=new ArrayList<VoteArtistGiftData>();
		mVoteData=(VoteData) getIntent().getSerializableExtra("mVoteData");
		mTopicData=(TopicData) getIntent().getSerializableExtra("bannerData");
		// A status of -1 marks the topic as ended, which restyles the vote button and blocks
		// voting in onClick.
		if(mVoteData!=null && mVoteData.getStatus().intValue()==-1){
			this.isOffline=true;
		}
		userId=(Integer) getIntent().getSerializableExtra("userId");
		if(null==userId){
			userId=PreferenceCacheHelper.getUserId(this);
		}
		if(mVoteData == null){
			finish();
		}
	}
	private void setViews() {
		setHeaderTitle(mTopicData.getName());
		sb_showpics=(SliderBanner) titleView.findViewById(R.id.sb_showpics);
		// The banner spans the full screen width, with its height taken from the controller's
		// constant.
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS,SliderBannerController.Height);
		sb_showpics.setLayoutParams(bannerParams); 
		this.sb_showpics.setVisibility(View.VISIBLE);
		tv_user_content=(TextView) titleView.findViewById(R.id.tv_content);
		tv_user_name=(TextView) titleView.findViewById(R.id.tv_user_name);
		tv_user_name.setOnClickListener(this);
		iv_user_vip=(ImageView) titleView.findViewById(R.id.iv_vip);
		iv_user_sex=(ImageView) titleView.findViewById(R.id.iv_sex);
		sdv_image=(SimpleDraweeView) titleView.findViewById(R.id.sdv_image);
		sdv_image.setOnClickListener(this);
		voting_nub_tips = (ClickableTextView) titleView.findViewById(R.id.voting_nub_tips);
		sliderBannerController = new SliderBannerController(sb_showpics,mContext);
		ll_begin_game = (LinearLayout) mRootView.findViewById(R.id.ll_begin_game);
		ll_begin_game.setVisibility(View.VISIBLE);
		ll_begin_game.setOnClickListener(this);
		// The selected state gives the button its ended look; the label is also replaced below
		// when the topic is offline.
		ll_begin_game.setSelected(isOffline);
		TextView tv_voting = (TextView) mRootView.findViewById(R.id.tv_voting);;
		if(isOffline){
			tv_voting.setSelected(true);
			tv_voting.setText("已结束");
		}
		lv_content_list = (ListView) mRootView.findViewById(R.id.load_more_small_image_list_view);
		mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.load_more_list_view_ptr_frame);
		// The refresh header stays visible for at least 1000 ms, even when the answer comes back
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only while the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content_list, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if(NetworkUtils.isNetworkAvailable(mContext)){
					// Resets paging so the next request starts at record 0 and its response
					// replaces the list instead of being appended.
					first=0;
	                isFirstRequest=true;
					getUserInfo();
					getUserVoters(); 
				}else{
					showToast(mContext.getResources().getString(R.string.umeng_common_network_break_alert));
					// No request was sent, so dataResult will not end the refresh; it has to be
					// ended here.
					mPtrFrameLayout.refreshComplete();
				}
			}
        });
		
		loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);
        // Reaching the bottom of the list calls getUserVoters, which asks for the page at the
        // current first offset.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
            	getUserVoters();
            }
        });
		
		// The adapter wraps listData, the same list that dataResult clears and fills, so
		// notifyDataSetChanged is enough to redraw it.
		commonAdapter = new CommonAdapter<VoteArtistGiftData>(mContext, R.layout.listview_item_trends,listData) {
			@Override
			public void convert(ViewHolder holder, VoteArtistGiftData t) {
				
				SimpleDraweeView sdv_userIcon=(SimpleDraweeView) holder.getView(R.id.iv_portrain);
				iv_vip=(ImageView) holder.getView(R.id.tv_vip);
				iv_vip.setVisibility(View.GONE);
				
				TextView tv_userName=(TextView) holder.getView(R.id.tv_name);
				TextView tv_time=(TextView) holder.getView(R.id.tv_time);
				View iv_praise=holder.getView(R.id.iv_praise);
				iv_praise.setVisibility(View.GONE);
				TextView tv_Message=(TextView) holder.getView(R.id.tv_message);
				TextView tv_votes=(TextView) holder.getView(R.id.tv_message_votes);
				SimpleDraweeView sdv_gift_icon=(SimpleDraweeView) holder.getView(R.id.iv_photo);
				View iv=holder.getView(R.id.img_type);
				iv.setVisibility(View.GONE);
				
				// An empty photo clears the image, so a recycled row does not keep the previous
				// user's avatar.
				if(!TextUtils.isEmpty(t.getPhoto())){
					ImageRequest imageRequest=ConfigConstants.getImageRequest(sdv_userIcon,t.getPhoto(),ViewUtil.dip2px(mContext, 40), ViewUtil.dip2px(mContext, 40));
					DraweeController draweeController=ConfigConstants.getDraweeController(imageRequest,sdv_userIcon);
					sdv_userIcon.setController(draweeController);
				}else{
					sdv_userIcon.setImageURI((android.net.Uri) null);
				}
				
				tv_userName.setText(TextUtils.isEmpty(t.getName())?"":t.getName());
				// The text set here is replaced just below by a year-month-day-hour-minute format
				// whenever the time is positive. A zero or negative time leaves the field empty.
				tv_time.setText(t.getTime()>0?DateUtils.getTimestampString(new Date(t.getTime())):"");
				if(t.getTime() >0){
					tv_time.setText(DateUtil.getStringByFormat(t.getTime(), DateUtil.dateFormatYMDHM));
				}
				tv_Message.setText(t.getDesc());
				// Votes are shown with a plus sign and suffix, e.g. "5" becomes "+5票". An empty
				// value hides the field.
				if(!TextUtils.isEmpty(t.getVotes())){
					tv_votes.setVisibility(View.VISIBLE);
					tv_votes.setText("+"+t.getVotes()+"票");
				}else{
					tv_votes.setText("");
					tv_votes.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(t.getGift())){
					ImageRequest imageRequest=ConfigConstants.getImageRequest(sdv_gift_icon,t.getGift(),ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
					DraweeController draweeController=ConfigConstants.getDraweeController(imageRequest,sdv_gift_icon);
					sdv_gift_icon.setController(draweeController);
				}else{
					sdv_gift_icon.setImageURI((android.net.Uri) null);
				}
			}
        };
        // The header is added before setAdapter, which makes it list position 0 and shifts every
        // record down by one.
        lv_content_list.addHeaderView(titleView);
        lv_content_list.setAdapter(commonAdapter);
        lv_content_list.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_begin_game:
			// An ended topic only shows a notice and opens nothing.
			if(isOffline){
				showToast("本期活动已结束");
				return;
			}
			// A logged-out user is sent to the login screen, with no result expected back.
			if(StarApp.getInstance().isLogin()){
				Intent intent=new Intent();
				intent.setClass(mContext, GiftListActivity.class);
				intent.putExtra("userId",userId);
				// The gift screen gets the contestant id, gift type 1 and the topic id, and its
				// return is caught under REQUESTCODE_VOTE.
				intent.putExtra("giveGifType", 1);
				intent.putExtra("voteId", mTopicData.getId());
				startActivityForResult(intent,REQUESTCODE_VOTE);
			}else{
				startActivity(new Intent(this,LoginAcitvity.class));
			}
			break;
		case R.id.sdv_image:
		case R.id.tv_user_name:
			// The profile screen receives the id wrapped in a Bundle stored under the "userId"
			// extra, not as a plain int.
			Intent intent=new Intent(mContext, UserCenterActivity.class);
			Bundle bundble=new Bundle();
			bundble.putInt("userId", userId);
			intent.putExtra("userId",bundble);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the gift screen, including a cancel, triggers a full refetch when
		// the network is up.
		if(requestCode==REQUESTCODE_VOTE){
			if(NetworkUtils.isNetworkAvailable(mContext)){
				first=0;
                isFirstRequest=true;
				getUserInfo();
				getUserVoters();
			}
		}
	}
	
	/**
	 * 设置TitleView
	 */
	private void setupTitleView() {
		List<String> pics = mVoteData.getPicts();
		// A null or empty picture list leaves the banner untouched.
		if (pics != null && pics.size() > 0) {
			this.sb_showpics.setVisibility(View.VISIBLE);
			// Playback stops, the shared mShowPics list is refilled, then playback restarts with
			// the new pictures.
			sliderBannerController.stopPlay();
			mShowPics.clear();
			mShowPics.addAll(pics);
			sliderBannerController.play(mShowPics);
		} 
	}
	
	private void getUserInfo(){
		DataParam param=new DataParam();
		// Sends the contestant id and topic id as operation 167; the answer is handled by
		// dataResult.
		param.setInt1(userId);
		param.setInt2(mTopicData.getId());
		SquareActionTask task=new SquareActionTask(dataResult,167,param);
		task.execute();
	}
	
	/**
	 * Offset of the next page to request; it grows by COUNT on each getUserVoters call.
	 */
	private int first=0;
	/**
	 * While true, the next page response replaces listData instead of being appended.
	 */
	private boolean isFirstRequest=true;

	private boolean isOffline;
	private void getUserVoters(){
		LimitParam lparam=new LimitParam();
		lparam.setId(userId);
		lparam.setFirst(first);
		lparam.setLimit(COUNT);
		lparam.setOrigin(mTopicData.getId());
		SquareActionTask task=new SquareActionTask(dataResult,168,lparam);
		task.execute();
		// The offset moves ahead before any answer arrives; on failure dataResult subtracts COUNT
		// again. E.g. the first call leaves first at 20, and a failure puts it back to 0 so a
		// retry asks for rows from 0 again.
		first+=COUNT;
	}
	
	private DataResult dataResult=new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// Every response, including load-more answers, ends the pull-to-refresh indicator.
			mPtrFrameLayout.refreshComplete();
			if(null!=e){
				showToast("获取数据失败");
				if(op==168){
					first-=COUNT;
					// Passing (false, true) keeps load-more active so the failed page can be
					// requested again.
					loadMoreContainer.loadMoreFinish(false,true);
				}
			}else{
				switch (op) {
				case 167:
					@SuppressWarnings("unchecked")
					Pair<Base, VoteArtistDetailData> voteArtistPair=(Pair<Base, VoteArtistDetailData>) result;
					Base voteBase=voteArtistPair.first;
					// Code -1000 shows the server's message; any other nonzero code is ignored
					// without notice.
					switch (voteBase.getErrCode()) {
					case -1000:
						showToast(voteBase.getDesc());
						break;
					case 0:
						mVoteArtistDetailData=voteArtistPair.second;
						initUserInfo(mVoteArtistDetailData);
						break;
					default:
						break;
					}
					break;
				case 168:
					@SuppressWarnings("unchecked")
					Pair<Base, List<VoteArtistGiftData>>	giftPair=(Pair<Base, List<VoteArtistGiftData>>) result;
					Base giftBase=giftPair.first;
					switch (giftBase.getErrCode()) {
					case -1000:
						showToast(giftBase.getDesc());
						// the returned list is still applied after the error message
					case 0:
						List<VoteArtistGiftData> list=giftPair.second;
						// For the first page the old rows are cleared. The first flag is true only
						// when the list is null, and "more" is true only for a full page. E.g. 20
						// rows allow another load, while 7 rows end paging.
						if(isFirstRequest){
						  listData.clear();
						  loadMoreContainer.loadMoreFinish(list==null,list!=null&&list.size()==COUNT);
						}else{
						  loadMoreContainer.loadMoreFinish(false,list!=null&&list.size()==COUNT);	
						}
						if(list!=null){
							listData.addAll(list);
						}
						commonAdapter.notifyDataSetChanged();
						// Later 168 responses are appended until a refresh or a vote resets this
						// flag.
						isFirstRequest=false;
						break;
					default:
							break;
					}
					break;
				default:
						break;
				}
		    }
		}
	};
	/**
	 * Starts at -1 so the first profile response is always applied.
	 */
	private int voteArtistCountNum = -1;
	private void initUserInfo(VoteArtistDetailData voteArtistDetailData) {
		// The header is redrawn only when the total count changes; a response with the same count
		// is skipped entirely, including name and photo.
		if(voteArtistCountNum != voteArtistDetailData.getCounts()){
			voteArtistCountNum = voteArtistDetailData.getCounts();
			lv_content_list.setSelection(0);
			tv_user_name.setText(voteArtistDetailData.getName());
			if(!TextUtils.isEmpty(voteArtistDetailData.getIntro())){
				tv_user_content.setText(voteArtistDetailData.getIntro());
			}
			if ("男".equals(voteArtistDetailData.getSex())) {
				iv_user_sex.setImageResource(R.drawable.nan);
			} else if ("女".equals(voteArtistDetailData.getSex())) {
				iv_user_sex.setImageResource(R.drawable.nv);
			} else {
				// Any value other than the two known ones hides the sex icon.
				iv_user_sex.setVisibility(View.GONE);
			}
			if (voteArtistDetailData.isVip()) {
				iv_user_vip.setSelected(true);
			} else {
				iv_user_vip.setVisibility(View.GONE);
			}
			
			if (!StrUtil.isEmpty(voteArtistDetailData.getPhoto())) {
				ImageRequest imageRequest=ConfigConstants.getImageRequest(sdv_image, voteArtistDetailData.getPhoto(), UIUtils.dip2px(48), UIUtils.dip2px(48));
				DraweeController draweeController=ConfigConstants.getDraweeController(imageRequest, sdv_image);
				sdv_image.setController(draweeController);
			}else{
				ImageRequest imageRequest=ConfigConstants.getImageRequest(sdv_image,"res:// /2130837862", UIUtils.dip2px(48), UIUtils.dip2px(48));
				DraweeController draweeController=ConfigConstants.getDraweeController(imageRequest, sdv_image);
				sdv_image.setController(draweeController);
			}
			
			// Feeds the voters and the total into the tip text, which also updates the result sent
			// back to the caller.
			initVoteCounts(voteArtistDetailData.getVoters(),voteArtistDetailData.getCounts());
		}
	}
	
	private void initVoteCounts(int votes, int counts) {
		// Each call sets result code 100 with "vote_count", so the caller always gets the latest
		// total.
		Intent data = new Intent();
		data.putExtra("vote_count", counts);
		setResult(100, data);
		String strCount = getString(R.string.voting_nub_tips, votes, counts);
		// start1 is the first occurrence of the votes digits and start2 the last occurrence of the
		// counts digits. E.g. with votes=5 and counts=5, the first and last "5" in the text are
		// highlighted separately.
		int start1 = strCount.indexOf(String.valueOf(votes));
		int end1 = start1 + String.valueOf(votes).length();
		int start2 = strCount.lastIndexOf(String.valueOf(counts));
		int end2 = start2 + String.valueOf(counts).length();
		// Both numbers are drawn orange without underline; their click handlers do nothing.
		voting_nub_tips.setTextWithClickContent(strCount, new ClickableTextView.ClickableContent(start1, end1) {
			@Override
			public void onClick(View view) {}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.color_ff6600));
				ds.setUnderlineText(false);
			}
		}, 
		new ClickableTextView.ClickableContent(start2, end2) {
			@Override
			public void onClick(View view) {}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.color_ff6600));
				ds.setUnderlineText(false);
			}
		});
	}
	
	@Override
	protected void doWithShareOptionsClick() {
		super.doWithShareOptionsClick();
		// Sharing works only after the profile has loaded. The link gets "&type=1" appended, and
		// the image is the first topic picture or an empty string.
		if(mVoteArtistDetailData!=null){
			MobclickAgentUtil.clickStatistic("ContestViewCtl_shareBtnTouchUpInside");
		    ShareUtil shareUtil=new ShareUtil(mContext);
		    shareUtil.setShareContent(mVoteArtistDetailData.getShareUrl()+"&type=1", mVoteData.getNotes(),3,
	    			mVoteData.getTitle(),mVoteData.getPicts()!=null&&!mVoteData.getPicts().isEmpty()?mVoteData.getPicts().get(0):"");
		    shareUtil.postShare(mRootView);
		}
	}
	
	@Override
	protected boolean enableDefaultShare() {
		return true;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the header row. A tap on the header gives -1 and is ignored, as are
		// positions past the end of the list.
		if(listData !=null && position-1 >=0 && position-1<listData.size()){
			Intent intent=new Intent(mContext, UserCenterActivity.class);
			Integer userId=listData.get(position-1).getUserId();
			Bundle bundble=new Bundle();
			bundble.putInt("userId", userId);
			intent.putExtra("userId",bundble);
			startActivity(intent);
		}
	}
	
}
