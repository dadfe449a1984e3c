/*
 * Runs a search screen with three parts: a grid of style labels built from a category response
 * (operation 105), a header list of up to five past search terms kept through
 * PreferenceCacheHelper, and a footer grid filled page by page from a label query (operation 78).
 * setupViews builds the views and adapters, then starts the category task and the first page load.
 * Both tasks report to the shared dataResult callback, which switches on the operation code.
 * getDataFromServer and that callback share the offset field first and the page size count, and
 * the callback resets the offset when a page comes back short. showData, which overrides the base
 * fragment's hook, either opens the result screen, records a typed term, or ends a
 * pull-to-refresh.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtistStyleData;
import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SearchData;
import com.ixvodex.star.results.SearchLabelData;
import com.zenronix.star.R;
import com.zenronix.star.base.SearchBaseFragment;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.ConditionServiceTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ISearchServiceTask;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ListViewDataAdapter_2;
import com.zenronix.star.viewholders.SeachGridViewHolder;
import com.zenronix.star.viewholders.SeachListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchFragment extends SearchBaseFragment implements View.OnClickListener {
	private PtrFrameLayout mPtrFrameLayout;
	private GridViewWithHeaderAndFooter gridView;
	private LoadMoreGridViewContainer loadMoreContainer;
	private ListViewDataAdapter<SearchLabelData> mAdapter;
	private ListViewDataAdapter<SearchLabelData> mListAdapter;
	private View footerView;
	private ListView mListview;
	private LinearLayout deleAll;
	private TextView nextStep;
	private Context mContext;
	/**
	 * Page size for operation 78: getDataFromServer requests this many labels, and the callback
	 * compares the returned count against it.
	 */
	private int count = 8;
	/**
	 * Category id read from the launching intent's "typeId" extra; it stays null when the extra is
	 * absent and is passed as is to LimitParam.
	 */
	private Integer id = null;
	/**
	 * Offset of the next page for operation 78. It advances before the response arrives, and it
	 * resets to 0 on a short or empty page or on pull-to-refresh, so paging wraps back to the
	 * start.
	 */
	private int first = 0;
	private String currentSearch = "";
	/**
	 * True while mAdapter shows the first eight labels; onClick flips it each time it swaps the
	 * two sets.
	 */
	private boolean isfirst = true;
	private Base res;
	/**
	 * Holds (type id, style id) pairs at the same positions as the labels in actDatas; this same
	 * list object is published through MyDataModule.
	 */
	private List<Pair<Integer, Integer>> actulla_list_1 = new ArrayList<Pair<Integer, Integer>>();
	/**
	 * Holds (type id, style id) pairs at the same positions as the labels in actDatas1, the labels
	 * past the first eight.
	 */
	private List<Pair<Integer, Integer>> actulla_list_2 = new ArrayList<Pair<Integer, Integer>>();

	private View grid_footview;
	private TextView next_step_2;
	private List<SearchLabelData> actDatas;
	private List<SearchLabelData> actDatas1;
	private ListViewDataAdapter_2<SearchLabelData> mAdapter_2;
	private GridViewWithHeaderAndFooter gridView_2;
	private List<String> list_name;
	/**
	 * Cleared once the first "all" entry has been kept; as a field it persists, so later category
	 * responses skip every such entry.
	 */
	private boolean isfirstq = true;

	private View titleListView;
	private View second_gridview;

	@Override
	protected void setupViews(View contentView) {
		id = (Integer) getActivity().getIntent().getSerializableExtra("typeId");
		mContext = getActivity();
		gridView = (GridViewWithHeaderAndFooter) contentView.findViewById(R.id.load_more_grid_view);
		mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_grid_view_ptr_frame);
		mPtrFrameLayout.setLoadingMinTime(1000);
		// Pull-to-refresh sends no request: it only rewinds the footer grid's paging to offset 0
		// and closes the header at once.
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				first = 0;
				mPtrFrameLayout.refreshComplete();
			}
		});
		loadMoreContainer = (LoadMoreGridViewContainer) contentView.findViewById(R.id.load_more_grid_view_container);
		// With auto load off, updateData runs only when the container calls onLoadMore, so that
		// path also falls back to history when offline.
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				updateData();
			}
		});
		mAdapter = new ListViewDataAdapter<SearchLabelData>(new ViewHolderCreator<SearchLabelData>() {
			@Override
			public ViewHolderBase<SearchLabelData> createViewHolder(int position) {
				return new SeachGridViewHolder(SearchFragment.this);
			}
		});
		mAdapter_2 = new ListViewDataAdapter_2<SearchLabelData>(new ViewHolderCreator<SearchLabelData>() {
			@Override
			public ViewHolderBase<SearchLabelData> createViewHolder(int position) {
				return new SeachGridViewHolder(SearchFragment.this);
			}
		});

		// The list holder receives the adapter it belongs to; the field is read when a holder is
		// created, by which time it has been assigned.
		mListAdapter = new ListViewDataAdapter<SearchLabelData>(new ViewHolderCreator<SearchLabelData>() {
			@Override
			public ViewHolderBase<SearchLabelData> createViewHolder(int position) {
				return new SeachListViewHolder(SearchFragment.this, mListAdapter);
			}
		});

		LayoutInflater inflater = LayoutInflater.from(contentView.getContext());

		// The history list and its footer (delete-all and next-page controls) become the main
		// grid's header, and the second grid with its own next-page button becomes the main grid's
		// footer, so all three scroll together.
		titleListView = inflater.inflate(R.layout.search_listview_list, null);

		grid_footview = inflater.inflate(R.layout.search_grid_view_footer_2, null);
		next_step_2 = (TextView) grid_footview.findViewById(R.id.nextStep);
		// initListener needs next_step_2, so it can run only after the footer layout is inflated
		// and the button looked up.
		initListener();

		gridView_2 = (GridViewWithHeaderAndFooter) grid_footview.findViewById(R.id.load_more_grid_view_2);

		gridView_2.setAdapter(mAdapter_2);

		mListview = (ListView) titleListView.findViewById(R.id.load_more_small_image_list_view);
		footerView = inflater.inflate(R.layout.search_title_grid_view_footer, null);
		deleAll = (LinearLayout) footerView.findViewById(R.id.layout_dele);
		nextStep = (TextView) footerView.findViewById(R.id.nextStep);
		deleAll.setOnClickListener(this);
		nextStep.setOnClickListener(this);

		mListview.addFooterView(footerView);
		mListview.setAdapter(mListAdapter);

		gridView.addHeaderView(titleListView);
		gridView.addFooterView(grid_footview);

		gridView.setAdapter(mAdapter);

		// Both tasks answer through dataResult, which writes into the adapters and footer views
		// set up above, so these calls come last.
		initGridSecondData2();

		updateData();
	}
	
	private void loadHistory(){
		// Replaces the history rows with the stored terms; when nothing is stored, the rows stay
		// as they were and the delete-all control is hidden.
		List<SearchLabelData> result = PreferenceCacheHelper.loadArray(mContext);
		if (result != null && result.size() > 0) {
			mListAdapter.getDataList().clear();
			mListAdapter.getDataList().addAll(result);
			mListAdapter.notifyDataSetChanged();
			ViewUtil.setListViewHeightBasedOnChildren(mListview);
		}else{
			footerView.findViewById(R.id.layout_dele).setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_fragment_load_more_grid_view;
	}

	protected void updateData() {
		// Online, this fetches the next footer page; offline, it shows stored history, hides the
		// section title in the list footer and turns off footer dividers.
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			getDataFromServer();
		} else {
			loadHistory();
			footerView.findViewById(R.id.layout_hot_title).setVisibility(View.GONE);
			mListview.setFooterDividersEnabled(false);
		}
	}

	protected boolean enableDefaultTitle() {
		return true;
	}

	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// A failure shows a toast and closes any refresh, then still falls into the switch;
			// the null checks on result below skip the branch in that case.
			if (e != null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
				mPtrFrameLayout.refreshComplete();
			}
			switch (op) {
			// Operation 78 returns one page of labels, which replaces everything the second grid
			// showed.
			case 78:
				if (result != null) {
					Pair<Base, List<SearchLabelData>> pair = (Pair<Base, List<SearchLabelData>>) result;
					res = pair.first;
					Integer errCode = res.getErrCode();
					switch (errCode) {
					// Code -1000 shows the server's description; other non-zero codes are ignored.
					case -1000:
						Toast.makeText(mContext, res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					case 0:
						List<SearchLabelData> actDatas = pair.second;
						if (actDatas != null && !actDatas.isEmpty()) {
							mAdapter_2.getDataList().clear();

							// A page shorter than count ends the run, so the next request starts
							// again at 0; for example, pages of 8, 8, then 3 labels come from
							// offsets 0, 8 and 16, and the next request is at 0.
							if (actDatas.size() != count) {
								first = 0;
							}

							mAdapter_2.getDataList().addAll(actDatas);
							mAdapter_2.notifyDataSetChanged();
						} else {
							first = 0;
						}
						break;
					default:
					}
				}
				break;

			// Operation 105 flattens groups, then types, then styles into parallel lists of names
			// and (type id, style id) pairs, then splits them into a first page of eight and the
			// rest.
			case 105:
				if (result != null) {
					Pair<Base, List<ArtistTypeGroupData>> pair = (Pair<Base, List<ArtistTypeGroupData>>) result;
					res = pair.first;
					Integer errCode = res.getErrCode();
					switch (errCode) {
					case -1000:
						Toast.makeText(mContext, res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					case 0:
						List<ArtistTypeGroupData> artistTypeDatas = pair.second;
						if (artistTypeDatas != null && !artistTypeDatas.isEmpty()) {
							int out_size = artistTypeDatas.size();
							list_name = new ArrayList<String>();
							actDatas = new ArrayList<SearchLabelData>();
							actDatas1 = new ArrayList<SearchLabelData>();
							List<Pair<Integer, Integer>> actulla_list = new ArrayList<Pair<Integer, Integer>>();

							if (out_size > 0) {
								for (int i = 0; i < out_size; i++) {
									List<ArtistTypeData> inner_list = artistTypeDatas.get(i).getArtTypes();
									for (int j = 0; j < inner_list.size(); j++) {
										List<ArtistStyleData> inner2_list = inner_list.get(j).getItems();
										int type = inner_list.get(j).getId();
										for (int k = 0; k < inner2_list.size(); k++) {
											// Only the first "all" entry is kept
											if (inner2_list.get(k).getName().equals("全部")) {
												if (isfirstq)
													isfirstq = false;
												else
													continue;
											}

											list_name.add(inner2_list.get(k).getName());
											Pair<Integer, Integer> apair = new Pair<Integer, Integer>(type, inner2_list.get(k).getStyleId());
											actulla_list.add(apair);
										}
									}
								}

								Log.v("LIST>>>>", list_name.toString());

								// Split example: 11 names put positions 0 to 7 into actDatas and
								// actulla_list_1, and positions 8 to 10 into actDatas1 and
								// actulla_list_2; with no names, neither list gets anything.
								if (list_name.size() <= 8 && list_name.size() > 0) {
									for (int m = 0; m < list_name.size(); m++) {
										SearchLabelData sll = new SearchLabelData(list_name.get(m));
										actDatas.add(sll);
										actulla_list_1.add(actulla_list.get(m));
									}
								} else if (list_name.size() > 8) {
									for (int m = 0; m < 8; m++) {
										SearchLabelData sll = new SearchLabelData(list_name.get(m));
										actDatas.add(sll);
										actulla_list_1.add(actulla_list.get(m));
									}
									for (int m = 8; m < list_name.size(); m++) {
										SearchLabelData sll = new SearchLabelData(list_name.get(m));
										actDatas1.add(sll);
										actulla_list_2.add(actulla_list.get(m));
									}
								}

								// Only the first-page pairs are published through MyDataModule.
								MyDataModule.getInstance().actulla_list_1 = actulla_list_1;

								mAdapter.getDataList().clear();
								mAdapter.getDataList().addAll(actDatas);
								// History is loaded here as well, so it appears once the category
								// grid is filled, including online, where updateData does not load
								// it.
								loadHistory();
								mAdapter.notifyDataSetChanged();
							}
						}
						break;
					default:
					}
				}
				break;
			}
		}
	};

	@Override
	protected void showData(Object object) {
		// A Pair is a search result: it is passed, with the term that produced it, to
		// WithFragmentActivity to show SearchResultFragment.
		if (object != null && object instanceof Pair) {
			Pair<Base, SearchData> result = (Pair<Base, SearchData>) object;
			Intent intent = new Intent(getContext(), WithFragmentActivity.class);
			intent.putExtra("result", result);
			intent.putExtra("mClass", SearchResultFragment.class);
			intent.putExtra("currentSearch", currentSearch);
			startActivity(intent);

		} else if (object != null && object instanceof String) {
			// A String is a newly entered term: the soft keyboard is toggled and the term is
			// stored in history.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			currentSearch = (String) object;
			List<SearchLabelData> listData = mListAdapter.getDataList();
			List<SearchLabelData> listSave = new ArrayList<SearchLabelData>();
			SearchLabelData data = new SearchLabelData();
			data.setContent(currentSearch);
			// The new term goes first unless an equal entry is already stored, and the stored
			// entries follow, so at most five are saved. For example, with five stored terms
			// and a new one, the saved list is the new term plus the first four.
			if (!listData.contains(data)) {
				listSave.add(0, data);
			}
			if (listData != null && listData.size() > 5 - listSave.size()) {
				listSave.addAll(listData.subList(0, 5 - listSave.size()));
			} else {
				listSave.addAll(listData);
			}

			PreferenceCacheHelper.saveArray(listSave, getContext());
			// The list shown is the one the next search builds from, so it takes what was saved.
			listData.clear();
			listData.addAll(listSave);
			// The saved list always holds at least one entry (the new term or the equal one
			// already stored), so delete-all is shown again even if it was hidden.
			deleAll.setVisibility(View.VISIBLE);
			callChange();
		} else if (object != null && object instanceof Base) {
			mPtrFrameLayout.refreshComplete();
		}
	}

	public void callChange() {
		// Runs after any change to history; it hides delete-all when no entries remain, then
		// refreshes the history list and the main grid.
		if (mListAdapter.getDataList().size() == 0) {
			footerView.findViewById(R.id.layout_dele).setVisibility(View.GONE);
		}
		mListAdapter.notifyDataSetChanged();
		ViewUtil.setListViewHeightBasedOnChildren(mListview);
		mAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_dele:
			// Saving the cleared list empties the stored history as well as the shown rows.
			mListAdapter.getDataList().clear();
			PreferenceCacheHelper.saveArray(mListAdapter.getDataList(), getContext());
			callChange();
			break;
		case R.id.nextStep:
			// list_name stays null until operation 105 has answered, and until then the button
			// does nothing. With more than eight labels it swaps the main grid between the first
			// eight and the rest; otherwise it shows a toast.
			if (list_name != null) {
				if (list_name.size() > 8) {
					if (isfirst) {
						mAdapter.getDataList().clear();
						mAdapter.getDataList().addAll(actDatas1);
						mAdapter.notifyDataSetChanged();
						isfirst = false;

					} else {
						mAdapter.getDataList().clear();
						mAdapter.getDataList().addAll(actDatas);
						mAdapter.notifyDataSetChanged();
						isfirst = true;
					}
				} else {
					Toast.makeText(mContext, "无更多显示", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	private void initGridSecondData2() {
		// Requests the category tree with no parameters; the answer arrives in dataResult under
		// operation 105.
		ConditionServiceTask actionTask = new ConditionServiceTask(dataResult, 105, null);
		actionTask.execute();
	}

	private void initListener() {
		// The second grid's button asks for the next page directly, without updateData's network
		// check.
		next_step_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromServer();
			}
		});
	}

	private void getDataFromServer() {
		// Requests count labels from offset first for the category id, then advances first at
		// once, before the answer arrives; for example, from 16 it asks for items 16 to 23 and
		// leaves first at 24, unless a short page resets it.
		LimitParam limitParam = new LimitParam();
		limitParam.setId(id);
		limitParam.setFirst(first);
		limitParam.setLimit(count);

		ISearchServiceTask actionTask = new ISearchServiceTask(dataResult,
				78,
				limitParam);
		actionTask.execute();
		first += count;
	}

}
