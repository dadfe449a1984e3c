/*
 * Builds an Umeng ShareAction and shows it in a ShareboardPopWindow. A caller first calls one of
 * the two setShareContent overloads. Each overload computes the target URL, appending the user id
 * as mid when the user is logged in, and then calls initShareContent. initShareContent sets the
 * text, title, image and URL on a new ShareAction. postShare then passes that action and URL to
 * the popup. The title comes from getText, which picks a string resource by module type and
 * formats it with a name supplied by the caller.
 */
package com.zenronix.star.shareManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ixvodex.star.results.ArtWorkData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;

public class ShareUtil {

    /**
     * Null until a setShareContent overload runs, so postShare must come after one of them.
     */
    private ShareAction mShareAction;
    private Context mContext;
    /**
     * Set only by the artwork overload, and only when the user is logged in; otherwise postShare
     * passes ids of -1.
     */
    private ArtWorkData mArtWorkData;

    private String shareUrl;

    /**
     * Default share text, used when no title is given and for unknown share types.
     */
    private String text = "分享来自“我来秀”的精彩内容，快来看看！";

    public ShareUtil(Context context) {
        mContext = context; 
    }
    /** 分享艺人模块 */
    public static final int SHARE_TYPE_ARTIST = 1;
    /** 分享活动模块 */
    public static final int SHARE_TYPE_ACTIVITYS = 2;
    /** 分享活动详情页模块 */
    public static final int SHARE_TYPE_ACTIVITYS_DETAIL = 3;
    /** 分享频道模块 */
    public static final int SHARE_TYPE_CHANNELS = 4;
    /** 分享用户中心模块 */
    public static final int SHARE_TYPE_USERCENTER = 5;
    /** 分享官服模块 */
    public static final int SHARE_TYPE_SERVICE = 6;

    public void setShareContent(ArtWorkData actData) {
        if (actData != null) {
            String title = actData.getContent();
            String imgPath = actData.getCover();
            String mediaPath = actData.getMedia();
            String targetUrl = "";
            if (!TextUtils.isEmpty(actData.getShareUrl())) {
                targetUrl = actData.getShareUrl();
            }
            String prefix;
            // Picks the separator so that mid joins any existing query. For target page?id=7 and
            // user id 42 the URL becomes page?id=7&mid=42; for target page it becomes page?mid=42.
            if (targetUrl.contains("?")) {
                prefix = "&";
            } else {
                prefix = "?";
            }
            if (StarApp.getInstance().isLogin()) {
                mArtWorkData = actData;
                shareUrl = targetUrl + prefix + "mid=" + StarApp.getInstance().getUserId();
            } else {
                shareUrl = targetUrl;
            }
            if (TextUtils.isEmpty(title)) {
                title = text;
            }
            // Artwork shares always use the artist type, with the author's user name formatted
            // into the title.
            initShareContent(title, imgPath, mediaPath, ShareUtil.SHARE_TYPE_ARTIST,
                    actData.getUserName());
        }
    }

    /**
     * Overload for the other modules. A null or empty target becomes an empty string before the
     * separator check. No media path is passed, so the image falls back from imgPath straight to
     * the bundled icon.
     */
    public void setShareContent(String targetUrl, String title, int shareType, String otherStr,
            String imgPath) {
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = "";
        }
        String prefix;
        if (targetUrl.contains("?")) {
            prefix = "&";
        } else {
            prefix = "?";
        }
        if (StarApp.getInstance().isLogin()) {
            this.shareUrl = targetUrl + prefix + "mid=" + StarApp.getInstance().getUserId();
        } else {
            this.shareUrl = targetUrl;
        }
        initShareContent(title, imgPath, null, shareType, otherStr);
    }

    private void initShareContent(String title, String imgPath, String mediaPath, int shareType,
            String otherStr) {
        String mTitle = getText(shareType, otherStr);
        if (TextUtils.isEmpty(title)) {
            title = text;
        } 
        UMImage image;
        // Image priority is the cover path, then the media path, then the bundled share_icon
        // drawable.
        if (!TextUtils.isEmpty(imgPath)) {
            image = new UMImage(mContext, imgPath);
        } else if (!TextUtils.isEmpty(mediaPath)) {
            image = new UMImage(mContext, mediaPath);
        } else {
            image = new UMImage(mContext, BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.share_icon));
        }
        // The context is cast to Activity, so this class must be constructed with an Activity
        // context.
        mShareAction = new ShareAction((Activity) mContext);
        mShareAction.withText(title);
        mShareAction.withTitle(mTitle);
        mShareAction.withMedia(image);
        mShareAction.withTargetUrl(shareUrl);
    }

    /**
     * Does nothing for a null parent. The artwork id and author id go to the popup, with -1 for
     * any missing value, so the popup can skip its follow-up tasks after sharing.
     */
    public void postShare(View parent) {
        if (parent != null) {
            ShareboardPopWindow menuWindow;
            if (mArtWorkData != null) {
                menuWindow = new ShareboardPopWindow(mContext, mArtWorkData.getId() == null ? -1
                        : mArtWorkData.getId().intValue(),
                        mArtWorkData.getUserId() != null ? mArtWorkData.getUserId().intValue() : -1);
            } else {
                menuWindow = new ShareboardPopWindow(mContext, -1, -1);
            }
            menuWindow.setShareAction(mShareAction);
            menuWindow.setShareUrl(shareUrl);
            menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Called after showing because the popup's update() override is what dims the activity
            // background.
            menuWindow.update();
        }
    }

    /**
     * Returns the resource string for the type, formatted with otherStr, or with an empty argument
     * when otherStr is null or empty. Both activity types use one string, and any other type
     * returns the default text unformatted.
     */
    public String getText(int shareType, String otherStr) {
        if (TextUtils.isEmpty(otherStr)) {
            otherStr = "";
        }
        String sharlText;
        switch (shareType) {
            case ShareUtil.SHARE_TYPE_ARTIST:
                sharlText = mContext.getResources().getString(R.string.share_from_talent, otherStr);
                break;
            case ShareUtil.SHARE_TYPE_ACTIVITYS:
                sharlText = mContext.getResources().getString(R.string.share_from_activitys,
                        otherStr);
                break;
            case ShareUtil.SHARE_TYPE_ACTIVITYS_DETAIL:
                sharlText = mContext.getResources().getString(R.string.share_from_activitys,
                        otherStr);
                break;
            case ShareUtil.SHARE_TYPE_CHANNELS:
                sharlText = mContext.getResources()
                        .getString(R.string.share_from_channels, otherStr);
                break;
            case ShareUtil.SHARE_TYPE_USERCENTER:
                sharlText = mContext.getResources().getString(R.string.share_from_center, otherStr);
                break;
            case ShareUtil.SHARE_TYPE_SERVICE:
                sharlText = mContext.getResources()
                        .getString(R.string.share_from_service, otherStr);
                break;
            default:
                sharlText = this.text;
                break;
        }
        return sharlText;

    }
}
