/*
 * Shows a paged list of the users followed by the user whose id is cached in preferences. initView
 * builds the list and its load-more footer, then getDataFromServer sends op 42 with an offset and
 * page size through UserActionTask. Each response reaches dataResult, which wraps every FrdData in
 * a FriendData, appends only the new page to both mList and the adapter, and tells the footer
 * whether another full page may exist. When a started screen returns result code 6,
 * onActivityResult copies the returned relation onto the matching list entry.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.viewholders.DiscoverWithListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的关注
 * 
 */
public class MyAttentionActivity extends TitleBaseActivity {

	private ListView lv_datas;
	private ListViewDataAdapter<Object> mAdapter;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * Offset of the next page to request; it advances by count each time a request is sent.
	 */
	private int first = 0;
	/**
	 * Page size; a response of exactly this many items is taken to mean more may follow.
	 */
	private int count = 12;
	/**
	 * True until the first op-42 response is handled; that response clears mList and reports to
	 * the footer whether the list is empty.
	 */
	private boolean mIsFirstRequest = true;
	private Context mContext;
	private int userId;
	@SuppressLint("InflateParams")
	@Override
	protected View initView() {
		// Runs first so mContext, userId and mList exist before the inflater and adapter use them.
		initData();
		
		View mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_works, null);
		lv_datas = (ListView) mRootView.findViewById(R.id.lv_datas);
		loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);

		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		
		// Each load-more request fetches the page at the current first offset.
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromServer();
			}
		});

		mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object>() {

			@Override
			public ViewHolderBase<Object> createViewHolder(int position) {
				return new DiscoverWithListViewHolder(MyAttentionActivity.this,mAdapter);
			}
		});
		mAdapter.getDataList().addAll(mList);
		lv_datas.setAdapter(mAdapter);

		// Requests the first page at offset 0; the list stays empty until dataResult handles the
		// response.
		getDataFromServer();

		return mRootView;
	}

	private void getDataFromServer() {

		LimitParam limitParam = new LimitParam();
		limitParam.setFirst(first);
		limitParam.setId(userId);
		limitParam.setLimit(count);

		UserActionTask actionTask = new UserActionTask(dataResult, 42, limitParam);
		actionTask.execute();

		// The offset moves forward when the request is sent, not when it succeeds, so successive
		// loads ask for 0, then 12, then 24.
		first += count;
	}
	
	/**
	 * Receives every UserActionTask result; only op 42 with a non-null result is handled, and a
	 * null result changes nothing.
	 */
	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {

			if (result != null) {
				Pair<Base, List<FrdData>> pair = null;
				Base base = null;
				List<FrdData> mListFrd = null;
				switch (op) {
				case 42:

					pair = (Pair<Base, List<FrdData>>) result;
					base = pair.first;
					// Error code 0 adds the page, -1000 shows the server's description as a toast,
					// and any other code is ignored; in each case the first-request flag is
					// cleared afterwards.
					switch (base.getErrCode()) {
					case 0:
						mListFrd = pair.second;
						if (mListFrd != null) {
							if (mIsFirstRequest) {
								mList.clear();
								// The second argument is true only for a full page: 12 items give
								// true, 7 give false; on the first response the first argument is
								// true only when the page is empty.
								loadMoreContainer.loadMoreFinish(mListFrd.isEmpty(), (mListFrd.size() != count) ? false : true);
							} else {
								loadMoreContainer.loadMoreFinish(false, (mListFrd.size() != count) ? false : true);
							}
							
							// only the newly loaded page goes to the adapter
							int start = mList.size();
							for (FrdData data : mListFrd) 
							{
								mList.add(new FriendData(data));
							}
							
							// start was taken before appending, so with 12 items already held and
							// 5 new ones this adds mList entries 12 to 16 and does not repeat
							// earlier pages.
							mAdapter.getDataList().addAll(mList.subList(start, mList.size()));

							mAdapter.notifyDataSetChanged();
						}
						break;
					case -1000:
						
						Toast.makeText(getApplicationContext(), base.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					mIsFirstRequest = false;
					break;

				default:
					break;
				}
			}
		}
	};
	/**
	 * Every FriendData loaded so far in server order; the adapter receives the same items page by
	 * page.
	 */
	private List<FriendData> mList;
	
	private void initData() {
		
		mContext = this;
		// Id sent with every request, read from the preference cache.
		userId = PreferenceCacheHelper.getUserId(mContext);
		
		setHeaderTitle("我的关注");
		mList =  new ArrayList<FriendData>();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接受返回并刷新界面
		if (resultCode == 6) {
			// Result code 6 carries a serialized UserData under the key userData whose relation
			// has changed.
			UserData userData = (UserData) data.getSerializableExtra("userData");
			Integer newId = userData.getId();//被修改状态的用户Id

			ArrayList<Object> userInfos = mAdapter.getDataList();
			if (userData != null && userInfos != null) {
				Iterator<Object> iterator = userInfos.iterator();

				while (iterator.hasNext()) {
					Object workData = iterator.next();
					UserInfoData userInfo = (UserInfoData) workData;
					Integer id = userInfo.getId();
					// Only the first entry whose non-null id equals the returned id is updated;
					// the adapter is refreshed once and the loop stops.
					if (id != null && newId != null && id.equals(newId)) {
						userInfo.setRelation(userData.getRelation());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
}
