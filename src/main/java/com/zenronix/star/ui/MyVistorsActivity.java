/*
 * Shows the visitors of the user whose id arrives in the launching intent as a paged list.
 * getDataFromServer sends op 83 through UserActionTask with an offset and a page size of 12, and
 * dataResult appends each returned page of UserInfoData straight to the adapter and updates the
 * load-more footer. A null result rolls the offset back so the same page is asked for again. When
 * a started screen returns result code 6, onActivityResult copies the returned relation onto the
 * matching visitor.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.ixvodex.star.results.VisitorData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.viewholders.DiscoverWithListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 访客列表
 * 
 */
public class MyVistorsActivity extends TitleBaseActivity {

	private ListView lv_datas;
	private ListViewDataAdapter<Object> mAdapter;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * Offset of the next page; advanced on send and rolled back when a result comes back null.
	 */
	private int first = 0;
	private int count = 12;
	/**
	 * True until the first op-83 response is handled.
	 */
	private boolean mIsFirstRequest = true;
	private MyVistorsActivity mContext;
	private VisitorData mVisitorData;
	/**
	 * After a response this holds only the latest page, since each response replaces it.
	 */
	private List<UserInfoData> mVisitorsList;
	private int userId;//某人
	
	@SuppressLint("InflateParams")
	@Override
	protected View initView() {
		// Must run first so mContext, userId and mVisitorsList exist before use.
		initData();
		
		View mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_works, null);
		lv_datas = (ListView) mRootView.findViewById(R.id.lv_datas);
		loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);

		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromServer();
			}
		});

		mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object>() {

			@Override
			public ViewHolderBase<Object> createViewHolder(int position) {
				return new DiscoverWithListViewHolder(MyVistorsActivity.this,mAdapter);
			}
		});
		mAdapter.getDataList().addAll(mVisitorsList);
		lv_datas.setAdapter(mAdapter);

		getDataFromServer();

		return mRootView;
	}

	private void getDataFromServer() {

		LimitParam limitParam = new LimitParam();
		limitParam.setFirst(first);
		limitParam.setId(userId);
		limitParam.setLimit(count);

		// Op 83 must match the case handled in dataResult.
		UserActionTask actionTask = new UserActionTask(dataResult, 83, limitParam);
		actionTask.execute();

		// Advanced before the result arrives; requesting offset 0 leaves first at 12.
		first += count;
	}
	
	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception 
		{
			if (result != null) 
			{
				Pair<Base, VisitorData> pair = null;
				Base base = null;
				switch (op) 
				{
				case 83:

					pair = (Pair<Base, VisitorData>) result;
					base = pair.first;
					
					// Error code 0 adds the page, -1000 shows the server's description as a toast,
					// and any other code is ignored; the first-request flag is cleared after each.
					switch (base.getErrCode()) 
					{
					case 0:
						mVisitorData = pair.second;
						if ( mVisitorData != null) 
						{
							mVisitorsList = mVisitorData.getVisitors();
							if (mIsFirstRequest) 
							{
								// The ternary binds after ||, so the second argument is false when
								// the list is null or not exactly 12 long and true only for a full
								// page; the first argument is true only when the first page has no
								// list at all.
								loadMoreContainer.loadMoreFinish(mVisitorsList == null, mVisitorsList == null || (mVisitorsList.size() != count) ? false : true);
							} else {
								loadMoreContainer.loadMoreFinish(false, mVisitorsList == null || (mVisitorsList.size() != count) ? false : true);
							}
							if (mVisitorsList != null) 
							{
								// Items are appended, so earlier pages stay in the adapter.
								mAdapter.getDataList().addAll(mVisitorsList);
							}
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
			else
			{
				// Undoes the advance made on send: after requesting offset 12, first is 24 and
				// goes back to 12, so the next load retries that page.
				first -= count;
				// The footer is finished with more still allowed, so the user can retry.
				loadMoreContainer.loadMoreFinish(false, true);
			}
		}
	};
	
	private void initData() {
		
		mContext = this;
		// The intent must carry a Bundle extra named userId holding an int under the same key.
		userId = getIntent().getBundleExtra("userId").getInt("userId");
		setHeaderTitle("访客列表");
		mVisitorsList =  new ArrayList<UserInfoData>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接受返回并刷新界面
		if (resultCode == 6) {
			// Result code 6 carries the changed user as a serialized UserData under the key
			// userData.
			UserData userData = (UserData) data.getSerializableExtra("userData");
			Integer newId = userData.getId();//被修改状态的用户Id

			ArrayList<Object> userInfos = mAdapter.getDataList();
			if (userData != null && userInfos != null) {
				Iterator<Object> iterator = userInfos.iterator();

				while (iterator.hasNext()) {
					Object workData = iterator.next();
					UserInfoData userInfo = (UserInfoData) workData;
					Integer id = userInfo.getId();
					// Only the first visitor with a matching non-null id gets the new relation;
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
