/*
 * Shows the user's score-privilege screen: a header with avatar, VIP mark, total and today's
 * score, above a three-column grid of privilege items. initView builds the views, installs
 * pull-to-refresh and the adapter, then calls getDataFromServer, whose ScoreTask reports back
 * through dataResult. An error code of 0 stores the response in mPrivliegeData, fills the header
 * through initHeaderData and replaces the grid contents. Header taps open
 * UserPrivilegeScoreInfoActivity with a type flag, and the grid item with id 6 opens
 * CashRedPacketActivity with the score kept in mPrivliegeData.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.score.PrivliegeData;
import com.ixvodex.star.results.score.PrivliegeDetailData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.customview.recyclerview.RecyclerHolderCreator;
import com.zenronix.star.customview.recyclerview.RecyclerViewBaseAdapter;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ScoreTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

public class UserPrivilegeActivity extends TitleBaseActivity {
	private Context mContext;
	@BindView(R.id.uiv_pic)
    UserImageView uiv_pic;// 用户图片
	@BindView(R.id.v_vip)
    View v_vip;
	@BindView(R.id.tv_score)
	TextView tv_score;
	@BindView(R.id.tv_todayScore)
	TextView tv_todayScore;
	/**
	 * Not annotated, because ButterKnife is bound to the header view only; these two live in the
	 * root layout and are looked up by hand in initView.
	 */
	InterceptPtrClassicFrameLayout pcf_refresh;
	LoadmoreRecyclerView rv_content;
	/**
	 * Last successful response. Item clicks read the total score from it, so it must be set before
	 * the grid holds items; dataResult assigns it before filling the adapter.
	 */
	private PrivliegeData mPrivliegeData;
	private RecyclerViewBaseAdapter<PrivliegeDetailData> mAdapter;
	@Override
	protected View initView() {
		mContext = this;
		setHeaderTitle("我的积分特权");
		
		View rootView = View.inflate(mContext,
				R.layout.activity_user_privilege, null);
		pcf_refresh = (InterceptPtrClassicFrameLayout) rootView.findViewById(R.id.pcf_refresh);
		rv_content = (LoadmoreRecyclerView) rootView.findViewById(R.id.rv_content);
		View headerView = View.inflate(mContext,
				R.layout.activity_user_privilege_header, null);
		// Binds the annotated header fields and the onClick handler for tv_todayScore and
		// tv_scoreInfo, all of which live in the header layout, not the root.
		ButterKnife.bind(this, headerView);
		uiv_pic.setVipIconSize(UIUtils.dip2px(20));
		pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the recycler view instead of the content argument, so the pull check
                // looks at the list's own scroll position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                		rv_content, header);
            }
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                	getDataFromServer();
                } else {
                	// Without a network no request is sent, so refreshComplete must be called
                	// here; otherwise dataResult calls it.
                	pcf_refresh.refreshComplete();
                }
            }
        });
		GridLayoutManager manager = new GridLayoutManager(mContext, 3);
		rv_content.setLayoutManager(manager);
		mAdapter = new RecyclerViewBaseAdapter<PrivliegeDetailData>(
        		new RecyclerHolderCreator<PrivliegeDetailData>() {
					@Override
					public RecyclerBaseHolder<PrivliegeDetailData> createViewholder(
							ViewGroup parent, int viewType) {
						View rootView = View.inflate(mContext,
				                R.layout.item_user_privilege_lists, null);
				        return new PrivilegesListHolder(rootView);
					}
        });
		rv_content.setLoadingMoreProgressStyle(7);
		rv_content.addHeaderView(headerView);
		rv_content.setAdapter(mAdapter);
		if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			rv_content.setShowLoading();
			getDataFromServer();
        } else {
        	rv_content.setLoadError();
        }
		return rootView;
	}
	
	@OnClick({ R.id.tv_todayScore, R.id.tv_scoreInfo })
	public void onClick(View view) {
		// Defaults to the today-score flag, so an unexpected id still opens the screen with a
		// valid type.
		int type = UserPrivilegeScoreInfoActivity.FLG_TODAY_SCORE;
		switch (view.getId()) {
		case R.id.tv_todayScore:
			MobclickAgentUtil.clickStatistic("st_home_me_myPrivilege_todayScore");
			type = UserPrivilegeScoreInfoActivity.FLG_TODAY_SCORE;
			break;
		case R.id.tv_scoreInfo:
			MobclickAgentUtil.clickStatistic("st_home_me_myPrivilege_ScoreInfo");
			type = UserPrivilegeScoreInfoActivity.FLG_PRIVILEGEINFO;
			break;
		default:
			break;
		}
		Intent intent = new Intent(mContext, UserPrivilegeScoreInfoActivity.class);
		intent.putExtra("mScoreInfoType", type);
		startActivity(intent);
	}

	private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
        	// Called first so the pull-to-refresh indicator stops on every outcome, success or
        	// failure.
        	pcf_refresh.refreshComplete();
            if (e == null && result != null && result instanceof Pair) {
                Pair<Base, PrivliegeData> pair = (Pair<Base, PrivliegeData>) result;
                Base res = pair.first;
                // Only -1000 and 0 are handled; any other code leaves the list and header
                // unchanged and shows no message.
                switch (res.getErrCode()) {
                case -1000:
                    ToastUtils.showToastShort(mContext, res.getDesc());
                    rv_content.setLoadError();
                    break;
                case 0:
                	// Switched off because this screen has no request for further pages; a refresh
                	// reloads everything.
                	rv_content.setLoadingMoreEnabled(false);
                	mPrivliegeData = pair.second;
                	initHeaderData(mPrivliegeData);
                	// An empty or missing list keeps the previous grid items, so a refresh that
                	// returns no items does not clear the grid.
                	if (mPrivliegeData.getList() != null && mPrivliegeData.getList().size() > 0) {
                		mAdapter.getDataList().clear();
                		mAdapter.getDataList().addAll(mPrivliegeData.getList());
                		mAdapter.notifyDataSetChanged();
                	}
                    break;
                }
            } else {
                ToastUtils.showToastShort(mContext, "读取数据失败，请稍后再试!");
                rv_content.setLoadError();
            }
        }
    };
    private void getDataFromServer() {
        // The op value selects the request inside ScoreTask; the result arrives in dataResult.
        new ScoreTask(this.dataResult, 186).executeN();
    }
    
    private void initHeaderData(PrivliegeData privliegeData) {
    	// Each header field is updated only when present, so a missing value keeps whatever the
    	// view showed before.
    	String url = privliegeData.getPhoto();
    	if (!TextUtils.isEmpty(url)) {
			uiv_pic.showPic(url);
		}
    	if (privliegeData.getScores() != null) {
    		tv_score.setText(String.valueOf(privliegeData.getScores()));
		}
    	if (privliegeData.getTodayScore() != null) {
    		// For example, a todayScore of 15 is placed after the plus sign, followed by the
    		// arrow.
    		tv_todayScore.setText(String.format("今日加分 +%s >", privliegeData.getTodayScore()));
		}
    	if (privliegeData.getIsVip().intValue() == 1) {
    		v_vip.setVisibility(View.VISIBLE);
    		uiv_pic.setVip(true);
		} else {
			uiv_pic.setVip(false);
			v_vip.setVisibility(View.INVISIBLE);
		}
    }
    
    /**
     * A non-static inner class, so it can use mContext, mPrivliegeData and startActivity of the
     * enclosing activity.
     */
    public class PrivilegesListHolder extends RecyclerBaseHolder<PrivliegeDetailData> {
    	@BindView(R.id.ll_content)
    	LinearLayout ll_content;
    	@BindView(R.id.sdv_privilegeIcon)
    	SimpleDraweeView sdv_privilegeIcon;
    	@BindView(R.id.tv_privilegeName)
    	TextView tv_privilegeName;
    	@BindView(R.id.tv_privilegeInfo)
    	TextView tv_privilegeInfo;
    	
		public PrivilegesListHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void onBindView(PrivliegeDetailData privliegeData, int position) {
			// The row's data travels on its tag so the click handler can tell which item was
			// tapped.
			ll_content.setTag(privliegeData);
			// Ftype 1 uses pic1 and any other non-null ftype uses pic2. With a null ftype or an
			// empty URL the icon is left as it was, which on a reused holder can be the previous
			// item's image.
			if (privliegeData.getFtype() != null) {
				if (privliegeData.getFtype().intValue() == 1) {
					if (!TextUtils.isEmpty(privliegeData.getPic1())) {
						sdv_privilegeIcon.setImageURI(Uri.parse(privliegeData.getPic1()));
					}
				} else {
					if (!TextUtils.isEmpty(privliegeData.getPic2())) {
						sdv_privilegeIcon.setImageURI(Uri.parse(privliegeData.getPic2()));
					}
				}
			}
			
			// Text is cleared explicitly when empty because holders are reused for other rows.
			if (!TextUtils.isEmpty(privliegeData.getTitle())) {
				tv_privilegeName.setText(privliegeData.getTitle());
			} else {
				tv_privilegeName.setText("");
			}
			if (!TextUtils.isEmpty(privliegeData.getIntro())) {
				tv_privilegeInfo.setText(privliegeData.getIntro());
			} else {
				tv_privilegeInfo.setText("");
			}
		}
		
		@OnClick(R.id.ll_content)
	    public void onClick(View view) {
	    	PrivliegeDetailData privliegeData = (PrivliegeDetailData) view.getTag();
	    	MobclickAgentUtil.clickPacket(privliegeData);
	    	// Only the item with id 6 opens a screen; taps on other items are just passed to
	    	// clickPacket.
	    	if (privliegeData.getId().intValue() == 6) {// 现金红包
	    		Intent intent = new Intent(mContext, CashRedPacketActivity.class);
	    		if (mPrivliegeData.getScores() != null) {
	    			intent.putExtra("userScores", mPrivliegeData.getScores());
				}
	    		startActivity(intent);
			}
	    }
    }
}
