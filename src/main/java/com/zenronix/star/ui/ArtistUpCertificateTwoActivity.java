/*
 * Second and last step of the artist certification form. It takes the VerifyArtistParam from step
 * one and adds an artist type, a price and an experience text. Style choices come from StyleCache,
 * or from a StyleListTask when the cache is not ready. Submitting validates the fields and uploads
 * the file at the param's picture path through UploadManager. After the upload, submitVerifyInfo
 * sends the param with a RequestTask. One taskCallback instance serves both the style-list request
 * and the submission.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.dialog.StylePickerDialog;
import com.zenronix.star.fragment.StyleCache;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.RequestTask;
import com.zenronix.star.task.StyleListTask;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.util.DpUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ArtistUpCertificateTwoActivity extends BaseActivity implements View.OnClickListener {
	ArtistUpCertificateTwoActivity activity;
	UserData userData;
	// 风格分组数据
	List<ArtistTypeGroupData> styleGroups;
	// 风格
	TextView styleText;
	// 薪酬
	private EditText moneyEdit;
	// 经历
	private EditText experienceEdit;
	private TextView numsText;

	private TextView submitButton;

	ApiCallback taskCallback;

	VerifyArtistParam verifyParam;

	public ArtistUpCertificateTwoActivity() {
		// Created at construction, before createContentView or any click can send a request
		// through it.
		taskCallback = new StyleTaskCallback(this);
	}

	@Override
	protected final View createContentView() {
		setTitleText(getString(R.string.i_am_artist));

		activity = this;

		styleGroups = new ArrayList<ArtistTypeGroupData>();

		// Must be the "artistInfo" extra from step one; every later step reads and writes this
		// object.
		verifyParam = (VerifyArtistParam) getIntent().getSerializableExtra("artistInfo");

		userData = UserUtils.getUserData(this);

		View root = LayoutInflater.from(this).inflate(R.layout.activity_artist_up_certificate_two, null);

		styleText = (TextView) root.findViewById(R.id.tv_style);
		styleText.setOnClickListener(this);

		root.findViewById(R.id.iv_choose_style).setOnClickListener(this);
		moneyEdit = (EditText) root.findViewById(R.id.et_money);
		experienceEdit = (EditText) root.findViewById(R.id.et_experience);
		experienceEdit.addTextChangedListener(new NumberCountWatcher());

		numsText = (TextView) root.findViewById(R.id.tv_nums);
		submitButton = (TextView) root.findViewById(R.id.tv_submit);
		submitButton.setOnClickListener(this);

		View iv_content = root.findViewById(R.id.iv_content);
		View certificateView = root.findViewById(R.id.ll_artist_certificate);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new StyleLayoutListener(this, iv_content, certificateView, root));

		//刷新薪酬视图
		if (userData.getPrice() > 0) {
			verifyParam.setPrice(userData.getPrice());
			moneyEdit.setText(userData.getPrice() + "");
		}
		//刷新经历视图
		if (!TextUtils.isEmpty(userData.getAwards())) {
			verifyParam.setAwards(userData.getAwards());
			experienceEdit.setText(userData.getAwards());
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_choose_style:
			case R.id.tv_style:
				showStylePicker();
				break;
			case R.id.tv_submit:
				boolean dataReady = false;
				// Checks run in order: artist type, price, experience. Each failure shows a toast
				// and nothing is uploaded.
				if (verifyParam.getArtistType() == null) {
					showToast("请选择才艺！");
				} else {
					String priceStr = moneyEdit.getEditableText().toString().trim();
					if (TextUtils.isEmpty(priceStr)) {
						showToast("请设置薪酬！");
					} else {
						// A non-numeric price such as "12a", or one beyond int range, fails here.
						// The break then leaves the switch before the upload.
						try {
							verifyParam.setPrice(Integer.valueOf(priceStr));
						} catch (NumberFormatException e) {
							showToast("请设置薪酬！");
							break;
						}
						String experience = experienceEdit.getEditableText().toString().trim();
						if (TextUtils.isEmpty(experience)) {
							showToast("请填写经历！");
						} else {
							verifyParam.setAwards(experience);
							dataReady = true;
						}
					}
				}
				if (dataReady) {
					showProgress("正在提交数据....");
					//开始上传图片
					String filePath = verifyParam.getPicture();
					UploadParam params = new UploadParam();
					// The file name is everything after the last "/": "/a/b/pic.jpg" gives
					// "pic.jpg". A path with no "/" keeps the whole string, since lastIndexOf
					// returns -1.
					String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
					params.setFileName(fileName);
					params.setType(4);
					params.setFilePath(filePath);
					params.setQuality(100);
					params.setSource(2);
					params.setMediaType(4);

					UploadManager manager = UploadManager.getInstance();
					// Sets the callback on the shared UploadManager instance just before
					// uploading, replacing any earlier one.
					manager.callback = new UploadCallback(activity);
					manager.upload(params, false);
				}
				break;
			default:
				break;
		}
	}

	// 图片上传完成后提交认证信息
	final void submitVerifyInfo(String picture) {
		verifyParam.setPicture(picture);
		// Sends request code 116 with the param, whose picture now holds the value handed in here.
		new RequestTask(taskCallback, 116, verifyParam).execute(new Void[0]);
	}

	final void showStylePicker() {
		//先获取风格列表数据
		if (styleGroups.size() == 0) {
			if (!StyleCache.isReady()) {
				if (NetworkUtils.isNetworkAvailable(activity)) {
					showProgress("正在读取数据");
					new StyleListTask(taskCallback, 105, null).execute(new Void[0]);
				} else {
					DpUtil.showToast(activity.getResources().getString(R.string.umeng_common_network_break_alert));
				}
				return;
			}
			List<ArtistTypeGroupData> styleList = StyleCache.getGroups();
			styleGroups.clear();
			styleGroups.addAll(styleList);
		}
		//弹出对话框选择类型
		StylePickerDialog stylePicker = new StylePickerDialog(activity, styleGroups);
		stylePicker.setOnStylePickedListener(new StylePickedListener(this));
		stylePicker.show();
	}

	private final class NumberCountWatcher implements TextWatcher {
		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public final void afterTextChanged(Editable s)
		{
			String nums = s.toString();
			// Shows the raw character count, spaces included; "ab c" shows 4.
			numsText.setText(new StringBuilder().append(nums.length()).toString());
		}
	}
}
