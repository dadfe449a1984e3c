/*
 * Shows one user's profile (sex, art style, city, intro and awards) in a fragment and keeps it
 * filled from one of two sources. When flag is true, userData is read from PreferenceCacheHelper
 * and rendered again on each resume. When flag is false and the network is up, userData is reset
 * to a blank object and filled by a UserActionTask whose callback copies the returned fields into
 * it. Every path ends in initData, which turns the shared userData and the cached art label list
 * into text on the views.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.UIUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
	private TextView sex, style, city, synopsis, award;
	/**
	 * Art label list from the preference cache, used by initData to turn the numeric art label and
	 * style ids into names.
	 */
	private List<ArtLabelData> mList;
	/**
	 * Holds the payload of the last successful op-84 result; its fields are copied into userData.
	 */
	private UserData userDataExpand;
	/**
	 * Province text followed by city text, for example "Guangdong" + "Shenzhen" gives
	 * "GuangdongShenzhen".
	 */
	private String cityStr;

	/**
	 * Cleared once an op-84 result has been merged into userData.
	 */
	private boolean isFisrtRequest = true;

	/**
	 * The profile that initData renders; it is replaced wholesale by the cached or blank copy,
	 * while server callbacks only overwrite its fields.
	 */
	private UserData userData;
	private UserBaseInfo userBaseInfo;

	/**
	 * Chooses the starting userData; this must run before initData, which dereferences userData
	 * without a null check.
	 */
	private void initCenter() {
		if (flag) {
			userData = PreferenceCacheHelper.getUser(getActivity());
		} else {
			userData = new UserData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With the cached source, the cache is read again on every resume so edits made elsewhere
		// show when the user returns.
		if (flag) {
			userData = PreferenceCacheHelper.getUser(getActivity());
			initData();
		}
		// Has no effect when flag is true, because getDataFromServer only requests when flag is
		// false.
		getDataFromServer();
	};

	/**
	 * The sex, style and city rows share one layout with a "text" label view and a "myInfo" value
	 * view, so each row is searched separately to reach its own pair.
	 */
	private void initView(View rootView) {
		TextView name = ((TextView) rootView.findViewById(R.id.tv_add_message));
		// The add-message view is hidden here, so its onClick branch only runs if it is shown
		// again.
		name.setVisibility(View.GONE);
		LinearLayout ll_sex = (LinearLayout) rootView
				.findViewById(R.id.person_sex);
		LinearLayout ll_style = (LinearLayout) rootView
				.findViewById(R.id.person_style);
		LinearLayout ll_city = (LinearLayout) rootView
				.findViewById(R.id.person_city);
		TextView text_sex = (TextView) ll_sex.findViewById(R.id.text);
		TextView text_style = (TextView) ll_style.findViewById(R.id.text);
		TextView text_city = (TextView) ll_city.findViewById(R.id.text);
		text_sex.setText("性别");
		text_style.setText("风格");
		text_city.setText("城市");
		sex = (TextView) ll_sex.findViewById(R.id.myInfo);
		style = (TextView) ll_style.findViewById(R.id.myInfo);
		city = (TextView) ll_city.findViewById(R.id.myInfo);
		synopsis = (TextView) rootView.findViewById(R.id.person_synopsis);
		award = (TextView) rootView.findViewById(R.id.person_award);
	}

	/**
	 * Does nothing without network access; userData is reset before the request so that fields
	 * absent from the response stay empty.
	 */
	private void getDataFromServer() {
		if (NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
			if (!flag) {
				userData = new UserData();
				UserActionTask actionTask = new UserActionTask(dataResult, 91,
						Integer.valueOf(userId));
				actionTask.execute();
			}
		}
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// The label list is loaded before any rendering so initData can resolve style names.
		mList = PreferenceCacheHelper.loadArtLabelDataArray(getActivity());
		View rootView = inflater.inflate(R.layout.fragment_person_infomation,
				null);
		initView(rootView);
		initCenter();
		return rootView;
	}

	/**
	 * Empty intro, city, award and style values clear their views, but an empty sex leaves the
	 * previous text in place.
	 */
	@Override
	public void initData() {
		if (!TextUtils.isEmpty(userData.getIntro())) {
			synopsis.setText(userData.getIntro());
		}else {
			synopsis.setText("");
		}
		if (!TextUtils.isEmpty(userData.getSex())) {
			sex.setText(userData.getSex());
		}
		// City is shown only when a province exists: a city without a province yields "".
		if (!TextUtils.isEmpty(userData.getProv())) {
			cityStr = userData.getProv();
			if (!TextUtils.isEmpty(userData.getCity())) {
				cityStr = cityStr + userData.getCity();
			}
		}else {
			cityStr = "";
		}
		city.setText(cityStr);
		if (!TextUtils.isEmpty(userData.getAwards())) {
			award.setText(userData.getAwards());
		}else {
			award.setText("");
		}
		// Example: label id 3 named "Dance" with a style id 7 named "Jazz", artLabel 3 and
		// artStyle 7 give "Dance/Jazz"; no matching label leaves styleStr null and the view empty.
		String styleStr = null;
		if (mList != null && userData.getArtLabel() != null) {
			for (int i = 0; i < mList.size(); i++) {
				int id = mList.get(i).getId();
				if (userData.getArtLabel().intValue() == id) {
					styleStr = mList.get(i).getName();
					if (mList.get(i).getStyles() != null) {
						for (int j = 0; j < mList.get(i).getStyles().size(); j++) {
							int position = mList.get(i).getStyles().get(j)
									.getId();
							if (userData.getArtStyle() != null
									&& userData.getArtStyle().intValue() == position) {
								styleStr = styleStr
										+ "/"
										+ mList.get(i).getStyles().get(j)
												.getName();
							}
						}
					}
				}
			}
		}
		if (styleStr == null) {
			style.setText("");
		}else {
			style.setText(styleStr);
		}
	}

	/**
	 * Passes the current userData as a Serializable extra under "userData" to
	 * PersonalCenterActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_message:
			Intent penAlterIntent = new Intent(getActivity(),
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userData", userData);
			penAlterIntent.putExtras(bundle);
			startActivity(penAlterIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * A null result is ignored; for both ops an error code of 0 merges the payload, -1000 shows
	 * the server's description in a toast, and any other code is ignored.
	 */
	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			if (result == null)
				return;
			switch (op) {
			case 84:
				Pair<com.ixvodex.star.results.Base, UserData> ui = (Pair<com.ixvodex.star.results.Base, UserData>) result;

				Base userBase = ui.first;
				Integer errCode = userBase.getErrCode();
				// The Integer error code is unboxed by the switch, so a null code throws
				// NullPointerException.
				switch (errCode) {
				case 0:
					userDataExpand = ui.second;
					// A null payload leaves userData and the views unchanged.
					if (userDataExpand != null) {
						userData.setIntro(userDataExpand.getIntro());
						userData.setCity(userDataExpand.getCity());
						userData.setProv(userDataExpand.getProv());
						userData.setArtLabel(userDataExpand.getArtLabel());
						userData.setArtStyle(userDataExpand.getArtStyle());
						userData.setSex(userDataExpand.getSex());
						userData.setMusics(userDataExpand.getMusics());
						userData.setAwards(userDataExpand.getAwards());
						userData.setPrice(userDataExpand.getPrice());
						userData.setSchedules(userDataExpand.getSchedules());
						isFisrtRequest = false;
						initData();
					}
					break;
				case -1000:
					Toast.makeText(getActivity(), userBase.getDesc(),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case 91:
				Pair<com.ixvodex.star.results.Base, UserBaseInfo> uiPair = (Pair<com.ixvodex.star.results.Base, UserBaseInfo>) result;

				com.ixvodex.star.results.Base userBaseResult = uiPair.first;

				Integer errCode1 = userBaseResult.getErrCode();
				switch (errCode1) {
				case 0:
					userBaseInfo = uiPair.second;
					// Copies the same ten fields as the op-84 branch, then renders them.
					if (userBaseInfo != null) {
						userData.setSex(userBaseInfo.getSex());
						userData.setIntro(userBaseInfo.getIntro());
						userData.setCity(userBaseInfo.getCity());
						userData.setProv(userBaseInfo.getProv());
						userData.setArtLabel(userBaseInfo.getArtLabel());
						userData.setArtStyle(userBaseInfo.getArtStyle());
						userData.setMusics(userBaseInfo.getMusics());
						userData.setAwards(userBaseInfo.getAwards());
						userData.setPrice(userBaseInfo.getPrice());
						userData.setSchedules(userBaseInfo.getSchedules());
						initData();
					}
					break;
				case -1000:
					Toast.makeText(getActivity(), userBaseResult.getDesc(),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
		}
	};
}
