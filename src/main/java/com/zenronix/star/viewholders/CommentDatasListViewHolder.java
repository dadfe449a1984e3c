/*
 * Binds one row of a comment list, showing the avatar, the name, the time, the content and an
 * optional badge. When the comment replies to another user, the content gets a "回复" prefix, and
 * the replied-to name in it is an orange link without underline. Tapping the name, the avatar or
 * that link opens `UserCenterActivity` for the matching user id. The data item is stored as a view
 * tag in `showData` so the shared click listener can read it back at click time; `createView` must
 * run first to set the view fields.
 */
package com.zenronix.star.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CommentData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;
import com.zenronix.star.widget.ClickableTextView;

/**
 * @title 社区>社区动态
 * 
 */
public class CommentDatasListViewHolder extends ViewHolderBase<CommentData> {

    private Context mContext;

    private UserImageView uiv_pic;
    private TextView tv_userName;
    private TextView tv_commentTime;
    private ClickableTextView tv_commContent;
    private View iv_godComment;

    public CommentDatasListViewHolder(Context context) {
        this.mContext = context;
    }

    @Override
    public void showData(int position, CommentData itemData) {
        // The tag carries the comment into `mOnclickListener`, which reads the id from it when the
        // view is clicked.
        tv_userName.setTag(itemData);
        tv_userName.setOnClickListener(mOnclickListener);
        // When the comment's id matches the logged-in user's id, the row shows "我" (me) instead of
        // the stored name.
        if (itemData.getId() != null && itemData.getId() == StarApp.getInstance().getUserId()) {
            tv_userName.setText("我");
        } else {
            if (!TextUtils.isEmpty(itemData.getName())) {
                tv_userName.setText(itemData.getName());
            }
        }
        uiv_pic.setTag(itemData);
        uiv_pic.setOnClickListener(mOnclickListener);
        showCommentContext(tv_commContent, itemData);
        uiv_pic.showUserData(itemData);
        tv_commentTime.setText(DateUtil.getStringByFormat(itemData.getTimetag(), DateUtil.dateFormatYMDHM));
        // Only a value of exactly 1 shows the badge; null and every other value hide it with GONE,
        // so it takes no space.
        Integer isGod = itemData.getIsGod();
        if (isGod != null && isGod == 1) {
            iv_godComment.setVisibility(View.VISIBLE);
        } else {
            iv_godComment.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论内容
     * 
     * @param tv_commContent
     * @param itemData
     */
    private void showCommentContext(ClickableTextView tv_commContent, CommentData itemData) {
        // Builds the reply prefix and the character range of the clickable name. For example, a
        // parent named "Tom" gives "回复Tom：" with start 2 and end 5; if the parent is the current
        // user, "回复我:" gives start 2 and end 3.
        BaseUser parentUser = itemData.getParentUser();
        String sumContent = "";
        ClickableTextView.ClickableContent content = null;
        // With no parent user, or a parent with an empty name, `content` stays null and the text
        // is shown with no link.
        if (parentUser != null && !TextUtils.isEmpty(parentUser.getName())) {
            // The span's `onClick` reads the parent user back from this tag, not from `itemData`.
            tv_commContent.setTag(parentUser);
            int start, end;
            if (parentUser.getId() != null && parentUser.getId() == StarApp.getInstance().getUserId()) {
                sumContent = "回复我:";
                start = sumContent.indexOf("我");
                end = start + "我".length();
            } else {
                sumContent = "回复" + parentUser.getName() + "：";
                // `indexOf` finds the first match, which is the name right after the two-character
                // prefix.
                start = sumContent.indexOf(parentUser.getName());
                end = start + parentUser.getName().length();
            }
            content = new ClickableTextView.ClickableContent(start, end) {

                @Override
                public void onClick(View view) {
                    BaseUser user = (BaseUser) view.getTag();
                    if (user.getId() != null) {
                        userNameClick(user.getId());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn in orange with no underline, in place of the default link
                    // style.
                    ds.setColor(mContext.getResources().getColor(R.color.color_ff6600));
                    ds.setUnderlineText(false);
                }
            };
        }
        // The prefix, or an empty string, is joined directly to the comment text before being
        // passed to the view along with the clickable range.
        sumContent = sumContent.concat(itemData.getContent());
        tv_commContent.setTextWithClickContentEmoji(sumContent, content);
    }

    /**
     * The id goes into a `Bundle` under "userId", and that bundle is itself stored as an extra
     * named "userId". The receiving activity has to read the bundle first and then the int.
     */
    private void userNameClick(int UserId) {
        Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", UserId);
        intent.putExtra("userId", bundle);
        mContext.startActivity(intent);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_comment_lists, null);
        uiv_pic = (UserImageView) view.findViewById(R.id.uiv_pic);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        tv_commentTime = (TextView) view.findViewById(R.id.tv_commentTime);
        tv_commContent = (ClickableTextView) view.findViewById(R.id.tv_commContent);
        iv_godComment = view.findViewById(R.id.iv_godComment);
        return view;
    }

    /**
     * One listener is shared by the name view and the avatar; it uses the view id to decide what
     * to do, and ignores any other id.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_userName:
            case R.id.uiv_pic:
                // This tag is the `CommentData` set in `showData`, so the id opened is the
                // comment's own id, not the parent user's.
                CommentData itemData = (CommentData) v.getTag();
                if (itemData.getId() != null) {
                    userNameClick(itemData.getId());
                }
                break;
            default:
                break;
            }
        }
    };

}
