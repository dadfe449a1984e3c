/*
 * Lists score details in one of two modes chosen by the mScoreInfoType intent extra: today's added
 * points, or tips for gaining more points. initView reads the mode, sets the title, binds the
 * shared activity_user_privilege layout, and installs pull-to-refresh, sticky section headers and
 * a vertical list. It then calls getDataFromServer, which sends a ScoreTask with an op chosen by
 * mode. dataResult hands a successful ScoreData to UserPrivilegeScoreListAdapter, which was built
 * with the same mode.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.score.ScoreData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ScoreTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

public class UserPrivilegeScoreInfoActivity extends TitleBaseActivity {
	private Context mContext;
	@BindView(R.id.pcf_refresh)
	InterceptPtrClassicFrameLayout pcf_refresh;
	@BindView(R.id.rv_content)
	LoadmoreRecyclerView rv_content;
	private UserPrivilegeScoreListAdapter mAdapter;
	public static final int FLG_TODAY_SCORE = 100000;// 今日加分
	public static final int FLG_PRIVILEGEINFO = 100001;//  加分攻略
	/**
	 * Any value other than FLG_TODAY_SCORE, including an unknown one, is treated as the tips mode
	 * by both the title and the request choice.
	 */
	private int mScoreInfoType = FLG_TODAY_SCORE;
	@Override
	protected View initView() {
		mContext = this;
		mScoreInfoType = getIntent().getIntExtra("mScoreInfoType", FLG_TODAY_SCORE);
		if (mScoreInfoType == FLG_TODAY_SCORE) {
			setHeaderTitle("今日加分");
		} else {
			setHeaderTitle("如何获取更多积分");
		}
		
		View rootView = View.inflate(mContext,
				R.layout.activity_user_privilege, null);
		// Here the whole root is bound, unlike UserPrivilegeActivity, because both fields are in
		// the root layout.
		ButterKnife.bind(this, rootView);
		pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                		rv_content, header);
            }
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                	getDataFromServer();
                } else {
                	pcf_refresh.refreshComplete();
                }
            }
        });
        mAdapter = new UserPrivilegeScoreListAdapter(mScoreInfoType, mContext);
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		rv_content.addItemDecoration(headersDecor);
		// The sticky header decoration is told to rebuild its headers on every full data change,
		// so sections from an older data set are not drawn.
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		rv_content.setLayoutManager(manager);
		rv_content.setLoadingMoreProgressStyle(7);
		rv_content.setAdapter(mAdapter);
		if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			rv_content.setShowLoading();
			getDataFromServer();
        } else {
        	rv_content.setLoadError();
        }
		return rootView;
	}

	private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
        	// Stopped first so the refresh indicator ends on every result.
        	pcf_refresh.refreshComplete();
            if (e == null && result != null && result instanceof Pair) {
                Pair<Base, ScoreData> pair = (Pair<Base, ScoreData>) result;
                Base res = pair.first;
                // Codes other than -1000 and 0 change nothing; unlike the privilege screen, a
                // failed request shows no toast.
                switch (res.getErrCode()) {
                case -1000:
                    ToastUtils.showToastShort(mContext, res.getDesc());
                    rv_content.setLoadError();
                    break;
                case 0:
                	rv_content.setLoadingMoreEnabled(false);
                	// Hands the new response to the adapter; the decoration refreshes its headers
                	// only when the adapter reports a full change through onChanged.
                	mAdapter.setScoreData(pair.second);
                    break;
                }
            } else {
                rv_content.setLoadError();
            }
        }
    };
    private void getDataFromServer() {
    	int op;
    	// The mode is fixed for the activity's life, so a pull refresh repeats the same request.
    	if (mScoreInfoType == FLG_TODAY_SCORE) {
    		op = 187;
		} else {
			op = 188;
		}
        new ScoreTask(this.dataResult, op).executeN();
    }
}
