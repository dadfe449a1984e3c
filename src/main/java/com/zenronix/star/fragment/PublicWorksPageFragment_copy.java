/*
 * Shows an edit-and-publish screen for one picture or video work, driven by an UpLoadtable and,
 * for an already published work, an ArtWorkData taken from the host activity's intent.
 * onCreateView loads that data, then findViews builds the cover preview with a blurred background,
 * the description box with emoticons and a row of tribe tags. Works opened from the online list
 * are sent to the server through ArtWorkActionTask, and the reply comes back through dataResult.
 * Local works are saved as drafts or queued in ResuambleUploadQueue. A new cover is picked through
 * a popup, and onActivityResult then reloads the previews.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.ExistWorkParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.m.workPublish.SelecCoverActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.BitmapHelper;
import com.zenronix.star.util.BlurryUtils;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.label.Tag;
import com.zenronix.star.widget.label.TagListView;
import com.zenronix.star.widget.label.TagView;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class PublicWorksPageFragment_copy extends Fragment implements View.OnClickListener {
    /**
     * Request code for SelecCoverActivity, checked in onActivityResult together with the result
     * code 100099.
     */
    private static final int REQ_SELECCOVERFROMVIDEO = 10000;
    private int mWindowWidth;
    private SimpleDraweeView sdv_blur_bg;
    private SimpleDraweeView sdv_cover;
    private ImageView title_back;
    private RelativeLayout layout_blurred;
    private LinearLayout layout_publish;
    private TextView titleRight;
    private View rootView;
    private EditText et_comment;
    private ImageView emotion_iv;
    /**
     * For local type-3 items this is filled from the UpLoadtable file path; it stays null for
     * online works and for type 1.
     */
    private String mVideoPath;//视频路径
    /**
     * Local file path or online URL of the image shown as cover and blurred background;
     * setPicShowWithUrl reads it, and the cover-change branches of onActivityResult overwrite it.
     */
    private String mCoverPath;
    private Activity mContext;
    private ArtWorkData artWorkData;
    private InputMethodManager mImm;
    private HashMap<String, FaceInfo> mFaceMap;
    private OpenFaceButtonClickListener mOpenFaceButtonClickListener;
    private List<TribeData> mTribeDatas;
    private final List<Tag> mTags = new ArrayList<Tag>();
    private TagListView mTagListView;
    private final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    private UpLoadtable uploadTable = null;
    private int isLocal = 0;
    /**
     * Tribe id sent with the work; it starts from the user's art label, can be overridden by the
     * draft in loadIntent, and changes whenever a tag is clicked.
     */
    private int selected_TribeId = -1;
    /**
     * True exactly when the intent carries an ArtWorkData; this switches publishing to
     * upLoardToServer and hides the draft button.
     */
    private boolean isFromOnlineWorks;//是否来自线上作品列表
    /**
     * Index into mTribeDatas and mTags (tag ids are set to these indexes in setUpData), or -1
     * while no tag is selected.
     */
    private int select_position = -1;
    /**
     * Set by the text watcher and by switching from one tag to another; onBackPressed reads it to
     * decide whether to ask before discarding.
     */
    private boolean mHasModify = false;
    /**
     * Toggles on each tap of the description box while the emoticon panel is closed: one tap shows
     * the keyboard, the next hides it.
     */
    private boolean isfirst = true;
    private TextView tv_choose_tribe;
    private PopupWindow popupWindow;
    /**
     * List from the "oldFile" intent extra; each entry is deleted after a draft save or queue, and
     * on discard only the second entry is deleted.
     */
    private ArrayList<String> mTempVideofiles;
    private boolean isfaceOpen = false;
    /**
     * Set from getTanlentType() == 1; when true the tag row is hidden and no tag is needed to
     * publish.
     */
    private boolean isMatch;//是否匹配赛事（是否是赛事）
    private String mTempCoverPath;
    /**
     * Written by the worker thread in setPicShowWithUrl and read on the UI thread to make the
     * blurred background; each call of that method shares this one field.
     */
    private Bitmap bitmap = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the container are not
        // applied; this is why the class suppresses InflateParams.
        rootView = inflater.inflate(R.layout.activity_publish_video_works, null);
        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mFaceMap = StarApp.getInstance().getFaceHashMap();
        mContext = getActivity();
        mTribeDatas = PreferenceCacheHelper.getTribeDatas();
        UserData userData = PreferenceCacheHelper.getUser(getActivity());
        // Only a non-null art label replaces the -1 default; loadIntent may still override it with
        // the draft's own tribe id.
        if (userData.getArtLabel() != null) {
            selected_TribeId = userData.getArtLabel();//首选标签(上次编辑没有保存，则选这个标签)
        }
        //初始化默认数据
        loadIntent();
        // loadIntent has already shown a toast and finished the activity when the intent has no
        // UpLoadtable, so the bare view is returned with no listeners bound.
        if (uploadTable == null) {
            return rootView;
        }
        findViews(rootView);
        return rootView;
    }

    private void loadIntent() {
        mWindowWidth = DeviceUtils.getScreenWidth(getActivity());
        Intent intent = getActivity().getIntent();
        // Without this extra nothing else in the fragment can work, since almost every method
        // reads uploadTable.
        uploadTable = (UpLoadtable) intent.getSerializableExtra("UpLoadtable");
        if (uploadTable == null) {
            ToastUtils.showToastShort(mContext, "数据异常");
            mContext.finish();
            return;
        }
        // A draft's tribe id wins only when the item is not new (_id other than -1) and the id is
        // neither null nor 0; otherwise the user's art label from onCreateView stays.
        if (uploadTable.getTribeId() != null && uploadTable.get_id() != -1) {
            //已选标签存在并且来自暂存箱
            if (uploadTable.getTribeId() != null && uploadTable.getTribeId() != 0) {
                selected_TribeId = uploadTable.getTribeId();
            }
        }

        isLocal = intent.getIntExtra("isLocal", 0);
        mTempVideofiles = intent.getStringArrayListExtra("oldFile");
        artWorkData = (ArtWorkData) getActivity().getIntent().getSerializableExtra("artWorkData");
        isMatch = uploadTable.getTanlentType() == 1;
        if (artWorkData == null) {
            // Only types 1 and 3 set a cover path; any other type leaves mCoverPath null.
            switch (uploadTable.getType()) {
                case 1://图片的时候
                    mCoverPath = uploadTable.getFilePath();
                    break;
                case 3://视频的时候
                    mCoverPath = uploadTable.getCoverPath();
                    mVideoPath = uploadTable.getFilePath();
                    break;
            }
            isFromOnlineWorks = false;
        } else {
            isFromOnlineWorks = true;
            // Published works show the uploaded media itself for type 1 and the cover image for
            // every other type.
            mCoverPath = artWorkData.getType().intValue() == 1 ? artWorkData.getMedia() : artWorkData.getCover();//1=图片作品显示上传的图片，其他显示封面图
        }
    }

    private void findViews(View view) {
        sdv_blur_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_blur_bg);
        title_back = (ImageView) view.findViewById(R.id.title_back);
        layout_blurred = (RelativeLayout) view.findViewById(R.id.layout_blurred);
        layout_publish = (LinearLayout) view.findViewById(R.id.layout_publish);
        titleRight = (TextView) view.findViewById(R.id.titleRight);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        emotion_iv = (ImageView) view.findViewById(R.id.emotion_click);
        View ll_lable = view.findViewById(R.id.ll_label);
        mTagListView = (TagListView) view.findViewById(R.id.tagview);
        tv_choose_tribe = (TextView) view.findViewById(R.id.tv_choose_tribe);

        // For matches the tag row is hidden, which is why publishing and saving skip the tag rules
        // when isMatch is set.
        ll_lable.setVisibility(isMatch ? View.GONE : View.VISIBLE);
        emotion_iv.setVisibility(View.VISIBLE);

        titleRight.setOnClickListener(this);
        layout_publish.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        // The watcher is attached before the stored text is loaded, so loading sets mHasModify;
        // the reset further down undoes that.
        et_comment.addTextChangedListener(mTextWatcher);
        emotion_iv.setOnClickListener(this);

        sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        sdv_cover.setOnClickListener(this);

        View tv_setting_cover = view.findViewById(R.id.tv_setting_cover);
        tv_setting_cover.setOnClickListener(this);
        // Changing the cover is offered only for local video items; the click handler checks the
        // same condition again.
        if (!isFromOnlineWorks && uploadTable.getType() == 3) {
            tv_setting_cover.setVisibility(View.VISIBLE);
        }

        // The background keeps a 360:200 ratio to the screen width, e.g. a 1080 px wide screen
        // gives 1080 * 200 / 360 = 600 px height.
        sdv_blur_bg.getLayoutParams().height = mWindowWidth * 200 / 360;
        sdv_blur_bg.getLayoutParams().width = mWindowWidth;

        layout_blurred.getLayoutParams().height = mWindowWidth * 200 / 360;
        layout_blurred.getLayoutParams().width = mWindowWidth;

        title_back.setOnClickListener(this);
        sdv_blur_bg.setAlpha((float) 0.9);

        setPicShowWithUrl(isFromOnlineWorks);
        // Online works take their text from ArtWorkData and hide the draft button; local items
        // take it from the UpLoadtable. The cursor is placed at the end in both cases.
        if (artWorkData != null) {
            titleRight.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(artWorkData.getContent())) {//修改描述
                //设置文字（表情显示）
                CommonMethod.setTextShow(et_comment, artWorkData.getContent());
                et_comment.setSelection(artWorkData.getContent().length());
            }
        } else if (uploadTable != null) {
            if (uploadTable.getContent() != null) {
                CommonMethod.setTextShow(et_comment, uploadTable.getContent());
                et_comment.setSelection(uploadTable.getContent().length());
            }
        }
        mHasModify = false;
        // setUpData must run before setTags, since it fills mTags and works out select_position
        // from selected_TribeId.
        setUpData();

        mTagListView.setTags(mTags);
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Clicking a different tag unchecks the old one (found through mTags and the view
                // lookup) and marks the work modified. A first selection and a repeat click on the
                // same tag only check it and leave mHasModify untouched.
                if (select_position != -1 && select_position != tag.getId()) {
                    Tag tempTag = mTags.get(select_position);
                    TagView tempTagView = (TagView) mTagListView.getViewByTag(tempTag);
                    mHasModify = true;
                    tempTag.setChecked(false);
                    tempTagView.setChecked(false);
                    tagView.setChecked(true);
                    tag.setChecked(true);
                    select_position = tag.getId();
                    // Tag ids equal list indexes, so select_position indexes mTribeDatas directly
                    // to get the real tribe id.
                    selected_TribeId = mTribeDatas.get(select_position).getId();
                } else {
                    if (select_position == -1) {//第一次选择
                        tagView.setChecked(true);
                        tag.setChecked(true);
                        select_position = tag.getId();
                        selected_TribeId = mTribeDatas.get(select_position).getId();
                    } else {//选择的是同一个标签
                        tagView.setChecked(true);
                        tag.setChecked(true);
                    }
                }
                tv_choose_tribe.setVisibility(View.VISIBLE);
                String triName = mTribeDatas.get(select_position).getName();
                tv_choose_tribe.setText("已选择“" + triName + "”,");
            }
        });
    }

    /**
     * Loads the cover into sdv_cover and the background at once, then replaces the background with
     * a blurred bitmap built on a worker thread. For a local path whose file is missing it returns
     * at once and keeps the current previews.
     */
    private void setPicShowWithUrl(boolean isOnline) {
        if (!isOnline && mCoverPath != null) {
            File tag = new File(mCoverPath);
            if (!tag.exists()) return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.outHeight = UIUtils.dip2px(10);
                // Online covers are fetched by URL through BitmapHelper; local covers are decoded
                // from the file path.
                if (isOnline) {
                    bitmap = BitmapHelper.GetLocalOrNetBitmap(mCoverPath);
                } else {
                    bitmap = BitmapFactory.decodeFile(mCoverPath, opts);
                }
                // The fragment may have been detached while decoding, so the UI update is skipped
                // when there is no activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // API 17 (JELLY_BEAN_MR1) and up use BlurryUtils.blurBitmap with a
                            // Context; older versions use blurBitmapFast with the target view. Any
                            // exception is swallowed, leaving the unblurred image set below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                Bitmap bmap = BlurryUtils.blurBitmap(bitmap, getActivity());
                                sdv_blur_bg.setImageBitmap(bmap);
                            } else {
                                Bitmap bmap = BlurryUtils.blurBitmapFast(bitmap, sdv_blur_bg);
                                sdv_blur_bg.setImageBitmap(bmap);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }).start();

        ImageRequest coverRequest;
        if (isOnline) {
            coverRequest = ConfigConstants.getImageRequest(sdv_cover, mCoverPath, 100, 100);
            sdv_blur_bg.setImageURI(Uri.parse(mCoverPath));
        } else {
            coverRequest = ConfigConstants.getImageRequest(sdv_cover, "file://" + mCoverPath, 100, 100);
            sdv_blur_bg.setImageURI(Uri.parse("file://" + mCoverPath));
        }

        DraweeController coverController = ConfigConstants.getDraweeController(coverRequest, sdv_cover);
        sdv_cover.setController(coverController);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_cancel, tv_get_from_video and tv_get_from_local are buttons in the cover popup,
            // wired to this listener by initPopView.
            case R.id.tv_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.titleRight://暂存
                // Argument 1 saves a draft; the publish button passes 2 to queue the upload.
                startUpLoard(1);//暂存
                break;
            case R.id.sdv_cover://修改封面
            case R.id.tv_setting_cover:
                if (!isFromOnlineWorks && uploadTable.getType() == 3) {
                    initPopupWindow();
                }
                break;
            case R.id.et_comment:
                // While the emoticon panel is open, a tap only closes it and leaves the keyboard
                // and isfirst unchanged. While it is closed, taps alternate between showing and
                // hiding the keyboard.
                if (!isfaceOpen) {//表情面板没打开
                    if (isfirst) {
                        et_comment.setCursorVisible(true);
                        mOpenFaceButtonClickListener.openFaceButtonClick(0);//关闭表情面板，打开输入法
                        mImm.showSoftInput(et_comment, et_comment.getSelectionStart());
                        isfirst = false;
                    } else {//第二次开始
                        mOpenFaceButtonClickListener.openFaceButtonClick(0);//关闭表情面板
                        mImm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);//关闭输入法
                        isfirst = true;
                    }

                } else {
                    mOpenFaceButtonClickListener.openFaceButtonClick(0);//关闭表情面板
                    isfaceOpen = false;
                }
                break;
            case R.id.emotion_click:
                // Hides the keyboard before toggling the panel so that both never show at once;
                // focus and cursor stay in the text box so emoticons insert at the cursor.
                mImm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);//隐藏输入法
                et_comment.requestFocus();
                et_comment.setCursorVisible(true);
                if (!isfaceOpen) {//表情面板没打开
                    mOpenFaceButtonClickListener.openFaceButtonClick(1);//打开表情面板
                    isfaceOpen = true;
                } else {
                    mOpenFaceButtonClickListener.openFaceButtonClick(0);//关闭表情面板
                    isfaceOpen = false;
                }
                break;
            case R.id.layout_publish:// 从线上作品发的
                // Local non-match works need a tag first. Matches skip this check because their
                // tag row is hidden.
                if (isFromOnlineWorks) {
                    upLoardToServer();
                } else {
                    if (isMatch) {
                        startUpLoard(2);
                    } else {
                        if (select_position != -1) {
                            startUpLoard(2);
                        } else {
                            ToastUtils.showToastShort(mContext, "请选择作品标签");
                        }
                    }
                }
                break;
            case R.id.tv_get_from_video:
                Intent intent = new Intent(mContext, SelecCoverActivity.class);
                // The whole UpLoadtable goes to the frame picker; on result code 100099
                // onActivityResult replaces uploadTable with the one returned.
                intent.putExtra("uploadTable", uploadTable);
                startActivityForResult(intent, REQ_SELECCOVERFROMVIDEO);
                popupWindow.dismiss();
                break;
            case R.id.tv_get_from_local:
                File file = new File(uploadTable.getCoverPath());
                String dir = file.getParent();//父类文件就是你所在的文件夹
                // The cropped cover is written next to the current cover file under a new name
                // from StrUtil.getFileName; onActivityResult reads this path later.
                mTempCoverPath = dir + File.separator + StrUtil.getFileName((byte) 2) + ".jpg";//创建一个文件
                // The condition holds for API levels below 19 except 14 and 15; those versions
                // crop while picking, and onActivityResult checks the same condition to know
                // whether cropping is still due.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ImageUtil.selectPictureAndCrop(this, mTempCoverPath, true);
                } else {
                    ImageUtil.selectPicture(this, mTempCoverPath);
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * The popup is built once and reused. While it shows, the activity window is dimmed to alpha
     * 0.6, and the dismiss listener sets it back to 1.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            View popView = View.inflate(getActivity(), R.layout.popupwindow_setting_cover, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPopView(popView);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupAnimationBottom);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.6f);
        popupWindow.update();
    }

    private void initPopView(View popView) {
        popView.findViewById(R.id.tv_get_from_video).setOnClickListener(this);
        popView.findViewById(R.id.tv_get_from_local).setOnClickListener(this);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Updates an already published work. A trimmed description longer than 140 characters aborts,
     * and an empty one leaves the content unset.
     */
    private void upLoardToServer() {
        String content = et_comment.getText().toString().trim();
        ExistWorkParam param = new ExistWorkParam();
        if (!StrUtil.isEmpty(content)) {
            if (content.length() > 140) {
                ToastUtils.showToastShort(mContext, "描述不能超过140个字");
                return;
            } else {
                param.setContent(content);
            }
        }
        // Talent type 1 sends the topic id, type 2 sends the selected tribe id, and any other type
        // sends neither.
        switch (uploadTable.getTanlentType()) {
            case 1:
                param.setTopicId(uploadTable.getTopicId());
                break;
            case 2:
                param.setTribeId(selected_TribeId);
                break;
        }
        ((BaseActivity) getActivity()).showProgressDialog("正在发布作品");
        param.setId(artWorkData.getId());
        // Operation code 152 is matched again in dataResult, which also dismisses the progress
        // dialog.
        new ArtWorkActionTask(dataResult, 152, param).execute();
    }

    /**
     * Runs for both the draft button (1) and publishing (2); checkPressState can veto the whole
     * call. On success the temporary video files are deleted and the activity finishes. The early
     * returns for long text or low space leave the screen open.
     */
    public void startUpLoard(int isUpload) {
        if (!checkPressState(isUpload)) {
            String imageName = null;
            // The cover name is kept only when the file exists; otherwise null is written into the
            // video cover fields below.
            if (!TextUtils.isEmpty(mCoverPath)) {
                File tag = new File(mCoverPath);
                if (tag.exists()) {
                    imageName = tag.getName();
                }
            }
            if (uploadTable.getType() == 3) {
                uploadTable.setCover(imageName);//修改封面后缩略图字段没但有更新
                uploadTable.setCoverName(imageName);
                uploadTable.setCoverPath(mCoverPath);
            }
            uploadTable.setIsLocal(isLocal);
            SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            uploadTable.setTaskTime(df_date.format(new Date()));
            uploadTable.setSchedule(0);

            // Unlike upLoardToServer the text is not trimmed here. The length check comes after
            // the fields above are already written to uploadTable, but a rejected call persists
            // nothing.
            String content = et_comment.getText().toString();
            if (select_position != -1 && !isMatch) {
                uploadTable.setTribeId(selected_TribeId);
            }
            if (!StrUtil.isEmpty(content)) {
                if (content.length() > 140) {
                    ToastUtils.showToastShort(mContext, "描述不能超过140个字");
                    return;
                } else {
                    uploadTable.setContent(content);
                }
            }
            uploadTable.setIsContinue(isUpload);
            if (isUpload == 2) {//添加至上传作品队列
                if (uploadTable.getVideoCompressState() == 10001) {//压缩完成
                    // Required space grows with clip length in milliseconds, e.g. start 0 and end
                    // 30000 gives 30000/60000 = 0.5 min, 400 + 0.5 * 325 = 562.5, times 1024 =
                    // 576000.
                    int during = uploadTable.getEndTime() - uploadTable.getStartTime();
                    float maxSpace = (float) (400.00 + ((float) during / (float) (60 * 1000) * 325.00)) * 1024;
                    long availableSpace = FileUtils.showFileAvailable();
                    if (availableSpace < maxSpace) {
                        ToastUtils.showToastShort(mContext, "空间不足");
                        return;
                    }
                } else {
                    uploadTable.setIsLoading(4);
                }
                // The second argument is true only for a new item (_id of -1), the same test
                // onBackPressed uses to tell new from edited.
                ResuambleUploadQueue.getInstance().addTask(uploadTable, uploadTable.get_id() == -1);
                ToastUtils.showToastShort(mContext, "您的才艺压缩正在上传，请在暂存箱中查看进度");
            } else if (isUpload == 1) {
                ResuambleUploadQueue.getInstance().saveOrUpdateData(uploadTable, uploadTable.get_id() == -1);
                ToastUtils.showToastShort(mContext, "暂存成功");
            }
            if (mTempVideofiles != null) {
                for (String param : mTempVideofiles) {
                    FileUtil.deleFileWithParentStartWith_V(param);
                }
                mTempVideofiles = null;
            }
            getActivity().finish();
        }
    }

    /**
     * Returns true (and shows a toast) only when queuing a type-3 item whose compress state is
     * 10001 while the upload queue reports hasCompress; startUpLoard then does nothing.
     */
    private boolean checkPressState(int isUpload) {
        boolean redirect = false;
        int type = uploadTable.getType();
        if (isUpload == 2 && type == 3 && uploadTable.getVideoCompressState() == 10001) {
            if (ResuambleUploadQueue.getInstance().hasCompress()) {
                ToastUtils.showToast(R.string.tips_please_upload_after_compress);
                redirect = true;
            }
        }
        return redirect;
    }

    /**
     * Returns true only when an edited item with no changes is closed at once. The dialog paths
     * return false and finish later, from the negative button.
     */
    public boolean onBackPressed() {
        boolean back = false;
        if (uploadTable.get_id() == -1) {// 新添加的
            new android.app.AlertDialog.Builder(getActivity()).setTitle(R.string.hint).setMessage("是否放弃这个作品？").
                    setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding a new item deletes both its source video and its cover
                            // through the same prefix-based helper.
                            FileUtil.deleFileWithParentStartWith_V(mVideoPath);//删除源视频
                            FileUtil.deleFileWithParentStartWith_V(mCoverPath);//删除封面图路径
                            getActivity().finish();
                        }
                    }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false).show();
        } else {//编辑的
            if (mHasModify || mTempVideofiles != null) {
                new android.app.AlertDialog.Builder(getActivity()).setTitle(R.string.hint).setMessage("内容有改动，是否放弃本次修改？").
                        setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When temporary files exist, discarding removes the second temp
                                // entry, the current video and the cover file. A text or tag edit
                                // alone deletes nothing.
                                if (mTempVideofiles != null) {
                                    if (mTempVideofiles.size() > 1) {
                                        FileUtil.deleFileWithParentStartWith_V(mTempVideofiles.get(1));
                                    }
                                    FileUtil.deleFileWithParentStartWith_V(mVideoPath);
                                    FileUtil.deleteFile(mCoverPath);
                                }
                                getActivity().finish();
                            }
                        }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false).show();
            } else {
                getActivity().finish();
                back = true;
            }
        }
        return back;
    }

    public interface OpenFaceButtonClickListener {
        void openFaceButtonClick(int num);
    }

    /**
     * Calls the activity's removeDialog with id 0; dataResult calls it before handling any reply.
     */
    public void removeProgressDialog() {
        getActivity().removeDialog(0);
    }

    //表情删除按钮的点击事件
    public void deleButtonPress() {
        // Reuses one ACTION_DOWN KEYCODE_DEL event, so each call acts like one backspace at the
        // cursor.
        et_comment.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    //插入图片标签
    public void showFace(String key) {
        // Maps the emoticon key to a drawable field name; a null result means an unknown key, and
        // nothing is inserted.
        String textStr = FindOutFace.findOutFace(mFaceMap, key);
        if (textStr != null) {
            try {
                // Reads the R.drawable constant by name through reflection to get the resource id.
                // Failures are only printed, so the text stays unchanged.
                Field field = R.drawable.class.getDeclaredField(textStr);
                int resourId = Integer.parseInt(field.get(null).toString());
                int size = CommonUtil.sp2px2(getActivity(), 18);
                ImageSpan span = ExpressionUtil.findOutAndCreatFaceSpan(getResources(), resourId, size);
                SpannableString spannableString = new SpannableString(key);
                // The span covers the whole key text, so the stored description keeps the key
                // while the box shows the 18sp image.
                spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = et_comment.getSelectionStart();//获取焦点位置
                Editable editable = et_comment.getEditableText();
                // A cursor of -1 or at the end appends; any other cursor position inserts the
                // emoticon there.
                if (index < 0 || index >= editable.length()) {
                    editable.append(spannableString);
                } else {
                    editable.insert(index, spannableString);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpData() {
        // Builds one tag per tribe with its list index as id. Only the first tribe whose id equals
        // selected_TribeId is checked; e.g. ids [3, 7, 9] with selected id 7 give select_position
        // 1.
        for (int i = 0; mTribeDatas != null && i < mTribeDatas.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            if (select_position == -1) {
                select_position = (selected_TribeId == mTribeDatas.get(i).getId()) ? i : -1;
            }
            tag.setChecked(select_position == i);
            tag.setTitle(mTribeDatas.get(i).getName());
            mTags.add(tag);
        }
        if (select_position != -1) {
            tv_choose_tribe.setVisibility(View.VISIBLE);
            String triName = mTribeDatas.get(select_position).getName();
            tv_choose_tribe.setText("已选择“" + triName + "”,");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OpenFaceButtonClickListener, or this cast throws
        // ClassCastException when attaching.
        mOpenFaceButtonClickListener = (OpenFaceButtonClickListener) activity;
    }

    @Override
    public void onDestroy() {
        sdv_blur_bg = null;
        title_back = null;
        layout_blurred = null;
        layout_publish = null;
        titleRight = null;
        et_comment = null;
        super.onDestroy();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window; initPopupWindow passes 0.6 and
        // the popup's dismiss listener passes 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception ex) throws Exception {
            removeProgressDialog();
            switch (op) {
                case 152:
                    BaseData res = (BaseData) result;
                    // Error code -1000 shows the server text, and 0 finishes this screen and the
                    // online works list. Any other code only removes the progress dialog.
                    switch (res.getErrCode()) {
                        case -1000:
                            ToastUtils.showToastShort(mContext, res.getDesc());
                            break;
                        case 0:
                            ToastUtils.showToastShort(mContext, "发布成功");
                            getActivity().finish();
                            AppManager.getAppManager().setOnlineWorksListsActivityFinish();
                            break;
                    }
                    break;
            }
        }

    };

    //描述有改动时标记为已修改
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is attached in findViews before the stored description is filled in;
            // findViews clears this flag again after that prefill.
            mHasModify = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Request codes handled in onActivityResult for picking and cropping a local cover; the
     * activities themselves are started through ImageUtil.
     */
    private static final int REQ_GALLER = 105;
    private static final int REQ_CROPPHOTO = 107;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_GALLER:
                if (resultCode != Activity.RESULT_OK) {
                    ToastUtils.showToastShort(mContext, "设置封面失败");
                    return;
                }
                // On API 14, 15 and 19+ the picked image still needs cropping, so it goes to
                // ImageUtil.cropPhotoAfterPick and handling stops here. Older versions fall
                // through, because their picker already cropped into mTempCoverPath.
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    ImageUtil.cropPhotoAfterPick(this, mTempCoverPath, data, true);
                    return;
                }
                //选图时已裁剪，按裁剪结果处理
            case REQ_CROPPHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled crop forgets the temp path and keeps the current cover.
                    mTempCoverPath = null;
                } else {
                    // The crop is compressed before use; only when the output file exists does it
                    // become the cover and refresh both previews.
                    ImageUtil.compressImage(mContext, mTempCoverPath, new ImageUtil.CompressCallBack() {

                        @Override
                        public int getType() {
                            return 3;
                        }

                        @Override
                        public void callBack(String fileName) {
                            if (FileUtils.exist(fileName)) {
                                mCoverPath = fileName;
                                setPicShowWithUrl(false);
                            } else {
                                ToastUtils.showToastShort(mContext, "设置封面失败");
                            }
                        }
                    });
                }
                break;

            case REQ_SELECCOVERFROMVIDEO:
                if (resultCode == 100099) {
                    // The picker returns a changed UpLoadtable, which replaces the current one, so
                    // later saves keep its cover data.
                    uploadTable = (UpLoadtable) data.getSerializableExtra("uploadTable");
                    mCoverPath = uploadTable.getCoverPath();
                    setPicShowWithUrl(false);
                }
                break;
        }
    }

}
