/*
 * Shows the cities of the Province received from PersonCityActivity and reports the chosen one to
 * PersonalCenterActivity. A tap makes the tapped city the only one that can be checked and
 * refreshes the list. It then sends a "city" Bundle, with the province name under "pro" and the
 * city name under "city", before closing.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonCityItemAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.bean.city.City;
import com.zenronix.star.bean.city.Province;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;

import java.util.List;

public class PersonCityItemActivity extends BaseActivity  implements OnClickListener
{
	/*
	 * 页面元素
	 */
	private ListView mListView;
	
	/*
	 * 数据
	 */
	private Province mProvince;
	private List<City> mList;
	private Context mContext;
	
	private PersonCityItemAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_person_acqierement, null);
		setContentView(view);
		// The intent must carry a "province" Bundle holding a Province under the same key,
		// otherwise this line throws.
		mProvince = (Province) getIntent().getBundleExtra("province").getSerializable("province");
		initView(view);
		initData();
	}

	private void initView(View view)
	{
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutHeader);
		ImageView btnBack = (ImageView) relativeLayout.findViewById(R.id.homeAsUpIndicator);
		btnBack.setOnClickListener(this);
		TextView mainTitle = (TextView) relativeLayout.findViewById(R.id.main_title);
		mainTitle.setVisibility(TextView.VISIBLE);
		mainTitle.setText("我的城市");
		
		mListView = (ListView) view.findViewById(R.id.listView);
	}

	private void initData()
	{
		mContext = getBaseContext();
		// The adapter is built over this same list, so check flags set in onClick show after
		// notifyDataSetChanged.
		mList = mProvince.getCitys();
		mAdapter = new PersonCityItemAdapter(mContext, mList);
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.personAcqierementLinearLayout:
			int position = (Integer) v.getTag();
			// Toggles the tapped city and clears all others, so at most one city is checked.
			// Tapping an already checked city unchecks it, but the result below is still sent.
			for (int i = 0; i < mList.size(); i++)
			{
				if (i == position)
				{
					boolean flag = mList.get(position).isChecked();
					mList.get(position).setIsChecked(!flag);
				}
				else
					mList.get(i).setIsChecked(false);
			}
			mAdapter.notifyDataSetChanged();
			Intent personCenter3Intent = new Intent(this, PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pro", mProvince.getName());
			// When a city has the same name as its province, "city" is sent as an empty string
			// instead of repeating the name.
			if(!mProvince.getName().equals(mList.get(position).getName()))
			{
				bundle.putString("city", mList.get(position).getName());
			}
			else
			{
				bundle.putString("city", "");
			}
			
			personCenter3Intent.putExtra("city", bundle);
			startActivity(personCenter3Intent);
			finish();
			break;
		default:
			break;
		}
	}
}
