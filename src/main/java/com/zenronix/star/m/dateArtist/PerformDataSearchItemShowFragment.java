/*
 * Shows a paged grid of performance items fetched from the server, filtered by the "typeId" and
 * "cityId" extras of the hosting activity's intent. Pull-to-refresh and the footer's load-more
 * both call getDataFromServer, which sends the current offset and page size. Its wrapper callback
 * drops replies from before the latest refresh, then hands the rest to dataResult. dataResult
 * clears or appends depending on reqType, advances the offset by count and updates the footer.
 * mFunctionId picks one of two request codes and survives state saving; tapping an item opens
 * GoodsDetailActivity with that item's id.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvodex.star.params.LocalLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.tasks.ConditionServiceTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.DbDataResult;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.ArtistWorksWithGridViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.List;

@SuppressLint("InflateParams")
public class PerformDataSearchItemShowFragment extends TitleBaseFragment implements
		AdapterView.OnItemClickListener
{

	/**
	 * 底部加载控件
	 */
	private LoadMoreGridViewContainer loadMoreContainer;
	/**
	 * 下拉刷新控件.
	 */
	private PtrFrameLayout mPtrFrameLayout;
	/**
	 * 页面内容.
	 */
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * 每页显示数据量.
	 */
	private int count = 10;
	/**
	 * 第一条数据所在的位置.
	 */
	private int first = 0;

	/**
	 * 艺人id(行当)
	 */
	private int mArtistTypeId;
	/**
	 * 城市信息
	 */
	private int mCityId;
	/**
	 * 需要显示的适配器
	 */
	private ListViewDataAdapter<PerformData> mAdapter;
	/**
	 * 所在的 Activity.
	 */
	private FragmentActivity mContext;
	/**
	 * 决定请求的接口类型（0 与非 0 对应不同请求）
	 */
	private int mFunctionId;
	/**
	 * 显示的布局.
	 */
	private View rootView = null;
	/**
	 * 刷新的类型：
	 */
	private int REQ_TYPE_REFRESH = 0x1;// 导航刷新
	private int REQ_TYPE_LOADMORE = 0x2; // 加载更多
	/**
	 * Read by dataResult when a reply arrives to decide between clearing the list and appending to
	 * it.
	 */
	private int reqType = REQ_TYPE_REFRESH; // 上次请求的类型;
	/**
	 * Generation counter raised on every pull-to-refresh; getDataFromServer captures it so a reply
	 * to a request sent before the latest refresh is discarded instead of being mixed into the
	 * reset list.
	 */
	private int mRefreshGen = 0;

	public PerformDataSearchItemShowFragment()
	{
	}

	/**
	 * The value is also written in onSaveInstanceState, so a fragment rebuilt through the empty
	 * constructor gets it back in initData.
	 */
	public PerformDataSearchItemShowFragment(int functionId)
	{
		this.mFunctionId = functionId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initData runs here, before createView, so mAdapter already exists when initView attaches
		// it to the grid.
		initData(savedInstanceState);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflated view is kept across view recreation; on reuse it is first detached from its
		// old parent, because Android throws if a view that still has a parent is added again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_load_more_grid_view,
					null);
			initView(rootView);
		}
		else
		{
			ViewGroup parent = (ViewGroup) (rootView.getParent());
			parent.removeView(rootView);
		}
		// 隐藏标题栏
		getTitleHeaderBar().setVisibility(View.GONE);
		return rootView;
	}

	private void initData(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// A restored value overrides the constructor's, which is 0 when the empty constructor
			// was used.
			mFunctionId = savedInstanceState.getInt("mFunctionId");
		}
		mContext = getActivity();
		// Missing extras default to -1 and are sent to the server unchanged.
		mArtistTypeId = mContext.getIntent().getIntExtra("typeId", -1);
		mCityId = mContext.getIntent().getIntExtra("cityId", -1);
		mAdapter = new ListViewDataAdapter<PerformData>(
				new ViewHolderCreator<PerformData>()
				{
					@Override
					public ViewHolderBase<PerformData> createViewHolder(int position)
					{
						return new ArtistWorksWithGridViewHolder(
								PerformDataSearchItemShowFragment.this);
					}
				});
	}

	protected void initView(View contentView)
	{
		gridView = (GridViewWithHeaderAndFooter) contentView
				.findViewById(R.id.load_more_grid_view);
		loadMoreContainer = (LoadMoreGridViewContainer) contentView
				.findViewById(R.id.load_more_grid_view_container);
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		// 加载更多的数据.
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
		{
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer)
			{
				// Set before the request so the reply is appended rather than replacing the list.
				reqType = REQ_TYPE_LOADMORE; // 标记请求类型，在返回时不被重复数据
				if (NetworkUtils.isNetworkAvailable(mContext))
				{
					getDataFromServer();
				}
				else
				{
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mPtrFrameLayout = (PtrFrameLayout) contentView
				.findViewById(R.id.load_more_grid_view_ptr_frame);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header)
			{
				// Pull-down is checked against the grid, not the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						gridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Resetting the offset and raising the generation before sending means any reply
				// still pending from an earlier request is ignored.
				first = 0;
				mRefreshGen++;
				reqType = REQ_TYPE_REFRESH; // 标记请求类型，在返回时不被重复数据
				if (NetworkUtils.isNetworkAvailable(mContext))
				{
					getDataFromServer();
				}
				else
				{
					// No request is sent here, so no reply will close the refresh header; it is
					// closed directly.
					mPtrFrameLayout.refreshComplete();
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// First load after inflation: refresh mode, an emptied list and an offset of 0.
		reqType = REQ_TYPE_REFRESH; // 标记请求类型，在返回时不被重复数据
		gridView.setAdapter(mAdapter);
		mAdapter.getDataList().clear();
		mAdapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(this);
		getDataFromServer();
	}

	/**
	 * 请求服务器的数据.
	 */
	private void getDataFromServer()
	{
		LocalLimitParam localParam = new LocalLimitParam();
		localParam.setCityId(mCityId);
		localParam.setArtistType(mArtistTypeId);
		localParam.setArtistStyle(-1);
		localParam.setFirst(first);
		localParam.setLimit(count);
		// Captured at send time; by the time the reply comes, reqType and mRefreshGen may have
		// changed.
		final int sentType = reqType;
		final int sentGen = mRefreshGen;
		DataResult callback = new DataResult()
		{
			@Override
			public void onResult(int op, Object result,
					@SuppressWarnings("rawtypes") Exception error) throws Exception
			{
				// A stale reply stops here without reaching dataResult, so it neither touches the
				// list nor closes the refresh header.
				if (sentGen != mRefreshGen)
				{
					return;
				}
				// Restores the mode the request was sent with. For example, if a refresh is sent
				// and load-more is tapped before it answers, this refresh reply still clears the
				// list.
				reqType = sentType;
				dataResult.onResult(op, result, error);
			}
		};
		// mFunctionId 0 sends request code 154 and any other value sends 155; dataResult treats
		// both codes the same.
		if (mFunctionId == 0)
		{
			new ConditionServiceTask(callback,
					154, localParam).execute();
		}
		else
		{
			new ConditionServiceTask(callback,
					155, localParam)
					.execute();
		}
		// The offset advances when a successful reply arrives. With count 10, the first reply
		// leaves first at 10, so the next load-more asks for 10–19. A pull-to-refresh resets
		// first to 0 before calling.
	}

	/**
	 * 服务器端返回的数据处理
	 */
	@SuppressWarnings("unchecked")
	private DataResult dataResult = new DataResult()
	{
		@Override
		public void onResult(int op, Object result,

				@SuppressWarnings("rawtypes") Exception error) throws Exception
		{
			// Called on every reply, load-more replies included, so the header is never left
			// spinning.
			mPtrFrameLayout.refreshComplete();
			Integer errCode;
			switch (op)
			{
			case 155:
			case 154:
				if (result != null)
				{
					// The result is expected to be a pair of status header and item list; the cast
					// is unchecked.
					Pair<Base, List<PerformData>> data = (Pair<Base, List<PerformData>>) result;
					Base base = data.first;
					errCode = base.getErrCode();
					switch (errCode)
					{
					// Code -1000 only shows the server's description; the list and offset stay
					// unchanged, and other non-zero codes are ignored silently.
					case -1000:
						Toast.makeText(mContext, base.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					case 0:
						List<PerformData> actDatas = data.second;
						if (reqType == REQ_TYPE_REFRESH)
						{
							// The footer reports empty only for a null list and reports more data
							// only for a full page. With count 10, 10 items means more may follow,
							// while 7 means the end.
							mAdapter.getDataList().clear();
							// update loadmore view status!
							loadMoreContainer.loadMoreFinish(
									actDatas == null,
									actDatas != null
											&& actDatas.size() == count);
							if (actDatas != null && !actDatas.isEmpty())
							{
							}
						}
						else
						{
							// Appending never reports the grid as empty.
							loadMoreContainer.loadMoreFinish(false,
									actDatas != null
											&& actDatas.size() == count);
						}
						if (actDatas != null && !actDatas.isEmpty())
						{
							mAdapter.getDataList().addAll(actDatas);
						}
						// The offset grows by count, not by the number of items received, even
						// when the list is null.
						first += count;
						mAdapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
			// After any reply, the mode falls back to append. Only onRefreshBegin and
			// initView switch back to refresh mode, which clears the list.
			reqType = REQ_TYPE_LOADMORE; // 标记请求类型，在返回时不被重复数据
		}
	};

	/**
	 * 本地数据库结果
	 */
	private DbDataResult dbDataResult = new DbDataResult()
	{
		@Override
		public void onResult(int op, Object result)
		{
			switch (op)
			{
			case 1:
				// 更新 loadmore view 状态
				List<PerformData> performList = (List<PerformData>) result;
				// Cached rows replace the list only when there are some. The footer reports empty
				// for null or zero rows and never reports more data; a server request follows when
				// the network is up.
				if (performList != null && !performList.isEmpty())
				{
					mAdapter.getDataList().clear();
				}
				loadMoreContainer
						.loadMoreFinish(
								performList == null
										|| (performList != null && performList
												.size() == 0), false);
				mAdapter.getDataList().addAll(performList);
				mAdapter.notifyDataSetChanged();
				// 如果有网络，连接网络，显示数据.
				if (NetworkUtils.isNetworkAvailable(mContext))
				{
					getDataFromServer();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The position indexes straight into the adapter's list.
		PerformData performData = mAdapter.getDataList().get(position);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("isvisible_value", "1");
		intent.putExtra("serviceId", performData.getId());
		startActivity(intent);
	}

	/**
	 * Takes effect on the next request; call it before the view is created for it to govern the
	 * first load.
	 */
	public void setFunctionId(int functionId)
	{
		this.mFunctionId = functionId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Read back in initData when the fragment is recreated.
		outState.putInt("mFunctionId", mFunctionId);
		super.onSaveInstanceState(outState);
	}

}
