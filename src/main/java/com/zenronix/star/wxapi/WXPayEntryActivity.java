/*
 * Receives WeChat SDK callbacks for payments and turns each result into toasts, statistics events,
 * broadcasts and follow-up screens. initView creates the SDK API with Constants.APP_ID and hands
 * it the launching intent; onNewIntent does the same for later intents, and the SDK then calls
 * onResp. onResp reads the pay context stored app-wide in StarApp, branches on the error code and
 * on the context's what value (order, recharge, gift or ticket, per the inline comments), then
 * clears that context and finishes. sendBroadCast2PayOrder is the shared order path for cancel,
 * failure and success.
 */
package com.zenronix.star.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.ticket.TicketPayData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.m.homeMe.account.AccountReChangeActivity;
import com.zenronix.star.m.homeMe.account.AccountResultActivity;
import com.zenronix.star.ui.OrderPayEntryActivity;
import com.zenronix.star.ui.TicketOrderPayEntryActivity;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.MobclickAgentUtil;

/**
 * 微信支付 回调类
 */
public class WXPayEntryActivity extends TitleBaseActivity implements IWXAPIEventHandler {

    public static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private Context mContext;
    private IWXAPI  api;
    private View    rootView;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent first keeps getIntent in step with what the SDK is asked to
        // handle; api must already exist from initView.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The pay context is shared app-wide. When it is null the result is ignored, and this
        // activity clears nothing and just finishes.
        WeixinPayTypeData typeData = StarApp.getInstance().getWeixinPaytTypeData();
        if (typeData==null){
            finish();
            return;
        }

        mContext = WXPayEntryActivity.this;
        // 5: 微信支付回调
        if (resp.getType() == 5) {
            switch (resp.errCode) {

                // -2 is a cancel: recharge and ticket contexts get only the toast, a gift also
                // logs an event, and an order also logs and goes to the order screen.
                case -2:
                    showToast("取消支付");
                    if (typeData.what == 1000) {
                        //订单
                        MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_cancel");
                        sendBroadCast2PayOrder(resp, typeData);
                    } else if (typeData.what == 1002) {
                        //礼物
                        MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_wx_cancel");
                    } else if (typeData.what == 1003) {
                        //演出门票
                    }

                    break;

                case -1:
                    // An unlisted what value falls through with no toast.
                    switch (typeData.what) {
                        case 1001:
                            showToast("充值失败");
                            break;
                        case 1000:
                            //订单
                            MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_failed");
                            showToast("参数错误");
                            sendBroadCast2PayOrder(resp, typeData);
                            break;
                        case 1002:
                            //礼物
                            MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_wx_failed");
                            showToast("参数错误");
                            break;
                        case 1003:
                            //演出门票
                            showToast("参数错误");
                            break;
                    }
                    break;

                case 0://成功
                    switch (typeData.what) {
                        case 1001:
                            //充值成功
                            Intent res_intent = new Intent(mContext, AccountResultActivity.class);
                            // type_flag 0 marks the recharge result; the gift path passes 2.
                            res_intent.putExtra("type_flag", 0);
                            startActivity(res_intent);
                            // The result screen is started before AccountReChangeActivity is
                            // closed through AppManager.
                            AppManager.getAppManager().finishActivity(AccountReChangeActivity.class);
                            break;

                        case 1000:
                        	showToast("支付成功");
                        	// For what 1000, object1 must be an OrderDetailData; it is given
                        	// status 5 and a remaining-time text before being broadcast under
                        	// action GetPayInfor, and the same object then goes to the order
                        	// screen.
                        	OrderDetailData orderDetailData = (OrderDetailData) typeData.object1;
                            //订单
                            MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_success");
                            Intent pay_intent = new Intent();
                            pay_intent.setAction("GetPayInfor");
                            orderDetailData.setOrderStatus(5);
                            orderDetailData.setTimeResidue("剩3小时 自动关闭");
                            pay_intent.putExtra("orderSummaryData", orderDetailData);
                            sendBroadcast(pay_intent);
                            sendBroadCast2PayOrder(resp, typeData);
                            break;
                        case 1002:
                        	//送礼
                            MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_wx_success");
                            // For what 1002, object1 must be a GiftData and object2 and object3
                            // non-null Integers, since they are cast and unboxed; they become
                            // gift_qty and giveGifType.
                            Intent res_intent4 = new Intent(mContext, AccountResultActivity.class);
                            res_intent4.putExtra("type_flag", 2);
                            res_intent4.putExtra("giftData", (GiftData) typeData.object1);
                            res_intent4.putExtra("gift_qty", ((Integer) typeData.object2).intValue());
                            res_intent4.putExtra("giveGifType", ((Integer) typeData.object3).intValue());
                            startActivity(res_intent4);
                            AppManager.getAppManager().finishAllActivity();
                            break;
                        case 1003:
                        	//购票
                            Intent tf_intent = new Intent(mContext, TicketOrderPayEntryActivity.class);
                            // For what 1003, object1 must be a TicketPayData; only its order
                            // number is passed on.
                            tf_intent.putExtra("orderNo", ((TicketPayData) typeData.object1).getOrderNo());
                            startActivity(tf_intent);
                            AppManager.getAppManager().finishAllActivity();
                            break;
                    }
                    break;
            }
            // Runs after every error code, including unlisted ones, so a later callback without a
            // fresh context only finishes.
            StarApp.getInstance().setWeixinPayTypeData(null);
            finish();
        }
    }

    private void sendBroadCast2PayOrder(BaseResp resp, WeixinPayTypeData typeData) {
        // The errCode broadcast goes out first, so it is sent even if starting the order screen
        // below throws.
        Intent intentqq = new Intent("TO_READ_CARD");
        intentqq.putExtra("errCode", resp.errCode);
        sendBroadcast(intentqq);
        try {
            //订单
            Intent intentGo = new Intent(this, OrderPayEntryActivity.class);
            intentGo.putExtra("orderSummaryData", (OrderDetailData) typeData.object1);
            intentGo.putExtra("comeFrom", "WXPayEntryActivity");
            startActivity(intentGo);
            AppManager.getAppManager().finishAllActivity();
        } catch (Exception e) {
        }
    }

    @SuppressLint("InflateParams") @Override
    protected View initView() {
        // Creating the API and handling getIntent here is what delivers the first result to
        // onResp.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        mContext = WXPayEntryActivity.this;
        setHeaderTitle("订单详情");
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_f, null);
        return rootView;
    }

}
