/*
 * Binds one reused row of a follow and discovery list to one of five item kinds: a "more" header
 * (DiscoverMoreData), a followed entry (FollowData), a channel (ChannelData), a user
 * (UserInfoData) or a friend (FriendData). createView inflates the row and caches its child views,
 * and showData is then called for each position. showData switches the header and body sections on
 * or off and tags each clickable view with the item, so one shared click listener can dispatch on
 * the view id and the tag's type. Clicks either open another screen for a result, through the
 * fragment when one was given and otherwise through the activity, or start a network task. That
 * task's callback updates the item, refreshes the adapter and sets result code 3 on the host
 * activity. The channelData and userInfoData fields hold the item last clicked, and the callbacks
 * write to whichever item is stored there when they run.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.FollowData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserInfoData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.fragment.ChannelTalentNewFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;

/**
 * 列表
 */
public class DiscoverWithListViewHolder extends ViewHolderBase<Object>{

    /**
     * Host activity, used for resources, for setResult in the callbacks, and as the launcher when
     * no fragment was given. The fragment constructor casts getActivity(), so that fragment must
     * already be attached to a CubeFragmentActivity.
     */
    private CubeFragmentActivity mContext;

    /**
     * Null when the activity constructor was used. Every navigation checks it so that results go
     * to the fragment's onActivityResult when one exists.
     */
    private Fragment mFragment;

    /**
     * Clickable "more" link in the header section; it is shown only when the header item reports
     * isHasMore().
     */
    private RelativeLayout layout_go_into;

    /**
     * Body of a normal row. It is hidden for header rows and shown for the other four kinds.
     */
    private LinearLayout ll_item;

    private TextView tv_title;

    private TextView tv_charm;

    /**
     * createView binds this field and tv_vip to the same view id, img_expert, so both names refer
     * to one view.
     */
    private ImageView iv_picture_v;

    private SimpleDraweeView iv_picture;

    private TextView tv_name;

    private ImageView tv_vip;

    /**
     * Follow button. Its text and colours show the subscribe or relation state, and it is hidden
     * for FollowData rows.
     */
    private TextView tv_add_attention;

    /**
     * Unread-count badge, hidden when the count is zero and for user and friend rows.
     */
    private TextView unread_msg_number;

    /**
     * Header section, visible only for DiscoverMoreData items.
     */
    private LinearLayout layout_title;

    private View line;

    /**
     * Channel last acted on by a click. It is set on body or button clicks and updated by
     * dataResult for ops 57 and 58; showData uses a local variable of the same name instead.
     */
    private ChannelData channelData = null;

    /**
     * User last acted on by a click, updated by dataResult for op 40 and by dataResultForUserData
     * for op 44.
     */
    private UserInfoData userInfoData = null;

    /**
     * Owning adapter. Each state change calls notifyDataSetChanged so that every row is rebound
     * through showData.
     */
    private ListViewDataAdapter<Object> mAdapter;

    /**
     * 频道订阅、取消订阅及取消关注用户的回调函数
     */
    private DataResult dataResult = new DataResult() {

        // Handles the three ops the follow button starts with this callback: 57 subscribes a
        // channel, 58 unsubscribes it, and 40 unfollows a user. The result must be a Base; the
        // exception argument is not read.
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            Base base = (Base) result;
            // The switch below unboxes this Integer, so getErrCode must return non-null.
            Integer errCode = base.getErrCode();

            // Filled only on success. setResult(3, intent) hands the changed item back to whoever
            // started the host activity once that activity finishes.
            Intent intent = new Intent();
            switch (op) {

                case 57:

                    // Code 0 is success and -1000 shows the server's description. Any other code
                    // does nothing.
                    switch (errCode) {
                        case 0:
                            // Mutates the same object the adapter holds, so the refresh redraws
                            // its button as followed.
                            channelData.setSubscribe(true);
                            UIUtils.showToastSafe("关注成功");
                            mAdapter.notifyDataSetChanged();
                            intent.putExtra("channelData", channelData);
                            mContext.setResult(3, intent);
                            break;

                        case -1000:
                            UIUtils.showToastSafe(base.getDesc());
                            break;
                    }
                    break;

                // Op 58 is sent when the channel was already subscribed.
                case 58:

                    switch (errCode) {
                        case 0:
                            channelData.setSubscribe(false);
                            UIUtils.showToastSafe("取消成功");
                            mAdapter.notifyDataSetChanged();
                            intent.putExtra("channelData", channelData);
                            mContext.setResult(3, intent);
                            break;

                        case -1000:
                            UIUtils.showToastSafe(base.getDesc());
                            break;

                        default:
                            break;
                    }
                    break;

                // Op 40 is sent when the user's relation is anything other than -1.
                case 40:

                    switch (errCode) {
                        case 0:
                            // -1 is the value showData and the click listener treat as "not
                            // followed", so the button reverts to the add style.
                            userInfoData.setRelation(-1);
                            UIUtils.showToastSafe("取消关注");
                            mAdapter.notifyDataSetChanged();
                            intent.putExtra("userInfoData", userInfoData);
                            mContext.setResult(3, intent);
                            break;

                        case -1000:
                            UIUtils.showToastSafe(base.getDesc());
                            break;

                        default:
                            break;
                    }
                    break;

            }
        }

    };

    /**
     * 关注用户的回调函数
     */
    private DataResult dataResultForUserData = new DataResult() {

        // Callback for op 44 (follow user). The result is a Pair of the server Base and the new
        // relation id.
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            Pair<Base, Integer> pair = (Pair<Base, Integer>) result;

            Integer errCode = pair.first.getErrCode();
            Integer relationId = pair.second;

            Intent intent = new Intent();

            switch (op) {
                case 44:

                    switch (errCode) {
                        case 0:
                            // The relation is stored even if it comes back as -1. The toast and
                            // setResult happen only for other values, but the adapter is refreshed
                            // either way so the button matches the stored value.
                            userInfoData.setRelation(relationId);
                            if (-1 != userInfoData.getRelation()) {
                                UIUtils.showToastSafe("关注成功");
                                intent.putExtra("userInfoData", userInfoData);
                                mContext.setResult(3, intent);
                            }
                            mAdapter.notifyDataSetChanged();
                            break;

                        case -1000:
                            UIUtils.showToastSafe(pair.first.getDesc());
                            break;
                    }
                    break;
            }
        }

    };

    /**
     * Binds to a fragment's host activity; navigations then go through the fragment.
     */
    public DiscoverWithListViewHolder(Fragment mFragment, ListViewDataAdapter<Object> mAdapter) {
        this.mContext = (CubeFragmentActivity) mFragment.getActivity();
        this.mAdapter = mAdapter;
        this.mFragment = mFragment;
    }

    /**
     * Activity-only form: mFragment stays null, so all navigation goes through mContext.
     */
    public DiscoverWithListViewHolder(CubeFragmentActivity mContext, ListViewDataAdapter<Object> mAdapter) {
        this.mContext = mContext;
        this.mAdapter = mAdapter;
    }

    @Override
    public void showData(int position, Object itemData) {

        // 更多的条目
        if (itemData instanceof DiscoverMoreData) {
            // Header row: only the title section shows. The tag lets the click listener recover
            // the item from the "more" link.
            DiscoverMoreData discoverMoreData = (DiscoverMoreData) itemData;
            tv_title.setText(discoverMoreData.getTitle());
            ll_item.setVisibility(View.GONE);
            layout_title.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            layout_go_into.setTag(itemData);
            layout_go_into.setOnClickListener(mClickItemListener);
            if (!discoverMoreData.isHasMore()) {
                layout_go_into.setVisibility(View.GONE);
            } else {
                layout_go_into.setVisibility(View.VISIBLE);
            }
        }

        // 订阅频道
        else if (itemData instanceof FollowData) {
            FollowData followData = (FollowData) itemData;
            layout_title.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

            // Both branches request the picture at 70 by 70 through ConfigConstants, or clear the
            // image when the picture string is empty.
            if (followData.getType() != 5) {
                if (!StrUtil.isEmpty(followData.getPicture())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(iv_picture, followData.getPicture(), 70, 70);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, iv_picture);
                    iv_picture.setController(draweeController);
                } else {
                    // Clearing the URI stops a recycled view from showing the previous row's
                    // picture.
                    iv_picture.setImageURI((Uri) null);
                }
            } else {
                if (!StrUtil.isEmpty(followData.getPicture())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(iv_picture, followData.getPicture(), 70, 70);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, iv_picture);
                    iv_picture.setController(draweeController);
                } else {
                    iv_picture.setImageURI((Uri) null);
                }
            }

            // 取得备注名
            tv_name.setText(followData.getName());
            tv_charm.setText(followData.getNotes());
            // A count of zero hides the badge; otherwise the count is shown as text, for example 7
            // becomes "7".
            if (followData.getNewCount() == 0) {
                unread_msg_number.setVisibility(View.GONE);
            } else {
                unread_msg_number.setVisibility(View.VISIBLE);
                unread_msg_number.setText(followData.getNewCount() + "");
            }
            if (!followData.isVip()) {
                iv_picture_v.setVisibility(View.GONE);
            } else {
                iv_picture_v.setVisibility(View.VISIBLE);
            }
            // Followed entries never show the follow button; tapping the body opens the channel or
            // the user.
            tv_add_attention.setVisibility(View.GONE);
            ll_item.setTag(itemData);
            ll_item.setOnClickListener(mClickItemListener);

            // 认证图标
            if (followData.isVip()) {
                tv_vip.setVisibility(View.VISIBLE);
            } else {
                tv_vip.setVisibility(View.GONE);
            }
        }

        else if (itemData instanceof ChannelData) {
            // Local variable; the channelData field is only set on click.
            ChannelData channelData = (ChannelData) itemData;
            layout_title.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (!StrUtil.isEmpty(channelData.getPicture())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(iv_picture, channelData.getPicture(), 70, 70);
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, iv_picture);
                iv_picture.setController(draweeController);
            } else {
                iv_picture.setImageURI((Uri) null);
            }
            tv_name.setText(channelData.getName());
            tv_charm.setText(channelData.getNotes());
            if (channelData.getNewCount() == 0) {
                unread_msg_number.setVisibility(View.GONE);
            } else {
                unread_msg_number.setVisibility(View.VISIBLE);
                unread_msg_number.setText(channelData.getNewCount() + "");
            }
            iv_picture_v.setVisibility(View.GONE);
            tv_add_attention.setVisibility(View.VISIBLE);
            // Subscribed: has_attention text, grey background, white text. Otherwise: add text,
            // bordered drawable, orange text.
            if (channelData.isSubscribe()) {
                tv_add_attention.setText(mContext.getResources().getString(R.string.has_attention));
                tv_add_attention.setBackgroundColor(mContext.getResources().getColor(R.color.color_cdcdcd));
                tv_add_attention.setTextColor((mContext.getResources().getColor(R.color.white)));
            } else {
                tv_add_attention.setText(mContext.getResources().getString(R.string.tv_add_attention));
                tv_add_attention.setBackgroundResource(R.drawable.bg_border_attention);
                tv_add_attention.setTextColor((mContext.getResources().getColor(R.color.color_ff6600)));
            }
            // The button's tag lets the listener choose between subscribe and unsubscribe from the
            // item's current state.
            tv_add_attention.setTag(itemData);
            tv_add_attention.setOnClickListener(mClickItemListener);
            ll_item.setTag(itemData);
            ll_item.setOnClickListener(mClickItemListener);

        }

        // 订阅用户
        else if (itemData instanceof UserInfoData) {
            // Local variable; the userInfoData field is only set on click.
            UserInfoData userInfoData = (UserInfoData) itemData;
            layout_title.setVisibility(View.GONE);
            unread_msg_number.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (!StrUtil.isEmpty(userInfoData.getPhoto())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(iv_picture, userInfoData.getPhoto(), 70, 70);
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, iv_picture);
                iv_picture.setController(draweeController);
            } else {
                iv_picture.setImageURI((Uri) null);
            }
            tv_name.setText(userInfoData.getName());
            tv_charm.setText(userInfoData.getIntro());
            if (!userInfoData.isVip()) {
                iv_picture_v.setVisibility(View.GONE);
            } else {
                iv_picture_v.setVisibility(View.VISIBLE);
            }
            tv_add_attention.setVisibility(View.VISIBLE);

            // A relation of -1 means not followed. Any other value draws the followed style.
            if (-1 != userInfoData.getRelation()) {
                tv_add_attention.setText(mContext.getResources().getString(R.string.has_attention));
                tv_add_attention.setBackgroundColor(mContext.getResources().getColor(R.color.color_cdcdcd));
                tv_add_attention.setTextColor((mContext.getResources().getColor(R.color.white)));
            } else {
                tv_add_attention.setText(mContext.getResources().getString(R.string.tv_add_attention));
                tv_add_attention.setBackgroundResource(R.drawable.bg_border_attention);
                tv_add_attention.setTextColor((mContext.getResources().getColor(R.color.color_ff6600)));
            }
            tv_add_attention.setTag(itemData);
            tv_add_attention.setOnClickListener(mClickItemListener);
            ll_item.setTag(itemData);
            ll_item.setOnClickListener(mClickItemListener);
        }

        // 好友
        else if (itemData instanceof FriendData) {
            // Friend rows always draw the button in the followed style and leave tv_charm as it
            // was.
            FriendData frdData = (FriendData) itemData;
            layout_title.setVisibility(View.GONE);
            unread_msg_number.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (!StrUtil.isEmpty(frdData.getPhoto())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(iv_picture, frdData.getPhoto(), 70, 70);
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, iv_picture);
                iv_picture.setController(draweeController);
            } else {
                iv_picture.setImageURI((Uri) null);
            }
            tv_name.setText(frdData.getName());
            if (!frdData.isVip()) {
                iv_picture_v.setVisibility(View.GONE);
            } else {
                iv_picture_v.setVisibility(View.VISIBLE);
            }
            tv_add_attention.setVisibility(View.VISIBLE);
            tv_add_attention.setText(mContext.getResources().getString(R.string.has_attention));
            tv_add_attention.setBackgroundColor(mContext.getResources().getColor(R.color.color_cdcdcd));
            tv_add_attention.setTextColor((mContext.getResources().getColor(R.color.white)));

            tv_add_attention.setTag(itemData);
            tv_add_attention.setOnClickListener(mClickItemListener);
            ll_item.setTag(itemData);
            ll_item.setOnClickListener(mClickItemListener);
        }
    }

    /**
     * Must run before showData, since it caches every view showData writes. The layout is inflated
     * with a null parent, which the SuppressLint annotation covers.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.list_subscription_item, null);

        // 更多
        layout_go_into = (RelativeLayout) view.findViewById(R.id.layout_go_into);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // 列表
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        // 频道：认证图标
        tv_vip = (ImageView) view.findViewById(R.id.img_expert);
        // 频道：头像图片
        iv_picture = (SimpleDraweeView) view.findViewById(R.id.ib_picture);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        //频道：个性签名
        tv_charm = (TextView) view.findViewById(R.id.tv_charm);

        //频道：消息
        unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);
        // 频道：认证图片
        iv_picture_v = (ImageView) view.findViewById(R.id.img_expert);
        // 频道：关注按钮
        tv_add_attention = (TextView) view.findViewById(R.id.tv_add_attention);
        // 标题栏
        layout_title = (LinearLayout) view.findViewById(R.id.title);

        line = view.findViewById(R.id.line);
        return view;
    }

    /**
     * Shared by all rows. It dispatches on the clicked view's id, then on the runtime type of that
     * view's tag as set by showData.
     */
    private View.OnClickListener mClickItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            switch (v.getId()) {

                // Opens the activity class named by getToWhere(), passing the header item as
                // "data", with request code 1.
                case R.id.layout_go_into:
                    if (object != null && object instanceof DiscoverMoreData) {
                        DiscoverMoreData data = (DiscoverMoreData) object;
                        Intent intent = new Intent(mContext, data.getToWhere());
                        intent.putExtra("data", data);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, 1);
                        } else {
                            mContext.startActivityForResult(intent, 1);
                        }
                    }
                    break;

                case R.id.ll_item:

                    // Clears the unread count locally and refreshes the list before leaving, so
                    // the badge is gone on return.
                    if (object != null && object instanceof FollowData) {
                        FollowData followData = (FollowData) object;
                        followData.setNewCount(0);
                        mAdapter.notifyDataSetChanged();
                        Intent intent;
                        // Type 3 opens a channel and type 5 opens a user centre. Any other type
                        // only clears the count.
                        switch (followData.getType()) {

                            // Stores the tagged item as the current channel and opens
                            // WithFragmentActivity, which is told through "mClass" to host
                            // ChannelTalentNewFragment.
                            case 3:
                                // 频道：进入进房间
                                channelData = (ChannelData) object;
                                intent = new Intent(mContext, WithFragmentActivity.class);
                                intent.putExtra("mClass", ChannelTalentNewFragment.class);
                                intent.putExtra("channelData", channelData);
                                if (mFragment != null) {
                                    mFragment.startActivityForResult(intent, 1);
                                } else {
                                    mContext.startActivityForResult(intent, 1);
                                }
                                break;

                            case 5:
                                // 用户：进入进用户中心
                                intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                                // The id is wrapped in a Bundle under "userId", and that Bundle is
                                // put under the "userId" extra, so the receiver reads the Bundle
                                // first and then the int.
                                Bundle data = new Bundle();
                                data.putInt("userId", followData.getId());
                                intent.putExtra("userId", data);
                                if (mFragment != null) {
                                    mFragment.startActivityForResult(intent, 1);
                                } else {
                                    mContext.startActivityForResult(intent, 1);
                                }
                                break;
                        }
                    } else if (object != null && object instanceof ChannelData) {
                        // 频道：进入进房间
                        channelData = (ChannelData) object;
                        // Same channel route as follow type 3, with request code 1.
                        Intent intent = new Intent(mContext, WithFragmentActivity.class);
                        intent.putExtra("mClass", ChannelTalentNewFragment.class);
                        intent.putExtra("channelData", channelData);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, 1);
                        } else {
                            mContext.startActivityForResult(intent, 1);
                        }

                    } else if (object != null && object instanceof UserInfoData) {
                        // 用户：进入进用户中心
                        userInfoData = (UserInfoData) object;
                        // Same two-level "userId" Bundle layout as the FollowData type 5 route.
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("userId", userInfoData.getId());
                        intent.putExtra("userId", data);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, 1);
                        } else {
                            mContext.startActivityForResult(intent, 1);
                        }
                    }
                    break;

                case R.id.tv_add_attention:
                    // Following or unfollowing needs a logged-in user; otherwise the login screen
                    // opens instead.
                    if (StarApp.getInstance().isLogin()) {
                        if (object != null && object instanceof ChannelData) {
                            // 频道订阅
                            channelData = (ChannelData) object;
                            SubscribeParam subscribeParam = new SubscribeParam();
                            subscribeParam.setId(channelData.getId());
                            // The item's current state chooses the op: subscribed sends 58
                            // (unsubscribe), otherwise 57. Both answers come back through
                            // dataResult.
                            if (channelData.isSubscribe()) {
                                // 取消订阅
                                new TribeServiceTask(dataResult, 58, subscribeParam)
                                        .executeN();
                            } else {
                                // 订阅
                                new TribeServiceTask(dataResult, 57, subscribeParam)
                                        .executeN();
                            }
                        } else if (object != null && object instanceof UserInfoData) {
                            // 用户订阅
                            userInfoData = (UserInfoData) object;
                            // A relation of -1 sends op 44 to dataResultForUserData; any other
                            // value sends op 40 to dataResult.
                            if (-1 == userInfoData.getRelation()) {
                                new UserActionTask(dataResultForUserData, 44,
                                        userInfoData.getId()).executeN();
                            } else {
                                // 取消订阅
                                new UserActionTask(dataResult, 40, userInfoData.getId())
                                        .executeN();
                            }
                        }
                    } else {
                        // 尚未登陆，去登陆
                        Intent intent = new Intent(UIUtils.getContext(), LoginAcitvity.class);
                        // Login opens without a request code, so no result comes back to this
                        // list.
                        if (mFragment != null) {
                            mFragment.startActivity(intent);
                        } else {
                            mContext.startActivity(intent);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
