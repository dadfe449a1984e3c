/*
 * Shows a user's art works in a grid, ten per page, fetched from the server with UserActionTask
 * and kept in step with edits made elsewhere through EventBus messages. initData and the auto
 * load-more footer both call updateData, which requests the page at offset first and advances the
 * offset at once. dataResult then appends the page or, on failure, steps the offset back. The
 * event handler uses the position stored by a click message to update or remove that grid item,
 * and checkUpdateData guards those changes by matching ids. The host activity must be
 * UserCenterActivity, whose flag is passed to every view holder.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.TelantWithGridViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonArtWorksFragment extends BaseFragment{
	
	private ListViewDataAdapter<ArtWorkData> mAdapter;
	private Context mContext;
	private GridViewWithHeaderAndFooter gridView;
	private LoadMoreGridViewContainer loadMoreContainer;
	/**
	 * Page size; a page of exactly ten items is read as a sign that more may follow.
	 */
	private int count=10;
	private int first=0;
	/**
	 * Decides only whether a null first page is reported as empty to the footer; it is cleared
	 * after every reply.
	 */
	private boolean mIsFirstRequest=true;
	private View rootView=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext=getActivity();
		super.onCreate(savedInstanceState);
	}
	
	
	//加载数据
	protected void updateData(){
		   // Offline, nothing is requested and the offset stays where it is.
		   if (NetworkUtils.isNetworkAvailable(getActivity())) {
		      getDataFromServer();
		   }
	}
	
	private void getDataFromServer(){
		   LimitParam limitParam = new LimitParam();
		   limitParam.setId(userId);
		   limitParam.setFirst(first);
		   limitParam.setLimit(count);
		   // Type 87 tags the reply so that dataResult handles it as a page of works.
		   UserActionTask actionTask = new UserActionTask(dataResult,87, limitParam);
		   actionTask.execute();
		   // The offset advances as soon as the task starts, so a second trigger before the reply
		   // asks for the next page. For example, first = 0 requests items 0 to 9, and the next
		   // request starts at 10. A failed request steps it back.
		   first+=count;
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView=inflater.inflate(R.layout.fragment_tribe_recommend_grid_view, null);
	         mAdapter = new ListViewDataAdapter<ArtWorkData>(new ViewHolderCreator<ArtWorkData>() {
	             @Override
	             public ViewHolderBase<ArtWorkData> createViewHolder(int position) {
	                 // The host activity is cast to UserCenterActivity to read its flag, so any
	                 // other host makes this cast throw.
	                 return new TelantWithGridViewHolder(PersonArtWorksFragment.this,true,((UserCenterActivity)getActivity()).flag);
	             }
	         });
	         gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
		
	         loadMoreContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.load_more_grid_view_container);
		        // Auto load is on, so reaching the end of the grid calls updateData for the next
		        // page.
		        loadMoreContainer.setAutoLoadMore(true);
		        loadMoreContainer.useDefaultFooter();
		        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
		            @Override
		            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

		            	updateData();
		            }
		        });
			  
		        gridView.setAdapter(mAdapter);
		        
		    return rootView;    
	}
	
	@Override
	public void initData() {
		updateData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Registering here and unregistering in onDestroyView keeps events limited to the time the
		// view exists.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收作品项的点击、更新和删除消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent event) {
		if (event != null) {
			int what = event.what;
			ArtWorkData updateData;
			switch (what) {
			case 1:
				// Remembers which item was clicked; later update and delete messages act on this
				// position.
				mClickPosition=(Integer)event.data;
				break;
			case 4:
				ArtWorkData artWorkData = (ArtWorkData) event.data;
				// Only praise state, praise count and comment count are copied from the message
				// into the stored item.
				updateData = checkUpdateData(artWorkData);
				if (updateData != null) {
					updateData.setPraise(artWorkData.isPraise());
					updateData.setPraises(artWorkData.getPraises());
					updateData.setComms(artWorkData.getComms());
					mAdapter.notifyDataSetChanged();
				}
				
				break;
			
			case 5:
				updateData = checkUpdateData((ArtWorkData)event.data);
				if (updateData != null) {
					 // Removes by the stored position, not by id, after checkUpdateData has
					 // confirmed that the item at that position has the same id.
					 mAdapter.getDataList().remove(mClickPosition);
					 mAdapter.notifyDataSetChanged();
				}
				
				break;
			default:
				break;
			}

		}
	}

	/**
	 * -1 means no click has been seen; checkUpdateData rejects negative positions, so update and
	 * delete messages before any click do nothing.
	 */
	private int mClickPosition=-1;
	private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int type, Object result, Exception fail)throws Exception {
            if (fail != null) {
               Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
               // Undoes the advance made in getDataFromServer, so the next load asks for the same
               // page again.
               first-=count;
               mIsFirstRequest=false;
               return;
            }
            switch (type) {
            case 87:{
                Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
                Base user = pair.first;
                int status = user.getErrCode();
                switch (status) {
                case 0:
                          List<ArtWorkData> artWorkDatas = pair.second;
                          
                          loadMoreContainer.setVisibility(View.VISIBLE);
                          if(mIsFirstRequest){
                	       // Arguments are (empty, has more): 10 items keep loading open, while 7
                	       // end it; empty is flagged only for a null page on the first request.
                	       loadMoreContainer.loadMoreFinish(
            						artWorkDatas == null,artWorkDatas == null
									|| artWorkDatas.size() != count ? false
									: true);
                          }else{
			                 loadMoreContainer.loadMoreFinish(
            						false,artWorkDatas == null
									|| artWorkDatas.size() != count ? false
									: true);
                          }
		                  // Items are only appended; the list is never cleared here.
		                  if (artWorkDatas != null) {
		                      mAdapter.getDataList().addAll(artWorkDatas);
		                  }
		                  mAdapter.notifyDataSetChanged();
		                  mIsFirstRequest=false;
                	
                    break;
                 case -1000:
                	 // An error code of -1000 also steps the offset back; other nonzero codes keep
                	 // the advance.
                	 first-=count;
                	 mIsFirstRequest=false;
                	 Toast.makeText(getActivity(), user.getDesc(),Toast.LENGTH_SHORT).show();;
                	 break;
                 }
				
             }
            break;
            }
            // Runs after every reply that reaches the switch, whatever its status.
            mIsFirstRequest=false;
            
        }
  };

	/**
	 * Returns the item at mClickPosition only when the message carries an id, the position lies
	 * inside the list and the stored item has the same id; otherwise it returns null. For example,
	 * position 2 in a list of 3 holding id 42 matches a message for 42 but not one for 7.
	 */
	private ArtWorkData checkUpdateData(ArtWorkData artWorkData) {
		ArtWorkData updateData = null;
		if (artWorkData != null && artWorkData.getId()!=null) {
			int artWorkDataId = artWorkData.getId();
			List<ArtWorkData> mArtWorkLists=mAdapter.getDataList();
			if (null != mArtWorkLists&& mClickPosition>=0 && mArtWorkLists.size() > mClickPosition
					&& null != mAdapter) {
				updateData = mArtWorkLists.get(mClickPosition);
				// The Integer id is unboxed here, so the ids are compared by value.
				if(updateData.getId()==null||updateData.getId()!=artWorkDataId){
					updateData=null;
				}
			}
		}

		return updateData;
	}
}
