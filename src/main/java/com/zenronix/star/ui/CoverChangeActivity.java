/*
 * Shows a work's cover or a user's avatar as a square image one screen width wide, can play the
 * linked video through a caching proxy, and lets the user either pick a new cover or choose, crop
 * and upload a new avatar. initView calls initData first, because setViews and setShow read the
 * width, mode flag and URLs that it loads from the intent. Playback runs as a small state machine:
 * taps and MediaPlayer listeners post messages to one main-thread Handler, which swaps the cover,
 * play button, spinner and progress bar. In avatar mode, a picked photo goes through
 * onActivityResult into mIconPath. The save button then queues it for upload, and on success
 * doPost sends the file name to the server and dataResult updates the cached user.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.DialogRemind;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.TextureVideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * isCover selects the mode for the whole screen: true means the screen changes a work's cover,
 * false means it edits the user's avatar. The mode decides which buttons show and what
 * tv_change_cover, tv_save and onActivityResult do.
 */
public class CoverChangeActivity extends TitleBaseActivity implements View.OnClickListener {
    protected RelativeLayout rl_show_content_layout;
    protected CoverChangeActivity mContext;
    protected SimpleDraweeView sdv_img_show;
    protected LinearLayout ll_overlay;
    protected RelativeLayout rl_show_video;
    protected SimpleDraweeView sdv_img_type;
    protected TextView tv_time;
    protected int displayWidth;
    protected boolean isCover;
    protected TextureVideoView mVideoView;

    protected TextView tv_change_cover;
    protected TextView tv_default_cover;

    protected ProgressBar pb_video_schedule;
    protected ProgressBar progressBar;

    protected String mCoverUrl;
    protected String mMediaUrl;

    private HttpProxyCacheServer mProxy;
    /**
     * When true, the play button skips the network check, so an already cached video can play
     * offline.
     */
    private boolean mIsCached;//是否缓存过

    private UpLoadtable upLoadtable;


    @Override
    protected View initView() {
        initData();
        final View rootView = View.inflate(mContext, R.layout.activity_cover_change, null);
        setViews(rootView);
        setShow();
        return rootView;
    }

    private void initData() {

        // Registers this instance as the app's current cover screen; onDestroy clears it again.
        AppManager.getAppManager().setCoverChangeActivity(this);
        upLoadtable = (UpLoadtable) getIntent().getSerializableExtra("UpLoadtable");
        mContext = this;
        // The screen width serves as both sides of the image and video areas, so every preview is
        // square.
        displayWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;

        mCoverUrl = getIntent().getStringExtra("coverUrl");
        mMediaUrl = getIntent().getStringExtra("mediaUrl");
        isCover = getIntent().getBooleanExtra("isCover", false);

        // The proxy is fetched only when there is a media URL. The play button is hidden otherwise
        // (see setShow), so the PLAY message, which reads mProxy, can only be reached with a proxy
        // present.
        if (!TextUtils.isEmpty(mMediaUrl)) {
            mProxy = StarApp.getProxy(mContext);
            mIsCached = mProxy.isCached(mMediaUrl);
        }

        getTitleHeaderBar().setVisibility(View.GONE);
    }

    private void setViews(View rootView) {
        rl_show_content_layout = (RelativeLayout) rootView.findViewById(R.id.rl_show_content_layout);
        sdv_img_show = (SimpleDraweeView) rootView.findViewById(R.id.sdv_img_show);

        rl_show_video = (RelativeLayout) rootView.findViewById(R.id.rl_show_video);
        rl_show_video.setOnClickListener(this);
        ViewGroup.LayoutParams lpl = rl_show_video.getLayoutParams();
        lpl.height = displayWidth;
        rl_show_video.setLayoutParams(lpl);

        ll_overlay = (LinearLayout) rootView.findViewById(R.id.ll_overlay);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time_video);

        sdv_img_type = (SimpleDraweeView) rootView.findViewById(R.id.sdv_img_type);
        sdv_img_type.setOnClickListener(this);

        pb_video_schedule = (ProgressBar) rootView.findViewById(R.id.pb_video_schedule);

        // Buffering spinner, added in code and centred over the content area. It starts hidden and
        // is shown on PLAY and whenever buffering starts.
        progressBar = new ProgressBar(mContext);
        RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_show_content_layout.addView(progressBar, playoutParams);

        ViewGroup.LayoutParams lp = rl_show_content_layout.getLayoutParams();
        lp.height = displayWidth;
        rl_show_content_layout.setLayoutParams(lp);

        ViewGroup.LayoutParams lps = sdv_img_show.getLayoutParams();
        lps.height = displayWidth;
        lps.width = displayWidth;
        sdv_img_show.setLayoutParams(lps);


        tv_change_cover = (TextView) rootView.findViewById(R.id.tv_change_cover);
        tv_default_cover = (TextView) rootView.findViewById(R.id.tv_default_cover);
        tv_change_cover.setOnClickListener(this);
        tv_default_cover.setOnClickListener(this);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        View tv_save = rootView.findViewById(R.id.tv_save);

        progressBar.setVisibility(View.GONE);

        //来自头像
        if (!isCover) {
            //保存
            tv_save.setOnClickListener(this);
            tv_change_cover.setText("更换头像");
            tv_default_cover.setVisibility(View.GONE);

        } else {//来自作品
            // In cover mode the save button is hidden and gets no listener; picking a cover is
            // done in the recorder screen instead.
            tv_save.setVisibility(View.GONE);
        }


    }

    protected void setShow() {
        if (!TextUtils.isEmpty(mMediaUrl)) {
            sdv_img_type.setVisibility(View.VISIBLE);
        } else {
            sdv_img_type.setVisibility(View.GONE);
        }
        // Requests the cover at the same square size as the view it fills.
        ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_img_show, mCoverUrl, displayWidth, displayWidth);
        DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_img_show);
        sdv_img_show.setController(draweeController);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_show_video:
            case R.id.pv_video:
                // Tapping the video while it plays pauses it and sets ispause. The next tap on the
                // play button then resumes through PREPARED instead of reloading the source
                // through PLAY.
                if (mVideoView.isPlaying()) {
                    ispause = true;
                    mVideoView.pause();
                    sdv_img_type.setVisibility(View.VISIBLE);
                    showOverlay();
                }
                break;
            case R.id.sdv_img_type:
                // Either a cached copy or a working network is required; otherwise the tap does
                // nothing here.
                if (mIsCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    ll_overlay.setVisibility(View.GONE);
                    rl_show_video.setVisibility(View.VISIBLE);
                    if (mVideoView == null) {

                        // The video view is created on the first play only and reused after that.
                        // It gets the pv_video id so that its taps arrive in the pause case above.
                        mVideoView = new TextureVideoView(mContext, 1);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        rl_show_video.addView(mVideoView, layoutParams);
                        mVideoView.requestFocus();
                        mVideoView.setId(R.id.pv_video);
                        mVideoView.setOnClickListener(this);
                    }

                    sdv_img_type.setVisibility(View.GONE);

                    Message msg = null;
                    // A paused video only needs start(). A fresh or stopped one needs PLAY to set
                    // the path, and its prepared listener then posts PREPARED.
                    if (ispause) {
                        msg = handler.obtainMessage(PREPARED, mMediaUrl);
                    } else {
                        msg = handler.obtainMessage(PLAY, mMediaUrl);
                    }
                    handler.sendMessage(msg);

                }
                break;
            case R.id.tv_change_cover:

                // The same button means "new cover" in cover mode and "new avatar" in avatar mode.
                if (isCover) {
                    enterCoversActivity();
                } else {
                    enterHeadPhotoActivity();
                }
                break;
            case R.id.tv_default_cover:
                enterDefaultCoversActivity();
                break;
            case R.id.tv_save:
                // The save listener is only attached in avatar mode, so this guard repeats that
                // rule.
                if (!isCover) {
                    uploadData();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Path of the avatar image being edited. It is set before the photo menu opens, cleared on
     * cancel or a failed result, and read by uploadData and onDestroy.
     */
    protected String mIconPath;

    protected void enterHeadPhotoActivity() {
        // A temporary file in the app's local cache. Camera, picker and crop steps all work on
        // this one path.
        mIconPath = StarApp.getLocalCachePath(this, "tempVHeadideo");
        DialogRemind.showPhotoMenu(this, "请选择", R.drawable.indicator_autocrop, new DialogRemind.DialogPhotoListener() {
            @Override
            public void onTakePhoto() {
                ImageUtil.takePhoto(mContext, mIconPath);
            }

            @Override
            public void onSelectPhoto() {
                // Old systems use the picker that crops as it selects. That is API below 19 but
                // not 14 or 15, so API 17 takes selectPictureAndCrop. API 14, 15 and 19 and above
                // take selectPicture and crop later in onActivityResult.
                if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ImageUtil.selectPictureAndCrop(mContext, mIconPath, true);
                } else {
                    ImageUtil.selectPicture(mContext, mIconPath);
                }
            }

            @Override
            public void onCancel() {
                mIconPath = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only in avatar mode. Any non-OK result drops mIconPath, so a later
        // save shows the "not selected" toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (!isCover) {
            if (resultCode != RESULT_OK) {
                mIconPath = null;
            } else {
                switch (requestCode) {
                    case 106:
                        // Same version test as in onSelectPhoto. The older group uses cropPhoto
                        // and the rest use cropPhotoSelf.
                        if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ImageUtil.cropPhoto(this, mIconPath, true);
                        } else {
                            ImageUtil.cropPhotoSelf(this, mIconPath, true);
                        }
                        break;
                    case 105:
                        // This is the exact opposite of the version test above. Newer systems crop
                        // the picked image here and break. Older ones, whose picker already
                        // cropped, fall through to the compression case.
                        if (Build.VERSION.SDK_INT >= 19 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ImageUtil.cropPhotoAfterPick(this, mIconPath, data, true);
                            break;
                        }
                        // 旧系统选图时已裁剪，直接压缩
                    case 107:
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
                                    sdv_img_show.setImageURI(Uri.parse("file://" + imageFile));
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Message codes for the playback Handler below. Only their distinct values matter.
     */
    protected final int PLAY = 1;
    protected final int PREPARED = 2;
    protected final int ERROR = 4;
    protected final int STOP = 9;
    protected final int ONPAUSE = 10;
    protected final int BUFFER_COMPLETE = 11;
    protected final int BUFFER_UPDATED = 3;
    /**
     * True between a user pause and the next STOP or ONPAUSE. It decides whether the play button
     * resumes or reloads.
     */
    private boolean ispause;


    /**
     * Created during construction on the main thread, so all view changes posted here from
     * MediaPlayer callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        private Timer mTimer;
        private TimerTask mTimerTask;


        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY:

                    // PLAY only sets the proxied source and installs the listeners. Playback
                    // starts once onPreparedListener posts PREPARED, and the spinner stays visible
                    // until then.
                    mVideoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    String proxyUrl = mProxy.getProxyUrl(mMediaUrl);
                    mVideoView.setVideoPath(proxyUrl);
                    sdv_img_type.setVisibility(View.GONE);
                    sdv_img_show.setVisibility(View.GONE);
                    mVideoView.setOnCompletionListener(onCompletionListener);
                    mVideoView.setOnPreparedListener(onPreparedListener);
                    mVideoView.setOnInfoListener(mOnInfoListener);

                    break;
                case PREPARED:
                    mVideoView.start();
                    sdv_img_show.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    sdv_img_type.setVisibility(View.GONE);
                    pb_video_schedule.setVisibility(View.VISIBLE);
                    // The bar's range is the duration in milliseconds, and the timer copies the
                    // current position into it once per second. The task runs on the Timer's own
                    // thread, which a new start or STOP ends.
                    pb_video_schedule.setMax(mVideoView.getDuration());
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (mVideoView != null && pb_video_schedule != null) {
                                pb_video_schedule.setProgress(mVideoView.getCurrentPosition());
                            }
                        }
                    };
                    mTimer.schedule(mTimerTask, 0, 1000);
                    break;
                case ERROR:
                    // Errors end up on the same path as a normal stop.
                    handler.sendMessage(handler.obtainMessage(STOP));
                    break;
                case STOP:
                    // Cancels the position timer and puts the cover and play button back. Clearing
                    // ispause makes the next tap reload through PLAY.
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    pb_video_schedule.setVisibility(View.GONE);
                    ispause = false;
                    progressBar.setVisibility(View.GONE);
                    sdv_img_show.setVisibility(View.VISIBLE);
                    sdv_img_type.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    mVideoView.stopPlayback();
                    break;
                case ONPAUSE:
                    // Stops playback and shows the play button, but unlike STOP it leaves the
                    // cover hidden and the timer running.
                    progressBar.setVisibility(View.GONE);
                    sdv_img_type.setVisibility(View.VISIBLE);
                    mVideoView.stopPlayback();
                    ispause = false;
                    break;
                case BUFFER_COMPLETE:
                    // Buffering start and end only toggle the centre spinner.
                    progressBar.setVisibility(View.GONE);
                    break;
                case BUFFER_UPDATED:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // When the video finishes, the screen goes back to the cover through STOP.
            handler.sendMessage(handler.obtainMessage(STOP));
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(final MediaPlayer mp) {
            // Hides the spinner at once. The message object carries whether the video has a
            // non-zero size, but the PREPARED case does not read it.
            progressBar.setVisibility(View.GONE);
            handler.sendMessage(handler.obtainMessage(PREPARED, mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0));
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                    handler.sendMessage(handler.obtainMessage(BUFFER_UPDATED));
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END://结束缓冲
                    handler.sendMessage(handler.obtainMessage(BUFFER_COMPLETE));
                    break;
            }
            // Returning false leaves the info event unconsumed, so the player's default handling
            // still applies.
            return false;
        }
    };

    private void showOverlay() {
        ll_overlay.setVisibility(View.VISIBLE);
        if (null != mVideoView) {
            // The "position/duration" text is written only when neither value is negative. For
            // 5000 and 15000 ms it shows millisToString(5000) + "/" + millisToString(15000).
            int time = mVideoView.getCurrentPosition();
            int length = mVideoView.getDuration();
            if (time >= 0 && length >= 0) {
                tv_time.setVisibility(View.VISIBLE);
                String txt = StrUtil.millisToString(time, false) + "/" + StrUtil.millisToString(length, false);
                tv_time.setText(txt);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any loaded video, so returning shows the cover and a fresh play
        // starts from PLAY.
        if (!TextUtils.isEmpty(mMediaUrl)) {
            if (mVideoView != null) {
                handler.sendMessage(handler.obtainMessage(STOP));
                ll_overlay.setVisibility(View.GONE);
            }
        }
    }

    private void uploadData() {
        if (mIconPath != null) {
            showProgressDialog("正在上传头像...");
            final UpLoadtable loadtable = new UpLoadtable();
            // Keeps the text after the last '/', so "/a/b/head.jpg" gives "head.jpg". A path with
            // no '/' gives lastIndexOf -1 + 1 = 0, which keeps the whole string.
            String fileName = mIconPath.substring(mIconPath.lastIndexOf("/") + 1, mIconPath.length());
            loadtable.setFileName(fileName);
            loadtable.setType(4);
            loadtable.setFilePath(mIconPath);
            loadtable.setTanlentType(100);
            loadtable.setIsContinue(2);
            loadtable.setIsLoading(4);
            final ResuambleUploadQueue uploadQueue = ResuambleUploadQueue.getInstance();
            // The shared queue holds one callback. Setting it here routes this upload's result to
            // this screen, and onDestroy removes it.
            uploadQueue.setmCallBack(new ResuambleUploadCallBack() {
                @Override
                public void onSuccess(UpLoadtable ObjectKey, String type) {
                    // The uploaded file name, not the local path, is what the server request is
                    // given.
                    doPost(ObjectKey.getFileName());
                }

                @Override
                public void onProgress(UpLoadtable ObjectKey, long currentSize, long totalSize, String type) {

                }

                @Override
                public void onFailure(UpLoadtable ObjectKey, String type) {
                    // The failure callback may arrive off the main thread, so the dialog and toast
                    // are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProgressDialog();
                            showToast("上传失败，请稍后再试！");
                        }
                    });
                }

                @Override
                public void onUpdata(Object object) {

                }
            });
            uploadQueue.addTask(loadtable, false);
        } else {
            showToast("未选择头像");
        }
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // The progress dialog is removed for every result, before any checks.
            removeProgressDialog();
            switch (op) {
                case 148:
                    if (result != null) {
                        BaseData res = (BaseData) result;
                        Integer errCode = res.getErrCode();
                        switch (errCode) {
                            // On success, a non-empty photo from the server replaces the photo in
                            // the cached user, the user is saved back, and the screen closes. Code
                            // -1000 shows the server's description and keeps the screen open.
                            case 0:
                                UserData userData = PreferenceCacheHelper.getUser(mContext);
                                if (!TextUtils.isEmpty(res.getPhoto())) {
                                    userData.setPhoto(res.getPhoto());
                                }
                                PreferenceCacheHelper.setUser(mContext, userData);

                                showToast("个人头像修改 成功");
                                finish();

                                break;
                            case -1000:
                                showToast(res.getDesc());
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

    protected void doPost(String path) {
        // Operation 148 is the code that dataResult's switch handles.
        new UserActionTask(dataResult, 148, path).executeN();
    }


    protected void enterCoversActivity() {
        // Opening the recorder is refused while the upload queue is still compressing. Otherwise
        // the UpLoadtable received with the intent is passed on unchanged.
        if (ResuambleUploadQueue.getInstance().hasCompress()) {
            showToast(getString(R.string.tips_please_upload_after_compress));
        } else {
            Intent toMediaIntent = new Intent(this, MediaRecorderActivity.class);
            toMediaIntent.putExtra("UpLoadtable", upLoadtable);
            startActivity(toMediaIntent);
        }
    }

    protected void enterDefaultCoversActivity() {
        Intent intent = new Intent(mContext, DefaultCoversActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().setCoverChangeActivity(null);
        // The queue callback is only installed in avatar mode with a chosen path, so only then is
        // there one to remove.
        if (!isCover && mIconPath != null) {
            ResuambleUploadQueue.getInstance().setmCallBack(null);
        }
    }
}
