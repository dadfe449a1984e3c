/*
 * Binds one ticket order summary to a list row: order date, status label, title, ticket type, unit
 * price, show time, total and picture. The delete button opens a confirmation dialog. Confirming
 * copies the current order number into pending_order_no and runs TicketBuyArtTask with op 164. The
 * dataResult callback then shows a toast on error code -1000. On code 0 it removes the matching
 * order from the shared adapter's list, refreshes the list and shows a success toast. The holder
 * must be hosted in a MyOrderActivity, because the constructor casts the fragment's activity to
 * that type.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ticket.TicketOrderBriefData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.MyOrderActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

public class TicketOrderWithListViewHolder extends ViewHolderBase<TicketOrderBriefData> implements
        View.OnClickListener {

    /**
     * The cast in the constructor throws ClassCastException if the fragment belongs to any other
     * activity.
     */
    private MyOrderActivity mContext;
    private TextView pay_time;
    private TextView pay_status;
    private TextView title;
    private TextView style;
    private TextView show_time;
    private TextView price;
    private SimpleDraweeView pic_image;
    private TextView delete_tv;
    private TextView total_money;
    private TextView num;
    private TextView title_notice;
    /**
     * Overwritten on each bind, so it always holds the order of the row this holder currently
     * shows.
     */
    private String order_no = "";
    /**
     * The order number sent with the last delete request; a successful delete removes that item.
     */
    private String pending_order_no = "";
    /**
     * Shared with the list; the delete callback changes its data list directly.
     */
    private ListViewDataAdapter<TicketOrderBriefData> mAdapter;

    public TicketOrderWithListViewHolder(Fragment fragment,
                                         ListViewDataAdapter<TicketOrderBriefData> adapter) {
        mContext = (MyOrderActivity) fragment.getActivity();
        mAdapter = adapter;
    }

    @Override
    public void showData(int position, TicketOrderBriefData itemData) {
        title_notice.setText("订单金额:");
        order_no = itemData.getOrderNo();
        delete_tv.setVisibility(View.VISIBLE);
        // Only the year-month-day part of the order timestamp is shown.
        pay_time.setText(DateUtil.getStringByFormat(itemData.getOrderTime(),DateUtil.dateFormatYMD));
        // Only statuses 0, 2, 6 and 7 have labels. Any other value clears the text.
        if (itemData.getOrderStatus() == 0) {
            pay_status.setText("待付款");
        } else if (itemData.getOrderStatus() == 2) {
            pay_status.setText("已付款");
        } else if (itemData.getOrderStatus() == 6) {
            pay_status.setText("已消费");
        } else if (itemData.getOrderStatus() == 7) {
            pay_status.setText("已退款");
        } else {
            pay_status.setText("");
        }
        // The same grey is used for every status, including the empty label.
        pay_status.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
        title.setText(itemData.getTicketTitle());
        style.setText(itemData.getTicketType());
        // For example, a ticket price of 80 shows "￥80/张", and a money of 160 with a quantity of 2
        // shows "￥160(2张)" on the total line.
        price.setText("￥" + itemData.getTicketPrice() + "/张");
        // 时间格式转换,从时间戳到常见格式
        show_time.setText(changeTime(itemData.getShowTime()));
        total_money.setText("￥" + itemData.getMoney() + "(" + itemData.getQty() + "张)");
        if (!StrUtil.isEmpty(itemData.getTicketPic())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(pic_image, itemData.getTicketPic(),
                    ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, pic_image);
            pic_image.setController(draweeController);
        } else {
            // With no ticket picture, a resource URI is loaded instead, requested at 60 dp rather
            // than the 68 dp used for the remote picture.
            ImageRequest imageRequest = ConfigConstants.getImageRequest(pic_image, "res:// /2130838407",
                    ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, pic_image);
            pic_image.setController(draweeController);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        View rootView = layoutInflater.inflate(R.layout.fragment_person_order, null);
        this.pay_time = (TextView) rootView.findViewById(R.id.payTime);
        this.pay_status = (TextView) rootView.findViewById(R.id.payStatus);
        this.title = (TextView) rootView.findViewById(R.id.name);
        this.style = (TextView) rootView.findViewById(R.id.style);
        this.price = (TextView) rootView.findViewById(R.id.titlePrice);
        this.pic_image = (SimpleDraweeView) rootView.findViewById(R.id.image);
        this.show_time = (TextView) rootView.findViewById(R.id.mTime);
        this.total_money = (TextView) rootView.findViewById(R.id.titleTotal);
        this.delete_tv = (TextView) rootView.findViewById(R.id.delete_order);
        this.title_notice = (TextView) rootView.findViewById(R.id.titleCount);
        // The holder is its own click listener, and onClick dispatches on the view id; only the
        // delete button is registered.
        delete_tv.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_order:
                String title = mContext.getResources().getString(R.string.ticket_delete_title);
                String msg = mContext.getResources().getString(R.string.ticket_delete_msg);
                // The same 164 is passed to the task in deleteOrder and checked in the callback.
                showConfirmDialog(msg, title, 164);
                break;
            default:
                break;
        }
    }

    /**
     * 删除订单确认提示框
     */
    private void showConfirmDialog(String msg, String title, final int option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(mContext.getString(R.string.ticket_delete),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Joins three parts, separated by single spaces, into one label: the month-day date, the
     * string from DateUtil.getWeekNumber, and the hour-minute time.
     */
    private String changeTime(long time) {
        String date_Md = DateUtil.getStringByFormat(time,DateUtil.dateFormatMDV);
        String date_hm = DateUtil.getStringByFormat(time,DateUtil.dateFormatHM);
        String weekNumber = DateUtil.getWeekNumber(time, 1);
        String last_style = date_Md + " " + weekNumber + " " + date_hm;
        return last_style;
    }

    private void deleteOrder() {
        // Snapshotting the number here means the callback removes the order that was confirmed,
        // even if the holder is rebound to another row before the task returns.
        pending_order_no = order_no;
        TicketBuyArtTask actionTask = new TicketBuyArtTask(dataResult, 164, order_no);
        actionTask.execute();
    }

    /**
     * Results from other ops are ignored. For op 164, error codes other than 0 and -1000 produce
     * no toast and no change to the list.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // A failed request hands back its order number instead of a Base.
            if (result instanceof Base) {
                switch (op) {
                    case 164: {
                        Base dele = (Base) result;
                        switch (dele.getErrCode()) {
                            // Error code -1000 shows the server's description and leaves the list
                            // unchanged.
                            case -1000: {
                                Toast.makeText(mContext,
                                        dele.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 0: {
                                // Removes the deleted order from the adapter's list, then refreshes
                                // so the remaining rows rebind.
                                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                    if (TextUtils.equals(pending_order_no,
                                            mAdapter.getDataList().get(i).getOrderNo())) {
                                        // Only the first matching order is removed. The loop then
                                        // breaks, so the index shift after remove() never skips an
                                        // element. If no order matches, the list is only
                                        // refreshed.
                                        mAdapter.getDataList().remove(i);
                                        break;
                                    }
                                }
                                // Runs even when nothing matched, so the list is redrawn in either
                                // case.
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(mContext, "删除订单成功",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            }
                            default:
                                break;
                        }

                        break;
                    }
                    default:
                        break;
                }

            } else {
                Toast.makeText(mContext, "删除订单失败", Toast.LENGTH_SHORT).show();
            }
        }

    };

}
