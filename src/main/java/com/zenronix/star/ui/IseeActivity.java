/*
 * Pages through a list of user entries twenty at a time. createView wires a load-more container,
 * whose handler asks for further pages, to a PagedListAdapter, then calls loadData for the first
 * page. Responses go to IseeDataCallback. onActivityResult updates one row's relation when a child
 * screen returns changed user data.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.PagedListAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.request.ApiCallback;
import com.zenronix.star.request.RequestTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;

import java.util.ArrayList;

/**
 *   谁看过我
 *
 */
@SuppressLint("InflateParams")
public class IseeActivity extends BaseActivity {
    PagedListAdapter<Object> adapter;
    private ListView listView;
    private IseeActivity activity;
    LoadMoreListViewContainer loadMoreContainer;
    boolean canLoadMore = true;
    /**
     * Start index for the next page; it grows by 20 for each request sent.
     */
    private int offset = 0;
    @Override
    protected final View createView() {
    	activity = this;
    	setTitleText(getString(R.string.txt_seeme));
    	View res = LayoutInflater.from(activity).inflate(R.layout.activity_my_works, null);
    	listView = (ListView) res.findViewById(R.id.lv_datas);

    	//上拉加载更多
    	loadMoreContainer = (LoadMoreListViewContainer) res.findViewById(R.id.load_more_list_view_container);
    	loadMoreContainer.setAutoLoadMore(false);
    	loadMoreContainer.useDefaultFooter();
    	loadMoreContainer.setLoadMoreHandler(new IseeLoadMoreHandler(this));

    	//listview 适配器
    	adapter = new PagedListAdapter<Object>(new IseeItemViewProvider(this));
    	listView.setAdapter(adapter);
		loadData();	 //加载数据
		return res;
    }


	public final void loadData() {
	    if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
	    	LimitParam param = new LimitParam();
	    	// Each call asks for 20 rows starting at offset and bumps offset as soon as the
	    	// request starts, before any reply, so calls ask for first = 0, 20, 40. Without a
	    	// network a toast is shown and offset stays put, so the same page is asked for next
	    	// time.
	    	param.setFirst(offset);
	    	param.setLimit(20);
	    	// callback is declared below this method but initialised at construction, so it is set
	    	// before createView first reaches here.
	    	RequestTask task = new RequestTask(callback, 92, param);
	    	task.start(new Void[]{});
	    	offset += 20;
	    }else{
	    	Toast.makeText(activity, activity.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
	    }
	 }

	//数据回调
    private ApiCallback callback = new IseeDataCallback(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
       // Only resultCode 6 is handled. Such results must carry an Intent, since data is read
       // without a null check.
       if(resultCode == 6){
    	   UserData wf = (UserData) data.getSerializableExtra("userData");//返回的关注信息
    	   Integer wfuuid = wf != null ? wf.getId() : null;
    	   ArrayList<Object> objs = adapter.getDataList();
    	   if(wf != null && objs != null){
    		   for (Object object : objs) {
    			   // Every row is cast to UserInfoData, so the adapter must hold only that type.
    			   // Ids are compared with equals because == on Integer compares references
    			   // outside the small cached range. Only the first match is updated before the
    			   // loop stops.
    			   UserInfoData uid = (UserInfoData) object;
    			   Integer ufuuid = uid.getId();
    			   //通过关注用户的id来匹配，修改关注状态
    			   if(ufuuid!= null && wfuuid !=null && ufuuid.equals(wfuuid)){
    				   uid.setRelation(wf.getRelation());
    				   adapter.notifyDataSetChanged();
    				   break;
    			   }
    		  }
    	   }
       }
	}
}
