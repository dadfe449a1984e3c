package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a channel screen: the channel's details (op 72 of the app's TribeServiceTask, for
 * the "channelData" extra of the screen) with its works listed by their text. The screen shares
 * the loaded details and shows its share board over this fragment's view.
 */
public class ChannelDetailsFragment extends Fragment {

	/** The screen holding the fragment; told when the channel's subscription changes. */
	public interface ChannelSubscribeListener {
		void onSubscribeChanged(boolean subscribe);
	}

	private static final int OP_CHANNEL_DETAIL = 72;

	private ChannelArtData mCurrentArt;
	private final List<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mRows);
		listView.setAdapter(mAdapter);
		ChannelData channel = (ChannelData) getActivity().getIntent().getSerializableExtra("channelData");
		if (channel != null) {
			load(channel.getId());
		}
		return listView;
	}

	private void load(Integer channelId) {
		LimitParam param = new LimitParam();
		param.setId(channelId);
		new TribeServiceTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception e) throws Exception {
				if (e != null || !(result instanceof Pair) || getActivity() == null) {
					return;
				}
				Pair<?, ?> pair = (Pair<?, ?>) result;
				Base base = pair.first instanceof Base ? (Base) pair.first : null;
				if (base != null && base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS
						&& pair.second instanceof ChannelArtData) {
					show((ChannelArtData) pair.second);
				}
			}
		}, OP_CHANNEL_DETAIL, param).execute();
	}

	private void show(ChannelArtData art) {
		mCurrentArt = art;
		mRows.clear();
		if (art.getArtWorks() != null) {
			for (ArtWorkData work : art.getArtWorks()) {
				mRows.add(TextUtils.isEmpty(work.getContent()) ? String.valueOf(work.getUserName()) : work.getContent());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/** The channel details loaded last; null before they arrive. */
	public ChannelArtData getCurrentArt() {
		return mCurrentArt;
	}

	/** The view the share board is shown over. */
	public View getShareView() {
		return getView();
	}
}
