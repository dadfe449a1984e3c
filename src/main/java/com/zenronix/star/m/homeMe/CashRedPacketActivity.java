/*
 * Shows a cash red-packet screen. On creation and on each pull-to-refresh it starts three
 * UserPrizeTask requests (ops 193, 191 and 190), and their answers all arrive in one shared
 * DataResult callback. That callback fills the banner and footer, the prize list and the scrolling
 * message strip. Tapping a row's claim button first checks for a bound phone, then picks a
 * RedPacketDialog type from the row's flag, score and stock, the user's score and the network
 * state. Only the last branch sends an op 192 request, whose answer updates the open dialog and
 * can mark the tapped row as claimed.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.prize.PrizeDetailData;
import com.ixvodex.star.results.prize.PrizeListData;
import com.ixvodex.star.results.prize.PrizeStateData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.AlertAnimationDialog;
import com.zenronix.star.customview.AutoVerticalScrollTextView;
import com.zenronix.star.m.homeMe.account.ThirdAccountBindActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserPrizeTask;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrClassicFrameLayout;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashRedPacketActivity extends TitleBaseActivity {

    private ListView rl_packetList;
    private Context mContext;
    private PtrClassicFrameLayout pcf_refresh;
    private View v_dot;
    /**
     * Score passed in by the launching Intent under "userScores", 0 if absent; it is compared with
     * each prize's score and never reloaded from the server here.
     */
    private int mUserScores;
    private TextView tv_myScore, tv_packetdesc;
    private SliderBannerController mSliderBannerController;
    private AutoVerticalScrollTextView atv_redpacketMsg;
    private View footer;
    private ListViewDataAdapter<PrizeListData> mAdapter;
    /**
     * Index of the last tapped row, kept because the op 192 answer carries no position; -1 until
     * the first tap.
     */
    private int mClickPosition = -1;
    /**
     * Most recently created dialog; the op 192 branch only acts while this dialog is showing, so
     * an answer that arrives after it has closed is dropped.
     */
    private RedPacketDialog mRedPacketDialog;
    /**
     * Single callback shared by every UserPrizeTask started here, with op telling which request
     * answered; the three load requests run together, so their answers can come in any order.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // Ends the pull-to-refresh animation on every answer, op 192 included, so the first of
            // the three load answers to arrive ends it.
            pcf_refresh.refreshComplete();
            if (op == 192) {
                if (mRedPacketDialog != null && mRedPacketDialog.isShowing()) {
                    if (e == null && result instanceof Pair) {
                        Pair<Base, PrizeStateData> pair = (Pair<Base, PrizeStateData>) result;
                        Base res = pair.first;
                        // Error codes other than -1000 and 0 leave the dialog unchanged.
                        switch (res.getErrCode()) {
                            case -1000://服务器异常
                                // Null is passed here, and also on an exception or a non-Pair
                                // result, so in these cases the dialog gets no state data.
                                mRedPacketDialog.changeDialogState(null);
                                break;
                            case 0:
                                PrizeStateData stateData = pair.second;
                                mRedPacketDialog.changeDialogState(pair.second);
                                // Only state 102 changes local data: flag 1 makes showData draw
                                // the row as claimed and makes a later tap open type 3; the bounds
                                // check covers a list replaced by a refresh in the meantime.
                                if (stateData != null && stateData.getState() == 102) {
                                    //领取成功后修改状态
                                    if (mClickPosition >= 0 && mClickPosition < mAdapter.getDataList().size()) {
                                        PrizeListData o = mAdapter.getDataList().get(mClickPosition);
                                        o.setFlag(1);
                                    }
                                }
                                break;
                        }
                    } else {
                        mRedPacketDialog.changeDialogState(null);
                    }
                }
            } else {
                // For ops 190, 191 and 193, any exception or non-Pair result gives the same
                // generic toast whatever the op.
                if (e == null && result instanceof Pair) {
                    switch (op) {
                        case 193://详情
                            Pair<Base, PrizeDetailData> pair = (Pair<Base, PrizeDetailData>) result;
                            Base res = pair.first;
                            switch (res.getErrCode()) {
                                case -1000://服务器异常
                                    ToastUtils.showToastShort(mContext, res.getDesc());
                                    break;
                                case 0:
                                    PrizeDetailData prizeDetailData = pair.second;
                                    if (prizeDetailData != null) {
                                        initHeaderandFooterView(prizeDetailData);
                                    }
                                    break;
                            }
                            break;
                        case 191://列表
                            Pair<Base, List<PrizeListData>> sPair = (Pair<Base, List<PrizeListData>>) result;
                            Base sRes = sPair.first;
                            switch (sRes.getErrCode()) {
                                case -1000://服务器异常
                                    ToastUtils.showToastShort(mContext, sRes.getDesc());
                                    break;
                                case 0:
                                    List<PrizeListData> datas = sPair.second;
                                    // A null or empty list leaves the current rows in place; a
                                    // non-empty one replaces all rows at once.
                                    if (datas != null && datas.size() > 0) {
                                        mAdapter.getDataList().clear();
                                        mAdapter.getDataList().addAll(datas);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                            break;
                        case 190: //显示广播
                            Pair<Base, List<String>> aPair = (Pair<Base, List<String>>) result;
                            Base aRes = aPair.first;
                            switch (aRes.getErrCode()) {
                                case -1000://服务器异常
                                    ToastUtils.showToastShort(mContext, aRes.getDesc());
                                    break;
                                case 0:
                                    List<String> pDatas = aPair.second;
                                    // The strip stays hidden, as set in initView, until a
                                    // non-empty message list arrives.
                                    if (pDatas != null && pDatas.size() > 0) {
                                        atv_redpacketMsg.setVisibility(View.VISIBLE);
                                        atv_redpacketMsg.startShowMsg(pDatas);
                                    }
                                    break;
                            }
                            break;
                    }
                } else {
                    ToastUtils.showToastShort(mContext, "数据异常，请稍后再试");
                }
            }
        }
    };

    /**
     * Fills the banner, description and score line from the op 193 detail. Example: one image
     * hides the indicator dots, two or more show them, and no images leaves both banner and dots
     * untouched. The footer is shown even when intro is empty, keeping the layout's text.
     */
    private void initHeaderandFooterView(PrizeDetailData prizeDetailData) {
        String[] imgList = prizeDetailData.getImgList();
        if (imgList != null && imgList.length > 0) {
            List<String> strings = Arrays.asList(imgList);
            List<Object> lists = new ArrayList<>();
            lists.addAll(strings);
            mSliderBannerController.play(lists);
            if (imgList.length == 1) {
                v_dot.setVisibility(View.GONE);
            } else {
                v_dot.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(prizeDetailData.getIntro())) {
            tv_packetdesc.setText(prizeDetailData.getIntro());
        }
        footer.setVisibility(View.VISIBLE);
        tv_myScore.setText(String.format("我的积分: %s分", mUserScores));

    }


    /**
     * Attaches header and footer to the list before setting the adapter, wires pull-to-refresh,
     * and starts the first load only when the network is available; without it nothing is
     * requested until a pull.
     */
    @Override
    protected View initView() {
        mContext = this;

        setHeaderTitle("现金红包");
        mUserScores = getIntent().getIntExtra("userScores", 0);
        View rootView = View.inflate(mContext, R.layout.activity_cash_redpacket, null);
        rl_packetList = ((ListView) rootView.findViewById(R.id.rl_packetList));

        pcf_refresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.pcf_refresh);
        View header = View.inflate(mContext, R.layout.activity_cash_redpacket_header, null);
        tv_myScore = ((TextView) header.findViewById(R.id.tv_myScore));
        SliderBanner demo_slider_banner = ((SliderBanner) header.findViewById(R.id.demo_slider_banner));
        v_dot = header.findViewById(R.id.demo_slider_banner_indicator);
        //轮播图宽度为屏幕宽度
        demo_slider_banner.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, SliderBannerController.Height));
        mSliderBannerController = new SliderBannerController(demo_slider_banner, mContext);

        footer = View.inflate(mContext, R.layout.activity_cash_redpacket_footer, null);
        tv_packetdesc = ((TextView) footer.findViewById(R.id.tv_packetdesc));
        // Hidden until the op 193 detail arrives, so no empty description shows while loading.
        footer.setVisibility(View.GONE);

        /**自动滚动功能*/
        atv_redpacketMsg = ((AutoVerticalScrollTextView) header.findViewById(R.id.atv_redpacketMsg));
        atv_redpacketMsg.setVisibility(View.GONE);

        // 下拉刷新
        pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rl_packetList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network the refresh is ended here, since no task is started whose
                // answer would call refreshComplete.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    getDataFromServer();
                } else {
                    pcf_refresh.refreshComplete();
                }
            }
        });

        // Header and footer views are added before setAdapter, which ListView requires on older
        // Android versions.
        rl_packetList.addHeaderView(header);
        rl_packetList.addFooterView(footer);
        /** 设置listview适配器 */
        mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<PrizeListData>() {
            @Override
            public ViewHolderBase<PrizeListData> createViewHolder(int position) {
                return new CashRedpacketHolder();
            }
        });
        rl_packetList.setAdapter(mAdapter);

        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            getDataFromServer();
        }
        return rootView;
    }

    /**
     * 获取数据
     */
    private void getDataFromServer() {
        //1获取详情
        new UserPrizeTask(dataResult, 193).execute();

        //2获取列表
        new UserPrizeTask(dataResult, 191).execute();

        //3获取中奖者列表
        new UserPrizeTask(dataResult, 190).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner and message strip that play and startShowMsg started in the callback.
        mSliderBannerController.stopPlay();
        atv_redpacketMsg.stopPlay();
    }

    /**
     * Row holder for one prize; it is also the click listener for the row's claim button and reads
     * the row index back from the view tag.
     */
    private class CashRedpacketHolder extends ViewHolderBase<PrizeListData> implements View.OnClickListener {
        private TextView tv_packet_name;
        private TextView tv_packet_score;
        private TextView tv_packet_stock;
        private TextView tv_getPacket;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View rootView = layoutInflater.inflate(R.layout.activity_cash_redpacket_item, null);
            tv_packet_name = (TextView) rootView.findViewById(R.id.tv_packet_name);
            tv_packet_score = (TextView) rootView.findViewById(R.id.tv_packet_score);
            tv_packet_stock = (TextView) rootView.findViewById(R.id.tv_packet_stock);
            tv_getPacket = (TextView) rootView.findViewById(R.id.tv_getpacket);
            return rootView;
        }

        @Override
        public void showData(int position, PrizeListData itemData) {
            if (!TextUtils.isEmpty(itemData.getName())) {
                tv_packet_name.setText(itemData.getName());
            }

            // A null score or stock leaves the matching text view unchanged.
            if (itemData.getScore() != null) {
                tv_packet_score.setText(String.format("积分满%s分，即可开抢", itemData.getScore()));
            }

            if (itemData.getStock() != null) {
                tv_packet_stock.setText(String.format("每天限量%s个", itemData.getStock()));
            }

            // Flag 1 shows the claimed text in selected state, any other non-null flag shows the
            // claim text, and a null flag hides the button.
            if (itemData.getFlag() != null) {
                tv_getPacket.setVisibility(View.VISIBLE);
                if (itemData.getFlag() == 1) {
                    tv_getPacket.setText("已领取");
                    tv_getPacket.setSelected(true);
                } else {
                    tv_getPacket.setText("马上抢");
                    tv_getPacket.setSelected(false);
                }
            } else {
                tv_getPacket.setVisibility(View.GONE);
            }
            tv_getPacket.setOnClickListener(this);
            // The row index is stored as a tag so the one listener knows which row was tapped.
            tv_getPacket.setTag(position);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in showData; the range check drops indices outside the
            // current list.
            int positon = (int) v.getTag();
            if (positon >= 0 && positon < mAdapter.getDataList().size()) {
                mClickPosition = positon;
                // Without a bound phone only the binding prompt shows and no dialog is created,
                // though mClickPosition is already updated.
                if (!checkUserPhoneNum()) return;

                PrizeListData data = mAdapter.getDataList().get(positon);
                mRedPacketDialog = new RedPacketDialog(mContext);
                // Checks run in order: flag 1 gives type 3, a score above the user's gives type 4
                // with both scores, a null score or stock of 0 or less gives type 2, no network
                // gives type 6, else type 5. Example: user 50 and prize 80 gives type 4; user 100,
                // prize 80 and stock 0 gives type 2.
                if (data.getFlag() == 1) {
                    mRedPacketDialog.setAlertType(3).show();
                } else if (data.getScore() != null && data.getScore() > mUserScores) {
                    // 积分不够
                    mRedPacketDialog.setAlertType(4).setData(mUserScores, data.getScore()).show();
                } else if (data.getScore() == null || data.getStock() == null || data.getStock() <= 0) {
                    //尝试领取， 库存少于等于0
                    mRedPacketDialog.setAlertType(2).show();
                } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    //需要网络
                    mRedPacketDialog.setAlertType(6).show();
                } else {
                    //可以领取(拥有积分>=需要积分),
                    // 拥有积分 mUserScores,  需要积分, data.getScore()
                    // 正常显示
                    mRedPacketDialog.setAlertType(5).setData(mUserScores, data.getScore()).setDialogCancelable(false);
                    // Cancel and dismiss both redraw the list, so a row that the op 192 answer
                    // flagged 1 shows as claimed.
                    mRedPacketDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });
                    mRedPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });
                    mRedPacketDialog.show();

                    // The claim request goes out after show(), so its answer passes the isShowing
                    // check as long as the dialog is still open.
                    new UserPrizeTask(dataResult, 192, data.getId()).execute();
                }
            }
        }

    }


    /**
     * 判断用户是否绑定手机号码
     *
     * @return 已绑定返回true
     */
    private boolean checkUserPhoneNum() {
        // Reads the cached user's phone; when it is null or empty it returns false and shows a
        // prompt whose confirm button opens ThirdAccountBindActivity with isFromLoginActivity
        // false and then closes the prompt.
        boolean bFlag = true;
        UserData mUserData = PreferenceCacheHelper.getUser(mContext);
        String phone = mUserData.getPhone();

        if (TextUtils.isEmpty(phone)) {
            bFlag = false;

            AlertAnimationDialog alertAnimationDialog = new AlertAnimationDialog(mContext).setTitle("提示").setContent("为了你的账户安全，请先绑定手机账号");
            alertAnimationDialog.setConfirmButtonText("立刻绑定");
            alertAnimationDialog.setCancelButtonText("取消");
            alertAnimationDialog.setConfirmClickListener(new AlertAnimationDialog.OnSweetClickListener() {
                @Override
                public void onClick(AlertAnimationDialog alertAnimationDialog) {
                    Intent intent = new Intent(mContext, ThirdAccountBindActivity.class);
                    intent.putExtra("isFromLoginActivity", false);
                    startActivity(intent);
                    alertAnimationDialog.dismissWithAnimation();
                }
            }).show();
        }

        return bFlag;
    }

}
