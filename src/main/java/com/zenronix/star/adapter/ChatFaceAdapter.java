/*
 * Builds the grid of chat emoticons, plus one trailing cell that acts as a backspace key. The
 * constructor fixes the cell size from the screen width and publishes a separate sp-based face
 * size to the application object. getView fills each recycled cell, resolving the face's icon name
 * to a drawable by reflection. It keeps a FaceNameAPostion tag on the cell holding the face name,
 * its position and the ViewHolder, and hands that tag to the MyFaceTouchListen callback on every
 * touch-down.
 */
package com.zenronix.star.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.widget.MyFaceTouchListen;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 聊天表情panel
 */
public class ChatFaceAdapter extends BaseAdapter {
	/**
	 * Face entries in grid order; getCount and getView both assume this list is non-null.
	 */
	private ArrayList<FaceInfo> mFaceList;
	private LayoutInflater mInflater = null;
	private MyFaceTouchListen mMyTouchListen;
	public static int NUM = 20;
	private int mFaceW;
	private int mFaceW2;

	private int mLayoutToInflate;

	public ChatFaceAdapter(Activity pContext, MyFaceTouchListen myTouchListen, ArrayList<FaceInfo> list) {
		mInflater = LayoutInflater.from(pContext);
		this.mLayoutToInflate = R.layout.face_item_layout;

		mFaceList = list;
		// Each cell is a square of screen width / 15, so a 1080 px wide screen gives 72 px cells.
		int[] wh = CommonUtil.getScreenWidthAndHeight(pContext);
		mFaceW = CommonUtil.sp2px2(pContext, 18);
		mFaceW2 = wh[0] / 15;
		StarApp application = (StarApp) pContext.getApplication();
		// The sp-based size is pushed to the application object rather than used for the grid
		// cells.
		application.setFaceSize(mFaceW);

		this.mMyTouchListen = myTouchListen;
	}

	public void setList(ArrayList<FaceInfo> list) {
		mFaceList = list;

		this.notifyDataSetChanged();
	}

	public ArrayList<FaceInfo> getList() {
		return mFaceList;
	}

	public int getCount() {
		// Position size() is the backspace cell, so 20 faces give 21 cells and position 20 is the
		// delete key.
		return mFaceList.size() + 1;// 加一项退格键
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Per-cell tag that carries the face name, its current position and the cell's ViewHolder to
	 * the touch callback.
	 */
	public class FaceNameAPostion {
		public int mX;
		public int mY;
		public String mFaceName;
		public int mFacePos;
		public ViewHolder mViewHolder;

		public FaceNameAPostion(ViewHolder viewHolder, String str, int valueOf) {
			mFaceName = str;
			mFacePos = valueOf;
			mViewHolder = viewHolder;
		}

		public FaceNameAPostion(String str, int valueOf) {
			mFaceName = str;
			mFacePos = valueOf;
		}

		public FaceNameAPostion(String str, int valueOf, int x, int y) {
			mFaceName = str;
			mFacePos = valueOf;
		}

		public void setFaceName(String mFaceName) {
			this.mFaceName = mFaceName;
		}

		public String getFaceName() {
			return mFaceName;
		}

		public void setFacePos(int mFacePos) {
			this.mFacePos = mFacePos;
		}

		public int getFacePos() {
			return mFacePos;
		}

		public void setFaceX(int x) {
			this.mX = x;
		}

		public int getFaceX() {
			return mX;
		}

		public void setFaceY(int y) {
			this.mY = y;
		}

		public int getFaceY() {
			return mY;
		}

		public void setViewHolder(ViewHolder mViewHolder) {
			this.mViewHolder = mViewHolder;
		}

		public ViewHolder getViewHolder() {
			return mViewHolder;
		}
	}

	static class ViewHolder {
		ImageView faceImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(mLayoutToInflate, null);
			holder = new ViewHolder();
			holder.faceImage = (ImageView) convertView.findViewById(R.id.FaceItemImage);
			ViewGroup.LayoutParams key = holder.faceImage.getLayoutParams();
			key.height = mFaceW2;
			key.width = mFaceW2;
			holder.faceImage.setLayoutParams(key);
			// The FaceNameAPostion tag doubles as the holder store, so recycled views recover
			// their ViewHolder from it.
			convertView.setTag((Object) new FaceNameAPostion(holder, "", position));
		} else {
			// A recycled cell keeps its tag object, so only its position is refreshed here; the
			// name is set below.
			holder = ((FaceNameAPostion) convertView.getTag()).getViewHolder();
			((FaceNameAPostion) convertView.getTag()).setFacePos(position);
		}
		if (position == mFaceList.size()) {
			holder.faceImage.setImageResource(R.drawable.delete_face_bt_selecter);
			FaceNameAPostion key = (FaceNameAPostion) convertView.getTag();
			key.setFaceName("删除这个表情");
			convertView.setTag(key);
		} else {
			String Icon = mFaceList.get(position).getIcon();
			if (Icon != null) {
				try {
					// The icon string must exactly match a field name in R.drawable; the field's
					// value is read statically and parsed as the resource id.
					Field field = R.drawable.class.getDeclaredField(Icon);
					int resourceId = Integer.parseInt(field.get(null).toString());
					holder.faceImage.setImageResource(resourceId);
					FaceNameAPostion key = (FaceNameAPostion) convertView.getTag();
					key.setFaceName(mFaceList.get(position).getName());
					convertView.setTag(key);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touch-down reports the tag, and returning false leaves the event to the
				// view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					FaceNameAPostion tag = (FaceNameAPostion) v.getTag();
					mMyTouchListen.onItemTouch(tag);// 触控处理
				}
				return false;
			}
		});

		return convertView;
	}

}
