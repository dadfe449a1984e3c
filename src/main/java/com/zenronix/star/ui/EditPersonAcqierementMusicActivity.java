/*
 * Lists the styles of one talent label, chosen by the label index passed under mArtLablePos. It
 * reloads the label array from PreferenceCacheHelper and takes that entry's styles. A tap either
 * forwards the label and style indexes to the certificate step, or stores the style name and id in
 * ServiceModule. Both paths finish. The layout is the same as the label list; only the title and
 * the adapter differ.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtStyleData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonHomeItemAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class EditPersonAcqierementMusicActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView mListView;
	private PersonHomeItemAdapter mAdapter;
	private List<ArtStyleData> mList;
	private Context mContext;
	private boolean isFromCertificate;
	private Integer mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.activity_person_acqierement, null);
		isFromCertificate = getIntent().getBooleanExtra("isFormCertificate",
				false);
		// Defaults to 1 when the extra is absent, so a start without it shows the styles of the
		// second cached label.
		mPosition = getIntent().getIntExtra("mArtLablePos", 1);
		// The index refers to the array the label screen loaded, so the cache must not change
		// between the two screens.
		mList = PreferenceCacheHelper.loadArtLabelDataArray(this).get(mPosition).getStyles();
		setContentView(rootView);
		initView(rootView);
		initData();
	}

	private void initView(View rootView) {
		RelativeLayout relativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutHeader);
		ImageView btnBack = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		btnBack.setOnClickListener(this);
		TextView mainTitle = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		mainTitle.setVisibility(View.VISIBLE);
		mainTitle.setText("我的风格");
		mListView = (ListView) rootView.findViewById(R.id.listView);
	}

	private void initData() {
		// mContext is set here rather than in onCreate, so it stays null until initData runs.
		mContext = getBaseContext();

		mAdapter = new PersonHomeItemAdapter(mContext, mList);
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;

		case R.id.personAcqierementLinearLayout:
			int position = (Integer) v.getTag();
			if (isFromCertificate) {
				Intent intent = new Intent(this, ArtistUpCertificateTwoActivity.class);
				// ArtLablePos and ArtStylePos together locate the chosen style inside the cached
				// label array.
				intent.putExtra("ArtLablePos", mPosition);
				intent.putExtra("ArtStylePos", position);
				startActivity(intent);
				finish();
			}else{
				// 保存style的名称和id
				ServiceModule.getInstance().style = mList.get(position).getName();
				ServiceModule.getInstance().styleId = mList.get(position).getId();
				finish();
			}
			break;
		}
	}

}
