/*
 * Lists three fixed share options as checkable rows and stores each option's on/off state in a
 * private preferences file under "<key>_<position>". Screens given different keys therefore keep
 * separate choices. getView reads the stored state to set the check mark, and a tap flips the
 * stored value and calls notifyDataSetChanged so the list redraws from the preferences.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The share switches of a publish screen: the platforms a new work is also shared to. A tap turns
 * one on or off; the choices are kept per screen (the key) for the next time.
 */
public class ShareOptionAdapter extends BaseAdapter {

	private static final String PREFS = "share_options";
	private static final String[] OPTIONS = { "同步到微信朋友圈", "同步到新浪微博", "同步到QQ空间" };

	private final Context mContext;
	private final String mKey;
	private final SharedPreferences mPrefs;

	public ShareOptionAdapter(Context context, String key) {
		mContext = context;
		mKey = key;
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return OPTIONS.length;
	}

	@Override
	public Object getItem(int position) {
		return OPTIONS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isOn(int position) {
		// An option never tapped reads as off. With key "a", position 1 reads the entry "a_1".
		return mPrefs.getBoolean(mKey + "_" + position, false);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled CheckedTextView is reused; any other view gets a new row.
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: createRow();
		row.setText(OPTIONS[position]);
		row.setChecked(isOn(position));
		// The listener is replaced on each bind, so a reused row toggles the position it now
		// shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// apply writes in the background but updates the in-memory values at once, so the
				// isOn calls during the redraw already see the new state.
				mPrefs.edit().putBoolean(mKey + "_" + position, !isOn(position)).apply();
				notifyDataSetChanged();
			}
		});
		return row;
	}

	private CheckedTextView createRow() {
		CheckedTextView row = new CheckedTextView(mContext);
		// The minimum row height is 48dp in pixels, and a quarter of it becomes the side padding.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				mContext.getResources().getDisplayMetrics());
		int padding = height / 4;
		row.setMinHeight(height);
		row.setPadding(padding, 0, padding, 0);
		row.setGravity(Gravity.CENTER_VERTICAL);
		StateListDrawable mark = new StateListDrawable();
		// The first matching state wins, and the empty state set matches any state, so the checked
		// entry must be added before it.
		mark.addState(new int[] { android.R.attr.state_checked },
				mContext.getResources().getDrawable(android.R.drawable.checkbox_on_background));
		mark.addState(new int[0], mContext.getResources().getDrawable(android.R.drawable.checkbox_off_background));
		row.setCheckMarkDrawable(mark);
		return row;
	}
}
