/*
 * Base fragment that builds its content view once, from a layout id or a ready View supplied by
 * the subclass's inflateLayout(), and returns that same view on later onCreateView calls. Each
 * onCreateView also looks up the three title-bar TextViews in the host activity. The title
 * setters, getters and visibility methods act on those views, so they need onCreateView to have
 * run first. onResume checks the time since the last saved timestamp against the subclass's
 * refreshTime() and calls refreshTimeCallback() once that interval has passed. onResume, onPause
 * and setUserVisibleHint send page start and end events to MobclickAgent, keyed by the concrete
 * class's simple name.
 */
package com.zenronix.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.util.CommonUtil;

/**
 * 用于处理所有Fragment的公共逻辑
 *
 *         支持添加布局（或View）到Fragment
 *         支持导航栏按钮的设置与点击回调
 */
public abstract class MyFragment extends Fragment {

	public static String FRAGMENT_FLAG = "FRAGMENT_FLAG";

	public static int REFRESH_TIME = 10;

	/**
	 * Uses the runtime subclass's simple name, so each concrete fragment is counted as its own
	 * page.
	 */
	private String pageName = getClass().getSimpleName();

	/**
	 * 在子类调用并传入layout的id即可
	 */
	private int mContainerLayoutId = -1;
	/**
	 * Set by addContentView(View); the content view is built only when exactly one of this and
	 * mContainerLayoutId is set.
	 */
	private View mMyView;
	private TextView mLeftTitleView;
	private TextView mCentreTitleView;
	private TextView mRightTitleView;
	private TextView mLabLeftTitle, mLabCentTitle, mLabRightTitle;
	/**
	 * Time in ms of the last savePauseTime() call; onResume measures elapsed time from here.
	 */
	private long mCurrentTime;
	private boolean mIsActive; // Fragment是否处于活动状态

	/**
	 * 真正的Fragment布局
	 */
	protected ViewGroup mReView;

	protected StarApp mStarApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 布局只在第一次创建，之后复用 mReView
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Stamping the time here means a freshly created view counts as just refreshed, so the
		// first onResume normally won't call refreshTimeCallback().
		savePauseTime();
		// Runs on every call, even when mReView is reused, so a subclass must expect repeat calls;
		// it is expected to call one addContentView overload.
		inflateLayout();

		if (mReView == null) {
			// The layout id is used only when no View was given; if both or neither were set,
			// neither branch assigns mReView and only the debug log runs.
			if (mContainerLayoutId != -1 && mMyView == null) {
				mReView = (ViewGroup) inflater.inflate(mContainerLayoutId,
						container, false);
			} else if (mContainerLayoutId == -1 && mMyView != null) {
				mReView = (ViewGroup) mMyView;
			} else {
				if (StarSettings.DEBUG) {
					Log.e("MyFragment", " 实现这个inflaterLayout()方法 添加布局");
				}
			}
			mReView.setBackgroundResource(R.color.activity_base_color);
			firstCreatView(mReView);
		}
		// Runs every time, so the title references follow the current host activity even when the
		// content view is reused.
		findActivityTitle();

		return mReView;
	}

	protected void firstCreatView(ViewGroup layout) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化Actionbar的信息
	 */

	private void findActivityTitle() {
		mLeftTitleView = (TextView) getActivity().findViewById(
				R.id.LeftTitleButton);
		mCentreTitleView = (TextView) getActivity().findViewById(R.id.Title);
		mRightTitleView = (TextView) getActivity().findViewById(
				R.id.RightTitleButton);
	}

	/**
	 * 设置最左边的按钮图片
	 */
	public void setFragmentLeftTitleButtonImage(int w, int h) {
        // Positive sizes are taken as dp and converted to px, while zero and negatives pass
        // through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) still work; e.g. w=24
        // becomes 24dp in pixels and w=-2 stays wrap_content.
        ViewGroup.LayoutParams layoutParams = mLeftTitleView.getLayoutParams();
        layoutParams.width=(w > 0 ? CommonUtil.dip2px(getActivity(), w) : w);
        layoutParams.height=(h > 0 ? CommonUtil.dip2px(getActivity(), h) : h);
		mLeftTitleView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置最右边的按钮图片
	 */

	public void setFragmentRightTitleButtonImage(int w, int h) {
		// Same dp rule as the left button: only positive values are converted.
		ViewGroup.LayoutParams layoutParams = mRightTitleView.getLayoutParams();
		layoutParams.width=(w > 0 ? CommonUtil.dip2px(getActivity(), w) : w);
		layoutParams.height=(h > 0 ? CommonUtil.dip2px(getActivity(), h) : h);
		mRightTitleView.setLayoutParams(layoutParams);
	}

	/**
	 * 获取最左边的按钮
	 */
	public TextView getFragmentLeftTextView() {
		return mLeftTitleView;
	}

	/**
	 * 设置左边标题文字
	 * 
	 * @param str
	 */
	public void setFragmentLeftTitleText(String str) {
		mLeftTitleView.setText(str);
	}
	
	/**
	 * 显示或隐藏左边按钮
	 * @param is
	 */

	public void showFragmentLeftTitleButton(Boolean is) {
		// False gives INVISIBLE rather than GONE, so the button keeps its space in the title bar.
		if (is) {
			mLeftTitleView.setVisibility(View.VISIBLE);
		} else {
			mLeftTitleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取最右边的按钮
	 */
	public TextView getFragmentRightTextView() {
		return mRightTitleView;
	}
	/**
	 * 设置最右边的按钮文字
	 * @param str
	 */
	public void setFragmentRightTitleText(String str) {
		mRightTitleView.setText(str);
	}
	
	/**
	 * 显示或隐藏最右边的按钮
	 * @param is
	 */
	public void showFragmentRightTitleButton(Boolean is) {
		if (is) {
			mRightTitleView.setVisibility(View.VISIBLE);
		} else {
			mRightTitleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取标题
	 * @return mCentreTitleView
	 */
	public TextView getFragmentCentTextView() {

		return mCentreTitleView;
	}
	
	public void setFragmentTitle(String titleName) {
		mCentreTitleView.setText(titleName);
	}

	/**
	 * 当中间的Header被触发
	 */
	public void onFragmentTitleTextClick() {
	}
	
	/**
	 * 当右边的按钮被点击(子类重写)
	 */
	public void onFragmentRightTitleClick() {
	}
	
	/** 点击左边Lab回调函数(子类重写) */
	public void onFragmentLabLeftClick() {

	}
	
	/** 点击右边Lab回调函数(子类重写) */
	public void onFragmentLabRightClick() {

	}
	
	/** 点击中间Lab回调函数(子类重写) */
	public void onFragmentLabCentClick() {

	}


	// 子类重写设定列表刷新间隔(分钟)
	public int refreshTime() {
		// Zero or negative turns off the timed refresh check in onResume.
		return 0;
	}
	
	/** 保存fragment的暂停时间 */
	public void savePauseTime() {
		mCurrentTime = System.currentTimeMillis();
	}
	
	public void refreshTimeCallback() {
		
	}
	
	/**
	 * 当前Fragment是否处于活动状态
	 */
	public boolean isActive() {
		return mIsActive;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//----UMeng统计---如果Fragment可见则结束统计
		if(getUserVisibleHint()){
			onVisibilityChangedToUser(false, false);
		}
		mIsActive = false;
		// Inside NewHomeActivity a hidden fragment keeps its old timestamp, so time spent hidden
		// still counts toward the refresh interval.
		if (getActivity() instanceof NewHomeActivity) {
			if (!this.isVisible()) {
				return;
			} else {
				savePauseTime();
			}
		} else {
			savePauseTime();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		//----UMeng统计---如果Fragment可见进行统计
		if(getUserVisibleHint()){
			onVisibilityChangedToUser(true, false);
		}
		
		mIsActive = true;
		if (getActivity() instanceof NewHomeActivity) {
			// Hidden fragments in NewHomeActivity skip the refresh check.
			if (!this.isVisible()) {
				return;
			} else {
				if (refreshTime() > 0) {
					// refreshTime() is in minutes; e.g. 10 gives 600000 ms, so the callback fires
					// only when more than ten minutes have passed since the last stamp, and the
					// stamp is reset either way.
					if ((System.currentTimeMillis() - mCurrentTime) > refreshTime() * 60 * 1000) {
						refreshTimeCallback();
					}
					savePauseTime();
				}

			}
		} else {
			if (refreshTime() > 0) {
				if ((System.currentTimeMillis() - mCurrentTime) > refreshTime() * 60 * 1000) {
					refreshTimeCallback();
				}
				savePauseTime();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The view is kept for reuse, so it is detached from its old parent; otherwise the next
		// onCreateView would return a view that still has a parent.
		if (mReView != null) {
			ViewGroup parent = (ViewGroup) mReView.getParent();
			if (parent != null) {
				parent.removeView(mReView);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 子类不需要重写{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 * 调用此方法初始化布局即可
	 */
	public abstract void inflateLayout();

	/**
	 * Call from inflateLayout(); the id is inflated into mReView on the first onCreateView.
	 */
	protected void addContentView(int layoutId) {
		this.mContainerLayoutId = layoutId;
	}

	protected void addContentView(View layout) {
		this.mMyView = layout;
	}

	protected void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void onMenuItemSelect(int id) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public void resetHeadInfo() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/** 在前台是否总是亮屏 */
	public boolean keepAlwaysOn() {
		return false;
	}

	public StarApp getMyApplication() {
		return mStarApp;
	}

	/**
	 * Converts dp to px with the activity's display density and truncates the fraction; it needs
	 * an attached activity.
	 */
	public int applyDIP(int value) {
		DisplayMetrics metrics = getActivity().getResources()
				.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, metrics);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//----UMeng统计--- 如果Fragment已创建，则开始统计
		if (isResumed()) {
			onVisibilityChangedToUser(isVisibleToUser, true);
		}
	}
	
	//----UMeng统计----当Fragment显示或隐藏时，进行统计。
	public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHintMethod) {
		// The second flag changes only the log text; both paths send the same MobclickAgent event.
		if (isVisibleToUser) {
			if (pageName != null) {
				MobclickAgent.onPageStart(pageName);
				Log.i("UmengPageTrack", pageName + " - display - " + (isHappenedInSetUserVisibleHintMethod ? "setUserVisibleHint" : "onResume"));
			}
		} else {
			if (pageName != null) {
				MobclickAgent.onPageEnd(pageName);
				Log.w("UmengPageTrack", pageName + " - hidden - " + (isHappenedInSetUserVisibleHintMethod ? "setUserVisibleHint" : "onPause"));
			}
		}
	}
}
