package com.zenronix.star.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvodex.star.results.ArtWorkData;
import com.zenronix.star.R;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.util.DateUtil;

import java.util.List;

/**
 * A user's works as a feed: each row shows the work's cover, its text, its date and its praises,
 * and a tap opens the work (request code 1 on the activity). As the list's scroll listener it
 * hides the bottom bar while the user scrolls down the feed and shows it again when scrolling
 * back up; on the user's own feed the bar stays hidden.
 */
public class FeedAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private final List<ArtWorkData> mItems;
	private final Activity mActivity;
	private final LinearLayout mBottomBar;
	private final boolean mIsSelf;
	private int mLastFirstVisibleItem;

	/**
	 * The callback, type, id and tag are those of the screen's requests; the rows need none of
	 * them.
	 */
	public FeedAdapter(List items, Activity activity, ApiCallback callback, Integer type,
			LinearLayout bottomBar, boolean isSelf, Integer id, String tag) {
		mItems = items;
		mActivity = activity;
		mBottomBar = bottomBar;
		mIsSelf = isSelf;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ArtWorkData getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.with_grid_view_item_artist_work,
					parent, false);
		}
		final ArtWorkData work = getItem(position);
		SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.img_show);
		String picture = work.getCover() != null ? work.getCover() : work.getMedia();
		cover.setImageURI(picture != null ? Uri.parse(picture) : null);
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(work.getContent());
		((TextView) convertView.findViewById(R.id.tv_talent_style)).setText(work.getTimetag() != null
				? DateUtil.getStringByFormat(work.getTimetag().longValue(), DateUtil.dateFormatYMD) : "");
		((TextView) convertView.findViewById(R.id.tv_work_price)).setText("赞 " + work.getPraises());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserWorkDetailActivity.class);
				intent.putExtra("Origin", 1);
				intent.putExtra("artArtWorkData", work);
				mActivity.startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mIsSelf || mBottomBar == null) {
			return;
		}
		if (firstVisibleItem > mLastFirstVisibleItem) {
			mBottomBar.setVisibility(View.GONE);
		} else if (firstVisibleItem < mLastFirstVisibleItem) {
			mBottomBar.setVisibility(View.VISIBLE);
		}
		mLastFirstVisibleItem = firstVisibleItem;
	}
}
