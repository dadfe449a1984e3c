/*
 * Appointment form for one performance, built from the PerformDetailData passed in the "pfdetail"
 * extra. initView finds the views, attaches listeners and then calls initData to fill in title,
 * services, price, labels and cover. Time slots come back from SelectTimeActivity under request
 * code 1 and the address from SelectPlaceActivity under request code 10, both handled in
 * onActivityResult. CustomTextWatcher keeps isPhoneNubOk and the visibility of changePrice up to
 * date. Tapping btn_next checks phone, name and price, and sendOrder then packs everything into an
 * OrderParam for ConfirmOrderActivity.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.PerformDetailData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.analytics.MobclickAgent;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.bean.Address;
import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.ui.ConfirmOrderActivity;
import com.zenronix.star.ui.SelectPlaceActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 立即预约界面
 */
public class MakeAppointmentActivity extends TitleBaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView mPrice;// 所有的价格信息
    private TextView mTime;// 选择的时间
    private String orderTime;// 用来传值的订单时间
    private TextView mStyle;// 主要服务内容
    private TextView mName;// 标题
    private String mPhoneStr;// 电话
    private String mMessageStr;// 用户备注
    private String mNameStr;// 用户姓名
    private String mAddressStr;// 用户地址
    private EditText mEphone;// 电话号码输入框
    private EditText mERemarks;
    private EditText mEName;// 姓名
    private TextView mPlace;// 地址输入框
    private TextView txt_phone;
    private TextView txt_contact;
    private TextView txt_price;
    private TextView unit;// 单位
    /**
     * Stays null until a time selection comes back; it is sent to SelectTimeActivity and to
     * ConfirmOrderActivity as "ListData".
     */
    private ArrayList<CalendarDay> arrayList;// 时间
    private SimpleDraweeView mPersonImage;
    private TextView btn_next;
    private LinearLayout order_time;// 时间
    private LinearLayout select_place_layout;// 地址
    private Address mAddress;
    /**
     * Rebuilt from arrayList each time a time selection returns; stays null if none was made, and
     * is put into OrderParam as it stands.
     */
    private List<TimeParam> mTimeList;
    private PerformDetailData pfdetail;
    /**
     * Set to 2 here and not changed anywhere in this class; sent as the order's pay channel.
     */
    private Integer payChannel = 2;
    /**
     * Written only by the watcher on mEphone and read by the btn_next check.
     */
    private boolean isPhoneNubOk = false;// 电话号码是不是正确的
    private View rootView;
    /**
     * Starts at 1; reduce never lets it drop below 1 and add has no upper limit.
     */
    private int orderNub = 1;
    private TextView mNub;
    private EditText totalPrice;
    private TextView changePrice;
    /**
     * Read from totalPrice when btn_next is tapped and parsed as an integer in sendOrder.
     */
    private String sTotal;

    @Override
    @SuppressLint("InflateParams")
    protected View initView() {
        AppManager.getAppManager().addActivity(this);
        mContext = this.getApplicationContext();
        mAddress = new Address();
        // initData and sendOrder both read pfdetail, so this extra has to be present.
        pfdetail = (PerformDetailData) getIntent().getSerializableExtra("pfdetail");
        if (pfdetail == null) {
            this.finish();
        }
        setHeaderTitle("预约演出服务");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_make_confirm, null);
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.person_info);

        // 应该加入所有价格的信息
        mPersonImage = (SimpleDraweeView) ll.findViewById(R.id.image);
        mStyle = (TextView) ll.findViewById(R.id.style);
        mName = (TextView) ll.findViewById(R.id.name);
        mPrice = (TextView) ll.findViewById(R.id.price);
        mPrice.setVisibility(View.VISIBLE);

        order_time = (LinearLayout) rootView.findViewById(R.id.order_time);
        select_place_layout = (LinearLayout) rootView.findViewById(R.id.select_place_layout);

        mEphone = (EditText) rootView.findViewById(R.id.mEphone);
        mEName = (EditText) rootView.findViewById(R.id.mEName);
        mERemarks = (EditText) rootView.findViewById(R.id.mERemarks);
        // One watcher class serves both the phone field and the price field; each instance
        // compares its own editText by identity to choose which rule to apply.
        mEphone.addTextChangedListener(new CustomTextWatcher(mEphone));

        // 选择地址，时间
        mTime = (TextView) rootView.findViewById(R.id.mTime);
        mPlace = (TextView) rootView.findViewById(R.id.mPlace);
        order_time.setOnClickListener(this);

        select_place_layout.setOnClickListener(this);
        btn_next = (TextView) rootView.findViewById(R.id.btn_next);
        txt_phone = (TextView) rootView.findViewById(R.id.txt_phone);
        txt_contact = (TextView) rootView.findViewById(R.id.txt_contact);
        txt_price = (TextView) rootView.findViewById(R.id.txt_price);
        unit = (TextView) rootView.findViewById(R.id.unit);

        mNub = (TextView) rootView.findViewById(R.id.mNub);
        changePrice = (TextView) rootView.findViewById(R.id.changePrice);
        totalPrice = (EditText) rootView.findViewById(R.id.totalPrice);
        totalPrice.addTextChangedListener(new CustomTextWatcher(totalPrice));
        changePrice.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // On IME_ACTION_GO the remarks field only hides the keyboard and returns true to consume
        // the action; any other action returns false so the default handling still runs.
        mERemarks.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });
        // initData writes into the views found above, so it has to run after all the lookups.
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_place_layout:
                // 选择地址
                Intent place = new Intent(mContext, SelectPlaceActivity.class);
                place.putExtra("mAddress", mAddress);
                startActivityForResult(place, 10);
                break;
            case R.id.order_time:
                // 选择时间
                Intent intent = new Intent(mContext, SelectTimeActivity.class);
                intent.putExtra("ListData", arrayList);
                intent.putExtra("pfdetail", pfdetail);
                startActivityForResult(intent, 1);
                break;
            case R.id.changePrice:
                // Clearing the text fires the watcher, which hides changePrice; the button shows
                // again only when the user types a new amount.
                totalPrice.setText("");
                totalPrice.setFocusable(true);
                totalPrice.requestFocus();
                InputMethodManager imm = (InputMethodManager) totalPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED); // 弹出键盘

                changePrice.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_next:
                // All inputs are read fresh at tap time, and sendOrder uses these copies.
                mPhoneStr = mEphone.getText().toString().trim();
                orderTime = mTime.getText().toString().trim();
                mNameStr = mEName.getText().toString().trim();
                mMessageStr = mERemarks.getText().toString().trim();
                mAddressStr = mPlace.getText().toString().trim();
                sTotal = totalPrice.getText().toString().trim();

                // The checks run in order phone, name, price, and only the first failure is shown;
                // time and address are not checked here.
                if (isPhoneNubOk && !StrUtil.isEmpty(mNameStr) && !StrUtil.isEmpty(sTotal)) {// 表示可以发送信息
                    sendOrder();
                    MobclickAgent.onEventValue(mContext, "ST_GoodsDetail_OrderNow_Next", null, 0);
                } else {
                    if (!isPhoneNubOk) {
                        showToast("请填写有效的联系电话");
                    } else if (StrUtil.isEmpty(mNameStr)) {
                        showToast("请填写姓名");
                    } else if (StrUtil.isEmpty(sTotal)) {
                        showToast("请填写您与艺人协商一致的价格");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void sendOrder() {
        OrderParam param = new OrderParam();
        param.setPhone(mPhoneStr);
        param.setContact(mNameStr);
        param.setNotes(mMessageStr);
        param.setAddress(mAddressStr);
        param.setPayChannel(payChannel);
        param.setArtistId(pfdetail.getArtist().getId());
        param.setTimes(mTimeList);

        param.setAddress(mAddress.getmPlace());// 地址

        param.setProv(mAddress.getmProvince());
        param.setCity(mAddress.getmCity());
        param.setQty(orderNub);
        param.setPerformId(pfdetail.getId());
        param.setArtistName(pfdetail.getArtist().getName());// 艺人的名字

        // sTotal was checked to be non-empty before sendOrder ran; with quantity 2 and an unedited
        // price of 300 the field holds "600", which becomes 600.
        param.setMoney(Integer.valueOf(sTotal));// 与艺人协商一致的价格

        // The raw time list and the formatted orderTime text go along with the param.
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra("OrderParam", param);
        intent.putExtra("pfdetail", pfdetail);

        intent.putExtra("ListData", arrayList);
        intent.putExtra("orderTime", orderTime);
        startActivity(intent);
    }

    private void initData() {
        mName.setText(pfdetail.getTitle());

        String txt = getResources().getString(R.string.apply_contact_with_point);
        SpannableString ss = new SpannableString(txt);
        // Only the last character of the label is colored red; for a 5-character string the span
        // covers [4, 5). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the
        // color.
        ss.setSpan(new ForegroundColorSpan(Color.RED), txt.length() - 1, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_contact.setText(ss);

        String txt1 = getResources().getString(R.string.input_phone_please_order_with_point);
        SpannableString ss1 = new SpannableString(txt1);
        ss1.setSpan(new ForegroundColorSpan(Color.RED), txt1.length() - 1, txt1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_phone.setText(ss1);

        String txt2 = getResources().getString(R.string.price_of_order_with_point);
        SpannableString ss2 = new SpannableString(txt2);
        ss2.setSpan(new ForegroundColorSpan(Color.RED), txt2.length() - 1, txt2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_price.setText(ss2);
        unit.setText("/" + pfdetail.getUnit());

        // The starting total is quantity times the integer part of the price; with orderNub 1 and
        // a price of 350.5 it shows "350", while mPrice below shows the full value.
        totalPrice.setText(String.valueOf(orderNub * pfdetail.getPrice().intValue()));

        mStyle.setText(pfdetail.getServices());

        mPrice.setText("¥" + pfdetail.getPrice());

        // A cover URL is loaded at 68dp square, and without one a local resource image is loaded
        // at 60dp square.
        if (!StrUtil.isEmpty(pfdetail.getCover())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(mPersonImage, pfdetail.getCover(), ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController controller = ConfigConstants.getDraweeController(imageRequest, mPersonImage);
            mPersonImage.setController(controller);

        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(mPersonImage, "res:// /2130838407", ViewUtil.dip2px(mContext, 60),
                    ViewUtil.dip2px(mContext, 60));
            DraweeController controller = ConfigConstants.getDraweeController(imageRequest, mPersonImage);
            mPersonImage.setController(controller);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result whose codes do not match either pair is ignored.
        if (requestCode == 1 && resultCode == 1) {
            ArrayList<CalendarDay> arrayList1 = (ArrayList<CalendarDay>) data.getSerializableExtra("ListData");
            if (arrayList1 != null) {
                arrayList = arrayList1;
                // mTimeList is rebuilt from the same list, so the order param and the displayed
                // text stay in agreement.
                changeCalendarDayToTimeList(arrayList);
                StringBuilder myStr = new StringBuilder();

                // Each slot gives one line made of the date, two wide spaces, then start and end
                // as HH:mm joined by "-", for example "10:00-12:00". Lines are separated by "\n"
                // with none after the last.
                for (int i = 0; i < arrayList.size(); i++) {
                    String day = getDataToString(arrayList.get(i));
                    String hour = getTimeToString(arrayList.get(i).getStarTimeInMillis()) + "-"
                            + getTimeToString(arrayList.get(i).getEndTimeInMillis());
                    myStr.append(day + "　　" + hour);
                    if (i != arrayList.size() - 1) {
                        myStr.append("\n");
                    }
                }

                // The bottom padding is 27dp below API 21 and 30dp from API 21 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// SDK版本小于21的情况
                    mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 27));
                } else {
                    mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 30));

                }
                mTime.setText(myStr.toString());

            }

        } else if (requestCode == 10 && resultCode == 10) {
            mAddress = (Address) data.getSerializableExtra("mAddress");
            // With no city only the place is shown. When province and city are equal the province
            // is left out, so "X", "X", "Road 1" shows as "XRoad 1" and is not repeated.
            if (!StrUtil.isEmpty(mAddress.getmCity())) {
                mPlace.setText(mAddress.getmProvince().equals(mAddress.getmCity()) ? (mAddress.getmCity() + mAddress.getmPlace())
                        : (mAddress.getmProvince() + mAddress.getmCity() + mAddress.getmPlace()));
            } else {
                mPlace.setText(mAddress.getmPlace());
            }
        }

    }

    /**
     * Makes a new list each call with one TimeParam per day, holding its start and end millis in
     * the same order as the days.
     */
    private void changeCalendarDayToTimeList(ArrayList<CalendarDay> arrayList) {
        mTimeList = new ArrayList<TimeParam>();
        for (int i = 0; i < arrayList.size(); i++) {

            TimeParam timeParam = new TimeParam();
            timeParam.setStime(arrayList.get(i).getStarTimeInMillis());
            timeParam.setEtime(arrayList.get(i).getEndTimeInMillis());
            mTimeList.add(timeParam);
        }

    }

    private String getDataToString(CalendarDay calendarDay) {
        // The month is shifted up by 1 before padding, and the day is used as stored.
        String month = DateUtil.fillZero(calendarDay.month + 1) + "-";
        String day = DateUtil.fillZero(calendarDay.day);
        return month + day;
    }

    private String getTimeToString(Long time) {
        Date d = new Date(time);
        // Formats in the device's default time zone as 24-hour HH:mm.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(d);
    }

    /**
     * 电话号码与价格的监听事件
     *
     */
    public class CustomTextWatcher implements TextWatcher {
        private EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged does any work, and it reads the field's full current text, not
            // the changed range.
            if (editText == mEphone) {
                String str = mEphone.getText().toString().trim();
                // Any characters count toward the length: "1234567" (7) makes the phone valid and
                // "123456" (6) does not.
                if (!StrUtil.isEmpty(str) && str.length() > 6) {
                    isPhoneNubOk = true;
                } else {
                    isPhoneNubOk = false;
                }
            } else if (editText == totalPrice) {// 价格监听事件
                String str = totalPrice.getText().toString().trim();
                // changePrice shows only while the total field has text.
                if (StrUtil.isEmpty(str)) {
                    changePrice.setVisibility(View.INVISIBLE);
                } else {
                    changePrice.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 减少更改数量
     */
    public void reduce(View view) {
        // At 1 the count stays the same, but the total is still rewritten. Any price the user
        // typed is replaced by quantity times the integer price; at price 300, going from 3 to 2
        // sets "600".
        if (orderNub > 1) {
            orderNub--;
        }
        mNub.setText(String.valueOf(orderNub));
        totalPrice.setText(String.valueOf(orderNub * pfdetail.getPrice().intValue()));
    }

    /**
     * 增加更改数量
     */
    public void add(View view) {
        // No upper bound; the total is recomputed from the new count and replaces any manual edit.
        orderNub++;
        mNub.setText(String.valueOf(orderNub));
        totalPrice.setText(String.valueOf(orderNub * pfdetail.getPrice().intValue()));
    }

}
