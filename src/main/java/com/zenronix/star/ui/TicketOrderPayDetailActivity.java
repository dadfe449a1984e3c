/*
 * Shows one ticket order and lets the user delete it. The screen can be entered two ways, chosen
 * by the "flag" extra. After a purchase (FLAG_1), the full TicketOrderData arrives in the intent
 * and is drawn at once. From the order list, only brief data and a list position arrive; the
 * status label is set from the brief data and the full detail is fetched as op 162, and that reply
 * feeds the same initData drawing path. A delete goes from a click, through a confirmation dialog,
 * to deleteOrder and op 164. The op-164 reply closes the screen and, on the list path, returns the
 * position to the caller.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketOrderBriefData;
import com.ixvodex.star.results.ticket.TicketOrderData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

public class TicketOrderPayDetailActivity extends TitleBaseActivity implements View.OnClickListener{
    /**
     * The "flag" extra is compared with FLAG_1; any other value, FLAG_2 included, takes the
     * order-list path.
     */
    public static final String FLAG_1 = "TicketOrderPayEntryActivity";//购买完成 跳转
    public static final String FLAG_2 = "ALLORDERFRAGMENT";//订单列表 跳转
    private Context mContext;
    private View rootView;
    /**
     * Holds the full order detail. It is passed in on the FLAG_1 path and otherwise filled from
     * the op-162 reply; initData draws nothing while it is null.
     */
    private TicketOrderData orderDetailData = null;
    private String orderNo = "";
    private IWXAPI api;
    private String flag = "";
    private TextView confirm_tv;//确认
    private TextView back_tv;//返回首页
    private TextView check_tv;
    private TextView delete_tv;//删除
    /**
     * The order's index in the caller's list. It is read on the list path and sent back after a
     * delete, and stays -1 on the FLAG_1 path.
     */
    private int position = -1;
    private TicketOrderBriefData ticketOrderBriefData = null;
    private int status;
    private TextView name, style, order_state, price, total_play_m, order_nub, buy_num_tv,
        mTime, mPlace, order_time, play_type;
    private LinearLayout scroll_bottom_ll;
    private SimpleDraweeView image, image_bg_play_state, image_bg;
    private EditText mEName,mERemarks;
    private TextView mEphone;

    @SuppressLint("InflateParams")
    @Override
    protected View initView() {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        mContext = TicketOrderPayDetailActivity.this;
        setHeaderTitle("订单详情");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_ticket_order_details, null);
        findViews(rootView);
        setOnClickListener();
        flag = getIntent().getStringExtra("flag");
        // The FLAG_1 path already has the full order, so it is labelled paid and drawn
        // immediately. The other path has only the list's brief data and must fetch the rest.
        if (flag.equals(FLAG_1)) {
            orderDetailData = (TicketOrderData) getIntent().getSerializableExtra("orderDetailData");
            orderNo = orderDetailData.getOrderNo();
            order_state.setText("支付成功");
            initData();
        } else {
            position = getIntent().getIntExtra("position", 0);
            ticketOrderBriefData = (TicketOrderBriefData) getIntent().getSerializableExtra
                    ("itemData");
            orderNo = ticketOrderBriefData.getOrderNo();

            status =ticketOrderBriefData.getOrderStatus();
        // Status codes 0, 2, 6 and 7 map to the unpaid, paid, consumed and refunded labels. Any
        // other code leaves the state label as the layout defines it.
        if (ticketOrderBriefData.getOrderStatus() == 0) {
            order_state.setText("待付款");
        } else if (ticketOrderBriefData.getOrderStatus() == 2) {
            order_state.setText("已付款");
        } else if (ticketOrderBriefData.getOrderStatus() == 6) {
            order_state.setText("已消费");
        } else if (ticketOrderBriefData.getOrderStatus() == 7) {
            order_state.setText("已退款");
        }

            // Fetches the detail as op 162; a code-0 reply stores it in orderDetailData and calls
            // initData.
            getOrderDetail(orderNo);
        }
        return rootView;
    }

    private void findViews(View rootView) {
        name = (TextView) rootView.findViewById(R.id.ticket_name);
        style = (TextView) rootView.findViewById(R.id.ticket_style);
        order_state = (TextView) rootView.findViewById(R.id.order_state);
        price = (TextView) rootView.findViewById(R.id.ticket_price);
        total_play_m = (TextView) rootView.findViewById(R.id.total_play_m);
        mTime = (TextView) rootView.findViewById(R.id.mticketTime);
        mPlace = (TextView) rootView.findViewById(R.id.mPlace);
        order_nub = (TextView) rootView.findViewById(R.id.order_nub);
        order_time = (TextView) rootView.findViewById(R.id.order_time);
        play_type = (TextView) rootView.findViewById(R.id.play_type);
        mEName = (EditText) rootView.findViewById(R.id.mEName);
        // The contact name and phone are display-only on this screen, and initData disables them
        // again after filling them.
        mEName.setEnabled(false);
        mEphone = (TextView) rootView.findViewById(R.id.contact_tel);
        mEphone.setEnabled(false);
        buy_num_tv = (TextView) rootView.findViewById(R.id.buy_ticket_num);
        image_bg_play_state = (SimpleDraweeView) rootView.findViewById(R.id
                .image_bg_play_state);
        image = (SimpleDraweeView) rootView.findViewById(R.id.ticket_image);
        image_bg = (SimpleDraweeView) rootView.findViewById(R.id.image_bg);
        // The background image is drawn with a width three times its height.
        image_bg.setAspectRatio(3.0f);
        scroll_bottom_ll = (LinearLayout) rootView.findViewById(R.id.scroll_bottom_ll);
        // Of the bottom bar's four actions, only delete is visible on this screen.
        scroll_bottom_ll.setVisibility(View.VISIBLE);
        back_tv = (TextView) rootView.findViewById(R.id.back_first_page);
        confirm_tv = (TextView) rootView.findViewById(R.id.confirm_order);
        check_tv = (TextView) rootView.findViewById(R.id.check_order);
        delete_tv = (TextView) rootView.findViewById(R.id.delete_order);
        back_tv.setVisibility(View.GONE);
        confirm_tv.setVisibility(View.GONE);
        check_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (orderDetailData != null) {
            buy_num_tv.setText(orderDetailData.getQty().toString() + "张");
            style.setText(orderDetailData.getTicketType());
            name.setText(orderDetailData.getTicketTitle());
            price.setText("\u00A5" + orderDetailData.getTicketPrice() + "/张");
            // With no picture URL, a bundled resource is loaded instead, requested at 60 dp square
            // rather than the 68 dp used for remote pictures.
            if (!StrUtil.isEmpty(orderDetailData.getTicketPic())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(image, orderDetailData
                                .getTicketPic()
                        ,
                        ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
                image.setController(draweeController);
            } else {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(image, "res:// /2130838407",
                        ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
                image.setController(draweeController);
            }
            // An empty phone number or contact name is shown as a single space.
            mEphone.setText(!StrUtil.isEmpty(orderDetailData.getPhone()) ? orderDetailData.getPhone() : " ");
            mEphone.setEnabled(false);
            mEName.setText(!StrUtil.isEmpty(orderDetailData.getContacts()) ? orderDetailData.getContacts() : " ");
            mEName.setEnabled(false);
            if (Build.VERSION.SDK_INT < 21) {
                mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 27));
            }else{
                mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 30));
            }
            mPlace.setText(orderDetailData.getPlace());
            mPlace.setEnabled(false);
            total_play_m.setText("\u00A5" + orderDetailData.getMoney());
            // orderNo is set on both entry paths, so the detail's own order number is used only
            // when that value is empty.
            if (StrUtil.isEmpty(orderNo)) {
                order_nub.setText(getString(R.string.nub_of_order_in_one, orderDetailData
                        .getOrderNo()));
            } else {
                order_nub.setText(getString(R.string.nub_of_order_in_one, orderNo));
            }
            // getPaychn returns a boxed value. Null leaves the pay-type line untouched, and so do
            // values other than 1, 2 and 4.
            if (orderDetailData.getPaychn() != null) {
                switch (orderDetailData.getPaychn()) {
                    case 1:
                        play_type.setText(getString(R.string.type_of_order_in_one,
                                getString(R.string.type_of_order_ailipay)));
                        play_type.setText(getString(R.string.type_of_order_in_one,
                                getString(R.string.type_of_order_balace)));
                        break;
                    case 2:
                        play_type.setText(getString(R.string.type_of_order_in_one,
                                getString(R.string.type_of_order_weixin)));
                        break;
                    case 4:
                        play_type.setText(getString(R.string.type_of_order_in_one,
                                getString(R.string.type_of_order_balace)));
                        break;
                    default:
                        break;
                }
            }

            order_time.setText(getString(R.string.time_of_order_in_one,
                    DateUtil.getStringByFormat(orderDetailData.getOrderTime(), DateUtil.dateFormatYMDHMS_zh)));
            // The event time is unboxed and formatted by setTime.
            mTime.setText(setTime(orderDetailData.getTime().longValue()));
        }
    }

    private void setOnClickListener() {
        delete_tv.setOnClickListener(this);
    }

    private void getOrderDetail(String orderNo) {
        TicketBuyArtTask actionTask = new
                TicketBuyArtTask(dataResult, 162, orderNo);
        actionTask.executeN();

    }
    /**
     * Only delete_tv is registered with this listener, so every click here is a delete request and
     * opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        String title = mContext.getResources().getString(R.string.ticket_delete_title);
        String msg = mContext.getResources().getString(R.string.ticket_delete_msg);
                showConfirmDialog(msg, title, 164);
    }

    private void deleteOrder() {
        // All activities tracked by AppManager are finished first, and then the delete is sent as
        // op 164.
        AppManager.getAppManager().finishAllActivity();
        TicketBuyArtTask actionTask = new TicketBuyArtTask(dataResult, 164, orderNo);
        actionTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // A null result skips all handling for every op.
            if (result != null) {
                switch (op) {
                    case 162:
                        // The op-162 reply pairs a status Base with the detail. Code 0 stores the
                        // detail and redraws, -1000 shows the server message, and other codes do
                        // nothing.
                        Pair<Base, TicketOrderData> pair = (Pair<Base, TicketOrderData>) result;
                        Base base = pair.first;
                        switch (base.getErrCode()) {
                            case -1000:
                                Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                orderDetailData = pair.second;
                                initData();
                                break;
                        }
                        break;
                    case 164:
                        // Unlike op 162, the op-164 reply is a bare Base with no payload.
                        Base b = (Base) result;
                        int errorCode = b.getErrCode();
                        if (errorCode == -1000) {
                            showToast(b.getDesc());
                        } else if (errorCode == 0) {
                            showToast("订单删除成功");
                            // When opened after a purchase, the screen just closes. When opened
                            // from the list, it returns the position it was given along with
                            // RESULT_OK.
                            if (FLAG_1.equals(flag)) {
                                finish();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("position", position);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Joins three pieces with single spaces: the date in dateFormatMDV, the label from
     * getWeekNumber, and the time in dateFormatHM.
     */
    private String setTime(long time) {
        String date_Md = DateUtil.getStringByFormat(time, DateUtil.dateFormatMDV);
        String date_hm = DateUtil.getStringByFormat(time, DateUtil.dateFormatHM);
        String weekNumber = DateUtil.getWeekNumber(time, 1);
        return date_Md + " " + weekNumber + " " + date_hm;
    }

    /**
     * Only the positive button acts, by calling deleteOrder; the negative button just dismisses
     * the dialog.
     */
    private void showConfirmDialog(String msg, String title, final int option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(mContext.getString(R.string.ticket_delete),
                new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
