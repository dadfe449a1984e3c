/*
 * Shows a channel's detail screen as a list of works under a header that describes the channel
 * owner and a sample image or video. createView wires the views and caches, then reads the cached
 * header and first page of works from the local database. Once that page is read, the same two
 * requests go to the server, so cached content appears first and fresh results replace it.
 * Pull-to-refresh and load-more reuse getDataFromServer with the shared paging fields first, count
 * and reqType. Subscription toggling, an upload progress bar fed by the resumable upload queue,
 * and inline sample-video playback with a timer-driven progress bar complete the screen.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixlevex.floatingactionbutton.FloatingActionButton;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.TalentShowListAdapter;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.db.helper.ChannelDetailCacheInsideHelper;
import com.zenronix.star.db.helper.PageCacheHelper;
import com.zenronix.star.db.orm.dao.AbDBDaoImpl;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.DbDataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.ImageSize;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIKit;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.HorizontalProgressBar;
import com.zenronix.star.widget.TextureVideoView;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * path：com.zenronix.star.fragment description：频道详情(才干)
 */
@SuppressLint("InflateParams")
public class ChannelTalentNewFragment extends TitleBaseFragment implements View.OnClickListener,
		TalentShowListAdapter.StopVideo {
	private View contentView;
	private PtrFrameLayout mPtrFrameLayout;
	private ListView mListView;
	private LoadMoreListViewContainer loadMoreContainer;
	private PageCacheHelper artWorkDataHelper;
	private PageCacheHelper channelArtDataHelper;
	private TalentShowListAdapter adapter = null;
	private List<ArtWorkData> mList = null;
	/**
	 * Page size for both the cache read and the server request; a returned page of exactly this
	 * size is taken to mean more pages may exist.
	 */
	private int count = 10;
	/**
	 * Offset of the next page to request, advanced by count after each server request and reset to
	 * 0 on pull-to-refresh.
	 */
	private int first = 0;
	/**
	 * Set once a server page of works succeeds, after which a late cached header read is ignored
	 * so it cannot overwrite server data.
	 */
	private boolean isGetDataFromNet = false;
	private int REQ_TYPE_REFRESH = 1;
	private int REQ_TYPE_LOADMORE = 2;
	/**
	 * Decides whether an incoming page replaces mList (refresh) or is appended to it (load more).
	 */
	private int reqType = REQ_TYPE_REFRESH;
	private ChannelData channelData = null;
	private CubeFragmentActivity mContext;
	private ChannelArtData mChannelArtData = null;
	/**
	 * True once the sample video has been given its path and listeners, so a later tap on the play
	 * button only resumes playback; completion, stopVideo and onPause clear it so the next tap
	 * reloads the video.
	 */
	private boolean isplayed = false;

	private FloatingActionButton mFab;
	private View titleView = null;

	private SimpleDraweeView image_user;
	private TextView userName;
	private SimpleDraweeView userSex;
	private TextView channelIntro;
	private LinearLayout layout_type;
	private ProgressBar video_schedule;
	private TextView type;
	private ProgressBar progressBar;
	private TextView uploadState;
	private HorizontalProgressBar horizontalProgressBar;
	private RelativeLayout layout_progress;
	private List<UpLoadtable> loaderList = null;
	private UserData userData = null;
	private RelativeLayout show_content_layout;
	private SimpleDraweeView img_type;
	private SimpleDraweeView img_show;
	private TextureVideoView textureVideoView;
	private ImageView img_full;
	private TextView tv_time;
	private LinearLayout ll_overlay;
	private ImageView tv_vip;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Passed unchanged to the adapter; it is not assigned anywhere in this class.
	 */
	private Integer id = null;

	private String Tag = "ChannelTalentNewFragment";

	/**
	 * 资源上传回调
	 */
	private ResuambleUploadCallBack mCallBack = new ResuambleUploadCallBack() {
		@Override
		public void onUpdata(Object object) {

		}

		@Override
		public void onSuccess(UpLoadtable ObjectKey, String type) {
			if (type.equals("0")) {
				UIKit.runOnMainThreadSync(new Runnable() {
					@Override
					public void run() {
						layout_progress.setVisibility(View.GONE);
						uploadState.setText(mContext.getResources().getString(R.string.upload_success));
					}
				});
			}
		}

		@Override
		public void onProgress(UpLoadtable ObjectKey, final long currentSize, final long totalSize,
				final String type) {
			if (type.equals("0")) {
				UIKit.runOnMainThreadSync(new Runnable() {
					@Override
					public void run() {
						layout_progress.setVisibility(View.VISIBLE);
						uploadState.setText(mContext.getResources().getString(R.string.uploading));
						// Converts bytes to a percentage for a bar whose max is 100; for example
						// 512 of 2048 bytes gives 100 * 512 / 2048 = 25. Multiplying before
						// dividing keeps long division from truncating to 0.
						horizontalProgressBar.setProgress((int) (100 * currentSize / totalSize));
					}
				});
			}
		}

		@Override
		public void onFailure(UpLoadtable ObjectKey, String type) {
			if (type.equals("0")) {

				UIKit.runOnMainThreadSync(new Runnable() {
					@Override
					public void run() {
						layout_progress.setVisibility(View.GONE);
						uploadState.setText("上传失败");
					}
				});
			}
		}
	};

	/**
	 * Handles local cache reads started by getDataFromDB: op 2 carries the cached header and op 1
	 * the cached page of works.
	 */
	private DbDataResult dbDataResult = new DbDataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result) {
			switch (op) {
				case 2 :
					if (result != null && !isGetDataFromNet) {
						mChannelArtData = (ChannelArtData) result;
						getChannelTitle();
					}

					break;
				case 1 :
					List<ArtWorkData> actDatas = (List<ArtWorkData>) result;
					// The server request is started whenever the cache read returns, even when
					// nothing was cached, so first already points past this page when the cached
					// items are added below.
					getDataFromServer();
					if (actDatas != null && !actDatas.isEmpty()) {
						if (reqType == REQ_TYPE_REFRESH) {
							mList.clear();
							// The first flag is false here because an empty page never reaches
							// this branch; the second flag says more may follow only when the page
							// is full, so 10 items keep load-more enabled and 7 items end it.
							loadMoreContainer.loadMoreFinish(actDatas == null, actDatas == null
									|| actDatas.size() != count ? false : true);
						} else {
							loadMoreContainer.loadMoreFinish(false, actDatas == null
									|| actDatas.size() != count ? false : true);
						}
						mList.addAll(actDatas);
						adapter.notifyDataSetChanged();
					}
					break;
				default :
					break;
			}
		}
	};

	public static interface Subscription {
		void isSubscription(boolean subscribed);
	}

	/**
	 * Handles every server reply for this screen, keyed by op: 60 is a page of works, 72 the
	 * channel header, 57 subscribe and 58 unsubscribe.
	 */
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// Ends the pull-to-refresh animation for every reply, including the header and
			// subscription ops.
			mPtrFrameLayout.refreshComplete();
			if (e != null) {
				// A failed request marks the load-more footer as finished with no further pages.
				loadMoreContainer.loadMoreFinish(true, false);
			}

			switch (op) {
				case 60 :
					if (null != result) {
						@SuppressWarnings("unchecked")
						Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
						final Base res = pair.first;
						Integer code = res.getErrCode();
						switch (code) {
							case 0 :
								isGetDataFromNet = true;
								List<ArtWorkData> actDatas = pair.second;
								if (actDatas != null && !actDatas.isEmpty()) {
									if (reqType == REQ_TYPE_REFRESH) {
										mList.clear();
										loadMoreContainer.loadMoreFinish(actDatas == null, actDatas == null
												|| actDatas.size() != count ? false : true);
										// A refreshed first page overwrites the cached works,
										// while later pages are appended to the cache, so the
										// cache keeps matching the list shown.
										artWorkDataHelper.writeCache(actDatas, true, false);
									} else {
										artWorkDataHelper.addCache(actDatas);
										loadMoreContainer.loadMoreFinish(false, actDatas == null
												|| actDatas.size() != count ? false : true);
									}
									mList.addAll(actDatas);
									adapter.notifyDataSetChanged();
								} else {
									// A successful but empty page ends paging in the same way as
									// an error.
									loadMoreContainer.loadMoreFinish(true, false);
								}
								break;
							// -1000 shows the server's description and ends loading without
							// marking the list empty.
							case -1000 :
								loadMoreContainer.loadMoreFinish(false, false);
								Toast.makeText(mContext, res.getDesc(), Toast.LENGTH_SHORT).show();
								break;
							default :
								loadMoreContainer.loadMoreFinish(true, false);
								break;
						}
					} else {
						loadMoreContainer.loadMoreFinish(true, false);
					}
					break;
				case 72 :
					if (null != result) {

						@SuppressWarnings("unchecked")
						Pair<Base, ChannelArtData> pair = (Pair<Base, ChannelArtData>) result;
						final Base base = pair.first;
						Integer code = base.getErrCode();
						switch (code) {
							case 0 :
								mChannelArtData = pair.second;
								Integer channelArtId = mChannelArtData.getOwnerId();

								// Fills the shared header fields; the statements after it apply
								// the same data again and add the VIP badge, the floating button
								// and hiding the sex icon when the owner's sex is neither value.
								getChannelTitle();

								if (null != channelArtId) {
									// The header is cached under the owner id and only when that
									// id is present.
									channelArtDataHelper.writeCacheObj(mChannelArtData, channelArtId, false);
								}
								if (mChannelArtData.getAvailable() == 1) {
									// The floating upload button is shown only when the channel
									// reports availability 1.
									mFab.setVisibility(View.VISIBLE);
								}

								if (!StrUtil.isEmpty(mChannelArtData.getOwnerPhoto())) {
									image_user.setImageURI(Uri.parse(mChannelArtData.getOwnerPhoto()));
								}

								userName.setText(mChannelArtData.getOwnerName());

								if (mChannelArtData.isOwnerVip()) {
									tv_vip.setVisibility(View.VISIBLE);
								} else {
									tv_vip.setVisibility(View.GONE);
								}

								if ("男".equals(mChannelArtData.getOwnSex())) {
									userSex.setImageURI(Uri.parse("res:// /2130838381"));
								} else if ("女".equals(mChannelArtData.getOwnSex())) {
									userSex.setImageURI(Uri.parse("res:// /2130838388"));
								} else {
									userSex.setVisibility(View.INVISIBLE);
								}

								channelIntro.setText(mChannelArtData.getNotes());

								if (!StrUtil.isEmpty(mChannelArtData.getSampleWork())) {
									layout_type.setVisibility(View.VISIBLE);
									show_content_layout.setVisibility(View.VISIBLE);
									// Sample type 1 is an image, shown directly with the play
									// button hidden; type 3 is a video, whose cover is shown with
									// a play icon drawn on img_type.
									switch (mChannelArtData.getSampleType()) {
										// 作品类型
										case 1 :
											type.setText(mContext.getResources().getString(R.string.recommend_pic));
											if (!StrUtil.isEmpty(mChannelArtData.getSampleWork())) {
												img_show.setImageURI(Uri.parse(mChannelArtData.getSampleWork()));
											}
											img_type.setVisibility(View.GONE);
											break;
										case 3 :
											if (!StrUtil.isEmpty(mChannelArtData.getSampleCover())) {
												img_show.setImageURI(Uri.parse(mChannelArtData.getSampleCover()));
												ImageRequest imageRequest = ConfigConstants.getImageRequest(img_type,
														"res:// /2130837674",
														LocalDisplay.SCREEN_WIDTH_PIXELS * 64 / 360,
														LocalDisplay.SCREEN_WIDTH_PIXELS * 64 / 360);
												DraweeController draweeController = ConfigConstants.getDraweeController(
														imageRequest, img_type);
												img_type.setController(draweeController);
											}
											break;
									}
								}
								break;
							case -1000 :
								Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
								break;
						}
					}
					break;
				case 57 :
					if (null != result) {
						final Base res = (Base) result;
						Integer code = res.getErrCode();
						Intent intent = new Intent();
						switch (code) {
							case 0 :
								// After the server accepts the subscribe, the local channel copy
								// and the title button are updated, and the activity result 3 with
								// the updated channelData lets the calling screen pick up the new
								// state.
								channelData.setSubscribe(true);
								setRightText("已关注");
								UIUtils.showToastSafe("关注成功");
								intent.putExtra("channelData", channelData);
								getActivity().setResult(3, intent);
								break;
							case -1000 :
								UIUtils.showToastSafe(res.getDesc());
								break;
						}
					}
					break;
				case 58 :
					if (null != result) {
						final Base res = (Base) result;
						Integer code = res.getErrCode();
						Intent intent = new Intent();
						switch (code) {
							case 0 :
								// Mirror of the subscribe case: the flag is cleared and result 3
								// again hands the updated channel back to the caller.
								channelData.setSubscribe(false);
								setRightText("+关注");
								UIUtils.showToastSafe("取消成功");
								intent.putExtra("channelData", channelData);
								getActivity().setResult(3, intent);
								break;
							case -1000 :
								UIUtils.showToastSafe(res.getDesc());
								break;
						}
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Inflates the list screen and the header view and wires pull-to-refresh and load-more; it
	 * reads colours through mContext, so initData must have run first.
	 */
	private void initView(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_load_more_list_view, null);
		mListView = (ListView) contentView.findViewById(R.id.load_more_small_image_list_view);
		mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_list_view_ptr_frame);

		mFab = (FloatingActionButton) contentView.findViewById(R.id.fabbutton);
		mFab.setOnClickListener(this);
		// Keeps the refresh indicator visible for at least 1000 ms even when the reply arrives
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts paging from offset 0 and also refetches the header.
				first = 0;
				reqType = REQ_TYPE_REFRESH;

				getDataFromServer();
			}
		});

		loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.load_more_list_view_container);
		// 设置loadMore是否自动执行，在滑动到底部时
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				reqType = REQ_TYPE_LOADMORE;
				getDataFromServer();
			}
		});
		titleView = inflater.inflate(R.layout.file, null);

		tv_vip = (ImageView) titleView.findViewById(R.id.tv_vip);
		image_user = (SimpleDraweeView) titleView.findViewById(R.id.image_user);
		userName = (TextView) titleView.findViewById(R.id.userName);
		userSex = (SimpleDraweeView) titleView.findViewById(R.id.userSex);
		channelIntro = (TextView) titleView.findViewById(R.id.channelIntro);
		type = (TextView) titleView.findViewById(R.id.type);

		show_content_layout = (RelativeLayout) titleView.findViewById(R.id.show_content_layout);
		layout_type = (LinearLayout) titleView.findViewById(R.id.layout_type);

		video_schedule = (ProgressBar) titleView.findViewById(R.id.video_schedule);

		img_show = (SimpleDraweeView) titleView.findViewById(R.id.img_show);
		img_type = (SimpleDraweeView) titleView.findViewById(R.id.img_type);

		progressBar = (ProgressBar) titleView.findViewById(R.id.progressbar);
		textureVideoView = (TextureVideoView) titleView.findViewById(R.id.pv_video);
		textureVideoView.requestFocus();

		ll_overlay = (LinearLayout) titleView.findViewById(R.id.ll_overlay);
		img_full = (ImageView) titleView.findViewById(R.id.img_full);
		tv_time = (TextView) titleView.findViewById(R.id.tv_time_video);
		textureVideoView.setVisibility(View.GONE);

		RelativeLayout v = (RelativeLayout) titleView.findViewById(R.id.show_content_layout);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// The header's sample area gets a fixed height taken from ImageSize.mChannalTitleW.
		lp.height = ImageSize.mChannalTitleW;
		v.setLayoutParams(lp);

		uploadState = (TextView) titleView.findViewById(R.id.uploadState);
		layout_progress = (RelativeLayout) titleView.findViewById(R.id.layout_progress);
		horizontalProgressBar = (HorizontalProgressBar) titleView.findViewById(R.id.horizontalProgressBar);
		horizontalProgressBar.setMax(100);
		horizontalProgressBar.setPathBorderColor(mContext.getResources().getColor(R.color.color_progressbar_first));
		horizontalProgressBar.setPathColor(mContext.getResources().getColor(R.color.color_progressbar_second));
		// If the upload queue already has an item in progress when the screen opens, the progress
		// bar is shown immediately rather than waiting for the first progress event.
		if (queryDataR("channelortopic", "0")) {
			layout_progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the channel passed in the launching Intent and opens page caches scoped to that
	 * channel id; channelData is required by every request this class makes.
	 */
	private void initData() {
		mContext = getContext();

		channelData = (ChannelData) getActivity().getIntent().getSerializableExtra("channelData");

		ChannelDetailCacheInsideHelper channelDetailCacheINsideHelper = new ChannelDetailCacheInsideHelper(
				String.valueOf(channelData.getId()));
		channelArtDataHelper = PageCacheHelper.getInstance(channelDetailCacheINsideHelper, ChannelArtData.class);
		channelArtDataHelper.createCacheTable();
		artWorkDataHelper = PageCacheHelper.getInstance(channelDetailCacheINsideHelper, ArtWorkData.class);
		artWorkDataHelper.createCacheTable();
		// Both cache helpers share one channel-scoped database helper, and tables for other result
		// types are created alongside the two used here.
		artWorkDataHelper.createEmptyTable(ChannelData.class);
		artWorkDataHelper.createEmptyTable(TopicData.class);
	}

	private void setListener() {
		img_show.setOnClickListener(this);
		img_type.setOnClickListener(this);
		textureVideoView.setOnClickListener(this);
		img_full.setOnClickListener(this);
		userName.setOnClickListener(this);
		image_user.setOnClickListener(this);
	}

	/**
	 * Sets the title to the channel name and the right button to the subscription state; tapping
	 * it asks a logged-out user to log in, otherwise sends op 58 to unsubscribe or 57 to
	 * subscribe, and the reply updates the button.
	 */
	private void initTitleView() {
		setLeftTitle(channelData.getName());
		if (channelData.isSubscribe()) {
			setRightText("已关注");
		} else {
			setRightText("+关注");
		}

		setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StarApp.getInstance().isLogin()) {
					Intent intent = new Intent(UIUtils.getContext(), LoginAcitvity.class);
					getActivity().startActivity(intent);
				} else {
					SubscribeParam subscribeParam = new SubscribeParam();
					subscribeParam.setId(channelData.getId());
					if (channelData.isSubscribe()) {
						TribeServiceTask actionTask = new TribeServiceTask(dataResult, 58, subscribeParam);
						actionTask.executeN();
					} else {
						TribeServiceTask actionTask = new TribeServiceTask(dataResult, 57, subscribeParam);
						actionTask.executeN();
					}
				}
			}
		});
	}

	/**
	 * Order matters: initData supplies mContext and channelData to initView and initTitleView, and
	 * the header is added before setAdapter because older platform versions reject a header added
	 * after the adapter.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		initView(inflater);
		initTitleView();

		mList = new ArrayList<ArtWorkData>();
		adapter = new TalentShowListAdapter(mList, getActivity(), dataResult, true, id, Tag, mFab, this, true);

		mListView.addHeaderView(titleView);
		mListView.setAdapter(adapter);
		// The adapter also serves as the list's scroll listener.
		mListView.setOnScrollListener(adapter);

		reqType = REQ_TYPE_REFRESH;
		// Loading starts from the cache; its op 1 reply is what triggers the first server request.
		getDataFromDB();
		setListener();

		// 设置资源上传接口
		ResuambleUploadQueue.getInstance().setmCallBack(mCallBack);
		String messageFrom = getActivity().getIntent().getStringExtra("messageFrom");
		// When the screen was opened from a chat message, that sender's conversation is marked
		// read.
		if (!StrUtil.isEmpty(messageFrom)) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(messageFrom);
			conversation.resetUnreadMsgCount();
		}
		return contentView;
	}

	/**
	 * On refresh also requests the header (op 72, limit 1); every call requests count works from
	 * offset first (op 60) and then advances first. For example a refresh asks for items 0 to 9
	 * and leaves first at 10, and the next load-more asks for 10 to 19 and leaves it at 20.
	 */
	private void getDataFromServer() {
		if (reqType == REQ_TYPE_REFRESH) {
			LimitParam limitParam1 = new LimitParam();
			limitParam1.setId(channelData.getId());
			limitParam1.setFirst(0);
			limitParam1.setLimit(1);
			TribeServiceTask actionTask1 = new TribeServiceTask(dataResult, 72, limitParam1);
			actionTask1.executeN();
		}

		LimitParam limitParam2 = new LimitParam();
		limitParam2.setId(channelData.getId());
		limitParam2.setFirst(first);
		limitParam2.setLimit(count);
		TribeServiceTask actionTask2 = new TribeServiceTask(dataResult, 60, limitParam2);
		actionTask2.executeN();

		first += count;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reads the cached page of works from offset first (op 1) and the cached header (op 2); both
	 * answers arrive in dbDataResult.
	 */
	private void getDataFromDB() {
		artWorkDataHelper.readCacheInSpecifiedScope(dbDataResult, 1, first, count);
		channelArtDataHelper.readCacheObj(dbDataResult, 2, AbDBDaoImpl.TYPE_QUERY);
	}

	/**
	 * Returns true when any queued upload for the "channelortopic" / "0" entry has isLoading equal
	 * to 0.
	 */
	public boolean queryDataR(String channelBg, String id) {
		boolean isLoading = false;
		loaderList = ResuambleUploadQueue.getInstance().queryDataR("channelortopic", "0");
		if (null != loaderList && loaderList.size() > 0) {
			Iterator<UpLoadtable> iterator = loaderList.iterator();
			while (iterator.hasNext()) {
				UpLoadtable uploadTable = iterator.next();
				if (uploadTable.getIsLoading() == 0) {
					isLoading = true;
					break;
				}
			}
		}
		return isLoading;
	}

	/**
	 * Copies the header data into the views when it is present; it is called from both the cache
	 * and the server path.
	 */
	private void getChannelTitle() {
		if (null != mChannelArtData) {
			if (!StrUtil.isEmpty(mChannelArtData.getOwnerPhoto())) {
				image_user.setImageURI(Uri.parse(mChannelArtData.getOwnerPhoto()));
			}
			userName.setText(mChannelArtData.getOwnerName());

			if ("男".equals(mChannelArtData.getOwnSex())) {
				userSex.setImageURI(Uri.parse("res:// /2130838381"));
			} else {
				userSex.setImageURI(Uri.parse("res:// /2130838388"));
			}

			channelIntro.setText(mChannelArtData.getNotes());

			if (!StrUtil.isEmpty(mChannelArtData.getSampleWork())) {
				layout_type.setVisibility(View.VISIBLE);
				show_content_layout.setVisibility(View.VISIBLE);
				switch (mChannelArtData.getSampleType()) {
					// 作品类型
					case 1 :
						type.setText(mContext.getResources().getString(R.string.recommend_pic));
						if (!StrUtil.isEmpty(mChannelArtData.getSampleWork())) {
							img_show.setImageURI(Uri.parse(mChannelArtData.getSampleWork()));
						}
						img_type.setVisibility(View.GONE);
						break;
					case 3 :
						if (!StrUtil.isEmpty(mChannelArtData.getSampleCover())) {
							img_show.setImageURI(Uri.parse(mChannelArtData.getSampleCover()));
							ImageRequest imageRequest = ConfigConstants.getImageRequest(img_type,
									"res:// /2130837674", LocalDisplay.SCREEN_WIDTH_PIXELS * 64 / 360,
									LocalDisplay.SCREEN_WIDTH_PIXELS * 64 / 360);
							DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,
									img_type);
							img_type.setController(draweeController);
						}
						// For the video type the recommended-video label is set, whether or not a
						// cover exists.
						type.setText(mContext.getResources().getString(R.string.recommend_video));
						break;
				}
			} else {
				// With no sample work the whole sample area is hidden.
				layout_type.setVisibility(View.GONE);
				show_content_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the playing video pauses it, shows the time overlay and brings back the play
			// icon.
			case R.id.pv_video :
				if (textureVideoView.isPlaying()) {
					showOverlay();
					textureVideoView.pause();
					img_type.setVisibility(View.VISIBLE);
				}
				break;

			// The play icon starts the sample: on the first tap the path and player listeners are
			// set and preparation begins with the spinner shown; onPrepared then starts playback.
			// Later taps pause or resume the same video.
			case R.id.img_type :
				if (!TextUtils.isEmpty(mChannelArtData.getSampleWork())) {
					if (mChannelArtData.getSampleType() == 3) {
						img_type.setVisibility(View.GONE);
						img_show.setVisibility(View.GONE);
					}
					img_type.setVisibility(View.GONE);
					textureVideoView.setVisibility(View.VISIBLE);
					if (textureVideoView.isPlaying()) {
						textureVideoView.pause();
						showOverlay();
					} else {
						ll_overlay.setVisibility(View.GONE);
						if (!isplayed) {
							textureVideoView.setVisibility(View.VISIBLE);
							textureVideoView.setVideoPath(mChannelArtData.getSampleWork());
							progressBar.setVisibility(View.VISIBLE);
							textureVideoView.setOnPreparedListener(onPreparedListener);
							textureVideoView.setOnInfoListener(mOnInfoListener);
							textureVideoView.setOnCompletionListener(onCompletionListener);
							isplayed = true;
						} else {
							textureVideoView.start();
						}
					}
				}

				break;
			case R.id.img_show :
				// Only image samples (type 1) open the image pager, passed a one-element URL
				// array.
				switch (mChannelArtData.getSampleType()) {
					// 作品类型
					case 1 :

						String[] urls = {mChannelArtData.getSampleWork()};
						Intent mIntent = new Intent(mContext, ImagePagerActivity.class);
						mIntent.putExtra("image_urls", urls);
						mIntent.putExtra("image_index", 1);
						mContext.startActivity(mIntent);

						break;

				}

				break;
			case R.id.userName :
			case R.id.image_user :
				if (null != mChannelArtData) {
					Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
					Bundle bundle = new Bundle();
					// The owner id is wrapped in a Bundle stored under the "userId" extra, which
					// the user centre screen reads.
					bundle.putInt("userId", mChannelArtData.getOwnerId());
					intent.putExtra("userId", bundle);
					UIUtils.startActivity(intent);
				}
				break;
			case R.id.img_full :
				Intent intent = new Intent(mContext, FullScreenActivity.class);
				intent.putExtra("url", mChannelArtData.getSampleWork());
				intent.putExtra("info", mChannelArtData.getNotes());
				startActivity(intent);
				break;
			// Recording requires login and a profile with both name and sex; the recorder then
			// gets an upload record with talent type 0 and this channel's id.
			case R.id.fabbutton :
				userData = PreferenceCacheHelper.getUser(mContext);
				if (StarApp.getInstance().isLogin()) {
					if (!StrUtil.isEmpty(userData.getName()) && !StrUtil.isEmpty(userData.getSex())) {
						UpLoadtable upLoadtable = new UpLoadtable();
						upLoadtable.setTanlentType(0);
						upLoadtable.setChannelId(channelData.getId());
						Intent mIntent = new Intent(mContext, MediaRecorderActivity.class);
						mIntent.putExtra("UpLoadtable", upLoadtable);
						startActivity(mIntent);
					} else {
						Toast.makeText(mContext, "请完善个人信息", 1000).show();
					}
				} else {
					Intent mIntent = new Intent(mContext, LoginAcitvity.class);
					startActivity(mIntent);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Shows the overlay and, when both position and duration are non-negative, the time as
	 * position/duration.
	 */
	private void showOverlay() {
		ll_overlay.setVisibility(View.VISIBLE);
		if (textureVideoView != null) {
			int position = textureVideoView.getCurrentPosition();
			int all_time = textureVideoView.getDuration();
			if (position >= 0 && all_time >= 0) {
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(StrUtil.millisToString(position, false) + "/" + StrUtil.millisToString(all_time, false));
			}
		}
	}

	/**
	 * Starts playback once prepared, sizes the progress bar to the video duration in milliseconds
	 * and updates it every 1000 ms from a timer thread; any exception there is swallowed so a
	 * released player does not crash the timer.
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			textureVideoView.start();
			progressBar.setVisibility(View.GONE);
			video_schedule.setVisibility(View.VISIBLE);
			video_schedule.setMax(textureVideoView.getDuration());

			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (null != textureVideoView && null != video_schedule) {
						try {
							video_schedule.setProgress(textureVideoView.getCurrentPosition());
						} catch (Exception e) {
						}
					}
				}
			};
			mTimer.schedule(mTimerTask, 0, 1000);
		}
	};

	/**
	 * Resets the header to its cover state after playback ends, cancels the progress timer and
	 * clears isplayed so the next tap reloads the video.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			progressBar.setVisibility(View.GONE);
			img_show.setVisibility(View.VISIBLE);
			img_type.setVisibility(View.VISIBLE);
			textureVideoView.setVisibility(View.GONE);
			textureVideoView.stopPlayback();
			isplayed = false;
			if (null != mTimerTask) {
				mTimerTask.cancel();
			}
			if (null != mTimer) {
				mTimer.cancel();
			}
			video_schedule.setVisibility(View.GONE);
		}
	};

	private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
				// The spinner follows buffering; returning false leaves other info events to the
				// player's default handling.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START :
					progressBar.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END :
					progressBar.setVisibility(View.GONE);
					break;
			}
			return false;
		}
	};

	public ChannelArtData getChannelArtData() {
		return mChannelArtData;
	}

	/**
	 * Called by the adapter when playback should stop; it does nothing unless the sample video is
	 * playing, otherwise it resets the views and timer like onCompletion.
	 */
	@Override
	public void stopVideo() {
		if (textureVideoView.isPlaying()) {
			progressBar.setVisibility(View.GONE);
			img_show.setVisibility(View.VISIBLE);
			img_type.setVisibility(View.VISIBLE);
			textureVideoView.setVisibility(View.GONE);
			textureVideoView.stopPlayback();
			video_schedule.setVisibility(View.GONE);
			if (null != mTimerTask) {
				mTimerTask.cancel();
			}
			if (null != mTimer) {
				mTimer.cancel();
			}
			isplayed = false;
		}
	}

	@Override
	protected boolean enableDefaultShare() {
		return true;
	}

	@Override
	protected void doWithShareOptionsClick() {
		super.doWithShareOptionsClick();
		// Sharing is offered only after the header data has loaded, since the share URL and text
		// come from it.
		if (null != mChannelArtData) {
			MobclickAgentUtil.clickStatistic("ChannelDetailViewCtl_topShareBtnTouchUpInside");
			ShareUtil shareUtil = new ShareUtil(mContext);
			shareUtil.setShareContent(mChannelArtData.getShareUrl(), mChannelArtData.getNotes(), 4,
					channelData.getName(), channelData.getPicture());
			shareUtil.postShare(mListView);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returns result 3 with an updated work; its praise count, praise flag and
		// comment count are copied into the first list entry with the same id.
		if (resultCode == 3) {
			ArtWorkData artWorkData = (ArtWorkData) data.getSerializableExtra("artWorkData");
			if (null != artWorkData && null != mList) {
				Integer id = artWorkData.getId();
				for (ArtWorkData data2 : mList) {
					Integer i = data2.getId();
					if (null != i && null != id) {
						if (i.equals(id)) {
							data2.setPraises(artWorkData.getPraises());
							data2.setPraise(artWorkData.isPraise());
							data2.setComms(artWorkData.getComms());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Leaving the screen stops the sample video, cancels its timer and resets its views, and the
	 * adapter is told to stop as well.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (textureVideoView != null) {
			ll_overlay.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			img_show.setVisibility(View.VISIBLE);
			textureVideoView.stopPlayback();
			video_schedule.setVisibility(View.GONE);
			textureVideoView.setVisibility(View.GONE);
			if (null != mTimerTask) {
				mTimerTask.cancel();
			}
			if (null != mTimer) {
				mTimer.cancel();
			}
			isplayed = false;
		}
		adapter.stop();
	}
}
