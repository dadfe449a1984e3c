/*
 * Shows a city list passed in through the Intent, with the located city at the top and an optional
 * whole-country row. A choice is reported back by broadcast rather than as an activity result:
 * UPDATE_SEARCH_ID carries the picked ProvCityData under "clickCity", and UPDATE_CLICK_QUANGUO has
 * no extras. Every way of leaving the screen finishes it with the same fade and slide-down
 * transition.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.results.ProvCityData;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;

import java.util.ArrayList;

public class CityChooseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayList<ProvCityData> cityLists;
	private TextView tv_loc_city_name;
	private LinearLayout ll_quanguo;
	private TextView tv_loc_flg;
	private ListView lv_citys;
	private ProvCityData locCity;
	private ImageView tv_selec;
	/**
	 * Broadcast action for a city picked from the list. The ProvCityData travels under the
	 * "clickCity" extra.
	 */
	public static final String UPDATE_SEARCH_ID = "UPDATE_SEARCH_ID";
	/**
	 * Broadcast action for a tap on the ll_quanguo row. It carries no extras.
	 */
	public static final String UPDATE_CLICK_QUANGUO = "UPDATE_CLICK_QUANGUO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_view);
		initView();
		// initView must run first, because initData writes into the views that initView binds.
		initData();
	}

	/**
	 * Reads "cityLists", "LocCity" and "isLoc" from the Intent. It takes the entry equal to the
	 * located city out of the list so that city is shown only in the top row.
	 */
	private void initData() {
		Intent intent = getIntent();
		boolean isLoc = intent.getBooleanExtra("isLoc", false);
		cityLists = (ArrayList<ProvCityData>) intent
				.getSerializableExtra("cityLists");
		locCity = (ProvCityData) intent.getSerializableExtra("LocCity");
		cityLists.remove(locCity);
		tv_loc_city_name.setText(locCity.getName());
		tv_selec.setVisibility(View.VISIBLE);
		if (isLoc) {
			tv_loc_flg.setVisibility(View.VISIBLE);
		}

		// An id of -1 on the located city hides the ll_quanguo row. A null id leaves the row
		// visible.
		if (locCity.getId() != null && locCity.getId().intValue() == -1) {
			ll_quanguo.setVisibility(View.GONE);
		}

		ListCitysAdapter citysAdapter = new ListCitysAdapter();
		lv_citys.setAdapter(citysAdapter);
		lv_citys.setOnItemClickListener(this);
	}

	private void initView() {

		findViewById(R.id.rl_goback).setOnClickListener(this);
		findViewById(R.id.rl_item_loc).setOnClickListener(this);

		tv_loc_city_name = (TextView) findViewById(R.id.tv_loc_city_name);

		ll_quanguo = (LinearLayout) findViewById(R.id.ll_quanguo);
		ll_quanguo.setOnClickListener(this);

		tv_loc_flg = (TextView) findViewById(R.id.tv_loc_flg);
		tv_selec = (ImageView) findViewById(R.id.iv_selec);
		tv_selec.setVisibility(View.VISIBLE);

		lv_citys = (ListView) findViewById(R.id.lv_citys);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		case R.id.ll_quanguo:
			Intent data = new Intent();
			data.setAction(UPDATE_CLICK_QUANGUO);
			sendBroadcast(data);
			finish();
			break;
		case R.id.rl_item_loc:
			finish();
			break;
		default:
			break;
		}
		// Runs after every click, including ids that match no case, so the transition is applied
		// whenever the screen closes.
		startAnimation();
	}

	@Override
	public void onBackPressed() {
		// The transition has to be set after super.onBackPressed has finished the activity.
		super.onBackPressed();
		startAnimation();
	}

	private void startAnimation() {

		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		data.putExtra("clickCity", cityLists.get(position));
		data.setAction(UPDATE_SEARCH_ID);
		sendBroadcast(data);
		finish();
		startAnimation();

	}

	/**
	 * One row per remaining city, showing only its name. getView inflates a new row on every call
	 * and ignores convertView.
	 */
	private class ListCitysAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View itemView = View.inflate(getApplicationContext(),
					R.layout.list_city_choose_item, null);
			TextView tv_cityName = (TextView) itemView
					.findViewById(R.id.tv_loc_city_name);
			tv_cityName.setText(cityLists.get(position).getName());
			return itemView;
		}

	}

}
