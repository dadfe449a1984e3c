/*
 * Shows a ticket order passed in through the launching intent, collects a contact name and phone,
 * and submits the order for payment from the account balance or through WeChat. initView builds
 * the screen, fills it from TicketOrderParam, and asks for the account balance (op 118); that
 * reply decides whether the balance option stays selectable. The submit button checks both fields,
 * then either asks whether a pay password exists (op 142, leading to SetPWActivity or PayActivity
 * and back through onActivityResult with request 1) or submits straight away (op 161). All three
 * tasks report to the one dataResult callback, which branches on the op code and then on the
 * reply's error code. The clickable state of send_order_button is what stops a second submit while
 * a request or payment is in progress.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvodex.star.params.ticket.TicketOrderParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketPayData;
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
import com.zenronix.star.bean.TicketParam;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

/**
 * 购票 订单
 *
 */
public class BuyTicketOrderActivity extends TitleBaseActivity implements View.OnClickListener {
    private TicketParam ticketParam;
    private EditText mEphone, mEName;
    private LinearLayout person_send_order;
    private TextView send_order_button, mTotalNumber, order_num_tv, mNub,
            mTime, mPlace, mName, mPrice, mStyle;
    private RadioGroup mRadioGroup;
    /**
     * Order data read from the intent extra. initData shows it, the radio group writes the pay
     * channel into it, and sendOrder writes the contact and phone into it before passing it to the
     * submit task.
     */
    private TicketOrderParam ticketOrderParam = null;
    /**
     * Created in initView without an app id; registerApp is called with the server-supplied app id
     * only after a successful submit reply, just before the PayReq is sent.
     */
    private IWXAPI api;
    private Context mContext;
    private LinearLayout ll_contact, ll_tel;
    /**
     * Request codes checked in onActivityResult; request 1, used for both the set-password and pay
     * screens, is a separate case that triggers sendOrder.
     */
    private static final int CONTACT_CODE = 0;  // 选择联系人
    private static final int CONTACT_TEL_CODE = 10;//调取通讯录
    private RadioButton myRadioButton1;
    /**
     * Used by the touch listeners that setupUI installs, to hide the soft keyboard.
     */
    private InputMethodManager mImm;
    private SimpleDraweeView mPersonImage;
    private View rootView;

    @SuppressLint("InflateParams")
    @Override
    protected View initView() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registering with AppManager lets the finishAllActivity call after a balance payment
        // close this screen too.
        AppManager.getAppManager().addActivity(this);
        // If the extra is missing this stays null, and initData then leaves every view at its
        // layout defaults.
        ticketOrderParam = (TicketOrderParam) getIntent().getSerializableExtra("ticketOrderParam");
        mContext = this;
        api = WXAPIFactory.createWXAPI(mContext, null);
        setHeaderTitle("购票订单");
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_buy_ticket_order, null);
        // 设置光标只有在 软键盘弹出 时才会在
        setupUI(rootView);
        // The image, type, name and price views are looked up inside the person_info block, not
        // directly on rootView.
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.person_info);
        mPersonImage = (SimpleDraweeView) linearLayout.findViewById(R.id.image);
        mStyle = (TextView) linearLayout.findViewById(R.id.style);
        mName = (TextView) linearLayout.findViewById(R.id.name);
        mPrice = (TextView) linearLayout.findViewById(R.id.price);
        mPrice.setVisibility(View.VISIBLE);

        mEphone = (EditText) rootView.findViewById(R.id.mEphone);// 电话
        mEName = (EditText) rootView.findViewById(R.id.mEName);// 称谓
        mTotalNumber = (TextView) rootView.findViewById(R.id.number_total);// 总数（和钱相同）
        mTime = (TextView) rootView.findViewById(R.id.mTime);// 时间
        mPlace = (TextView) rootView.findViewById(R.id.mPlace);// 地点

        ll_contact = (LinearLayout) rootView.findViewById(R.id.edit_contact);
        ll_tel = (LinearLayout) rootView
                .findViewById(R.id.edit_contact_num);
        ll_contact.setOnClickListener(this);
        ll_tel.setOnClickListener(this);

        send_order_button = (TextView) rootView.findViewById(R.id.send_order_button);
        send_order_button.setText("确认支付");
        order_num_tv = (TextView) rootView.findViewById(R.id.notice_title);
        order_num_tv.setText("订单金额:");
        mNub = (TextView) rootView.findViewById(R.id.mticket_num);
        send_order_button.setOnClickListener(this);
        person_send_order = (LinearLayout) rootView.findViewById(R.id.person_send_order);
        person_send_order.setVisibility(View.VISIBLE);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.myRadioGroup);
        mRadioGroup.setVisibility(View.VISIBLE);
        myRadioButton1 = (RadioButton) rootView.findViewById(R.id.myRadioButton1);

        rootView.findViewById(R.id.time_go_into).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.place_go_into).setVisibility(View.INVISIBLE);
        // Order matters: initData needs every view above already found, and the balance request
        // goes last because its reply updates myRadioButton1 and reads the price and quantity.
        initData();
        initTouch();
        getDataFromServer();
        return rootView;
    }

    private void initTouch() {
        // Touching a field moves focus to it and shows its cursor. Returning false lets the
        // EditText still handle the touch itself. This pairs with setupUI, which hides both
        // cursors when any other view is touched.
        mEName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEphone.clearFocus();
                mEName.requestFocus();
                mEName.setCursorVisible(true);
                return false;
            }
        });
        mEphone.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEName.clearFocus();
                mEphone.requestFocus();
                mEphone.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEName:
                mEphone.clearFocus();
                mEName.requestFocus();
                mEName.setCursorVisible(true);
                break;
            case R.id.mEphone:
                mEName.clearFocus();
                mEphone.requestFocus();
                mEphone.setCursorVisible(true);
                break;
            case R.id.send_order_button:
                // Both fields are trimmed before the check, and the name is checked first, so at
                // most one toast appears. The " " placeholder that initData puts in an empty name
                // trims to empty, so the user must still type a name.
                if (StrUtil.isEmpty(mEName.getText().toString().trim())) {
                    showToast("请填写你的称谓");
                } else if (StrUtil.isEmpty(mEphone.getText().toString().trim())) {
                    showToast("请输入联系人电话");
                } else {
                    // Pay channel 4 means balance. Any other value takes the WeChat branch.
                    if (ticketOrderParam.getPaychn().intValue() == 4) {
                        //  4--余额支付
                        MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc");
                        // 判断是否已设置支付密码
                        getHasPassword();// 余额支付
                    } else {
                        // 2--微信支付
                        send_order_button.setClickable(false);
                        MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx");
                        // The installed client's supported API level must reach this threshold,
                        // the same one checked again before the PayReq is built.
                        if (api.getWXAppSupportAPI() < 570425345) {
                            showToast("对不起，请下载微信客户端完成支付！");
                            send_order_button.setClickable(true);
                            return;
                        } else {
                            sendOrder();
                        }
                    }
                }
                break;
        }
    }

    //============================execute===========================//
    private void sendOrder() {

        // sendOrder is reached from the WeChat branch directly, and from onActivityResult after
        // the password or pay screen returns RESULT_OK. Either way, it takes the current,
        // untrimmed field text.
        ticketOrderParam.setContacts(mEName.getText().toString());
        ticketOrderParam.setPhone(mEphone.getText().toString());

        // Op 161 tags the reply so dataResult handles it as the order submission.
        TicketBuyArtTask task = new TicketBuyArtTask(dataResult, 161, ticketOrderParam);
        task.execute();
    }


    //============================execute===========================//

    //=========================== start  init  data ===========================//
    @SuppressLint("SetTextI18n")
    private void initData() {
        if (ticketOrderParam != null) {
            mName.setText(ticketOrderParam.getTicketTitle());
            mStyle.setText(ticketOrderParam.getTicketType());
            // Price and quantity are shown separately here; mTotalNumber below shows their
            // product.
            mPrice.setText("¥" + ticketOrderParam.getPrice());
            mNub.setText(ticketOrderParam.getQty() + "张");
            // A non-empty picture is loaded at 68dp square; otherwise a built-in resource is
            // loaded at 60dp square.
            if (!StrUtil.isEmpty(ticketOrderParam.getTicketPic())) {
                ImageRequest request = ConfigConstants.getImageRequest(mPersonImage,
                        ticketOrderParam.getTicketPic(), ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
                DraweeController controller = ConfigConstants.getDraweeController(request, mPersonImage);
                mPersonImage.setController(controller);
            } else {
                ImageRequest request = ConfigConstants.getImageRequest(mPersonImage,
                        "res:// /2130838407", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
                DraweeController controller = ConfigConstants.getDraweeController(request, mPersonImage);
                mPersonImage.setController(controller);
            }
            mEphone.setText(ticketOrderParam.getPhone());
            // An empty stored contact is replaced by a single space.
            mEName.setText(!StrUtil.isEmpty(ticketOrderParam.getContacts()) ? ticketOrderParam.getContacts() : " ");
            // Bottom padding under the time is 27dp below API 21 and 30dp on API 21 and above.
            if (Build.VERSION.SDK_INT < 21) {
                mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 27));
            } else {
                mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 30));
            }
            mTime.setText(setTime(ticketOrderParam.getTime()));
            mPlace.setText(ticketOrderParam.getPlace());
            mPlace.setEnabled(false);//让我们的activity中的控件失去焦点
            // The total is price times quantity, for example price 80 and quantity 3 shows "¥240".
            // The same product is the amount isEnable and PayBean use.
            mTotalNumber.setText("¥" + (ticketOrderParam.getPrice() * ticketOrderParam.getQty()));
            // The listener only changes paychn. Until the user picks an option, the channel is
            // whatever value the intent carried.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.myRadioButton1:
                            ticketOrderParam.setPaychn(4);
                            break;
                        case R.id.myRadioButton2:
                            ticketOrderParam.setPaychn(2);
                            break;
                    }
                }
            });
            // This runs last inside the null guard. It keeps only the part after the last '/', after
            // the image has already been loaded from the full URL.
            String pic_url = ticketOrderParam.getTicketPic();
            String pic = subPic(pic_url);
            ticketOrderParam.setTicketPic(pic);
        }
    }

    //=========================== end  init  data ===========================//

    @Override
    protected void onStart() {
        // Runs again when the user returns from the WeChat app or the pay screens, so the submit
        // button is usable again after leaving.
        super.onStart();
        send_order_button.setClickable(true);
    }

    //============================money===========================//
    @SuppressLint("SetTextI18n")
    private void isEnable(Double money, int needMoney) {
        // With a balance of 50.0 and a need of 240, the balance option is greyed out, gets the
        // disabled icons, stops responding to clicks, and gets the reason text appended. The label
        // shows the balance in every case.
        String reason = "";
        if (money < needMoney) {
            Drawable drawable_left = getResources().getDrawable(R.drawable.balance_play_off);
            Drawable drawable_right = getResources().getDrawable(R.drawable.disabled_on);
            // Both drawables use their intrinsic height for width and height, so they are square.
            // setCompoundDrawables draws only drawables whose bounds are already set.
            drawable_left.setBounds(0, 0, drawable_left.getIntrinsicHeight(), drawable_left.getIntrinsicHeight());
            drawable_right.setBounds(0, 0, drawable_right.getIntrinsicHeight(), drawable_right.getIntrinsicHeight());
            myRadioButton1.setCompoundDrawables(drawable_left, null, drawable_right, null);
            myRadioButton1.setClickable(false);
            myRadioButton1.setTextColor(getResources().getColor(R.color.gray));
            reason = getString(R.string.balance_reason);
        }
        myRadioButton1.setText(getString(R.string.balance_payment, "¥" + money) + reason);
    }

    private void getDataFromServer() {
        // Op 118 asks for the account balance; its reply reaches dataResult and then isEnable.
        UserAccountTask task = new UserAccountTask(dataResult, 118);
        task.execute();
    }

    @SuppressLint("HandlerLeak")
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // A null result is ignored for every op except the submit reply, which re-enables
            // submit and shows a toast.
            if (result == null && op == 161) {
                send_order_button.setClickable(true);
                showToast("网络异常，请稍后重试");
            }
            if (result != null) {
                switch (op) {
                    case 161:
                        // 购票订单  -->  提交下单
                        send_order_button.setClickable(true);
                        @SuppressWarnings("unchecked")
                        Pair<Base, TicketPayData> payPair = (Pair<Base, TicketPayData>) result;
                        Base payBase = payPair.first;
                        final TicketPayData data = payPair.second;
                        Integer payErrCode = payBase.getErrCode();
                        // Only codes 0 and -1000 are handled here.
                        switch (payErrCode) {
                            case 0:
                                // The reply data is stored on StarApp under type 1003 (the same
                                // value passed as payType to PayActivity) before either channel
                                // goes on.
                                WeixinPayTypeData typeData = new WeixinPayTypeData();
                                typeData.what = 1003;
                                typeData.object1 = data;
                                StarApp.getInstance().setWeixinPayTypeData(typeData);
                                // The channel in the server reply picks the branch, not the
                                // locally selected paychn.
                                switch (data.getPayChannel()) {
                                    case 2:
                                        // If the client is below the threshold, nothing is sent;
                                        // the button has already been made clickable above.
                                        if (api.getWXAppSupportAPI() >= 570425345) {
                                            // 得到商户签约的appid
                                            api.registerApp(data.getAppId());
                                            // 微信支付参数对象
                                            PayReq req = new PayReq();
                                            // 商户签约的appid
                                            req.appId = data.getAppId();
                                            // Every PayReq field is filled from the server reply
                                            // except extData, which is a fixed string.
                                            req.partnerId = data.getPartnerId();
                                            // 微信返回的预付编号id
                                            req.prepayId = data.getPrepayId();
                                            // 随机字符串
                                            req.nonceStr = data.getNonceStr();
                                            // The timestamp is turned into a string because PayReq
                                            // holds it as one.
                                            req.timeStamp = String.valueOf(data.getTimeStamp());
                                            // 商品详情
                                            req.packageValue = data.getPackageValue();
                                            // 待签名的字符串生成的签名
                                            req.sign = data.getSign();
                                            // 回调时会传回该数据
                                            req.extData = "app data";
                                            // 发送请求调取微信app支付
                                            api.sendReq(req);
                                        }
                                        break;
                                    // The paid-order screen is started with the order number
                                    // first, and then AppManager closes every activity registered
                                    // with it, including this one.
                                    case 4:
                                        // 余额支付成功
                                        Intent intent1 = new Intent(mContext, TicketOrderPayEntryActivity.class);
                                        intent1.putExtra("orderNo", data.getOrderNo());
                                        startActivity(intent1);
                                        AppManager.getAppManager().finishAllActivity();
                                        break;
                                }
                                break;
                            case -1000:
                                showToast(payBase.getDesc());
                                send_order_button.setClickable(true);
                                break;
                        }
                        break;
                    case 118:
                        @SuppressWarnings("unchecked")
                        Pair<Base, Double> pair = (Pair<Base, Double>) result;
                        Base res = pair.first;
                        switch (res.getErrCode()) {
                            case 0:
                                // 余额
                                isEnable(pair.second, ticketOrderParam.getPrice() * ticketOrderParam.getQty());
                                break;
                            case -1000:
                                showToast(res.getDesc());
                                break;
                        }
                        break;
                    case 142:
                        @SuppressWarnings("unchecked")
                        Pair<Base, Integer> hPair = (Pair<Base, Integer>) result;
                        Base hRes = hPair.first;
                        switch (hRes.getErrCode()) {
                            case 0:
                                // 是否已设置支付密码
                                switch (hPair.second) {
                                    case 0:
                                        Intent pIntent = new Intent(BuyTicketOrderActivity.this, SetPWActivity.class);
                                        pIntent.putExtra("action", 1);
                                        startActivityForResult(pIntent, 1);
                                        break;
                                    case 1:
                                        MobclickAgentUtil.clickStatistic(
                                                "ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW");
                                        // PayBean carries a fixed description and the order total,
                                        // price times quantity.
                                        PayBean mPayBean = new PayBean("购票订单费用",
                                                ticketOrderParam.getPrice() * ticketOrderParam.getQty(), null);
                                        Intent intent = new Intent(BuyTicketOrderActivity.this, PayActivity.class);
                                        intent.putExtra("payType", 1003);
                                        intent.putExtra("PayBean", mPayBean);
                                        startActivityForResult(intent, 1);
                                        break;
                                }
                                break;
                            case -1000:
                                showToast(hRes.getDesc());
                                break;
                        }
                        break;
                }
            }
        }
    };

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of the password or pay screen
        // does not submit the order.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACT_CODE:
                    // Both contact pickers return their value in the "content" extra. Name and
                    // phone arrive on separate request codes, 0 and 10.
                    mEName.setText(data.getStringExtra("content"));
                    break;
                case 1:
                    sendOrder();
                    break;
                case CONTACT_TEL_CODE:
                    mEphone.setText(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }
        }
    }

    private void getHasPassword() {
        // Op 142 asks whether a pay password is set. The reply leads to SetPWActivity or
        // PayActivity, and only a successful return from either submits.
        UserAccountTask accountTask = new UserAccountTask(dataResult, 142);
        accountTask.execute();
    }

    //============================start set time===========================//
    private String setTime(long time) {
        // The result joins three parts with single spaces: the month-day string, the week string
        // from DateUtil, and the hour-minute string.
        String date_Md = DateUtil.getStringByFormat(time, DateUtil.dateFormatMDV);
        String date_hm = DateUtil.getStringByFormat(time, DateUtil.dateFormatHM);
        String weekNumber = DateUtil.getWeekNumber(time, 1);
        return date_Md + " " + weekNumber + " " + date_hm;
    }
    //============================end set time===========================//

    private String subPic(String url) {
        if (url == null) {
            return null;
        }
        // Keeps only the text after the last slash by removing the prefix up to and including it,
        // for example "a/b/c.jpg" becomes "c.jpg".
        int position = url.lastIndexOf("/");
        String urlResult = url.replace(url.substring(0, position + 1), "");
        return urlResult;
    }

    //================================< 隐藏输入键盘 start >==================================//
    @SuppressLint("ClickableViewAccessibility")
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Every non-EditText view in the tree gets this listener, so touching anywhere outside
            // the fields hides both cursors and the keyboard. Returning false lets the view still
            // handle its own clicks. EditTexts are skipped so that touching a field does not close
            // the keyboard it opens.
            view.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mEName.setCursorVisible(false);
                    mEphone.setCursorVisible(false);
                    // The keyboard is hidden through whichever view currently has focus; with no
                    // focused view there is no window token, so this step is skipped.
                    View focused = getCurrentFocus();
                    if (focused != null) {
                        mImm.hideSoftInputFromWindow(
                                focused.getWindowToken(), 0);
                    }
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Walks every child of a container recursively, so setupUI called once on rootView
            // reaches every view in the layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
//================================< 隐藏输入键盘 end >==================================//

}
