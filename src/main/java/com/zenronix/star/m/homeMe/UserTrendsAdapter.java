/*
 * Turns the trends list into rows showing the sender's portrait, name, message text or praise
 * icon, time, a cover thumbnail and badges. The caller's list is kept by reference, so the
 * activity changes it and then calls notifyDataSetChanged. A tapped gift row opens the user
 * centre. Any other tapped row posts a MessageEvent with code 6 over EventBus for the activity to
 * handle.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.FriendActData;
import com.easemob.util.DateUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.global.CONSTANTS;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserTrendsAdapter extends BaseAdapter {

    private List<FriendActData> mFriendActDatas;
    private DataResult mDataResult;
    private Context mContext;

    /**
     * The context is used both to inflate rows and to start the user-centre activity from a row
     * tap.
     */
    public UserTrendsAdapter(Context context, List<FriendActData> friendActDatas, DataResult dataResult) {
        mFriendActDatas = friendActDatas;
        mContext = context;
        mDataResult = dataResult;
    }

    @Override
    public int getCount() {
        return  mFriendActDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendActDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever an item is inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder from the tag, so every field below must be set in each branch or the previous
        // item's value stays.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.listview_item_trends, null);

            holder = new ViewHolder();
            holder.rlItemView = (RelativeLayout)convertView.findViewById(R.id.list_item_layout);
            holder.ivPhoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivPortrait = (SimpleDraweeView) convertView.findViewById(R.id.iv_portrain);
            holder.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.ivImgType = (ImageView) convertView.findViewById(R.id.img_type);
            holder.tvVip = (ImageView) convertView.findViewById(R.id.tv_vip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendActData friendActData = mFriendActDatas.get(position);

        // A new listener on each bind ties the tap to this position's item rather than the item
        // the recycled view first showed.
        holder.rlItemView.setOnClickListener(new MyOnclickListener(friendActData));

        ImageRequest imageRequest;
        DraweeController draweeController;

        // Both branches set a controller, so a recycled row never keeps another sender's portrait;
        // the request size is 68 dp converted to pixels.
        if(!TextUtils.isEmpty(friendActData.getPhoto())) {
            imageRequest = ConfigConstants.getImageRequest(holder.ivPortrait, friendActData.getPhoto(), ViewUtil.dip2px(mContext, 68.0F), ViewUtil.dip2px(mContext, 68.0F));
            draweeController = ConfigConstants.getDraweeController(imageRequest, holder.ivPortrait);
            holder.ivPortrait.setController(draweeController);
        }else{
            imageRequest = ConfigConstants.getImageRequest(holder.ivPortrait, "res:// /2130837862", ViewUtil.dip2px(mContext, 68.0F), ViewUtil.dip2px(mContext, 68.0F));
            draweeController = ConfigConstants.getDraweeController(imageRequest, holder.ivPortrait);
            holder.ivPortrait.setController(draweeController);
        }

        if(!TextUtils.isEmpty(friendActData.getName())) {
            holder.tvName.setText(friendActData.getName());
        }else{
            holder.tvName.setText("");
        }

        if(!TextUtils.isEmpty(friendActData.getContent())) {
            // Builds the spannable from a leading space plus the content, using the pattern and
            // map passed to ExpressionUtil.
            SpannableString sp = ExpressionUtil.getExpressionString(StarApp.getInstance(), " " + friendActData.getContent(), CONSTANTS.FACEZHENGZE, StarApp.getInstance().getFaceHashMap());
            holder.tvMessage.setText(sp);
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.ivPraise.setVisibility(View.GONE);
        } else {
            holder.tvMessage.setVisibility(View.GONE);
            holder.ivPraise.setVisibility(View.VISIBLE);
        }

        if(friendActData.getTime() != null) {
            // The Date constructor reads getTime as milliseconds since the epoch.
            holder.tvTime.setText(DateUtils.getTimestampString(new Date(friendActData.getTime())));
        }else{
            holder.tvTime.setText("");
        }

        // A non-empty cover is loaded here for every message type; the branches below only handle
        // an empty cover.
        if(!TextUtils.isEmpty(friendActData.getCover())) {
            imageRequest = ConfigConstants.getImageRequest(holder.ivPhoto, friendActData.getCover(), ViewUtil.dip2px(mContext, 68.0F), ViewUtil.dip2px(mContext, 68.0F));
            draweeController = ConfigConstants.getDraweeController(imageRequest, holder.ivPhoto);
            holder.ivPhoto.setController(draweeController);
        }

        if("gift".equals(friendActData.getMsgType())){//赠送礼物
            holder.ivImgType.setVisibility(View.GONE);
            if(TextUtils.isEmpty(friendActData.getCover())) {
                // A gift row without a cover has its photo cleared rather than given a
                // placeholder.
                holder.ivPhoto.setImageURI((android.net.Uri) null);
            }
        }else {
            // An artType other than 1 or 3 hides ivImgType, so a recycled row never keeps it.
            int artType = friendActData.getArtType();
            if (1 == artType) {
                holder.ivImgType.setVisibility(View.GONE);
            } else if (3 == artType) {
                holder.ivImgType.setVisibility(View.VISIBLE);
            } else {
                holder.ivImgType.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(friendActData.getCover())) {
                // A non-gift row without a cover gets a local resource image.
                imageRequest = ConfigConstants.getImageRequest(holder.ivPhoto, "res:// /2130837856", ViewUtil.dip2px(mContext, 68.0F), ViewUtil.dip2px(mContext, 68.0F));
                draweeController = ConfigConstants.getDraweeController(imageRequest, holder.ivPhoto);
                holder.ivPhoto.setController(draweeController);
            }
        }

        // Set both ways so a recycled row never shows a stale badge.
        if(friendActData.isVip()){
            holder.tvVip.setVisibility(View.VISIBLE);
        } else {
            holder.tvVip.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the item of the row it was created for; it is attached only to the row layout, so the
     * list_item_layout case is the one that runs.
     */
    private class MyOnclickListener implements View.OnClickListener {

        private FriendActData mFriendActData;

        public MyOnclickListener(FriendActData friendActData) {
            mFriendActData = friendActData;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.list_item_layout:
                    if("gift".equals(mFriendActData.getMsgType())){
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        Bundle bundle = new Bundle();
                        // The current user's id is wrapped in a Bundle under the "userId" extra,
                        // sent along with showPage 2.
                        bundle.putInt("userId", StarApp.getInstance().getUserId());
                        intent.putExtra("userId",bundle);
                        intent.putExtra("showPage", 2);
                        mContext.startActivity(intent);
                    }else {
                        // UserTrendsActivity.onEventMainThread receives this and fetches the
                        // item's artwork.
                        EventBus.getDefault().post(new MessageEvent(6, mFriendActData));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stored in the row view's tag so getView skips findViewById on recycled rows.
     */
    private class ViewHolder{
        RelativeLayout rlItemView;
        SimpleDraweeView ivPhoto;
        SimpleDraweeView ivPortrait;
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        ImageView ivPraise;
        ImageView ivImgType;
        ImageView tvVip;
    }

}
