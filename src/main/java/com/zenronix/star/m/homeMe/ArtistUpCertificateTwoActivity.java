/*
 * Runs one step of an artist certification flow: it takes the VerifyArtistParam passed in the
 * intent, lets the user pick a talent type and style, enter a price and experience text, then
 * uploads the picture and submits the whole parameter object. initView reads the intent and the
 * cached user, binds the views, prefills from the cached user and requests the type list. The
 * submit button runs checkData, then updateData queues the picture upload, whose success callback
 * calls doPost. The type-list request and the submit both report to the one dataResult callback,
 * told apart by action codes 140 and 116.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.picker.ArtistTypePicker;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.ConditionServiceTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
/**
 * 认证页面二
 */
public class ArtistUpCertificateTwoActivity extends TitleBaseActivity
        implements View.OnClickListener {
    /**
     * Holds this activity so that anonymous listeners and tasks can pass it as a Context.
     */
    private ArtistUpCertificateTwoActivity mContext;

    private TextView tv_style;

    private EditText et_money;

    private EditText et_experience;

    private TextView tv_submit, tv_nums;

    /**
     * Parameter object received from the previous screen; this screen fills in type, style, price,
     * awards and picture, then sends it as is.
     */
    private VerifyArtistParam artistInfo;

    /**
     * Cached user profile; it prefills the form and is rewritten to the cache after a successful
     * submit.
     */
    private UserData userData;

    /**
     * Created once and only cleared and refilled afterwards, so the same instance handed to
     * ArtistTypePicker sees the latest server data.
     */
    private List<ArtistTypeData> mArtistTypeList;

    /**
     * Local file path of the picture, taken from artistInfo on the first submit and kept because
     * doPost overwrites the picture field in artistInfo.
     */
    private String localPicturePath;

    /**
     * Expects an "artistInfo" extra; fillData and the submit path both write into it. findViews
     * runs before fillData so the text watcher is already attached and a prefilled experience text
     * updates the character counter.
     */
    @Override
    protected View initView() {
        setHeaderTitle(getString(R.string.i_am_artist));
        mContext = this;
        mArtistTypeList = new ArrayList<ArtistTypeData>();

        artistInfo = (VerifyArtistParam) getIntent()
                .getSerializableExtra("artistInfo");
        userData = PreferenceCacheHelper.getUser(mContext);
        View mContentView = LayoutInflater.from(this).inflate(
                R.layout.activity_artist_up_certificate_two, null);
        findViews(mContentView);
        fillData();
        getArtistTypeDataFromServer();
        return mContentView;
    }

    private void findViews(final View mContentView) {
        final View ll_artist_certificate = mContentView
                .findViewById(R.id.ll_artist_certificate);
        final View iv_content = mContentView.findViewById(R.id.iv_content);
        tv_style = (TextView) mContentView.findViewById(R.id.tv_style);
        tv_style.setOnClickListener(this);
        mContentView.findViewById(R.id.iv_choose_style)
                .setOnClickListener(this);
        et_money = (EditText) mContentView.findViewById(R.id.et_money);
        et_experience = (EditText) mContentView
                .findViewById(R.id.et_experience);
        et_experience.addTextChangedListener(new MyTextWatcher());
        tv_nums = (TextView) mContentView.findViewById(R.id.tv_nums);
        tv_submit = (TextView) mContentView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Waits for the first layout pass, because measured heights are zero before it. The
        // listener removes itself, so the resize runs only once, and requestLayout applies the new
        // height.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = iv_content
                                .getLayoutParams();
                        // Makes the content view 60dp taller than the certificate block, converted
                        // to pixels for the screen density.
                        params.height = ll_artist_certificate
                                .getMeasuredHeight()
                                + UIUtils.dip2px(60);
                        iv_content.setLayoutParams(params);
                        mContentView.requestLayout();
                        mContentView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Only a positive cached price is shown, so a price of 0 leaves the field empty and the
        // user must type one.
        if (userData.getPrice() > 0) {
            artistInfo.setPrice(userData.getPrice());
            et_money.setText(userData.getPrice() + "");
        }

        if (!TextUtils.isEmpty(userData.getAwards())) {
            artistInfo.setAwards(userData.getAwards());
            et_experience.setText(userData.getAwards());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_style:
            case R.id.iv_choose_style:
                getStyle();
                break;
            case R.id.tv_submit:
                if (checkData()) {
                    MobclickAgentUtil.clickStatistic(
                            "st_home_me_applyCertification_next_apply");
                    showProgressDialog("正在提交数据....");
                    // 先上传图片
                    updateData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first call copies the picture path from artistInfo. A retry after doPost has replaced
     * that field with the uploaded name still uploads the local file, because localPicturePath is
     * already set.
     */
    private void updateData() {
        if (localPicturePath == null) {
            localPicturePath = artistInfo.getPicture();
        }
        String picturePath = localPicturePath;
        UpLoadtable loadtable = new UpLoadtable();
        // Keeps the text after the last slash, e.g. "/sdcard/pic/a.jpg" gives "a.jpg". With no
        // slash, lastIndexOf returns -1, so the start index is 0 and the whole path is used.
        String fileName = picturePath.substring(
                picturePath.lastIndexOf("/") + 1,
                picturePath.length());
        loadtable.setFileName(fileName);
        loadtable.setType(4);
        loadtable.setFilePath(picturePath);
        loadtable.setTanlentType(100);
        loadtable.setIsContinue(2);
        loadtable.setIsLoading(4);
        ResuambleUploadQueue uploadQueue = ResuambleUploadQueue.getInstance();
        // The callback is set on the shared queue before addTask, so this task's success leads to
        // doPost with the stored file name, and its failure closes the dialog opened in onClick.
        uploadQueue.setmCallBack(new ResuambleUploadCallBack() {

            @Override
            public void onUpdata(Object obj) {
            }

            @Override
            public void onSuccess(UpLoadtable uploadTable, String type) {
                // 上传信息
                doPost(uploadTable.getFileName());
            }

            @Override
            public void onProgress(UpLoadtable uploadTable, long currentSize,
                    long totalSize, String type) {
            }

            @Override
            public void onFailure(UpLoadtable uploadTable, String type) {
                hideProgress();
                showToast("上传失败，请稍后再试！");
            }
        });
        uploadQueue.addTask(loadtable, false);
    }

    private void doPost(String photo) {
        // Replaces the local path in artistInfo with the uploaded name. updateData keeps the
        // local path in localPicturePath for a later submit.
        artistInfo.setPicture(photo);
        UserActionTask task = new UserActionTask(dataResult,
                116, artistInfo);
        task.execute();
    }

    /**
     * Shared result handler for both server calls. hideProgress runs first so the dialog closes on
     * every path, including the early returns.
     */
    private DataResult dataResult = new DataResult() {

        @SuppressWarnings("unused")
        @Override
        public void onResult(int action, Object objData, Exception mException)
                throws Exception {
            hideProgress();
            // On an exception a message is shown; null data is dropped without a message.
            if (mException != null) {
                showToast(action == 116 ? "提交失败，请稍后再试！" : "读取列表失败，请稍后再试！");
                return;
            }
            if (objData == null)
                return;

            switch (action) {
                case 116:
                    Base base = (Base) objData;
                    Integer errCode = base.getErrCode();
                    // Code -1000 shows the server's own description; any code other than -1000 or
                    // 0 is ignored without a message.
                    switch (errCode) {
                        case -1000:
                            showToast(base.getDesc());
                            break;
                        case 0:
                            showToast("数据提交成功！");
                            // Copies the submitted fields into the cached user and sets VIP status
                            // to 0 before saving. The next screen is started and this one is
                            // finished, so Back does not return to the form.
                            userData.setName(artistInfo.getName());
                            userData.setSex(artistInfo.getSex());
                            userData.setProv(artistInfo.getProv());
                            userData.setCity(artistInfo.getCity());
                            userData.setPrice(artistInfo.getPrice());
                            userData.setAwards(artistInfo.getAwards());
                            userData.setVipStatus(0);
                            PreferenceCacheHelper.setUser(mContext, userData);
                            Intent intent = new Intent(mContext,
                                    ArtistCertificateActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                case 140:
                    @SuppressWarnings("unchecked")
                    Pair<Base, List<ArtistTypeData>> pair = (Pair<Base, List<ArtistTypeData>>) objData;
                    Base base1 = pair.first;
                    Integer errCode1 = base1.getErrCode();
                    switch (errCode1) {
                        case -1000:
                            showToast(base1.getDesc());
                            break;
                        case 0:
                            // A null or empty list on code 0 keeps the previous entries and shows
                            // the same message as a failed request.
                            List<ArtistTypeData> list = pair.second;
                            if (list != null && list.size() > 0) {
                                mArtistTypeList.clear();
                                mArtistTypeList.addAll(list);
                            } else {
                                showToast("读取列表失败，请稍后再试！");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks in a fixed order: talent type, then price, then experience, and stops at the first
     * missing value with its own message. Price is written into artistInfo before experience is
     * checked, so a false result can still leave a new price there.
     */
    private boolean checkData() {
        boolean bool = false;
        if (artistInfo.getArtistType() == null) {
            showToast("请选择才艺！");
        } else {
            String string = et_money.getEditableText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                showToast("请设置薪酬！");
            } else {
                try {
                    // Text that is not a whole number in int range, e.g. "12.5" or "abc", throws
                    // NumberFormatException and is reported like an empty price.
                    artistInfo.setPrice(Integer.valueOf(string));
                } catch (NumberFormatException e) {
                    showToast("请设置薪酬！");
                    return false;
                }
                string = et_experience.getEditableText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    showToast("请填写经历！");
                } else {
                    artistInfo.setAwards(string);
                    bool = true;
                }
            }
        }
        return bool;
    }

    /**
     * 选择才艺类型
     */
    private void getStyle() {
        // The message is shown whenever the type list is empty, such as before the request coded
        // 140 has answered or after it has failed.
        if (mArtistTypeList.size() == 0) {
            showToast("读取列表失败，请稍后再试！");
        }

        ArtistTypePicker artistTypePicker = new ArtistTypePicker(mContext,
                mArtistTypeList);
        artistTypePicker.setOnPickListener(new ArtistTypePicker.OnPickCheckListener() {
            @Override
            public void onPicked(String artistTypeName, Integer artistTypeId,
                    String artistStyleName, Integer artistStyleId) {
                // Type and style ids are stored as the picker reports them; checkData only tests
                // the type id, so the label shows "type/style".
                artistInfo.setArtistType(artistTypeId);
                artistInfo.setArtistStyle(artistStyleId);
                tv_style.setText(artistTypeName + "/" + artistStyleName);
            }
        });
        artistTypePicker.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is recorded after super.onBackPressed, which normally begins finishing
        // the activity.
        MobclickAgentUtil.clickStatistic(
                "st_home_me_applyCertification_next_cancel");
    }

    /** 从服务器获取才艺类型 */
    private void getArtistTypeDataFromServer() {
        // Without a network no request is sent and the type list stays empty, so the picker has
        // nothing to offer until the screen is reopened.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            ConditionServiceTask conditionTask = new ConditionServiceTask(
                    dataResult, 140, null);
            conditionTask.execute();
        } else {
            UIUtils.showToastSafe(mContext.getResources()
                    .getString(R.string.umeng_common_network_break_alert));
        }
    }

    /**
     * Only afterTextChanged does work; the two other callbacks are required by TextWatcher and
     * left empty.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the raw character count, spaces included, e.g. "ab c" gives "4"; unlike
            // checkData, no trimming is done here.
            String data = s.toString();
            tv_nums.setText(data.length() + "");
        }
    }
}
