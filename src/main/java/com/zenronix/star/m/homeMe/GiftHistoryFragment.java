/*
 * Shows a paged list of gift records, each with its giver, time, description and gift picture, and
 * opens the giver's user center when a row is tapped. getDataFromServer sends a request at the
 * current offset and moves the offset forward at once. The shared dataResult callback then either
 * appends the returned page or moves the offset back, so the same page is asked for again. The
 * isFirst flag makes the first response after creation, or after reFreshData, clear the list
 * before appending. Every branch of the callback updates the load-more footer.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserGiftData;
import com.easemob.util.DateUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.GivingGiftTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class GiftHistoryFragment  extends BaseFragment  implements AdapterView.OnItemClickListener{
	
	private Context mContext;	
	private ListView lv_gists_lists;
	private ListViewDataAdapter<UserGiftData> mAdapter ;
	private LoadMoreListViewContainer mLoadMoreContainer;	
		
	/**
	 * True until a response has been handled; while it is true, a successful response replaces the
	 * list instead of extending it.
	 */
	private boolean isFirst = true;	
	private final int count = 10; //每次加载的数据量
	/**
	 * Offset of the next page; it already points past the page in flight, so the failure paths
	 * subtract count.
	 */
	private int first = 0;//每次加载数据的起始数据
	
	@Override
	protected View initView(LayoutInflater inflater) {
		mContext = getActivity();
		View  view = inflater.inflate(R.layout.fragment_my_leave_message, null);
		
		mLoadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
		lv_gists_lists = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mLoadMoreContainer.setAutoLoadMore(true);
        mLoadMoreContainer.useDefaultFooter();
        // With auto load on, the container calls getDataFromServer when the user nears the end of
        // the list.
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
		{
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer)
			{
				getDataFromServer();
			}
		});
        
        mAdapter = new ListViewDataAdapter<UserGiftData>(new ViewHolderCreator<UserGiftData>()
        {
			@Override
			public ViewHolderBase<UserGiftData> createViewHolder(int position)
			{
				return new GiftHistoryListsAdapter();
			}
		});        
        lv_gists_lists.setAdapter(mAdapter);
        
        lv_gists_lists.setOnItemClickListener(this);
        
        // Loads the first page as soon as the view is built, with first still at 0.
        getDataFromServer();
		return view;
	}
	
	/**
	 * Requests count records starting at first for the userId in scope under page flag 159, then
	 * advances first; with count 10, the first call asks for records 0 to 9 and leaves first at
	 * 10.
	 */
	private void getDataFromServer()
	{
		LimitParam limitParam = new LimitParam();
		limitParam.setId(userId);
		limitParam.setLimit(count);
		limitParam.setFirst(first);
		new GivingGiftTask(dataResult, 159, limitParam).execute();
		first += count;
	}
	
	DataResult dataResult = new DataResult()
	{
		public void onResult(int nPageFlag, Object result, Exception ex) throws Exception
		{
			if (result != null)
			{
				switch (nPageFlag)
				{
				case 159:  //送礼物记录
					Pair<Base, List<UserGiftData>> data = (Pair<Base, List<UserGiftData>>) result;
					Base base = data.first;
					switch (base.getErrCode())
					{
					case -1000:
						Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
						// Undoes the advance made when the request was sent, so the next load-more
						// asks for the same offset again.
						first -= count;
						mLoadMoreContainer.loadMoreFinish(false, true);
						break;
					case 0:
						List<UserGiftData> list = data.second;
						if(isFirst)
						{
							mAdapter.getDataList().clear();
							// The first argument is true only when the first page comes back null;
							// the second is true only for a full page, so 10 records keep loading
							// on while 7 stop it.
							mLoadMoreContainer.loadMoreFinish(list == null ,list== null? false: list.size() == count);
						}else
						{
							mLoadMoreContainer.loadMoreFinish(false ,list== null? false: list.size() == count);		
						}
						if(list!= null) 
			    		{   //down is successfully appended.
							// Appended, not replaced: for a first page, clear() above has already
							// run.
							mAdapter.getDataList().addAll(list);
							mAdapter.notifyDataSetChanged();
			    		}
						break;

					// Any other error code shows no message but still rolls back the offset and
					// resets the footer like the -1000 case.
					default:
						first -= count;
						mLoadMoreContainer.loadMoreFinish(false, true);
						break;
					}
					break;
			    default:
				    break;
				}
			}
			else
			{
				// A null result is treated as a network failure.
				Toast.makeText(mContext, R.string.umeng_common_network_break_alert, Toast.LENGTH_SHORT).show();
				first -= count;
				mLoadMoreContainer.loadMoreFinish(false, true);
			}
			// Set after every response, failed or not, so only the very first response clears the
			// list.
			isFirst = false;
		}			
	} ;
	
	/**
	 * Does nothing until the first response has arrived, so no second first-page request can
	 * overlap the initial one; otherwise it restarts at offset 0 and marks the next response as a
	 * replacement.
	 */
	public void reFreshData()
	{
		if(isFirst == false)
		{
			isFirst = true;
			first = 0;
			getDataFromServer();
		}
	}
	
	
	@Override	
	public void initData()
	{	
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions past the end of the data list are ignored.
		if(mAdapter != null && mAdapter.getDataList() != null && position < mAdapter.getDataList().size())
		{
			Intent intent = new Intent(mContext, UserCenterActivity.class);
			int userId = mAdapter.getDataList().get(position).getGiver().getId();
			Bundle bundble = new Bundle();
			bundble.putInt("userId", userId);
			// The id is wrapped in a Bundle stored under the extra "userId", so the receiver must
			// read the Bundle first and then its "userId" int.
			intent.putExtra("userId", bundble);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Row view holder: createView inflates the row and keeps its views once, and showData rebinds
	 * them for each record.
	 */
	private class GiftHistoryListsAdapter extends ViewHolderBase<UserGiftData>
	{

		private SimpleDraweeView sdv_userIcon;
		private ImageView iv_vip;
		private TextView tv_userName;
		private TextView tv_time;
		private TextView tv_Message;
		private SimpleDraweeView sdv_gift_icon;

		@Override
		public View createView(LayoutInflater layoutInflater)
		{
			View  convertView = layoutInflater.inflate(R.layout.listview_item_trends, null);
			sdv_userIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_portrain);
			iv_vip = (ImageView) convertView.findViewById(R.id.tv_vip);
			tv_userName = (TextView) convertView.findViewById(R.id.tv_name);
			tv_time = (TextView ) convertView.findViewById(R.id.tv_time);
			// The shared row layout also holds a praise control and a type image, which gift rows
			// hide.
			convertView.findViewById(R.id.iv_praise).setVisibility(View.GONE);
			tv_Message = (TextView ) convertView.findViewById(R.id.tv_message);
			sdv_gift_icon = (SimpleDraweeView ) convertView.findViewById(R.id.iv_photo);
			convertView.findViewById(R.id.img_type).setVisibility(View.GONE);
			return convertView;
		}

		@Override
		public void showData(int position, UserGiftData itemData)
		{
			BaseUser userData = itemData.getGiver();
	          if(!TextUtils.isEmpty(userData.getPhoto()))
	          {
	        	  ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_userIcon, userData.getPhoto(),ViewUtil.dip2px(mContext,68.0f), ViewUtil.dip2px(mContext,68.0f));
	              DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_userIcon);
	              sdv_userIcon.setController(draweeController);
	          }else
	          {
	        	  // Clearing the image keeps a reused row from showing the previous giver's
	        	  // avatar.
	        	  sdv_userIcon.setImageURI((android.net.Uri) null);
	          }
	          iv_vip.setVisibility(userData.isVip() ? View.VISIBLE : View.GONE);
	          tv_userName.setText(TextUtils.isEmpty(userData.getName()) ? "" : userData.getName());
	          // A time of zero or less shows an empty label instead of a formatted date.
	          tv_time.setText(itemData.getTime() > 0? DateUtils.getTimestampString(new Date(itemData.getTime())):"");
	          tv_Message.setText(itemData.getDesc());
	          
	          if (!TextUtils.isEmpty(itemData.getGiftPicture()))
	          {
	        	  // Both images are requested at 68dp square, converted to pixels for this device.
	        	  ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_gift_icon, itemData.getGiftPicture(),ViewUtil.dip2px(mContext,68.0f), ViewUtil.dip2px(mContext,68.0f));
	              DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_gift_icon);
	              sdv_gift_icon.setController(draweeController);
	          } else {
	        	  sdv_gift_icon.setImageURI((android.net.Uri) null);
	          }
		}

	}

}
