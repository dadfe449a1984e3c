/*
 * Shows a paged grid of gifts loaded from the server, in either a plain gift mode or a voting mode
 * chosen by the "giveGifType" extra. initView builds the grid and its load-more container and
 * requests the first page; each later page is requested when the container asks for more. The
 * shared offset `first` moves forward when a request starts, and the callback `dataResult` moves
 * it back when the request fails, so the next load retries the same page. Tapping a gift forwards
 * it to the order screen along with the original extras.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.Pair;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.GivingGiftTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ViewHolder")
public class GiftListActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set in initData; it must be set before initView inflates the layout or checks the network.
	 */
	private GiftListActivity mContext;
	/**
	 * Offset of the next page to request; it always moves in steps of COUNT.
	 */
	private int first = 0;
	/**
	 * Page size. A page shorter than this tells the container that nothing more is left to load.
	 */
	private static final int COUNT = 9;

	/**
	 * Decides the first argument of loadMoreFinish for a successful page; it is cleared after any
	 * response.
	 */
	private boolean mIsFirstRequest = true;
	private LoadMoreGridViewContainer loadMoreContainer;
	private ListViewDataAdapter<GiftData> mAdapter;
	private GridViewWithHeaderAndFooter gridv_lists;
	private int userId;
	private int display_width;

	/**
	 * True in voting mode; it makes each cell show the gift's vote count.
	 */
	private boolean hasGone = false;
	private int giveGifType = 0;
	private String title;
	/**
	 * Kept so that onItemClick can reuse the launching intent, which still carries every extra it
	 * arrived with.
	 */
	private Intent intent = null;

	@Override
	protected View initView() {
		intent = getIntent();
		giveGifType = intent.getIntExtra("giveGifType", 0);
		// Any value other than 0, including an unknown one, selects voting mode.
		if (giveGifType == 0) {
			title = "赠送礼物";
		} else {
			title = "给Ta投票";
			hasGone = true;
		}

		// Must run here, because it sets mContext and the header title that the inflation below
		// depends on.
		initData();
		View view = View.inflate(mContext, R.layout.activity_gift_lists_grid_view, null);
		loadMoreContainer = (LoadMoreGridViewContainer) view.findViewById(R.id.load_more_grid_view_container);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromServer();
			}
		});

		mAdapter = new ListViewDataAdapter<GiftData>(new ViewHolderCreator<GiftData>() {
			@Override
			public ViewHolderBase<GiftData> createViewHolder(int position) {
				GiftListsGridViewHolder vh = new GiftListsGridViewHolder(hasGone);
				return vh;
			}

		});

		// 设置数据
		gridv_lists = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridv_lists);
		gridv_lists.setAdapter(mAdapter);
		gridv_lists.setOnItemClickListener(this);
		// Loads the first page (first = 0); the handler above loads the pages after it.
		getDataFromServer();

		return view;
	}

	private void initData() {
		setHeaderTitle(title);
		mContext = this;

		userId = intent.getIntExtra("userId", -1);

		// Side of a square gift icon for three columns after 150dp of margins. For example, a
		// 1080px-wide screen at density 3 gives (1080 - 450) / 3 = 210px.
		display_width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(150)) / 3;

		AppManager.getAppManager().addActivity(mContext);
	}

	/**
	 * Holds one grid cell. Only one cell mode is used per screen, because every holder gets the
	 * same hasGone value.
	 */
	@SuppressLint("InflateParams")
	private class GiftListsGridViewHolder extends ViewHolderBase<GiftData> {

		private SimpleDraweeView sdv_gift_icon;
		private TextView tv_gift_name;
		private TextView tv_gift_price;
		private TextView tv_gift_nub;
		private boolean setGone;

		public GiftListsGridViewHolder(boolean setGone2) {
			setGone = setGone2;
		}

		@Override
		public void showData(int position, GiftData itemData) {
			// With no picture, the null URI clears any image set earlier on this view.
			if (!StrUtil.isEmpty(itemData.getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(sdv_gift_icon, itemData.getPicture(), display_width, display_width);
				DraweeController controller = ConfigConstants.getDraweeController(request, sdv_gift_icon);
				sdv_gift_icon.setController(controller);
			} else {
				sdv_gift_icon.setImageURI((android.net.Uri) null);
			}
			tv_gift_name.setText(itemData.getName());
			tv_gift_price.setText("￥" + itemData.getPrice());

			// The flag is true in voting mode, so the vote label is shown only then.
			if (setGone) {
				tv_gift_nub.setVisibility(View.VISIBLE);
				tv_gift_nub.setText(itemData.getVotes() + "票");
			} else {
				tv_gift_nub.setVisibility(View.GONE);
			}
		}

		@Override
		public View createView(LayoutInflater layoutInflater) {
			View view = layoutInflater.inflate(R.layout.item_giving_gift_view, null);

			sdv_gift_icon = (SimpleDraweeView) view.findViewById(R.id.sdv_gift_icon);
			tv_gift_nub = (TextView) view.findViewById(R.id.tv_nub);
			// Forces the icon to a display_width square, matching the size requested in showData.
			ViewGroup.LayoutParams layoutParams = sdv_gift_icon.getLayoutParams();
			layoutParams.height = display_width;
			layoutParams.width = display_width;
			sdv_gift_icon.setLayoutParams(layoutParams);
			tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
			tv_gift_price = (TextView) view.findViewById(R.id.tv_gift_price);

			return view;
		}
	}

	private DataResult dataResult = new DataResult() {
		public void onResult(int op, Object res, Exception ex) throws Exception {

			// If res is null, the page offset is rolled back and the load stops here. An exception
			// that comes with a non-null res still goes on to the switch below.
			if (ex != null || res == null) {
				showToast("读取列表失败");
				if (res == null) {
					first -= COUNT;
					loadMoreContainer.loadMoreFinish(false, true);
					mIsFirstRequest = false;
					return;
				}
			}

			switch (op) {
			// 157 is the op code passed to GivingGiftTask in getDataFromServer.
			case 157:
				Pair<Base, List<GiftData>> pairA = (Pair<Base, List<GiftData>>) res;

				Base base = pairA.first;
				Integer errCode = base.getErrCode();
				switch (errCode) {
				case 0:
					List<GiftData> actDatas = pairA.second;
					loadMoreContainer.setVisibility(View.VISIBLE);
					// Only the first request can report an empty result, and only when the list is
					// null. The "more" flag is true only for a full page of 9.
					if (mIsFirstRequest) {
						loadMoreContainer.loadMoreFinish(actDatas == null, actDatas == null || actDatas.size() != COUNT ? false : true);
					} else {
						loadMoreContainer.loadMoreFinish(false, actDatas == null || actDatas.size() != COUNT ? false : true);
					}

					if (actDatas != null) {
						mAdapter.getDataList().addAll(actDatas);
					}
					mAdapter.notifyDataSetChanged();
					mIsFirstRequest = false;
					break;

				// The server's description is shown, then the shared rollback below runs.
				case -1000:
					showToast(base.getDesc());
					// falls through
				default:

					first -= COUNT;
					loadMoreContainer.loadMoreFinish(false, true);
					mIsFirstRequest = false;
					break;
				}

				break;
			}
			// Clears the flag for op codes that don't match a case above.
			mIsFirstRequest = false;
		};
	};

	protected void getDataFromServer() {
		// Without a network, `first` is left unchanged, so a later call asks for the same page.
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			LimitParam params = new LimitParam();
			params.setFirst(first);
			params.setLimit(COUNT);
			new GivingGiftTask(dataResult, 157, params).execute();
			// Advanced before the reply arrives; a failed reply subtracts COUNT again. For
			// example, first 9 becomes 18, and a failure brings it back to 9.
			first += COUNT;
		} else {
			showToast(mContext.getResources().getString(R.string.umeng_common_network_break_alert));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mAdapter != null && mAdapter.getDataList() != null) {
			// Positions past the data list, such as the grid's footer, are ignored.
			if (position < mAdapter.getDataList().size()) {
				MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift");

				// Reuses the incoming intent, so any extras the screen was opened with go along,
				// next to giftData.
				intent.setClass(mContext, GiftGivingOrderActivity.class);
				intent.putExtra("giftData", (Serializable) mAdapter.getDataList().get(position));
				intent.putExtra("giveGifType", giveGifType);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		}

	}
}
