/*
 * Lists the user's services in pages of ten with pull-to-refresh and load-more, and lets each row
 * be edited, sent with op 144 or deleted with op 146. Every server call runs through
 * ArtistActionTask and ends in the shared DataResult result, which switches on the op: 143 fills
 * or extends listdata, while 144 and 146 remove the row they were sent for. Items move between
 * screens through MyDataModule.performData. Row buttons put an item there, and a "Factory"
 * broadcast or the fragment becoming visible again appends it to the list and clears the field.
 * The host activity must implement IFactoryLisntener because onAttach casts it.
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
import com.zenronix.star.adapter.FactoryServiceAdapter;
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

public class FactoryFragment extends Fragment {
	private LoadMoreListViewContainer container;
	private PtrFrameLayout pfl;
	private ListView listview;
	private FactoryServiceAdapter adapter;
	private List<PerformData> listdata;
	/**
	 * Offset of the next page; getDataFromServer adds count to it as each request is sent, giving
	 * 0, 10, 20 and so on until a pull-to-refresh resets it to 0.
	 */
	private int first = 0;
	private int count = 10;
	private int userId;
	/**
	 * Set to true by a pull-to-refresh, so the next op 143 page replaces listdata instead of
	 * extending it; load-more sets it back to false.
	 */
	private boolean isfresh = false;
	private final String ACTION_NAME = "Factory";
	/**
	 * pair holds the row of the last tapped button. The op 144 and 146 results get the pair of
	 * the row they were sent for and remove that row's item.
	 */
	private Pair<Integer, PerformData> pair;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the view is not attached here and is returned for the
		// framework to add.
		View view = inflater.inflate(R.layout.fragment_factory, null);
		userId = StarApp.getInstance().getUserId();
		initView(view);
		initListener();
		initData();
		return view;
	}

	private IFactoryLisntener ifactoryListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ifactoryListener = (IFactoryLisntener) activity;
	}

	private void initView(View view) {

		pfl = (PtrFrameLayout) view
				.findViewById(R.id.fac_load_more_list_view_ptr_frame);

		container = (LoadMoreListViewContainer) view
				.findViewById(R.id.fac_load_more_list_view_container);
		listview = (ListView) view
				.findViewById(R.id.fac_load_more_small_image_list_view);

	}

	private void initListener() {
		pfl.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Paging restarts at offset 0, and isfresh makes the result handler clear the old
				// rows before adding the new page.
				first = 0;
				isfresh = true;
				getDataFromServer();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Refresh may start only when PtrDefaultHandler finds the list scrolled to its
				// top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listview, header);
			}

		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						GoodsDetailActivity.class);

				intent.putExtra("serviceId", listdata.get(position).getId());
				intent.putExtra("isvisible_value", "0");
				startActivity(intent);
			}
		});
	}

	/**
	 * Given to FactoryServiceAdapter; it handles no messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		};
	};
	private DataResult result = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// Every result, failures included, stops the refresh header.
			pfl.refreshComplete();
			// An exception finishes load-more as empty with no more pages, and the switch still
			// runs on whatever result came back.
			if (e != null)
				container.loadMoreFinish(true, false);

			switch (op) {
			case 143:

				if (result != null) {
					Log.v("result", result.toString());
					Pair<Base, List<PerformData>> pair = (Pair<Base, List<PerformData>>) result;

					Base res = pair.first;

					Integer errCode = res.getErrCode();
					switch (errCode) {
					case 0:
						List<PerformData> list = pair.second;

						// An empty or missing page ends load-more with no more data and leaves
						// listdata unchanged.
						if (list == null || list.isEmpty()) {
							container.loadMoreFinish(true, false);
						} else {
							if (isfresh == true) {
								if (listdata != null && !listdata.isEmpty()) {

									listdata.clear();
								}
								// Load-more stays on only when the page is full: 10 rows with
								// count 10 keeps it on, and 7 rows turns it off.
								container.loadMoreFinish(list == null,
										list != null
												&& list.size() == count);

							} else {
								container.loadMoreFinish(false, list != null
										&& list.size() == count);
							}

							listdata.addAll(list);

							adapter.notifyDataSetChanged();
						}
						break;

					case -1000:
						Toast.makeText(getActivity(), res.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}

				}
				break;

			case 144:
				if (result != null) {

					BaseData bd = (BaseData) result;

					Integer errCode = bd.getErrCode();
					// A non-zero code clears the item the close button stored in MyDataModule, so
					// no other screen picks it up.
					if (errCode != 0) {
						MyDataModule.getInstance().performData = null;
					}
					switch (errCode) {
					case 0:
						// Marked as sold: the row of the sent pair is removed. The item is
						// handed over through MyDataModule, and the "Saling" broadcast tells the
						// receiver not to refresh.
						listdata.remove(pair.second);
						adapter.notifyDataSetChanged();
						// 把已售的传过去
						MyDataModule.getInstance().performData = pair.second;
						Intent mIntent = new Intent("Saling");
						mIntent.putExtra("isfresh", false);
						if (getActivity() != null)
							getActivity().sendBroadcast(mIntent);
						break;

					case -1000:
						Toast.makeText(getActivity(), bd.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
				break;

			case 146:
				if (result != null) {

					BaseData base = (BaseData) result;
					int errorCode = base.getErrCode();
					switch (errorCode) {
					case 0:
						// Removes the item of the row that rowResult restored for this result;
						// List.remove matches it with equals.
						listdata.remove(pair.second);
						adapter.notifyDataSetChanged();
						break;

					case -1000:
						Toast.makeText(getActivity(), base.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			Intent intent = null;
			// The tapped button's tag must be a Pair of row index and item. It becomes the row
			// that the 144 and 146 handlers act on.
			pair = (Pair<Integer, PerformData>) v.getTag();
			int id = v.getId();
			switch (id) {
			case R.id.edit:
				intent = new Intent(getActivity(),
						EditGoodsFragmentActivity.class);
				MyDataModule.getInstance().flag = 1;// 判断是编辑还是上传
				Bundle bundel = new Bundle();
				// The edit screen gets userId and ac_flag "2" inside a Bundle stored under the
				// extra "userId". The item itself goes through MyDataModule.performData, not the
				// intent.
				bundel.putString("userId", "" + userId);
				bundel.putString("ac_flag", "2");
				intent.putExtra("userId", bundel);
				MyDataModule.getInstance().performData = pair.second;
				startActivity(intent);

				break;

			case R.id.close:
				MyDataModule.getInstance().performData = pair.second;
				// 通知已售
				upService(pair.second.getId());
				break;

			case R.id.delete:
				// The OK handler reads the pair field when it is pressed, so it deletes the row
				// that was tapped last at that moment.
				showDialog(getString(R.string.delete_service),
						getString(R.string.delete_service_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								deleteService(pair.second.getId());
							}
						});
				break;

			default:
				break;
			}
		}
	};

	private void initData() {
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view.
		registerBoradcastReceiver();

		container.setAutoLoadMore(true);
		container.useDefaultFooter();
		container.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				isfresh = false;
				getDataFromServer();
			}
		});

		// listdata must exist before the adapter wraps it and before the first result is added to
		// it.
		listdata = new ArrayList<PerformData>();

		adapter = new FactoryServiceAdapter(getActivity(), listdata, listener,
				handler);
		listview.setAdapter(adapter);
		// The first load runs with isfresh false, so its page is added to the empty list.
		getDataFromServer();

	}

	public interface IFactoryLisntener {
		void upshop();

		void deleteshop();
	}

	/**
	 * Sends op 144 with a result handler bound to the pair that is current when the request is
	 * sent.
	 */
	private void upService(int serviceId) {
		ArtistActionTask task = new ArtistActionTask(
				rowResult(pair), 144, serviceId);
		task.execute();
	}

	private void deleteService(int serviceId) {
		ArtistActionTask task = new ArtistActionTask(
				rowResult(pair), 146, serviceId);
		task.execute();
	}

	/**
	 * Binds a result to the row that was tapped when its request was sent. The shared handler
	 * reads the pair field, so this swaps in rowPair for the call and puts the old value back
	 * afterwards, even if the handler throws. Example: if row A's request is in flight and row B
	 * has been tapped since, A's reply removes A and leaves pair pointing at B.
	 */
	private DataResult rowResult(final Pair<Integer, PerformData> rowPair) {
		return new DataResult() {
			@Override
			public void onResult(int op, Object res, Exception e)
					throws Exception {
				// The row tapped since then stays the target of an open dialog.
				Pair<Integer, PerformData> tapped = pair;
				pair = rowPair;
				try {
					FactoryFragment.this.result.onResult(op, res, e);
				} finally {
					pair = tapped;
				}
			}
		};
	}

	/*
	 * 获取服务列表
	 */
	private void getDataFromServer() {
		PerformLimitParam param = new PerformLimitParam();
		param.setType(-1);
		param.setFirst(first);
		param.setLimit(count);
		param.setUserId(userId);

		// Page requests use the shared result directly, because op 143 never reads pair.
		ArtistActionTask task = new ArtistActionTask(result, 143,
				param);
		task.execute();
		// Advanced when the request is sent, not when its result arrives.
		first += count;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible, any item another screen left in
		// MyDataModule.performData is appended, and the field is cleared so it is added only once.
		if (!hidden) {
			Log.v("hidden", "ishidden");
			PerformData pf = MyDataModule.getInstance().performData;
			if (!"".equals(pf) && pf != null) {
				listdata.add(MyDataModule.getInstance().performData);
				adapter.notifyDataSetChanged();
				MyDataModule.getInstance().performData = null;
			}
		}
	}

	/**
	 * Confirmation dialog: the positive button runs the given listener, and the negative button
	 * only dismisses.
	 */
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener) {
		// 创建AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 设置消息
		builder.setMessage(msg);
		// 设置标题
		builder.setTitle(title);
		// 确认
		builder.setPositiveButton("确认", mOkOnClickListener);
		// 取消
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 创建并显示
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("onResume", "onResume");
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Same hand-over as onHiddenChanged, started by a "Factory" broadcast.
			if (intent.getAction().equals(ACTION_NAME)) {
				PerformData pf = MyDataModule.getInstance().performData;
				if (!"".equals(pf) && pf != null) {

					listdata.add(MyDataModule.getInstance().performData);
					adapter.notifyDataSetChanged();
					MyDataModule.getInstance().performData = null;
				}
			}

		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initData while the activity is still attached.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
