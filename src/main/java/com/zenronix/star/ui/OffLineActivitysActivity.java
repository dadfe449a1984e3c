/*
 * Shows the details of one offline event. It reads a TopicData from the "bannerData" extra,
 * requests the event by that topic's id through SquareActionTask, and fills the header, image,
 * texts and attendee list once the result arrives. The single dataResult callback serves both the
 * detail load (op 103) and notice publishing (op 102), telling them apart by op code. mOffLineData
 * stays null until a load succeeds, and the share and publish actions read it. Tapping an attendee
 * opens that user's center page.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.ActivityToNoticeParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.OfflineUserData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.OfflineUsersListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.PublishTongGaoDialog;

import java.util.List;

public class OffLineActivitysActivity extends TitleBaseActivity implements
		AdapterView.OnItemClickListener {
	private OffLineActivitysActivity mContext;
	private View mRootView;

	private SimpleDraweeView sdv_bg;
	private TextView tv_desc, tv_time, tv_place, tv_zhubanfang, tv_chengbanfang,
			tv_money;
	private ListView lv_users;

	private List<OfflineUserData> mOfflineUsers;
	private ListViewDataAdapter<OfflineUserData> mAdapter;

	private TopicData mTopicData;
	private OfflineActivityData mOffLineData;

	@Override
	protected View initView() {
		mContext = this;
		mRootView = View.inflate(mContext, R.layout.activitys_offline_details,
				null);
		sdv_bg = (SimpleDraweeView) mRootView
				.findViewById(R.id.sdv_offline_activitys_bg);
		sdv_bg.setFocusable(true);
		sdv_bg.setFocusableInTouchMode(true);
		// Gives the background image focus while the view is built, so initial focus rests on it
		// rather than on the list or text views below.
		sdv_bg.requestFocus();
		tv_desc = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_desc);
		tv_time = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_time);
		tv_place = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_place);
		lv_users = (ListView) mRootView
				.findViewById(R.id.lv_offline_activitys_Users);
		tv_zhubanfang = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_zhubanfang);
		tv_chengbanfang = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_chengbanfang);
		tv_money = (TextView) mRootView
				.findViewById(R.id.tv_offline_activitys_money);
		// The "bannerData" extra is required here, since getDataFromServer reads its id to build
		// the request.
		mTopicData = (TopicData) getIntent().getSerializableExtra("bannerData");
		getDataFromServer();

		return mRootView;
	}

	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// A null result ends handling with the network toast, whichever op it came from.
			if (result == null) {
				showToast("不好意思，网络异常，请稍后再试！");
				return;
			}
			switch (op) {
			case 103:
				@SuppressWarnings("unchecked")
				Pair<Base, OfflineActivityData> pair = (Pair<Base, OfflineActivityData>) result;
				Base base = pair.first;
				// Error code 0 means success, and -1000 shows the server's own description. Any
				// other code is dropped without feedback.
				switch (base.getErrCode()) {
				case 0:
					mOffLineData = pair.second;
					// A success code with no payload still counts as a failure and leaves the
					// views unfilled.
					if (mOffLineData != null) {
						setViews();
					} else {
						showToast("不好意思，获取数据 失败， 请稍后再试！");
					}
					break;
				case -1000:
					showToast(base.getDesc());
					break;
				default:
					break;
				}
				break;
			case 102:// 发布通告
				BaseData baseData = (BaseData) result;
				switch (baseData.getErrCode()) {
				case 0:
					showToast("通告发布成功");
					break;
				case -1000:
					showToast(baseData.getDesc());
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

	private void setViews() {
		// When opened from a chat message, "messageFrom" names the conversation whose unread count
		// is reset once the details are shown.
		String messageFrom = getIntent().getStringExtra("messageFrom");
		if (!StrUtil.isEmpty(messageFrom)) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(messageFrom);
			conversation.resetUnreadMsgCount();
		}
		if (!StrUtil.isEmpty(mOffLineData.getUrl())) {
			sdv_bg.setImageURI(Uri.parse(mOffLineData.getUrl()));
		}
		// The header's right-hand publish button is only wired here, after mOffLineData is set, so
		// publishMyTongGao never runs before data has loaded.
		setHeaderTitle(mOffLineData.getTitle());
		setRightText(getString(R.string.works_publish_notice));
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishMyTongGao();
			}
		});
		tv_desc.setText(mOffLineData.getNote());
		tv_time.setText("时间： "
				+ DateUtil.getStringByFormat(mOffLineData.getStime(),
						DateUtil.dateFormatYMDHMS_zh));
		tv_place.setText("地点： " + mOffLineData.getPlace());
		mOfflineUsers = mOffLineData.getOfflineUsers();
		if (mOfflineUsers != null) {
			// The holder creator reads mAdapter lazily, and by the time createViewHolder runs,
			// from setListHeight or the list, the field has been assigned.
			mAdapter = new ListViewDataAdapter<OfflineUserData>(
					new ViewHolderCreator<OfflineUserData>() {
						@Override
						public ViewHolderBase<OfflineUserData> createViewHolder(
								int position) {
							return new OfflineUsersListViewHolder(mContext,
									mAdapter);
						}
					});
			mAdapter.getDataList().addAll(mOfflineUsers);
			// setListHeight measures rows through mAdapter directly, so it can run before the
			// adapter is attached to lv_users.
			setListHeight();
			lv_users.setAdapter(mAdapter);
			lv_users.setOnItemClickListener(this);
		}
		// others is read by position: index 0 fills tv_zhubanfang, 1 fills tv_chengbanfang and 2
		// fills tv_money. For example, a two-element array shows the first two and hides tv_money.
		String[] others = mOffLineData.getOthers();
		if (others != null && others.length >= 1) {
			tv_zhubanfang.setVisibility(View.VISIBLE);
			tv_zhubanfang.setText(others[0]);
		} else {
			tv_zhubanfang.setVisibility(View.GONE);
		}

		if (others != null && others.length >= 2) {
			tv_chengbanfang.setVisibility(View.VISIBLE);
			tv_chengbanfang.setText(others[1]);
		} else {
			tv_chengbanfang.setVisibility(View.GONE);
		}

		if (others != null && others.length >= 3) {
			tv_money.setVisibility(View.VISIBLE);
			tv_money.setText(others[2]);
		} else {
			tv_money.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the list's height to the full height of all its rows, so every attendee is laid out at
	 * once. Each row is built and measured with unspecified size, then the dividers between rows
	 * are added. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	private void setListHeight() {
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
			View listItem = mAdapter.getView(i, null, lv_users);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv_users.getLayoutParams();
		params.height = totalHeight
				+ (lv_users.getDividerHeight() * (mAdapter.getCount() - 1));
		lv_users.setLayoutParams(params);
	}

	/**
	 * Without a network only a toast is shown and no request is made, so the screen stays
	 * unfilled. Otherwise op 103 carries the topic id.
	 */
	private void getDataFromServer() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		} else {
			LimitParam limitParam = new LimitParam();
			limitParam.setId(mTopicData.getId());
			SquareActionTask squareActionTask = new SquareActionTask(
					dataResult, 103, limitParam);
			squareActionTask.execute();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
		Intent intent = new Intent(mContext, UserCenterActivity.class);
		Bundle bundle = new Bundle();
		// position indexes the adapter's data list directly, and the user id travels inside a
		// Bundle stored under the "userId" extra.
		bundle.putInt("userId", mAdapter.getDataList().get(position).getId());
		intent.putExtra("userId", bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected boolean enableDefaultShare() {
		return true;
	}

	@Override
	protected void doWithShareOptionsClick() {
		super.doWithShareOptionsClick();
		// Sharing does nothing until the details have loaded. "&type=1" is appended to the share
		// URL as an extra query parameter.
		if (mOffLineData != null) {
			MobclickAgentUtil
					.clickStatistic("OffLineActivityViewCtl_shareBtnTouchUpInside");
			ShareUtil shareUtil = new ShareUtil(mContext);
			shareUtil.setShareContent(mOffLineData.getShareUrl() + "&type=1",
					mOffLineData.getNote(), 2, mOffLineData.getTitle(),
					mOffLineData.getUrl());
			shareUtil.postShare(mRootView);
		}

	}

	/**
	 * 发布通告
	 */
	public void publishMyTongGao() {

		// The dialog hands back the typed content, which is sent with the loaded event's topic id
		// as op 102. The reply reaches dataResult as a BaseData rather than a Pair.
		PublishTongGaoDialog.PublishDialogShareClickListener shareClickListener = new PublishTongGaoDialog.PublishDialogShareClickListener() {
			@Override
			public void publishDialogShareClick(String content) {
				ActivityToNoticeParam parm = new ActivityToNoticeParam();
				parm.setContent(content);
				parm.setId(mOffLineData.getTopicId());
				UserActionTask actionTask = new UserActionTask(dataResult,
						102, parm);
				actionTask.execute();
			}

		};

		new PublishTongGaoDialog.Builder(mContext, shareClickListener).create(mOffLineData).show();

	}
}
