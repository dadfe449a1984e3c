/*
 * Collects a nickname, a gender and an optional avatar after registration, submits them, then
 * opens NewHomeActivity. onCreate binds the views and starts doGetOSS, whose op-25 result is
 * cached through PreferenceCacheHelper.setUserOSS. Tapping the avatar sets mIconPath to a cache
 * path and opens the camera or the gallery; onActivityResult crops or compresses the picture at
 * that path and previews it. On submit, a non-null mIconPath is first uploaded through
 * ResuambleUploadQueue, and either upload outcome calls doPost. The op-4 result of doPost reaches
 * dataResult, which on error code 0 saves the profile locally and moves to the home screen.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.customview.picker.OptionPicker;
import com.zenronix.star.customview.picker.SexPicker;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.DialogRemind;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.KeyboardListenRelativeLayout;

import java.io.File;

/**
 * 完善个人信息
 */
@SuppressLint("InflateParams")
public class ImprovePersonalInfor extends BaseActivity implements View.OnClickListener
{
	private EditText etNickname;

	private TextView tvGender;

	private Button btnSubmit;

	private LinearLayout btnBack;

	private String nickName = null;

	/**
	 * Set only from the SexPicker choice, so doPost sends null until the user picks one.
	 */
	private String sex = null;

	private String birthday = null;

	private SimpleDraweeView sdv_addPic;

	/**
	 * Local avatar file path: set when the avatar is tapped and cleared on cancel or on a non-OK
	 * result. A non-null value at submit triggers the upload.
	 */
	private String mIconPath = null;

	/**
	 * Becomes true only after a compressed image has been put into the preview.
	 */
	private boolean mHavePhoto = false;

	private TextView main_right_title,main_title;

	/**
	 * Kept as a field because the op-4 callback reads back the sex and name that doPost sent.
	 */
	private UserParam mParam;

	private BaseData res;

	private LinearLayout linearlayout;

	private InputMethodManager imm = null;

	private KeyboardListenRelativeLayout relativeLayout;

	private FrameLayout fl_userPhoto;

	private ImageButton btnAction;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_account_new);
		findViews();
		// The OSS data is requested as soon as the views exist, before any submit can happen.
		doGetOSS();
		inint();
		setListener();
	}

	private void findViews()
	{
		relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		main_title = (TextView)findViewById(R.id.main_title);
		main_title.setText(getResources().getString(R.string.text3));
		// 标题
		main_right_title = (TextView) findViewById(R.id.complete);
		main_right_title.setVisibility(View.VISIBLE);
		main_right_title.setText(R.string.skip);
		main_right_title.setTextColor(getResources().getColor(R.color.color_ff6600));

		// 头像布局
		fl_userPhoto = (FrameLayout) findViewById(R.id.fl_userphoto);

		// 修改头像的按钮
		btnAction = (ImageButton) findViewById(R.id.btnAction);

		sdv_addPic = (SimpleDraweeView) findViewById(R.id.sdv_addpic);

		etNickname = (EditText) findViewById(R.id.etNickname);
		tvGender = (TextView) findViewById(R.id.tvGender);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		// 设置隐藏
		btnBack.setVisibility(View.GONE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	private void inint()
	{
		// diaplayWidth comes from BaseActivity; screens narrower than 400 get a dialog padding of
		// 30.
		if (diaplayWidth < 400)
		{
			setDialogPadding(30);
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void setListener()
	{
		btnSubmit.setOnClickListener(this);
		sdv_addPic.setOnClickListener(this);
		main_right_title.setOnClickListener(this);
		tvGender.setOnClickListener(this);
		etNickname.setOnClickListener(this);
		linearlayout.setOnClickListener(this);

		// 添加键盘监听
		relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener()
		{

			@Override
			public void onKeyboardStateChanged(int state)
			{
				switch (state)
				{
				case -3:
					// 键盘显示隐藏布局

					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							fl_userPhoto.setVisibility(View.GONE);
						}
					}, 200);

					break;
				case -2:
					// 键盘隐藏，显示布局
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							fl_userPhoto.setVisibility(View.VISIBLE);
						}
					}, 200);

					break;
				}

			}
		});
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.etNickname:
			// 点击的时候抬起软键盘
			etNickname.setFocusable(true);
			etNickname.setFocusableInTouchMode(true);
			etNickname.requestFocus();
			etNickname.findFocus();
			imm.showSoftInput(etNickname, 0);
			break;
		case R.id.tvGender:
			SexPicker picker = new SexPicker(this);
			picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener()
			{

				@Override
				public void onOptionPicked(String option)
				{
					// The picked text is both displayed and stored as the sex value that is
					// submitted.
					tvGender.setText(option);
					sex = option;
				}
			});
			picker.show();
			break;
		case R.id.btnSubmit:

			// This dialog is removed either in the catch below or in the op-4 branch of
			// dataResult.
			showProgressDialog("正在提交信息");
			try
			{
				if (mIconPath != null)
				{
					UpLoadtable objectKey = new UpLoadtable();
					// Keeps the text after the last slash, e.g. "/cache/head.jpg" gives
					// "head.jpg"; with no slash, lastIndexOf returns -1 and the whole path is
					// kept.
					String photoPath = mIconPath.substring(mIconPath.lastIndexOf("/") + 1, mIconPath.length());
					objectKey.setFileName(photoPath);
					objectKey.setType(4);
					objectKey.setFilePath(mIconPath);
					objectKey.setTanlentType(100);
					objectKey.setIsContinue(2);
					objectKey.setIsLoading(4);
					ResuambleUploadQueue uploadQueue = ResuambleUploadQueue.getInstance();
					// The callback is set on the shared singleton queue, so it replaces any
					// callback registered there before.
					uploadQueue.setmCallBack(new ResuambleUploadCallBack()
					{

						@Override
						public void onUpdata(Object object)
						{

						}

						@Override
						public void onSuccess(UpLoadtable ObjectKey, String url)
						{
							// doPost receives the uploaded file name, not the url, as the photo
							// value.
							doPost(ObjectKey.getFileName());
						}

						@Override
						public void onProgress(UpLoadtable ObjectKey, long prograss, long total, String url)
						{

						}

						@Override
						public void onFailure(UpLoadtable ObjectKey, String url)
						{
							// A failed upload still submits the profile, with an empty photo
							// value.
							doPost("");
						}
					});
					uploadQueue.addTask(objectKey, false);
				}
				else
				{
					doPost("");
				}

			}
			catch (Exception e)
			{
				removeProgressDialog();
				showToast("参数错误， 请稍后再试！");
			}

			break;

		case R.id.sdv_addpic:
			// The path is fixed before the source is chosen, so the camera and the gallery
			// branches both write to the same file.
			mIconPath = StarApp.getLocalCachePath(ImprovePersonalInfor.this, "tempVHeadideo");
			DialogRemind.showPhotoMenu(ImprovePersonalInfor.this, "请选择", R.drawable.indicator_autocrop, new DialogRemind.DialogPhotoListener()
			{
				@Override
				public void onTakePhoto()
				{
					// from camera
					ImageUtil.takePhoto(ImprovePersonalInfor.this, mIconPath);
				}

				@Override
				public void onSelectPhoto()
				{
					// from pics
					if ( Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14)
					{
						ImageUtil.selectPictureAndCrop(ImprovePersonalInfor.this, mIconPath, true);
					}
					else
					{
						ImageUtil.selectPicture(ImprovePersonalInfor.this, mIconPath);
					}
				}

				@Override
				public void onCancel()
				{
					// Clearing the path here makes submit skip the upload.
					mIconPath = null;
				}
			});

			break;

		case R.id.complete:
			Intent intent = new Intent(ImprovePersonalInfor.this, NewHomeActivity.class);
			intent.putExtra("actionType", "Register");
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result clears the path, but request code 107 does so without the toast.
		if (resultCode != Activity.RESULT_OK)
		{
			if (requestCode != 107)
			{
				Toast.makeText(ImprovePersonalInfor.this, "指定头像失败", Toast.LENGTH_SHORT).show();
				mIconPath = null;
			}
			mIconPath = null;
		}
		else
		{
			// 只有这些情况才压缩并显示头像
			boolean needCompress = false;
			switch (requestCode)
			{
			// On old versions the picked and cropped file is compressed now. Otherwise a crop is
			// started and the method returns, so compression waits for a later result.
			case 105:
				// 判断系统版本是否为4.4及以上
				if ( Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14)
				{
					needCompress = true;
					break;
				}
				else
				{
					ImageUtil.cropPhotoAfterPick(ImprovePersonalInfor.this, mIconPath, data, true);
					// 不走下面的方法
					return;
				}
			// This branch only starts a crop and leaves needCompress false, so nothing is
			// previewed yet.
			case 106:
				// 判断系统版本是否为4.4及以上
				if ( Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14)
				{
					// 小于4.4,老方法
					ImageUtil.cropPhoto(ImprovePersonalInfor.this, mIconPath, true);
					break;
				}
				else
				{
					ImageUtil.cropPhotoSelf(ImprovePersonalInfor.this, mIconPath, true);
					break;
				}
			// Compression happens only here and on old versions in case 105.
			case 107:
				needCompress = true;
				break;

			default:
				break;
			}

			if (needCompress)
			{
				ImageUtil.compressImage(this, mIconPath, new ImageUtil.CompressCallBack()
				{

					@Override
					public int getType()
					{
						return 0;
					}

					@Override
					public void callBack(String url)
					{
						// A null url leaves the preview and mHavePhoto unchanged.
						File imageFile = null;
						if (url != null)
						{
							imageFile = new File(url);
						}
						if (imageFile != null)
						{
							ImageRequest imageRequest;
							DraweeController draweeController;
							imageRequest = ConfigConstants.getImageRequest(sdv_addPic, "file://" + imageFile.getAbsolutePath(), ViewUtil.dip2px(ImprovePersonalInfor.this, 100f), ViewUtil.dip2px(ImprovePersonalInfor.this, 100f));
							draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_addPic);
							sdv_addPic.setController(draweeController);
							mHavePhoto = true;
							btnAction.setVisibility(View.GONE);
						}
					}
				});
			}

			// Runs right after the compression request. Until a preview has been set, the action
			// button is hidden and a resource image is shown.
			if (!mHavePhoto)
			{
				btnAction.setVisibility(View.GONE);
				sdv_addPic.setImageURI(Uri.parse("res:// /2130838250"));
			}
		}
	}

	/**
	 * 添加信息
	 */
	private void doPost(String url)
	{
		mParam = new UserParam();
		// The nickname is trimmed; an empty field is sent as an empty string.
		nickName = etNickname.getText().toString().trim();
		mParam.setBirthday(birthday);
		mParam.setName(nickName);
		mParam.setSex(sex);
		mParam.setPhoto(url);
		// Op 4 sends the result to the case-4 branch of dataResult.
		UserActionTask task = new UserActionTask(dataResult, 4, mParam);
		task.execute();
	}

	private DataResult dataResult = new DataResult()
	{

		@Override
		public void onResult(int op, Object result, Exception ex) throws Exception
		{

			// The submit task and the OSS task share this callback and are told apart only by op.
			switch (op)
			{
			case 4:
				// 请求
				removeProgressDialog();
				if (result != null)
				{
					res = (BaseData) result;
					Integer resultCode = res.getErrCode();
					// A missing error code leaves the user on this screen with nothing shown,
					// since the dialog is already gone.
					if (resultCode == null)
					{
						break;
					}
					switch (resultCode)
					{
					case 0:
						// On success, the cached user takes the submitted sex and name but the
						// photo returned by the server.
						PreferenceCacheHelper preferenceCacheHelper = new PreferenceCacheHelper();
						// 缓存
						UserData data = preferenceCacheHelper.getUser(ImprovePersonalInfor.this);
						// 保存用户的昵称，性别，头像
						data.setSex(mParam.getSex());
						data.setName(mParam.getName());
						data.setPhoto(res.getPhoto());
						preferenceCacheHelper.setUser(ImprovePersonalInfor.this, data);
						Intent intent = new Intent(ImprovePersonalInfor.this, NewHomeActivity.class);
						intent.putExtra("actionType", "Register");
						startActivity(intent);
						finish();
						break;
					// Only -1000 shows the server's description; any other code is ignored
					// silently.
					case -1000:
						showToast(res.getDesc());
						break;
					default:
						break;
					}
				}
				break;
			case 25:
				Pair<Base, OssData> pResult = (Pair<Base, OssData>) result;
				// Any failed or incomplete OSS response is ignored, and nothing is cached.
				if (pResult == null || pResult.first == null || pResult.first.getErrCode() == null || pResult.first.getErrCode() != 0 || pResult.second == null)
				{
					return;
				}
				OssData sResult = pResult.second;
				PreferenceCacheHelper.setUserOSS(ImprovePersonalInfor.this, sResult);
				break;
			}
		}
	};

	/**
	 * 获取OSS的信息
	 */
	private void doGetOSS()
	{
		UserActionTask task = new UserActionTask(dataResult, 25, null);
		task.executeN();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back leads to the home screen the same way as the skip title does.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(ImprovePersonalInfor.this, NewHomeActivity.class);
			intent.putExtra("actionType", "Register");
			startActivity(intent);
			finish();
		}
		return false;
	}

	/**  
	 * 设置添加屏幕的背景透明度  
	 * @param bgAlpha  
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// The alpha applies to the whole window's attributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

}
