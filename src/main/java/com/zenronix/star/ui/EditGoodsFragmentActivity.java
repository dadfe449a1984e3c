/*
 * Runs the screen that edits an existing performance-service listing or creates a new one,
 * depending on the shared MyDataModule flag (1 edits, 2 adds). Each field opens a child editor,
 * and the results come back either through onActivityResult or through the ServiceModule and
 * MyDataModule singletons, which onResume reads. In edit mode the record is fetched from the
 * server, copied into ServiceModule and into original_pf, and later compared against the server
 * copy to detect unsaved changes. Cover and media uploads report back through local broadcasts and
 * an upload-queue callback. On submit, the ServiceModule values are packed into a PerformParam and
 * sent as op 147 (update) or op 151 (publish).
 */
package com.zenronix.star.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.PerformParam;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarSettings;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.customview.picker.OptionPicker;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.BroadcastUtils;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.WheelView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity owns no form model of its own: the values to submit live in the ServiceModule
 * singleton, and the dates and cover names live in MyDataModule, so both must be reset in
 * onDestroy before the next use.
 */
public class EditGoodsFragmentActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Result code a child editor must return for onActivityResult to apply its "content" extra;
     * any other result code is ignored.
     */
    public static final int RESULT_CODE = 101;

    /**
     * Request code for the title editor (EditItemActivity with flag 0).
     */
    private static final int REQUEST_CODE_1 = 1;

    /**
     * Request code for the included-services editor (flag 2).
     */
    private static final int REQUEST_CODE_2 = 2;

    /**
     * Request code for the detail-description editor (flag 3).
     */
    private static final int REQUEST_CODE_3 = 3;

    /**
     * Request code for the service-address editor (flag 4).
     */
    private static final int REQUEST_CODE_4 = 4;

    /**
     * Request code for the price editor (flag 1); its returned content is parsed as an int.
     */
    private static final int REQUEST_CODE_5 = 5;

    /**
     * Request code for the label picker; onActivityResult has no branch for it, because the chosen
     * type and style are read from ServiceModule in onResume.
     */
    private static final int REQUEST_CODE_6 = 6;

    /**
     * Used both as the broadcast action the receiver listens for and as the key of the int extra
     * carrying the service id.
     */
    private static final String ACTION_NAME = "update";

    private Context mContext;
    private EditText content_et;
    private EditText service_content_et;
    private EditText service_intro_et;
    private EditText service_place_et;
    private EditText content_tv_1;
    private EditText content_tv_2;
    private EditText content_tv_3;
    private EditText content_tv_time;
    private RelativeLayout r_rl;
    private TextView changePic_tv, visible_tv;
    private View img_type;
    /**
     * 1 means edit mode and 2 means add mode, copied from MyDataModule in initView; it picks the
     * titles, the submit path and how broadcasts are matched.
     */
    private int flag;
    private UserData userData_1;
    private PerformData pfdata;
    private List<ArtLabelData> mList;
    private int count = 10;
    private int first = 0;
    private View rootView = null;
    /**
     * Server copy of the record from op 149; judgechange compares original_pf against it, and
     * saveEditdata and fillData read this field rather than a parameter.
     */
    private PerformDetailData detaildata = null;
    /**
     * Seeded from detaildata by fillData, then overwritten by every edit, so it holds the current
     * form values rather than the untouched ones.
     */
    private PerformDetailData original_pf;//原始performdata
    private String styleStr;

    /**
     * Last unit chosen in the wheel popup or picker; the popup's confirm button writes it back to
     * visible_tv.
     */
    String item_name;//弹出框选择文字
    private PopupWindow popwindow;
    private LinearLayout ll;

    private PerformDetailData performDetailData = null;
    private String intent_str = "";
    private SimpleDraweeView sdv_backGround;

    /**
     * Cover name sent by publisService when unsemid is still 0; initCover's callback replaces it
     * with MyDataModule.service_picture.
     */
    private String cover_pic = "p_cover_9.jpg";

    /**
     * Zero-padded parts of today's date, filled by caclulateData.
     */
    private String c_year;
    private String c_month;
    private String c_day;

    /**
     * Zero-padded parts of the default end date, about three months ahead, filled by
     * caclulateData.
     */
    private String late_year;
    private String late_month;
    private String late_day;

    /**
     * A cover URL is built as head_url + file name + end_url, and a media URL as video_url + file
     * name.
     */
    private String head_url = "http://pic.media.example/";
    private String end_url = "@480w_95Q_1x.jpg";
    private String video_url = "http://video.media.example/";
    /**
     * Hold "http" until op 149 returns a non-empty cover or media, then the server values;
     * updateService sends a cover or media only when the shared value differs from these.
     */
    private String cover = "http";
    private String media = "http";

    /**
     * Set from the "upLoad" broadcast; describes a cover or media upload tied to this service.
     */
    private UpLoadtable loadtable = null;//缓存的item
    /**
     * Set true once an "update" broadcast with a matching id arrives; publisService uses the
     * loadtable's names only when this is true.
     */
    private boolean isUpLoad = false;
    /**
     * Set by publisService when a loadtable exists but its upload has not finished, so op 151
     * queues the loadtable into ServiceModule.subjectItem.
     */
    private boolean hasSomethingUnLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Chooses the cover and video hosts and the image-size suffix before super.onCreate runs;
        // the debug hosts use no suffix.
        if (StarSettings.USE_DEBUG_SERVER) {
            head_url = "http://test-pics.storage.example/";
            video_url = "http://test-videos.storage.example/";
            end_url = "";
        } else {
            head_url = "http://pic.media.example/";
            end_url = "@480w_95Q_1x.jpg";
            video_url = "http://video.media.example/";
        }
        head_url = "http://pic.media.example/";
        end_url = "@480w_95Q_1x.jpg";
        video_url = "http://video.media.example/";
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the record only when a network is available; offline, nothing is fetched and the edit
     * form stays empty.
     */
    protected void updateData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        // Op 149 fetches the performance detail by the id of the shared performData; the reply
        // arrives in dataresult, not dataResult.
        ArtistActionTask task = new ArtistActionTask(dataresult, 149,
                pfdata.getId());
        task.execute();
    }

    @Override
    protected View initView() {
        // Registers the upload callback and the broadcast receiver before any view exists; both
        // callbacks touch userData_1 and the views, which are all assigned later in this method.
        initCover();
        registerBoradcastReceiver();
        userData_1 = new UserData();
        original_pf = new PerformDetailData();
        TitleHeaderBar headbar = getTitleHeaderBar();
        headbar.getRightTextView().setVisibility(View.VISIBLE);
        TextView right_text = headbar.getRightTextView();
        right_text.setTextColor(getResources().getColor(R.color.color_ff6600));
        TextView textName = headbar.getTitleTextView();
        ImageView left_view = headbar.getLeftImageView();
        // Only flags 1 and 2 are handled; with any other value the titles stay unset and the
        // submit button does nothing.
        flag = MyDataModule.getInstance().flag;
        if (flag == 1) {
            textName.setText("编辑演出服务");
            right_text.setText("完成");
            userData_1.setCover(MyDataModule.getInstance().performData.getCover());
            // Only edit mode replaces the back button's behaviour: when judgechange reports edits
            // it asks whether to save, and otherwise it closes.
            left_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (judgechange()) {
                        showToast();
                    } else {
                        finish();
                    }
                }
            });
        } else if (flag == 2) {
            textName.setText("添加演出服务");
            right_text.setText("发布");
        }
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    Log.v("service_flag", "update");
                    updateService();
                } else if (flag == 2) {
                    Log.v("service_flag", "public");
                    // Publishing resets the shared service id to 0 before the publish request, so
                    // a stale id from an earlier screen is not carried over.
                    MyDataModule.getInstance().service_id = 0;
                    publisService();
                }
            }
        });

        // The layout is inflated without a parent and returned to TitleBaseActivity as the content
        // view.
        rootView = LayoutInflater.from(this).inflate(R.layout.fragment_editgoods_part1, null);

        changePic_tv = (TextView) rootView.findViewById(R.id.tv_user_action_change);
        sdv_backGround = (SimpleDraweeView) rootView.findViewById(R.id.change_pic_backGround);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rl_headerBg);
        // Sets the header container and the cover image to a square as wide as the screen, e.g.
        // 1080 px wide gives a 1080 x 1080 cover.
        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        lp.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        rl.setLayoutParams(lp);
        ViewGroup.LayoutParams lps = sdv_backGround.getLayoutParams();
        lps.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        lps.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        sdv_backGround.setLayoutParams(lps);

        //点击背景图进入cover
        sdv_backGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentSelf();
            }
        });
        changePic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentSelf();
            }
        });
        img_type = rootView.findViewById(R.id.img_type_play); //影像

        ll = (LinearLayout) rootView.findViewById(R.id.ll);

        // layoutIds and arr_str are parallel: index 0 is the title, 1 the price with its unit, 2
        // the label and 3 the schedule; each index is handled by its own branch below.
        int[] layoutIds = {
                R.id.service_title, R.id.service_price, R.id.service_label,
                R.id.service_date
        };
        String[] arr_str = {
                "标题", "价格", "标签", "档期"
        };
        String[] arr_con = {
                "请简单描述出售的服务", "/场"
        };
        for (int i = 0; i < layoutIds.length; i++) {
            if (i == 0) {
                // The title and label rows are LinearLayouts while the price and schedule rows are
                // RelativeLayouts, so each cast must match the layout file.
                LinearLayout llitem = (LinearLayout) rootView.findViewById(layoutIds[i]);
                TextView tv = (TextView) llitem.findViewById(R.id.title);
                tv.setText(arr_str[i]);
                content_et = (EditText) llitem.findViewById(R.id.content_input);
                content_et.setHint(arr_con[0]);
                content_et.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EditGoodsFragmentActivity.this,
                                EditItemActivity.class);
                        intent.putExtra("content", content_et.getText().toString().trim());
                        // The int "flag" extra tells EditItemActivity which field it edits (0
                        // title, 1 price, 2 services, 3 details, 4 address), and it is paired with
                        // the matching request code.
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, REQUEST_CODE_1);
                    }
                });
            } else if (i == 1) {
                RelativeLayout llitem = (RelativeLayout) rootView.findViewById(layoutIds[i]);
                TextView tv = (TextView) llitem.findViewById(R.id.title);
                tv.setText(arr_str[i]);
                content_tv_1 = (EditText) llitem.findViewById(R.id.content_input);
                // visible_tv shows the price unit; tapping it opens the option picker rather than
                // the wheel popup.
                visible_tv = (TextView) llitem.findViewById((R.id.chang));
                visible_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showp();
                    }
                });
                content_tv_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EditGoodsFragmentActivity.this,
                                EditItemActivity.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("content", content_tv_1.getText().toString().trim());
                        startActivityForResult(intent, REQUEST_CODE_5);
                    }
                });
            } else if (i == 2) {
                LinearLayout llitem = (LinearLayout) rootView.findViewById(layoutIds[i]);
                TextView tv = (TextView) llitem.findViewById(R.id.title);
                tv.setText(arr_str[i]);
                content_tv_2 = (EditText) llitem.findViewById(R.id.content_input);
                content_tv_2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The label editor gets no extras; its result reaches this screen through
                        // ServiceModule.type, style, typeId and styleId, which onResume consumes.
                        Intent personAcqierement = new Intent(EditGoodsFragmentActivity.this,
                                EditPersonAcqierementActivity.class);
                        startActivityForResult(personAcqierement, REQUEST_CODE_6);
                    }
                });
            } else if (i == 3) {
                RelativeLayout llitem = (RelativeLayout) rootView.findViewById(layoutIds[i]);
                TextView tv = (TextView) llitem.findViewById(R.id.title);
                tv.setText(arr_str[i]);
                content_tv_3 = (EditText) llitem.findViewById(R.id.content_input);
                content_tv_time = (EditText) llitem.findViewById(R.id.content_input_1);
                r_rl = (RelativeLayout) llitem.findViewById(R.id.r_rl);

                // The schedule text, the time text and their container all open
                // DateTimeSetActivity; it does not return a result, so the chosen range is picked
                // up from the singletons in onResume.
                setviewclick(content_tv_3);
                setviewclick(content_tv_time);
                setviewclick(r_rl);
            }
        }

        // These three fields are wired to the activity's own onClick by initListener, which
        // dispatches them by view id.
        service_content_et = (EditText) rootView.findViewById(R.id.service);
        service_intro_et = (EditText) rootView.findViewById(R.id.detail_content);
        service_place_et = (EditText) rootView.findViewById(R.id.service_place_in);

        initListener();
        // Runs last, because both of its paths write into views found above.
        initdata();

        return rootView;
    }

    /**
     * 展示所有需要填的数据
     */
    private void initdata() {
        // Edit mode loads the record from the server; add mode fills in a default schedule at
        // once.
        if (MyDataModule.getInstance().flag == 1) {
            pfdata = MyDataModule.getInstance().performData;
            updateData();
        } else {
            caclulateData(content_tv_3);
        }
    }

    /**
     * Builds a bottom popup with a wheel of five units, sized to the full screen width and two
     * fifths of the height (e.g. 1920 px tall gives 768 px).
     */
    private void showPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_wheel, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        setlistener(cancel, sure);
        // The wheel and the PopupWindow are built only on the first call; later calls reuse that
        // window.
        if (popwindow == null) {
            WheelView wl = (WheelView) view.findViewById(R.id.wheel_view);
            wl.setOffset(1);
            List<String> list = new ArrayList<String>();
            list.add("场");
            list.add("小时");
            list.add("次");
            list.add("啪");
            list.add("天");
            wl.setItems(list);
            wl.setLineColor(getResources().getColor(R.color.line_bg));
            // Picking a wheel item updates the unit text, item_name and ServiceModule.unit
            // straight away, before the confirm button is pressed.
            wl.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    visible_tv.setText(item);
                    item_name = item;
                    ServiceModule.getInstance().unit = item;
                }
            });
            popwindow = new PopupWindow(view, MyDataModule.getInstance().screen_w,
                    MyDataModule.getInstance().screen_h * 2 / 5);
        }

        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //显示popwindow
        popwindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Offers the same five units as the wheel popup; the chosen unit is written to the label, to
     * item_name and to ServiceModule.unit, which both submit paths send.
     */
    private void showp() {
        String[] str_arr = {
                "场", "小时", "次", "啪", "天"
        };
        OptionPicker pickerr = new OptionPicker(this, str_arr);

        pickerr.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                visible_tv.setText(option);
                item_name = option;
                ServiceModule.getInstance().unit = item_name;
            }
        });
        pickerr.show();
    }

    /**
     * Wires the popup's cancel view to just close it, and the confirm view to show item_name and
     * then close it.
     */
    private void setlistener(View v1, View v2) {
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popwindow.isShowing()) {
                    popwindow.dismiss();
                }
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visible_tv.setText(item_name);
                if (popwindow.isShowing()) {
                    popwindow.dismiss();
                }
            }
        });
    }

    private void initListener() {
        service_content_et.setOnClickListener(this);
        service_intro_et.setOnClickListener(this);
        service_place_et.setOnClickListener(this);
    }

    private String type = "";
    private String style = "";

    /**
     * Resolves the record's numeric type and style ids to names using the label list cached in
     * preferences, then fills every field of the form.
     */
    private void setValues(PerformDetailData detaildata) {
        mList = PreferenceCacheHelper.loadArtLabelDataArray(this);
        int typeId = detaildata.getArtistType();
        int styleid = detaildata.getArtistStyle();

        // Stops at the first type whose id matches, searches only that type's styles, and exits
        // after that type whether or not a style matched; with no match, type and style keep their
        // earlier values ("" at first), so the label shows "/".
        for (int i = 0; i < mList.size(); i++) {
            if (typeId == mList.get(i).getId()) {
                type = mList.get(i).getName();
                if (mList.get(i).getStyles() != null) {
                    for (int j = 0; j < mList.get(i).getStyles().size(); j++) {
                        if (styleid == mList.get(i).getStyles().get(j).getId()) {
                            style = mList.get(i).getStyles().get(j).getName();
                            break;
                        }
                    }
                }
                break;
            }
        }
        Log.v("NAME", type + style);

        content_et.setText(detaildata.getTitle());
        // Appending "" turns the price into text, e.g. 300 becomes "300".
        content_tv_1.setText(detaildata.getPrice() + "");
        content_tv_2.setText(type + "/" + style);
        // The dotted start and end dates are also written to MyDataModule, where onResume and the
        // date picker read them.
        MyDataModule.getInstance().start_date = dataformat(detaildata.getStartDate());
        MyDataModule.getInstance().end_date = dataformat(detaildata.getEndDate());
        content_tv_3.setText(dataformat(detaildata.getStartDate())
                + "-" + dataformat(detaildata.getEndDate()));
        content_tv_time.setText("(" + datafortime(detaildata.getStartTime()) + "-"
                + datafortime(detaildata.getEndTime()) + ")");
        // Keeps the start and end times formatted with DateUtil.dateFormatHM so that onResume can
        // rebuild the "(start-end)" text.
        ServiceModule.getInstance().record_start_time = datafortime(detaildata.getStartTime());
        ServiceModule.getInstance().record_end_time = datafortime(detaildata.getEndTime());

        service_content_et.setText(detaildata.getServices());
        service_intro_et.setText(detaildata.getDetails());
        service_place_et.setText(detaildata.getServiceAddr());
        visible_tv.setText(detaildata.getUnit());
        // saveEditdata must run so the submit checks see non-null fields and the unchanged fields
        // are resent; fillData seeds original_pf so that judgechange reports no edits until the
        // user changes something.
        saveEditdata();
        fillData();
    }

    /**
     * Formats epoch milliseconds with DateUtil.dateFormatYMD, splits the text on "-" and rejoins
     * the first three pieces with dots; the format must yield at least three dash-separated parts.
     */
    private String dataformat(long time) {
        String[] arr = DateUtil.getStringByFormat(time, DateUtil.dateFormatYMD).split("-");
        return arr[0] + "." + arr[1] + "." + arr[2];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch updates three things: the visible field, the ServiceModule value that will
        // be submitted, and original_pf, so that judgechange sees the edit.
        if (resultCode == RESULT_CODE) {
            intent_str = data.getStringExtra("content");
            if (requestCode == REQUEST_CODE_1) {
                content_et.setText(intent_str);
                ServiceModule.getInstance().title = intent_str;
                original_pf.setTitle(intent_str);
            } else if (requestCode == REQUEST_CODE_2) {
                service_content_et.setText(intent_str);
                ServiceModule.getInstance().services = intent_str;
                original_pf.setServices(intent_str);
            } else if (requestCode == REQUEST_CODE_3) {
                service_intro_et.setText(intent_str);
                ServiceModule.getInstance().details = intent_str;
                original_pf.setDetails(intent_str);
            } else if (requestCode == REQUEST_CODE_4) {
                service_place_et.setText(intent_str);
                ServiceModule.getInstance().serviceAddr = intent_str;
                original_pf.setServiceAddr(intent_str);
            } else if (requestCode == REQUEST_CODE_5) {
                content_tv_1.setText(intent_str);
                // An empty price leaves the previous price in place; a non-empty one must be an
                // integer string, because Integer.parseInt throws NumberFormatException on
                // anything else.
                if (!StrUtil.isEmpty(intent_str)) {
                    ServiceModule.getInstance().price = Integer.parseInt(intent_str);
                    original_pf.setPrice(Integer.parseInt(intent_str));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("onResume", "onResume");
        // Applies the date range written by the date screen or by caclulateData; the null test
        // comes after equals, and "".equals(null) is false.
        if (!"".equals(MyDataModule.getInstance().start_date)
                && MyDataModule.getInstance().start_date != null) {
            // With a start but no end date, the user is told to fill in an end date, only the
            // start is shown, and original_pf keeps its earlier dates.
            if (StrUtil.isEmpty(MyDataModule.getInstance().end_date)) {
                Toast.makeText(mContext, "请填写结束日期", Toast.LENGTH_SHORT).show();
                content_tv_3.setText(MyDataModule.getInstance().start_date);
            } else {
                content_tv_3.setText(MyDataModule.getInstance().start_date
                        + "-" + MyDataModule.getInstance().end_date);
                original_pf.setStartDate(ServiceModule.getInstance().startDate);
                original_pf.setEndDate(ServiceModule.getInstance().endDate);
            }
        }
        // Runs on every resume, so the time text always mirrors ServiceModule's record times, even
        // when they are empty after a reset.
        content_tv_time.setText("(" + ServiceModule.getInstance().record_start_time
                + "-" + ServiceModule.getInstance().record_end_time + ")");
        original_pf.setStartTime(ServiceModule.getInstance().startTime);
        original_pf.setEndTime(ServiceModule.getInstance().endTime);
        MyDataModule.getInstance().intent_flag = "back";

        // A label picked in the label screen arrives as ServiceModule type/style names plus ids;
        // it is applied only when both names are non-empty.
        if (!StrUtil.isEmpty(ServiceModule.getInstance().type)
                && !StrUtil.isEmpty(ServiceModule.getInstance().style)) {
            content_tv_2.setText(ServiceModule.getInstance().type + "/"
                    + ServiceModule.getInstance().style);
            ServiceModule.getInstance().artistType = ServiceModule.getInstance().typeId;
            ServiceModule.getInstance().artistStyle = ServiceModule.getInstance().styleId;
            original_pf.setArtistType(ServiceModule.getInstance().typeId);
            original_pf.setArtistStyle(ServiceModule.getInstance().styleId);
            // Clearing the names afterwards makes each pick apply once, so later resumes do not
            // reapply it.
            ServiceModule.getInstance().type = "";
            ServiceModule.getInstance().style = "";
        }
        // The start and end times are copied again only when both are non-null.
        if (ServiceModule.getInstance().startTime != null
                && ServiceModule.getInstance().endTime != null) {
            original_pf.setStartTime(ServiceModule.getInstance().startTime);
            original_pf.setEndTime(ServiceModule.getInstance().endTime);
        }
    }

    /**
     * Dispatches the three text fields registered in initListener; each opens EditItemActivity
     * with the current trimmed text and its own flag and request code.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        switch (id) {
            case R.id.service:
                intent = new Intent(this, EditItemActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("content", service_content_et.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_2);
                break;
            case R.id.detail_content:
                intent = new Intent(this, EditItemActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("content", service_intro_et.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_3);
                break;
            case R.id.service_place_in:
                intent = new Intent(this, EditItemActivity.class);
                intent.putExtra("flag", 4);
                intent.putExtra("content", service_place_et.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_4);
                break;
            default:
                break;
        }

    }

    /**
     * Keeps the first three dash-separated pieces, e.g. "a-b-c-d" gives "a-b-c"; fewer than three
     * pieces throws ArrayIndexOutOfBoundsException.
     */
    private String formattime(String str) {
        String[] str_arr = str.split("-");
        Log.v("TIME", str_arr.toString());
        return str_arr[0] + "-" + str_arr[1] + "-" + str_arr[2];
    }

    /**
     * Parses "yyyy-MM-dd-HH-mm-ss" in the device's default time zone and returns epoch
     * milliseconds, or 0 when parsing fails. Numeric fields accept fewer digits when parsing, so a
     * month written as "7" still parses.
     */
    private long timetolong(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        long times = 0;
        try {
            Date date = sdr.parse(time);

            long l = date.getTime();

            times = l;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Repeats the name lookup from setValues on the shared type and style fields; the labelled
     * break leaves only the inner style loop, just as a plain break would.
     */
    private void typeChange(int typeId, int styleid) {
        for (int i = 0; i < mList.size(); i++) {
            if (typeId == mList.get(i).getId()) {
                type = mList.get(i).getName();
                if (mList.get(i).getStyles() != null) {
                    j:
                    for (int j = 0; j < mList.get(i).getStyles().size(); j++) {
                        if (styleid == mList.get(i).getStyles().get(j).getId()) {
                            style = mList.get(i).getStyles().get(j).getName();
                            break j;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 保存编辑界面的数据
     */
    private void saveEditdata() {
        // Copies the fetched record into ServiceModule so that updateService has an id, and every
        // field it does not change is sent back as it was.
        ServiceModule.getInstance().id = detaildata.getId();
        ServiceModule.getInstance().title = detaildata.getTitle();
        ServiceModule.getInstance().price = detaildata.getPrice();
        ServiceModule.getInstance().unit = detaildata.getUnit();
        ServiceModule.getInstance().artistType = detaildata.getArtistType();
        ServiceModule.getInstance().artistStyle = detaildata.getArtistStyle();
        ServiceModule.getInstance().startDate = detaildata.getStartDate();
        ServiceModule.getInstance().endDate = detaildata.getEndDate();
        ServiceModule.getInstance().startTime = detaildata.getStartTime();
        ServiceModule.getInstance().endTime = detaildata.getEndTime();
        ServiceModule.getInstance().services = detaildata.getServices();
        ServiceModule.getInstance().details = detaildata.getDetails();
        ServiceModule.getInstance().serviceAddr = detaildata.getServiceAddr();
        ServiceModule.getInstance().cover = detaildata.getCover();
        ServiceModule.getInstance().media = detaildata.getMedia();
    }

    @Override
    public void onDestroy() {
        // Resets both singletons so that the next edit or add screen starts without this screen's
        // dates, times, label or cover state.
        super.onDestroy();
        MyDataModule.getInstance().performData = null;
        MyDataModule.getInstance().performDetailData = null;
        ServiceModule.getInstance().type = "";
        ServiceModule.getInstance().style = "";
        MyDataModule.getInstance().start_date = "";
        MyDataModule.getInstance().end_date = "";
        ServiceModule.getInstance().record_end_time = "";
        ServiceModule.getInstance().record_start_time = "";
        MyDataModule.getInstance().start_date_2 = "";
        MyDataModule.getInstance().end_date_2 = "";
        ServiceModule.getInstance().record_start_time = "";
        ServiceModule.getInstance().record_end_time = "";
        ServiceModule.getInstance().clear();
        MyDataModule.getInstance().service_media = "";
        // The default cover name and unsemid 0 are restored here, so publisService on a fresh add
        // screen falls back to its default cover.
        MyDataModule.getInstance().service_picture = "p_cover_9.jpg";
        MyDataModule.getInstance().local_pic_path = "";
        MyDataModule.getInstance().local_media_path = "";
        MyDataModule.getInstance().unsemid = 0;
        // Pairs with registerBoradcastReceiver in initView; the receiver holds references to this
        // activity's views.
        unregisterReceiver(mBroadcastReceiver);
        // Detaches the upload callback so the queue no longer calls into this destroyed activity's
        // views.
        ResuambleUploadQueue.getInstance().setmCallBack(null);
    }

    /**
     * Fills the default schedule for a new service: from today to the same day about three months
     * later, shown as "Y.MM.DD-Y.MM.DD", with times 09:00 to 23:00.
     */
    private void caclulateData(TextView view) {
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天

        int year_three_late = 0;
        int month_three_late = 0;
        int day_three_late = 0;

        int day_diff = day;

        // Months 1-9 add three in the same year; months 10, 11 and 12 wrap to 1, 2 and 3 of the
        // next year.
        if (month < 10) {
            year_three_late = year;
            month_three_late = month + 3;
        } else {
            year_three_late = year + 1;
            if (month == 10) {
                month_three_late = 1;
            } else if (month == 11) {
                month_three_late = 2;
            } else if (month == 12) {
                month_three_late = 3;
            }
        }

        // A day of 31 is first cut to 30 (e.g. day 31 of month 7 becomes day 30 of month 10); this
        // test uses the current month, so February starts keep their day.
        if (month != 2) {
            if (day > 30) {
                day_three_late = 30;
            } else {
                day_three_late = day_diff;
            }
        } else {
            day_three_late = day_diff;
        }
        // The day is then clamped to the real length of the target month; e.g. month 11, day 30
        // gives month 2 of the next year, with day min(30, 28 or 29).
        Calendar late_cal = Calendar.getInstance();
        late_cal.clear();
        late_cal.set(year_three_late, month_three_late - 1, 1);
        day_three_late = Math.min(day_three_late, late_cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        c_year = String.valueOf(year);
        // Values below 10 get a leading zero, e.g. month 3 becomes "03" and day 5 becomes "05", so
        // the dotted dates always have two-digit parts.
        if (month < 10) {
            c_month = "0" + String.valueOf(month);
        } else {
            c_month = String.valueOf(month);
        }
        if (day < 10) {
            c_day = "0" + String.valueOf(day);
        } else {
            c_day = String.valueOf(day);
        }

        late_year = String.valueOf(year_three_late);
        if (month_three_late < 10) {
            late_month = "0" + String.valueOf(month_three_late);
        } else {
            late_month = String.valueOf(month_three_late);
        }
        if (day_three_late < 10) {
            late_day = "0" + String.valueOf(day_three_late);
        } else {
            late_day = String.valueOf(day_three_late);
        }

        view.setText(c_year + "." + c_month + "." + c_day
                + "-" + late_year + "." + late_month + "." + late_day);

        // The dotted dates are shared with onResume and the date screen; the long forms below add
        // the year, month and day marks and the weekday from dateToWeek.
        MyDataModule.getInstance().start_date = c_year + "." + c_month + "." + c_day;
        MyDataModule.getInstance().end_date = late_year + "." + late_month + "." + late_day;

        String myWeeks = dateToWeek(year, month, day);
        String myWeeke = dateToWeek(year_three_late, month_three_late, day_three_late);

        MyDataModule.getInstance().start_date_2 = c_year + "年" + c_month + "月"
                + c_day + "日 星期" + myWeeks;
        MyDataModule.getInstance().end_date_2 = late_year + "年" + late_month + "月"
                + late_day + "日 星期" + myWeeke;

        //默认上午9:00-晚23:00
        ServiceModule.getInstance().record_start_time = "09:00";
        ServiceModule.getInstance().record_end_time = "23:00";

        // The dates are stored as epoch milliseconds at local midnight of each day; the times are
        // stored as epoch milliseconds of today at 09:00 and 23:00.
        ServiceModule.getInstance().startDate = getCalender1(c_year, c_month, c_day, "00", "00");
        ServiceModule.getInstance().endDate = getCalender1(late_year, late_month, late_day, "00", "00");
        ServiceModule.getInstance().startTime = getCalender("09", "00");
        ServiceModule.getInstance().endTime = getCalender("23", "00");
        content_tv_time.setText("(09:00" + "-" + "23:00" + ")");
    }

    private String dateToWeek(int year, int month, int day) { //传入某一日期的年月日可以返回该日期为星期几
        Calendar week_cal = Calendar.getInstance();
        week_cal.clear();
        week_cal.set(year, month - 1, day);
        // Shifts Calendar's DAY_OF_WEEK (Sunday = 1 through Saturday = 7) by three, mod 7, to
        // index the cases: Sunday gives 4, Monday 5, Wednesday 0 and Saturday 3. Only these seven
        // values occur, so the default branch never runs.
        int w = (week_cal.get(Calendar.DAY_OF_WEEK) + 3) % 7;
        String myWeek = null;
        switch (w) {
            case 0:
                myWeek = "三";
                break;
            case 1:
                myWeek = "四";
                break;
            case 2:
                myWeek = "五";
                break;
            case 3:
                myWeek = "六";
                break;
            case 4:
                myWeek = "日";
                break;
            case 5:
                myWeek = "一";
                break;
            case 6:
                myWeek = "二";
                break;
            default:
                break;
        }
        return myWeek;
    }

    /**
     * 获取时间
     */
    private long getCalender(String hour, String minute) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String str = year + "-" + (month + 1) + "-" + day + "-" + hour + "-" + minute + "-00";
        Log.v("time", str);
        long time = timetolong(str);
        return time;
    }

    /**
     * 获取日期
     */
    private long getCalender1(String year, String month, String day, String hour, String minute) {
        String str = year + "-" + Integer.parseInt(month) + "-" + Integer.parseInt(day)
                + "-" + hour + "-" + minute + "-00";
        long time = timetolong(str);
        return time;
    }

    private void initCover() {
        // The upload queue's onUpdata reaches this screen only while MyDataModule.service_pic is
        // 1; the success, progress and failure hooks are left empty.
        ResuambleUploadQueue.getInstance().setmCallBack(new ResuambleUploadCallBack() {
            @Override
            public void onUpdata(Object object) {
                if (MyDataModule.getInstance().service_pic == 1) {
                    cover_pic = MyDataModule.getInstance().service_picture;
                    // A local picture or media path is preferred; when no local picture exists,
                    // remote URLs are built from the shared cover and media names.
                    userData_1.setCover(MyDataModule.getInstance().local_pic_path);
                    userData_1.setMedia(MyDataModule.getInstance().local_media_path);
                    if (StrUtil.isEmpty(MyDataModule.getInstance().local_pic_path)) {
                        userData_1.setCover(head_url + MyDataModule.getInstance().service_picture + end_url);
                        userData_1.setMedia(video_url + MyDataModule.getInstance().service_media);
                    }
                    // Recording the cover in original_pf lets judgechange count a new cover as an
                    // edit.
                    original_pf.setCover(userData_1.getCover());

                    if (!StrUtil.isEmpty(userData_1.getCover())) {
                        sdv_backGround.setImageURI(Uri.parse(userData_1.getCover()));
                    }
                    if (!StrUtil.isEmpty(userData_1.getMedia())) {
                        img_type.setVisibility(View.VISIBLE);
                    } else {
                        img_type.setVisibility(View.GONE);
                    }
                    // Clearing the local paths and resetting service_pic to 0 makes each update
                    // apply only once.
                    MyDataModule.getInstance().local_pic_path = "";
                    MyDataModule.getInstance().local_media_path = "";
                    MyDataModule.getInstance().service_pic = 0;
                }
            }

            @Override
            public void onSuccess(UpLoadtable ObjectKey, String type) {

            }

            @Override
            public void onProgress(UpLoadtable ObjectKey, long currentSize
                    , long totalSize, String type) {

            }

            @Override
            public void onFailure(UpLoadtable ObjectKey, String type) {

            }
        });
    }

    /**
     * Shows the current cover through a Fresco controller sized to the screen-wide square, or the
     * built-in resource image when there is no cover, and shows the play icon only when media is
     * set.
     */
    private void initCoverr() {
        if (!StrUtil.isEmpty(userData_1.getCover())) {
            Log.v("load", "load");
            ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_backGround,
                    userData_1.getCover(), LocalDisplay.SCREEN_WIDTH_PIXELS
                    , LocalDisplay.SCREEN_WIDTH_PIXELS);
            DraweeController draweeController = ConfigConstants.getDraweeController(
                    imageRequest, sdv_backGround);
            sdv_backGround.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_backGround,
                    "res:// /2130838407",
                    LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
            DraweeController draweeController = ConfigConstants.getDraweeController(
                    imageRequest, sdv_backGround);
            sdv_backGround.setController(draweeController);
        }
        if (!StrUtil.isEmpty(userData_1.getMedia())) {
            img_type.setVisibility(View.VISIBLE);
        } else {
            img_type.setVisibility(View.GONE);
        }
        // Clears the same shared upload fields as the upload callback, so a pending local path is
        // not applied later on top of the fetched cover.
        MyDataModule.getInstance().local_pic_path = "";
        MyDataModule.getInstance().local_media_path = "";
        MyDataModule.getInstance().service_pic = 0;
    }

    /**
     * Sends the edited record as op 147. The required fields are checked in order (title, price,
     * label type, start date); the first null one shows a toast and nothing is sent.
     */
    private void updateService() {
        ServiceModule module = ServiceModule.getInstance();
        PerformParam pfparam = new PerformParam();
        if (module.title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (module.price == null) {
            Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
        } else if (module.artistType == null) {
            Toast.makeText(this, "请输入标签", Toast.LENGTH_SHORT).show();
        } else if (module.startDate == null) {
            Toast.makeText(this, "请输入档期", Toast.LENGTH_SHORT).show();
        } else {
            pfparam.setId(module.id);
            pfparam.setTitle(module.title);
            pfparam.setPrice(module.price);
            pfparam.setArtistType(module.artistType);
            pfparam.setArtistStyle(module.artistStyle);
            Log.v("TYPE", module.artistType + "---" + module.artistStyle);
            pfparam.setStartDate(module.startDate);
            pfparam.setEndDate(module.endDate);
            pfparam.setStartTime(module.startTime);
            pfparam.setEndTime(module.endTime);
            pfparam.setServices(module.services);
            pfparam.setDetails(module.details);
            pfparam.setServiceAddr(module.serviceAddr);
            // The cover name is sent only when MyDataModule.service_picture differs from the cover
            // last fetched, and likewise for media, so an unchanged cover is not resubmitted.
            if (!cover.equals(MyDataModule.getInstance().service_picture)) {
                pfparam.setCover(MyDataModule.getInstance().service_picture);
            }
            if (!StrUtil.isEmpty(MyDataModule.getInstance().service_media)) {
                if (!media.equals(MyDataModule.getInstance().service_media)) {
                    pfparam.setMedia(MyDataModule.getInstance().service_media);
                }
            }
            // When the last upload belongs to a different service id, the fetched cover and media
            // are sent as bare file names: the text after the last "/", or the whole string when
            // there is no "/".
            if (loadtable != null) {
                if (loadtable.getServiceId() != MyDataModule.getInstance().service_id) {
                    String cover = performDetailData.getCover();
                    String media = performDetailData.getMedia();
                    String cover_name = cover.substring(cover.lastIndexOf("/") + 1);
                    pfparam.setCover(cover_name);
                    if (!StrUtil.isEmpty(media)) {
                        String media_name = media.substring(media.lastIndexOf("/") + 1);
                        pfparam.setMedia(media_name);
                    }
                }
            }
            pfparam.setUnit(module.unit);
            // The reply is handled by dataResult under case 147.
            ArtistActionTask task = new ArtistActionTask(dataResult, 147,
                    pfparam);
            task.execute();
        }
    }

    /**
     * Handles both submit replies. On success it broadcasts "Saling" with isfresh=true and closes
     * the screen; on failure it shows the server's description and stays open.
     */
    DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            switch (op) {
                case 147:
                    Base ba = (Base) result;
                    int errorCode_1 = ba.getErrCode();
                    if (errorCode_1 == 0) {
                        //发个广播通知下数据已改变
                        Intent mIntent = new Intent("Saling");
                        mIntent.putExtra("isfresh", true);
                        sendBroadcast(mIntent);
                        finish();
                    } else {
                        Toast.makeText(EditGoodsFragmentActivity.this, ba.getDesc(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 151: {
                    BaseData base = (BaseData) result;
                    int errorCode = base.getErrCode();
                    if (errorCode == 0) {
                        Intent mIntent = new Intent("Saling");
                        mIntent.putExtra("isfresh", true);
                        sendBroadcast(mIntent);
                        // The new id returned by op 151 becomes the shared service id and is also
                        // broadcast under action "Id" as a string.
                        MyDataModule.getInstance().service_id = base.getId();
                        Intent intent1 = new Intent("Id");
                        intent1.putExtra("Id", "" + base.getId());
                        Log.v("publish", "" + base.getId());
                        // The pending upload record is tagged with the new id; it is queued only
                        // when publisService found its upload unfinished.
                        if (loadtable != null) {
                            loadtable.setServiceId(base.getId());
                            // cover/media still uploading: queue the item so it is attached later
                            if (hasSomethingUnLoad) {
                                ServiceModule.getInstance().subjectItem.add(loadtable);
                            }
                        }
                        sendBroadcast(intent1);
                        finish();
                    } else {
                        Toast.makeText(EditGoodsFragmentActivity.this, base.getDesc(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Receives op 149 (the fetched detail). With error code 0 it fills the form; with -1000 it
     * shows the server's message; other codes and a null result change nothing.
     */
    DataResult dataresult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            switch (op) {
                case 149:
                    if (result != null) {
                        @SuppressWarnings("unchecked")
                        Pair<Base, PerformDetailData> pair = (Pair<Base, PerformDetailData>) result;
                        int errorCode = pair.first.getErrCode();
                        switch (errorCode) {
                            case 0:
                                // detaildata must be assigned before setValues, because
                                // saveEditdata and fillData read the field rather than the
                                // argument.
                                detaildata = pair.second;
                                MyDataModule.getInstance().performDetailData = detaildata;
                                if (detaildata == null) {
                                    break;
                                }
                                setValues(detaildata);
                                performDetailData = pair.second;
                                userData_1.setCover(performDetailData.getCover());
                                userData_1.setMedia(performDetailData.getMedia());
                                // Sharing the record's id, media and cover name lets the broadcast
                                // receiver match uploads for this service and lets updateService
                                // detect a changed cover.
                                MyDataModule.getInstance().service_id = performDetailData.getId();
                                MyDataModule.getInstance().service_media =
                                        performDetailData.getMedia();
                                MyDataModule.getInstance().service_picture =
                                        performDetailData.getCover();
                                // Empty values keep the "http" defaults in cover and media, so a
                                // later non-empty shared name counts as changed.
                                if (!StrUtil.isEmpty(performDetailData.getMedia())) {
                                    media = performDetailData.getMedia();
                                }
                                if (!StrUtil.isEmpty(performDetailData.getCover())) {
                                    cover = performDetailData.getCover();
                                }
                                initCoverr();
                                break;
                            case -1000:
                                Toast.makeText(EditGoodsFragmentActivity.this,
                                        pair.first.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Publishes a new service as op 151. It runs the same required-field checks as updateService
     * but sends no id; the server's new id comes back in dataResult.
     */
    private void publisService() {
        ServiceModule module = ServiceModule.getInstance();
        PerformParam param = new PerformParam();
        if (module.title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (module.price == null) {
            Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
        } else if (module.artistType == null) {
            Toast.makeText(this, "请输入标签", Toast.LENGTH_SHORT).show();
        } else if (module.startDate == null) {
            Toast.makeText(this, "请输入档期", Toast.LENGTH_SHORT).show();
        } else {
            param.setTitle(module.title);
            param.setPrice(module.price);
            param.setArtistType(module.artistType);
            param.setArtistStyle(module.artistStyle);
            param.setStartDate(module.startDate);
            param.setEndDate(module.endDate);
            param.setStartTime(module.startTime);
            param.setEndTime(module.endTime);
            param.setServices(module.services);
            param.setDetails(module.details);
            param.setServiceAddr(module.serviceAddr);
            param.setUnit(module.unit);
            // The cover comes from the upload record only after its upload is confirmed. The media
            // is reduced to its file name with File.getName, and the file name is used when the
            // record has no cover. An unfinished upload sets hasSomethingUnLoad so op 151 can
            // queue it.
            if (loadtable != null) {
                if (isUpLoad && loadtable != null) {
                    param.setCover(loadtable.getCover());
                    if (!StrUtil.isEmpty(loadtable.getMedia())) {
                        param.setMedia(new File(loadtable.getMedia()).getName());
                    }
                    if (StrUtil.isEmpty(loadtable.getCover())) {
                        param.setCover(loadtable.getFileName());
                    }
                } else if (!isUpLoad && loadtable != null) {
                    hasSomethingUnLoad = true;
                }
            } else {
                param.setCover(MyDataModule.getInstance().service_picture);
            }
            // unsemid stays 0 unless intentSelf opened the cover screen, so a service whose cover
            // was never touched is published with cover_pic and empty media, overriding everything
            // chosen above.
            if (MyDataModule.getInstance().unsemid == 0) {
                param.setCover(cover_pic);
                param.setMedia("");
            }
            ArtistActionTask task = new ArtistActionTask(dataResult, 151,
                    param);
            task.execute();
        }
    }

    /**
     * Opens the cover editor with the current cover (or the built-in resource image) and media,
     * plus an upload record typed 1000 that carries the service id, or -500 when no service id is
     * set.
     */
    private void intentSelf() {
        Intent intent = new Intent(this, CoverChangeActivity.class);
        if (TextUtils.isEmpty(userData_1.getCover())) {
            intent.putExtra("coverUrl", "res:// /2130838407");
        } else {
            intent.putExtra("coverUrl", userData_1.getCover());
        }
        UpLoadtable table = new UpLoadtable();
        table.setTanlentType(1000);
        if (MyDataModule.getInstance().service_id != 0) {
            table.setServiceId(MyDataModule.getInstance().service_id);
        } else {
            table.setServiceId(-500);
        }
        // Setting unsemid to -500 lets the add-mode receiver match upload broadcasts whose id is
        // -500, and it makes publisService keep the uploaded cover.
        MyDataModule.getInstance().unsemid = -500;
        intent.putExtra("mediaUrl", userData_1.getMedia());
        intent.putExtra("isCover", true);
        intent.putExtra("UpLoadtable", table);
        MyDataModule.getInstance().service_pic = 2;
        startActivity(intent);
    }

    /**
     * Asks before leaving an edited record: "save" runs updateService, which closes the screen
     * only when the server accepts it; "don't save" closes at once.
     */
    private void showToast() {
        showDialog("修改数据", "你的服务资料已修改，退出前要保存吗?", "保存", "不保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateService();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Returns true when any tracked field of original_pf differs from the server copy; before the
     * fetch completes, detaildata is null and no change is reported.
     */
    private boolean judgechange() {
        if (original_pf == null || detaildata == null) {
            return false;
        } else if (TextUtils.equals(original_pf.getTitle(), detaildata.getTitle())
                && original_pf.getPrice() == detaildata.getPrice()
                && original_pf.getArtistType() == detaildata.getArtistType()
                && original_pf.getArtistStyle() == detaildata.getArtistStyle()
                && original_pf.getStartDate() == detaildata.getStartDate()
                && original_pf.getEndDate() == detaildata.getEndDate()
                && original_pf.getStartTime() == detaildata.getStartTime()
                && original_pf.getEndTime() == detaildata.getEndTime()
                && TextUtils.equals(original_pf.getServices(), detaildata.getServices())
                && TextUtils.equals(original_pf.getDetails(), detaildata.getDetails())
                && TextUtils.equals(original_pf.getServiceAddr(), detaildata.getServiceAddr())
                && original_pf.getCover() == detaildata.getCover()
                && original_pf.getStartTime() == detaildata.getStartTime()
                && original_pf.getEndTime() == detaildata.getEndTime()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 填充原始的item
     */
    private void fillData() {
        original_pf.setTitle(detaildata.getTitle());
        original_pf.setPrice(detaildata.getPrice());
        original_pf.setArtistType(detaildata.getArtistType());
        original_pf.setArtistStyle(detaildata.getArtistStyle());
        original_pf.setStartDate(detaildata.getStartDate());
        original_pf.setEndDate(detaildata.getEndDate());
        original_pf.setStartTime(detaildata.getStartTime());
        original_pf.setEndTime(detaildata.getEndTime());
        original_pf.setServices(detaildata.getServices());
        original_pf.setDetails(detaildata.getDetails());
        original_pf.setServiceAddr(detaildata.getServiceAddr());
        original_pf.setCover(detaildata.getCover());
    }

    /**
     * 添加广播监听
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing extra reads as 0, which matches neither an edit id from the server nor the
            // -500 used in add mode.
            int service_id = intent.getIntExtra(ACTION_NAME, 0);
            if (action.equals(ACTION_NAME)) {
                // Edit mode matches against the shared service id, and add mode against unsemid
                // (-500 after intentSelf); a broadcast for another service changes nothing.
                if (flag == 1) {
                    if (service_id == MyDataModule.getInstance().service_id) {
                        isUpLoad = true;
                        // As in initCover, a local path wins; otherwise remote URLs are built from
                        // the shared names, and each part is set only when its name is non-empty.
                        userData_1.setCover(MyDataModule.getInstance().local_pic_path);
                        userData_1.setMedia(MyDataModule.getInstance().local_media_path);
                        if (StrUtil.isEmpty(MyDataModule.getInstance().local_pic_path)) {
                            if (!StrUtil.isEmpty(MyDataModule.getInstance().service_picture)) {
                                userData_1.setCover(head_url
                                        + MyDataModule.getInstance().service_picture + end_url);
                            }
                            if (!StrUtil.isEmpty(MyDataModule.getInstance().service_media)) {
                                userData_1.setMedia(video_url
                                        + MyDataModule.getInstance().service_media);
                            }
                        }
                        // Recording the new cover in original_pf makes judgechange treat the
                        // upload as an edit.
                        original_pf.setCover(userData_1.getCover());
                        if (!StrUtil.isEmpty(userData_1.getCover())) {
                            Log.v("load", "load>>>>" + userData_1.getCover());
                            ImageRequest imageRequest = ConfigConstants.getImageRequest(
                                    sdv_backGround, userData_1.getCover(),
                                    LocalDisplay.SCREEN_WIDTH_PIXELS,
                                    LocalDisplay.SCREEN_WIDTH_PIXELS);
                            DraweeController draweeController = ConfigConstants
                                    .getDraweeController(imageRequest, sdv_backGround);
                            sdv_backGround.setController(draweeController);
                        } else {
                            ImageRequest imageRequest = ConfigConstants.getImageRequest(
                                    sdv_backGround,
                                    "res:// /2130838407",
                                    LocalDisplay.SCREEN_WIDTH_PIXELS,
                                    LocalDisplay.SCREEN_WIDTH_PIXELS);
                            DraweeController draweeController = ConfigConstants
                                    .getDraweeController(imageRequest, sdv_backGround);
                            sdv_backGround.setController(draweeController);
                        }
                        if (!StrUtil.isEmpty(userData_1.getMedia())) {
                            img_type.setVisibility(View.VISIBLE);
                        } else {
                            img_type.setVisibility(View.GONE);
                        }
                        // Clearing the shared paths and service_pic keeps the upload callback from
                        // applying the same upload again.
                        MyDataModule.getInstance().local_pic_path = "";
                        MyDataModule.getInstance().local_media_path = "";
                        MyDataModule.getInstance().service_pic = 0;
                    }
                } else {
                    if (service_id == MyDataModule.getInstance().unsemid) {
                        Log.v("Update", "Update");
                        isUpLoad = true;
                        userData_1.setCover(MyDataModule.getInstance().local_pic_path);
                        userData_1.setMedia(MyDataModule.getInstance().local_media_path);
                        if (StrUtil.isEmpty(MyDataModule.getInstance().local_pic_path)) {
                            if (!StrUtil.isEmpty(MyDataModule.getInstance().service_picture)) {
                                userData_1.setCover(head_url
                                        + MyDataModule.getInstance().service_picture + end_url);
                            }
                            if (!StrUtil.isEmpty(MyDataModule.getInstance().service_media)) {
                                userData_1.setMedia(video_url
                                        + MyDataModule.getInstance().service_media);
                            }
                        }
                        original_pf.setCover(userData_1.getCover());
                        if (!StrUtil.isEmpty(userData_1.getCover())) {
                            Log.v("load", "load>>>>" + userData_1.getCover());
                            ImageRequest imageRequest = ConfigConstants.getImageRequest(
                                    sdv_backGround, userData_1.getCover(),
                                    LocalDisplay.SCREEN_WIDTH_PIXELS,
                                    LocalDisplay.SCREEN_WIDTH_PIXELS);
                            DraweeController draweeController = ConfigConstants
                                    .getDraweeController(imageRequest, sdv_backGround);
                            sdv_backGround.setController(draweeController);
                        } else {
                            ImageRequest imageRequest = ConfigConstants.getImageRequest(
                                    sdv_backGround,
                                    "res:// /2130838407",
                                    LocalDisplay.SCREEN_WIDTH_PIXELS,
                                    LocalDisplay.SCREEN_WIDTH_PIXELS);
                            DraweeController draweeController = ConfigConstants
                                    .getDraweeController(imageRequest, sdv_backGround);
                            sdv_backGround.setController(draweeController);
                        }
                        if (!StrUtil.isEmpty(userData_1.getMedia())) {
                            img_type.setVisibility(View.VISIBLE);
                        } else {
                            img_type.setVisibility(View.GONE);
                        }
                        MyDataModule.getInstance().local_pic_path = "";
                        MyDataModule.getInstance().local_media_path = "";
                        MyDataModule.getInstance().service_pic = 0;
                    }
                }
            } else {
                // Any action other than "update" is, by the filter below, "upLoad"; its extra must
                // be an UpLoadtable or the cast fails.
                loadtable = (UpLoadtable) intent.getSerializableExtra("UpLoadtable");
            }
        }
    };

    /**
     * Registered from initView and unregistered in onDestroy; the receiver listens for exactly
     * "update" and "upLoad".
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        myIntentFilter.addAction("upLoad");
        BroadcastUtils.registerOwn(this, mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Formats epoch milliseconds with DateUtil.dateFormatHM; used for the time text and the shared
     * record times.
     */
    private String datafortime(long time) {
        String date = DateUtil.getStringByFormat(time, DateUtil.dateFormatHM);
        return date;
    }

    /**
     * Opens the date and time screen with plain startActivity; its choices come back only through
     * the singletons that onResume reads.
     */
    private void setviewclick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditGoodsFragmentActivity.this,
                        DateTimeSetActivity.class);
                startActivity(intent);
            }
        });
    }
}
