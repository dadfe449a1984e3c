/*
 * Lists the channels of a tribe passed in the intent as tribeData, under a header showing the
 * tribe's notes. onCreate starts two loads before building the views: the tribe itself through
 * TribeLoader into TribeLoadCallback and, only when the network is available, a request with code
 * 59 into ChannelListCallback. showTribeData copies the tribe's notes and channels into the header
 * and into the list the adapter shares.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TribeData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.ChannelAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.data.loader.RequestBuilder;
import com.zenronix.star.data.loader.TribeLoader;
import com.zenronix.star.task.ApiRequestTask;
import com.zenronix.star.task.ProfileUpdateListener;
import com.zenronix.star.task.TribeCallback;
import com.zenronix.star.util.NetworkUtil;
import com.zenronix.star.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity implements View.OnClickListener{ 
	private PullToRefreshView refreshView;
	private ListView listView;
	private ChannelAdapter channelAdapter;
	private RelativeLayout headerLayout;
	private TextView notesText;
	TribeLoader tribeLoader;
	
	TribeData tribe;
	List<ChannelData> channels;
	
	boolean dataLoaded = false;//频道是否已加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refresh_list3);
		
		tribeLoader  = TribeLoader.create(new RequestBuilder(), TribeData.class);
		// The intent must carry a TribeData; its id drives both requests and its name titles the
		// header.
		tribe = (TribeData) getIntent().getSerializableExtra("tribeData");
		tribeLoader.request(tribeCallback, -1, tribe.getId());
		
		if(NetworkUtil.isNetworkAvailable(StarApp.getInstance().getBaseContext())){
			LimitParam param = new LimitParam();
	    	param.setId(tribe.getId());
			new ApiRequestTask(channelCallback, 59, param).executeTask();
		}
		
		refreshView = (PullToRefreshView)findViewById(R.id.mPullRefreshView);
		// Both pull gestures are off, so the list shows only what the loads deliver.
		refreshView.setLoadMoreEnable(false);
		refreshView.setPullRefreshEnable(false);
		
		listView = (ListView)findViewById(R.id.mListView);
		
		headerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHeader);
		((LinearLayout)headerLayout.findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView)headerLayout.findViewById(R.id.main_title)).setText(tribe.getName());
		((TextView)headerLayout.findViewById(R.id.main_right_title)).setVisibility(View.GONE);
		
		View view = View.inflate(this, R.layout.discover_channelist_header, null);
		view.findViewById(R.id.iv_discover_tribe);
		notesText = (TextView) view.findViewById(R.id.tv_tribe_des);
		// Added before setAdapter, the header takes list position 0, so channel rows start at
		// position 1.
		listView.addHeaderView(view);
		channels = new ArrayList<ChannelData>();
		// The adapter keeps this same list instance, which showTribeData fills before notifying
		// it.
		channelAdapter = new ChannelAdapter(this, channels);
		listView.setAdapter(channelAdapter);
	}
	
	protected final void showTribeData(){
		if(tribe != null){
			notesText.setText(tribe.getNotes());
			if(tribe.getChannels() != null && tribe.getChannels().size()>0){
				// Channels are appended, so each call adds the tribe's channels again; a null or
				// empty channel list leaves the rows unchanged.
				channels.addAll(tribe.getChannels());
				channelAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private ProfileUpdateListener channelCallback = new ChannelListCallback(this);
	
	private TribeCallback tribeCallback = new TribeLoadCallback(this);

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
