/*
 * Shows a captured photo, or a thumbnail grabbed from a recorded video, and on confirm routes the
 * image according to the UpLoadtable's talent type. All inputs are read from the launching intent
 * in onCreate. mIconPath ends up as the image actually shown: the thumbnail file in the local
 * cache, or the photo path itself. Type 1000 sets a cover, type 101 stores a notice parameter, and
 * other types open PublicWorksPageActivity. Before the upload record is queued or passed on,
 * fillUpLoadData points it at mIconPath. Both title buttons end by calling AppManager's
 * finishAllActivity.
 */
package com.zenronix.star.m.mediaRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.workPublish.PublicWorksPageActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.photodraweeview.PhotoDraweeView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片预览页面
 */
public class PicPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Appended after a comma to each task time in fillUpLoadData. Nothing in this class changes it
     * from 0.
     */
    private static int recordedMills = 0;

    private TextView titleLeft;
    private TextView titleRight;
    private TextView titleText;
    private PhotoDraweeView mVideoView;

    private String mPath;
    private String mIconPath = null;
    private boolean isPhotoPath = false;// mPath是否为图片
    private ArtWorkData artWorkData;
    private UpLoadtable upLoadtable;
    private String fileName;
    public static final String SHAREFROMVIDEO = "SHAREFROMVIDEO";
    public static final String SHAREFROMAUDIO = "SHAREFROMAUDIO";
    public static final String SHAREFROMPHOTO = "SHAREFROMPHOTO";
    public static final String SHAREVOICECOVER = "SHAREVOICECOVER";
    public static final String DEL_ON_EXIST = "DELONEXIST";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPath = getIntent().getStringExtra("path");
        upLoadtable = (UpLoadtable) getIntent().getSerializableExtra("UpLoadtable");
        isPhotoPath = getIntent().getBooleanExtra("isPhotoPath",false);
        fileName=getIntent().getStringExtra("fileName");
        artWorkData = (ArtWorkData) getIntent().getSerializableExtra("artWorkData");
        if (StringUtils.isEmpty(mPath)) {
            finish();
        }
        setContentView(R.layout.activity_pic_preview);
        mVideoView = (PhotoDraweeView) findViewById(R.id.videoview);
        mVideoView.setAspectRatio(1.0f);
        titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.record_preview_title));
        titleRight.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        // Cache file that receives the video thumbnail. For photos it is replaced by mPath below.
        mIconPath = StarApp.getLocalCachePath(this, "tempPhoto");
        if (!isPhotoPath) {
            // 截取视频缩略图作为预览
            String vieoCover = FFMpegUtils.captureThumb(mPath, mIconPath, 1280, 1280, 0);
            if (!StrUtil.isEmpty(vieoCover)) {
                File file = null;
                if (mIconPath != null) {
                    file = new File(mIconPath);
                }
                if (file != null) {
                    ImageRequest request = ConfigConstants.getImageRequest(mVideoView, "file://" + file.getAbsolutePath(),
                            LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS);
                    DraweeController controller = ConfigConstants.getDraweeController(request, mVideoView);
                    mVideoView.setController(controller);
                }
            }
        } else {
            if (!StrUtil.isEmpty(mPath)) {
                mIconPath = mPath;
                ImageRequest request = ConfigConstants.getImageRequest(mVideoView, mIconPath,
                        LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS);
                DraweeController controller = ConfigConstants.getDraweeController(request, mVideoView);
                mVideoView.setController(controller);
            }
        }

        // Registered with AppManager, whose finishAllActivity both title buttons call.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight: {   //确定
                // Type 1000 means a non-empty fileName only sets that named file as the default
                // cover. An empty fileName uploads mIconPath as a new cover through fillUpLoadData
                // and enterHold.
                if (upLoadtable.getTanlentType() == 1000) {
                    if (!TextUtils.isEmpty(fileName)) {

                        // When service_pic is 2, the service cover fields in MyDataModule are
                        // rewritten to this image and service_pic becomes 1, so a later confirm
                        // takes the else branch.
                        if (MyDataModule.getInstance().service_pic == 2) {
                            MyDataModule.getInstance().local_pic_path = mPath;
                            MyDataModule.getInstance().service_picture = fileName;
                            MyDataModule.getInstance().service_media = "";
                            MyDataModule.getInstance().service_pic = 1;
                            ResuambleUploadQueue.getInstance().updateServiceDefultCover(fileName);
                        } else {
                            ResuambleUploadQueue.getInstance().updateDefultCover(fileName);
                        }
                        AppManager.getAppManager().setDefaultCoversActivityFinish();
                        showToast("正在上传封面");
                    } else {
                        fillUpLoadData();
                        enterHold();

                    }
                    AppManager.getAppManager().setCoverChangeActivityFinish();  //关闭封面选择页面
                } else if (upLoadtable.getTanlentType() == 101) {
                    // Type 101 only stores a NoticeParam built from mIconPath in the application
                    // object and starts no screen.
                    NoticeParam publishParam = new NoticeParam(null, mIconPath, null);
                    StarApp.getInstance().setNoticeParam(publishParam);
                } else {
                    Intent intent = new Intent(this, PublicWorksPageActivity.class);
                    intent.putExtra("UpLoadtable", upLoadtable);
                    // Existing artwork data is forwarded as it is. Otherwise the record is filled
                    // from mIconPath and DEL_ON_EXIST is sent as false.
                    if (artWorkData != null) {
                        intent.putExtra("artWorkData", artWorkData);
                    } else {
                        fillUpLoadData();
                        intent.putExtra(DEL_ON_EXIST,false);
                    }

                    startActivity(intent);
                }
                // Runs after every confirm branch, including the cover and notice cases.
                AppManager.getAppManager().finishAllActivity();
            }
            break;
            case R.id.titleLeft: {//重新录制
                // Re-recording is skipped only for a type 1000 cover that already has a fileName.
                // In that case the button just calls finishAllActivity.
                if (upLoadtable.getTanlentType() != 1000 || TextUtils.isEmpty(fileName)) {
                    Intent intent = new Intent(this, MediaRecorderActivity.class);
                    intent.putExtra("UpLoadtable", upLoadtable);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishAllActivity();

            }
                break;
            default:
                break;
        }
    }

    private void fillUpLoadData() {
        // This local shadows the fileName field. It stays null when mIconPath is empty or the file
        // does not exist, and that null is written into the record.
        String fileName = null;
        if (!TextUtils.isEmpty(mIconPath)) {
            File fi = new File(mIconPath);
            if (fi.exists()) {
                fileName = fi.getName();
            }
        }
        upLoadtable.setFileName(fileName);
        upLoadtable.setFilePath(mIconPath);
        upLoadtable.setType(1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Task time is the current time formatted as yyyy-MM-dd HH:mm:ss, followed by a comma and
        // recordedMills, so here it always ends in ",0".
        upLoadtable.setTaskTime(dateFormat.format(new Date()) + "," + recordedMills);
        upLoadtable.setIsContinue(2);
        upLoadtable.setIsLoading(4);
    }

    private void enterHold() {
        showToast("正常上传封面");
        Intent intent = new Intent("upLoad");
        intent.putExtra("UpLoadtable", upLoadtable);
        sendBroadcast(intent);
        // The "upLoad" broadcast carrying the same record goes out first. The flag passed to
        // addTask is true only when the record's id is -1.
        ResuambleUploadQueue.getInstance().addTask(upLoadtable, upLoadtable.get_id() == -1);
    }

}
