/*
 * Shows one artist service: a header with cover, price, description and artist card, above a list
 * of past performance records, and lets the visitor share it, open the artist's profile, chat,
 * book or phone. initView inflates both layouts, reads serviceId and starts two ArtistActionTask
 * requests whose results come back through the single dataResult callback, keyed by op code 149 or
 * 153. The 149 result is stored in pfdetail, which every click handler reads and does nothing
 * without. The 153 result is appended to list, which the adapter shares. Chat needs a second login
 * whose outcome returns through mHandler.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.PerformTimeData;
import com.ixvodex.star.results.PerformanceData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.ServiceRecorderAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.chatManager.UserInfoManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.HxLoginTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 
 * 服务详情
 * 
 */
@SuppressLint("InflateParams")
public class GoodsDetailActivity extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * Root list layout; it is also the anchor view passed to the share popup.
	 */
	private View view;
	private ListView listview;
	private ImageView tel;
	/**
	 * Read from the "serviceId" intent extra, and 0 when the extra is absent; both requests send
	 * it.
	 */
	private int serviceId;

	private TextView title, price, unit, service_content, service_intro,
			service_place;
	private TextView name, lable, fans, worker_type, order_num;
	private ServiceRecorderAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so appending to it and then calling
	 * notifyDataSetChanged is how new rows appear.
	 */
	private List<PerformTimeData> list;
	/**
	 * Latest page result of request 153; it is replaced on every page, not merged.
	 */
	private PerformanceData pfdata;
	private TextView talk, order;
	// 底部布局
	private LinearLayout bottom_ll;

	// 分页起始位置与每页条数
	private int first = 0;
	/**
	 * Page size; also compared with list.size() to decide whether the footer still offers more.
	 */
	private int limit = 10;
	private SimpleDraweeView cover_bg;
	private SimpleDraweeView head_icon;
	private RelativeLayout visible_layout;
	private ImageView vip_view;
	private ImageView play;

	private LoadMoreListViewContainer container;

	/**
	 * Both singletons are fetched once when the activity is constructed.
	 */
	private StarApp app = StarApp.getInstance();
	private UserInfoManager userListHelper = UserInfoManager.getInstance();

	/**
	 * Receives the outcome of the relogin that sayHiClick starts with this handler; either way it
	 * closes the progress dialog shown there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// sdk登录成功
			case 10000:
				removeProgressDialog();;
				Toast.makeText(GoodsDetailActivity.this, "\u767b\u5f55\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				// Only the success code continues into the chat screen, so one tap on the talk
				// button both logs in and opens the chat.
				sayHi();
				break;
			// 网络异常
			case 10001:
				removeProgressDialog();;
				Toast.makeText(GoodsDetailActivity.this, "\u7f51\u7edc\u5f02\u5e38",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Detail from request 149; it stays null until that response arrives with error code 0, and
	 * the click handlers check for that.
	 */
	private PerformDetailData pfdetail;

	@Override
	protected View initView() {
		// headview must be inflated before initdata runs, because initdata adds it as the list
		// header.
		view = LayoutInflater.from(this).inflate(
				R.layout.service_list_layout, null);
		headview = LayoutInflater.from(this).inflate(
				R.layout.goodsdetailshow,
				null);
		// Read before initdata, since both requests sent there carry this id.
		serviceId = getIntent().getIntExtra("serviceId", 0);
		// Both find-view steps must come before initdata, which configures container and listview
		// and fills the header fields through the callbacks.
		initview(view);
		initheadview(headview);
		initdata();
		return view;
	}

	private void initview(View view2) {
		container = (LoadMoreListViewContainer) view2
				.findViewById(R.id.load_more_list_view_container);

		listview = (ListView) view2
				.findViewById(R.id.load_more_small_image_list_view);
		talk = (TextView) view2.findViewById(R.id.private_talk);
		order = (TextView) view2.findViewById(R.id.order);
		bottom_ll = (LinearLayout) view2.findViewById(R.id.bottom_layout);
		talk.setOnClickListener(this);
		order.setOnClickListener(this);
	}

	/**
	 * Binds the header's fields and registers its clickable parts (artist card, cover and phone
	 * icon) with this activity's onClick.
	 */
	private void initheadview(View view2) {
		// 头部布局也有按钮需要初始化的
		visible_layout = (RelativeLayout) view2
				.findViewById(R.id.visible_layout);
		visible_layout.setOnClickListener(this);
		title = (TextView) view2.findViewById(R.id.detail_title);
		price = (TextView) view2.findViewById(R.id.detail_price);
		unit = (TextView) view2.findViewById(R.id.detail_unit);
		name = (TextView) view2.findViewById(R.id.detail_name);
		lable = (TextView) view2.findViewById(R.id.detail_label);
		fans = (TextView) view2.findViewById(R.id.detail_fans_num);
		worker_type = (TextView) view2.findViewById(R.id.detail_intro);
		service_content = (TextView) view2
				.findViewById(R.id.detail_service_content);
		service_intro = (TextView) view2.findViewById(R.id.detail_service_intro);
		service_place = (TextView) view2.findViewById(R.id.detail_service_place);
		order_num = (TextView) view2.findViewById(R.id.order_num);
		head_icon = (SimpleDraweeView) view2.findViewById(R.id.img_person);
		cover_bg = (SimpleDraweeView) view2.findViewById(R.id.sdv_backGround);
		cover_bg.setOnClickListener(this);
		vip_view = (ImageView) view2.findViewById(R.id.tv_vip);
		tel = (ImageView) view2.findViewById(R.id.detail_tel);
		tel.setOnClickListener(this);
		play = (ImageView) view2.findViewById(R.id.img_type);
		// 头部背景和封面设为屏幕宽度的正方形
		RelativeLayout rl = (RelativeLayout) view2.findViewById(R.id.rl_headerBg);
		// The header container gets a height equal to the screen width, and the cover gets that
		// width and height, so the cover is a square as wide as the screen.
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		lp.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
		rl.setLayoutParams(lp);
		ViewGroup.LayoutParams lps = cover_bg.getLayoutParams();
		lps.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
		lps.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
		cover_bg.setLayoutParams(lps);
	}

	private void initdata() {
		// Auto-loading is off and the load-more callback is empty, so only the first page is
		// requested, from initdata.
		container.setAutoLoadMore(false);
		container.useDefaultFooter();
		container.setLoadMoreHandler(new LoadMoreHandler() {
			
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
			}
		});
		
		listview.setDivider(getResources().getDrawable(R.color.line_bg));
		listview.setDividerHeight(1);
		//背景色
		listview.setCacheColorHint(0);
		listview.setBackground(getResources().getDrawable(R.drawable.list_background));
		// Passing false makes the header row unselectable, so it isn't treated as a list item.
		listview.addHeaderView(headview, null, false);
		list = new ArrayList<PerformTimeData>();
		adapter = new ServiceRecorderAdapter(GoodsDetailActivity.this, list);
		listview.setAdapter(adapter);
		// get datas from server
		getGoodsDetail();
		// The detail and the first page are requested together; their responses may arrive in
		// either order, since each case of dataResult only touches its own fields.
		getDatafromServer();

	}

	private void getGoodsDetail() {
		// Op 149 takes only the service id; its result is read as a Pair of Base and
		// PerformDetailData.
		ArtistActionTask task = new ArtistActionTask(dataResult, 149, serviceId);
		task.execute();
	}

	/**
	 * Requests one page starting at first and then advances first by limit before the response
	 * arrives, for example first 0 to 10 on the first call.
	 */
	private void getDatafromServer() {
		LimitParam param = new LimitParam();
		param.setId(serviceId);
		param.setFirst(first);
		param.setLimit(limit);
		ArtistActionTask task = new ArtistActionTask(dataResult, 153, param);
		task.execute();
		first += limit;
	}

	/**
	 * Shared callback for both requests: it tells them apart by op, casts result to the matching
	 * Pair, and acts only when the Base error code is 0.
	 */
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// On any exception the footer is put into its error state, and the switch still runs;
			// a null result then ends each branch without changes.
			if (e!=null) {
				container.loadMoreFinish(true, false);;
			}
			switch (op) {
			// 获取某个服务的专场信息
			case 153:
				if (result == null) {
					break;
				}
				@SuppressWarnings("unchecked")
				Pair<Base, PerformanceData> pair = (Pair<Base, PerformanceData>) result;
				Base base = pair.first;
				int ErrorCode = base.getErrCode();
				switch (ErrorCode) {
				case 0:
					pfdata = pair.second;
					if (pfdata != null) {
						// 当请求到达末尾的时候要关闭
						container.loadMoreFinish(false, list!=null&&list.size()==limit);
						setlistview();
					}
					break;
				default:
					// Any nonzero code on the page request shows the server's description, whereas
					// the detail request only shows it for -1000.
					Toast.makeText(GoodsDetailActivity.this, base.getDesc(),
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			// 艺人服务详情
			case 149:
				if (result != null) {
					@SuppressWarnings("unchecked")
					Pair<Base, PerformDetailData> detailPair = (Pair<Base, PerformDetailData>) result;
					Base ba = detailPair.first;
					int errorCode = ba.getErrCode();
					switch (errorCode) {
					case 0:
						pfdetail = detailPair.second;
						if (pfdetail != null) {
							setValues();
						}
						break;
					case -1000:
						Toast.makeText(GoodsDetailActivity.this, ba.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	};
	private View headview;

	private void setlistview() {
		// The order count comes from the page response, not the detail, so it only shows once
		// request 153 succeeds.
		order_num.setText("\u63a5\u5355" + pfdata.getCount() + "\u6b21");
		list.addAll(pfdata.getPerforms());
		adapter.notifyDataSetChanged();
	}

	// 设置信息
	private void setValues() {
		// When the logged-in user owns the service, the phone icon and the bottom chat/order bar
		// are hidden.
		int userId=StarApp.getInstance().getUserId();
		if (userId==pfdetail.getUserId()) {
			tel.setVisibility(View.GONE);
			bottom_ll.setVisibility(View.GONE);
		}
		setdata();
		ImageRequest imageRequest;
		DraweeController draweeController;
		// With no cover URL no controller is set, so the cover keeps whatever the layout shows.
		if (!StrUtil.isEmpty(this.pfdetail.getCover())) {
			 imageRequest = ConfigConstants.getImageRequest(cover_bg,
					pfdetail.getCover(), LocalDisplay.SCREEN_WIDTH_PIXELS,
					LocalDisplay.SCREEN_WIDTH_PIXELS);
			 draweeController = ConfigConstants.getDraweeController(
					imageRequest, cover_bg);
			cover_bg.setController(draweeController);
		}
		// 判断有视频，显示播放图标
		if (!StrUtil.isEmpty(pfdetail.getMedia())) {
			play.setVisibility(View.VISIBLE);
		} else {
			play.setVisibility(View.GONE);
		}
		title.setText(pfdetail.getTitle());
		// The same title fills both the header text and the activity's title bar.
		this.setHeaderTitle(pfdetail.getTitle());
		price.setText("\uffe5" + pfdetail.getPrice());
		unit.setText("/" + pfdetail.getUnit());
		service_content.setText(pfdetail.getServices());
		service_intro.setText(pfdetail.getDetails());
		service_place.setText(pfdetail.getServiceAddr());
	}

	/**
	 * Fills the artist card and assumes getArtist() is non-null; the fan count is set only when
	 * positive, so zero leaves the layout's text in place.
	 */
	private void setdata() {
		if (pfdetail.getArtist().isVip()) {
			vip_view.setVisibility(View.VISIBLE);
		} else {
			vip_view.setVisibility(View.GONE);
		}
		name.setText(pfdetail.getArtist().getName());
		lable.setText(pfdetail.getArtist().getArtTypeName() + "/"
				+ pfdetail.getArtist().getArtStyleName());
		if (pfdetail.getArtist().getFans() > 0) {
			fans.setText(pfdetail.getArtist().getFans() + "");
		}
		worker_type.setText(pfdetail.getArtist().getIntro());
		ImageRequest imageRequest;
		DraweeController draweeController;
		// The avatar is requested at 48dp square; without a photo URL a resource URI is loaded at
		// the same size instead.
		if (!StrUtil.isEmpty(pfdetail.getArtist().getPhoto())) {
			 imageRequest = ConfigConstants.getImageRequest(head_icon,
					 pfdetail.getArtist().getPhoto(), ViewUtil.dip2px(
							this, 48), ViewUtil.dip2px(this, 48));
			 draweeController = ConfigConstants.getDraweeController(
					imageRequest, head_icon);
			head_icon.setController(draweeController);
		} else {
			 imageRequest = ConfigConstants.getImageRequest(head_icon,
					 "res:// /2130837862", ViewUtil.dip2px(
							this, 48), ViewUtil.dip2px(this, 48));
			 draweeController = ConfigConstants.getDraweeController(
					imageRequest, head_icon);
			head_icon.setController(draweeController);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sdv_backGround:
			otherCoverClick();
			break;
		// The artist id goes inside a Bundle that is itself stored under the "userId" extra, with
		// the int under the same key inside it.
		case R.id.visible_layout:
			if (pfdetail != null && pfdetail.getArtist() != null) {
				Intent intent = new Intent(UIUtils.getContext(),
						UserCenterActivity.class);
				Bundle data = new Bundle();
				data.putInt("userId", pfdetail.getArtist().getId());
				intent.putExtra("userId", data);
				startActivity(intent);
			}
			break;
		case R.id.detail_tel:
			callService();
			break;
		case R.id.private_talk:
			sayHiClick();
			break;
		case R.id.order:
			// Guests are sent to login instead of booking; the whole pfdetail object goes to the
			// booking screen as an extra.
			if (StarApp.getInstance().isLogin()) {
				MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow");
				Intent intent = new Intent(this, MakeAppointmentActivity.class);
				intent.putExtra("pfdetail", pfdetail);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginAcitvity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean enableDefaultShare() {
		return true;
	}

	@Override
	public void doWithShareOptionsClick() {

		// Does nothing until the detail has loaded; the share link is the server's share URL with
		// "&type=1" appended, plus title, artist name and cover.
		if (pfdetail != null) {
			MobclickAgentUtil.clickStatistic("OffLineActivityViewCtl_shareBtnTouchUpInside");
			ShareUtil shareUtil = new ShareUtil(this);
			shareUtil.setShareContent(pfdetail.getShareUrl() + "&type=1",
					pfdetail.getTitle(),
					6,
					pfdetail.getArtist().getName(), pfdetail.getCover());
			shareUtil.postShare(view);
		}
	}

	/**
	 * A cover tap plays the media URL full-screen when the service has one; otherwise it opens the
	 * cover in the image viewer, falling back to a bundled drawable.
	 */
	private void otherCoverClick() {
		if (pfdetail != null) {
			if (!StrUtil.isEmpty(pfdetail.getMedia())) {
				Intent intent = new Intent(this, FullScreenActivity.class);
				intent.putExtra("url", pfdetail.getMedia());
				startActivity(intent);
			} else {
				showPhoto(pfdetail.getCover(),
						R.drawable.p_cover_9);
			}
		}
	}

	private void showPhoto(String url, int defualtId) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_index", 1);
		if (!StrUtil.isEmpty(url)) {
			String[] urls = new String[] { url };
			intent.putExtra("image_urls", urls);
		}else {
			String[] urls = new String[] { "res:// /"+defualtId };
			intent.putExtra("image_urls", urls);
		}
		startActivity(intent);
	}

	// 联系他
	protected void sayHiClick() {
		// Before chatting, three checks run in order: app login (else the login screen), a profile
		// with name and sex (else a toast), then the chat login (else a relogin that resumes
		// through mHandler).
		if (app.isLogin()) {
			if (StrUtil.isEmpty(PreferenceCacheHelper.getUser(this).getName())
					|| StrUtil.isEmpty(PreferenceCacheHelper.getUser(this)
							.getSex())) {
				Toast.makeText(this, "\u8bf7\u5b8c\u5584\u4e2a\u4eba\u4fe1\u606f", Toast.LENGTH_SHORT).show();
			} else {
				// 检验登录
				if (app.isLoginHx()) {
					sayHi();
				} else {
					showProgressDialog("\u6b63\u5728\u767b\u5f55");
					new HxLoginTask().reHxLogin(mHandler);
				}
			}
		} else {
			Intent intent = new Intent(this, LoginAcitvity.class);
			startActivity(intent);
		}
	}

	private void sayHi() {
		// Returns silently when the detail or artist is missing, which also covers mHandler
		// calling it before request 149 has answered.
		if (pfdetail == null || pfdetail.getArtist() == null) {
			return;
		}
		FriendData frdData = new FriendData();
		frdData.setId(pfdetail.getArtist().getId());
		frdData.setName(pfdetail.getArtist().getName());
		if (pfdetail.getArtist().getPhoto() != null) {
			frdData.setPhoto(pfdetail.getArtist().getPhoto());
		}
		// The artist's id, name and photo (when non-null) are saved through UserInfoManager before
		// the chat screen opens; the id is passed to it as a String.
		userListHelper.saveOrUpdate(frdData);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", pfdetail.getArtist().getId() + "");
		intent.putExtra("userNickName", pfdetail.getArtist().getName());
		startActivity(intent);
	}

	// 拨打电话
	private void callService() {
		// Dialing needs a loaded detail with a nonempty contact number; otherwise only a toast is
		// shown.
		if (pfdetail != null && !TextUtils.isEmpty(pfdetail.getContactNumber())) {
			showConfirmDialog();

		} else {
			ToastUtils.showToast(this, "\u6570\u636e \u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
		}
	}

	private void showConfirmDialog() {
		String content = "\u62e8\u6253\u5546\u52a1\u6d3d\u8c08\u7535\u8bdd\n" + pfdetail.getContactNumber();
		showDialog("\u63d0\u793a", content,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button fires ACTION_CALL, which dials straight away instead
						// of opening the dialer, and needs the CALL_PHONE permission on Android.
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + pfdetail.getContactNumber()));
						
						startActivity(intent);
					}

				});
	}
}
