/*
 * Keeps at most one TextureVideoView, tied to the list position that is currently playing, and
 * stops it once that position leaves the visible range. It must be registered as the list's
 * OnScrollListener, and the current position it reads is the -1000 sentinel when nothing is
 * playing.
 */
package com.zenronix.star.viewholders;

import android.content.Context;
import android.widget.AbsListView;

import com.zenronix.star.widget.TextureVideoView;
import com.yixia.camera.util.Log;

/**
 * 带视频播放的ListView数据适配器，播放条目滚出可见区域时停止播放
 *
 */
public class ListViewDataWithPlayAdapter<ItemDataType> extends ListViewDataAdapter<ItemDataType> implements
		AbsListView.OnScrollListener {

	protected TextureVideoView mVideoView = null;

	public ListViewDataWithPlayAdapter() {
		super();
	}

	public ListViewDataWithPlayAdapter(ViewHolderCreator<ItemDataType> viewHolderCreator) {
		super(viewHolderCreator);
	}

	/**
	 * Reuses the view for the same position. For a different position it stops the old view and
	 * creates a new one.
	 */
	public TextureVideoView getVideoView(Context context, int mPosition) {
		if (mVideoView == null) {
			mVideoView = new TextureVideoView(context, mPosition);
		} else if (mVideoView.getPosition() != mPosition) {
			mVideoView.stopPlayback();
			mVideoView = new TextureVideoView(context, mPosition);
		}
		return mVideoView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// -1000 表示当前没有播放中的条目
		if (getCurrentPosition() != -1000) {
			Log.e("getCurrentPosition()------>" + getCurrentPosition());
			// With firstVisibleItem 5 and a last visible position of 9, playback continues only
			// while the current position is between 4 and 8. Outside that range, playback stops,
			// the position resets to -1000 and the list is rebound.
			if (!(getCurrentPosition() < firstVisibleItem - 1 || getCurrentPosition() > view
					.getLastVisiblePosition() - 1)) {
				return;
			} else {
				if (mVideoView != null) {
					mVideoView.stopPlayback();
					Log.e("mVideoView stopPlayback");
				} else {
					Log.e("mVideoView is Null");
				}
				setCurrentPosition(-1000);
				notifyDataSetChanged();
			}
		}
	}
}
