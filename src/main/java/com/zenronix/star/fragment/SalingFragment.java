/*
 * Shows a paged, pull-to-refresh list of the current user's goods on sale, and lets each row be
 * taken down, deleted or edited. Every server call goes through ArtistActionTask with an op code:
 * 143 fetches a page, 145 takes an item down and 146 deletes it. All replies come back to the one
 * DataResult callback, which switches on that code. The fields first and isfresh are shared
 * between the refresh and load-more triggers and that callback, which uses isfresh to decide
 * whether to clear the list before appending. Items prepared elsewhere arrive through
 * MyDataModule.performData, picked up when the fragment is shown again or when a "Saling"
 * broadcast arrives.
 */
package com.zenronix.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.PerformLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.SaleServiceAdapter;
import com.zenronix.star.m.dateArtist.GoodsDetailActivity;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.EditGoodsFragmentActivity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理－》在售商品fragment
 * 
 */
public class SalingFragment extends Fragment {
	private PtrFrameLayout pfl;
	private LoadMoreListViewContainer container;
	private ListView listview;
	private SaleServiceAdapter adapter;
	private List<PerformData> listdata;
	/**
	 * first is the offset of the next page to request and count is the page size;
	 * getDataFromServer advances first by count after each request, giving offsets 0, 10, 20 and
	 * so on.
	 */
	private int first = 0, count = 10;
	private boolean isfresh = false;// 是下拉刷新true
	private OperateService operateService;
	/**
	 * Set from the tag of the last clicked row button and read again later by the delete dialog's
	 * confirm handler.
	 */
	private Pair<Integer, PerformData> pair;// 第一个值position,删除或下架时数据在集合中的位置
	/**
	 * Copied from pair.first; the callback removes listdata at this index when a take-down or
	 * delete succeeds, so it must still point at the same row when the reply arrives.
	 */
	private int position = -1;
	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rooterview = inflater
				.inflate(R.layout.fragment_saling, null);
		userId = StarApp.getInstance().getUserId();
		initView(rooterview);
		initListener();
		initData();
		return rooterview;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OperateService, or this cast throws ClassCastException
		// during attach.
		operateService = (OperateService) activity;
	}

	private void initView(View view) {
		pfl = (PtrFrameLayout) view
				.findViewById(R.id.sale_load_more_list_view_ptr_frame);
		container = (LoadMoreListViewContainer) view
				.findViewById(R.id.sale_load_more_list_view_container);
		listview = (ListView) view
				.findViewById(R.id.sale_load_more_small_image_list_view);
	}

	private void initListener() {
		pfl.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Restarts paging at offset 0 and sets isfresh so the callback clears the old rows
				// before appending the new page.
				first = 0;
				isfresh = true;
				getDataFromServer();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listview, header);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Ignores clicks on positions past the data, such as an extra row added by the
				// list.
				if (position < listdata.size()) {
					Intent intent = new Intent(getActivity(),
							GoodsDetailActivity.class);// 跳转到商品详情页面
					intent.putExtra("serviceId", listdata.get(position).getId());
					intent.putExtra("isvisible_value", "0");
					startActivity(intent);
				}
			}
		});
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

		};
	};

	private void initData() {
		// 注册广播
		registerBoradcastReceiver();
		container.setAutoLoadMore(true);
		container.useDefaultFooter();// 设置脚部
		container.setLoadMoreHandler(new LoadMoreHandler() {
			// 加载更多
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Clears isfresh so the next page is appended; first is not reset, so the request
				// continues from the offset left by the previous call.
				isfresh = false;
				getDataFromServer();
			}
		});
		// The list is created before the adapter and handed to it; later add, clear and remove
		// calls on listdata are each followed by notifyDataSetChanged.
		listdata = new ArrayList<PerformData>();
		adapter = new SaleServiceAdapter(getActivity(), listdata,
				onclicklistner, handler);
		listview.setAdapter(adapter);
		getDataFromServer();
	}

	View.OnClickListener onclicklistner = new View.OnClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each action button's tag must be a Pair of row index and row data; the cast is
			// unchecked.
			pair = (Pair<Integer, PerformData>) v.getTag();
			position = pair.first;
			switch (id) {
			case R.id.close:// 下架
				// Stores the item before the take-down request; the callback clears it again if
				// the server returns a non-zero code.
				MyDataModule.getInstance().performData = pair.second;
				downService(pair.second.getId());
				break;
			case R.id.delete:// 删除
				showDialog(getString(R.string.delete_service),
						getString(R.string.delete_service_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Reads the field pair when the user confirms, so the id comes
								// from the most recently clicked row.
								deleteService(pair.second.getId());
							}
						});

				break;
			case R.id.edit:// 编辑
			{
				Intent intent = new Intent(getActivity(),
						EditGoodsFragmentActivity.class);
				// The item itself reaches the edit screen through MyDataModule.performData, not
				// the intent; the Bundle travels under the extra key "userId".
				MyDataModule.getInstance().flag = 1;
				Bundle bundel = new Bundle();
				bundel.putString("userId", userId + "");
				bundel.putString("ac_flag", "2");
				intent.putExtra("userId", bundel);
				MyDataModule.getInstance().performData = pair.second;
				startActivity(intent);
			}
				break;
			}
		}
	};
	private DataResult result = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {

			// Runs for every op, including take-down and delete, so any pull-to-refresh indicator
			// is always ended.
			pfl.refreshComplete();
			if (e != null) {
				// Any exception ends loading and reports no further pages.
				container.loadMoreFinish(true, false);
			}
			switch (op) {
			case 143:// 获取在售商品
				if (result != null) {
					Pair<Base, List<PerformData>> pair = (Pair<Base, List<PerformData>>) result;
					Base res = pair.first;
					switch (res.getErrCode()) {
					case 0:
						List<PerformData> list = pair.second;
						// An empty or null page stops load-more without touching the list.
						if (null == list || list.isEmpty()) {
							container.loadMoreFinish(true, false);
							break;
						}
						if (isfresh) {
							if (listdata != null && !listdata.isEmpty()) {
								listdata.clear();
							}
							// More pages are expected only when the page was full: with count 10,
							// a page of 10 rows keeps load-more on, while 7 rows ends it.
							container
									.loadMoreFinish(
											list == null,
											list == null ? false : (list
													.size() == count));
						} else {
							container.loadMoreFinish(false,
									list == null ? false : (list.size() == count));
						}
						listdata.addAll(list);
						adapter.notifyDataSetChanged();
						break;
					// Code -1000 shows the server text and stops loading; other non-zero codes
					// leave the list and footer as they are.
					case -1000:
						container.loadMoreFinish(true, false);
						Toast.makeText(getActivity(), res.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 145:// 下架
				if (result != null) {
					BaseData bd = (BaseData) result;
					if (bd.getErrCode() != 0) {
						// On any non-zero code, the item stored at click time is cleared.
						MyDataModule.getInstance().performData = null;
					}
					switch (bd.getErrCode()) {
					case 0:
						// On success the row at the remembered position is removed and a "Factory"
						// broadcast is sent so receivers of that action can update.
						listdata.remove(position);
						adapter.notifyDataSetChanged();
						// 通知工厂页更新界面
						Intent mIntent = new Intent("Factory");
						Activity activity = getActivity();
						if (activity != null) {
							activity.sendBroadcast(mIntent);
						}
						break;
					case -1000:
						Toast.makeText(getActivity(), bd.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 146:// 删除
				if (result != null) {
					BaseData base = (BaseData) result;
					switch (base.getErrCode()) {
					case 0:// 删除成功
						listdata.remove(position);
						adapter.notifyDataSetChanged();
						break;
					case -1000:
						Toast.makeText(getActivity(), base.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;

			}

		}
	};

	/**
	 * 下架商品
	 */
	private void downService(int id) {
		// The reply arrives in result with op 145.
		ArtistActionTask task = new ArtistActionTask(result,
				145, id);
		task.execute();
	}

	private void deleteService(int id) {
		ArtistActionTask task = new ArtistActionTask(result,
				146, id);
		// The reply arrives in result with op 146.
		task.execute();
	}

	/**
	 * 获取数据
	 */
	private void getDataFromServer() {
		PerformLimitParam param = new PerformLimitParam();
		param.setType(1);
		param.setFirst(first);
		param.setLimit(count);
		param.setUserId(userId);
		ArtistActionTask task = new ArtistActionTask(result,
				143, param);
		task.execute();
		// first advances as soon as the task starts, not when the reply arrives, so after the
		// initial load it is 10 even if that request fails.
		first += count;
	}

	// 作用：当使用hide与show方法切换fragment时，回调此方法,不会调用onCreate
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, an item waiting in MyDataModule.performData is appended and the slot
		// set to null so it is not added twice.
		if (!hidden) {
			Log.v("hidden", "ishidden");

			PerformData pf = MyDataModule.getInstance().performData;
			if(!"".equals(pf)&&pf!=null){
				listdata.add(pf);
				adapter.notifyDataSetChanged();
				MyDataModule.getInstance().performData = null;
			}
		}
	}

	/**
	 * Contract the host activity must implement; onAttach casts the activity to it.
	 */
	public interface OperateService {
		void downshop();

		void delete();
	}

	/**
	 * The positive button runs the given listener, while the negative one only dismisses the
	 * dialog.
	 */
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确认", mOkOnClickListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	// ------------------接收那边发送的广播---------------------

	// 自定义一个广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This local shadows the field, so a reload here leaves the field as the last trigger
			// set it; the list is cleared here directly instead. A missing extra counts as false
			// and appends the pending item.
			boolean isfresh = intent.getBooleanExtra("isfresh", false);
			if (action.equals("Saling")) {
				if (!isfresh) {
					PerformData pf = MyDataModule.getInstance().performData;
					if(!"".equals(pf)&&pf!=null){
						listdata.add(pf);
						adapter.notifyDataSetChanged();
						MyDataModule.getInstance().performData = null;
					}
				} else {
					first = 0;
					listdata.clear();
					getDataFromServer();
				}
			}
		}
	};

	/**
	 * Must match the "Saling" action compared in onReceive.
	 */
	private final String ACTION_NAME = "Saling";

	// 动态注册广播接收器
	public void registerBoradcastReceiver() {
		// Registered on the activity from initData during onCreateView and unregistered in
		// onDestroyView, so the receiver lives only as long as this view.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 注销广播
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

}
