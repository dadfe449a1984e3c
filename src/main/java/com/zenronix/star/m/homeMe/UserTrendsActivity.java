/*
 * Shows the user's trends feed, built from the unread and read lists passed in the launching
 * Intent, items fetched from the server, and items pushed as chat command messages. Every source
 * feeds the single list mFriendActDatas, which the adapter reads directly, so each change is
 * followed by notifyDataSetChanged. Unread items appear at once, and read items appear only after
 * the footer is tapped. A row tap comes back through EventBus as event 6 and starts an artwork
 * fetch. Both that fetch and the initial list fetch report to the shared dataResult callback, and
 * the artwork result can open the detail screen.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.Pair;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.chatManager.MessageManager;
import com.zenronix.star.chatManager.StarHXSDKHelper;
import com.zenronix.star.dao.TrendsDao;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ThreadManager;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the footer and the bound title buttons, and as the chat event
 * listener, which is registered only between onResume and onStop.
 */
public class UserTrendsActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
    @BindView(R.id.main_title) TextView tv_title;
    @BindView(R.id.main_right_title) TextView tv_title_right;
    @BindView(R.id.mPullRefreshView) PullToRefreshView mPullRefreshView;
    @BindView(R.id.mListView) ListView mListView;

    private Context mContext;
    private View footerView;
    /**
     * Handed to the adapter by reference, so every change here shows in the list after
     * notifyDataSetChanged.
     */
    private List<FriendActData> mFriendActDatas;
    private UserTrendsAdapter userTrendsAdapter;
    /**
     * Both lists come from Intent extras and are null when an extra is absent, so every later use
     * checks for null first.
     */
    private List<FriendActData> unreadTrendsDataList;
    private List<FriendActData> readTrendsDataList;

    /**
     * Set when event 6 arrives, passed to the detail screen together with the fetched artwork, and
     * cleared after a result with error code 0.
     */
    private FriendActData mFriendActData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refresh_list3);
        ButterKnife.bind(this);
        mContext = this;
        // Registered here and unregistered in onDestroy, so row taps posted by the adapter reach
        // onEventMainThread for the activity's whole life.
        EventBus.getDefault().register(this);
        unreadTrendsDataList = (List<FriendActData>) getIntent().getSerializableExtra("unreadTrendsDataList");
        readTrendsDataList = (List<FriendActData>) getIntent().getSerializableExtra("readTrendsDataList");
        // Clears the unread-trends flag on entering the screen; onEvent sets it again when a new
        // item arrives while the screen is in the foreground.
        PreferenceCacheHelper.setIsHasUnreadTrends(false);

        // Must run after both lists are read from the Intent, because it seeds the visible list
        // and the footer text from them.
        initView();//初始化控件

        if(NetworkUtils.isNetWorkAvaliableWithMsg(this)){
            // Only fetches when a network is available; the result arrives in dataResult as op 67
            // and is appended after the unread items.
            new UserActionTask(dataResult, 67, new LimitParam()).execute();
        }
    }

    /**
     * Only code 6, posted by the adapter for a tapped non-gift row, is handled; other codes do
     * nothing.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if(event != null){
            switch (event.what){
                case 6:
                    mFriendActData = (FriendActData) event.data;
                    getDataFromServer(mFriendActData);
                    break;
            }
        }
    }

    /**
     * The dialog is removed in the op 69 branch of dataResult, for a null result as well.
     */
    private void getDataFromServer(FriendActData friendActData){
        showProgressDialog("加载中");
        LimitParam awdAparam = new LimitParam();
        awdAparam.setId(friendActData.getArtId());
        new ArtWorkActionTask(dataResult, 69, awdAparam).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for command messages and conversation changes each time the screen comes to
        // the foreground; onStop undoes both the registration and the helper's activity push, so
        // the two methods must stay paired.
        EMChatManager.getInstance().activityResumed();
        StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);
        // register the event listener when enter the foreground
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewCMDMessage,
                EMNotifierEvent.Event.EventConversationListChanged});
        EMChat.getInstance().setAppInited();
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so chat events stop arriving as soon as the screen is
        // hidden.
        EMChatManager.getInstance().unregisterEventListener(this);
        StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化控件
     */
    private void initView(){
        tv_title.setText(getResources().getString(R.string.trends));
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.clear));
        tv_title_right.setTextColor(0xFFFF6600);

        // With both pull gestures off, the list changes only through code in this class.
        mPullRefreshView.setLoadMoreEnable(false);
        mPullRefreshView.setPullRefreshEnable(false);
        mFriendActDatas = new ArrayList<>();

        // Only the unread items are shown at first; read items wait for a footer tap.
        if(unreadTrendsDataList != null){
            mFriendActDatas.addAll(unreadTrendsDataList);
        }

        footerView = View.inflate(this, R.layout.listview_footer_text, null);
        View rlFooter = footerView.findViewById(R.id.rl_footer);
        // The footer is not a ButterKnife binding, so its click is wired here and reaches onClick
        // as the rl_footer case.
        rlFooter.setOnClickListener(this);
        TextView tvFooterText = (TextView) rlFooter.findViewById(R.id.tv_text);

        // The no-new-trends text is set only when both lists were passed and both are empty; a
        // missing extra leaves the layout's default footer text.
        if((unreadTrendsDataList != null && unreadTrendsDataList.size() == 0) && (readTrendsDataList != null && readTrendsDataList.size() == 0)){
            tvFooterText.setText(UIUtils.getString(R.string.no_new_trends));
        }

        userTrendsAdapter = new UserTrendsAdapter(this, mFriendActDatas, dataResult);
        // Added before setAdapter, since on older platform versions ListView accepts footers only
        // before an adapter is set.
        mListView.addFooterView(footerView);
        mListView.setAdapter(userTrendsAdapter);
    }

    @OnClick({R.id.btnBack, R.id.main_right_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_footer:
                // Appends the read items once after the current items and hides the footer; with
                // no read items the tap does nothing.
                if (readTrendsDataList != null && readTrendsDataList.size() != 0) {
                    mFriendActDatas.addAll(readTrendsDataList);
                    userTrendsAdapter.notifyDataSetChanged();
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.main_right_title:
                // Empties the visible list at once, deletes the stored trends on a pool thread so
                // the main thread is not blocked, and sets the shared Constants flag.
                mFriendActDatas.clear();
                userTrendsAdapter.notifyDataSetChanged();
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        TrendsDao.delete();
                    }
                });

                Constants.isClearTrendsRecord = true;
                break;
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only new command messages are handled; conversation-list changes are registered for but
        // fall through.
        switch (event.getEvent()) {
            case EventNewCMDMessage:
                EMMessage message = (EMMessage) event.getData();
                // List and view changes below run inside runOnUiThread, so they happen on the main
                // thread whatever thread delivers the event.
                final FriendActData friendActData = MessageManager.parseCMDMessage(message);
                // Messages of type vip are not treated as trends.
                if(!"vip".equals(friendActData.getMsgType())){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new item goes to the top, but only when an unread list was passed
                            // in.
                            if(unreadTrendsDataList != null){
                                mFriendActDatas.add(0, friendActData);
                            }
                            PreferenceCacheHelper.setIsHasUnreadTrends(true);
                            PreferenceCacheHelper.setTrendsUnreadNum(0);
                            // With no read items left to reveal, the footer has nothing to offer
                            // and is hidden.
                            if(readTrendsDataList == null || readTrendsDataList.size() == 0){
                                footerView.setVisibility(View.GONE);
                            }
                            // Every non-vip item is saved off the main thread, whether or not it
                            // was added to the visible list.
                            ThreadManager.getShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    TrendsDao.add(friendActData);
                                }
                            });
                            userTrendsAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared callback for both tasks: op 67 returns the trends list and op 69 returns one artwork.
     * A null result only dismisses the op 69 dialog. Error codes other than 0 and -1000 are ignored.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object ob, Exception exception) throws Exception {
            // Closes the dialog opened by getDataFromServer even when the artwork fetch returns
            // nothing.
            if(null == ob && op == 69){
                removeProgressDialog();
            }
            if(null != ob){
                switch (op){
                    case 67:
                        Pair<Base, List<FriendActData>> pair = (Pair) ob;
                        Base base = pair.first;
                        switch (base.getErrCode()) {
                            case 0:
                                final List<FriendActData> friendActDatas = pair.second;
                                // Items are appended after the unread ones, then saved one by one
                                // on a pool thread; the final local list is what the Runnable
                                // captures.
                                if(friendActDatas != null) {
                                    mFriendActDatas.addAll(friendActDatas);
                                    userTrendsAdapter.notifyDataSetChanged();
                                    ThreadManager.getShortPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            for(FriendActData friendActData : friendActDatas){
                                                TrendsDao.add(friendActData);
                                            }
                                        }
                                    });
                                }
                                break;
                            // For -1000 the server's description is shown, through showToast here
                            // and through ToastUtils in the op 69 branch.
                            case -1000:
                                showToast(base.getDesc());
                                break;
                        }
                        break;
                    case 69:
                        // Closed before the error code is checked, so the dialog goes away on
                        // every non-null artwork result.
                        removeProgressDialog();
                        Pair<Base, ArtWorkData> pair2 = (Pair) ob;
                        Base base2 = pair2.first;
                        switch (base2.getErrCode()) {
                            case 0:
                                ArtWorkData artArtWorkData = pair2.second;
                                if(artArtWorkData != null) {
                                    Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
                                    intent.putExtra("artArtWorkData", artArtWorkData);
                                    intent.putExtra("friendActData", mFriendActData);
                                    // Passes both the artwork and the tapped trend item, starting
                                    // the detail screen for result with request code 1.
                                    startActivityForResult(intent, 1);
                                }else{
                                    ToastUtils.showToastShort(mContext, "作品不存在");
                                }
                                // Cleared only for error code 0; a -1000 or other code leaves the
                                // last tapped item until the next tap replaces it.
                                mFriendActData = null;
                                break;
                            case -1000:
                                ToastUtils.showToastShort(mContext, base2.getDesc());
                                break;
                        }
                        break;
                }
            }
        }
    };
}
