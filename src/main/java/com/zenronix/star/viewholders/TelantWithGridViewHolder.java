/*
 * Binds one artwork item to a grid cell: its praise count, hot tag, text, VIP badge, review
 * status, a square thumbnail and an avatar, with images loaded through Fresco Drawee controllers.
 * createView must run before showData, because it looks up every view that showData writes to and
 * fixes the thumbnail size. The constructor flags choose a variant: flag hides the avatar and
 * indents the text, and isSelf lets the status label appear. Tapping the avatar opens the user
 * center for the item's user. Tapping the details area posts an EventBus event, then starts the
 * detail screen through the fragment so the fragment receives the result.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.ImageSize;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Listview条目视图持有器
 *
 */
public class TelantWithGridViewHolder extends ViewHolderBase<ArtWorkData> {

    private SimpleDraweeView img_show;
    private SimpleDraweeView image_user;
    private TextView userName;
    private TextView contentPraise;
    private TextView tv_status;
    private View iv_hot_tab;
    private ImageView tv_vip;
    private LinearLayout layout_go_to_details;
    private LinearLayout layout_add_parsis;
    /**
     * Holds whatever fragment.getActivity() returned when the holder was built, so it is null if
     * the fragment was not attached at that moment.
     */
    private Context mContext;
    private Fragment mFragment;
    /**
     * When true, showData hides the avatar and indents the name and praise views instead of
     * updating the VIP badge.
     */
    private boolean flag = false;
    /**
     * When true, the status label may be shown for items whose check status is -1; otherwise it
     * stays hidden.
     */
    private boolean isSelf = false;

    public TelantWithGridViewHolder(Fragment fragment) {
        mContext = fragment.getActivity();
        mFragment = fragment;

    }

    public TelantWithGridViewHolder(Fragment fragment, boolean flag) {
        mContext = fragment.getActivity();
        mFragment = fragment;
        this.flag = flag;

    }

    public TelantWithGridViewHolder(Fragment fragment, boolean flag, boolean isSelf) {
        mContext = fragment.getActivity();
        mFragment = fragment;
        this.flag = flag;
        this.isSelf = isSelf;

    }

    @Override
    public void showData(final int position, final ArtWorkData itemData) {
        // Both branches give the same text for a count of zero; for example, 12 praises shows "12"
        // and 0 shows "0".
        if (itemData.getPraises() != 0) {
            contentPraise.setText(String.valueOf(itemData.getPraises()));
        } else {
            contentPraise.setText("0");
        }

        // getHot is compared only after the null check, because unboxing a null Integer in the ==
        // 1 test would throw NullPointerException.
        if (itemData.getHot() != null && itemData.getHot() == 1) {
            iv_hot_tab.setVisibility(View.VISIBLE);
        } else {
            iv_hot_tab.setVisibility(View.GONE);
        }

        if (flag) {
            image_user.setVisibility(View.GONE);
            CommonMethod.setTextShow(userName, itemData.getContent());
            // The 20 is in pixels, not dp. It shifts the text left to fill the space the hidden
            // avatar leaves.
            userName.setPadding(20, 0, 0, 0);
            layout_add_parsis.setPadding(20, 0, 0, 0);
        } else {
            CommonMethod.setTextShow(userName, itemData.getContent());
            if (itemData.isVip()) {
                tv_vip.setVisibility(View.VISIBLE);
            } else {
                tv_vip.setVisibility(View.GONE);
            }
        }
        // With isSelf false, the label is hidden whatever the check status, so a reused cell never
        // keeps a label from another item.
        if (isSelf) {
            if (itemData.getCheckStatus() == -1) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }
        } else {
            tv_status.setVisibility(View.GONE);
        }

        // Type 1 shows the media image and type 3 shows the video cover. Any other type clears
        // img_show.
        switch (itemData.getType()) {
            case 1:
                // 图片
                if (!StrUtil.isEmpty(itemData.getMedia())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(img_show, itemData.getMedia(),
                            ImageSize.sGirdImageSize, ImageSize.sGirdImageSize);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_show);
                    img_show.setController(draweeController);
                } else {
                    // 如果Data 为空，则加载空图片.
                    img_show.setImageURI((Uri) null);
                }
                break;
            case 3:
                // 视频
                if (!StrUtil.isEmpty(itemData.getCover())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(img_show, itemData.getCover(),
                            ImageSize.sGirdImageSize, ImageSize.sGirdImageSize);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_show);
                    img_show.setController(draweeController);
                } else {
                    // 如果Data 为空，则加载空图片.
                    img_show.setImageURI((Uri) null);
                }
                break;
            default:
                img_show.setImageURI((Uri) null);
                break;
        }

        if (!StrUtil.isEmpty(itemData.getPhoto())) {
            // The avatar is requested at 68 dp square, converted to pixels for the current screen
            // density by dip2px.
            ImageRequest imageRequest = ConfigConstants.getImageRequest(image_user, itemData.getPhoto(),
                    ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_user);
            image_user.setController(draweeController);
        } else {
            // 如果Data 为空，则加载空图片.
            image_user.setImageURI((Uri) null);
        }

        // A new listener is set on each bind and captures the final itemData, so a recycled cell
        // opens the user it currently shows.
        image_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                Bundle data = new Bundle();
                // The user id goes inside a Bundle, and that Bundle is the "userId" extra, so the
                // receiver must read the Bundle first and then the int.
                data.putInt("userId", itemData.getUserId());
                intent.putExtra("userId", data);
                UIUtils.startActivity(intent);
            }
        });

        layout_go_to_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries code 1 and the bound position. It is posted before the
                // activity starts, so subscribers see it first.
                EventBus.getDefault().post(new MessageEvent(1, Integer.valueOf(position)));
                Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
                intent.putExtra("Origin", 1);
                intent.putExtra("artArtWorkData", itemData);
                // Starting through the fragment with request code 1 delivers the result to the
                // fragment's onActivityResult instead of the host activity's.
                mFragment.startActivityForResult(intent, 1);

            }
        });

    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        // Inflating with a null parent means the layout's root layout params are not applied until
        // the list attaches the view; the lint warning is suppressed for this.
        View view = layoutInflater.inflate(R.layout.with_grid_view_item_image_list_grid, null);
        img_show = (SimpleDraweeView) view.findViewById(R.id.img_show);
        iv_hot_tab = view.findViewById(R.id.iv_hot_tab);
        tv_vip = (ImageView) view.findViewById(R.id.tv_vip);
        image_user = (SimpleDraweeView) view.findViewById(R.id.image_user);
        userName = (TextView) view.findViewById(R.id.userName);
        contentPraise = (TextView) view.findViewById(R.id.contentPraise);
        layout_go_to_details = (LinearLayout) view.findViewById(R.id.layout_go_to_details);
        layout_add_parsis = (LinearLayout) view.findViewById(R.id.add_praise);
        // The thumbnail view is forced to the same square sGirdImageSize that showData uses for
        // its image requests, so the decoded size matches the view.
        ViewGroup.LayoutParams lp = img_show.getLayoutParams();
        lp.height = ImageSize.sGirdImageSize;
        lp.width = ImageSize.sGirdImageSize;
        img_show.setLayoutParams(lp);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        return view;
    }
}
