/*
 * Shows a popup at the bottom of the screen for choosing a ticket type, a show time and a
 * quantity, then opens the order screen with those choices. Its data comes from the ticketData
 * held by the MyDataModule singleton. The ticket types fill the grid and set the shown price, and
 * the time list becomes tags whose ids are indexes into that list. The tag listener, the grid
 * listener and the count controls update shared fields (last_postion, grid_select_position, num),
 * which setTicketOrderParam reads when the user confirms. Listeners other than confirm and close
 * are attached only when ticketData is present.
 */
package com.zenronix.star.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.ticket.TicketOrderParam;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.ticket.TicketData;
import com.ixvodex.star.results.ticket.TicketTypeData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.TicketTypeAdapter;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.ui.BuyTicketOrderActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.view.MyGridView;
import com.zenronix.star.widget.label.Tag;
import com.zenronix.star.widget.label.TagListView;
import com.zenronix.star.widget.label.TagView;

import java.util.ArrayList;
import java.util.List;

public class TicketSelectPopWindow extends PopupWindow implements View.OnClickListener {


    private Context context;

    private View contentView = null;

    private TextView sure_tv;

    private ImageView add_btn;

    private ImageView reduce_btn;

    private TextView ticket_price;

    private EditText ticket_num;

    private TagListView timeTagListView;

    private MyGridView gv;

    private ImageView close_pop;

    /**
     * Shows the ticket types from list_grid and highlights the one at grid_select_position.
     */
    private TicketTypeAdapter typeAdapter;

    private List<TicketTypeData> list_grid;


    /**
     * One tag per show time, with tag id i and title time_list.get(i), so a tag id can index both
     * time_list and ticketData.getTime().
     */
    private List<Tag> timeTags = new ArrayList<Tag>();

    /**
     * The add and reduce buttons keep this between 1 and 99. A typed value below 1 is set back to 1.
     */
    private int num = 1;

    /**
     * Index of the tag that starts checked (0 by default). The first tag click uses it to find the
     * pre-checked tag, then sets it to -1 for good.
     */
    private int select_postion = 0;

    /**
     * Id of the last clicked tag, or -1 before any click after the first-click path has run.
     */
    private int pre_location = -1;

    private TicketOrderParam ticketOrderParam = null;


    /**
     * Index into ticketData.getTicketType() of the chosen type; it drives both the shown price and
     * the order price.
     */
    private int grid_select_position = 0;

    /**
     * The last clicked tag and its view, kept so that picking a different tag can uncheck them.
     */
    private Tag pre_tag;

    private TagView pre_tagView;

    private List<String> time_list;

    private InputMethodManager mImm;


    /**
     * Chosen time index, or -1 when no time is checked. It starts at 0 to match the pre-checked
     * first tag and becomes -1 when there are no tags, which blocks confirming.
     */
    private int last_postion = 0;


    private LayoutInflater inflater;

    /**
     * The inflated layout is built, sized and wired here, so the popup is ready for
     * showPopupWindow once this returns.
     */
    public TicketSelectPopWindow(Context context) {
        ticketOrderParam = new TicketOrderParam();
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_ticket_sure_activit_view, null);
        int h = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        int w = LocalDisplay.SCREEN_WIDTH_PIXELS;
        this.setContentView(contentView);
        // Full screen width, with the height following the content.
        this.setWidth(w);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the count field take keyboard input. Outside touch, together with a
        // background drawable, lets a tap outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The BitmapDrawable set next replaces this transparent color as the background.
        this.setBackgroundDrawable(dw);
        this.setBackgroundDrawable(new BitmapDrawable());
        initview(contentView);
    }


    /**
     * The input manager is fetched first because setupUI's touch listeners use it. initallview
     * must run before setViews, which writes to the bound views.
     */
    private void initview(View view) {
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setupUI(view);
        initallview(view);
        setViews();
    }


    /**
     * Binds the views and attaches only the confirm and close click handlers. The rest are
     * attached in initListener, and only when data exists.
     */
    private void initallview(View view) {
        ticket_price = (TextView) view.findViewById(R.id.pop_ticket_price);
        sure_tv = (TextView) view.findViewById(R.id.now_sure);
        add_btn = (ImageView) view.findViewById(R.id.btn_add);
        reduce_btn = (ImageView) view.findViewById(R.id.btn_reduce);
        ticket_num = (EditText) view.findViewById(R.id.et_num);
        // The cursor stays hidden until the field itself is tapped (see onClick).
        ticket_num.setCursorVisible(false);
        timeTagListView = (TagListView) view.findViewById(R.id.time_tagview);
        sure_tv.setOnClickListener(this);
        gv = (MyGridView) view.findViewById(R.id.grid_view);
        close_pop = (ImageView) view.findViewById(R.id.image_close);
        close_pop.setOnClickListener(this);
        // Two characters at most, so a typed count can be no more than 99, the same cap as the add
        // button.
        ticket_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});     //限制输入值得长度
    }


    /**
     * Does nothing when ticketData is null, which leaves the price, the grid, the tags and most
     * listeners unset.
     */
    private void setViews() {
        TicketData tickerData = MyDataModule.getInstance().ticketData;
        if (tickerData != null) {
            // The initial price comes from ticket type 0, so the list must have at least one entry
            // here.
            Log.v("price", "" + tickerData.getTicketType().get(grid_select_position).getPrice());
           ticket_price.setText("￥" + tickerData.getTicketType().get(grid_select_position).getPrice().toString());
            // Each show time is formatted as its month-day part, weekday and hour-minute part
            // joined by single spaces, and the results stay in the same order as getTime().
            time_list = new ArrayList<String>();
            List<Long> list_time = tickerData.getTime();
            for (int i = 0; i < list_time.size(); i++) {
                String date_Md = DateUtil.getStringByFormat(list_time.get(i), DateUtil.dateFormatMDV);
                String date_hm = DateUtil.getStringByFormat(list_time.get(i), DateUtil.dateFormatHM);
                String weekNumber = DateUtil.getWeekNumber(list_time.get(i), 1);
                String last_style = date_Md + " " + weekNumber + " " + date_hm;
                time_list.add(last_style);
            }
            // The adapter shares this list with ticketData, so positions from the grid index the
            // same types that setTicketOrderParam reads.
            list_grid = tickerData.getTicketType();
            typeAdapter = new TicketTypeAdapter(context, list_grid);
            gv.setAdapter(typeAdapter);
            setUpTimeData();
            // With no time tags, nothing is pre-checked, so the default last_postion of 0 would
            // point at a time that does not exist.
            if (timeTags.isEmpty()) {
                last_postion = -1;
            }
            timeTagListView.setTagViewBackgroundRes(R.drawable.tag_ticket_ac_bg);
            timeTagListView.setPositionTextColor(select_postion);
            timeTagListView.setTags(timeTags);
            // Listeners are attached only after the adapter and tags exist, because the handlers
            // read typeAdapter and timeTags.
            initListener();
        }

    }

    /**
     * On the first click, the tag pre-checked by select_postion is treated as the previous choice.
     * Each later click compares against pre_location. Example with tags 0,1,2 and tag 0
     * pre-checked: clicking 2 unchecks 0, checks 2 and sets last_postion=2. Clicking 2 again
     * unchecks it and sets last_postion=-1. Clicking 1 then checks 1 and sets last_postion=1.
     */
    private void initListener() {
        timeTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The clicked tag view gets the white and label_grey color pair before its checked
                // state is changed.
                tagView.setPairColor(context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.label_grey));
                // This branch runs only on the first click, while select_postion still marks the
                // pre-checked tag.
                if (select_postion != -1) {
                    pre_tag = timeTags.get(select_postion);
                    pre_tagView = (TagView) timeTagListView.getViewByTag(pre_tag);
                    // A first click on the pre-checked tag toggles it off, leaving no time
                    // selected.
                    if (select_postion == tag.getId()) {
                        tagView.setChecked(false);
                        tag.setChecked(false);
                        last_postion = -1;
                    } else {
                        pre_tagView.setChecked(false);
                        pre_tag.setChecked(false);
                        tagView.setChecked(true);
                        tag.setChecked(true);
                        last_postion = tag.getId();
                    }
                    // From here on, pre_location, pre_tag and pre_tagView track the clicked tag,
                    // and select_postion is set to -1 so later clicks take the else branch.
                    pre_location = tag.getId();
                    pre_tagView = tagView;
                    pre_tag = tag;
                    select_postion = -1;
                } else {
                    // Later clicks: a different tag moves the check from the previous tag to this
                    // one, and a repeat click on the same tag flips its checked state.
                    if (pre_location != -1) {
                        if (pre_location != tag.getId()) {
                            pre_tagView.setChecked(false);
                            pre_tag.setChecked(false);
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion = tag.getId();
                        } else {
                            // On a repeat click, the tag's own checked flag decides whether it is
                            // turned off (last_postion=-1) or back on (last_postion=its id).
                            if (tag.isChecked()) {
                                tagView.setChecked(false);
                                tag.setChecked(false);
                                last_postion = -1;
                            } else {
                                tagView.setChecked(true);
                                tag.setChecked(true);
                                last_postion = tag.getId();
                            }
                        }
                    } else {
                        if (tag.isChecked()) {
                            tagView.setChecked(false);
                            tag.setChecked(false);
                            last_postion = -1;
                        } else {
                            tagView.setChecked(true);
                            tag.setChecked(true);
                            last_postion = tag.getId();
                        }
                    }
                    // Records this tag as the previous one for the next click.
                    pre_location = tag.getId();
                    pre_tagView = tagView;
                    pre_tag = tag;
                }
            }
        });
        add_btn.setOnClickListener(this);
        reduce_btn.setOnClickListener(this);
        ticket_num.setOnClickListener(this);
        // Consumes a delete key while the trimmed text has at most one character, so that key
        // cannot empty the field and the count stays non-empty.
        ticket_num.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (ticket_num.getText().toString().trim().length() <= 1)) {
                    return true;
                }
                return false;
            }
        });
        // Keeps num in step with the typed text, so the add and reduce buttons continue from a
        // typed value.
        ticket_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = ticket_num.getText().toString().trim();
                if (text.length() > 0) {
                    // Empty text leaves num at its last value. Example: typing 00 parses to 0.
                    num = Integer.parseInt(text);
                    if (num < 1) {
                        // Setting the text fires this watcher again, which then parses 1 into num.
                        ticket_num.setText("1");
                    }
                }
            }
        });
        // Picking a grid item updates the shown price and grid_select_position together, then
        // redraws the grid so that only the picked item is highlighted.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ticket_price.setText("￥" + MyDataModule.getInstance().ticketData.getTicketType().get(position).getPrice().toString());
                grid_select_position = position;
                typeAdapter.selectPosition(position);
                typeAdapter.notifyDataSetChanged();
            }
        });
    }


    private void setTimeShow(Long stime) {
        String date_Md = DateUtil.getStringByFormat(stime, DateUtil.dateFormatMDV);
        String date_hm = DateUtil.getStringByFormat(stime, DateUtil.dateFormatHM);
        String weekNumber = DateUtil.getWeekNumber(stime, 1);
    }


    /**
     * Handles the count field, close, reduce, add and confirm. The reduce and add cases always
     * rewrite the field from num, which also runs the text watcher.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setupUI skips EditText views, so this tap shows the cursor and a tap anywhere else
            // in the popup hides it.
            case R.id.et_num:
                ticket_num.setCursorVisible(true);
                break;
            case R.id.image_close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.btn_reduce:
                // The count never drops below 1. Example: at 1, reduce leaves num at 1 and
                // rewrites the field to 1.
                if (num > 1) {
                    num--;
                }
                ticket_num.setText(String.valueOf(num));
                break;
            case R.id.btn_add:
                // The count stops at 99, the largest value the two-character field can show.
                if (num < 99) {
                    num++;
                }
                ticket_num.setText(String.valueOf(num));
                break;
            case R.id.now_sure:
                // With no show time checked, a toast asks the user to choose a time and nothing is
                // opened.
                if (last_postion < 0) {
                    Toast.makeText(context, "请选择演出时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order is filled before the null check, but setTicketOrderParam does nothing
                // when ticketData is null, and in that case no activity is started.
                setTicketOrderParam();
                Intent intent = new Intent(context, BuyTicketOrderActivity.class);
                intent.putExtra("ticketOrderParam", ticketOrderParam);
                // When ticketData is missing, a toast asks for ticket details instead of opening
                // the order screen.
                if (MyDataModule.getInstance().ticketData != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请选择相应的购票信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }




    /**
     * Requires last_postion >= 0, at least one picture and a cached user. Otherwise a get here
     * throws. The quantity is num, the last count the field held.
     */
    public void setTicketOrderParam() {
        TicketData tickerData = MyDataModule.getInstance().ticketData;
        if (tickerData != null) {
            UserData userData = PreferenceCacheHelper.getUser(context);
            ticketOrderParam.setPrice(tickerData.getTicketType().get(grid_select_position).getPrice());
            ticketOrderParam.setTicketId(tickerData.getId());
            ticketOrderParam.setTicketPic(tickerData.getPicts().get(0));
            ticketOrderParam.setTicketTitle(tickerData.getName());
            ticketOrderParam.setTicketType(tickerData.getTicketType().get(grid_select_position).getIntro());
            ticketOrderParam.setContacts(userData.getName());
            ticketOrderParam.setPhone(userData.getPhone());
            ticketOrderParam.setPlace(tickerData.getPlace());
            // last_postion is a tag id, and tag ids are indexes into getTime(), so this picks the
            // checked show time.
            ticketOrderParam.setTime(tickerData.getTime().get(last_postion));
            ticketOrderParam.setQty(num);
            // The payment channel is always set to 2.
            ticketOrderParam.setPaychn(2);
        }
    }

    /**
     * Builds one tag per formatted time. Only the tag whose index equals select_postion starts
     * checked, and none does when select_postion is -1. Tags are appended to timeTags, so a second
     * call would add duplicates.
     */
    private void setUpTimeData() {
        for (int i = 0; i < time_list.size(); i++) {
            if (select_postion != -1) {
                if (select_postion == i) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(time_list.get(i));
                    timeTags.add(tag);
                } else {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(false);
                    tag.setTitle(time_list.get(i));
                    timeTags.add(tag);
                }
            } else {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(false);
                tag.setTitle(time_list.get(i));
                timeTags.add(tag);
            }
        }
    }


    /**
     * Walks the whole view tree recursively. Every view except an EditText gets a touch listener,
     * so touching any part of the popup outside the count field dismisses the keyboard.
     */
    public void setupUI(View view) {
        // 设置触摸监听，触摸时隐藏软键盘
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ticket_num.setCursorVisible(false);
                    // The cast requires the popup to be built with an Activity context. Only the
                    // view that currently has focus is asked to hide the keyboard.
                    View focusView = ((Activity) context).getCurrentFocus();
                    if (focusView != null) {
                        mImm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so clicks and other listeners
                    // on the view still work.
                    return false;
                }
            });
        }

        // 如果是容器类，递归设置子视图的触摸监听
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Acts as a toggle: shows the popup at the bottom of the parent's window with no offset, or
     * dismisses it if it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
