/*
 * Lets the signed-in user edit their own profile, pre-filled from the UserData passed in the
 * "userData" extra. The sex radio group is shown only when no sex is stored; otherwise the sex is
 * shown as fixed text. Tapping age opens a date picker over a dimmed window. Listener classes
 * built with this activity update the package-visible fields such as gender, birthday and
 * photoPath. saveProfile checks the network and validates the fields, then either prepares an
 * avatar upload or sends a UserParam update and stores the name and sex locally. The title-bar
 * back button and the system back key both go through confirmExit, which asks before leaving when
 * the name or age has changed.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.net.FriendsListTask;
import com.zenronix.star.net.ProfileUpdateListener;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.util.ArtLabelLoader;
import com.zenronix.star.util.ChoiceDialogHelper;
import com.zenronix.star.util.NetworkUtil;
import com.zenronix.star.util.PhotoPickHelper;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.ToastUtil;
import com.zenronix.star.view.pickerview.DatePickerPopup;

import java.util.Date;

public class PersonalCenterActivity2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Defaults to "男"; replaced by the stored sex when one exists, and otherwise changed only by
	 * the radio listener.
	 */
	String gender = "男";
	private TextView genderText;
	/**
	 * Never assigned in this class; whatever it holds is sent as-is in the UserParam.
	 */
	String birthday;

	private LinearLayout backButton;
	private TextView titleText;
	private TextView rightTitleText;
	private ImageButton avatarButton;
	private EditText nameEdit;
	private TextView idText;
	TextView ageText;
	TextView constellationText;
	private RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private UserData userData;
	
	private DatePickerPopup datePicker;
	/**
	 * Set to a new temporary path each time the avatar is tapped and cleared on a failed or
	 * cancelled result; when it is non-null, saveProfile takes the upload branch.
	 */
	String photoPath = null;
	boolean dataChanged = false;
	/**
	 * Trimmed snapshots of the on-screen fields, refreshed by readInputs before each save or exit
	 * check.
	 */
	private String nameInput, idInput, ageInput, constellationInput;
	private ProfileUpdateListener requestCallback = new PersonalCenterRequestCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		
		Intent intent = this.getIntent();
		userData = (UserData) intent.getSerializableExtra("userData");
		backButton = (LinearLayout)findViewById(R.id.btnBack);
		titleText = (TextView)findViewById(R.id.main_title);
		rightTitleText = (TextView)findViewById(R.id.main_right_title);
		avatarButton = (ImageButton)findViewById(R.id.personal_center_ib_myimg);
		nameEdit = (EditText)findViewById(R.id.personal_center_et_name);
		idText = (TextView)findViewById(R.id.personal_center_tv_id);
		sexGroup = (RadioGroup)findViewById(R.id.rg_sex);
		maleRadio = (RadioButton)findViewById(R.id.rb_male);
		femaleRadio = (RadioButton)findViewById(R.id.rb_woman);
		genderText = (TextView)findViewById(R.id.personal_center_tv_gender);
		ageText = (TextView)findViewById(R.id.personal_center_tv_age);
		constellationText = (TextView)findViewById(R.id.personal_center_tv_constellation);
		inflater.inflate(R.layout.choose_three, null);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.personal_info));
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(getResources().getString(R.string.personal_news_save));
		// The editable radio group replaces the fixed sex text only when the passed-in user has no
		// stored sex.
		if(userData!=null&&StringUtils.isEmpty(userData.getSex())){
			sexGroup.setVisibility(View.VISIBLE);
			genderText.setVisibility(View.GONE);
			sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
		}
		datePicker = new DatePickerPopup(this, DatePickerPopup.Mode.YEAR_MONTH_DAY);
		datePicker.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		datePicker.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		datePicker.setOnDateSelectedListener(new DateSelectListener(this));
		backButton.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		ageText.setOnClickListener(this);
		datePicker.setOnDismissListener(new PickerDismissListener(this));
		if(userData!=null){
			nameEdit.setText(userData.getName());
			idText.setText(String.valueOf(userData.getId()));
			// With no stored sex, neither string matches, so the male button ends up checked, in
			// line with the "男" default of gender.
			if(StringUtils.isEmpty(userData.getSex())){
				if("男".equals(userData.getSex())){
					maleRadio.setChecked(true);
				} else if("女".equals(userData.getSex())){
					femaleRadio.setChecked(true);
				} else {
					maleRadio.setChecked(true);
				}
			} else {
				// A stored sex is shown as text and copied into gender, so a save sends it back
				// unchanged.
				genderText.setText(userData.getSex());
				gender = userData.getSex();
			}
			// A null age leaves the field empty, and saving then stops at the age check.
			if (userData.getAge() != null) {
				ageText.setText(String.valueOf(userData.getAge()));
			} else {
				ageText.setText("");
			}
			if (userData.getAstrology() != null) {
				constellationText.setText(userData.getAstrology());
			} else {
				constellationText.setText("");
			}
		}
	}

	Base baseResult;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			confirmExit();
			break;
		case R.id.main_right_title:
			saveProfile();
			break;
		case R.id.personal_center_ib_myimg:
			// The temporary path is created before the choice dialog opens, so any later crop step
			// has a destination file.
			photoPath = StarApp.createTempImagePath(this, "tempVHeadideo");
			ChoiceDialogHelper.show(this, "请选择", R.drawable.indicator_autocrop, new AvatarPickListener(this));
			break;
		case R.id.personal_center_tv_age:
			// Opens only if not already shown, and dims the window to half opacity behind the
			// popup.
			if (!datePicker.isShowing()) {
				setWindowAlpha(0.5f);
				datePicker.showAt(ageText, new Date());
			}
			break;
		}
	}

	final void saveProfile() {
		// Without a network, only a toast is shown, and neither validation nor a request happens.
		if(!NetworkUtil.isNetworkAvailable(StarApp.getInstance().getBaseContext())){
			String mError = StarApp.getInstance().getBaseContext().getResources().getString(R.string.the_current_network);
			ToastUtil.showToast(StarApp.getInstance(), mError);
			return;
		}
		
		readInputs();
		boolean saving = false;
		// Checks run in a fixed order, and only the first empty field gets a tip.
		if(StringUtils.isEmpty(nameInput)){
			showTip("您还未输入姓名!");
		} else if(StringUtils.isEmpty(idInput)){
			showTip("您输入的id为空!");
		} else if(StringUtils.isEmpty(gender)){
			showTip("您未选中性别!");
		} else if(StringUtils.isEmpty(ageInput)){
			showTip("您还未输入年龄!");
		} else if(StringUtils.isEmpty(constellationInput)){
			showTip("您还未输入星座!");
		} else {
			saving = true;
		}

		if(saving) {
			if(photoPath!=null){
				UploadParam param = new UploadParam();
				// Keeps the text after the last slash, so "/a/b/x.jpg" gives "x.jpg"; a path with
				// no slash gives -1 + 1 = 0, which keeps the whole string.
				String temp = photoPath.substring(photoPath.lastIndexOf("/")+1, photoPath.length());
				param.setFileName(temp);
				param.setType(4);
				param.setFilePath(photoPath);
				param.setSource(2);
				param.setQuality(4);
			} else {
				// Without a new avatar, the update is sent with an empty photo, and the name and
				// sex are saved locally straight away, without waiting for the server's reply.
				UserParam userParam = new UserParam();
				userParam.setId(userData.getId());
				userParam.setPhoto("");
				userParam.setName(nameInput);
				userParam.setSex(gender);
				userParam.setBirthday(birthday);
				userParam.setPhone(userData.getPhone());
				FriendsListTask friendsListTask = new FriendsListTask(requestCallback, 4, userParam);
				friendsListTask.execute();
				
				UserData userData = new UserData();
				userData.setName(nameInput);
				userData.setSex(gender);
				ArtLabelLoader.saveUser(PersonalCenterActivity2.this, userData);
			}
			// Shown in both branches once validation passes.
			showLoading("正在修改个人信息...");
		}
	}
	private void readInputs(){
		nameInput = nameEdit.getText().toString().trim();
		idInput = idText.getText().toString().trim();
		ageInput = ageText.getText().toString().trim();
		constellationInput = constellationText.getText().toString().trim();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		// Sets the header's background colour again on every resume.
		View relativeLayout = findViewById(R.id.relativeLayoutHeader);
		relativeLayout.setBackgroundColor(getResources().getColor(R.color.color_ff6600));
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        confirmExit();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 107:
				PhotoPickHelper.cropPhoto(this, photoPath, new PhotoCropListener(this));
				break;
			case 106:
				// API 19 and above, or exactly 14 or 15, use the KitKat crop path; 16, 17 and 18
				// and anything below 14 use the legacy one.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT||Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1||Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					PhotoPickHelper.cropPhotoKitKat(this, photoPath);
				} else {
					PhotoPickHelper.cropPhotoLegacy(this, photoPath);
				}
				break;
			case 105:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT||Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1||Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					PhotoPickHelper.cropGalleryPhoto(this, photoPath, data);
				} else {
					PhotoPickHelper.cropPhoto(this, photoPath, new PhotoCropListener(this));
				}
				break;
			}
		} else {
			// Any non-OK result shows a failure toast, except for request 107, and photoPath is
			// cleared either way, so the next save sends no upload.
			if (requestCode != 107) {
				Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
			}
			photoPath = null;
		}
	}
	
	/**
	 * 1.0 is fully opaque; the date picker uses 0.5 to dim the screen behind it.
	 */
	public final void setWindowAlpha(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = alpha;
		window.setAttributes(params);
	}
	
	
	private void confirmExit() {
		readInputs();
		// Leaves without asking when there is no user data, no stored age or name, or the name and
		// age both match; for example, a stored age of 20 equals the text "20". Changes to other
		// fields alone do not trigger the prompt.
		if (userData == null || userData.getAge() == null || userData.getName() == null
				|| (userData.getName().equals(nameInput)
						&& userData.getAge().toString().equals(ageInput))) {
			finish();
			return;
		}
		
		 showConfirmDialog("修改数据", "你的个人资料已修改，退出前要保存吗?",
			 "保存", "不保存",
			 new ConfirmSaveListener(PersonalCenterActivity2.this),
			 new DiscardChangesListener(this));
	}
}
