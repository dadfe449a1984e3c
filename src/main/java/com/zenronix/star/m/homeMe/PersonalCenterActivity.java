/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, talent label and style,
 * province and city, intro and awards. onCreate loads the cached user and the talent label list,
 * copies their values into string and id fields, and writes those fields into the row views. Each
 * row opens its own edit screen. Edited values come back as bundle extras on the activity's
 * intent, which onNewIntent replaces and onResume reads through fillData. Saving uploads a newly
 * chosen avatar first if there is one, then sends the profile with UserActionTask. On success,
 * dataResult copies the same fields into the cached user and closes the screen.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.customview.AlertItemChooseDialog;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.PersonAcqierementActivity;
import com.zenronix.star.ui.PersonAwardActivity;
import com.zenronix.star.ui.PersonCityActivity;
import com.zenronix.star.ui.PersonNameActivity;
import com.zenronix.star.ui.PersonSexActivity;
import com.zenronix.star.ui.PersonSynopsisActivity;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class's own row views and the complete and back controls all route clicks to this class as
 * the View.OnClickListener.
 */
@SuppressWarnings("deprecation")
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mainTitle, complete, mId, name, sex, acqierement, city,
			synopsis, award;
	private ImageView toBack;
	/**
	 * Working copies of the profile being edited; isChange compares them against the cached
	 * userData, and doPost sends them.
	 */
	private String nameStr, sexStr, cityStr, provStr, synopsisStr, awardStr,
			timeStr, priceStr, idStr, styleStr;
	/**
	 * -1 means no label or style is set; fillData and initData replace these with real ids from
	 * mList.
	 */
	private int mArtLableId = -1;
	private int mArtStyleId = -1;
	private UserData userData;
	private List<ArtLabelData> mList;

	private SimpleDraweeView image;
	/**
	 * 存放图片的路径
	 */
	private String mIconPath = null;

	/**
	 * Set only by the compression callback in onActivityResult, then checked right after
	 * compressImage returns.
	 */
	private boolean mHavePhoto = false;


	/**
	 * Rebuilt by both isChange and doPost, so it holds whichever of the two ran last.
	 */
	private UserParam param;

	/**
	 * Receives the result of the UserActionTask that doPost starts; op 4 matches the operation
	 * code passed there.
	 */
	private DataResult dataResult = new DataResult() {

		public void onResult(int op, Object result, Exception e)
				throws Exception {

			switch (op) {
			case 4:
				removeProgressDialog();
				if (result != null) {
					BaseData res = (BaseData) result;
					Integer errCode = res.getErrCode();
					switch (errCode) {
					// Success: the edited fields are written into the cached user so other screens
					// see them without a refetch, and then the activity finishes.
					case 0:
						UserData user = PreferenceCacheHelper
								.getUser(PersonalCenterActivity.this);
						user.setName(nameStr);
						// The photo is replaced only when the server returned one, so a save
						// without a new avatar keeps the cached photo.
						if (!TextUtils.isEmpty(res.getPhoto()))
						{
							user.setPhoto(res.getPhoto());
						}
						user.setSex(sexStr);
						user.setCity(cityStr);
						user.setProv(provStr);
						user.setArtLabel(mArtLableId);
						user.setArtStyle(mArtStyleId);
						user.setIntro(synopsisStr);
						user.setSchedules(timeStr);
						// An empty price is stored as 0; otherwise the text must parse as an
						// integer or Integer.valueOf throws.
						if (TextUtils.isEmpty(priceStr)) {
							user.setPrice(0);
						} else {
							user.setPrice(Integer.valueOf(priceStr));
						}
						user.setAwards(awardStr);
						PreferenceCacheHelper.setUser(PersonalCenterActivity.this, user);
						showToast("个人信息修改成功");
						finish();
						break;
					// -1000 shows the server's own description; -1001 asks the user to log in
					// first; other codes are silently ignored, and the progress dialog has already
					// been removed.
					case -1000:
						showToast(res.getDesc());
						break;
					case -1001:
						showToast("您还未登录，请先登录了再进行修改");
						break;
					default:
						break;
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_personal_center3, null);
		setContentView(rootView);
		mList = PreferenceCacheHelper.loadArtLabelDataArray(this);
		userData = PreferenceCacheHelper.getUser(this);
		initView(rootView);
		initData();
	}

	/**
	 * Pushes the working fields into the views. Called from initData and again from every
	 * onResume.
	 */
	private void updataData() {
		name.setText(nameStr);
		mId.setText(idStr);
		sex.setText(sexStr);

		acqierement.setText(styleStr);
		award.setText(awardStr);
		// The city text is shown only when a province is present, for example prov "广东" and city
		// "深圳" give "广东深圳". A city with no province shows nothing.
		String ProCity = "";
		if (!TextUtils.isEmpty(provStr)) {
			ProCity = provStr;
			if (!TextUtils.isEmpty(cityStr))
				ProCity = provStr + cityStr;
		}

		city.setText(ProCity);
		synopsis.setText(synopsisStr);
		// The server avatar is loaded only while no local avatar path is pending, so it does not
		// overwrite a freshly chosen picture.
		if (mIconPath == null && !StrUtil.isEmpty(userData.getPhoto())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(image,
					userData.getPhoto(),
					ViewUtil.dip2px(getApplicationContext(), 68),
					ViewUtil.dip2px(getApplicationContext(), 68));
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest, image);
			image.setController(draweeController);
		}
	}

	/**
	 * Copies the cached user into the working fields and builds the talent text from the label and
	 * style ids.
	 */
	private void initData() {
		if (userData != null) {
			nameStr = userData.getName();
			idStr = userData.getId().toString();
			sexStr = userData.getSex();
			userData.getPhoto();
			if (mList != null) {
				if (userData.getArtLabel() != null) {
					mArtLableId = userData.getArtLabel();
					mArtStyleId = userData.getArtStyle();
					// styleStr is the name of the label whose id matches, plus "/" and the
					// matching style name. For example, label 3 named "舞蹈" with style 7 named "街舞"
					// gives "舞蹈/街舞". A style id with no match leaves only the label name.
					for (int i = 0; i < mList.size(); i++) {
						int id = mList.get(i).getId();
						if (mArtLableId == id) {
							styleStr = mList.get(i).getName();
							if (mList.get(i).getStyles() != null) {
								for (int j = 0; j < mList.get(i).getStyles()
										.size(); j++) {
									int position = mList.get(i).getStyles()
											.get(j).getId();
									if (mArtStyleId == position) {
										styleStr = styleStr
												+ "/"
												+ mList.get(i).getStyles()
														.get(j).getName();
									}
								}
							}

						}
					}
				}
			}

			provStr = userData.getProv();
			cityStr = userData.getCity();
			timeStr = userData.getSchedules();
			// The price is held as text so that doPost and isChange can treat an empty value as 0.
			priceStr = String.valueOf(userData.getPrice());
			synopsisStr = userData.getIntro();
			awardStr = userData.getAwards();
		}
		updataData();
	}

	/**
	 * Binds the header and rows. The six generic rows share one layout, so each is found by id and
	 * its content TextView is kept in the matching field.
	 */
	private void initView(View rootView) {
		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutHeader);
		toBack = (ImageView) rl.findViewById(R.id.homeAsUpIndicator);
		toBack.setOnClickListener(this);
		mainTitle = (TextView) rl.findViewById(R.id.main_title);
		mainTitle.setVisibility(View.VISIBLE);
		mainTitle.setText("个人信息");
		complete = (TextView) rl.findViewById(R.id.complete);

		complete.setOnClickListener(this);
		complete.setVisibility(View.VISIBLE);
		complete.setTextColor(getResources().getColor(R.color.color_ff6600));
		image = (SimpleDraweeView) rootView.findViewById(R.id.person_image);
		synopsis = (TextView) rootView.findViewById(R.id.person_synopsis);
		LinearLayout ll_sy = (LinearLayout) rootView
				.findViewById(R.id.ll_person_synopsis);
		LinearLayout ll_image = (LinearLayout) rootView
				.findViewById(R.id.ll_person_image);
		image.setOnClickListener(this);
		ll_sy.setOnClickListener(this);
		ll_image.setOnClickListener(this);
		// ll_id and ll_text are parallel arrays; index i also picks the field in the switch below,
		// so their order must match.
		int[] ll_id = { R.id.ll_person_id, R.id.ll_person_name,
				R.id.ll_person_sex, R.id.ll_person_acqierement,
				R.id.ll_person_city, R.id.ll_person_award };
		String[] ll_text = { "ID", "昵称", "性别", "才艺", "城市", "获奖" };
		for (int i = 0; i < ll_id.length; i++) {
			LinearLayout ll = (LinearLayout) rootView.findViewById(ll_id[i]);
			ll.setOnClickListener(this);
			TextView text = (TextView) ll.findViewById(R.id.text);
			text.setText(ll_text[i]);
			TextView content = (TextView) ll.findViewById(R.id.content);
			switch (i) {
			case 0:
				mId = content;
				// The ID row only displays the value, so its press arrow is hidden. It still gets
				// the click listener, but onClick has no case for it.
				ll.findViewById(R.id.toPress).setVisibility(View.INVISIBLE);
				break;
			case 1:
				name = content;
				break;
			case 2:
				sex = content;
				break;
			case 3:
				acqierement = content;
				break;
			case 4:
				city = content;
				break;
			case 5:
				award = content;
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_person_image:
			enterHeadPhotoActivity();
			break;
		case R.id.ll_person_name: {
			Intent personName = new Intent(this, PersonNameActivity.class);
			Bundle bundleName = new Bundle();
			bundleName.putString("name", nameStr);
			personName.putExtra("name", bundleName);
			startActivity(personName);
			break;
		}
		case R.id.ll_person_sex: {
			Intent personSex = new Intent(this, PersonSexActivity.class);
			startActivity(personSex);
			break;
		}

		case R.id.ll_person_acqierement: {
			Intent personAcqierement = new Intent(this,
					PersonAcqierementActivity.class);
			startActivity(personAcqierement);
			break;
		}

		case R.id.ll_person_city: {
			Intent personCity = new Intent(this, PersonCityActivity.class);
			startActivity(personCity);
			break;
		}

		case R.id.ll_person_synopsis: {
			Intent personSynopsis = new Intent(this,
					PersonSynopsisActivity.class);
			Bundle bundleSynopsis = new Bundle();
			bundleSynopsis.putString("synopsis", synopsisStr);
			personSynopsis.putExtra("synopsis", bundleSynopsis);
			startActivity(personSynopsis);
			break;
		}
		case R.id.ll_person_award: {
			Intent personAward = new Intent(this, PersonAwardActivity.class);
			Bundle bundleAward = new Bundle();
			bundleAward.putString("award", awardStr);
			personAward.putExtra("award", bundleAward);
			startActivity(personAward);
			break;
		}
		case R.id.homeAsUpIndicator:
			// Back in the header and the complete button both finish at once when nothing changed.
			// Otherwise back asks first through dataJudge, while complete saves directly.
			if (isChange()) {
				dataJudge();
			} else {
				finish();
			}
			break;
		case R.id.complete:
			if (isChange()) {
				saveData();
			} else {
				finish();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 询问退出前是否保存修改
	 */

	private void dataJudge() {
		// Pulls in the latest child-screen values before asking. With no cached user or no cached
		// name, the screen closes without a prompt.
		fillData();
		if (userData != null && userData.getName() != null) {
			showDialog("修改数据", "你的个人资料已修改，退出前要保存吗?", "保存", "不保存",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							saveData();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
							finish();
						}
					});
		} else {
			finish();
		}
	}

	/**
	 * 填充从子页面传过来的数据的数据
	 */
	private void fillData() {
		// Reads each child-screen bundle from the current intent; a missing bundle leaves that
		// field at its earlier value.
		Bundle bundle = getIntent().getBundleExtra("style");
		bundle = getIntent().getBundleExtra("sex");
		if (bundle != null) {
			sexStr = bundle.getString("sex");
		}
		bundle = getIntent().getBundleExtra("synopsis");
		if (bundle != null) {
			synopsisStr = bundle.getString("synopsis");
		}
		bundle = getIntent().getBundleExtra("time");
		if (bundle != null) {
			timeStr = bundle.getString("time");
		}
		bundle = getIntent().getBundleExtra("price");
		if (bundle != null) {
			priceStr = bundle.getString("price");
		}
		bundle = getIntent().getBundleExtra("award");
		if (bundle != null) {
			awardStr = bundle.getString("award");
		}
		bundle = getIntent().getBundleExtra("name");
		if (bundle != null) {
			nameStr = bundle.getString("name");

		}
		bundle = getIntent().getBundleExtra("id");
		if (bundle != null) {
			idStr = bundle.getString("id");
		}
		bundle = getIntent().getBundleExtra("city");
		if (bundle != null) {
			provStr = bundle.getString("pro");
			cityStr = bundle.getString("city");
		}

		bundle = getIntent().getBundleExtra("style");
		if (bundle != null) {
			// The bundle carries positions, not ids. mArtLableId is an index into mList and
			// mArtStyleId an index into that label's styles, and both are turned into real ids
			// here. An index outside the lists throws.
			if (bundle.getInt("mArtLableId") != -1) {
				int LableId = bundle.getInt("mArtLableId");
				String lableStr = mList.get(LableId).getName();
				mArtLableId = mList.get(LableId).getId();
				String styStr = null;
				if (bundle.getInt("mArtStyleId") != -1) {
					int StyleId = bundle.getInt("mArtStyleId");
					styStr = mList.get(LableId).getStyles().get(StyleId)
							.getName();
					mArtStyleId = mList.get(LableId).getStyles().get(StyleId)
							.getId();
				}

				// With both names, for example "舞蹈" and "街舞", the result is "舞蹈/街舞". With no style
				// chosen, the label name stands alone.
				if (lableStr != null && styStr != null) {
					styleStr = lableStr + "/" + styStr;
				} else {
					styleStr = lableStr;
				}
			}
		}
	}

	/**
	 * 保存页面数据
	 */
	private void saveData() {
		// 没有网络时，显示没网 提示，并返回
		if (!NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
			ToastUtils.showToast(UIUtils.getString(R.string.the_current_network));
			return;
		}
		// Refreshed again so the values sent to the server match the latest intent extras.
		fillData();
		boolean inputValid = inputValidJudge();
		if (inputValid) {
			uploadData();
			// The dialog is removed either by dataResult or by the upload failure callback.
			showProgressDialog("正在修改个人信息...");
		}
	}

	/**
	 * 输入有效性判断
	 */
	private boolean inputValidJudge() {

		boolean valid = true;

		// Only the nickname is required; every other field may be empty.
		if (StrUtil.isEmpty(nameStr)) {
			valid = false;
			showToast("您还未输入昵称!");
		}

		return valid;
	}

	/**
	 * A non-null mIconPath means a new avatar was picked. It is queued for upload, and the profile
	 * post waits for that upload. Without one, the profile is posted at once with no photo.
	 */
	private void uploadData() {
		if (mIconPath != null) {
			UpLoadtable loadtable = new UpLoadtable();
			// The file name is the text after the last '/', for example "/x/y/head.jpg" gives
			// "head.jpg".
			String fileName = mIconPath.substring(
					mIconPath.lastIndexOf("/") + 1, mIconPath.length());
			loadtable.setFileName(fileName);
			loadtable.setType(4);
			loadtable.setFilePath(mIconPath);
			loadtable.setTanlentType(100);
			loadtable.setIsContinue(2);
			loadtable.setIsLoading(4);

			ResuambleUploadQueue mQueue = ResuambleUploadQueue.getInstance();
			// With a new avatar, the profile is posted only after the upload succeeds, using the
			// uploaded file name. onFailure removes the dialog and tells the user instead.
			mQueue.setmCallBack(new ResuambleUploadCallBack() {

				@Override
				public void onUpdata(Object result) {

				}

				@Override
				public void onSuccess(UpLoadtable ObjectKey, String result) {
					doPost(ObjectKey.getFileName());

				}

				@Override
				public void onProgress(UpLoadtable ObjectKey,
						long currentSize, long totalSize, String result) {

				}

				@Override
				public void onFailure(UpLoadtable ObjectKey, String result) {
					// Runs on the UI thread because it removes the dialog and shows a toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							removeProgressDialog();
							showToast("上传失败，请稍后再试！");
						}
					});
				}
			});
			mQueue.addTask(loadtable, false);
		} else {
			doPost("");
		}
	}

	/**
	 * Builds the request from the working fields, with the same empty-price-as-0 rule as isChange
	 * and dataResult, and starts the task whose result arrives in dataResult.
	 */
	private void doPost(String photo) {
		param = new UserParam();
		// An empty photo name leaves the photo unset in the request.
		if (!TextUtils.isEmpty(photo)) {
			param.setPhoto(photo);
		}
		param.setName(nameStr);
		param.setSex(sexStr);
		param.setCity(cityStr);
		param.setIntro(synopsisStr);
		param.setArtLabel(mArtLableId);
		param.setArtStyle(mArtStyleId);
		param.setProv(provStr);
		param.setAwards(awardStr);
		if (TextUtils.isEmpty(priceStr)) {
			param.setPrice(0);
		} else {
			param.setPrice(Integer.valueOf(priceStr));
		}
		param.setSchedules(timeStr);
		UserActionTask actionTask = new UserActionTask(dataResult,
				4, param);
		actionTask.executeN();
	}

	/**
	 * 进入指定头像页面
	 */
	private void enterHeadPhotoActivity() {
		// The path is set once the user chooses, so a sheet closed without a choice changes
		// nothing. Choosing cancel (position 2) clears it again.
		List<String> list = new ArrayList<String>(3);
		list.add("本地相册");
		list.add("相机拍摄");
		list.add("取消");
		AlertItemChooseDialog alertItemChooseDialog = new AlertItemChooseDialog(
				this);

		alertItemChooseDialog.addItems(list)
				.setOnItemClickListener(
						new AlertItemChooseDialog.ItemClickListener() {

							@Override
							public void onItemClick(String name, int positon) {
								// The cache path is set before branching. Both pick and capture
								// write into this file, and later steps in onActivityResult read
								// the same path.
								mIconPath = StarApp.getLocalCachePath(PersonalCenterActivity.this, "tempVHeadideo");
								if (positon == 0) {
									// Below API 19, except 14 and 15, the picker crops during
									// selection. Other versions pick first and crop later in
									// onActivityResult.
									if (Build.VERSION.SDK_INT < 19
											&& Build.VERSION.SDK_INT != 15
											&& Build.VERSION.SDK_INT != 14) {
										ImageUtil
												.selectPictureAndCrop(
														PersonalCenterActivity.this,
														mIconPath, true);
									} else {
										ImageUtil.selectPicture(
												PersonalCenterActivity.this,
												mIconPath);
									}

								} else if (positon == 1) {
									ImageUtil.takePhoto(
											PersonalCenterActivity.this,
											mIconPath);
								} else if (positon == 2) {
									mIconPath = null;

								}

							}
						}).show();

	}

	@Override
	protected void onResume() {
		// Reloads child-screen values each time the screen comes back to the front, so edits made
		// elsewhere show up here.
		super.onResume();

		fillData();
		updataData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the first launch intent and fillData would
		// never see the new extras.
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed step drops the pending avatar. Only 107 does this without a
		// failure toast.
		if (resultCode != RESULT_OK) {
			if (requestCode == 107) {
				mIconPath = null;
			} else {
				Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
				mIconPath = null;
			}
			return;
		}
		switch (requestCode) {
		case 106: // 拍照
			// After a capture, the photo is cropped, using the same version split as
			// enterHeadPhotoActivity.
			if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15
					&& Build.VERSION.SDK_INT != 14) {
				ImageUtil.cropPhoto(this, mIconPath, true);
			} else {
				ImageUtil.cropPhotoSelf(this, mIconPath, true);
			}
			break;
		case 105:// 相册
			// On the older versions this branch has no break, so control falls into case 107 and
			// the already-cropped image is compressed straight away.
			if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15
					&& Build.VERSION.SDK_INT != 14) {
				// 旧系统已在选图时裁剪，直接压缩
			} else {
				ImageUtil.cropPhotoAfterPick(this, mIconPath, data, true);
				break;
			}
		case 107:
			/* 压缩图片 */
			ImageUtil.compressImage(this, mIconPath,
					new ImageUtil.CompressCallBack() {

						@Override
						public int getType() {
							return 0;
						}

						@Override
						public void callBack(String imageFile) {
							File file = null;
							// A null result leaves the view unchanged but still sets mHavePhoto.
							if (imageFile != null) {
								file = new File(imageFile);
							}
							if (file != null) {
								if (file != null) {
									ImageRequest imageRequest = ConfigConstants
											.getImageRequest(
													image,
													"file://" + imageFile,
													ViewUtil.dip2px(
															PersonalCenterActivity.this,
															68),
													ViewUtil.dip2px(
															PersonalCenterActivity.this,
															68));
									DraweeController draweeController = ConfigConstants
											.getDraweeController(imageRequest,
													image);
									image.setController(draweeController);
								}
							}
							mHavePhoto = true;
						}
					});
			// Whether or not the flag is set, the method ends here: return and break lead to the
			// same place.
			if (!mHavePhoto) {
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重新定义系统事件中用户点击后退按钮时的动作
	 */
	@Override
	public void onBackPressed() {
		// The system back key follows the same rule as the header back arrow.
		if (isChange()) {
			dataJudge();
		} else {
			finish();
		}

	}

	/**
	 * Returns true whenever an avatar path is pending. Otherwise it builds one UserParam from the
	 * working fields and one from the cached user and compares them with equals.
	 */
	public boolean isChange() {
		boolean flag = true;

		if (mIconPath == null) {
			param = new UserParam();

			param.setName(nameStr);
			param.setSex(sexStr);
			param.setCity(cityStr);
			param.setIntro(synopsisStr);
			param.setArtLabel(mArtLableId);
			param.setArtStyle(mArtStyleId);
			param.setProv(provStr);
			param.setAwards(awardStr);
			if (TextUtils.isEmpty(priceStr)) {
				param.setPrice(0);
			} else {
				param.setPrice(Integer.valueOf(priceStr));
			}
			param.setSchedules(timeStr);

			UserParam mParam = new UserParam();

			mParam.setName(userData.getName());
			mParam.setSex(userData.getSex());
			mParam.setCity(userData.getCity());
			mParam.setIntro(userData.getIntro());
			mParam.setArtLabel(userData.getArtLabel());
			mParam.setArtStyle(userData.getArtStyle());
			mParam.setProv(userData.getProv());
			mParam.setAwards(userData.getAwards());
			mParam.setPrice(userData.getPrice());
			mParam.setSchedules(userData.getSchedules());

			// Only an equal pair counts as unchanged. The cached user's price is used as stored,
			// while the working price goes through the empty-as-0 rule.
			if (param.equals(mParam)) {
				flag = false;
			}
		}
		return flag;
	}
}
