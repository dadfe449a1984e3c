/*
 * Shows a paged list of artworks inside a load-more container. createContentView builds the list,
 * the adapter and the footer. It then either requests the first page from the server when a
 * network is available, or asks ArtWorkLoader for stored data. Each call to loadNextPage requests
 * five items starting at pageOffset and then advances the offset. ListState holds the list given
 * to the adapter, a loading flag and the running request. onActivityResult copies praise and
 * comment counts from a returned item into the matching list entry.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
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
import com.zenronix.star.cache.loader.ArtWorkLoader;
import com.zenronix.star.cache.loader.ArtWorkRequest;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ArtworkRequest;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TalentCollectionActivty extends BaseActivity {

    TalentCollectionActivty activity;
	ArtWorkLoader loader;
    TalentCollectionActivty.ListState listState;
    
    private ListView listView;
	ArtWorkAdapter adapter;
	LoadMoreListViewContainer loadMoreContainer;
    /**
     * Index of the first item of the next page. It grows by 5 on every loadNextPage call made
     * while online, even when no new request is started.
     */
    private int pageOffset  = 0;
    private String logTag  = "TalentCollectionActivty";

	
	boolean loadMoreEnabled  = true;
	
    /**
     * Used only for the offline load through ArtWorkLoader.
     */
    private ApiCallback loadCallback = new LoadListener(this);
    /**
     * Shared by the adapter and by the paged network requests, so page results arrive through the
     * same callback the adapter uses.
     */
    public ApiCallback adapterCallback = new AdapterListener(this);
	@Override
	protected final View createContentView() {
	  activity  = this;
	  titleBar.getTitleTextView().setText(R.string.txt_collect);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		 
		loader = ArtWorkLoader.create(new ArtWorkRequest(),ArtWorkData.class);
		listState = new TalentCollectionActivty.ListState();

	    LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.activity_my_works,null);
		listView  = (ListView) view.findViewById(R.id.lv_datas);
		
		loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        // With auto-load turned off, the footer's LoadMoreHandler, which is bound to this
        // activity, decides when the next page is fetched.
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.initFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler(this));
		
		// The adapter is given listState.artWorks, which is the list that onActivityResult later
		// edits before calling notifyDataSetChanged.
		adapter = new ArtWorkAdapter(listState.artWorks,activity,adapterCallback,logTag,listView);
		
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);		
		// The adapter starts in its paused state; onResume calls onHostResume to resume it.
		adapter.onHostPause();

        if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
        	loadNextPage();
        } else {
        	// offline: fall back to the locally stored list
        	loader.load(loadCallback, pageOffset);
        }

		return view;
	}
	/**
	 * Traced example: with pageOffset 0, the request asks for first=0 and limit=5, and pageOffset
	 * becomes 5. The next call then asks for first=5.
	 */
	final void loadNextPage() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			TalentCollectionActivty.ListState ls=listState;
			LimitParam params = new LimitParam();
			params.setFirst(pageOffset);
			params.setLimit(5);
			ls.loading = true;
			// A new request is created only when the previous one is idle. If it is not idle, no
			// request is sent, but the offset still advances.
			if (TaskUtils.isIdle(ls.loadTask)) {
				ls.loadTask = new ArtworkRequest(adapterCallback,23, params);
				ls.loadTask.executeTask(new Void[0]);
			}
			pageOffset += 5;
		} else {
			// When offline, no request is made and the offset stays unchanged.
			Toast.makeText(activity,
					activity.getResources().getString(R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		}
	}

	public final class ListState {
        public List<ArtWorkData> artWorks = new ArrayList<ArtWorkData>();
        public boolean  loading;
        public ArtworkRequest loadTask;
	}
	
	@Override
	public void onPause(){
		adapter.onHostPause();
		super.onPause();
	}
	
	@Override
	public void onResume(){
		adapter.onHostResume();
		super.onResume();
	}
    /**
     * Result code 3 carries an updated ArtWorkData. The first entry whose non-null id equals the
     * returned id gets its praise count, praised flag and comment count, and the list is
     * refreshed.
     */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3) {
			ArtWorkData d=(ArtWorkData) data.getSerializableExtra("artWorkData");
		    Integer artId = d.getId();
			List<ArtWorkData> datas = listState.artWorks; 					
 		    if (d != null && datas!= null) {
		         for (ArtWorkData data2 : datas) {
		        	  Integer itemArtId=data2.getId();
		        	  if (itemArtId != null && artId != null
		        			  &&itemArtId.equals(artId)) {
		        		  data2.setPraises(d.getPraises());
		        		  data2.setPraise(d.isPraise());
		        		  data2.setComms(d.getComms());
		        		  adapter.notifyDataSetChanged();
		        		  break;
		        	  }
		          }
		    }			
		}
	}
}
