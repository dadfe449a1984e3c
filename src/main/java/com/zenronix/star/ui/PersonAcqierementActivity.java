/*
 * Lists the cached talent labels and routes a tap on one to the next step. A label with styles
 * opens PersonAcqierementMusicActivity so a style can be picked. A label without styles goes
 * straight to the certificate step, or to the personal center with style -1, and this screen
 * closes. The "isFormCertificate" intent flag decides between those two destinations and is passed
 * on to the style screen.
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
import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonHomeAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

public class PersonAcqierementActivity extends BaseActivity  implements OnClickListener
{
	/*
	 * 页面元素
	 */
	private ListView mListView;
	
	/*
	 * 数据
	 */
	private List<ArtLabelData> mList;
	private Context mContext;
	
	private PersonHomeAdapter mAdapter;
	
	/**
	 * The key "isFormCertificate" must be spelled exactly the same by the screens that send and
	 * read it.
	 */
	private boolean isFromCertificate = false;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_person_acqierement, null);
		mContext = this;
		isFromCertificate = getIntent().getBooleanExtra("isFormCertificate", false);
		// The cached list is loaded before initData so the adapter is built over it. Row positions
		// index into this list.
		mList = PreferenceCacheHelper.loadArtLabelDataArray(mContext);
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
		mainTitle.setText("我的才艺");
		
		mListView = (ListView) view.findViewById(R.id.listView);
	}

	private void initData()
	{
		mAdapter = new PersonHomeAdapter(mContext, mList);
		// Row clicks are handled in onClick under personAcqierementLinearLayout, which reads the
		// row's position from the view tag.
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
			// Example: tapping row 2 whose label has styles opens the style list with mArtLablePos
			// 2. This screen is not finished in that branch, so Back returns here.
			if(mList.get(position).getStyles()!= null)
			{
				Intent personCenter3Intent = new Intent(this, PersonAcqierementMusicActivity.class);
				personCenter3Intent.putExtra("isFormCertificate", isFromCertificate);
				personCenter3Intent.putExtra("mArtLablePos", position);
				startActivity(personCenter3Intent);
			}
			else
			{
				if(isFromCertificate)
				{
					Intent intent = new Intent(this, ArtistUpCertificateTwoActivity.class);
					intent.putExtra("ArtLablePos", position);
					startActivity(intent);
					finish();
				}
				else
				{
					Intent personCenter3Intent = new Intent(this, PersonalCenterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mArtLableId", position);
					// -1 marks that no style was chosen for this label.
					bundle.putInt("mArtStyleId", -1);
					personCenter3Intent.putExtra("style",bundle);
					startActivity(personCenter3Intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
}
