/*
 * Shows one page of faces in a grid and reports taps to the host activity, which must implement
 * OnFaceClickListener because onAttach casts it. The face list comes in through the "list"
 * argument set by newInstans. It goes into the adapter created in onCreate, and onViewCreated
 * attaches that adapter to the grid. A tap on a list position sends that face's name, and a tap
 * past the end of the list sends DELEFACE. A touch reported by the adapter sends a long click
 * carrying the touched cell's position.
 */
package com.zenronix.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenronix.star.R;
import com.zenronix.star.StarSettings;
import com.zenronix.star.adapter.ChatFaceAdapter;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.widget.MyFaceTouchListen;

import java.util.ArrayList;

public class FaceFragment extends Fragment {
	public static final String DELEFACE = "删除这个表情";
	private OnFaceClickListener mFaceClickListener;
	private GridView mGridView;
	private int ScreemW;

	/**
	 * Adapter touch callback: it looks up the grid child at the face's position and passes that
	 * child's left and top, not the touch coordinates, to onFaceLongClick.
	 */
	private MyFaceTouchListen mMyTouchListen = new MyFaceTouchListen() {
		@Override
		public void onItemTouch(ChatFaceAdapter.FaceNameAPostion nameAPos) {
			if (StarSettings.DEBUG) {
				System.out.println("touchLeft" + nameAPos.getFaceX());
				System.out.println("touchTop" + nameAPos.getFaceY());
			}
			ViewGroup viewGroup = (ViewGroup) mGridView.getChildAt(nameAPos
					.getFacePos());
			mFaceClickListener.onFaceLongClick(nameAPos.getFaceName(),
					viewGroup.getLeft(), viewGroup.getTop());
		}
	};
	private ChatFaceAdapter mAdapter;

	public static interface OnFaceClickListener {
		void onFaceClick(String str);

		public void onFaceLongClick(String text, int x, int y);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ChatFaceAdapter(getActivity(), mMyTouchListen,
				new ArrayList<FaceInfo>());
	}

	private ViewGroup mReView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mReView = (ViewGroup) inflater.inflate(R.layout.facepage_layout,
				container, false);
		return mReView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Vertical spacing is one nineteenth of the first value from getScreenWidthAndHeight, by
		// integer division, so 1080 gives 56.
		ScreemW = CommonUtil.getScreenWidthAndHeight(getActivity())[0] / 19;
		@SuppressWarnings("unchecked")
		ArrayList<FaceInfo> faceList = (ArrayList<FaceInfo>) getArguments()
				.get("list");
		mAdapter.setList(faceList);
		mGridView = (GridView) view.findViewById(R.id.FaceGridView);
		mGridView.setVerticalSpacing(ScreemW);
		mGridView.setAdapter(mAdapter);
		mGridView.setSelector(R.drawable.transparents_item_bg);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/* 如果dataList的总数小于position说明是删除表情 ，否则就是插入表情的 */
				if (position > mAdapter.getList().size() - 1) {
					mFaceClickListener.onFaceClick(DELEFACE);
				} else {
					mFaceClickListener.onFaceClick(mAdapter.getList()
							.get(position).getName());
				}
			}
		});

	}

	public static FaceFragment newInstans(ArrayList<FaceInfo> list) {
		FaceFragment fragment = new FaceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFaceClickListener = (OnFaceClickListener) activity;
	}

	/**
	 * Works only after onCreate, because mAdapter is created there.
	 */
	public void setFaceList(ArrayList<FaceInfo> list) {
		mAdapter.setList(list);
	}
}
