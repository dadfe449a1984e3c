/*
 * Collects an applicant's name, phone, ID card and optional head picture to sign up for the topic
 * whose id arrives in the "type" extra. On submit, the name and phone are validated. If a picture
 * was picked, it is uploaded first through AppSettings with an UploadCallback2. Otherwise
 * submitApplication runs at once with an empty picture string. submitApplication packs the stored
 * inputs into a SignUpParam and starts a SignUpTask. Tapping the head image sets photoPath and
 * opens a pick dialog, and onActivityResult routes the returned image through PhotoUtils by
 * request code.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.SignUpParam;
import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.task.SignUpTask;
import com.zenronix.star.upload.ShareItem;
import com.zenronix.star.util.AppSettings;
import com.zenronix.star.util.DialogUtils;
import com.zenronix.star.util.PhotoUtils;
import com.zenronix.star.util.StringUtils;

import java.util.regex.Pattern;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout titleBar;
	private TextView rightText, titleText, exampleLink;
	private Button submitButton;
	private EditText nameInput, phoneInput, idCardInput;
	ImageView headImage;
	/**
	 * Submit takes the upload branch only when this flag is true and photoPath is non-null.
	 */
	boolean headPicked = false;
	/**
	 * Temp file path assigned on each head-image tap and handed to PhotoUtils and the upload as
	 * the image location.
	 */
	String photoPath = null;
	Base baseResult;
	private int topicId;
	private String applicantName = null, applicantPhone = null,
			applicantIdCard = null;

	// Clears the placeholder background of the head image
	static void clearHeadBackground(ApplyActivity activity) {
		if (activity.headImage != null) {
			activity.headImage.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Static helper taking the activity explicitly; setting the flag makes the next valid submit
	 * upload photoPath.
	 */
	static void markHeadPicked(ApplyActivity activity) {
		activity.headPicked = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);
		Intent i = getIntent();
		// Defaults to 0 when the extra is absent; it is later sent as the SignUpParam topic.
		topicId = i.getIntExtra("type", 0);

		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.right_text);
		nameInput = (EditText) findViewById(R.id.name_input);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		idCardInput = (EditText) findViewById(R.id.id_card_input);

		exampleLink = (TextView) findViewById(R.id.id_shoot_example);
		headImage = (ImageView) findViewById(R.id.checkin_head);
		if (headImage != null) {
			// Placeholder background shown until clearHeadBackground paints it white.
			headImage.setBackgroundResource(R.drawable.upload_head_pic);
		}
		submitButton = (Button) findViewById(R.id.btn_checkin_submit);

		titleBar.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.checkin));
		rightText.setVisibility(View.GONE);

		titleBar.setOnClickListener(this);
		exampleLink.setOnClickListener(this);
		headImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The callback field below is already set here, because field initializers run during
		// construction, before onCreate.
		new ApiTask(callback, 25, null)
				.startTask(new Void[] {});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_shoot_example:
			this.startActivity(new Intent(this,
					IdentityShootExampleActivity.class));
			break;
		case R.id.title_bar:
			finish();
			break;
		case R.id.btn_checkin_submit:
			// 提交报名
			boolean result = false;
			// Inputs are trimmed, so a whitespace-only name counts as empty and gets the
			// empty-name toast.
			applicantName = nameInput.getText().toString().trim();
			applicantPhone = phoneInput.getText().toString().trim();
			applicantIdCard = idCardInput.getText().toString().trim();
			if (!StringUtils.isEmpty(applicantName)) {
				// The name must measure between 1 and 29 by StringUtils.getLength.
				if (StringUtils.getLength(applicantName) > 0
						&& StringUtils.getLength(applicantName) < 30) {
					if (!StringUtils.isEmpty(applicantPhone)) {
						// matches() needs the whole string to fit: 11 digits, a leading 1, then 3,
						// 5, 7 or 8. For example, 13812345678 passes and 12812345678 fails.
						if (Pattern.compile("1[3578][0-9]{9}")
								.matcher(applicantPhone).matches()) {
							result = true;
						} else {
							showToast("请输入正确的手机号码");
						}
					} else {
						showToast("请输入手机号码");
					}
				} else {
					showToast("请输入正确姓名");
				}
			} else {
				showToast("真实姓名为空");
			}
			// The loading indicator and the request start only when every check above passed.
			if (result) {
				showLoading("正在提交报名");
				if (this.photoPath != null && headPicked) {
					ShareItem si = new ShareItem();
					// The file name is the text after the last slash, so /a/b/x.jpg gives x.jpg. A
					// path without a slash gives index -1 + 1 = 0, which keeps the whole path.
					si.setFileName(photoPath.substring(photoPath.lastIndexOf("/") + 1,
							photoPath.length()));
					si.setMediaType(4);
					si.setFilePath(photoPath);
					si.setStorageType(2);
					si.setBusinessType(4);
					AppSettings.getInstance().upload(si, new UploadCallback2(this), true);
				} else {
					// With no picked picture, the sign-up goes out with an empty card picture.
					submitApplication("");
				}
			}
			break;
		case R.id.checkin_head:
			// photoPath is set before the dialog opens; the submit button takes the upload branch
			// only once a picture has been picked.
			photoPath = StarApp.getTempFilePath(ApplyActivity.this, "tempVHeadideo");
			DialogUtils.showPickDialog(ApplyActivity.this, "请选择", R.drawable.checkin_head_pic,
					new PickPhotoListener(this));
			break;
		}
	}

	/**
	 * The same callback receives both the initial ApiTask and the SignUpTask, which are started
	 * with different numbers.
	 */
	private ApiCallback callback = new ApplyCallback(this);

	/**
	 * Reads the applicant fields set by the last submit click, so it relies on onClick having
	 * filled them first.
	 */
	final void submitApplication(String pic) {
		SignUpParam param = new SignUpParam();
		param.setName(applicantName);
		param.setPhone(applicantPhone);
		param.setIdCard(applicantIdCard);
		param.setCardPicture(pic);
		param.setTopic(topicId);
		new SignUpTask(callback, 27, param)
				.execute(new Void[] {});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals Activity.RESULT_OK.
		if (resultCode == -1) {
			switch (requestCode) {
			case 105:
				// SDK 19 and up, 14 and 15 hand the returned Intent to handlePickedImage; other
				// versions load the image through ImageResultCallback.
				if (Build.VERSION.SDK_INT >= 19
						|| Build.VERSION.SDK_INT == 15
						|| Build.VERSION.SDK_INT == 14)
					PhotoUtils.handlePickedImage(this, photoPath, data);
				else {
					PhotoUtils.loadImage(this, photoPath, new ImageResultCallback(this));
				}
				break;
			case 106:
				if (Build.VERSION.SDK_INT >= 19
						|| Build.VERSION.SDK_INT == 15
						|| Build.VERSION.SDK_INT == 14)
					PhotoUtils.handleCapturedImage(this, photoPath);
				else {
					PhotoUtils.handleCapturedImageLegacy(this, photoPath);
				}
				break;
			case 107:
				PhotoUtils.loadImage(this, photoPath, new ImageResultCallback(this));
				break;
			}
			// If handling did not mark a picture as picked, the default head drawable is shown.
			if (!headPicked) {
				headImage.setImageResource(R.drawable.checkin_head_default);
			}
		} else if (requestCode != 107)
			Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
