package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvodex.star.params.GiftParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.Pair;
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
import com.zenronix.star.m.homeMe.account.AccountResultActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.GivingGiftTask;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;

/**
 * 礼物订单确认
 */
public class GiftGivingOrderActivity extends TitleBaseActivity implements
        View.OnClickListener {
    /**
     * Upper bound on the quantity. The add button stops at this value, and NumWatcher trims typed
     * input that goes above it.
     */
    private static final int ORDERNUMMAX = 10000; // 最大订单数量

    private SimpleDraweeView sdv_gift_icon;
    private TextView tv_gift_name;
    private TextView tv_gfit_price;
    /**
     * Quantity field. The buttons, NumWatcher and the touch handler from setupUI keep its text and
     * orderNub in step.
     */
    private EditText et_num;
    private RadioButton rb_payWay_weixin;
    private RadioButton rb_payWay_account;
    /**
     * Balance taken from the op 118 result. It stays 0 until that result arrives, so the balance
     * option starts out disabled for any positive total.
     */
    private double account_money = 0;
    /**
     * Quantity being ordered, starting at 1. It is sent as the order quantity in sendGift and used
     * for every displayed and paid total.
     */
    private int orderNub = 1;
    /**
     * Side length in pixels of the square gift image, computed in initData.
     */
    private int display_width;

    /**
     * Set after a confirm tap starts a request, so further taps do nothing. It is cleared in
     * onResume and when the order request returns -1000.
     */
    private boolean hasRequst = false;
    /**
     * 0 means a gift is given. Any other value is treated as a vote, which changes the title and
     * the payment description.
     */
    private int giveGifType = 0;
    private String title;
    private Integer voteId = null;

    private GiftData giftData;
    private int userId;
    private InputMethodManager mImm;

    private IWXAPI api;

    /**
     * Request parameters built in initData. The radio group and setAccountEnable switch its pay
     * channel between 2 and 4, and sendGift sets its quantity just before sending.
     */
    private GiftParam mGiftParam;

    private GiftGivingOrderActivity mContext;

    @Override
    protected View initView() {
        // initData must run first because it sets mContext, which View.inflate uses, and
        // display_width, which sizes the image below.
        initData();
        View rootView = View.inflate(mContext, R.layout.activity_giftgiving_order_confirm, null);

        // Hooks every non-text view, so touching outside the quantity field validates it and hides
        // the keyboard.
        setupUI(rootView);

        sdv_gift_icon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_gift_icon);
        ViewGroup.LayoutParams lp = sdv_gift_icon.getLayoutParams();
        lp.height = display_width;
        lp.width = display_width;
        sdv_gift_icon.setLayoutParams(lp);
        tv_gift_name = (TextView) rootView.findViewById(R.id.tv_gift_name);
        tv_gfit_price = (TextView) rootView.findViewById(R.id.tv_gift_price);
        rootView.findViewById(R.id.iv_reduce).setOnClickListener(this);
        rootView.findViewById(R.id.iv_add).setOnClickListener(this);
        et_num = (EditText) rootView.findViewById(R.id.et_num);
        et_num.setOnClickListener(this);
        et_num.addTextChangedListener(new NumWatcher());
        // The cursor stays hidden until the field is tapped, and any outside touch hides it again.
        et_num.setCursorVisible(false);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        RadioGroup rg_payWay = (RadioGroup) rootView
                .findViewById(R.id.rg_payWay);
        rb_payWay_weixin = (RadioButton) rootView
                .findViewById(R.id.rb_payWay_weixin);
        // Keeps the pay channel in GiftParam in step with the checked button: 2 for Weixin, 4 for
        // account balance.
        rg_payWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_payWay_weixin:
                        mGiftParam.setPayChannel(2);
                        break;
                    case R.id.rb_payWay_account:
                        mGiftParam.setPayChannel(4);
                        break;
                }
            }
        });
        rb_payWay_account = (RadioButton) rootView
                .findViewById(R.id.rb_payWay_account);
        // Fills the views with a zero balance first; the balance option is checked again when the
        // op 118 result arrives.
        setViewShow();
        getAccountMoney();
        return rootView;
    }

    private void initData() {
        giveGifType = getIntent().getIntExtra("giveGifType", 0);
        // The value is read as a nullable Integer, so a launch without a vote keeps null rather
        // than a default int.
        voteId = (Integer) getIntent().getSerializableExtra("voteId");

        if (giveGifType == 0) {
            title = "赠送礼物";
        } else {
            title = "给Ta投票";
        }
        setHeaderTitle(title);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The caller must supply giftData, since its id, picture, name and price are read without
        // a null check.
        giftData = (GiftData) getIntent().getSerializableExtra("giftData");
        userId = getIntent().getIntExtra("userId", -1);
        mContext = this;
        // Two sevenths of the screen width minus 30dp. For example, on a 1080px wide screen,
        // 1080/7 gives 154 by integer division, times 2 is 308, less the pixel size of 30dp.
        display_width = LocalDisplay.SCREEN_WIDTH_PIXELS / 7 * 2
                - LocalDisplay.dp2px(30.0F);
        // Registering here lets finishAllActivity close this screen too after a successful balance
        // order.
        AppManager.getAppManager().addActivity(mContext);
        api = WXAPIFactory.createWXAPI(mContext, null);

        mGiftParam = new GiftParam();
        mGiftParam.setUserId(userId);
        mGiftParam.setId(giftData.getId());
        // Channel 2 is the starting choice until a radio button or setAccountEnable changes it.
        mGiftParam.setPayChannel(2);
        mGiftParam.setFtype(giveGifType);
        mGiftParam.setVoteId(voteId);
    }

    private void setViewShow() {
        if (!StrUtil.isEmpty(giftData.getPicture())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(
                    sdv_gift_icon, giftData.getPicture(), display_width,
                    display_width);
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, sdv_gift_icon);
            sdv_gift_icon.setController(draweeController);
        } else {
            // Clears any image when the gift has no picture.
            sdv_gift_icon.setImageURI((android.net.Uri) null);
        }
        tv_gift_name.setText(giftData.getName());

        // Shows the unit price only briefly, because setAccountEnable just below replaces it with
        // price times quantity.
        tv_gfit_price.setText("￥" + giftData.getPrice());
        et_num.clearFocus();
        setAccountEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // The decrement stops at 1, so this button never takes the quantity below one.
                if (orderNub > 1) {
                    orderNub--;
                    et_num.setText(String.valueOf(orderNub));
                    et_num.clearFocus();
                    setAccountEnable();
                }
                break;
            case R.id.et_num:
                et_num.setCursorVisible(true);
                mImm.showSoftInput(et_num, et_num.getSelectionStart());
                break;
            case R.id.iv_add:
                if (orderNub < ORDERNUMMAX) {
                    orderNub++;
                    et_num.setText(String.valueOf(orderNub));
                    et_num.clearFocus();
                    setAccountEnable();
                }
                break;
            case R.id.tv_confirm:
                // The guard stops a second confirm tap from sending another request before this
                // screen resumes or the order fails.
                if (!hasRequst) {
                    if (mGiftParam.getPayChannel().intValue() == 4) {//余额支付
                        MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_acc");
                        // Op 142 asks whether a payment password exists. The order itself is sent
                        // only after the password screen opened from that result returns
                        // successfully.
                        new UserAccountTask(dataResult, 142).execute();
                    } else if (mGiftParam.getPayChannel().intValue() == 2) {//微信支付
                        MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_wx");
                        // If the installed app reports a lower support level, a toast is shown and
                        // the method returns before hasRequst is set, so the button stays usable.
                        if (api.getWXAppSupportAPI() < 570425345) {
                            showToast("对不起，请下载微信客户端完成支付！");
                            return;
                        }
                        sendGift();
                    }
                    hasRequst = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Coming back from the password, pay or Weixin screens makes confirm usable again.
        hasRequst = false;
        super.onResume();
    }

    /*
     * 设置密码或输入密码成功后下单
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Request code 1 is used for both SetPWActivity and PayActivity,
        // so either one finishing successfully places the order.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    sendGift();
                    break;
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private DataResult dataResult = new DataResult() {
        @SuppressWarnings("unchecked")
        public void onResult(int op, Object result, Exception ex)
                throws Exception {
            if (result == null)
                return;
            switch (op) {
                case 142:
                    Pair<Base, Integer> hPair = (Pair<Base, Integer>) result;
                    Base hRes = hPair.first;
                    switch (hRes.getErrCode()) {
                        case 0:
                            // 0 starts SetPWActivity to create a password and 1 starts PayActivity
                            // to enter it. Both use request code 1, so onActivityResult sends the
                            // order when either succeeds.
                            switch (hPair.second) {
                                case 0:// 未设置
                                    Intent pIntent = new Intent(mContext, SetPWActivity.class);
                                    pIntent.putExtra("action", 1);
                                    startActivityForResult(pIntent, 1);
                                    break;
                                case 1:// 已设置
                                    MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW");
                                    PayBean mPayBean;
                                    // The amount is orderNub times the integer value of the price;
                                    // for example, price 5.0 and quantity 3 give 15.
                                    if (giveGifType == 0) {
                                        mPayBean = new PayBean("赠送礼物费用",
                                                orderNub
                                                        * giftData.getPrice()
                                                        .intValue(),
                                                null);
                                    } else {
                                        mPayBean = new PayBean("给Ta投票费用",
                                                orderNub
                                                        * giftData.getPrice()
                                                        .intValue(),
                                                null);
                                    }
                                    Intent intent = new Intent(mContext, PayActivity.class);
                                    intent.putExtra("payType", 1002);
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

                case 118:// 数据刷新
                    Pair<Base, Double> pair = (Pair<Base, Double>) result;
                    Base res = pair.first;
                    switch (res.getErrCode()) {
                        case 0:
                            // After storing the balance, setAccountEnable checks again whether the
                            // current total can be paid from it.
                            account_money = pair.second.doubleValue();
                            setAccountEnable();
                            break;
                        case -1000:
                            showToast(res.getDesc());
                            break;
                    }
                    break;
                case 158:
                    Pair<Base, OrderData> gPair = (Pair<Base, OrderData>) result;
                    Base gRes = gPair.first;
                    switch (gRes.getErrCode()) {
                        case 0:
                            OrderData orderData = gPair.second;
                            // The branch follows the channel in the server's order data, not the
                            // radio button.
                            switch (orderData.getPayChannel()) {// 2 : 微信  4 : 余额
                                case 2:
                                    WeixinPayTypeData typeData = new WeixinPayTypeData();
                                    typeData.what = 1002;
                                    typeData.object1 = giftData;
                                    typeData.object2 = orderNub;
                                    typeData.object3 = giveGifType;
                                    // Gift, quantity and type are stored on the app instance with
                                    // what set to 1002 before the payment request leaves this
                                    // screen.
                                    StarApp.getInstance().setWeixinPayTypeData(typeData);
                                    // Registers the app id returned with the order, then fills
                                    // PayReq with the signed fields from the server and sends it
                                    // through the IWXAPI.
                                    api.registerApp(orderData.getAppId());
                                    PayReq req = new PayReq();
                                    req.appId = orderData.getAppId();
                                    req.partnerId = orderData.getPartnerId();
                                    req.prepayId = orderData.getPrepayId();
                                    req.nonceStr = orderData.getNonceStr();
                                    req.timeStamp = String.valueOf(orderData.getTimeStamp());
                                    req.packageValue = orderData.getPackageValue();
                                    req.sign = orderData.getSign();
                                    req.extData = "app data";
                                    api.sendReq(req);
                                    break;
                                case 4:
                                    Intent res_intent = new Intent(mContext, AccountResultActivity.class);
                                    res_intent.putExtra("type_flag", 2);
                                    res_intent.putExtra("giftData", giftData);
                                    res_intent.putExtra("gift_qty", orderNub);
                                    res_intent.putExtra("giveGifType", giveGifType);
                                    startActivity(res_intent);
                                    // Closes every activity registered with AppManager, including
                                    // this one, after starting the result screen.
                                    AppManager.getAppManager().finishAllActivity();// 关闭所有Activity界面
                                    break;
                            }
                            break;
                        case -1000:
                            // Clears the guard so the user can confirm again after reading the
                            // error.
                            hasRequst = false;
                            showToast(gRes.getDesc());
                            break;
                    }
                    break;
            }
        }
    };

    private void sendGift() {
        // The quantity goes into the param only here, right before the request, so it always
        // carries the latest orderNub.
        mGiftParam.setQty(orderNub);
        new GivingGiftTask(dataResult, 158,
                mGiftParam).execute();
    }

    /**
     * Recomputes the total and decides whether balance payment is offered. For example, price 5.0
     * and quantity 3 make 15.0. A balance of 10.0 greys out the account option, makes it
     * unclickable, appends the reason and forces channel 2. A balance of 15.0 or more enables it.
     */
    private void setAccountEnable() {
        tv_gfit_price.setText("￥"
                + String.valueOf(orderNub * giftData.getPrice()));
        String reason = "";
        double money = giftData.getPrice() * orderNub;
        if (account_money < money) {
            Drawable leftDrawable = getResources().getDrawable(
                    R.drawable.balance_play_off);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.disabled_on);
            // Both drawables get square bounds sized to their intrinsic height, because
            // setCompoundDrawables draws with the bounds already set.
            leftDrawable.setBounds(0, 0,
                    leftDrawable.getIntrinsicHeight(),
                    leftDrawable.getIntrinsicHeight());
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getIntrinsicHeight(),
                    rightDrawable.getIntrinsicHeight());
            rb_payWay_account
                    .setCompoundDrawables(leftDrawable, null, rightDrawable,
                            null);
            rb_payWay_account.setClickable(false);
            rb_payWay_account.setTextColor(getResources().getColor(
                    R.color.gray));
            reason = getString(R.string.balance_reason);
            // The channel is set directly because setChecked on an already checked Weixin button
            // fires no change event, which would leave channel 4 in place.
            mGiftParam.setPayChannel(2);
            rb_payWay_weixin.setChecked(true);
        } else {
            Drawable leftDrawable = getResources().getDrawable(
                    R.drawable.balance_play);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.custom_radio_btn);
            leftDrawable.setBounds(0, 0,
                    leftDrawable.getIntrinsicHeight(),
                    leftDrawable.getIntrinsicHeight());
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getIntrinsicHeight(),
                    rightDrawable.getIntrinsicHeight());
            rb_payWay_account
                    .setCompoundDrawables(leftDrawable, null, rightDrawable,
                            null);
            // This branch only makes the option clickable again; an earlier forced switch to
            // Weixin is not undone.
            rb_payWay_account.setClickable(true);
            rb_payWay_account.setTextColor(getResources().getColor(
                    R.color.color_222222));
        }
        // reason stays empty when the balance covers the total, so the suffix appears only when it
        // does not.
        rb_payWay_account.setText(getString(R.string.balance_payment, "¥"
                + account_money)
                + reason);
    }

    private void getAccountMoney() {
        // The op 118 result carries the balance and is handled in dataResult.
        new UserAccountTask(dataResult, 118).execute();
    }

    /**
     * Turns typed text into orderNub and trims input above ORDERNUMMAX.
     */
    private class NumWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strNum = s.toString();
            // Empty text leaves orderNub unchanged; the outside-touch handler in setupUI later
            // resets it to 1.
            if (strNum.length() > 0) {
                int parseInt;
                try {
                    parseInt = Integer.parseInt(strNum);
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as a number too long for an int, counts as
                    // over the maximum so it gets trimmed.
                    parseInt = Integer.MAX_VALUE;
                }
                if (parseInt > ORDERNUMMAX) {
                    // Dropping the last character runs this method again with the shorter text.
                    // For example, typing 10001 becomes 1000, which then sets orderNub to 1000.
                    // Overlong input loses one character per pass until it fits.
                    s.replace(0, strNum.length(), strNum.substring(0, strNum.length() - 1));
                    showToast("礼物数量不能超过" + ORDERNUMMAX);
                } else {
                    // 0 is accepted here; the outside-touch handler resets it to 1.
                    orderNub = parseInt;
                    setAccountEnable();
                }
            }
        }
    }

    /**
     * Walks the view tree recursively and gives each non-EditText view the touch listener. Nested
     * groups are reached through the loop below.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    String strNum = et_num.getEditableText().toString().trim();
                    // An empty or zero quantity is reset to 1 with a toast before the keyboard is
                    // hidden.
                    if (strNum.length() == 0) {
                        setResult();
                    } else {
                        int num = Integer.parseInt(strNum);
                        if (num == 0) {
                            setResult();
                        }
                    }
                    et_num.setCursorVisible(false);
                    // The keyboard is hidden only when some view in this activity has focus, since
                    // its window token is needed.
                    if (mImm != null && mContext != null
                            && mContext.getCurrentFocus() != null) {
                        mImm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so the touched view's own click
                    // handling still runs.
                    return false;
                }

                private void setResult() {
                    // Setting the text also runs NumWatcher, which sets orderNub to 1. The
                    // explicit assignment and refresh keep the state right even when the text was
                    // already "1".
                    et_num.setText("1");
                    orderNub = 1;
                    showToast("礼物数量至少为1");
                    setAccountEnable();
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
