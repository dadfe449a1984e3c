/*
 * Lets the user choose a talk either from a paged grid of recommendations or by searching for a
 * typed name, and hands the choice back by posting MessageEvent code 3 on the default EventBus and
 * finishing. Both lists page through TalkServiceTask: op 181 fetches recommendations and op 182
 * fetches search results. Every response returns to the single mDataResult callback, which
 * switches on op. The offsets recommFirst and resultFirst are advanced when a request is sent, not
 * when it is answered. isFirstRequest tells the callback whether a search page is the first page
 * of a new query.
 */
package com.zenronix.star.m.workPublish;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.talk.TalkLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.customview.recyclerview.RecyclerHolderCreator;
import com.zenronix.star.customview.recyclerview.RecyclerViewBaseAdapter;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TalkCreateActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener{
	
	
	private static final int RECOMMCOUNT = 10;
	private static final int RESULTCONUT = 20;
	@BindView(R.id.et_talkName)
	EditText et_talkName;
	@BindView(R.id.gv_recommendTalks)
	GridViewWithHeaderAndFooter gv_recommendTalks;
	private ListViewDataAdapter<TalkData> mRecommondAdapter;

	private TalkCreateActivity mContext;
	private InputMethodManager mImm;
	private String talkContenxt;
	
	private int recommFirst = 0 ;
	private int resultFirst = 0 ;
	@BindView(R.id.rv_searchResult)
	LoadmoreRecyclerView rv_searchResult;
	private RecyclerViewBaseAdapter mAdapter;
	/**
	 * This stays true until the first response for the current query arrives; searchTalks sets it
	 * again for each new query.
	 */
	private boolean isFirstRequest = true;
	@Override
	protected View initView() {
		getTitleHeaderBar().setVisibility(View.GONE);
		View rootView = View.inflate(this, R.layout.activity_talk_create, null);
		ButterKnife.bind(this, rootView);
		mContext = this;
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		
		mRecommondAdapter = new ListViewDataAdapter<TalkData>(new ViewHolderCreator<TalkData>() {

			@Override
			public ViewHolderBase<TalkData> createViewHolder(int position) {
				return new RecomTalkDatasGridViewHolder();
			}
		});
		gv_recommendTalks.setAdapter(mRecommondAdapter);
		gv_recommendTalks.setOnItemClickListener(this);
		LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(mContext);
		rv_searchResult.setLayoutManager(staggeredGridLayoutManager);
		rv_searchResult.setLoadingMoreProgressStyle(7);
		rv_searchResult.setLoadingListener(new LoadmoreRecyclerView.LoadingListener() {
			
			@Override
			public void onLoadMore() {
                // Each load-more request asks for the next 20 results of the last submitted query,
                // not of the text currently in the box.
                if(NetworkUtils.isNetWorkAvaliableWithMsg(mContext)){
                    getServerSearchData();
                }else{
                    rv_searchResult.setLoadError();
                }
			}
		});
        mAdapter = new RecyclerViewBaseAdapter<TalkData>(new RecyclerHolderCreator<TalkData>() {

            @Override
            public RecyclerBaseHolder<TalkData> createViewholder(ViewGroup viewGroup, int viewType) {
                View rootView = View.inflate(mContext, R.layout.item_search_talkdata_result,null);
                SearchTalkResultListHolder holder = new SearchTalkResultListHolder(mContext, rootView);
                return holder;
            }
        });
        rv_searchResult.setAdapter(mAdapter);
		// 请求数据
        if(!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)){
        	rv_searchResult.setVisibility(View.VISIBLE);
            rv_searchResult.setLoadError();
        }else{
        	getRecommendTalks();
        }
		return rootView;
	}
	

	private void getRecommendTalks() {
		LimitParam param = new LimitParam();
		param.setFirst(recommFirst);
		param.setLimit(RECOMMCOUNT);
		new TalkServiceTask(mDataResult , 181,param).execute();
		// The offset moves on at once, so after a request at offset 0 it is 10; the callback
		// relies on this to tell whether the page just requested was the first.
		recommFirst = recommFirst + RECOMMCOUNT;
	}
	
	
	@OnClick({R.id.iv_back,R.id.tv_search,R.id.tv_nextStep})
	public void onclick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			mImm.hideSoftInputFromWindow(et_talkName.getWindowToken(), 0); ///强制隐藏键盘
			searchTalks();
			break;
		case R.id.tv_nextStep:
			// Fetches the next page of recommendations, which replaces the grid's contents when it
			// arrives.
			getRecommendTalks();
			break;
		default:
			break;
		}
	}


	private void searchTalks() {
		talkContenxt = et_talkName.getEditableText().toString();
		if(TextUtils.isEmpty(talkContenxt)){
            ToastUtils.showToastShort(mContext, "话题不能为空");
		}else if(talkContenxt.length()>20){
            ToastUtils.showToastShort(mContext, "话题名称不能超过20个字");
		}else{
			// A new query restarts at offset 0, re-enables paging and marks the next response as
			// the first page.
			isFirstRequest =true;
			resultFirst = 0;
            rv_searchResult.setNoMore(false);
            rv_searchResult.setLoadingMoreEnabled(true);
			// While the grid is visible, it is swapped for the result list; otherwise the old
			// results are emptied first.
			if(gv_recommendTalks.getVisibility()==View.VISIBLE){
				gv_recommendTalks.setVisibility(View.GONE);
				rv_searchResult.setVisibility(View.VISIBLE);
			}else{
				mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
			}
            rv_searchResult.setShowLoading();
			getServerSearchData();
		}
	}


	private void getServerSearchData() {
		// After this request, resultFirst is 20 for the first page, 40 for the second, and so on.
		TalkLimitParam parm = new TalkLimitParam(talkContenxt , resultFirst, RESULTCONUT);
		new TalkServiceTask(mDataResult, 182, parm).execute();
		resultFirst +=RESULTCONUT;
	}
	
	
	private DataResult mDataResult = new DataResult() {
		
		@Override
		public void onResult(int op, Object result, Exception ex) throws Exception {
			// Any exception, or a null or non-Pair result, lands in the final else, which ends a
			// search load-more and shows a network toast.
			if(ex==null&& result!=null&& result instanceof Pair){
				switch(op){
				case 181:
					@SuppressWarnings("unchecked")
					Pair<Base, List<TalkData>> recommMData = (Pair<Base, List<TalkData>>) result;
					Base recommBase = recommMData.first;
					switch (recommBase.getErrCode()) {
					case 0:
						List<TalkData> list = recommMData.second;
						if(list!=null&&list.size()>0){
							mRecommondAdapter.getDataList().clear();
							mRecommondAdapter.getDataList().addAll(list);
							if(list.size()<RECOMMCOUNT){//如果请求数据的数量小于每页的页码，下一次拉取没有数据的接口又继续拉取数据，所以再次拉取第一页。
								recommFirst = 0;
							}
						}else{
							// An empty page restarts at offset 0 and, unless it was already the
							// first page, requests again at once.
							boolean wasFirstPage = recommFirst == RECOMMCOUNT;
							// Because recommFirst already holds the sent offset plus 10, a value
							// of 10 means offset 0 was requested. For example, an empty answer at
							// offset 20 (recommFirst 30) resets to 0 and retries, while an empty
							// answer at offset 0 stops there.
							recommFirst = 0;
							if(!wasFirstPage){
								getRecommendTalks();
							}
						}
						mRecommondAdapter.notifyDataSetChanged();
						break;
					// Code -1000 shows the server's own description; any other code shows a
					// generic network message.
					case -1000:
                        ToastUtils.showToastShort(mContext,  recommBase.getDesc());
						break;
					default:
                        ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
						break;
					}
					break;
				// 搜索搜索到的结果
				case 182:
					@SuppressWarnings("unchecked")
					Pair<Base, List<TalkData>> searchData = (Pair<Base, List<TalkData>>) result;
					Base res = searchData.first;
					switch (res.getErrCode()) {
					case 0:
						List<TalkData> talkDatas = searchData.second;
						showTalkSearchResult(talkDatas);
						break;
					case -1000:
                        rv_searchResult.loadMoreComplete();
                        ToastUtils.showToastShort(mContext, res.getDesc());
						break;
					default:
                        rv_searchResult.loadMoreComplete();
                        ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
						break;
					}
					// This is cleared for every op 182 response that reaches here, whatever its
					// error code, so later pages of this query are not treated as the first.
					isFirstRequest =false;
					break;
				}
			}else{
                if(op==182){
                    rv_searchResult.loadMoreComplete();
                }
                ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
			}
			
		}
	};


	private void showTalkSearchResult(List<TalkData> talkDatas) {
        rv_searchResult.loadMoreComplete();
		// This compares against the searched text saved in talkContenxt.
		String etContent = talkContenxt;
		boolean isMatching = false;
		// Only the first page of a query is checked, case-sensitively, for a title equal to the
		// typed text.
		if (isFirstRequest && talkDatas!=null) {
			for (int i = 0; i < talkDatas.size(); i++) {
				String talkName = talkDatas.get(i).getTitle();
				if(etContent.equals(talkName)){
					isMatching = true;
					break;
				}
			}
		}

		// With no exact match, an entry carrying only the typed title goes at the top. Its null id
		// makes SearchTalkResultListHolder show the new flag, and choosing it hands back a talk
		// with no id.
		if(!isMatching&&isFirstRequest){
			TalkData talk = new TalkData();
			talk.setTitle(etContent);
			mAdapter.getDataList().add(0, talk);
		}

        // A null or short page, such as 12 of 20, ends paging for this query.
        if(talkDatas== null||talkDatas.size()<RESULTCONUT){
            rv_searchResult.setLoadingMoreEnabled(false);
        }
		if(talkDatas!=null)
			mAdapter.getDataList().addAll(talkDatas);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置GridView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<TalkData> recomen =mRecommondAdapter.getDataList();
		// The bounds check ignores any position outside the current data list.
		if(recomen!=null&&position>=0&&position<recomen.size()){
			TalkData talk = recomen.get(position);
			EventBus.getDefault().post(new MessageEvent(3,talk));
			finish();
		}
	}
}
