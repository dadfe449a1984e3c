/*
 * Shows, in pages of 20, the users that the code's own comment calls those who have viewed me,
 * with DiscoverWithListViewHolder drawing each row. Only the first page loads by itself; after
 * that, pages load when the load-more footer asks. getDataFromNet sends a request at the current
 * offset and advances it, and dataResult replaces the list on the first response and appends on
 * later ones. onActivityResult keeps the shown rows in step with relation changes made in the
 * screens they open.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewholders.DiscoverWithListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class IseeActivity extends TitleBaseActivity
{
    private ListView lv_datas;
    private ListViewDataAdapter<Object> mAdapter;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Cleared after the first Pair response, whatever its error code; a null result leaves it set,
     * so the next good response still replaces the list.
     */
    private boolean mIsFirstRequest = true;
    private IseeActivity mContext;
    /**
     * Offset of the next page, advanced by COUNT each time a request is sent.
     */
    private int first = 0;
    private final static int COUNT = 20;

    @Override
    protected View initView()
    {
        // Must run first: it sets mContext, which the inflater below reads.
        initData();
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_works, null);
        lv_datas = (ListView) mRootView.findViewById(R.id.lv_datas);
        loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);
        // Auto load is off, so further pages come only when the load-more footer triggers the
        // handler.
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
        {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer)
            {
                getDataFromNet();
            }
        });
        // 适配器
        mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object>()
        {

            @Override
            public ViewHolderBase<Object> createViewHolder(int position)
            {
                // Each holder also gets the adapter, so it can reach the shared list.
                return new DiscoverWithListViewHolder(IseeActivity.this, mAdapter);
            }
        });
        lv_datas.setAdapter(mAdapter);

        getDataFromNet();
        return mRootView;
    }

    private void initData()
    {
        mContext = this;
        this.setHeaderTitle(getString(R.string.txt_seeme));
    }

    public void getDataFromNet()
    {
        // Without a network, no request is sent and first stays as it is.
        if (NetworkUtils.isNetworkAvailable(UIUtils.getContext()))
        {
            LimitParam limitParam = new LimitParam();
            limitParam.setFirst(first);
            limitParam.setLimit(COUNT);
            UserActionTask seemeTask = new UserActionTask(dataResult, 92, limitParam);
            // Page flag 92 identifies this request in the callback; first then moves on, for
            // example from 0 to 20.
            seemeTask.executeN();
            first += COUNT;
        } else
        {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
        }
    }

    private DataResult dataResult = new DataResult()
    {
        @Override
        public void onResult(int nPageFlag, Object result, Exception ex) throws Exception
        {
            switch (nPageFlag)
            {
            case 92:// 那些人看过我
                if (result != null && result instanceof Pair<?, ?>)
                {
                    Pair<Base, List<UserInfoData>> data = (Pair<Base, List<UserInfoData>>) result;
                    Base base = data.first;
                    Integer errCode = base.getErrCode();
                    // Only -1000 and 0 are handled; any other code leaves both the list and the
                    // footer untouched.
                    switch (errCode)
                    {
                    case -1000:
                        showToast(base.getDesc());
                        break;
                    case 0:
                        List<UserInfoData> actDatas = data.second;
                        if (mIsFirstRequest)
                        {
                            // The second argument is true only for a full page of 20; a null first
                            // page is reported as empty.
                            loadMoreContainer.loadMoreFinish(actDatas == null, actDatas == null ? false : actDatas.size() == COUNT);
                            mAdapter.getDataList().clear();
                        } else
                        {
                            loadMoreContainer.loadMoreFinish(false, actDatas == null ? false : actDatas.size() == COUNT);
                        }
                        if (actDatas != null && !actDatas.isEmpty())
                        {// down is successfully appended.
                            mAdapter.getDataList().addAll(actDatas);
                        }
                        // Notified even when nothing was appended, so a cleared first page is
                        // redrawn as empty.
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    mIsFirstRequest = false;
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 资料修改 关注修改
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 means the opened screen sent back a changed UserData in the "userData"
        // extra.
        if (resultCode == 6)
        {
            UserData userData = (UserData) data.getSerializableExtra("userData");
            Integer id = userData != null ? userData.getId() : null;
            ArrayList<Object> userInfos = mAdapter.getDataList();
            if (userData != null && userInfos != null)
            {
                for (Object object : userInfos)
                {
                    // The list only receives UserInfoData from the request, so this cast holds for
                    // each element.
                    UserInfoData work = (UserInfoData) object;
                    Integer uId = work.getId();
                    // Only the first row with the same id gets the new relation, and then the loop
                    // stops.
                    if (uId != null && id != null && uId.equals(id))
                    {
                        work.setRelation(userData.getRelation());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
