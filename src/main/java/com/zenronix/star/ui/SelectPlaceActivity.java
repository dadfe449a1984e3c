/*
 * Edits a performance location made of a province and city, picked from an AddressPicker filled by
 * ParserPlaces, plus a typed detail place. mAddress holds the working values, and originalAddress
 * is a field-by-field copy taken at start. When the back arrow is used, a confirmation is asked if
 * Address.equals finds the two different. The right-hand button returns mAddress under the key
 * "mAddress" with result code 10, but only when a detail place was entered.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.bean.Address;
import com.zenronix.star.customview.picker.AddressPicker;
import com.zenronix.star.util.ParserPlaces;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SelectPlaceActivity extends TitleBaseActivity implements View.OnClickListener{

	private EditText address_in_detail;
	private TextView mSeletCity;
	private LinearLayout select_city_layout;
	
	private View rootView;
	
	private Context mContext;
	
	private Address mAddress;//选择保存用户选择的省市
	private Address originalAddress;//记录信息
	
	@Override
	@SuppressLint("InflateParams")
	protected View initView() {
		
		setHeaderTitle("编辑演出地点");
		
		mContext = this;
		
		// The address to edit arrives as a serializable extra; without one, editing starts from an
		// empty Address.
		mAddress = (Address) getIntent().getSerializableExtra("mAddress");
		if(mAddress == null){
			mAddress = new Address();
		}
		// A separate copy, so later setter calls on mAddress leave the starting values intact for
		// the back-arrow comparison.
		originalAddress = new Address();
		originalAddress.setmCity(mAddress.getmCity());
		originalAddress.setmProvince(mAddress.getmProvince());
		originalAddress.setmPlace(mAddress.getmPlace());
		
		rootView = LayoutInflater.from(mContext).inflate(R.layout.select_place, null);
		select_city_layout = (LinearLayout) rootView.findViewById(R.id.select_city_layout);
		mSeletCity = (TextView) rootView.findViewById(R.id.mCity);
		address_in_detail = (EditText) rootView.findViewById(R.id.address_in_detail);
		
		select_city_layout.setOnClickListener(this);
		
		if(!StrUtil.isEmpty(mAddress.getmPlace())){
			address_in_detail.setText(mAddress.getmPlace());
		}
		
		setRightText(getResources().getString(R.string.select_complete));
		setRightTextListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 判断是否设置了详细地址
				if (!StrUtil.isEmpty(address_in_detail.getText().toString().trim())) {
					Intent getIntent = getIntent();
					mAddress.setmPlace(address_in_detail.getText().toString().trim());
					getIntent.putExtra("mAddress", mAddress);
					setResult(10,getIntent);
				}
				finish();
			}
		});
		
		// The city from the intent wins; otherwise a successful location fix fills in province and
		// city and is also copied into originalAddress, so this prefill alone does not trigger the
		// discard prompt.
		if(!StrUtil.isEmpty(mAddress.getmCity())){
			mSeletCity.setText(mAddress.getmProvince()+mAddress.getmCity());
		}else if(PreferenceCacheHelper.IsLocSuccess()){
			mSeletCity.setText(PreferenceCacheHelper.getLocProvince()+PreferenceCacheHelper.getLocCity());
			mAddress.setmCity(PreferenceCacheHelper.getLocCity());
			mAddress.setmProvince(PreferenceCacheHelper.getLocProvince());
			originalAddress.setmCity(mAddress.getmCity());
			originalAddress.setmProvince(mAddress.getmProvince());
		}
		
		getTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断是否设置了详细地址
				if (!StrUtil.isEmpty(address_in_detail.getText().toString().trim())) {
					mAddress.setmPlace(address_in_detail.getText().toString().trim());
				}

				if (!originalAddress.equals(mAddress)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SelectPlaceActivity.this);
					builder.setMessage(R.string.give_up_choice_place_msg);
					builder.setTitle(getResources().getString(R.string.give_up_choice_title));
					builder.setPositiveButton(getString(R.string.okBtn), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							// Confirming leaves without setting a result, so the edit is
							// discarded.
							onBackPressed();// 放弃编辑
							finish();// 销毁页面
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					
				} else {
					onBackPressed();// 放弃编辑
					finish();// 销毁页面
				}
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {

		// Only select_city_layout uses this listener; provinces are parsed again on every tap, and
		// a parse error is printed with no picker shown.
		ParserPlaces parserCity = new ParserPlaces(SelectPlaceActivity.this);
		ArrayList<AddressPicker.Province> provinceList;

		try {
			provinceList = parserCity.parserProvince();

			AddressPicker picker = new AddressPicker(SelectPlaceActivity.this, provinceList);
			// Counties are hidden, so the county argument of the pick callback is ignored.
			picker.setHideCounty(true);
			picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

				@Override
				public void onAddressPicked(String province, String city, String county) {
					mAddress.setmCity(city);
					mAddress.setmProvince(province);
					mSeletCity.setText(province + " " + city);
				}
			});
			picker.show();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
