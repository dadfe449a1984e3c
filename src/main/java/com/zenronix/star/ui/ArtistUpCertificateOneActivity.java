/*
 * First step of the artist certification form. It collects photo, nickname, real name, birthday,
 * sex, city and phone into a VerifyArtistParam and hands it to ArtistUpCertificateTwoActivity.
 * createContentView prefills fields and the param from stored user data, falling back to a stored
 * location when the user has neither province nor city. Photo, date and city choices go through
 * dialogs and listener classes that receive this activity, and onActivityResult routes picker and
 * camera results by request code. onNextClick validates the fields in a fixed order and starts the
 * next step only when every check passes.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.date.library.helper.DateHelper;
import com.zenronix.star.dialog.CityPickerDialog;
import com.zenronix.star.dialog.CityPickerDialog.CityItem;
import com.zenronix.star.dialog.DatePickerDialog;
import com.zenronix.star.util.CityXmlParser;
import com.zenronix.star.util.DateUtils2;
import com.zenronix.star.util.DialogUtils;
import com.zenronix.star.util.ImagePickerUtils;
import com.zenronix.star.util.UserUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("InflateParams")
public class ArtistUpCertificateOneActivity extends BaseActivity implements View.OnClickListener {
	ArtistUpCertificateOneActivity activity;
	// 头像预览
	ImageView picPreview;

	private UserData userData;

	// 头像(其它内容可以有,但是头像是必须的，如果没有，需要给出提示或强制选择)
	private ImageView addPicButton;
	// 用户昵称(其它内容可以有，但是用户昵称是必须的,如果用户没有设置,必须设置才能提交)
	private EditText nicknameEdit;
	// 真实姓名
	private EditText realNameEdit;
	// 出生日期(其它内容可以有,但是出会日期是必须的)
	TextView birthdayText;
	// 女
	private ImageView femaleIcon;
	// 男
	private ImageView maleIcon;
	// 城市
	TextView cityText;
	// 联系电话(手机号)
	private EditText phoneEdit;

	// 头像路径
	String picturePath;

	/**
	 * Starts false. While it is false, onNextClick refuses to continue and onActivityResult hides
	 * the preview.
	 */
	boolean hasPicture = false;

	/**
	 * Created fresh in createContentView. It carries values between the prefill, the dialogs and
	 * onNextClick, and is then passed on as an intent extra.
	 */
	VerifyArtistParam verifyParam;

	@Override
	protected final View createContentView() {
		setTitleText(getString(R.string.i_am_artist));

		activity = this;

		verifyParam = new VerifyArtistParam();

		View root = LayoutInflater.from(this).inflate(R.layout.activity_artist_up_certificate_one, null);

		userData = UserUtils.getUserData(activity);

		RelativeLayout addPicContent = (RelativeLayout) root.findViewById(R.id.rl_add_pic_content);
		// Hands the picture container and the root to a listener that runs on global layout
		// passes, after the views have been measured.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, addPicContent, root));

		addPicButton = (ImageView) root.findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);
		picPreview = (ImageView) root.findViewById(R.id.iv_pic_show);
		// The preview stays hidden until a picture exists; both the add button and the preview
		// open the picker.
		picPreview.setVisibility(View.GONE);
		picPreview.setOnClickListener(this);
		nicknameEdit = (EditText) root.findViewById(R.id.et_nickname);
		realNameEdit = (EditText) root.findViewById(R.id.et_real_name);
		birthdayText = (TextView) root.findViewById(R.id.tv_birthday);
		birthdayText.setOnClickListener(this);
		root.findViewById(R.id.iv_choose_birthday).setOnClickListener(this);
		femaleIcon = (ImageView) root.findViewById(R.id.iv_nv);
		femaleIcon.setOnClickListener(this);
		maleIcon = (ImageView) root.findViewById(R.id.iv_nan);
		maleIcon.setOnClickListener(this);
		cityText = (TextView) root.findViewById(R.id.tv_city);
		cityText.setOnClickListener(this);
		root.findViewById(R.id.iv_choose_city).setOnClickListener(this);
		phoneEdit = (EditText) root.findViewById(R.id.et_phone);
		root.findViewById(R.id.tv_next).setOnClickListener(this);

		// 填充已有数据
		if (userData != null) {
			if (!TextUtils.isEmpty(userData.getName())) {
				nicknameEdit.setText(userData.getName());
			}
			// Both null and -1 mean no birthday; only a real value is put into the param and the
			// label.
			if (userData.getBirthday() != null && userData.getBirthday() != -1) {
				verifyParam.setBirthday(userData.getBirthday());
				String birthdayStr = DateUtils2.format(userData.getBirthday(), DateUtils2.DATE_FORMAT);
				birthdayText.setText(birthdayStr);
			}
			// Sex is stored as the strings "男" or "女". Any other value leaves both icons
			// unselected and the param's sex unset.
			if ("男".equals(userData.getSex())) {
				maleIcon.setSelected(true);
				femaleIcon.setSelected(false);
				verifyParam.setSex("男");
			} else if ("女".equals(userData.getSex())) {
				maleIcon.setSelected(false);
				femaleIcon.setSelected(true);
				verifyParam.setSex("女");
			}
			String prov;
			String city;
			// 如果有用户数据使用用户数据
			if (TextUtils.isEmpty(userData.getProv()) && TextUtils.isEmpty(userData.getCity())) {
				// 读取SharedPreferences中存储的定位信息
				prov = StarApp.getInstance().getSharedPreferences("FOREVER_INFO", Context.MODE_PRIVATE).getString("com.ixvodex.star.util.PreferenceCacheHelperLocProvinceName", null);
				// The province comes straight from the FOREVER_INFO preferences and the city from
				// UserUtils, so either may be null.
				city = UserUtils.getLocCity();
			} else {
				prov = userData.getProv();
				city = userData.getCity();
			}
			verifyParam.setProv(prov);
			verifyParam.setCity(city);

			// 如果地址不为空就显示
			if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(prov)) {
				cityText.setText(new StringBuilder(prov).append("/").append(city).toString());
			} else if (!TextUtils.isEmpty(prov)) {
				cityText.setText(prov);
			} else if (!TextUtils.isEmpty(city)) {
				cityText.setText(city);
			}

			if (!TextUtils.isEmpty(userData.getPhone())) {
				verifyParam.setPhone(userData.getPhone());
				phoneEdit.setText(userData.getPhone());
			}
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add_pic:
			case R.id.iv_pic_show:
				// A fresh temp path is chosen every time the picker opens. Result handling in
				// onActivityResult reads this field.
				picturePath = StarApp.getTempFilePath(this, "tempVHeadideo");
				DialogUtils.showSelectDialog(this, "请选择", new PhotoPickListener(this));
				break;
			case R.id.iv_choose_birthday:
			case R.id.tv_birthday:
				onChooseBirthday();
				break;
			// Tapping a sex icon only toggles selection; onNextClick later writes the param's sex
			// from the icon state.
			case R.id.iv_nv:
				femaleIcon.setSelected(true);
				maleIcon.setSelected(false);
				break;
			case R.id.iv_nan:
				femaleIcon.setSelected(false);
				maleIcon.setSelected(true);
				break;
			case R.id.iv_choose_city:
			case R.id.tv_city:
				onChooseCity();
				break;
			case R.id.tv_next:
				onNextClick();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On a failed or cancelled result the path is cleared. The failure toast shows for every
		// request code except 107.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode != 107) {
				Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
				picturePath = null;
			}
			picturePath = null;
		} else {
			// Request codes 105, 106 and 107 each pass picturePath to a different ImagePickerUtils
			// call. On KitKat or later, or either Ice Cream Sandwich level, 105 returns at once
			// and skips the preview check below.
			switch (requestCode) {
				case 105:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						ImagePickerUtils.handlePickedImage(this, picturePath, data);
						return;
					}
					break;
				case 106:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						// Code 106 chooses between the two capture calls using the same SDK test
						// as 105.
						ImagePickerUtils.takePhoto(this, picturePath);
					} else {
						ImagePickerUtils.takePhotoLegacy(this, picturePath);
					}
					break;
				case 107:
					ImagePickerUtils.handleImageResult(this, picturePath, new PhotoResultListener(this));
					break;
				default:
					break;
			}
			// After any handled result, the preview stays hidden unless a picture is already held.
			if (!hasPicture) {
				picPreview.setVisibility(View.GONE);
			}
		}
	}

	final void onChooseBirthday() {
		// DateHelper supplies today's date. The dialog opens on today, uses the current year as
		// its start year, and the pick listener gets the same helper.
		DateHelper dateHelper = new DateHelper();

		DatePickerDialog picker = new DatePickerDialog(this);
		picker.setStartYear(dateHelper.getYear());
		picker.setDate(dateHelper.getYear(), dateHelper.getMonth(), dateHelper.getDay());
		picker.setOnDatePickedListener(new DatePickedListener(this, dateHelper));
		picker.show();
	}

	final void onChooseCity() {
		// The city list is parsed from XML on every open. On a parse or read error the stack trace
		// is printed and no dialog appears.
		CityXmlParser parser = new CityXmlParser(ArtistUpCertificateOneActivity.this);
		ArrayList<CityItem> items;
		try {
			items = parser.parse();
			CityPickerDialog picker = new CityPickerDialog(ArtistUpCertificateOneActivity.this, items);
			picker.init();
			picker.setOnCityPickedListener(new CityPickedListener(this));
			picker.show();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void onNextClick() {
		// Checks run in order: picture, nickname, real name, birthday, sex, city, phone. The first
		// one that fails shows its toast and stops. Text fields are trimmed, so input of only
		// spaces fails.
		boolean dataReady = false;
		if (!hasPicture) {
			showToast("请选择照片！");
		} else {
			String nickname = nicknameEdit.getEditableText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				showToast("请填写用户昵称！");
			} else {
				verifyParam.setName(nickname);
				String realName = realNameEdit.getEditableText().toString().trim();
				if (TextUtils.isEmpty(realName)) {
					showToast("请填写真实姓名！");
				} else {
					verifyParam.setRealName(realName);
					// A birthday of 0 counts as unset, just like null.
					if (verifyParam.getBirthday() == null || verifyParam.getBirthday() == 0) {
						showToast("请选择出生日期！");
					} else {
						// Sex is taken from the icon selection at this point, overriding any
						// prefilled value.
						if (maleIcon.isSelected()) {
							verifyParam.setSex("男");
						} else if (femaleIcon.isSelected()) {
							verifyParam.setSex("女");
						} else {
							showToast("请选择性别！");
							return;
						}
						// The city check passes if either the province or the city is non-empty.
						if (TextUtils.isEmpty(verifyParam.getCity()) && TextUtils.isEmpty(verifyParam.getProv())) {
							showToast("请选择城市");
							return;
						}
						String phone = phoneEdit.getEditableText().toString().trim();
						if (TextUtils.isEmpty(phone)) {
							showToast("请输入电话！");
						} else {
							verifyParam.setPhone(phone);
							dataReady = true;
						}
					}
				}
			}
		}
		// The param goes to step two as a serializable extra under "artistInfo", the key step two
		// reads.
		if (dataReady) {
			Intent intent = new Intent(activity, ArtistUpCertificateTwoActivity.class);
			intent.putExtra("artistInfo", verifyParam);
			startActivity(intent);
		}
	}
}
