/*
 * Edits the signed-in user's profile: name, sex, talent category, city, schedule, price, awards,
 * intro and avatar. onCreate copies the cached UserData and art labels into plain fields, and
 * refreshViews shows them in the rows. Each row opens an editor activity whose result comes back
 * as bundle extras on a new intent; onNewIntent stores it, and onResume merges it through
 * loadFromIntent and redraws. hasChanges decides whether leaving finishes, prompts or saves. save
 * uploads a newly picked avatar first, then submitProfile sends everything.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.ArtStyleData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.activity.BaseActivity;
import com.zenronix.star.image.ImageLoader;
import com.zenronix.star.net.ApiCallback;
import com.zenronix.star.net.RequestTask;
import com.zenronix.star.upload.UploadCallback;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.util.DensityUtils;
import com.zenronix.star.util.DialogUtils;
import com.zenronix.star.util.ImagePickerUtils;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.io.File;
import java.util.List;

public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backView;
	private TextView nameView, idView, sexView, categoryView, cityView,
			synopsisView, titleView, priceView, awardView, completeView,
			scheduleView;
	/**
	 * Working copies of the profile: seeded from userData in onCreate, overwritten by
	 * loadFromIntent, and these values, not userData, are what get submitted.
	 */
	String userName, sex, city, province, synopsis, price,
			schedules, awards;
	private String userId, category;
	SimpleDraweeView avatar;
	/**
	 * -1 means no label or style is chosen; onCreate replaces them only when the stored user has
	 * an art label.
	 */
	int artLabelId = -1, artStyleId = -1;
	/**
	 * Non-null means a new avatar is pending: hasChanges then reports a change, save uploads this
	 * file first, and refreshViews stops loading the stored photo. A cancelled or failed pick
	 * resets it to null.
	 */
	String photoPath = null;
	boolean photoChanged = false;
	private UserData userData;
	private List<ArtLabelData> labels;
	/**
	 * Rebuilt by both hasChanges and submitProfile; only the copy built by submitProfile is sent.
	 */
	private UserParam pendingParam;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View layout = inflater
				.inflate(R.layout.activity_personal_center3, null);
		setContentView(layout);
		labels = UserUtils.getArtLabels();
		userData = UserUtils.getUserData(this);
		// 设置topBar
		RelativeLayout topBar = (RelativeLayout) layout.findViewById(R.id.relativeLayoutHeader);
		backView = (ImageView) topBar.findViewById(R.id.homeAsUpIndicator);
		backView.setOnClickListener(this);
		titleView = (TextView) topBar.findViewById(R.id.main_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("个人信息");
		completeView = (TextView) topBar.findViewById(R.id.complete);
		completeView.setOnClickListener(this);
		completeView.setVisibility(View.VISIBLE);

		avatar = (SimpleDraweeView) layout.findViewById(R.id.person_image);
		synopsisView = (TextView) layout.findViewById(R.id.person_synopsis);
		LinearLayout llSynopsis = (LinearLayout) layout
				.findViewById(R.id.ll_person_synopsis);
		LinearLayout llImage = (LinearLayout) layout
				.findViewById(R.id.ll_person_image);
		avatar.setOnClickListener(this);
		llSynopsis.setOnClickListener(this);
		llImage.setOnClickListener(this);
		// ll and str are parallel arrays, and the switch below relies on the same indexes: row i
		// gets title str[i], and case i keeps its content view. Reordering one means reordering
		// all three.
		int[] ll = new int[] { R.id.ll_person_id, R.id.ll_person_name,
				R.id.ll_person_sex, R.id.ll_person_acqierement,
				R.id.ll_person_city, R.id.ll_person_time, R.id.ll_person_price,
				R.id.ll_person_award };
		String[] str = new String[] { "ID", "昵称", "性别", "才艺", "城市", "档期",
				"薪酬", "获奖" };
		for (int i = 0; i < ll.length; i++) {
			LinearLayout llId = (LinearLayout) layout.findViewById(ll[i]);
			llId.setOnClickListener(this);
			((TextView) llId.findViewById(R.id.text)).setText(str[i]);
			TextView tv_content = (TextView) llId.findViewById(R.id.content);
			switch (i) {
			case 0:
				idView = tv_content;
				// The ID row's arrow is hidden, and onClick has no case for this row, so tapping
				// it does nothing.
				llId.findViewById(R.id.toPress).setVisibility(View.INVISIBLE);
				break;
			case 1:
				nameView = tv_content;
				break;
			case 2:
				sexView = tv_content;
				break;
			case 3:
				categoryView = tv_content;
				break;
			case 4:
				cityView = tv_content;
				break;
			case 5:
				scheduleView = tv_content;
				break;
			case 6:
				priceView = tv_content;
				break;
			case 7:
				awardView = tv_content;
				break;
			default:
				break;
			}
		}

		if (userData != null) {

			userName = userData.getName();
			userId = userData.getId().toString();
			sex = userData.getSex();
			userData.getPhoto();
			if (labels != null) {
				if (userData.getArtLabel() != null) {
					artLabelId = userData.getArtLabel();
					artStyleId = userData.getArtStyle();
					// The category text is the name of the label whose id equals artLabelId, plus
					// "/" and the name of the matching style. Example: label "Dance" with id 3 and
					// style id 7 named "Folk" give "Dance/Folk"; if no style matches, it is just
					// "Dance".
					for (int i = 0; i < labels.size(); i++) {
						int id = labels.get(i).getId();
						if (artLabelId == id) {
							category = labels.get(i).getName();
							if (labels.get(i).getStyles() != null) {
								for (int j = 0; j < labels.get(i).getStyles()
										.size(); j++) {
									int cId = ((ArtStyleData) labels.get(i)
											.getStyles().get(j)).getId();
									if (artStyleId == cId)
										category = category
												+ "/"
												+ ((ArtStyleData) labels.get(i)
														.getStyles().get(j))
														.getName();
								}
							}
						}
					}
				}
			}
			province = userData.getProv();
			city = userData.getCity();
			schedules = userData.getSchedules();
			price = String.valueOf(userData.getPrice());
			synopsis = userData.getIntro();
			awards = userData.getAwards();
		}
		refreshViews();
	}

	private void refreshViews() {
		nameView.setText(userName);
		idView.setText(userId);
		sexView.setText(sex);
		scheduleView.setText(schedules);
		// Price is shown only when it parses to a positive integer: "120" shows as ¥120/30分钟,
		// while "0", "abc" or an empty string show nothing.
		if (!TextUtils.isEmpty(price)) {
			try {
				Integer pr = Integer.valueOf(price);
				if (pr > 0) {
					priceView.setText("¥" + pr + "/30分钟");
				} else {
					priceView.setText("");
				}
			} catch (Exception e) {
				priceView.setText("");
			}
		} else {
			priceView.setText("");
		}
		categoryView.setText(category);
		awardView.setText(awards);
		StringBuilder sb = new StringBuilder();
		// City is appended only after a province, with no separator, so a city with no province
		// shows nothing.
		if (!TextUtils.isEmpty(province)) {
			sb.append(province);
			if (!TextUtils.isEmpty(city)) {
				sb.append(city);
			}
		}
		cityView.setText(sb.toString());
		synopsisView.setText(synopsis);

		// The stored photo is loaded, decoded at 68dp square, only while no new photo is pending
		// and its URL is non-empty.
		if (photoPath == null && userData != null && !StringUtils.isEmpty(userData.getPhoto())) {
			DraweeController controller = ImageLoader.buildController(
					ImageLoader.buildRequest(avatar, userData.getPhoto(),
							DensityUtils.dip2px(getApplicationContext(), 68.0F),
							DensityUtils.dip2px(getApplicationContext(), 68.0F)), avatar);
			avatar.setController(controller);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			// The back arrow prompts when something changed, while the complete button below saves
			// at once.
			if (hasChanges()) {
				confirmExit();
			} else {
				finish();
			}
			break;
		case R.id.complete:
			if (hasChanges()) {
				save();
			} else {
				finish();
			}
			break;
		case R.id.ll_person_image:
			DialogUtils.showChoiceDialog(this, "请选择", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Set once a choice is made, so a chooser closed without one changes nothing.
					photoPath = StarApp.createTempFilePath(PersonalCenterActivity.this, "tempVHeadideo");
					// Choice 0 takes a photo written straight to photoPath (request 106); any
					// other choice picks from the gallery (request 105).
					if (which == 0) {
						// 拍照
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(photoPath)));
						startActivityForResult(intent, 106);
					} else {
						// 从相册选择
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, 105);
					}
				}
			});
			break;
		case R.id.ll_person_name:
			// The editors for name, schedule, price, intro and awards get the current value in a
			// bundle stored under the same key as the extra; the sex, talent and city editors get
			// nothing.
			Intent intent = new Intent(this, PersonNameActivity.class);
			Bundle bundleName = new Bundle();
			bundleName.putString("name", userName);
			intent.putExtra("name", bundleName);
			startActivity(intent);
			break;
		case R.id.ll_person_sex:
			startActivity(new Intent(this, PersonSexActivity.class));
			break;
		case R.id.ll_person_acqierement:
			startActivity(new Intent(this, PersonAcqierementActivity.class));
			break;
		case R.id.ll_person_city:
			startActivity(new Intent(this, PersonCityActivity.class));
			break;
		case R.id.ll_person_time:
			Intent tintent = new Intent(this, PersonTimeActivity.class);
			Bundle bundleTime = new Bundle();
			bundleTime.putString("time", schedules);
			tintent.putExtra("time", bundleTime);
			startActivity(tintent);
			break;
		case R.id.ll_person_price:
			Intent pintent = new Intent(this, PersonPriceActivity.class);
			Bundle bundlePrice = new Bundle();
			bundlePrice.putString("price", price);
			pintent.putExtra("price", bundlePrice);
			startActivity(pintent);
			break;
		case R.id.ll_person_synopsis:
			Intent sintent = new Intent(this, PersonSynopsisActivity.class);
			Bundle bundleSynopsis = new Bundle();
			bundleSynopsis.putString("synopsis", synopsis);
			sintent.putExtra("synopsis", bundleSynopsis);
			startActivity(sintent);
			break;
		case R.id.ll_person_award:
			Intent aintent = new Intent(this, PersonAwardActivity.class);
			Bundle bundleAward = new Bundle();
			bundleAward.putString("award", awards);
			aintent.putExtra("award", bundleAward);
			startActivity(aintent);
			break;
		}
	}

	private void confirmExit() {
		// Pending edits are merged first; with no stored user or name, the screen closes without
		// asking.
		loadFromIntent();
		if (userData == null || userData.getName() == null) {
			finish();
			return;
		}
		DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				save();
			}
		};
		// Discarding only finishes; no field is rolled back, because nothing has been sent.
		DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("修改数据");
		builder.setMessage("你的个人资料已修改，退出前要保存吗?");
		builder.setPositiveButton("保存", saveListener);
		builder.setNegativeButton("不保存", discardListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void loadFromIntent() {
		// Each extra that is present overwrites its field, and a missing one leaves it as is. This
		// makes repeated calls from onResume, confirmExit and save harmless.
		Bundle bundleStyle = getIntent().getBundleExtra("style");
		Bundle bundleSex = getIntent().getBundleExtra("sex");
		if (bundleSex != null) {
			sex = bundleSex.getString("sex");
		}
		Bundle bundleSynopsis = getIntent().getBundleExtra("synopsis");
		if (bundleSynopsis != null) {
			synopsis = bundleSynopsis.getString("synopsis");
		}
		Bundle bundleTime = getIntent().getBundleExtra("time");
		if (bundleTime != null) {
			schedules = bundleTime.getString("time");
		}
		Bundle bundlePrice = getIntent().getBundleExtra("price");
		if (bundlePrice != null) {
			price = bundlePrice.getString("price");
		}
		Bundle bundleAward = getIntent().getBundleExtra("award");
		if (bundleAward != null) {
			awards = bundleAward.getString("award");
		}
		Bundle bundleName = getIntent().getBundleExtra("name");
		if (bundleName != null) {
			userName = bundleName.getString("name");
		}
		Bundle bundleId = getIntent().getBundleExtra("id");
		if (bundleId != null) {
			userId = bundleId.getString("id");
		}
		Bundle bundleCity = getIntent().getBundleExtra("city");
		if (bundleCity != null) {
			province = bundleCity.getString("pro");
			city = bundleCity.getString("city");
		}
		if (bundleStyle != null) {
			// The "style" bundle holds list positions, not ids: mArtLableId indexes labels and
			// mArtStyleId indexes that label's styles, and the stored ids are read from those
			// entries. Example: label position 2 with style -1 sets category to that label's name
			// only and leaves artStyleId unchanged.
			if (bundleStyle.getInt("mArtLableId") != -1) {
				int mArtLableId = bundleStyle.getInt("mArtLableId");
				String s1 = labels.get(mArtLableId).getName();
				artLabelId = labels.get(mArtLableId).getId();
				String s2 = null;
				if (bundleStyle.getInt("mArtStyleId") != -1) {
					int mArtStyleId = bundleStyle.getInt("mArtStyleId");
					s2 = ((ArtStyleData) labels.get(mArtLableId).getStyles()
							.get(mArtStyleId)).getName();
					artStyleId = ((ArtStyleData) labels.get(mArtLableId)
							.getStyles().get(mArtStyleId)).getId();
				}
				if (s1 != null && s2 != null) {
					category = s1 + "/" + s2;
				} else {
					category = s1;
				}
			}
		}
	}

	final void save() {
		if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
			loadFromIntent();
			// Ends true only when userName is non-empty; do/while(false) lets a failed check break
			// out after its toast.
			boolean anyInputInValid = false;
			do {
				if (StringUtils.isEmpty(userName)) {
					showToast("您还未输入昵称!");
					break;
				}
				anyInputInValid = true;
			} while (false);
			if (anyInputInValid) {
				// With a pending photo, the profile is submitted only from onUploadFinished, using
				// the first returned file name; without one, an empty name means no photo is set.
				if (photoPath != null) {
					// 先上传头像，上传完成后再提交资料
					UploadParam params = new UploadParam();
					// The upload name is the text after the last "/", e.g. "/cache/abc.jpg" gives
					// "abc.jpg".
					params.setFileName(photoPath.substring(
							photoPath.lastIndexOf("/") + 1,
							photoPath.length()));
					params.setUploadType(4);
					params.setFilePath(photoPath);
					params.setCompressQuality(100);
					params.setMediaType(2);
					params.setCategory(4);
					UploadManager cloudManager = UploadManager.getInstance();
					// Assigned on the instance from getInstance before upload starts, so this
					// callback receives this upload's result.
					cloudManager.uploadCallback = new UploadCallback() {

						@Override
						public void onUploadFailed(int aUploadId,
								String aMessage) {
							// Hides the dialog and shows the message on the UI thread; no profile
							// is submitted after a failed upload.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									showToast("上传失败，请稍后再试！");
								}
							});
						}

						@Override
						public void onUploadFinished(int aUploadId,
								List<String> aFileNames) {
							submitProfile(aFileNames.get(0));
						}
					};
					cloudManager.upload(params, false);
				} else {
					submitProfile("");
				}
				// Shown once the upload or submit has started; saveCallback and the upload failure
				// path are what hide it.
				showProgressDialog("正在修改个人信息...");
			}
		} else {
			String message = StarApp.getInstance().getBaseContext().getResources()
					.getString(R.string.the_current_network);
			ToastUtils.show(StarApp.getInstance(), message);
		}
	}

	private void submitProfile(String photo) {
		pendingParam = new UserParam();
		if (!TextUtils.isEmpty(photo)) {
			pendingParam.setPhoto(photo);
		}
		pendingParam.setName(userName);
		pendingParam.setSex(sex);
		pendingParam.setCity(city);
		pendingParam.setIntro(synopsis);
		pendingParam.setArtLabel(artLabelId);
		pendingParam.setArtStyle(artStyleId);
		pendingParam.setProv(province);
		pendingParam.setAwards(awards);
		// An empty price is sent as 0; otherwise the text is parsed as an integer.
		if (TextUtils.isEmpty(price)) {
			pendingParam.setPrice(0);
		} else {
			pendingParam.setPrice(Integer.valueOf(price));
		}
		pendingParam.setSchedules(schedules);
		RequestTask submitTask = new RequestTask(saveCallback, 4, pendingParam);
		submitTask.start();
	}

	private ApiCallback saveCallback = new ApiCallback() {

		@Override
		public void endCallback(int reqType, Object t) {
			hideProgressDialog();
			showToast("修改个人信息成功!");
			// Finishes only if the activity isn't already finishing.
			if (!isFinishing()) {
				finish();
			}
		}

		@Override
		public void failCallback(int reqType, String data) {
			hideProgressDialog();
			showToast(data);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after each return from an editor, so the rows show the values just edited.
		loadFromIntent();
		refreshViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the launch intent and loadFromIntent
		// would miss the editor's extras.
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed result clears the pending photo, so hasChanges and save ignore
		// it; every request code except 107 also shows a toast.
		if (resultCode != RESULT_OK) {
			switch (requestCode) {
			case 107:
				break;
			default:
				Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
				break;
			}
			photoPath = null;
		} else {
			switch (requestCode) {
			case 105:
				// Gallery pick: on SDK 14, 15 or 19 and above it goes to a crop step and returns;
				// on other versions, e.g. 16, it breaks out to handleCropResult directly.
				if (Build.VERSION.SDK_INT < 19
						&& Build.VERSION.SDK_INT != 15
						&& Build.VERSION.SDK_INT != 14) {
					break;
				}
				ImagePickerUtils.cropPickedImage(this, photoPath, data);
				return;
			case 106:
				// Camera shot: both branches start a crop and return, using the compat crop on SDK
				// versions other than 14, 15 and 19 and above.
				if (Build.VERSION.SDK_INT >= 19
						|| Build.VERSION.SDK_INT == 15
						|| Build.VERSION.SDK_INT == 14) {
					ImagePickerUtils.cropCameraImage(this, photoPath);
					return;
				} else {
					ImagePickerUtils.cropCameraImageCompat(PersonalCenterActivity.this, photoPath);
				}
				return;
			case 107:
				break;
			default:
				return;
			}
			// Reached for request 107, and for gallery picks on the versions skipped above.
			ImagePickerUtils.handleCropResult(this, photoPath, new View.OnClickListener() {
				@Override
				public void onClick(View dlg) {
					photoChanged = true;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (hasChanges()) {
			confirmExit();
		} else {
			finish();
		}
	}

	/**
	 * A pending photo alone counts as a change. Otherwise the current fields and the stored
	 * userData are each put into a UserParam and compared with equals, so the result depends on
	 * how UserParam compares them.
	 */
	private boolean hasChanges() {
		if (photoPath != null) {
			return true;
		}
		pendingParam = new UserParam();
		pendingParam.setName(userName);
		pendingParam.setSex(sex);
		pendingParam.setCity(city);
		pendingParam.setIntro(synopsis);
		pendingParam.setArtLabel(artLabelId);
		pendingParam.setArtStyle(artStyleId);
		pendingParam.setProv(province);
		pendingParam.setAwards(awards);
		// An empty price counts as 0, so it matches a stored price of 0.
		if (TextUtils.isEmpty(price)) {
			pendingParam.setPrice(0);
		} else {
			pendingParam.setPrice(Integer.valueOf(price));
		}
		pendingParam.setSchedules(schedules);
		UserParam userParam = new UserParam();
		userParam.setName(userData.getName());
		userParam.setSex(userData.getSex());
		userParam.setCity(userData.getCity());
		userParam.setIntro(userData.getIntro());
		userParam.setArtLabel(userData.getArtLabel());
		userParam.setArtStyle(userData.getArtStyle());
		userParam.setProv(userData.getProv());
		userParam.setAwards(userData.getAwards());
		userParam.setPrice(userData.getPrice());
		userParam.setSchedules(userData.getSchedules());
		if (pendingParam.equals(userParam))
			return false;
		else {
			return true;
		}
	}
}
