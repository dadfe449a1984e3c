/*
 * Runs the first step of an artist certification form. It gathers a photo, nickname, real name,
 * birthday, sex, city and phone number into one VerifyArtistParam, prefilled from the cached user,
 * and hands it to ArtistUpCertificateTwoActivity. When the verification row is shown, it first
 * sends an SMS code and checks it through UserActionTask. Those results come back through
 * dataResult with the op number given to the task. A worker thread counts down the resend delay in
 * whatTime and posts each tick to the handler, which updates the UI. Photos pass through camera or
 * gallery, crop and compress in onActivityResult, with mIconPath naming the shared temporary file.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.PhoneCodeParam;
import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.picker.AddressPicker;
import com.zenronix.star.customview.picker.DatePicker;
import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.DialogRemind;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.InputValidUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.ParserPlaces;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Each tappable view shares this one click handler, which switches on the view id. Form values are
 * not kept in the views alone: they build up in artistInfo through the pickers, the photo callback
 * and checkData.
 */
@SuppressLint("InflateParams")
public class ArtistUpCertificateOneActivity extends TitleBaseActivity implements View.OnClickListener {

    private EditText et_nickName, et_realName, et_phone, et_code;
    private ImageView iv_add_pic, iv_pic_show, iv_nv, iv_nan;
    private TextView tv_birthday, tv_city, tv_getCode, tv_remainingTime;
    private ArtistUpCertificateOneActivity mContext;
    private VerifyArtistParam artistInfo;
    private LinearLayout ll_verification;
    private View v_line;
    private UserData userData;
    private String phoneNo, validCode;
    private static final int WAIT_TIME = 60;
    /**
     * Seconds left before a new code may be requested. A countdown only starts while it is at
     * least WAIT_TIME, and the handler re-enables the resend label once it reaches 0.
     */
    private int whatTime = 60;
    private static final int MSGTYPE_REFRESHTIME = 1000;
    private static final int MSGTYPE_REMOVEPROGRESS = 1001;
    /**
     * Set only by the compress callback after a crop succeeds. checkData will not go on while it
     * is false.
     */
    private boolean mHavePhoto = false;
    /**
     * The running countdown thread, kept so it can be interrupted on restart or in onDestroy.
     */
    private Thread timeThread;

    /**
     * Bound to the looper of the thread that creates the activity, so the countdown thread and the
     * delayed verification result reach the views here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Shows the seconds left on each tick. At 0 it shows the resend text and makes the
                // label tappable again.
                case MSGTYPE_REFRESHTIME:
                    if (whatTime != 0) {
                        tv_remainingTime.setText(getString(R.string.txt_remaining_time, whatTime));
                    } else {
                        tv_remainingTime.setText(getString(R.string.txt_remaining_time_after));
                        tv_remainingTime.setEnabled(true);
                    }
                    break;
                // Delayed verification result. The dialog is always dismissed. On -1000 the server
                // description is shown. On 0 the entered code and a checked flag go into
                // artistInfo and step two starts. Other codes only dismiss the dialog.
                case MSGTYPE_REMOVEPROGRESS:
                    removeProgressDialog();
                    if (msg.obj != null) {
                        Base res = (Base) msg.obj;
                        Integer errCode = res.getErrCode();
                        switch (errCode) {
                            case -1000:
                                showToast(res.getDesc());
                                break;
                            case 0:
                                showToast("手机号验证成功");
                                artistInfo.setValidCode(validCode);
                                artistInfo.setCheckPhone(1);
                                Intent intent = new Intent(mContext, ArtistUpCertificateTwoActivity.class);
                                intent.putExtra("artistInfo", artistInfo);
                                startActivity(intent);
                                break;
                        }
                    }
                    break;
            }
        }

    };


    /**
     * Receives task results. The op equals the number passed to UserActionTask: 2 for sending a
     * code and 171 for verifying one.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object data, Exception ex) throws Exception {
            switch (op) {
                case 2:
                    if (data != null) {
                        Base res = (Base) data;
                        Integer errCode = res.getErrCode();
                        switch (errCode) {
                            // When sending fails, whatTime is set to 0. The countdown loop then
                            // stops after its current sleep, and any last tick shows the resend
                            // text, so the user may retry at once.
                            case -1000:
                                showToast(res.getDesc());
                                whatTime = 0;
                                tv_remainingTime.setText(getString(R.string.txt_remaining_time_after));
                                tv_remainingTime.setEnabled(true);
                                break;
                            case 0:
                                showToast("验证码发送成功");
                                break;
                        }
                    }
                    break;
                // The verification result is not handled here. It goes to the handler 2000 ms
                // later, so the progress dialog stays up at least that long before acting.
                case 171:
                    Message msg = handler.obtainMessage(MSGTYPE_REMOVEPROGRESS);
                    msg.what = MSGTYPE_REMOVEPROGRESS;
                    msg.obj = data;
                    handler.sendMessageDelayed(msg, 2000);
                    break;
            }

        }
    };

    /**
     * mContext and artistInfo must be set before findViews and fillData, because fillData writes
     * straight into artistInfo.
     */
    protected View initView() {
        setHeaderTitle(getString(R.string.i_am_artist));
        mContext = this;
        artistInfo = new VerifyArtistParam();
        final View rootView = LayoutInflater.from(this).inflate(R.layout.activity_artist_up_certificate_one, null);

        userData = PreferenceCacheHelper.getUser(mContext);
        findViews(rootView);
        // 填充基本数据
        fillData();
        return rootView;
    }

    private void findViews(final View rootView) {
        final RelativeLayout rl_add_pic_content = (RelativeLayout) rootView.findViewById(R.id.rl_add_pic_content);
        // Makes the photo area square after the first layout pass, for example a measured width of
        // 720 px gives a height of 720 px. The listener then removes itself so this runs once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = rl_add_pic_content.getLayoutParams();
                params.height = rl_add_pic_content.getMeasuredWidth();
                rl_add_pic_content.setLayoutParams(params);
                rootView.requestLayout();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        iv_add_pic = (ImageView) rootView.findViewById(R.id.iv_add_pic);
        iv_add_pic.setOnClickListener(this);
        iv_pic_show = (ImageView) rootView.findViewById(R.id.iv_pic_show);
        iv_pic_show.setVisibility(View.GONE);
        iv_pic_show.setOnClickListener(this);
        et_nickName = (EditText) rootView.findViewById(R.id.et_nickname);
        et_realName = (EditText) rootView.findViewById(R.id.et_real_name);
        tv_birthday = (TextView) rootView.findViewById(R.id.tv_birthday);
        tv_birthday.setOnClickListener(this);
        rootView.findViewById(R.id.iv_choose_birthday).setOnClickListener(this);
        iv_nv = (ImageView) rootView.findViewById(R.id.iv_nv);
        iv_nv.setOnClickListener(this);
        iv_nan = (ImageView) rootView.findViewById(R.id.iv_nan);
        iv_nan.setOnClickListener(this);
        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        rootView.findViewById(R.id.iv_choose_city).setOnClickListener(this);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        ll_verification = (LinearLayout) rootView.findViewById(R.id.ll_verification);
        v_line = rootView.findViewById(R.id.v_line);
        et_code = (EditText) rootView.findViewById(R.id.et_code);
        // The code field opens the phone-style keypad.
        et_code.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_getCode = (TextView) rootView.findViewById(R.id.tv_getcode);
        tv_getCode.setOnClickListener(this);
        tv_remainingTime = (TextView) rootView.findViewById(R.id.tv_remainingTime);
        tv_remainingTime.setOnClickListener(this);
        rootView.findViewById(R.id.tv_next).setOnClickListener(this);
    }

    /**
     * Does nothing without a cached user. A birthday of -1 counts as unset, and sex is preselected
     * only for the two exact values checked.
     */
    private void fillData() {
        if (userData != null) {
            if (!TextUtils.isEmpty(userData.getName())) {
                et_nickName.setText(userData.getName());
            }
            if (userData.getBirthday() != null && userData.getBirthday() != -1L) {
                artistInfo.setBirthday(userData.getBirthday());
                String birDate = DateUtil.getStringByFormat(userData.getBirthday(), DateUtil.dateFormatYMD);
                tv_birthday.setText(birDate);
            }
            if ("男".equals(userData.getSex())) {
                iv_nan.setSelected(true);
                iv_nv.setSelected(false);
                artistInfo.setSex("男");
            } else if ("女".equals(userData.getSex())) {
                iv_nan.setSelected(false);
                iv_nv.setSelected(true);
                artistInfo.setSex("女");
            }
            //data里面有就用，没有就取当前定位省，城市
            String province;
            String city;
            // The located province and city are used only when both stored values are empty. If
            // just one is present, the stored pair is kept as is.
            if(TextUtils.isEmpty(userData.getProv())&&TextUtils.isEmpty(userData.getCity())){
                province = PreferenceCacheHelper.getLocProvince();
                city = PreferenceCacheHelper.getLocCity();
            }else{
                province = userData.getProv();
                city = userData.getCity();
            }
            artistInfo.setProv(province);
            artistInfo.setCity(city);
            // Shows "province/city" when both are present, or whichever one exists.
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                tv_city.setText(province + "/" + city);
            } else if (!TextUtils.isEmpty(province)) {
                tv_city.setText(province);
            } else if (!TextUtils.isEmpty(city)) {
                tv_city.setText(city);
            }
            if (!TextUtils.isEmpty(userData.getPhone())) {
                artistInfo.setPhone(userData.getPhone());
                et_phone.setText(userData.getPhone());
            }

            // 用户类型不为2时隐藏验证码输入
            if (PreferenceCacheHelper.getUserType(mContext) != 2) {
                // With the row hidden, checkData skips code verification and opens step two
                // directly.
                ll_verification.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // checkData itself starts verification or step two. The statistic is recorded only
                // when every field passed.
                if ( checkData() ){
                    //统计-申请认证-下一步
                    MobclickAgentUtil.clickStatistic("st_home_me_applyCertification_next");
                }
                break;
            case R.id.iv_add_pic:
            case R.id.iv_pic_show:
                getPicture();
                break;
            case R.id.tv_getcode:
                // The first request sends the code and then starts the countdown. refreshTime
                // passes its guard here because whatTime still holds its initial 60.
                if (checkPhoneNum()) {
                    getAuthCodeFromServer();
                    refreshTime();
                    tv_getCode.setVisibility(View.GONE);
                    tv_remainingTime.setEnabled(false);
                    tv_remainingTime.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_choose_birthday:
            case R.id.tv_birthday:
                getBirthDay();
                break;
            // The two sex buttons act as a pair. The choice is written into artistInfo only in
            // checkData.
            case R.id.iv_nv:
                iv_nv.setSelected(true);
                iv_nan.setSelected(false);
                break;
            case R.id.iv_nan:
                iv_nv.setSelected(false);
                iv_nan.setSelected(true);
                break;
            case R.id.iv_choose_city:
            case R.id.tv_city:
                getCity();
                break;
            case R.id.tv_remainingTime:
                // The label is disabled at once to block double taps. whatTime is reset to
                // WAIT_TIME so refreshTime's guard lets a new countdown start. An invalid number
                // re-enables the label.
                if (tv_remainingTime.isEnabled()) {
                    tv_remainingTime.setEnabled(false);
                    if (checkPhoneNum()) {
                        whatTime = WAIT_TIME;
                        tv_remainingTime.setText(getString(R.string.txt_remaining_time, whatTime));
                        refreshTime();
                        getAuthCodeFromServer();
                    } else {
                        tv_remainingTime.setEnabled(true);
                    }
                }
                break;

        }
    }

    /**
     * As a side effect it stores the trimmed number in phoneNo, which getAuthCodeFromServer and
     * checkData then use. Empty or invalid input shows a toast and returns false.
     */
    private boolean checkPhoneNum() {
        phoneNo = et_phone.getText().toString().trim();
        boolean isMobileNO = false;
        if (StrUtil.isEmpty(phoneNo)) {
            showToast(getResources().getString(R.string.input_phone_please2));
        } else {
            isMobileNO = InputValidUtil.isMobileNO(phoneNo);
            if (!isMobileNO) {
                showToast(getResources().getString(R.string.input_correct_please));
                isMobileNO = false;
            }
        }
        return isMobileNO;
    }

    private void getAuthCodeFromServer() {
        // Op 2 routes the reply to case 2 of dataResult.
        UserActionTask actionTask = new UserActionTask(dataResult, 2, phoneNo, null, null, 3);
        actionTask.execute();
    }

    /**
     * The guard means a countdown can only start from a full WAIT_TIME. Any previous thread is
     * interrupted first.
     */
    private void refreshTime() {
        if (whatTime < WAIT_TIME) {
            return;
        }
        if (timeThread != null) {
            timeThread.interrupt();
        }
        timeThread = new Thread(new Runnable() {

            @Override
            public synchronized void run() {
                if (whatTime >= WAIT_TIME) {
                    // The count drops before each one-second sleep, so the first tick shows 59
                    // after one second. After 60 iterations whatTime is 0 and the handler
                    // re-enables resend. An interrupt during sleep ends the loop early.
                    while (whatTime > 0 && !Thread.currentThread().isInterrupted()) {
                        whatTime--;
                        try {
                            Thread.sleep(1000);
                            ArtistUpCertificateOneActivity.this.handler.sendEmptyMessage(MSGTYPE_REFRESHTIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                }
            }
        });
        timeThread.start();

    }

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.interrupt();
        }
        // Pending tick messages are dropped so the handler does not update views after the
        // activity is destroyed.
        handler.removeMessages(MSGTYPE_REFRESHTIME);
        super.onDestroy();
    }
    /**
     * Checks run in a fixed order: photo, nickname, real name, birthday, sex, city, phone. Each
     * value goes into artistInfo as soon as it passes, so a later failure leaves the earlier ones
     * stored. True means verification was started or step two was opened, not that the code was
     * accepted.
     */
    private boolean checkData() {
        if (!mHavePhoto) {
            showToast("请选择照片！");
            return false;
        }
        String nickName = et_nickName.getEditableText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast("请填写用户昵称！");
            return false;
        }
        artistInfo.setName(nickName);
        String realName = et_realName.getEditableText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showToast("请填写真实姓名！");
            return false;
        }
        artistInfo.setRealName(realName);
        // A birthday of null or 0 counts as not chosen.
        if (artistInfo.getBirthday() == null || artistInfo.getBirthday() == 0) {
            showToast("请选择出生日期！");
            return false;
        }
        if (iv_nan.isSelected()) {
            artistInfo.setSex("男");
        } else if (iv_nv.isSelected()) {
            artistInfo.setSex("女");
        } else {
            showToast("请选择性别！");
            return false;
        }
        // A province or a city alone is enough.
        if (TextUtils.isEmpty(artistInfo.getCity()) && TextUtils.isEmpty(artistInfo.getProv())) {
            showToast("请选择城市");
            return false;
        }
        if(!checkPhoneNum()){
            return false;
        }
        artistInfo.setPhone(phoneNo);
        // The row is visible only for user type 2, as set in fillData.
        if (ll_verification.getVisibility() == View.VISIBLE) {
            // 验证码后台校验
            validCode = et_code.getEditableText().toString().trim();
            if (TextUtils.isEmpty(validCode)) {
                showToast("请输入验证码");
                return false;
            } else {
                // The result comes back as op 171 and reaches the handler 2 seconds later. The
                // handler removes the progress dialog shown here.
                PhoneCodeParam parm = new PhoneCodeParam(phoneNo, validCode);
                new UserActionTask(dataResult, 171, parm).execute();
                showProgressDialog("正在验证手机号...");
            }
        } else {
            // 无需验证码，直接进入下一步
            Intent intent = new Intent(mContext, ArtistUpCertificateTwoActivity.class);
            intent.putExtra("artistInfo", artistInfo);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Years run from 1900 through the current year, with today preselected. A date after today
     * shows a toast and keeps the previous birthday.
     */
    private void getBirthDay() {
        final CalendarDay today = new CalendarDay();

        final DatePicker picker = new DatePicker(this, 0);
        picker.setRange(1900, today.getYear());
        picker.setSelectedItem(today.getYear(), today.getMonth(), today.getDay());
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                CalendarDay tempDay = new CalendarDay(Integer.valueOf(year), Integer.valueOf(month),
                        Integer.valueOf(day));

                if (tempDay.getTime() > today.getTime()) {
                    showToast("当前 生日 日期不可用，请重新选择！");
                } else {
                    artistInfo.setBirthday(tempDay.getTime());
                    // The label joins the three picker strings with hyphens exactly as received.
                    tv_birthday.setText(year + "-" + month + "-" + day);
                }
            }
        });
        picker.show();
    }

    /**
     * Parses the province list again on every call and hides the county column. If parsing fails,
     * only the stack trace is printed and no picker appears.
     */
    private void getCity() {
        ParserPlaces parserCity = new ParserPlaces(this);
        try {
            ArrayList<AddressPicker.Province> data = parserCity.parserProvince();
            AddressPicker picker = new AddressPicker(this, data);
            picker.setHideCounty(true);
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(String province, String city, String county) {
                    artistInfo.setProv(province);
                    artistInfo.setCity(city);

                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        // When province and city carry the same name, it is shown once, so "X/X"
                        // becomes "X". If either is empty, artistInfo is still updated but the
                        // label keeps its old text.
                        if (province.equals(city)) {
                            tv_city.setText(city);
                        } else {
                            tv_city.setText(province + "/" + city);
                        }
                    }
                }
            });
            picker.show();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Path of the temporary photo file, set in getPicture and passed to the camera, crop and
     * compress steps. It is cleared when the menu is cancelled or a result fails.
     */
    private String mIconPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照裁剪
                case 106:
                    if (android.os.Build.VERSION.SDK_INT < 19 && android.os.Build.VERSION.SDK_INT != 15 && android.os.Build.VERSION.SDK_INT != 14) {
                        ImageUtil.cropPhoto(this, mIconPath, true);
                    } else {
                        ImageUtil.cropPhotoSelf(this, mIconPath, true);
                    }
                    break;
                // 系统裁剪截图操作
                case 107:
                    // 压缩图片并显示
                    ImageUtil.compressImage(this, mIconPath, new ImageUtil.CompressCallBack() {
                        @Override
                        public int getType() {
                            return 0;
                        }

                        @Override
                        public void callBack(String imageFile) {
                            File file = null;
                            if (imageFile != null) {
                                file = new File(imageFile);
                            }
                            if (file != null) {
                                mHavePhoto = true;
                                iv_pic_show.setVisibility(View.VISIBLE);
                                iv_pic_show.setImageDrawable(Drawable.createFromPath(file.getAbsolutePath()));
                                artistInfo.setPicture(file.getAbsolutePath());
                            }
                        }
                    });
                    break;
                // 相册选取裁剪
                case 105:
                    if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.VERSION.SDK_INT == 15 || android.os.Build.VERSION.SDK_INT == 14) {
                        ImageUtil.cropPhotoAfterPick(this, mIconPath, data, true);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // The preview stays hidden until a photo has been accepted.
            if (!mHavePhoto) {
                iv_pic_show.setVisibility(View.GONE);
            }
        } else {
            // Any result that is not OK clears mIconPath. The failure toast is skipped only for a
            // cancelled or failed crop.
            if (requestCode != 107) {
                mIconPath = null;
                Toast.makeText(this, "指定头像失败", Toast.LENGTH_SHORT).show();
            }
            mIconPath = null;
        }
    }

    /**
     * A new temporary path is taken each time the menu opens. The gallery branch uses the same
     * version test as case 105 in onActivityResult, so each device gets exactly one crop step.
     */
    private void getPicture() {
        mIconPath = StarApp.getLocalCachePath(this, "tempVHeadideo");
        DialogRemind.showPhotoMenu(this, "请选择", R.drawable.indicator_autocrop, new DialogRemind.DialogPhotoListener() {

            @Override
            public void onTakePhoto() {
                ImageUtil.takePhoto(mContext, mIconPath);
            }

            @Override
            public void onSelectPhoto() {
                if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.VERSION.SDK_INT == 15 || android.os.Build.VERSION.SDK_INT == 14) {
                    ImageUtil.selectPicture(mContext, mIconPath);
                }else{
                    ImageUtil.selectPictureAndCrop(mContext, mIconPath, true);
                }
            }

            @Override
            public void onCancel() {
                mIconPath = null;
            }
        });
    }

}
