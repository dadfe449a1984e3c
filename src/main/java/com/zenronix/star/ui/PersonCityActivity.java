/*
 * Lists provinces parsed by ParserCity and, on a tap, hands the chosen Province to
 * PersonCityItemActivity for city selection. The Province is passed serialized inside a Bundle,
 * using the key "province" both for the extra and inside the Bundle. This screen closes after
 * starting the next one.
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
import com.zenronix.star.adapter.PersonCityAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.bean.city.Province;
import com.zenronix.star.util.ParserCity;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PersonCityActivity extends BaseActivity  implements OnClickListener
{
	/*
	 * 页面元素
	 */
	private ListView mListView;
	
	/*
	 * 数据
	 */
	private List<Province> mList;
	private Context mContext;
	
	private PersonCityAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_person_acqierement, null);
		setContentView(view);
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
		mainTitle.setText("我的省份");
		
		mListView = (ListView) view.findViewById(R.id.listView);
	}

	private void initData()
	{
		mContext = getBaseContext();
		// Parsing runs on the calling thread inside initData, before the adapter is built.
		ParserCity parserCity = new ParserCity(this);
		try
		{
			mList = parserCity.parserProvince();
		}
		catch (XmlPullParserException e)
		{
			// On a parse or read error the exception is only logged, and mList stays null when it
			// is handed to the adapter.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mAdapter = new PersonCityAdapter(mContext, mList);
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
			Intent personCityItemIntent = new Intent(this, PersonCityItemActivity.class);
			Bundle bundle = new Bundle();
			// The row position from the view tag indexes the parsed province list.
			bundle.putSerializable("province", mList.get(position));
			personCityItemIntent.putExtra("province", bundle);
			startActivity(personCityItemIntent);
			// Finishing here means Back from the city list does not return to the province list.
			finish();
			break;
		default:
			break;
		}
	}
}
