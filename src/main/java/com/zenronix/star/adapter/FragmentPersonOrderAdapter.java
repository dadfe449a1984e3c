/*
 * Shows the user's order list. Each row gives the order date as MM-dd, the user's name and photo,
 * the artist style and type, and the unit price, quantity and total. It also shows a status label
 * and action buttons picked by the order status. getView inflates the row layout for new views,
 * caches its children in a ViewHolder kept as the view tag, and rebinds every field on each call.
 * getDataList hands back the same list the adapter reads, so a caller that edits it must call
 * notifyDataSetChanged to refresh.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.OrderSummaryData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的订单列表的Adapter
 *
 */
public class FragmentPersonOrderAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to resolve colour resources.
     */
    private Context mContext;

    /**
     * Kept by reference; getDataList returns this same object.
     */
    private List<OrderSummaryData> mList;


    /**
     * 構造器
     *
     * @param list
     * @param context
     */
    public FragmentPersonOrderAdapter(List<OrderSummaryData> list, Context context) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the slot, not the order, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the root's layout params resolve
            // against the list, while the list itself attaches the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_person_order, parent, false);
            holder = new ViewHolder();
            holder.payTime = (TextView) convertView.findViewById(R.id.payTime);
            holder.paySataus = (TextView) convertView.findViewById(R.id.payStatus);
            holder.pay_order = (TextView) convertView.findViewById(R.id.pay_order);
            holder.payImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.delete_order = (TextView) convertView.findViewById(R.id.delete_order);
            holder.confirm_order = (TextView) convertView.findViewById(R.id.confirm_order);
            holder.cancel_order = (TextView) convertView.findViewById(R.id.cancel_order);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
            holder.titlePrice = (TextView) convertView.findViewById(R.id.titlePrice);
            holder.titleCount = (TextView) convertView.findViewById(R.id.titleCount);
            holder.titleTotal = (TextView) convertView.findViewById(R.id.titleTotal);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.style = (TextView) convertView.findViewById(R.id.style);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderSummaryData osd = mList.get(position);
        // Each order must carry a user, since its name is read without a null check.
        BaseUser userData = osd.getUser();

        // getOrderTime is unboxed inside getDataToString, so a null time throws.
        holder.payTime.setText(getDataToString(osd.getOrderTime()));
        // The title block is made visible on every bind.
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.name.setText(userData.getName());
        holder.style.setText(osd.getArtistStyle() + "/" + osd.getArtistType());
        holder.titlePrice.setText("¥" + osd.getPrice() + "/啪");
        holder.titleCount.setText("共" + osd.getQty() + "啪,  合计:");
        // Multiplication binds before string concatenation, so this shows the product. The price
        // is cut to an int first: a price of 99.5 with quantity 2 gives 198.
        holder.titleTotal.setText("¥" + osd.getPrice().intValue() * osd.getQty() + "");

        // With no photo the image is cleared, so a recycled row does not keep the picture it showed
        // before.
        if (StrUtil.isEmpty(userData.getPhoto())) {
            holder.payImage.setController(null);
        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.payImage, userData.getPhoto(), ViewUtil.dip2px(mContext, 68.0f),
                    ViewUtil.dip2px(mContext, 68.0f));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.payImage);
            holder.payImage.setController(draweeController);
        }
        // Each handled status sets all four action buttons and the status label, because a
        // recycled row may still show another status's buttons. Any status other than 0, 2, 3 or 4
        // hides all of them and clears the label.
        if (osd.getOrderStatus() == 3) {//待确认
            holder.confirm_order.setVisibility(View.VISIBLE);
            holder.delete_order.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.pay_order.setVisibility(View.GONE);
            holder.paySataus.setTextColor(R.color.color_my_text_gray);
            holder.paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_gray));
            holder.paySataus.setText("待确认");
        } else if (osd.getOrderStatus() == 2) {//交易成功
            holder.confirm_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.VISIBLE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.pay_order.setVisibility(View.GONE);
            holder.paySataus.setTextColor(R.color.color_my_text_gray);
            holder.paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_gray));
            holder.paySataus.setText("交易成功");
        } else if (osd.getOrderStatus() == 0) {//待付款
            holder.cancel_order.setVisibility(View.VISIBLE);
            holder.confirm_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.pay_order.setVisibility(View.VISIBLE);
            holder.paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_orange));
            holder.paySataus.setText("待付款");
        } else if (osd.getOrderStatus() == 4) {
            holder.delete_order.setVisibility(View.VISIBLE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.confirm_order.setVisibility(View.GONE);
            holder.pay_order.setVisibility(View.GONE);
            holder.paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_gray));
            holder.paySataus.setText("交易成功");
        } else {
            holder.delete_order.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.confirm_order.setVisibility(View.GONE);
            holder.pay_order.setVisibility(View.GONE);
            holder.paySataus.setText("");
        }


        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {

        private TextView payTime;
        private TextView paySataus;
        private TextView pay_order;
        private SimpleDraweeView payImage;
        private TextView delete_order;
        private TextView confirm_order;
        private TextView cancel_order;
        private LinearLayout titleLayout;
        //显示艺人信息
        private TextView name;
        private TextView style;
        private TextView titlePrice;
        private TextView titleCount;
        private TextView titleTotal;

    }


    //将long型时间转化为"MM-dd"格式的字符串
    private String getDataToString(Long time) {
        // A new SimpleDateFormat is made on each call, using the default locale and time zone. The
        // year is not shown, so the same day in two different years gives the same text.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
        return sf.format(d);
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<OrderSummaryData> getDataList() {
        return mList;
    }

}
