/*
 * Shows the comment list for one art work inside a hosted CommentListFragment2 and adds an emoji
 * input panel, a long-press preview bubble for faces, and menus for favoriting, reporting or
 * deleting the work. initView inflates the layout and calls initData, which reads intent extras,
 * builds the emoji panel and adds the fragment; most later handlers call the fragment without null
 * checks, so they depend on that setup having run. Favorite, report and delete requests run as
 * ArtWorkActionTask calls with type codes 21, 24 and 50. Each result comes back through the single
 * dataResult callback, which dispatches on that same code. The work record in artWorkData is
 * shared by the menus, the delete task and the result handler.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.fragment.CommentListFragment2;
import com.zenronix.star.fragment.FaceFragment;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ChatFaceLayout;
import com.zenronix.star.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives face clicks from FaceFragment, panel open and close requests from CommentListFragment2,
 * and clicks from both popup menus through one onClick.
 */
public class CommentListActivity2 extends TitleBaseActivity implements FaceFragment.OnFaceClickListener,
        CommentListFragment2.CommentListFragmentDo1, OnClickListener {
    private TitleHeaderBar mTitleHeaderBar;
    private FrameLayout fl_chatFaceContainer;
    private ChatFaceLayout chatFaceLayout;
    private CommentListFragment2 mCommentListFragment;
    /**
     * Alias of this activity, set first in initView so that anonymous listeners and dialogs can
     * use it as their Context.
     */
    private CommentListActivity2 mContext;
    /**
     * Preview bubble shown on a long press of a face. It is built once in createFaceInputPop and
     * dismissed on the next touch-up in dispatchTouchEvent.
     */
    private PopupWindow mFaceBubblePopupWindow;
    private ImageView mFaceBubbleImageView;
    private TextView mFaceBubbleTextView;
    /**
     * Face name table from FindOutFace, used in showFaceBubblePopupWindow to find the R.drawable
     * field name for a face.
     */
    private HashMap<String, FaceInfo> mFaceMap;
    /**
     * Starts the favorite and report tasks and keeps at most one of them as its current task.
     */
    private StatusHolder mStatusHolder;
    /**
     * Filled from the "artArtWorkData" extra and replaced when a type 69 result succeeds. The
     * owner check in initPopView and both delete paths read it without a null check.
     */
    private ArtWorkData artWorkData = null;
    /**
     * Report option indices 0 to 3 passed to CustomDialog.Builder.create for the report dialog
     * opened from onActivityResult.
     */
    private ArrayList<Integer> arrayList = null;
    private CustomDialog customDialog;
    /**
     * More-options menu (favorite, report, delete) anchored to the title bar. It is created lazily
     * and then reused.
     */
    private PopupWindow popuWindow1;
    private View popView1;
    /**
     * Report-type chooser opened from the menu's report entry. It is also created lazily, so it
     * stays null if only the dialog path was used.
     */
    private PopupWindow popuWindow2;
    private View popView2;
    /**
     * Radio group in the report chooser, fetched again each time the chooser opens and read when
     * confirm is clicked.
     */
    private RadioGroup rg;

    @Override
    protected View initView() {
        // Set before initData runs, because the emoji panel and the fragment callbacks set up
        // there use mContext.
        this.mContext = this;

        View mRootView = View.inflate(mContext, R.layout.comment_list_layout_activity, null);
        // Found before initData because createFaceInputPop builds ChatFaceLayout inside this
        // container, and onResume and the back key later toggle its visibility.
        fl_chatFaceContainer = (FrameLayout) mRootView.findViewById(R.id.chatFaceContaint);

        initData();
        return mRootView;
    }

    private void initData() {
        artWorkData = (ArtWorkData) getIntent().getSerializableExtra("artArtWorkData");
        // Default title. The offline activity title is used first and the banner name second, each
        // only when non-empty. For example, an offline extra with an empty title plus a banner
        // named "Spring" gives the title "Spring".
        String titleName = "线下活动";
        OfflineActivityData mOffLineData = (OfflineActivityData) getIntent()
                .getSerializableExtra("offlineActivityData");
        BannerData bannerData = (BannerData) this.getIntent().getSerializableExtra("bannerData");

        if (mOffLineData != null && !TextUtils.isEmpty(mOffLineData.getTitle())) {
            titleName = mOffLineData.getTitle();
        } else if (bannerData != null && !TextUtils.isEmpty(bannerData.getName())) {
            titleName = bannerData.getName();
        }
        setHeaderTitle(titleName);
        mTitleHeaderBar = getTitleHeaderBar();
        mTitleHeaderBar.getMoreImageView().setVisibility(View.GONE);

        // Builds the emoji panel and the bubble popup here, so both exist before any face click or
        // long press can arrive.
        createFaceInputPop(this);

        mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());

        mStatusHolder = new StatusHolder();

        // Added into commentContentLayout with a plain commit. Later calls such as sendViewClick
        // and closeFaceLayout go to this instance.
        mCommentListFragment = new CommentListFragment2();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.commentContentLayout, mCommentListFragment);
        ft.commit();
    }

    /**
     * 生成表情面板相关
     * 
     * @param activity
     */
    public void createFaceInputPop(FragmentActivity activity) {

        // The panel's send button is forwarded to the fragment, which composes and sends the
        // comment.
        chatFaceLayout = new ChatFaceLayout(activity, fl_chatFaceContainer);
        Button button = chatFaceLayout.getSendButton();
        button.setEnabled(true); // 在这里只能启用
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCommentListFragment.sendViewClick();
            }
        });

        // 表情Bubble查看pop
        View FaceBubbleView = LayoutInflater.from(this).inflate(R.layout.face_bubble_pop_layout,
                null);
        mFaceBubbleTextView = (TextView) FaceBubbleView.findViewById(R.id.faceBubbleText);
        mFaceBubbleImageView = (ImageView) FaceBubbleView.findViewById(R.id.faceBubbleImage);
        // Fixed bubble size of 52 by 68 dp, converted to pixels for the current screen density.
        mFaceBubblePopupWindow = new PopupWindow(FaceBubbleView, CommonUtil.dip2px(this, 52),
                CommonUtil.dip2px(this, 68));
    }

    @Override
    protected boolean enableDefaultMoreOptions() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts with the panel hidden and the fragment told to close its face input,
        // so returning from another screen never leaves the panel open.
        fl_chatFaceContainer.setVisibility(View.GONE);
        mCommentListFragment.closeFaceLayout();
    }

    // 表情类
    @Override
    public void onFaceClick(String mFaceName) {
        // The panel's delete entry arrives as a face name. It is routed to the fragment's
        // delete-key handling, and any other name is inserted as a face.
        if ("删除这个表情".equals(mFaceName)) {
            mCommentListFragment.deleButtonPress();
        } else {
            mCommentListFragment.showFace(mFaceName);
        }
    }

    @Override
    public void onFaceLongClick(String mFaceName, int mPosX, int mPosY) {

        // No preview bubble is shown for the delete entry.
        if (!"删除这个表情".equals(mFaceName)) {
            showFaceBubblePopupWindow(mFaceName, mPosX, mPosY);
        }
    }

    /**
     * 打开或关闭表情面板
     */
    @Override
    public void openFaceButtonClick(int mType) {
        // Any value other than 0 or 1 toggles the panel based on its current visibility.
        if (mType == 0) { // 0 表示要隐藏
            fl_chatFaceContainer.setVisibility(View.GONE);
        } else if (mType == 1) { // 1 表示要显示
            fl_chatFaceContainer.setVisibility(View.VISIBLE);
        } else if (fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
            fl_chatFaceContainer.setVisibility(View.GONE);
        } else {
            fl_chatFaceContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示Bubble pop view
     * 
     * @param mFaceName face name
     * @param mPosX X position
     * @param mPosY Y position
     */
    @SuppressLint("RtlHardcoded")
    protected void showFaceBubblePopupWindow(String mFaceName, int mPosX, int mPosY) {
        // The key is used as a field name in R.drawable and read by reflection to get the resource
        // id. If the key is null, the field is missing, or parsing fails, faceId stays -1 and the
        // fallback logo and text are shown.
        String key = FindOutFace.findOutFace(mFaceMap, mFaceName);

        int faceId = -1;
        if (key != null) {
            try {
                faceId = Integer
                        .parseInt(R.drawable.class.getDeclaredField(key).get(null).toString());
            } catch (Exception e) {

            }
        }

        // PopupWindow ignores showAtLocation while it is already showing, so dismissing first lets
        // the bubble move to the new press position.
        if (mFaceBubblePopupWindow.isShowing()) {
            mFaceBubblePopupWindow.dismiss();
        }

        if (faceId != -1) {
            mFaceBubbleImageView.setImageResource(faceId);
            // Strips angle, curly and square brackets from the face name for display. For example,
            // "[smile]" becomes "smile".
            String tempName = mFaceName.replace("<", "").replace(">", "").replace("{", "")
                    .replace("}", "").replace("[", "").replace("]", "");
            mFaceBubbleTextView.setText(tempName);
        } else {
            mFaceBubbleImageView.setImageResource(R.drawable.icon_logo);
            mFaceBubbleTextView.setText("无");
        }

        // The x position is used as given. The y position is the panel's top plus the press y plus
        // 20 dp. For example, a panel top of 800 px, a press y of 40, and 20 dp at density 2 give
        // y = 880.
        mFaceBubblePopupWindow.showAtLocation(mTitleHeaderBar.getRightViewContainer(),
                Gravity.LEFT | Gravity.TOP, mPosX + 0, fl_chatFaceContainer.getTop() + mPosY
                        + CommonUtil.dip2px(this, 20));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open emoji panel through the fragment and consumes the key. Otherwise the
        // base class handles it, which usually leaves the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
                mCommentListFragment.closeFaceLayout();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down lets the fragment decide from the event whether to close the panel.
        // Every touch-up hides the bubble, so the preview lasts only while the finger is held. The
        // event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mCommentListFragment.closeFaceLayout(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mFaceBubblePopupWindow.isShowing()) {
                mFaceBubblePopupWindow.dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with RESULT_OK and a "which" extra. Value 1 opens the report
        // dialog, 2 starts a favorite, 4 deletes, and anything else, including the -1 default,
        // does nothing.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null && data.getExtras() != null
                && data.getExtras().containsKey("which")) {
            switch (data.getIntExtra("which", -1)) {
            // 举报
                case 1:
                    arrayList = new ArrayList<Integer>();
                    arrayList.add(0);
                    arrayList.add(1);
                    arrayList.add(2);
                    arrayList.add(3);
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext,
                            new IDDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int reportNumber) {
                                    // A value of -1 means no report type was picked. The dialog
                                    // stays open and a toast asks the user to choose.
                                    if (reportNumber != -1) {
                                        customDialog.dismiss();
                                        mStatusHolder.reportTask(reportNumber);
                                    } else {
                                        Toast.makeText(
                                                mContext,
                                                "请选择举报类型，或者选择取消", 1)
                                                .show();
                                    }

                                }

                                @Override
                                public void onNegativeButtonClicked() {
                                    customDialog.dismiss();
                                }
                            });
                    builder.setTitle("举报类别");
                    builder.setNegativeButton("取消");
                    builder.setPositiveButton("确定");
                    customDialog = builder.create(arrayList);
                    customDialog.show();
                    break;
                // 收藏
                case 2:
                    mStatusHolder.startAddFavoriteTask();
                    break;
                // 删除
                case 4:
                    // Delete runs type 50 with the id of this activity's artWorkData. The case 50
                    // branch of dataResult then returns the work to the caller and finishes.
                    ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult,
                            50, artWorkData.getId());
                    actionTask.executeN();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 初始化popupwindow
     */
    private void initPopupWindow() {
        // The view and window are built once. initPopView runs on every show so that the entry
        // visibility reflects the current artWorkData.
        if (popuWindow1 == null) {
            popView1 = LayoutInflater.from(this).inflate(R.layout.main_pop_layout3, null);
            popuWindow1 = new PopupWindow(popView1, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
        }
        initPopView();
        popuWindow1.setBackgroundDrawable(new BitmapDrawable());// 点击外部时可关闭弹窗
        popuWindow1.setAnimationStyle(R.style.PopupAnimationRightTop);
        popuWindow1.setOutsideTouchable(true);
        popuWindow1.setFocusable(true);
        // The menu window is full-screen, and the animation style slides it in from the top right
        // of the title bar.
        popuWindow1.showAtLocation(mTitleHeaderBar, Gravity.RIGHT | Gravity.TOP, 0, 0);
        popuWindow1.update();

    }

    private void initPopView() {
        FrameLayout flDialog = (FrameLayout) popView1.findViewById(R.id.rl_dialog_layout);
        flDialog.setOnClickListener(this);
        TextView tvCollection = (TextView) popView1.findViewById(R.id.tv_collection);
        TextView tvReport = (TextView) popView1.findViewById(R.id.tv_report);
        View vLine = popView1.findViewById(R.id.line);

        TextView tvDel = (TextView) popView1.findViewById(R.id.tv_del);
        // Compares the work's owner id with the cached logged-in user id. A non-owner sees
        // favorite and report, and the owner sees only delete.
        if (artWorkData.getUserId().intValue() != PreferenceCacheHelper.getUser(StarApp.getInstance()).getId()
                .intValue()) {
            tvDel.setVisibility(View.GONE);

            tvCollection.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
            if (tvCollection != null) {

                tvCollection.setOnClickListener(this);
                tvReport.setOnClickListener(this);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang_selector);
                // Bounds are set explicitly because setCompoundDrawables does not size the
                // drawable. Each icon is drawn 10 px smaller than its minimum size in each
                // dimension; for example, 48×48 becomes 38×38.
                drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10,
                        drawable.getMinimumHeight() - 10);
                tvCollection.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth() - 10,
                        drawable1.getMinimumHeight() - 10);
                tvReport.setCompoundDrawables(drawable1, null, null, null);
            }
            vLine.setVisibility(View.VISIBLE);

        } else {
            vLine.setVisibility(View.GONE);
            tvCollection.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            tvDel.setVisibility(View.VISIBLE);
            tvDel.setOnClickListener(this);
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth() - 10,
                    drawable1.getMinimumHeight() - 10);
            tvDel.setCompoundDrawables(drawable1, null, null, null);
        }

    }

    private void initJvBaoPopwindow() {
        // The chooser is reused across openings, and its controls and listeners are looked up
        // again each time in initJvBaoPopView.
        if (popuWindow2 == null) {
            popView2 = View.inflate(this, R.layout.popuwindow1, null);
            popuWindow2 = new PopupWindow(popView2, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
        }
        initJvBaoPopView();
        popuWindow2.setBackgroundDrawable(new BitmapDrawable());
        popuWindow2.setAnimationStyle(R.style.PopupAnimationCenter);
        popuWindow2.setFocusable(true);
        popuWindow2.setOutsideTouchable(true);
        popuWindow2.showAtLocation(mTitleHeaderBar.getRightViewContainer(), Gravity.CENTER, 0, 0);
        popuWindow2.update();

    }

    private void initJvBaoPopView() {
        Button btnConfirm = (Button) popView2.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) popView2.findViewById(R.id.btn_cancel);
        ImageView ivCancel = (ImageView) popView2.findViewById(R.id.iv_cancel);
        rg = (RadioGroup) popView2.findViewById(R.id.rg);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int checkedRadioButtonId;
        // One handler serves both popups and the delete confirmation. Menu entries dismiss
        // popuWindow1 before starting their action.
        switch (v.getId()) {
            case R.id.btn_confirm:
                checkedRadioButtonId = rg.getCheckedRadioButtonId();
                if (checkedRadioButtonId == -1) {
                    ToastUtils.showToast("请选择举报类型");
                    return;
                }
                // Maps the checked radio button to report types 1 to 4. Because an unchecked group
                // returned earlier, reaching this point with type 0 needs an id outside these
                // four.
                int type = 0;
                switch (checkedRadioButtonId) {
                    case R.id.btn_obscenity:
                        type = 1;
                        break;
                    case R.id.btn_illegality:
                        type = 2;
                        break;
                    case R.id.btn_advertisement:
                        type = 3;
                        break;
                    case R.id.btn_harass:
                        type = 4;
                        break;

                    default:
                        break;
                }
                // The chooser stays open here. It is dismissed in dataResult case 24 once the
                // report result arrives.
                mStatusHolder.reportTask(type);
                break;
            case R.id.btn_cancel:
                popuWindow2.dismiss();
                break;
            case R.id.rl_dialog_layout:
                popuWindow1.dismiss();
                break;
            case R.id.tv_collection:
                popuWindow1.dismiss();
                mStatusHolder.startAddFavoriteTask();
                break;
            case R.id.tv_report:
                popuWindow1.dismiss();
                initJvBaoPopwindow();
                break;
            case R.id.tv_del:
                popuWindow1.dismiss();
                // Asks for confirmation first and checks the network when confirmed. With no
                // network only a toast appears and no task is started.
                mContext.showDialog(mContext.getString(R.string.myworks_delete),
                        mContext.getString(R.string.myworks_delete_Prompt),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void
                                    onClick(DialogInterface dialog, int which) {
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    Toast.makeText(
                                            mContext,
                                            mContext.getResources()
                                                    .getString(R.string.umeng_common_network_break_alert),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    ArtWorkActionTask actionTask = new ArtWorkActionTask(
                                            dataResult, 50,
                                            artWorkData.getId());
                                    actionTask.executeN();
                                }
                            }
                        });
                break;
            case R.id.iv_cancel:
                popuWindow2.dismiss();
            default:
                break;
        }

    }

    /**
     * Before creating a new task, CommonUtil.cancelTask is called on the current one, and the new
     * task starts only when that call returns true. Both requests use the fragment's art work data
     * and do nothing while it is null.
     */
    public class StatusHolder {

        private ArtWorkActionTask actionTask;

        public void startAddFavoriteTask() {
            if (CommonUtil.cancelTask(actionTask)) {
                OriginParam afparam = new OriginParam();
                if (mCommentListFragment.getArtWorkData() != null) {
                    afparam.setArtId(mCommentListFragment.getArtWorkData().getId());
                    // Type 21 is the favorite request. Its result is handled in the case 21 branch
                    // of dataResult.
                    actionTask = new ArtWorkActionTask(dataResult, 21,
                            afparam);
                    actionTask.executeN();
                }
            }
        }

        public void reportTask(int reportNumber) {
            if (CommonUtil.cancelTask(actionTask)) {
                InformParam ip = new InformParam();
                if (mCommentListFragment.getArtWorkData() != null) {
                    ip.setId(mCommentListFragment.getArtWorkData().getId());
                    ip.setType(reportNumber);
                    // Type 24 carries the work id and the chosen report type.
                    actionTask = new ArtWorkActionTask(dataResult, 24,
                            ip);
                    actionTask.executeN();
                }
            }
        }
    }

    /**
     * Shared completion callback for every ArtWorkActionTask started here. The type argument is
     * the request code the task was created with, and the branches cast obj to the result shape of
     * that code.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int type, Object obj, Exception e) throws Exception {
            switch (type) {
            // 收藏
                case 21:
                    Base base = (Base) obj;
                    if (base != null) {
                        // Error code 0 means success. Otherwise the server description is shown if
                        // present, or the generic failure text if not; a null result also gets the
                        // generic failure text.
                        if (base.getErrCode() != null && base.getErrCode() == 0) {
                            Toast.makeText(CommentListActivity2.this, R.string.add_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (base.getDesc() != null) {
                                Toast.makeText(CommentListActivity2.this, base.getDesc(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CommentListActivity2.this, R.string.add_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(CommentListActivity2.this, R.string.add_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 举报
                case 24:
                    Base baseReport = (Base) obj;
                    if (baseReport != null && baseReport.getErrCode() != null) {
                        // Code 0 shows success and -1000 shows a fixed failure text. Any other
                        // code shows the server description, and a null result or null code falls
                        // back to the failure text.
                        switch (baseReport.getErrCode()) {
                            case 0:
                                Toast.makeText(CommentListActivity2.this, "举报成功！",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case -1000:
                                Toast.makeText(CommentListActivity2.this, "举报失败！",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(CommentListActivity2.this, baseReport.getDesc(),
                                        Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CommentListActivity2.this, "举报失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // 从举报对话框发起时举报弹窗未创建
                    if (popuWindow2 != null) {
                        popuWindow2.dismiss();
                    }
                    break;
                // 获取作品详情
                case 69:
                    // The first value of the pair is the status and the second is the work. Only
                    // code 0 replaces artWorkData; -1000 shows the description and other codes are
                    // ignored.
                    Pair<Base, ArtWorkData> pair = (Pair<Base, ArtWorkData>) obj;
                    Base baseAWD = pair.first;
                    Integer errCode = baseAWD.getErrCode();
                    switch (errCode) {

                        case 0:
                            artWorkData = pair.second;
                            break;
                        case -1000:
                            Toast.makeText(mContext, baseAWD.getDesc(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                // 删除作品
                case 50:
                    // Returns the current artWorkData under "ArtWorkData" with result code 9 and
                    // closes the screen. The task result itself is not inspected.
                    Intent intent = getIntent();
                    intent.putExtra("ArtWorkData", artWorkData);
                    setResult(9, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected boolean enableDefaultShare() {
        return true;
    }

    @Override
    protected void doWithShareOptionsClick() {
        // Sharing is handled by the fragment. The null check covers a click that arrives before
        // initData has created it.
        if (mCommentListFragment != null) {
            mCommentListFragment.doWithShareOptionsClick();
        }
    }
}
