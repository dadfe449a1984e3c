/*
 * Shows the styles of one talent label and sends the chosen label and style positions onward. The
 * label position arrives as "mArtLablePos"; the label list is reloaded from the preference cache,
 * and that entry's styles fill the list. A tap opens either the certificate step or the personal
 * center with a "style" bundle, and this screen then closes.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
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

import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.ArtStyleData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonHomeItemAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class PersonAcqierementMusicActivity extends BaseActivity implements OnClickListener
{
	/*
	 * 页面元素
	 */
	private ListView mListView;
	
	/*
	 * 数据
	 */
	private List<ArtStyleData> mList;
	private Context mContext;
	private PersonHomeItemAdapter mAdapter;
	private boolean isFromCertificate;
	private Integer mPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_person_acqierement, null);
		isFromCertificate = getIntent().getBooleanExtra("isFormCertificate", false);
		// Defaults to 1 when the extra is missing. The value must be a valid index into the cached
		// label list, or get() throws.
		mPosition = getIntent().getIntExtra("mArtLablePos", 1);
		List<ArtLabelData> tempList = PreferenceCacheHelper.loadArtLabelDataArray(this);
		// Reloading the cache here relies on it still holding the list the previous screen
		// indexed, so the position points at the same label.
		mList = tempList.get(mPosition).getStyles();
		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View view)
	{
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutHeader);
		ImageView btnBack = (ImageView) relativeLayout.findViewById(R.id.homeAsUpIndicator);
		btnBack.setOnClickListener(PersonAcqierementMusicActivity.this);
		TextView mainTitle = (TextView) relativeLayout.findViewById(R.id.main_title);
		mainTitle.setVisibility(TextView.VISIBLE);
		mainTitle.setText("我的风格");
		
		mListView = (ListView) view.findViewById(R.id.listView);
	}

	private void initData()
	{
		mContext = getBaseContext();
		mAdapter = new PersonHomeItemAdapter(mContext, mList);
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
			// position indexes mList, which holds the styles of the label at mPosition, not the
			// label list.
			int position = (Integer) v.getTag();
			if(isFromCertificate)
			{
				Intent intent = new Intent(this, ArtistUpCertificateTwoActivity.class);
				// The certificate step gets both indices under ArtLablePos and ArtStylePos. The
				// personal center below uses mArtLableId and mArtStyleId inside a bundle instead.
				intent.putExtra("ArtLablePos", mPosition);
				intent.putExtra("ArtStylePos", position);
				startActivity(intent);
				finish();
			}
			else 
			{
				Intent personCenter3Intent = new Intent(this, PersonalCenterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mArtLableId", mPosition);
				bundle.putInt("mArtStyleId", position);
				personCenter3Intent.putExtra("style",bundle);
				startActivity(personCenter3Intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
}
