/*
 * Shows the cached list of talent labels and routes a tapped row by its data. Labels that carry
 * styles open the style list. Other labels either store the choice in the shared ServiceModule
 * singleton for basic settings, or open the certificate step with the label's index. The list is
 * loaded before views are built, and initView must run before initData because initData attaches
 * the adapter to mListView. Every branch of a row tap finishes this screen.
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

import com.ixvodex.star.results.ArtLabelData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonHomeAdapter;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

public class EditPersonAcqierementActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView mListView;
	private PersonHomeAdapter mAdapter;
	private List<ArtLabelData> mList;
	private Context mContext;
	private boolean isFromCertificate;// 想要进入list，有两个来源，一：想认证，二：想进行基本设置

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.activity_person_acqierement, null);
		// 放此处是因为要获取SharedPreferences
		mContext = this;
		// 获取启动该界面的数据
		isFromCertificate = getIntent().getBooleanExtra("isFormCertificate",
				false);
		// The list must exist before initData, which hands it to the adapter; the row index used
		// in onClick refers to this same list.
		mList = PreferenceCacheHelper.loadArtLabelDataArray(mContext);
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
		mainTitle.setText("我的才艺");
		mListView = (ListView) rootView.findViewById(R.id.listView);
	}

	private void initData() {
		// 关联listView和adapter
		mAdapter = new PersonHomeAdapter(mContext, mList);
		// 必须要有此句，定义listItem的点击事件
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
			// The row index comes from the tapped view's tag, which is set outside this class; the
			// unboxing cast needs an Integer there.
			int position = (Integer) v.getTag();
			// 这里有一个判断逻辑，list的item分为2种，一种是可进入的item下面为音乐风格，一种是不可进入的下面只有才艺选项
			// 如果该item下有音乐风格包
			if (mList.get(position).getStyles() != null) {
				Intent pa = new Intent(this,
						EditPersonAcqierementMusicActivity.class);
				// The extra key is spelled isFormCertificate on both the sending and receiving
				// side, so keep both spellings identical.
				pa.putExtra("isFormCertificate", isFromCertificate);
				pa.putExtra("mArtLablePos", position);
				pa.putExtra("Label", mList.get(position).getName());
				// The label's name and id are stored before the style screen opens, so the label
				// choice stays in ServiceModule even if the user backs out of picking a style.
				ServiceModule.getInstance().type = mList.get(position).getName();
				ServiceModule.getInstance().typeId = mList.get(position)
						.getId();
				startActivity(pa);
				finish();
			} else if (!isFromCertificate) { // 如果是点注册
				// 将选中的才艺名存起来
				ServiceModule.getInstance().type = mList.get(position)
						.getName();
				ServiceModule.getInstance().typeId = mList.get(position)
						.getId();
				finish();
			} else { // 否则是要认证
				// The certificate step gets only the label index under ArtLablePos, with no style
				// index, because this label has no styles.
				Intent intent = new Intent(this, ArtistUpCertificateTwoActivity.class);
				intent.putExtra("ArtLablePos", position);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
