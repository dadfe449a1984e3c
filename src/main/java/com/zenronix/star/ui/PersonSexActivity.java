/*
 * Offers a fixed two-entry gender list and returns the tapped choice to the personal center
 * screen. initData builds one unchecked PersonAcqierementData per label and hands the list to
 * PersonSexAdapter. It also registers this activity as the adapter's click listener, so row taps
 * and the header back button both arrive in onClick. Picking a row starts PersonalCenterActivity
 * with the label in a Bundle under "sex" and finishes this screen.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonSexAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.bean.PersonAcqierementData;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;

import java.util.LinkedList;
import java.util.List;

public class PersonSexActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;

	/**
	 * Holds the rows in label order, so a row's position doubles as the index that onClick uses to
	 * look up its text.
	 */
	private List<PersonAcqierementData> mList;
	private PersonSexAdapter mAdapter;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View view = inflater.inflate(R.layout.activity_person_acqierement,
				null);
		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View view) {
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayoutHeader);
		ImageView btnBack = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		btnBack.setOnClickListener(this);
		TextView title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的性别");

		mListView = (ListView) view.findViewById(R.id.listView);
	}

	private void initData() {
		mContext = getBaseContext();
		mList = new LinkedList<PersonAcqierementData>();
		// Order matters: index 0 is "男" and index 1 is "女", and these are the indices that row
		// tags refer back to.
		String[] str = { "男", "女" };
		for (int i = 0; i < str.length; i++) {
			PersonAcqierementData data = new PersonAcqierementData();
			data.setTextName(str[i]);
			data.setIsChecked(false);
			mList.add(data);
		}
		mAdapter = new PersonSexAdapter(mContext, mList);
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personAcqierementLinearLayout:
                // The row's tag must be an Integer that is a valid index into mList. Any other tag
                // type fails the cast, and a missing tag fails unboxing with a
                // NullPointerException.
                int position = (Integer) view.getTag();
                Intent personCenter3Intent = new Intent(this, PersonalCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sex", mList.get(position).getTextName());
                personCenter3Intent.putExtra("sex", bundle);
                startActivity(personCenter3Intent);
                finish();
                break;
            case R.id.homeAsUpIndicator:
            finish();
            break;
            default:
                break;
        }
    }

	
}
