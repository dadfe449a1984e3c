/*
 * Binds a user entry to a grid cell: a 50×50 avatar request, the user's name and an expert badge
 * for VIP users. Both the avatar and the name carry the bound item in their view tag and share one
 * click listener. That listener reads the tag back and opens the user center for that user's id.
 * createView must run first to look up the three views.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.UserInfoData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.StrUtil;

/**
 * Listview条目视图持有器
 *
 */
public class UserInfoWithGridViewHolder extends ViewHolderBase<UserInfoData> {

    private Context mContext;
    private SimpleDraweeView img_show;
    private ImageView img_expert;
    private TextView tv_name;

    public UserInfoWithGridViewHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void showData(int position, UserInfoData itemData) {
        // photo
        if (!StrUtil.isEmpty(itemData.getPhoto())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(img_show, itemData.getPhoto(),
                    50, 50);
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_show);
            // The hierarchy is reset on every bind, in both branches, so each reused cell starts
            // from the standard hierarchy that ConfigConstants builds from the context.
            img_show.setHierarchy(ConfigConstants.getGenericDraweeHierarchy(mContext));
            img_show.setController(draweeController);
        } else {
            img_show.setHierarchy(ConfigConstants.getGenericDraweeHierarchy(mContext));
            // A null controller clears any image left from the item this recycled cell showed
            // before.
            img_show.setController(null);
        }
        tv_name.setText(itemData.getName());
        // Storing the item in the tags lets a single shared listener serve every cell. Each tap
        // reads the item from the tapped view instead of capturing it when the listener is
        // created.
        img_show.setTag(itemData);
        tv_name.setTag(itemData);
        img_show.setOnClickListener(mClickItemListener);
        tv_name.setOnClickListener(mClickItemListener);

        // The expert badge is shown only for VIP users.
        if (!itemData.isVip()) {
            img_expert.setVisibility(View.GONE);
        } else {
            img_expert.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.app_grid_item, null);
        img_show = (SimpleDraweeView) view.findViewById(R.id.app_item_image);
        tv_name = (TextView) view.findViewById(R.id.app_item_text);
        img_expert = (ImageView) view.findViewById(R.id.img_expert);
        return view;
    }

    private View.OnClickListener mClickItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast assumes the tag was set by showData; a view tapped before its first bind
            // would have a null tag.
            final UserInfoData itemData = (UserInfoData) view.getTag();
            Intent intent = new Intent(mContext, UserCenterActivity.class);
            Bundle data = new Bundle();
            // The id is wrapped in a Bundle stored under the "userId" extra, the same nested form
            // that UserCenterActivity is given from the artwork grid.
            data.putInt("userId", itemData.getId());
            intent.putExtra("userId", data);
            mContext.startActivity(intent);
        }
    };
}
