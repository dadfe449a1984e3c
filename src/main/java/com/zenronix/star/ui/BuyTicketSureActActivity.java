/*
 * Shows a ticket page with an image banner, two single-choice tag rows and a ticket counter, and
 * opens BuyTicketOrderActivity from its confirm button. initView builds the screen in a fixed
 * order: it hooks the keyboard-hiding touch listeners, binds the views and starts the banner, then
 * fills the tag rows and attaches their listeners. Each tag row tracks its own selection in
 * separate fields, and num is shared by the plus and minus buttons and the text watcher.
 * dataResult refreshes the banner with server pictures and reads mIsShow, which onResume and
 * onPause keep up to date.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.widget.label.Tag;
import com.zenronix.star.widget.label.TagListView;
import com.zenronix.star.widget.label.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * Descption:立即购票->演出介绍页面
 * </ul>
 *
 */
public class BuyTicketSureActActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the listeners and helpers can use it as a Context.
     */
    private BuyTicketSureActActivity mContext;
    private View mRootView;
    /**
     * Holds the banner entries. It starts with one built-in entry and is replaced when op 131
     * returns pictures. onResume only resumes the banner when the list is not empty.
     */
    private ArrayList<Object> mShowPics;

    private SliderBanner sb_showpics;
    private SliderBannerController sliderBannerController;
    /**
     * True between onResume and onPause. dataResult reads it to decide whether a freshly started
     * banner must be paused again.
     */
    private boolean mIsShow;
    private TextView ticket_price,sure_tv;

    private TagListView timeTagListView,dscriptionTagListView;
    private List<Tag> timeTags = new ArrayList<Tag>();
    private List<Tag> desTags = new ArrayList<Tag>();
    private ImageView add_btn,reduce_btn;
    private EditText ticket_num;
    /**
     * Current ticket count. The minus button never lowers it below 1, and afterTextChanged
     * overwrites it with whatever number is typed.
     */
    private int num=1;
    /**
     * Index of the time tag that starts checked. The first click on the time row sets it to -1, so
     * the branch that uses it runs only once.
     */
    private int select_postion = 0;
    /**
     * Id of the time tag clicked last, or -1 before any click after the first. It decides whether
     * a click toggles the same tag or moves the check to another tag.
     */
    private int pre_location = -1;
    /**
     * Id of the time tag that is checked now, or -1 when the last click cleared the check. It is
     * only logged.
     */
    private int last_postion = -1;
    /**
     * Same roles as the three fields above, but for the description row, whose second tag (index
     * 1) starts checked.
     */
    private int select_postion_1 = 1;
    private int pre_location_1 = -1;
    private int last_postion_1 = -1;

    private List<Object> time_list;
    private List<Object> description_list;
    private Tag pre_tag;
    private TagView pre_tagView;
    private Tag pre_tag_1;
    private TagView pre_tagView_1;
    private InputMethodManager mImm;

    /**
     * Handles server replies by op code. A null result always shows a network-error toast. Op 131
     * carries a Base status plus a list of picture strings, and op 135 carries a Base status plus
     * OfflineActivityData. For both, error code -1000 shows the server's description as a toast.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            if (result != null) {
                switch (op) {
                    case 131: {
                        Pair<Base, List<String>> pair1 = (Pair) result;
                        Base res = pair1.first;
                        switch (res.getErrCode()) {
                            case -1000:
                                showToast(res.getDesc());
                                break;
                            case 0: {
                                List<String> pics = pair1.second;
                                // An empty or null picture list leaves the current banner entries
                                // unchanged.
                                if (pics != null && pics.size() > 0) {
                                    mShowPics.clear();
                                    mShowPics.addAll(pics);
                                    sliderBannerController.play(mShowPics);
                                    // keep the banner stopped while the page is not visible
                                    if (!mIsShow) {
                                        sliderBannerController.pause();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 135: {
                        Pair<Base, OfflineActivityData> pair = (Pair) result;
                        Base base = pair.first;
                        Integer errCode = base.getErrCode();
                        switch (errCode) {
                            case -1000:
                                showToast(base.getDesc());
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                showToast("不好意思，网络异常，请稍后再试！");
            }
        }
    };

    /**
     * Fills both tag rows from fixed string lists: four entries in the time row and three in the
     * description row. Tags must be built while select_postion and select_postion_1 still hold
     * their starting indexes, so that setUpTimeData and setUpDesData mark tags 0 and 1 as checked.
     */
    private void setViews() {
        time_list = new ArrayList<Object>();
        time_list.add(new String("7月16日 周六 20:00"));
        time_list.add(new String("7月17日 周日 20:00"));
        time_list.add(new String("7月18日 周六 20:00"));
        time_list.add(new String("7月19日 周日 20:00"));
        description_list = new ArrayList<Object>();
        description_list.add(new String("音乐现场"));
        description_list.add(new String("音乐现场+水果拼盘"));
        description_list.add(new String("音乐现场+和音时代签名CD"));
        setUpTimeData();
        setUpDesData();
        timeTagListView.setTagViewBackgroundRes(R.drawable.tag_ticket_ac_bg);
        timeTagListView.setPositionTextColor(select_postion);
        dscriptionTagListView.setTagViewBackgroundRes(R.drawable.tag_ticket_ac_bg);
        dscriptionTagListView.setPositionTextColor(select_postion_1);
        timeTagListView.setTags(timeTags);
        dscriptionTagListView.setTags(desTags);
        initListener();
    }

    /**
     * Wires both tag rows, the counter buttons and the count text field. The two tag listeners are
     * identical apart from the fields they use, so a change to one row's selection rule has to be
     * repeated in the other.
     */
    private void initListener(){
        timeTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView,Tag tag) {
                // Worked trace for the time row, which starts with tag 0 checked. A click on tag 2
                // takes the first branch, clears tag 0, checks tag 2 and sets last_postion to 2,
                // pre_location to 2 and select_postion to -1. Clicking tag 2 again finds
                // pre_location equal to its id and the tag checked, so it is cleared and
                // last_postion becomes -1. A click on tag 1 then clears pre_tag (tag 2) and checks
                // tag 1.
                tagView.setPairColor(getResources().getColor(R.color.white), getResources().getColor(R.color.label_grey));
                if(select_postion!=-1){
                    // This branch runs only on the first click. It looks up the tag that
                    // setUpTimeData checked and finds its view, because no click has recorded
                    // pre_tag or pre_tagView yet.
                    pre_tag = timeTags.get(select_postion);
                    pre_tagView = (TagView) timeTagListView.getViewByTag(pre_tag);
                    if(select_postion == tag.getId()){
                        tagView.setChecked(false);
                        tag.setChecked(false);
                        last_postion = -1;
                    }else{
                        pre_tagView.setChecked(false);
                        pre_tag.setChecked(false);
                        tagView.setChecked(true);
                        tag.setChecked(true);
                        last_postion = tag.getId();
                    }
                    pre_location = tag.getId();
                    pre_tagView = tagView;
                    pre_tag=tag;
                    select_postion = -1;
                }else{
                    // pre_location is always set by the time this branch runs, because the
                    // first-click branch records it. The else branch further down covers the case
                    // where it is still -1.
                    if(pre_location!=-1){
                        if(pre_location!=tag.getId()){
                            pre_tagView.setChecked(false);
                            pre_tag.setChecked(false);
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion = tag.getId();
                        }else{
                            if(tag.isChecked()){
                                tagView.setChecked(false);
                                tag.setChecked(false);
                                last_postion = -1;
                            }else{
                                tagView.setChecked(true);
                                tag.setChecked(true);
                                last_postion = tag.getId();
                            }
                        }
                    }else {
                        if(tag.isChecked()){
                            tagView.setChecked(false);
                            tag.setChecked(false);
                            last_postion = -1;
                        }else {
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion = tag.getId();
                        }
                    }
                    // Remembers the clicked tag and its view so that the next click on another tag
                    // can clear this one.
                    pre_location = tag.getId();
                    pre_tagView = tagView;
                    pre_tag=tag;
                }
                Log.v("position>>>>",last_postion+"=!="+tag.getId());

            }
        });
        dscriptionTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView,Tag tag) {
                // Same selection rules as the time row, using the _1 fields. The row starts with
                // tag 1 checked, so a first click on tag 0 clears tag 1 and checks tag 0.
                tagView.setPairColor(getResources().getColor(R.color.white), getResources().getColor(R.color.label_grey));
                if(select_postion_1!=-1){
                    pre_tag_1 = desTags.get(select_postion_1);
                    pre_tagView_1 = (TagView) dscriptionTagListView.getViewByTag(pre_tag_1);
                    if(select_postion_1 == tag.getId()){
                        tagView.setChecked(false);
                        tag.setChecked(false);
                        last_postion_1 = -1;
                    }else{
                        pre_tagView_1.setChecked(false);
                        pre_tag_1.setChecked(false);
                        tagView.setChecked(true);
                        tag.setChecked(true);
                        last_postion_1 = tag.getId();
                    }
                    pre_location_1 = tag.getId();
                    pre_tagView_1 = tagView;
                    pre_tag_1=tag;
                    select_postion_1 = -1;
                }else{
                    if(pre_location_1!=-1){
                        if(pre_location_1!=tag.getId()){
                            pre_tagView_1.setChecked(false);
                            pre_tag_1.setChecked(false);
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion_1 = tag.getId();
                        }else{
                            if(tag.isChecked()){
                                tagView.setChecked(false);
                                tag.setChecked(false);
                                last_postion_1 = -1;
                            }else{
                                tagView.setChecked(true);
                                tag.setChecked(true);
                                last_postion_1 = tag.getId();
                            }
                        }
                    }else {
                        if(tag.isChecked()){
                            tagView.setChecked(false);
                            tag.setChecked(false);
                            last_postion_1 = -1;
                        }else {
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion_1 = tag.getId();
                        }
                    }
                    pre_location_1 = tag.getId();
                    pre_tagView_1 = tagView;
                    pre_tag_1=tag;
                }
                Log.v("position1>>>>",last_postion_1+"=!="+tag.getId());

            }
        });
        // The plus, minus and count-field clicks are all handled in onClick.
        add_btn.setOnClickListener(this);
        reduce_btn.setOnClickListener(this);
        ticket_num.setOnClickListener(this);
        // Swallows the delete key while at most one character remains, so that key cannot clear
        // the last digit. Text emptied another way leaves num as it was.
        ticket_num.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_DEL){
                    if(ticket_num.getText().toString().trim().length()<=1){
                        return true;
                    }
                }
                return false;
            }
        });
        // Only afterTextChanged does any work. The other two callbacks are required by
        // TextWatcher.
        ticket_num.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps num in step with typed text. setText from the buttons also lands here and
                // parses the same value back. Empty text leaves num at its previous value.
                String text = ticket_num.getText().toString().trim();
                if (text.length() > 0) {
                    num=Integer.parseInt(text);
                }
            }
        });
    }

    /**
     * Formats the given time three ways through DateUtil but keeps none of the results.
     */
    private void setTimeShow(Long stime){
        DateUtil.getStringByFormat(stime, DateUtil.dateFormatMDV);
        DateUtil.getStringByFormat(stime, DateUtil.dateFormatHM);
        DateUtil.getWeekNumber(stime.longValue(), 1);
    }
    @Override
    protected View initView() {
        // The order matters. setupUI runs before initallview assigns ticket_num, which works
        // because its touch listener reads ticket_num only when a touch arrives. setViews needs
        // the tag list views that initallview binds.
        mContext = this;
        mImm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mShowPics = new ArrayList<>();
        mRootView = View.inflate(mContext, R.layout.ticket_sure_activit_view, null);
        setupUI(mRootView);
        initallview(mRootView);
        setViews();
        return mRootView;
    }

    private void initallview(View view){
        sb_showpics = (SliderBanner) view.findViewById(R.id.sb_showpics);
        // Sizes the banner to the full screen width and to the fixed height from
        // SliderBannerController.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, SliderBannerController.Height);
        sb_showpics.setLayoutParams(lyp);
        sliderBannerController = new SliderBannerController(sb_showpics, mContext);
        // Seeds the banner with one built-in entry so it shows something before op 131 replaces
        // the list.
        mShowPics.add("res:// /2130837856");
        sliderBannerController.play(mShowPics);
        // Lets the banner take focus in touch mode and asks for it, so the count EditText does not
        // start out focused.
        sb_showpics.setFocusable(true);
        sb_showpics.setFocusableInTouchMode(true);
        sb_showpics.requestFocus();
        ticket_price = (TextView) view.findViewById(R.id.ticket_price);
        sure_tv = (TextView) view.findViewById(R.id.now_sure);
        add_btn = (ImageView) view.findViewById(R.id.btn_add);
        reduce_btn = (ImageView) view.findViewById(R.id.btn_reduce);
        ticket_num  = (EditText) view.findViewById(R.id.et_num);
        // The cursor stays hidden until the count field is tapped (see onClick), and setupUI hides
        // it again when anything else is touched.
        ticket_num.setCursorVisible(false);

        timeTagListView = (TagListView) view.findViewById(R.id.time_tagview);
        dscriptionTagListView = (TagListView) view.findViewById(R.id.intro_tagview);
        sure_tv.setOnClickListener(this);
    }

    /**
     * Only checks connectivity and shows a toast when there is none. It sends no request.
     */
    private void getDataFromServer(){
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_num:
                // Shows the cursor only after a direct tap on the count field.
                ticket_num.setCursorVisible(true);
                break;
            case R.id.btn_reduce:
                // The count never drops below 1. Pressing minus at 1 leaves num at 1 and writes
                // "1" back into the field.
                if(num>1){
                    num = num - 1;
                }
                // setText fires afterTextChanged, which parses the same value back into num.
                ticket_num.setText(String.valueOf(num));
                break;
            case R.id.btn_add:
                // No upper bound is applied. Each press adds one and shows the new count.
                num = num + 1;
                ticket_num.setText(String.valueOf(num));
                break;
            case R.id.now_sure:
                Intent intent = new Intent(this,BuyTicketOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsShow = true;
        if (mShowPics != null && mShowPics.size() != 0) {
            sliderBannerController.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mIsShow = false;
        // Pauses the banner whenever the page leaves the foreground, and mIsShow makes a later op
        // 131 reply keep it paused.
        sliderBannerController.pause();
    }

    @Override
    protected boolean enableDefaultShare() {
        return true;
    }

    @Override
    protected void doWithShareOptionsClick() {

    }

    /**
     * Builds one Tag per time string with id set to its list index, which the click listeners
     * compare against their position fields. Only the tag whose index equals select_postion starts
     * checked, and none does when select_postion is -1. Tags are appended, so calling this twice
     * would duplicate the row.
     */
    private void setUpTimeData() {
        for (int i = 0; i < time_list.size(); i++) {
            if (select_postion != -1) {
                if (select_postion == i) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(time_list.get(i).toString());
                    timeTags.add(tag);
                } else {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(false);
                    tag.setTitle(time_list.get(i).toString());
                    timeTags.add(tag);
                }
            } else {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(false);
                tag.setTitle(time_list.get(i).toString());
                timeTags.add(tag);
            }
        }
    }
    /**
     * Same construction as setUpTimeData, for the description strings, checked by
     * select_postion_1.
     */
    private void setUpDesData() {
        for (int i = 0; i < description_list.size(); i++) {
            if (select_postion_1 != -1) {
                if (select_postion_1 == i) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(description_list.get(i).toString());
                    desTags.add(tag);
                } else {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(false);
                    tag.setTitle(description_list.get(i).toString());
                    desTags.add(tag);
                }
            } else {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(false);
                tag.setTitle(description_list.get(i).toString());
                desTags.add(tag);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupUI(View view) {
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    ticket_num.setCursorVisible(false);
                    // Uses the window token of the currently focused view to dismiss the keyboard.
                    mImm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
