/*
 * Shows a bottom share board with four platform buttons and a copy-link button. ShareUtil creates
 * it with the artwork and author ids, hands over a prepared ShareAction and URL, shows it and then
 * calls update(), which dims the host activity; dismissing restores full opacity. A platform
 * button starts the share with umShareListener as the callback. After a successful share, an
 * artwork update task and an author score task run, each only when its id is not -1.
 */
package com.zenronix.star.shareManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixvodex.star.params.DataParam;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenronix.star.R;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.ScoreTask;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.ToastUtils;

public class ShareboardPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private ShareAction mShareAction;
    /**
     * -1 means no artwork, which skips the update task after a successful share.
     */
    private int mArtWorkId = -1;
    /**
     * -1 means no author, which skips the score task.
     */
    private int mArtWorkUserId = -1;

    private String shareUrl;

    /**
     * artworkUserId is unboxed into an int field, so callers pass -1 rather than null when there
     * is no author.
     */
    public ShareboardPopWindow(Context context, int artWorkId, Integer artworkUserId) {
        super(context);
        mContext = context;
        mArtWorkId = artWorkId;
        mArtWorkUserId = artworkUserId;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.custom_board, null);
        setContentView(view);

        (view.findViewById(R.id.wechat)).setOnClickListener(this);
        (view.findViewById(R.id.wechat_circle)).setOnClickListener(this);
        (view.findViewById(R.id.qzone)).setOnClickListener(this);
        (view.findViewById(R.id.sina)).setOnClickListener(this);
        (view.findViewById(R.id.tv_copyLink)).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable is set because, on older platform versions, a PopupWindow needs
        // one for outside touches to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAnimationBottom);
        setOutsideTouchable(true);
        // Restores full opacity after update() dimmed the activity, whatever closed the popup.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Each platform button logs a click statistic, starts the share with the matching platform
        // and closes the board.
        switch (id) {
            case R.id.wechat:
                MobclickAgentUtil.clickStatistic("ShareBaseViewCtl_wxSessionBtnTouchUpInside");
                performShare(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.qzone:
                MobclickAgentUtil.clickStatistic("ShareBaseViewCtl_qqBtnTouchUpInside");
                performShare(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.wechat_circle:
                MobclickAgentUtil.clickStatistic("ShareBaseViewCtl_wxTimelineBtnTouchUpInside");
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            case R.id.sina:
                MobclickAgentUtil.clickStatistic("ShareBaseViewCtl_sinaBtnTouchUpInside");
                performShare(SHARE_MEDIA.SINA);
                dismiss();
                break;
            case R.id.tv_copyLink:
                // Copies the URL given through setShareUrl; ShareUtil includes the mid parameter
                // when the user is logged in.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareUrl);
                dismiss();
                ToastUtils.showToast("复制成功");
                break;
        }
    }

    private void performShare(SHARE_MEDIA platform) {
        // Requires setShareAction to have been called first; the same action object is reused with
        // whichever platform was chosen.
        mShareAction.setPlatform(platform).setCallback(umShareListener).share();
    }

    /**
     * Every outcome shows a toast and dismisses the board.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The update task runs only for a known artwork; the score call runs on every success,
            // but addUserPrivilegeScore checks the author id itself.
            if (mArtWorkId != -1) {
                // 更新数据
                new ArtWorkActionTask(null, 170, mArtWorkId)
                        .execute();
            }
            // 增加作品作者的积分
                addUserPrivilegeScore();
            ToastUtils.showToastShort(mContext, String.format("%s平台分享成功", platform.toString()));  
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToastShort(mContext, String.format("%s平台分享失败", platform.toString()));  
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToastShort(mContext, "取消分享");  
            dismiss();
        }
    };

    /**
     * 增加作品作者的积分
     */
    private void addUserPrivilegeScore() {
        // Skips when no author id was given; otherwise it sends the author id and a fixed second
        // value in a DataParam to ScoreTask.
        if (mArtWorkUserId != -1) {
            DataParam param = new DataParam();
            param.setInt1(mArtWorkUserId);
            param.setInt2(8);
            new ScoreTask(null, 189, param).execute();
        }
    }

    /**
     * Applies only to an Activity context; alpha 1 is fully opaque, and the 0.6 used by update()
     * dims the window behind the popup.
     */
    private void backgroundAlpha(float bgAlpha) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            window.setAttributes(lp);
        }
    }

    @Override
    public void update() {
        // Dims before updating; ShareUtil.postShare calls this right after showAtLocation.
        backgroundAlpha(0.6f);
        super.update();
    }

    public void setShareAction(ShareAction mShareAction) {
        this.mShareAction = mShareAction;
    }

}
