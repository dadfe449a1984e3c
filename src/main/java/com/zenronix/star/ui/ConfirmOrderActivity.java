/*
 * Shows an order summary built from the PerformDetailData and OrderParam passed in the launching
 * intent, lets the user pick account balance (channel 4) or WeChat pay (channel 2), and then
 * submits the order. Every background task reports back through the one shared dataResult
 * callback, keyed by op code: 118 loads the balance, 142 checks for a payment password, and 110 is
 * the order submission. For balance payment, SetPWActivity or PayActivity must return RESULT_OK
 * before sendOrder runs. For WeChat, the order is sent at once and the response supplies the
 * PayReq fields.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformDetailData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.bean.PayBean;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

/**
 * @TODO 确认订单
 *
 */
public class ConfirmOrderActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * 腾讯微信api接口
     */
    private IWXAPI api;
    /**
     * Read from the "pfdetail" extra; initData dereferences it without a null check, so the
     * launching intent must supply it.
     */
    private PerformDetailData pfdetail;
    /**
     * 上下文
     */
    private Context mContext;

    private View rootView;

    /**
     * 填写信息的
     */
    private LinearLayout person_send_order;
    /**
     * 立即下单按钮
     */
    private TextView send_order_button;

    /**
     * 头像
     */
    private SimpleDraweeView mPersonImage;

    /**
     * 演出类型
     */
    private TextView mStyle;

    /**
     * 演出name
     */
    private TextView mName;

    /**
     * 价格
     */
    private TextView mPrice;
    /**
     * 演出时间
     */
    private TextView mTime;
    /**
     * 演出地点
     */
    private TextView mPlace;

    /**
     * 手机号
     */
    private EditText mEphone;

    /**
     * 联系人姓名
     */
    private EditText mEName;

    /**
     * 订单总额
     */
    private TextView mTotalNumber;

    /**
     * 订单备注
     */
    private EditText mERemarks;

    /**
     * 预约演出的数量、包月
     */
    private TextView mNub;

    /**
     * 单位
     */
    private TextView unit;

    /**
     * Not used on this screen; initView hides it.
     */
    private TextView btn_next;

    /**
     * Selecting a button here rewrites param's pay channel; see the listener in initData.
     */
    private RadioGroup mRadioGroup;
    /**
     * Balance-payment option; isEnable disables it when the balance is below the order total.
     */
    private RadioButton myRadioButton1;

    /**
     * Display-only time string from the launching intent; initData shows a single space when it is
     * empty.
     */
    private String orderTime;
    /**
     * The shared order request: the radio listener changes its pay channel, which onClick,
     * sendOrder and the callback then read.
     */
    private OrderParam param;

    @Override
    @SuppressLint("InflateParams")
    protected View initView() {
        // Registration pairs with the finishAllActivity call made after a successful balance
        // order.
        AppManager.getAppManager().addActivity(this);
        pfdetail = (PerformDetailData) getIntent().getSerializableExtra("pfdetail");
        mContext = ConfirmOrderActivity.this;
        // Created without an app id; registerApp is called later with the app id from the order
        // response.
        api = WXAPIFactory.createWXAPI(mContext, null);
        setHeaderTitle("确认订单");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_order_confirm, null);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.person_info);
        mPersonImage = (SimpleDraweeView) linearLayout.findViewById(R.id.image);
        mStyle = (TextView) linearLayout.findViewById(R.id.style);
        mName = (TextView) linearLayout.findViewById(R.id.name);
        mPrice = (TextView) linearLayout.findViewById(R.id.price);
        mPrice.setVisibility(View.VISIBLE);

        mEphone = (EditText) rootView.findViewById(R.id.mEphone);
        mEName = (EditText) rootView.findViewById(R.id.mEName);
        mERemarks = (EditText) rootView.findViewById(R.id.mERemarks);
        mTotalNumber = (TextView) rootView.findViewById(R.id.number_total);
        btn_next = (TextView) rootView.findViewById(R.id.btn_next);
        mTime = (TextView) rootView.findViewById(R.id.mTime);
        mPlace = (TextView) rootView.findViewById(R.id.mPlace);

        send_order_button = (TextView) rootView.findViewById(R.id.send_order_button);

        mNub = (TextView) rootView.findViewById(R.id.mNub);
        unit = (TextView) rootView.findViewById(R.id.unit);

        send_order_button.setOnClickListener(this);
        btn_next.setVisibility(View.GONE);

        person_send_order = (LinearLayout) rootView.findViewById(R.id.person_send_order);
        person_send_order.setVisibility(View.VISIBLE);

        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.myRadioGroup);
        mRadioGroup.setVisibility(View.VISIBLE);

        myRadioButton1 = (RadioButton) rootView.findViewById(R.id.myRadioButton1);

        // The time and place rows are read-only here, so their navigation arrows are hidden but
        // still take up space.
        rootView.findViewById(R.id.time_go_into).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.place_go_into).setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // param and orderTime must be read before initData and getDataFromServer, because both use
        // them.
        param = (OrderParam) intent.getSerializableExtra("OrderParam");
        orderTime = intent.getStringExtra("orderTime");
        initData();
        // Starts the balance lookup (op 118), which later decides whether the balance option stays
        // usable.
        getDataFromServer();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_order_button:// 去支付
                // If the radio group was never touched, this is whatever pay channel the incoming
                // OrderParam carried.
                if (param.getPayChannel() == 4) {
                    MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc");
                    getHasPassword();
                } else {
                    // Blocks repeat submissions until the op 110 result arrives or onStart runs
                    // again; the balance path instead waits for the password or pay screen.
                    send_order_button.setClickable(false);
                    MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx");
                    sendOrder();
                }
                break;

            default:
                break;
        }
    }

    /**
     * @TODO 发出订单到服务器
     */
    private void sendOrder() {
        // Op code 110 tells dataResult to treat the result as a Pair of Base and OrderData.
        ArtistActionTask task = new ArtistActionTask(dataResult, 110, param);
        task.execute();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mName.setText(pfdetail.getTitle());
        mStyle.setText(pfdetail.getServices());
        mPrice.setText("¥" + pfdetail.getPrice());
        // Quantity is joined directly to the unit text, e.g. a qty of 3 with unit "h" shows "3h".
        mNub.setText(param.getQty() + pfdetail.getUnit());
        unit.setText("/" + pfdetail.getUnit());
        // A non-empty cover is loaded at 68dp square; otherwise a bundled resource is shown at
        // 60dp.
        if ((!StrUtil.isEmpty(pfdetail.getCover()))) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(mPersonImage, pfdetail.getCover(),
                    ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, mPersonImage);
            mPersonImage.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(mPersonImage,
                    "res:// /2130838407", ViewUtil.dip2px(mContext, 60),
                    ViewUtil.dip2px(mContext, 60));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, mPersonImage);
            mPersonImage.setController(draweeController);
        }
        mEphone.setText(param.getPhone());
        mEphone.setEnabled(false);
        // Contact, remarks and phone are shown but disabled; an empty contact or note becomes a
        // single space so the field is not blank.
        mEName.setText((!StrUtil.isEmpty(param.getContact())) ? param.getContact() : " ");
        mEName.setEnabled(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Bottom padding is 27dp below Lollipop and 30dp from Lollipop on.
            mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 27f));
        } else {
            mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 30f));
        }
        mTime.setText((StrUtil.isEmpty(orderTime)) ? " " : orderTime);
        // With no city, only the address shows; a city equal to the province is written once;
        // otherwise province, city and address are joined. E.g. prov "A", city "B", address "C"
        // gives "ABC"; prov "B", city "B" gives "BC".
        if ((!StrUtil.isEmpty(param.getAddress()))) {
            if (param.getCity() == null) {
                mPlace.setText(param.getAddress());
            } else {
                if (param.getCity().equals(param.getProv())) {
                    mPlace.setText(param.getCity() + param.getAddress());
                } else {
                    mPlace.setText(param.getProv() + param.getCity() + param.getAddress());
                }
            }

        } else {
            mPlace.setText(" ");
        }

        mPlace.setEnabled(false);
        mERemarks.setText((!StrUtil.isEmpty(param.getNotes())) ? param.getNotes() : " ");
        mERemarks.setEnabled(false);
        mTotalNumber.setText(" ¥" + param.getMoney());

        // Button 1 sets channel 4 (balance) and button 2 sets channel 2 (WeChat); any other id
        // leaves the channel unchanged.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.myRadioButton1:
                    param.setPayChannel(4);
                    break;
                case R.id.myRadioButton2:
                    param.setPayChannel(2);
                    break;
                default:
                    break;
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the submit button whenever the screen becomes visible again, since the WeChat
        // path disables it before leaving.
        send_order_button.setClickable(true);
    }

    /**
     * The balance label always shows the amount. Only when money is below needMoney is the option
     * greyed, made unclickable and given the reason text. E.g. 50.0 against 80 disables it, and
     * 100.0 against 80 leaves it alone.
     */
    private void isEnable(Double money, int needMoney) {
        String reason = "";
        if (money < needMoney) {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.balance_play_off);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.disabled_on);
            /** 这一步必须要做,否则不会显示. */
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicHeight(), leftDrawable.getIntrinsicHeight());
            // Both drawables get a square size, using the intrinsic height for width and height.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicHeight(), rightDrawable.getIntrinsicHeight());
            myRadioButton1.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            myRadioButton1.setClickable(false);
            myRadioButton1.setTextColor(getResources().getColor(R.color.gray));
            reason = getString(R.string.balance_reason);
        }
        myRadioButton1.setText(getString(R.string.balance_payment, "¥" + money) + reason);
    }

    /**
     * One callback serves all three ops; a null result does nothing at all, so no toast or state
     * change follows.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            if (result != null) {
                switch (op) {
                case 110:
                    send_order_button.setClickable(true);
                    @SuppressWarnings("unchecked")
                    Pair<Base, OrderData> pair = (Pair<Base, OrderData>) result;
                    Base res = pair.first;
                    OrderData orderData = pair.second;
                    // -1000 shows the server's message; other non-zero codes are ignored.
                    switch (res.getErrCode()) {
                    case -1000:
                        showToast(res.getDesc());
                        send_order_button.setClickable(true);
                        break;
                    case 0:
                        // Combines local request fields with the server's order number, order time
                        // and money, and marks the order as status 0 with a fixed countdown text.
                        OrderDetailData orderDetailData = new OrderDetailData();
                        orderDetailData.setAddress(param.getAddress());
                        orderDetailData.setPhone(param.getPhone());
                        orderDetailData.setContact(param.getContact());
                        orderDetailData.setNotes(param.getNotes());
                        orderDetailData.setFromUser(StarApp.getInstance().getUserId());
                        orderDetailData.setPerform(pfdetail);
                        orderDetailData.setOrderNo(orderData.getOrderNo());
                        orderDetailData.setOrderTime(orderData.getOrderTime());
                        orderDetailData.setTimes(param.getTimes());
                        orderDetailData.setCity(param.getCity());
                        orderDetailData.setProv(param.getProv());
                        orderDetailData.setTimeResidue("剩2小时 自动关闭");
                        orderDetailData.setOrderStatus(0);
                        orderDetailData.setPayChannel(param.getPayChannel());
                        orderDetailData.setMoney(orderData.getMoney());
                        orderDetailData.setQty(param.getQty());

                        WeixinPayTypeData weixinPayTypeData = new WeixinPayTypeData();
                        weixinPayTypeData.what = 1000;
                        weixinPayTypeData.object1 = orderDetailData;
                        // Stored app-wide with what 1000 before either channel branch runs, so it
                        // is already set when any payment screen opens.
                        StarApp.getInstance().setWeixinPayTypeData(weixinPayTypeData);

                        // Branches on the channel returned by the server, not the one in param.
                        switch (orderData.getPayChannel()) {
                        case 2:// 微信支付,支持支付需要的服务
                            // Sends a pay request only when the installed client reports a
                            // supported API level at or above this threshold; otherwise it falls
                            // back to the order entry screen.
                            if (api.getWXAppSupportAPI() >= 570425345) {
                                api.registerApp(orderData.getAppId());
                                PayReq req = new PayReq();
                                req.appId = orderData.getAppId();
                                req.partnerId = orderData.getPartnerId();
                                req.prepayId = orderData.getPrepayId();
                                req.nonceStr = orderData.getNonceStr();
                                // The timestamp is converted because PayReq carries its fields as
                                // strings.
                                req.timeStamp = String.valueOf(orderData.getTimeStamp());
                                req.packageValue = orderData.getPackageValue();
                                req.sign = orderData.getSign();
                                req.extData = "app data"; // optional
                                api.sendReq(req);
                            } else {
                                // Without a suitable client, the order still exists, so the user
                                // is sent to the order entry screen and told to install the
                                // client.
                                Intent intentGo = new Intent(ConfirmOrderActivity.this, OrderPayEntryActivity.class);
                                intentGo.putExtra("orderSummaryData", orderDetailData);
                                intentGo.putExtra("comeFrom", "MicroMsg.SDKSample.WXPayEntryActivity");
                                startActivity(intentGo);
                                Toast.makeText(mContext, "订单提交成功，请下载微信客户端完成支付！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4:
                            // Balance orders reach this point only after the password or pay
                            // screen returned OK. The entry screen gets the order number, and
                            // every activity registered with AppManager is then finished.
                            Intent intent = new Intent(mContext, OrderPayEntryActivity.class);
                            intent.putExtra("orderSummaryData", orderDetailData);
                            intent.putExtra("orderNo", orderDetailData.getOrderNo());
                            intent.putExtra("comeFrom", "AllOrderFragment");
                            ConfirmOrderActivity.this.startActivity(intent);
                            AppManager.getAppManager().finishAllActivity();
                            break;

                        default:
                            break;
                        }
                        break;
                    }
                    break;
                case 118:
                    @SuppressWarnings("unchecked")
                    Pair<Base, Double> pair1 = (Pair<Base, Double>) result;
                    Base res1 = pair1.first;
                    switch (res1.getErrCode()) {
                    case -1000:
                        showToast(res1.getDesc());
                        break;
                    case 0:
                        // Compares the returned balance with the order total to decide whether the
                        // balance option stays enabled.
                        isEnable(pair1.second, param.getMoney());
                        break;
                    }
                    break;
                case 142:
                    @SuppressWarnings("unchecked")
                    Pair<Base, Integer> pair3 = (Pair<Base, Integer>) result;
                    Base res3 = pair3.first;
                    switch (res3.getErrCode()) {
                    case -1000:
                        showToast(res3.getDesc());
                        break;
                    case 0:
                        // The second value 0 means no payment password yet, so SetPWActivity is
                        // opened to create one; 1 goes to PayActivity to enter it. Both use
                        // request code 1, so onActivityResult handles either.
                        switch (pair3.second) {
                        case 0:
                            Intent pIntent = new Intent(ConfirmOrderActivity.this, SetPWActivity.class);
                            pIntent.putExtra("action", 1);
                            startActivityForResult(pIntent, 1);
                            break;
                        case 1:
                            MobclickAgentUtil
                                    .clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW");
                            // Carries the amount to pay, taken from param's money.
                            PayBean mPayBean = new PayBean("支付演出服务费", param.getMoney(), null);
                            Intent intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                            intent.putExtra("payType", 1000);
                            intent.putExtra("PayBean", mPayBean);
                            startActivityForResult(intent, 1);
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
    };

    private void getDataFromServer() {
        UserAccountTask userInfoTask = new UserAccountTask(dataResult, 118);
        userInfoTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1 submits the order; a cancelled password or pay
        // screen leaves the order unsent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                sendOrder();
                break;
            }
        }
    }

    private void getHasPassword() {
        // Op 142 asks whether the user has a payment password; the answer sends them to
        // SetPWActivity or PayActivity.
        UserAccountTask accountTask = new UserAccountTask(dataResult, 142);
        accountTask.execute();
    }
}
