/*
 * Lists the artworks of the user whose id arrives in the "userId" bundle extra, five at a time
 * behind a manual load-more footer, and falls back to ArtWorkLoader's local cache when offline.
 * refresh picks the source: loadWorks builds a LimitParam from offset and userId and starts an
 * ArtworkRequest that reports to listener, while the cache path reports to loadCallback. listener
 * hands each page to the adapter and saves holder.works to the cache. offset is shared by all of
 * these, and onActivityResult resets it to zero before refreshing.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.ArtWorkAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.data.cache.ArtWorkLoader;
import com.zenronix.star.data.cache.ArtWorkRequest;
import com.zenronix.star.net.ApiCallback;
import com.zenronix.star.net.ArtworkRequest;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyWorksActivity extends BaseActivity {

	MyWorksActivity self;
	private int userId;
	private ListView listView;
	WorksHolder holder;
	ArtWorkLoader loader;
	LoadMoreListViewContainer loadMoreContainer;
	ArtWorkAdapter adapter;
	/**
	 * Start index sent as the next page's first item; it grows by 5 each time a request actually
	 * starts, e.g. 0, then 5, then 10.
	 */
	private int offset = 0;
	private String tag = "MyWorksActivity";
	boolean needRefresh = true;

	@Override
	protected final View createView() {
		setTitleText("我的作品");
		self = this;
		holder = new WorksHolder();
		// The launching intent has to carry a bundle under "userId" that holds an int under the
		// same key.
		Bundle mBundle = getIntent().getBundleExtra("userId");
		userId = mBundle.getInt("userId");
		ArtWorkRequest mRequest = new ArtWorkRequest();
		loader = ArtWorkLoader.create(mRequest, ArtWorkData.class);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_my_works, null);
		listView = (ListView) view.findViewById(R.id.lv_datas);
		loadMoreContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.load_more_list_view_container);
		// With auto load off, further pages load only when the footer triggers onLoadMore, which
		// calls loadWorks.
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadWorks();
			}
		});
		Integer.valueOf(3);
		new Integer(-100000);
		// The adapter is built on holder.works, the same list that listener later writes to the
		// cache.
		adapter = new ArtWorkAdapter(holder.works, self, listener, tag,
				listView, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		refresh();
		return view;
	}

	final void loadWorks() {
		if (NetworkUtils.isNetworkAvailable(self)) {
			LimitParam param = new LimitParam();
			param.setFirst(offset);
			param.setId(userId);
			param.setLimit(5);
			// Set even when the previous task is still running and no new request starts here.
			holder.loading = true;
			// A new page is requested only after the previous task has finished, so repeated
			// footer taps never run two requests at once or skip offsets.
			if (TaskUtils.isFinished(holder.loadTask)) {
				holder.loadTask = new ArtworkRequest(listener, 64, param);
				holder.loadTask.start();
				// Advanced as soon as the request starts, before its response, so setData in
				// listener receives the next page's offset: the first page arrives with offset 5.
				offset += 5;
			}
		} else {
			Toast.makeText(
					self,
					self.getResources().getString(
							R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void refresh() {
		// The adapter is paused before any reload begins.
		adapter.pause();
		if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
			loadWorks();
		} else {
			// 无网络时读取本地缓存
			loader.load(loadCallback, offset);
		}
	}

	private ApiCallback loadCallback = new ApiCallback<List<Object>>() {

		@Override
		public void endCallback(int reqType, List<Object> t) {
			if (t != null) {
				adapter.setData(t, offset, loadMoreContainer);
			}
		}

		@Override
		public void failCallback(int reqType, String data) {
		}
	};

	public ApiCallback listener = new ApiCallback<List<Object>>() {

		@Override
		public void endCallback(int reqType, List<Object> t) {
			holder.loading = false;
			// A null or empty page counts as the end of the list: the footer is finished instead
			// of updated, and needRefresh keeps its value.
			if (t != null && t.size() > 0) {
				loadMoreContainer.setVisibility(View.VISIBLE);
				adapter.setData(t, offset, loadMoreContainer);
				loader.save((List<ArtWorkData>)(List)holder.works);
				needRefresh = false;
			} else {
				loadMoreContainer.loadMoreFinish(true, false);
			}
		}

		@Override
		public void failCallback(int reqType, String data) {
			holder.loading = false;
			loadMoreContainer.loadMoreFinish(true, false);
		}
	};

	public final class WorksHolder {
		public boolean loading;
		public List<ArtWorkData> works = new ArrayList<ArtWorkData>();
		public ArtworkRequest loadTask;
	}

	@Override
	public void onPause() {
		adapter.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		adapter.resume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// && binds tighter than ||: this reloads from offset 0 on any result code other than -1
		// (RESULT_OK), or on request 1 returning -1 with an "ArtWorkData" extra.
		if (resultCode != -1 || requestCode == 1 && data != null
				&& data.getExtras() != null
				&& data.getExtras().containsKey("ArtWorkData")) {
			offset = 0;
			needRefresh = true;
			refresh();
		}
	}
}
