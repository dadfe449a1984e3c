/*
 * Collects a booking request for one artist: chosen time slots, place, contact phone, name,
 * remarks and pay channel. The request is then passed to ConfirmOrderActivity. createView builds
 * the form and starts request 91 for the artist id taken from the launching Intent;
 * ArtistInfoCallback handles the reply, and showArtistInfo renders artistInfo onto the header.
 * Times and place come back from SelectTimeActivity and SelectPlaceActivity through
 * onActivityResult. That method keeps selectedTimes, timeParams and selectedAddress for the
 * confirm button to read.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.UserBaseInfo;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.activity.ActivityHelper;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.date.library.model.DateHelper;
import com.zenronix.star.image.ImageLoader;
import com.zenronix.star.model.AddressInfo;
import com.zenronix.star.request.ApiCallback;
import com.zenronix.star.request.RequestTask;
import com.zenronix.star.util.DensityUtils;
import com.zenronix.star.util.DigitUtils;
import com.zenronix.star.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *   预约艺人
 *
 */
public class MakeAppointmentActivity extends BaseActivity implements OnClickListener {
	Context context;
    //头像
    SimpleDraweeView portraitView;
    // 昵称
    TextView nameText;
    // 风格
    TextView styleText;
    // 价格
    TextView priceText;
    // 时间选择
    private LinearLayout orderTimeLayout;
    //地址选择
    private LinearLayout placeLayout;
    //时间
    private TextView timeText;
    //选择的时间
    private ArrayList<DateHelper> selectedTimes;
    //地址
    private TextView placeText;
    // 电话号码
    EditText phoneInput;
    //姓名
    private EditText nameInput;
    //备注
    private EditText remarksInput;
    // 选择时间提示
    TextView timeHint;
    // 电话提示
    TextView phoneHint;
    //确定
    private TextView nextButton;
	//支付方式
	private RadioGroup radioGroup;
	private RadioButton wechatRadio;
	//全部view
	private View contentView;

	/**
	 * Starts at 2 and is read only when the confirm button builds the OrderParam.
	 */
	Integer payChannel = 2;
	private String phone;
    private String orderTime;
    private String contactName;
    private String notes;
    /*电话是否有效*/
    boolean phoneValid = false;
    private String address;
    //所在地
    private AddressInfo selectedAddress;
    /*存储艺人ID*/
    private Integer artistId;
    /**请求类型: 艺人信息*/
    final static int REQUEST_ARTIST = 91;
    /**
     * Starts as an empty UserBaseInfo, so showArtistInfo and the confirm button always have an
     * object to read; it is also sent to ConfirmOrderActivity as "userBaseInfo".
     */
    UserBaseInfo artistInfo;
    
	@SuppressLint("InflateParams")
    @Override
    protected final View createView() {
		ActivityHelper.getInstance();
		ActivityHelper.addActivity(this);
    	context = this.getApplicationContext();
    	selectedAddress = new AddressInfo();
    	// The launching Intent must carry a Bundle extra named "userId". Bundle.getInt returns 0
    	// when that key is absent inside it, and a missing Bundle makes this line throw.
    	artistId = getIntent().getBundleExtra("userId").getInt("userId");
    	artistInfo = new UserBaseInfo();
    	setTitleText("预约艺人");
    	contentView= LayoutInflater.from(this).inflate(R.layout.activity_order_confirm,null);
    	LinearLayout personInfoLayout = (LinearLayout) contentView.findViewById(R.id.person_info);
        this.portraitView=(SimpleDraweeView)personInfoLayout.findViewById(R.id.image);
        styleText=(TextView)personInfoLayout.findViewById(R.id.style);
        nameText=(TextView)personInfoLayout.findViewById(R.id.name);
        priceText=(TextView)personInfoLayout.findViewById(R.id.price);
        priceText.setVisibility(View.VISIBLE);
    	orderTimeLayout = (LinearLayout) contentView.findViewById(R.id.order_time);
    	placeLayout = (LinearLayout) contentView.findViewById(R.id.select_place_layout);
    	phoneInput = (EditText) contentView.findViewById(R.id.mEphone);
    	nameInput = (EditText) contentView.findViewById(R.id.mEName);
    	remarksInput = (EditText) contentView.findViewById(R.id.mERemarks);
    	// phoneWatcher and artistCallback are declared at the end of the class, but field
    	// initialisers run at construction, so both are set by the time createView uses them.
    	phoneInput.addTextChangedListener(phoneWatcher);
    	timeText=(TextView) contentView.findViewById(R.id.mTime);
    	placeText=(TextView) contentView.findViewById(R.id.mPlace);
    	orderTimeLayout.setOnClickListener(this);
    	placeLayout.setOnClickListener(this);
    	nextButton=(TextView)contentView.findViewById(R.id.btn_next);
    	timeHint = (TextView) contentView.findViewById(R.id.txt_time);
        phoneHint = (TextView) contentView.findViewById(R.id.txt_phone);
        wechatRadio = (RadioButton) contentView.findViewById(R.id.myRadioButton2);
        // 设置提示图片
        Drawable drawable = getResources().getDrawable(R.drawable.weixin_play);
        // Both icons are sized to a square three quarters of their intrinsic height, using integer
        // maths: a height of 40 gives 30 by 30, and 41 also gives 30.
        drawable.setBounds(0, 0, drawable.getIntrinsicHeight()*3/4, drawable.getIntrinsicHeight()*3/4);
        Drawable radioDrawable = getResources().getDrawable(R.drawable.btn_radio_custom);
        radioDrawable.setBounds(0, 0, radioDrawable.getIntrinsicHeight()*3/4, radioDrawable.getIntrinsicHeight()*3/4);
        wechatRadio.setCompoundDrawables(drawable, null, radioDrawable, null);
        nextButton.setOnClickListener(this);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.myRadioGroup);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(new PayChannelChangeListener(this));
    	// Request 91 carries artistId; its reply is handled by artistCallback.
    	new RequestTask(artistCallback, REQUEST_ARTIST, artistId).execute();
		return contentView;
    }
	


	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
			case R.id.order_time:
				// Passes the current selection, which is null before the first pick, and expects
				// request code 1 back.
				intent = new Intent(context, SelectTimeActivity.class);
				intent.putExtra("ListData", selectedTimes);
				startActivityForResult(intent, 1);
				break;
			case R.id.select_place_layout:
				// Request code 10 pairs with the result branch that reads "mAddress".
				intent = new Intent(context, SelectPlaceActivity.class);
	    		intent.putExtra("mAddress", selectedAddress);
				startActivityForResult(intent, 10);
				break;
			case R.id.btn_next: //确定
				phone = phoneInput.getText().toString().trim();
				orderTime = timeText.getText().toString().trim();
				contactName = nameInput.getText().toString().trim();
				notes = remarksInput.getText().toString().trim();
				address = placeText.getText().toString().trim();
				
				// Proceeds only when phoneValid is true and the time text is non-empty. phoneValid
				// starts false, and a bad phone is reported ahead of a missing time, so one toast
				// is shown per tap.
				if (phoneValid && !StringUtils.isEmpty(orderTime)) {
					//订单确认
					OrderParam param = new OrderParam();
					param.setPhone(phone);  //电话号码
					param.setContact(contactName);   // 联系人
					param.setNotes(notes); //备注
					param.setAddress(address); //地址
					param.setPayChannel(payChannel); //支付方式
					param.setArtistId(artistId);  //艺人ID
					// timeParams is built only in onActivityResult, after a time pick.
					param.setTimes(timeParams);  //选择的时间
					param.setAddress(selectedAddress.getAddress()); //选择地址
					param.setProv(selectedAddress.getProvince());
					param.setCity(selectedAddress.getCity());
					param.setArtistName(artistInfo.getName());
					// Alongside the OrderParam, the raw selectedTimes list, artistInfo and the
					// displayed time text are sent as extras.
					intent = new Intent(context,ConfirmOrderActivity.class);
					intent.putExtra("OrderParam", param);
					intent.putExtra("ListData", selectedTimes);
					intent.putExtra("userBaseInfo", artistInfo);
					intent.putExtra("orderTime", orderTime);
					startActivity(intent);
				} else if (!phoneValid) {
					showToast("请填写有效的联系电话");
				} else if (StringUtils.isEmpty(orderTime)) {
					showToast("请选择演出时间");
				}
				break;
		}
		
	}

	//显示艺人信息及必填提示
	void showArtistInfo() {
		nameText.setText(artistInfo.getName());
		String timeTip = getResources().getString(R.string.time_of_order_with_point);
		SpannableString timeSpan = new SpannableString(timeTip);
		// Colours only the final character of each hint red: for a 5-character hint the span runs
		// from index 4 to 5. An empty hint would give a start of -1, so these string resources
		// must be non-empty.
		timeSpan.setSpan(new ForegroundColorSpan(Color.RED), timeTip.length() - 1, timeTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeHint.setText(timeSpan);
		String phoneTip = getResources().getString(R.string.input_phone_please_order_with_point);
		SpannableString phoneSpan = new SpannableString(phoneTip);
		phoneSpan.setSpan(new ForegroundColorSpan(Color.RED), phoneTip.length() - 1, phoneTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneHint.setText(phoneSpan);
		// Joins type and style with "/" when both are non-empty and otherwise uses whichever one
		// is present. It falls back to a single space when both are empty; type "A" and style "B"
		// give "A/B".
		styleText.setText(StringUtils.isEmpty(artistInfo.getArtistType())
				? (StringUtils.isEmpty(artistInfo.getArtistStyle()) ? " " : artistInfo.getArtistStyle())
				: (StringUtils.isEmpty(artistInfo.getArtistStyle()) ? artistInfo.getArtistType()
						: artistInfo.getArtistType() + "/" + artistInfo.getArtistStyle()));
		priceText.setText("¥" + artistInfo.getPrice());
		if (!StringUtils.isEmpty(artistInfo.getPhoto())) {
			DraweeController controller = ImageLoader.buildController(ImageLoader.buildRequest(portraitView,
					artistInfo.getPhoto(), DensityUtils.dip2px(context, 68.0F),
					DensityUtils.dip2px(context, 68.0F)), portraitView);
			portraitView.setController(controller);
		} else {
			DraweeController controller = ImageLoader.buildController(ImageLoader.buildRequest(portraitView,
					"res:// /2130837766", DensityUtils.dip2px(context, 60.0F),
					DensityUtils.dip2px(context, 60.0F)), portraitView);
			portraitView.setController(controller);
		}
	}

	private List<TimeParam> timeParams;  //预约时间
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are both 1 for times and both 10 for place; any other
		// combination is ignored.
		if(requestCode==1&&resultCode==1){
			ArrayList<DateHelper> selectedTime = (ArrayList<DateHelper>) data.getSerializableExtra("ListData");
	        if(selectedTime!=null){
	        	//拼凑接口参数
	        	selectedTimes=selectedTime;
	        	ArrayList<DateHelper> datas = selectedTimes;
	        	// Rebuilt from scratch on each pick, with one TimeParam per DateHelper holding its
	        	// start and end, so it matches selectedTimes in order and size.
	        	timeParams = new ArrayList<TimeParam>();
	        	for (int i = 0; i < datas.size(); i++) {
	        		TimeParam timeParam = new TimeParam();
	        		timeParam.setStime(datas.get(i).getStartTime());
	        		timeParam.setEtime(datas.get(i).getEndTime());
	        		timeParams.add(timeParam);
				}
	        	
	        	//显示时间
	        	StringBuilder sb = new StringBuilder();
	        	for(int i=0;i<selectedTimes.size();i++){
	        		DateHelper dateHelper = selectedTimes.get(i);
	        		// Each line shows month+1 and day, then the start and end as HH:mm. Lines are
	        		// joined with "\n", and no newline follows the last one.
	        		String temp1 = DigitUtils.format(dateHelper.month+1)+"-"+DigitUtils.format(dateHelper.day);
	        		String temp2 = formatTime(Long.valueOf(selectedTimes.get(i).getStartTime()))+"-"+formatTime(Long.valueOf(selectedTimes.get(i).getEndTime()));
	        		sb.append(temp1+"　　"+temp2);
	        		if(i!=selectedTimes.size()-1){
	        			sb.append("\n");
	        		}
	        	}
	        	//适应5.0
	        	if(Build.VERSION.SDK_INT < 21){
	        		// Bottom padding is 27dp below API 21 and 30dp from API 21 up.
	        		timeText.setPadding(0, 0, 0, DensityUtils.dip2px(context, 27.0F));
	        	}else {
	        		timeText.setPadding(0, 0, 0, DensityUtils.dip2px(context, 30.0F));
				}
	        	timeText.setText(sb.toString());
	        }
			  
		}else if(requestCode == 10 && resultCode == 10){
    		selectedAddress = (AddressInfo) data.getSerializableExtra("mAddress");
    		// When the city is empty, only the street address is shown. When province and city are
    		// equal, the province is dropped so the same name does not appear twice. Otherwise
    		// province, city and address are joined without separators. The returned Intent must
    		// carry "mAddress", since it is read without a null check.
    		if (!StringUtils.isEmpty(selectedAddress.getCity())) {
				placeText.setText(selectedAddress.getProvince().equals(
						selectedAddress.getCity()) ? selectedAddress.getCity() + selectedAddress.getAddress() :
						selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getAddress());
			}else {
				placeText.setText(selectedAddress.getAddress());
			}
			
		}
	}
	
	private static String formatTime(Long date){
		// Uses the pattern HH:mm, which gives 24-hour time, in the default time zone and locale. A
		// fresh SimpleDateFormat per call means no instance of that non-thread-safe class is
		// shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date d = new Date(date);
		return dateFormat.format(d);
	}
   
   //艺人资料回调
   private ApiCallback artistCallback = new ArtistInfoCallback(this);
   private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

}
