/*
 * Drives the screen where a recorded or picked work gets a caption, cover, tribe and topics before
 * it is published, saved as a draft, or, for a work already online, republished. initData reads
 * the UpLoadtable record and an optional ArtWorkData from the host activity's intent, and setViews
 * fills the caption box, cover preview, tribe tags and topic tags from them. Publishing a new work
 * first creates any topics without a server id through TalkServiceTask, then hands the updated
 * record to ResuambleUploadQueue; an online work goes to ArtWorkActionTask instead. Both tasks
 * answer through the shared dataResult callback, while isfaceOpen and iskeyboardShow track which
 * input panel is open so taps can switch between the emoji panel and the soft keyboard.
 */
package com.zenronix.star.m.workPublish;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.params.ExistWorkParam;
import com.ixvodex.star.params.talk.TalkParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.customview.AnFQNumEditText;
import com.zenronix.star.customview.FlowTagLayout;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.workshow.TalkDetailsActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.util.BitmapHelper;
import com.zenronix.star.util.BlurryUtils;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.ImageUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品发布界面
 */
@SuppressLint("InflateParams")
public class PublicWorksPageFragment extends TitleBaseFragment implements View.OnClickListener {
    /**
     * Request code used when opening SelecCoverActivity; onActivityResult matches on it to take
     * back the record carrying the chosen cover.
     */
    private static final int REQ_SELECCOVERFROMVIDEO = 10011;

    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.et_comment)
    AnFQNumEditText et_comment;
    @BindView(R.id.iv_emotion)
    ImageView iv_emotion;
    @BindView(R.id.tv_addTalk)
    TextView tv_addTalk;

    @BindView(R.id.sdv_cover)
    SimpleDraweeView sdv_cover;
    @BindView(R.id.sdv_blur_bg)
    SimpleDraweeView sdv_blur_bg;
    @BindView(R.id.tv_setting_cover)
    TextView tv_setting_cover;
    @BindView(R.id.layout_blurred)
    RelativeLayout layout_blurred;

    @BindView(R.id.tv_choose_tribe)
    TextView tv_choose_tribe;
    @BindView(R.id.tv_confirm_publish)
    TextView tv_confirm_publish;
    @BindView(R.id.ftl_talkList)
    FlowTagLayout ftl_talkList;
    @BindView(R.id.ftl_tribeList)
    FlowTagLayout ftl_tribeList;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.tv_titleRight)
    TextView tv_titleRight;

    View rootView;

    /**
     * Host activity, cast in initData; it supplies the progress dialogs, finish, and the window
     * whose alpha backgroundAlpha changes.
     */
    private PublicWorksPageActivity mContext;
    /**
     * Record being edited; it stays null only when the intent lacked it, in which case the
     * activity is finished and setViews is skipped.
     */
    private UpLoadtable uploadTable = null;
    private TalkTagAdapter mTalkTagAdapter;

    private InputMethodManager mImm;

    private OpenFaceButtonClickListener mOpenFaceButtonClickListener;

    /**
     * Single DEL key-down event reused by deleButtonPress for every delete.
     */
    private final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DEL);

    /**
     * Read from the intent's isLocal extra (default 0) and copied into the record by startUpLoard.
     */
    private int isLocal = 0;

    /**
     * Address shown as the cover: a local file path for new works, or the server media or cover
     * address when isFromOnlineWorks is set.
     */
    private String mCoverPath;
    /**
     * File a gallery-picked cover is written to, placed in the same folder as the record's current
     * cover.
     */
    private String mTempCoverPath;
    /**
     * Topics attached to the work; checkShowTalk caps the list at 5, and entries whose id is null
     * still have to be created on the server.
     */
    private List<TalkData> mTalkDatas;
    private String mVideoPath;
    /**
     * Paths from the intent's oldFile extra; they are deleted after saving or uploading, and
     * partly deleted when changes are discarded.
     */
    private ArrayList<String> mTempVideofiles;
    private boolean isFromOnlineWorks;
    private List<TribeData> mTribeDatas;
    /**
     * Topics to create, built in the same order as the null-id entries of mTalkDatas so the ids
     * returned for op 183 can be matched by position.
     */
    private List<TalkParam> mNewTalks;
    /**
     * Chosen tribe id, or -1 for none; publishing a non-match work is refused while it is -1.
     */
    private int selected_TribeId = -1;
    /**
     * Set only by the caption text watcher; onBackPressed finishes without asking while this stays
     * false and no temporary files were passed.
     */
    private boolean mHasModify = false; //是否有修改
    private boolean iskeyboardShow = false; //是否软键盘正在显示状态
    private boolean isfaceOpen = false; //是否表情栏正在显示状态
    private int mWindowWidth;
    private PopupWindow popupWindow;
    private HashMap<String, FaceInfo> mFaceMap;
    private boolean isMatch;
    /**
     * Non-null only when editing a work that is already online; initData sets isFromOnlineWorks
     * from its presence.
     */
    private ArtWorkData artWorkData;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_work, null);
        // Views must be bound before initData and setViews touch them; the EventBus registration
        // here is undone in onDestroy.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initData();
        // setViews dereferences uploadTable throughout, so it runs only when initData found a
        // record; otherwise the activity is already finishing.
        if (uploadTable != null) {
            setViews();
        }
        return rootView;
    }

    private void initData() {
        getTitleHeaderBar().setVisibility(View.GONE);
        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mFaceMap = StarApp.getInstance().getFaceHashMap();
        // This cast ties the fragment to PublicWorksPageActivity as its only possible host.
        mContext = (PublicWorksPageActivity) getActivity();
        mTribeDatas = PreferenceCacheHelper.getTribeDatas();
        UserData userData = PreferenceCacheHelper.getUser(getActivity());
        if (userData.getArtLabel() != null) {
            selected_TribeId = userData.getArtLabel();
        }
        mWindowWidth = DeviceUtils.getScreenWidth(getActivity());
        Intent intent = getActivity().getIntent();
        uploadTable = (UpLoadtable) intent.getSerializableExtra("UpLoadtable");
        // Without a record nothing can be shown, so a toast is raised and the host activity
        // finished.
        if (uploadTable == null) {
            ToastUtils.showToastShort(mContext, "数据异常");
            mContext.finish();
        } else {
            // The user's art label is the default tribe; it is replaced by the record's tribe id
            // when the record is stored (_id not -1) and that id is non-zero.
            if (uploadTable.getTribeId() != null && uploadTable.get_id() != -1
                    && uploadTable.getTribeId() != null && uploadTable.getTribeId() != 0) {
                selected_TribeId = uploadTable.getTribeId();
            }
            if (uploadTable.getTalkDatas() != null) {
                mTalkDatas = uploadTable.getTalkDatas();
            }
            isLocal = intent.getIntExtra("isLocal", 0);
            mTempVideofiles = intent.getStringArrayListExtra("oldFile");
            artWorkData = (ArtWorkData) getActivity().getIntent().getSerializableExtra("artWorkData");
            // Talent type 1 marks a match entry: setViews hides the tribe and topic controls and
            // publishing skips the tribe check.
            isMatch = uploadTable.getTanlentType() == 1;
            if (artWorkData == null) {
                // For a new work the cover comes from the record: type 1 uses its file itself as
                // the cover, type 3 has a separate cover file and keeps the file path as the
                // video; other types leave mCoverPath null.
                switch (uploadTable.getType()) {
                    case 1:
                        mCoverPath = uploadTable.getFilePath();
                        break;
                    case 3:
                        mCoverPath = uploadTable.getCoverPath();
                        mVideoPath = uploadTable.getFilePath();
                        break;
                }
                isFromOnlineWorks = false;
            } else {
                isFromOnlineWorks = true;
                // For an online work, type 1 shows its media address as the cover and any other
                // type its cover address.
                mCoverPath = artWorkData.getType().intValue() == 1 ? artWorkData.getMedia() :
                        artWorkData.getCover();
            }
        }
    }

    private void setViews() {
        // Caption is configured with a 140 length limit and the Percentage counter type.
        et_comment.setEtHint("说点什么吧...").setLength(140).setType("Percentage").show();
        // Taps on the inner EditText are routed to onClick so they toggle the keyboard and emoji
        // panel just like the et_comment case.
        et_comment.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicWorksPageFragment.this.onClick(v);
            }
        });
        // The cursor stays hidden until the keyboard or the emoji panel is opened.
        et_comment.getEditText().setCursorVisible(false);
        et_comment.getEditText().setHintTextColor(0xffaaaaaa);

        ll_label.setVisibility(isMatch ? View.GONE : View.VISIBLE);
        tv_addTalk.setVisibility(isMatch ? View.GONE : View.VISIBLE);
        // Only a new type 3 record offers cover setting; online works keep their existing cover.
        if (!isFromOnlineWorks) {
            if (uploadTable.getType() == 3) {
                tv_setting_cover.setVisibility(View.VISIBLE);
            }
        }
        addKeyBoardListener();
        // The blurred header keeps a 360:200 shape across the full screen width; a 1080-pixel-wide
        // screen gives 1080 * 200 / 360 = 600 pixels of height.
        sdv_blur_bg.getLayoutParams().height = mWindowWidth * 200 / 360;
        sdv_blur_bg.getLayoutParams().width = mWindowWidth;

        layout_blurred.getLayoutParams().height = mWindowWidth * 200 / 360;
        layout_blurred.getLayoutParams().width = mWindowWidth;
        sdv_blur_bg.setAlpha(0.9f);
        setPicShowWithUrl(isFromOnlineWorks);

        // For online works the draft-save button is hidden, so they cannot be stored as drafts,
        // and the caption comes from the server data; otherwise any caption saved in the record is
        // restored.
        if (artWorkData != null) {
            tv_titleRight.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(artWorkData.getContent())) {
                CommonMethod.setTextShow(et_comment, artWorkData.getContent());
            }
        } else if (uploadTable != null && uploadTable.getContent() != null) {
            CommonMethod.setTextShow(et_comment, uploadTable.getContent());
        }
        // Added only after the saved caption has been restored, so that restoring does not count
        // as a modification.
        et_comment.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mHasModify = true;
            }
        });
        // Tribe and topic lists are set up only for non-match works; in match mode mTalkDatas
        // stays as read from the record and may be null.
        if (!isMatch) {
            int position = -1;
            // Finds the list position of the preselected tribe; an id no longer present in the
            // cached tribe list resets the selection to -1 below.
            if (selected_TribeId != -1) {
                for (int i = 0; mTribeDatas != null && i < mTribeDatas.size(); i++) {
                    TribeData tribeData = mTribeDatas.get(i);
                    if (tribeData.getId() != null && selected_TribeId == tribeData.getId()) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                tv_choose_tribe.setVisibility(View.VISIBLE);
                String triName = mTribeDatas.get(position).getName();
                tv_choose_tribe.setText(String.format("已选择\"%s\",优秀作品发布后会出现在对应的社区", triName));
            } else {
                selected_TribeId = -1;
            }
            TribeTagAdapter mTribeTagAdapter = new TribeTagAdapter(mContext);
            mTribeTagAdapter.setSelectedPosition(position);
            // The tribe list uses checked mode 1 and the listener reads only the first selected
            // entry; an empty selection resets selected_TribeId to -1 and the hint text.
            ftl_tribeList.setTagCheckedMode(1);
            ftl_tribeList.setAdapter(mTribeTagAdapter);
            ftl_tribeList.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                    if (selectedList != null && selectedList.size() > 0) {
                        TribeData tribeData = (TribeData) parent.getAdapter().getItem(selectedList.get(0));
                        tv_choose_tribe.setText(String.format("已选择\"%s\",优秀作品发布后会出现在对应的社区", tribeData.getName()));
                        selected_TribeId = tribeData.getId();
                    } else {
                        selected_TribeId = -1;
                        tv_choose_tribe.setText("优秀作品发布后会出现在对应的社区");
                    }
                }
            });

            mTribeTagAdapter.onlyAddAll(mTribeDatas);

            mTalkTagAdapter = new TalkTagAdapter(mContext);
            ftl_talkList.setAdapter(mTalkTagAdapter);
            ftl_talkList.setTagCheckedMode(0);
            // Tapping a topic tag removes that topic and shows the add button again, since the
            // list is then under its cap of 5.
            ftl_talkList.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    if (mTalkDatas != null && position > -1 && mTalkDatas.size() > position) {
                        mTalkDatas.remove(position);
                        mTalkTagAdapter.clearAndAddAll(mTalkDatas);
                        tv_addTalk.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Gives checkShowTalk and the publish flow a list to work on; the initial capacity
            // matches the 5-topic cap.
            if (mTalkDatas == null) {
                mTalkDatas = new ArrayList<TalkData>(5);
            }

            mTalkTagAdapter.onlyAddAll(mTalkDatas);
        }

    }

    /**
     * A local cover whose file is missing leaves both previews untouched. Otherwise the cover view
     * and blur background get the image straight away through Drawee requests, while a background
     * thread loads a Bitmap (network or local loader for online works, file decode for local ones)
     * and the UI thread then replaces the background with a blurred copy. If blurring throws, the
     * exception is swallowed and the unblurred image stays.
     */
    private void setPicShowWithUrl(final boolean isOnline) {
        if (!isOnline && mCoverPath != null) {
            File file = new File(mCoverPath);
            if (!file.exists()) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.outHeight = UIUtils.dip2px(10);
                if (isOnline) {
                    bitmap = BitmapHelper.GetLocalOrNetBitmap(mCoverPath);
                } else {
                    bitmap = BitmapFactory.decodeFile(mCoverPath, opts);
                }
                // The fragment may have been detached while the bitmap loaded; getActivity() then
                // returns null and the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // From API 17 the blur is given the activity; older systems use the
                            // fast variant, which is given the target view instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                Bitmap blurBitmap = BlurryUtils.blurBitmap(bitmap, getActivity());
                                sdv_blur_bg.setImageBitmap(blurBitmap);
                            } else {
                                Bitmap blurBitmap = BlurryUtils.blurBitmapFast(bitmap, sdv_blur_bg);
                                sdv_blur_bg.setImageBitmap(blurBitmap);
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

    /**
     * Written by the loader thread in setPicShowWithUrl and read by the UI-thread runnable that
     * thread posts.
     */
    private Bitmap bitmap = null;

    /**
     * Handles the ButterKnife-bound views, the caption EditText forwarded from setViews, and the
     * popup's three rows that initPopView registers with this listener.
     */
    @Override
    @OnClick({2131559036, 2131559450, 2131559449, 2131559445, 2131558984, 2131558985, 2131559446, 2131559451,
            2131558987, 2131558980})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleRight:
                closeBoard();
                // Saves the record as a draft (mode 1) with no topic creation, tribe check or
                // network check.
                startUpLoard(1);
                break;
            case R.id.iv_back:
                closeBoard();
                onBackPressed();
                break;
            case R.id.tv_addTalk:
                MobclickAgentUtil.clickStatistic("ST_PUBLISHWORK_ADDTALK_CLICK");
                Intent tIntent = new Intent(mContext, TalkCreateActivity.class);
                startActivity(tIntent);
                break;
            case R.id.tv_setting_cover:
            case R.id.sdv_cover:
                closeBoard();
                // Cover choice is offered only for new type 3 records; other taps on the cover do
                // nothing beyond closing the input panels.
                if (!isFromOnlineWorks) {
                    if (uploadTable.getType() == 3) {
                        initPopupWindow();
                    }
                }
                break;
            case R.id.iv_emotion:
                // The keyboard is hidden first, then the emoji panel is toggled through the host
                // callback (1 opens, 0 closes); the cursor is shown on opening so inserted faces
                // appear at a visible position.
                mImm.hideSoftInputFromWindow(et_comment.getEditText().getWindowToken(), 0);
                et_comment.getEditText().requestFocus();
                if (!isfaceOpen) {
                    mOpenFaceButtonClickListener.openFaceButtonClick(1);
                    et_comment.getEditText().setCursorVisible(true);
                    isfaceOpen = true;
                } else {
                    mOpenFaceButtonClickListener.openFaceButtonClick(0);
                    isfaceOpen = false;
                }
                break;
            case R.id.layout_blurred:
                closeBoard();
                break;
            case R.id.tv_confirm_publish:
                closeBoard();
                // Online works republish at once; match works skip the tribe requirement; all
                // other works need a chosen tribe before checkNewTalkandCreate runs.
                if (isFromOnlineWorks) {
                    upLoardToServer();
                } else {
                    if (isMatch) {
                        checkNewTalkandCreate();
                    } else {
                        if (selected_TribeId == -1) {
                            ToastUtils.showToastShort(mContext, "请选择作品分类");
                        } else {
                            checkNewTalkandCreate();
                        }
                    }
                }
                break;
            case R.id.et_comment:
            case R.id.etContent:
                // With the emoji panel open, a caption tap only closes it; otherwise the tap flips
                // the keyboard between shown and hidden and keeps iskeyboardShow in step.
                if (!isfaceOpen) {
                    if (iskeyboardShow) {
                        et_comment.getEditText().setCursorVisible(false);
                        mOpenFaceButtonClickListener.openFaceButtonClick(0);
                        mImm.hideSoftInputFromWindow(et_comment.getEditText().getWindowToken(), 0);
                        iskeyboardShow = false;
                    } else {
                        et_comment.getEditText().setCursorVisible(true);
                        mOpenFaceButtonClickListener.openFaceButtonClick(0);
                        mImm.showSoftInput(et_comment.getEditText(), et_comment.getSelectionStart());
                        iskeyboardShow = true;
                    }
                } else {
                    mOpenFaceButtonClickListener.openFaceButtonClick(0);
                    isfaceOpen = false;
                }
                break;
            // popupwindow中的取消按钮
            case R.id.tv_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_get_from_video:
                // The record goes to SelecCoverActivity; the chosen cover comes back through
                // onActivityResult under REQ_SELECCOVERFROMVIDEO.
                Intent intent = new Intent(mContext, SelecCoverActivity.class);
                intent.putExtra("uploadTable", uploadTable);
                mContext.startActivityForResult(intent, REQ_SELECCOVERFROMVIDEO);
                popupWindow.dismiss();
                break;
            // popupwindow中的相册按钮
            case R.id.tv_get_from_local:
                // The picked image is written next to the record's cover under a generated name
                // ending in .jpg, so the record must already have a cover path.
                String coverDir = new File(uploadTable.getCoverPath()).getParent();
                mTempCoverPath = coverDir + File.separator + StrUtil.getFileName((byte) 2) + ".jpg";
                // On API levels below 19 other than 14 and 15, picking and cropping happen in one
                // step; elsewhere only the pick happens here and cropping follows in
                // onActivityResult.
                if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15
                        && Build.VERSION.SDK_INT != 14) {
                    ImageUtil.selectPictureAndCrop(mContext, mTempCoverPath, true);
                } else {
                    ImageUtil.selectPicture(mContext, mTempCoverPath);
                }
                popupWindow.dismiss();
                break;
        }
    }

    //关闭软键盘和表情盘
    private void closeBoard() {
        // Closes whichever panel is flagged open; the emoji panel takes precedence, so at most one
        // panel is closed per call.
        if (isfaceOpen) {
            mOpenFaceButtonClickListener.openFaceButtonClick(0);
            isfaceOpen = false;
        } else if (iskeyboardShow) {
            et_comment.getEditText().setCursorVisible(false);
            mImm.hideSoftInputFromWindow(et_comment.getEditText().getWindowToken(), 0);
            iskeyboardShow = false;
        }
    }

    //检查是否需要创建新的话题并且创建
    private void checkNewTalkandCreate() {
        // Checks run in order and the first failure stops publishing: network, a compression
        // already running, free space, presence of the media file, and the cover.
        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            if (checkPressState()) {
                return;
            }
            if (uploadTable.getVideoCompressState() == 10001) {
                //未压缩时检查剩余空间是否足够
                int durSecond = uploadTable.getEndTime() - uploadTable.getStartTime();
                // 400(文件大小) 325（每分钟压缩视频大小）
                final float needSpace = ((400F + (durSecond / 60000F * 325F)) * 1024);
                // The span is divided by 60000, so start and end times are treated as
                // milliseconds; the estimate is 400 plus 325 per minute, times 1024. A two-minute
                // clip (120000) needs (400 + 2 * 325) * 1024 = 1075200, compared with
                // FileUtils.showFileAvailable().
                long maxFreeZieb = FileUtils.showFileAvailable();
                if (maxFreeZieb < needSpace) {
                    ToastUtils.showToastShort(mContext, "空间不足");
                    return;
                }
            }
            // Publishing goes on if either the processed file or the source file still exists.
            if (!FileUtils.exist(uploadTable.getFilePath()) && !(FileUtils.exist(uploadTable.getSourcePath()))) {
                ToastUtils.showToast("文件不存在");
                return;
            }
            if (!checkCover()) {
                return;
            }
            // Each topic with no id becomes a TalkParam carrying the user and, when chosen, the
            // tribe, which is also written into the local topic; the order follows mTalkDatas,
            // which dataResult relies on.
            mNewTalks = new ArrayList<TalkParam>(5);
            int userId = StarApp.getInstance().getUserId();
            if (mTalkDatas != null) {
                for (int i = 0; i < mTalkDatas.size(); i++) {
                    TalkData temp = mTalkDatas.get(i);
                    if (temp.getId() == null) {
                        TalkParam parm = new TalkParam();
                        parm.setTitle(temp.getTitle());
                        parm.setUserId(userId);
                        if (selected_TribeId != -1) {
                            parm.setTribeId(selected_TribeId);
                            temp.setTribeId(String.valueOf(selected_TribeId));
                        }
                        mNewTalks.add(parm);
                    }
                }
            }
            // With new topics, publishing resumes in dataResult once op 183 returns their ids;
            // otherwise the upload starts at once.
            if (mNewTalks.size() > 0) {
                mContext.showProgressDialog("正在创建话题");
                new TalkServiceTask(dataResult, 183, mNewTalks).executeN();
            } else {
                startUpLoard(2);
            }
        }
    }

    private void initPopupWindow() {
        // The popup is built once and reused; each show dims the window to 0.6, and the dismiss
        // listener restores full opacity for every kind of dismissal, including outside touches.
        if (popupWindow == null) {
            View popView = View.inflate(getActivity(), R.layout.popupwindow_setting_cover, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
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

    // 已上传过的作品上传
    private void upLoardToServer() {
        // Republishes a work already on the server: the trimmed caption is sent only when
        // non-empty, talent type 1 sends the record's topic id, type 2 the selected tribe, and
        // other types neither.
        String content = et_comment.getEditableText().toString().trim();
        ExistWorkParam param = new ExistWorkParam();
        if (!StrUtil.isEmpty(content)) {
            param.setContent(content);
        }
        switch (uploadTable.getTanlentType()) {
            case 1:
                param.setTopicId(uploadTable.getTopicId());
                break;
            case 2:
                param.setTribeId(selected_TribeId);
                break;
        }
        ((BaseActivity) getActivity()).showProgressDialog("正在发布作品");
        // artWorkData is set here, since this method runs only when isFromOnlineWorks is true; the
        // result returns to dataResult as op 152.
        param.setId(artWorkData.getId());
        new ArtWorkActionTask(dataResult, 152, param).execute();
    }

    // 上传或保存
    public void startUpLoard(int isUpload) {
        // Mode 1 saves or updates a draft; mode 2 marks the record with loading state 4, queues it
        // for upload and may open the topic's detail screen. A record with _id -1 is passed to the
        // queue as new. If checkCover fails nothing is stored and the screen stays open.
        if (checkCover()) {
            uploadTable.setIsLocal(isLocal);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            uploadTable.setTaskTime(df.format(new Date()));// new Date()为获取当前系统时间
            uploadTable.setSchedule(0);
            uploadTable.setTalkDatas(mTalkDatas);
            // The caption is stored untrimmed, and an empty caption leaves the record's earlier
            // content in place.
            String content = et_comment.getEditableText().toString();
            // The tribe is stored only for non-match works with a selection; otherwise the record
            // keeps whatever tribe it had.
            if (selected_TribeId != -1 && !isMatch) {
                uploadTable.setTribeId(selected_TribeId);
            }
            if (!StrUtil.isEmpty(content)) {
                uploadTable.setContent(content);
            }
            uploadTable.setIsContinue(isUpload);
            if (isUpload == 2) {
                uploadTable.setIsLoading(4);
                ResuambleUploadQueue.getInstance().addTask(uploadTable, uploadTable.get_id() == -1 ? true
                        : false);
                ToastUtils.showToastShort(mContext, "您的才艺压缩正在上传，请在暂存箱中查看进度");
                checkGoToTalkDetail();

            } else if (isUpload == 1) {
                ResuambleUploadQueue.getInstance().saveOrUpdateData(uploadTable,
                        uploadTable.get_id() == -1 ? true : false);
                ToastUtils.showToastShort(mContext, "暂存成功");
            }
            // Once the record is saved or queued, the temporary files from the oldFile extra are
            // deleted before the screen closes.
            if (mTempVideofiles != null) {
                for (String param : mTempVideofiles) {
                    FileUtil.deleFileWithParentStartWith_V(param);
                }
                mTempVideofiles = null;

            }
            getActivity().finish();
        }

    }

    //检查是否跳转到话题详情页面
    private void checkGoToTalkDetail() {
        // Opens the detail screen of the first topic. Its id is non-null here because mode 2 is
        // reached only after every topic has an id, either from the start or from op 183. A detail
        // screen already showing the same topic is finished first, so only the new one remains.
        if (mTalkDatas != null && mTalkDatas.size() > 0) {
            TalkData temp = mTalkDatas.get(0);
            TalkDetailsActivity activity = AppManager.getAppManager().getTalkDetailActivity();
            if (activity != null && activity.getTalkId() == temp.getId().intValue()) {
                AppManager.getAppManager().setTalkDetailsActivityFinish();
            }
            TalkDetailData talkDetailData = new TalkDetailData();
            talkDetailData.setTalkId(temp.getId());
            talkDetailData.setTitle(temp.getTitle());
            Intent intent = new Intent(mContext, TalkDetailsActivity.class);
            intent.putExtra("talkDetailData", talkDetailData);
            mContext.startActivity(intent);
        }
    }

    //检查当前的压缩状态
    private boolean checkPressState() {
        // Returns true to stop publishing when a video (type 3) is still in the uncompressed state
        // and the queue already reports a compression running.
        if (uploadTable.getType() == 3 && uploadTable.getVideoCompressState() == 10001 && ResuambleUploadQueue.getInstance().hasCompress()) {
            ToastUtils.showToast(R.string.tips_please_upload_after_compress);
            return true;
        }
        return false;
    }

    /**
     * 设置返回监听
     */
    public boolean onBackPressed() {
        // A new record (_id -1) asks before discarding, an unchanged record without temporary
        // files finishes at once, and anything else asks before dropping the changes; only the
        // direct finish returns true.
        boolean backFlag = false;
        if (uploadTable.get_id() == -1) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.hint)
                    .setMessage("是否放弃这个作品？")
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Discarding a new work deletes its video and its cover.
                                    FileUtil.deleFileWithParentStartWith_V(mVideoPath);
                                    FileUtil.deleFileWithParentStartWith_V(mCoverPath);
                                    getActivity().finish();
                                }
                            })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false).show();
        } else if (!mHasModify && (mTempVideofiles == null)) {
            getActivity().finish();
            backFlag = true;
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.hint)
                    .setMessage("内容有改动，是否放弃本次修改？")
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Files are deleted only when temporary files were passed: the
                                    // second oldFile entry if present, the video and the cover.
                                    if (mTempVideofiles != null) {
                                        if (mTempVideofiles.size() > 1) {
                                            FileUtil.deleFileWithParentStartWith_V(mTempVideofiles.get(1));

                                        }
                                        FileUtil.deleFileWithParentStartWith_V(mVideoPath);
                                        FileUtil.deleteFile(mCoverPath);

                                    }
                                    getActivity().finish();
                                }
                            })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false).show();
        }
        return backFlag;

    }

    public void removeProgressDialog() {
        // Removes the activity's managed dialog with id 0; dataResult calls this first for every
        // result.
        getActivity().removeDialog(0);
    }

    // 删除按钮按键
    public void deleButtonPress() {
        // Removes the text before the cursor as the delete key would, since the event goes through
        // the EditText's own key handling.
        et_comment.getEditText().onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    /**
     * 添加点击的表情
     */
    public void showFace(String faceStr) {
        // The face's drawable name is resolved to a resource id by reading that field of
        // R.drawable through reflection. The image span is sized to 18sp and covers the whole face
        // string, which is inserted at the cursor or appended when the cursor is at the end or
        // invalid. Any failure is logged and nothing is inserted.
        String icon = FindOutFace.findOutFace(mFaceMap, faceStr);
        if (icon != null) {
            try {
                Class<R.drawable> faceDrawable = R.drawable.class;
                String strFaceID = faceDrawable.getDeclaredField(icon).get(null)
                        .toString();
                int id = Integer.parseInt(strFaceID);
                int newWidth = CommonUtil.sp2px2(getActivity(), 18.0f);
                ImageSpan imgSpan = ExpressionUtil.findOutAndCreatFaceSpan(getResources(), id, newWidth);
                SpannableString spanStr = new SpannableString(faceStr);
                spanStr.setSpan(imgSpan, 0, faceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = et_comment.getSelectionStart();
                Editable edit = et_comment.getEditableText();
                if (index >= 0 && index < edit.length()) {
                    edit.insert(index, spanStr);
                } else {
                    edit.append(spanStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by op 152 (republish) and op 183 (topic creation); error code -1000 shows the server
     * description, 0 continues the flow, and any other code is ignored.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            removeProgressDialog();
            switch (op) {
                case 152:
                    BaseData baseData = (BaseData) result;
                    switch (baseData.getErrCode()) {
                        case -1000:
                            ToastUtils.showToastShort(mContext, baseData.getDesc());
                            break;
                        case 0:
                            ToastUtils.showToastShort(mContext, "发布成功");
                            // After a successful republish both this screen and the online works
                            // list are closed.
                            getActivity().finish();
                            AppManager.getAppManager().setOnlineWorksListsActivityFinish();
                            break;
                        default:
                            break;
                    }
                    break;
                case 183:
                    mContext.hideProgress();
                    Pair<Base, List<Integer>> pair = (Pair<Base, List<Integer>>) result;
                    Base res = pair.first;
                    switch (res.getErrCode()) {
                        case -1000:
                            ToastUtils.showToastShort(mContext, res.getDesc());
                            break;
                        case 0:
                            List<Integer> datas = pair.second;
                            // Ids are matched to topics by position, so the counts must agree; a
                            // mismatch stops publishing with a toast.
                            if (mNewTalks == null || datas == null || mNewTalks.size() != datas.size()) {
                                ToastUtils.showToastShort(mContext, "创建话题失败，请稍后再试!");
                                break;
                            }
                            // Ids are handed out in list order to topics still lacking one: with
                            // topics A (id 7), B (null), C (null) and ids [41, 42], B gets 41 and
                            // C gets 42.
                            int pos = 0;
                            for (int i = 0; i < mTalkDatas.size(); i++) {
                                TalkData temp = mTalkDatas.get(i);
                                if (temp.getId() == null) {
                                    temp.setId(datas.get(pos++));
                                }
                            }
                            startUpLoard(2);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Implemented by the host activity; state 1 opens the emoji panel and 0 closes it.
     */
    public interface OpenFaceButtonClickListener {
        void openFaceButtonClick(int state);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement OpenFaceButtonClickListener; any other
        // host fails here with a ClassCastException.
        mOpenFaceButtonClickListener = (OpenFaceButtonClickListener) activity;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Set to 0.6 while the cover popup is showing and back to 1 when it is dismissed.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three flows end here: the cover chosen from the video, a gallery pick, and the crop that
        // follows a pick.
        switch (requestCode) {
            case REQ_SELECCOVERFROMVIDEO:
                if (resultCode == 100099) {
                    if (data != null) {
                        // The whole record is replaced by the returned copy, so later saves use
                        // it; only its cover path is then shown.
                        uploadTable = (UpLoadtable) data.getSerializableExtra("uploadTable");
                        mCoverPath = uploadTable.getCoverPath();
                        setPicShowWithUrl(false);
                    } else {
                        ToastUtils.showToastShort(mContext, "设置封面失败");
                    }
                }
                break;
            case 105:
                if (resultCode != Activity.RESULT_OK) {
                    ToastUtils.showToastShort(mContext, "设置封面失败");
                    break;
                }
                // Same version test as in onClick: newer systems still need cropping after the
                // pick, while older ones fall through to compression.
                if (!(Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14)) {
                    ImageUtil.cropPhotoAfterPick(this, mTempCoverPath, data, true);
                    break;
                }
                // 旧版本系统已在选图时裁剪，直接压缩
            case 107:
                if (resultCode != Activity.RESULT_OK) {
                    mTempCoverPath = null;
                } else {
                    // Compression reports the new file name; only an existing file becomes the
                    // cover, anything else gives a failure toast.
                    ImageUtil.compressImage(mContext, mTempCoverPath, new ImageUtil.CompressCallBack() {
                        @Override
                        public int getType() {
                            return 3;
                        }

                        @Override
                        public void callBack(String newName) {
                            if (FileUtils.exist(newName)) {
                                mCoverPath = newName;
                                setPicShowWithUrl(false);
                            } else {
                                ToastUtils.showToastShort(mContext, "设置封面失败");
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Event code 3 carries a topic to add to this work's topic list.
        switch (event.what) {
            case 3:
                checkShowTalk((TalkData) event.data);
                break;
        }
    }

    //检查话题是否需要添加显示
    private void checkShowTalk(TalkData talkData) {
        // A topic already listed by id or by title is not added again, and a new one is added only
        // while fewer than 5 are listed; relies on mTalkDatas having been created in setViews.
        boolean isNew = true;
        for (int i = 0; i < mTalkDatas.size(); i++) {
            TalkData data = mTalkDatas.get(i);
            if (talkData.getId() != null && talkData.getId() == data.getId()) {
                isNew = false;
                break;
            } else if (talkData.getTitle().equals(data.getTitle())) {
                isNew = false;
                break;
            }
        }
        if (isNew && mTalkDatas.size() < 5) {
            mTalkDatas.add(talkData);
            mTalkTagAdapter.clearAndAddAll(mTalkDatas);
        }
        // The add button disappears once 5 topics are listed and comes back when a tag is tapped
        // away.
        if (mTalkDatas.size() >= 5) {
            tv_addTalk.setVisibility(View.GONE);
        }
    }

    //恢复表情按钮和软键盘状态
    public void closeFaceLayout() {
        // Restores the emoji icon, hides the keyboard and cursor, and closes the emoji panel if it
        // is open; iskeyboardShow is left to the layout listener to update.
        iv_emotion.setImageResource(R.drawable.icon_publish_work_face);
        mImm.hideSoftInputFromWindow(et_comment.getEditText().getWindowToken(), 0);// 隐藏输入框
        et_comment.getEditText().setCursorVisible(false);
        if (isfaceOpen) {
            mOpenFaceButtonClickListener.openFaceButtonClick(0);
            isfaceOpen = false;
        }
    }

    private void addKeyBoardListener() {
        // 通过判断布局高度变化情况 判断软键盘显示与隐藏
        int mDisplay_height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        // On a screen 1920 pixels high the threshold is 640: the confirm button's bottom must move
        // by more than that to count as a keyboard change.
        final int keyHeight = mDisplay_height / 3;
        // A rise of the button's bottom beyond the threshold means the keyboard was shown, a drop
        // beyond it means it was hidden, and then the cursor is hidden unless the emoji panel is
        // open. A zero bottom, as on a first layout, is ignored.
        tv_confirm_publish.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //当底部发生改变，且大于keyheight,软键盘显示
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    iskeyboardShow = true;
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    iskeyboardShow = false;
                    if (!isfaceOpen) {
                        et_comment.getEditText().setCursorVisible(false);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the shared page check for the publish-work screen on every resume.
        FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_PUBLISH_WORK, mContext);
    }

    /**
     * Only type 3 records need a cover: an existing file has its name and path copied into the
     * record, a missing one gives a toast and returns false. Every other type passes even with no
     * cover.
     */
    private boolean checkCover() {
        String imageName = null;
        File file2 = null;
        if (!TextUtils.isEmpty(mCoverPath)) {
            file2 = new File(mCoverPath);
            if (file2.exists()) {
                imageName = file2.getName();
            }
        }
        if (uploadTable.getType() == 3) {
            if (file2 != null && file2.exists()) {
                uploadTable.setCover(imageName);
                uploadTable.setCoverName(imageName);
                uploadTable.setCoverPath(mCoverPath);
            } else {
                ToastUtils.showToastShort(mContext, "请设置封面");
                return false;
            }
        }
        return true;
    }
}
