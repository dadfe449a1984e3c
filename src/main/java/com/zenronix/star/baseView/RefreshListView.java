/*
 * Extends ListView with a pull-down header that starts a refresh, a footer for loading more rows,
 * and an optional multi-column mode. Touch MOVE events turn the finger's travel into header top
 * padding and pick one of three header states; UP in the release state calls startRefresh, which
 * marks the list as loading and calls OnRefreshListener.onRefresh, while startQueryMore does the
 * same for onLoadMore. The caller must then call onQueryMoreFinished, which clears isLoading,
 * updates the footer from hasMore and lastWasRefresh, and hides the header with a Scroller whose
 * positions computeScroll applies frame by frame. Caller-supplied header views, footer views and
 * scroll listeners go into containers and fields rather than the list's own slots, so the pull
 * header and load-more footer stay in place.
 */
package com.zenronix.star.baseView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenronix.star.AppLog;
import com.zenronix.star.R;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.widget.GridAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支持下拉刷新、查询更多以及多列显示的 ListView
 */
public class RefreshListView extends ListView {

    /**
     * Header states handled by setState; state starts at STATE_PULL_DOWN, and setState ignores a
     * value equal to the current one.
     */
    private static int STATE_PULL_DOWN = 0;
    private static int STATE_RELEASE_TO_REFRESH = 1;
    static int STATE_REFRESHING = 2;
    /**
     * Length in milliseconds of each arrow flip animation.
     */
    private static int ANIMATION_DURATION = 150;

    /**
     * May be null; startRefresh and startQueryMore then skip the callback but still mark the list
     * as loading.
     */
    OnRefreshListener onRefreshListener;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * True when the last load was started by startRefresh, false after startQueryMore;
     * onQueryMoreFinished picks its footer branch from this flag.
     */
    boolean lastWasRefresh = true;

    // footerview 相关
    TextView footerText;
    ProgressBar footerProgress;
    /**
     * The load-more footer; it is GONE from init until onQueryMoreFinished shows it.
     */
    private ViewGroup footerView;
    /**
     * Inner part of the load-more footer, switched by setEnableQueryMore, setMoreViewVisiable and
     * onQueryMoreFinished.
     */
    private View footerLayout;
    /**
     * Added as a list footer before footerView, so a caller's footer from addFooterView sits above
     * the load-more footer; it holds at most one view.
     */
    private FrameLayout footerContainer;
    private ImageView footerLineImage;


    // headerview相关
    private ViewGroup headerView;
    /**
     * Its layout height is read once in init to give headerHeight.
     */
    private ViewGroup headerContent;
    /**
     * Holds the single view passed to addHeaderView, inside the pull header.
     */
    private ViewGroup headerContainer;
    private ProgressBar headerProgress;
    TextView headerText;
    private TextView headerTimeText;
    /**
     * Equal to -headerHeight; setHeaderPadding clamps padding to the range hiddenPadding..0, where
     * hiddenPadding hides the header and 0 shows it fully.
     */
    private int hiddenPadding;
    private ImageView headerArrow;
    private Animation flipAnimation;
    private int headerHeight;
    private int state;
    private Animation reverseFlipAnimation;
    /**
     * When true, the header texts use the earlier-messages wording and the refresh-time text is
     * hidden.
     */
    private boolean queryEarly;
    /**
     * Appended after a comma to the refresh-time text when TaskUtils.isEmpty reports it non-empty.
     */
    private String address;

    /**
     * Both this and enableRefresh must be true for drags to move the header.
     */
    boolean pullEnabled;
    /**
     * Multiplier used by getGroupCount; values above 1 remove the selector and the dividers.
     */
    private int columnNum;
    private Scroller scroller;
    /**
     * -1 means no drag baseline; set on the first MOVE and reset on UP or CANCEL.
     */
    private int touchStartY;
    /**
     * Header padding at the start of a drag, so a drag resumes from where the header already is
     * instead of jumping.
     */
    private int initialPaddingTop;
    /**
     * Set by startRefresh and startQueryMore and cleared in onQueryMoreFinished; while it is true,
     * MOVE leaves the header alone and UP or CANCEL do not hide it.
     */
    boolean isLoading;
    private View.OnClickListener footerClickListener;
    private SimpleDateFormat dateFormat;
    boolean enableRefresh;
    private boolean queryMoreEnabled;
    /**
     * Cleared when a load reports no more data; startRefresh sets it again only while
     * queryMoreEnabled is true.
     */
    boolean hasMore;
    /**
     * Reset to 0 by startRefresh after the onRefresh callback has returned.
     */
    int pageIndex;
    /**
     * 0 means no refresh has finished yet, which makes setRefreshTime show the first-refresh text.
     */
    private long lastRefreshTime;
    private Context context;

    /**
     * Divider height and selector captured in init so that setColumnNum with 1 can restore them
     * after a multi-column setting removed them.
     */
    private int dividerHeight;
    private Drawable selector;
    /**
     * The caller's listener is only stored here; the list's own listener slot keeps
     * internalScrollListener.
     */
    AbsListView.OnScrollListener scrollListener;
    /**
     * Last non-null item listeners; setAdapter reinstalls them for a single-column list.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private AbsListView.OnScrollListener internalScrollListener;

    /**
     * All three constructors set the same defaults before init, so a changed default must be
     * changed in each of them.
     */
    public RefreshListView(Context context) {
        super(context);
        columnNum = 1; // 默认是 1 列
        queryEarly = false; // 默认是 false
        touchStartY = -1; // 默认是 开始位置是 -1
        footerClickListener = new FooterClickListener(this); // 如果底部有点击请加载更多的文字  那么点击事件实现类
        enableRefresh = true; // 默认开启下拉刷新
        queryMoreEnabled = true; // 默认在底部设置一个 查询更多的按钮
        hasMore = true; // 默认可以查询更多
        lastRefreshTime = 0L; //上次刷新时间
        state = STATE_PULL_DOWN;
        // Created before init because init registers it through super.setOnScrollListener.
        internalScrollListener = new InternalScrollListener(this);
        pullEnabled = true;
        init(context);
    }

    public RefreshListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        columnNum = 1;
        // 默认是 false
        queryEarly = false;
        touchStartY = -1; // 默认是 开始位置是 -1
        // 如果底部有点击请加载更多的文字  那么点击事件实现类
        footerClickListener = new FooterClickListener(this);
        // 默认开启下拉刷新
        enableRefresh = true;
        // 默认在底部设置一个 查询更多的按钮
        queryMoreEnabled = true;
        // 默认可以查询更多
        hasMore = true;
        //上次刷新时间
        lastRefreshTime = 0L;
        state = STATE_PULL_DOWN;
        internalScrollListener = new InternalScrollListener(this);
        pullEnabled = true;
        init(paramContext);
    }

    public RefreshListView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        columnNum = 1;
        // 默认是 false
        queryEarly = false;
        touchStartY = -1; // 默认是 开始位置是 -1
        // 如果底部有点击请加载更多的文字  那么点击事件实现类
        footerClickListener = new FooterClickListener(this);
        // 默认开启下拉刷新
        enableRefresh = true;
        // 默认在底部设置一个 查询更多的按钮
        queryMoreEnabled = true;
        // 默认可以查询更多
        hasMore = true;
        //上次刷新时间
        lastRefreshTime = 0L;
        state = STATE_PULL_DOWN;
        internalScrollListener = new InternalScrollListener(this);
        pullEnabled = true;
        init(context);
    }

     // 初始化 获取布局 等等
    private void init(Context context) {
        // Steps run in this order: build the header and read its height, build the footer, create
        // the arrow animations, then add the views to the list.
        this.context = context;
        // A zero cache color hint is transparent, so the list background shows while scrolling.
        setCacheColorHint(0);
        // Used for views placed in the header and footer containers.
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.scroller = new Scroller(context, new ScrollInterpolator(this));

        //初始化HeaderView
        LayoutInflater inflater = LayoutInflater.from(context);
        this.headerView = ((ViewGroup) inflater.inflate(R.layout.default_list_header, null));
        this.headerContent = ((ViewGroup) this.headerView.findViewById(R.id.pull_to_refresh_layout));


        // This needs a fixed pixel height in the layout; for example 200 gives hiddenPadding -200,
        // which pushes the whole header above the list top.
        this.headerHeight = this.headerContent.getLayoutParams().height;


        this.hiddenPadding = (-this.headerHeight);
        this.headerView.setPadding(0, this.hiddenPadding, 0, 0);
        // MeasureSpec 0 is UNSPECIFIED with size 0, so the header is measured at its natural size.
        this.headerView.measure(0, 0);
        this.headerProgress = ((ProgressBar) this.headerView.findViewById(R.id.pull_to_refresh_progress));
        this.headerText = ((TextView) this.headerView.findViewById(R.id.pull_to_refresh_text));
        this.headerTimeText = ((TextView) this.headerView.findViewById(R.id.pull_to_refresh_timetext));
        this.headerArrow = ((ImageView) this.headerView.findViewById(R.id.pull_to_refresh_image));
        this.headerArrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
        // lastRefreshTime is still 0 here, so this shows the first-refresh text and records no
        // time.
        setRefreshTime(false);
        this.headerContainer = ((ViewGroup) this.headerView.findViewById(R.id.defaultHeadView));


        //初始化FooterView
        this.footerView = ((ViewGroup) inflater.inflate(R.layout.default_list_footer, null));
        this.footerLayout = this.footerView.findViewById(R.id.FooterLayoutEnable);
        this.footerProgress = ((ProgressBar) this.footerView.findViewById(R.id.pull_to_refresh_progress));
        this.footerText = ((TextView) this.footerView.findViewById(R.id.pull_to_refresh_text));
        this.footerLineImage = ((ImageView)this.footerView.findViewById(R.id.FooterLayoutLineImageView));
        this.footerView.setOnClickListener(this.footerClickListener);

        this.footerContainer = new FrameLayout(context);
        LinearInterpolator localLinearInterpolator = new LinearInterpolator();
        // flipAnimation turns the arrow for the release state and reverseFlipAnimation turns it
        // back for the pull state; fill-after keeps the arrow at its end angle.
        this.flipAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.flipAnimation.setInterpolator(localLinearInterpolator);
        this.flipAnimation.setDuration(ANIMATION_DURATION);
        this.flipAnimation.setFillAfter(true);
        // new RotateAnimation..这动画方法的参数是
        // 1.开始角度
        // 2.结束角度
        // 3.x轴的模式引用 1 即 RELATIVE_TO_SELF，基于自身大小的比例
        // 4.x轴的位置 0.5 即自身中心
        // 5.y轴的模式引用
        // 6.y轴的位置
        this.reverseFlipAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.reverseFlipAnimation.setInterpolator(localLinearInterpolator);
        this.reverseFlipAnimation.setDuration(ANIMATION_DURATION);
        this.reverseFlipAnimation.setFillAfter(true);

        // The super methods are called because this class overrides addHeaderView and
        // addFooterView to fill the containers instead, which keeps headerView as the only list
        // header and footerView as the last footer.
        super.addHeaderView(this.headerView);
        super.addFooterView(this.footerContainer);
        super.addFooterView(this.footerView);
        super.setOnScrollListener(this.internalScrollListener);
        setFooterDividersEnabled(false);
        setHeaderDividersEnabled(false);
        // The load-more footer stays hidden until a query finishes with more data.
        this.footerView.setVisibility(View.GONE);
        // Read after the theme has applied its defaults, so these are the values setColumnNum
        // restores.
        this.dividerHeight = getDividerHeight();
        this.selector = getSelector();
    }

    /**
     * Call this before setAdapter, which reads columnNum to decide whether item listeners stay
     * installed; for example 3 swaps in a blank selector and zero dividers, and a later 1 restores
     * the values read in init.
     */
    public void setColumnNum(int paramInt) {
        this.columnNum = paramInt;
        if (paramInt > 1) {
            // grid 一般没有焦点颜色
            setSelector(R.drawable.nothing_bg_select);
            // 分割线也要去除
            setDividerHeight(0);
        } else {
            setDividerHeight(this.dividerHeight);
            if (this.selector != null)
                setSelector(this.selector);
        }
    }

    /**
     * With more than one column and a GridAdapter, the list-level item listeners are removed; the
     * saved ones stay in their fields because the setters ignore null, so a later single-column
     * setAdapter puts them back.
     */
    @Override
    public void setAdapter(ListAdapter paramListAdapter) {
        // 默认 可以看到  这里显示用的 listview
        if (columnNum > 1) {
            if ((paramListAdapter instanceof GridAdapter)) {
                int localColumnNum = this.columnNum;
                OnItemClickListener localOnItemClickListener = this.itemClickListener;
                AdapterView.OnItemLongClickListener localOnItemLongClickListener = this.onItemLongClickListener;
                setOnItemClickListener(null);
                setOnItemLongClickListener(null);
            } else {
                AppLog.Logger.warn(this, "如果想显示成gridview效果，需要实现GridAdapterInterface接口，已经做了封装，继承GridAdapterImpl类即可");
            }
        } else {
            setOnItemClickListener(this.itemClickListener);
            setOnItemLongClickListener(this.onItemLongClickListener);
        }
        super.setAdapter(paramListAdapter);
    }

    /**
     * Drag handling runs before the event goes to ListView, so normal scrolling and clicks still
     * work while the header follows the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int zoom;
        // The action is masked to its low byte, where 0 is DOWN, 1 is UP, 2 is MOVE and 3 is
        // CANCEL. Other actions fall through to default.
        switch (0xFF & motionEvent.getAction()) {
            default:
                break;

            // Stops a running hide animation so the finger takes over from the header's current
            // padding, and refreshes the time text.
            case 0:
                if (!this.scroller.isFinished())
                    this.scroller.abortAnimation();
                setRefreshTime(false);
                break;

            case 2:
                if ((!this.enableRefresh))
                    break;
                if ((!this.pullEnabled))
                    break;

                if ((!this.isLoading)) {
                    // -1 means no drag is in progress. The baseline is taken on the first MOVE
                    // rather than on DOWN, and only ACTION_UP (1) or ACTION_CANCEL (3) resets it.
                    if (this.touchStartY == -1) {
                        this.touchStartY = ((int) motionEvent.getY());
                        this.initialPaddingTop = this.headerView.getPaddingTop();
                    }
                    // Example with headerHeight 200: a drag that starts at y 100 with padding -200
                    // and reaches y 250 gives -200 + 150 = -50, so 150 pixels of header show.
                    zoom = (int) motionEvent.getY() - this.touchStartY + this.initialPaddingTop;

                    if (this.touchStartY != -1)
                        setHeaderPadding(zoom);
                    // top is clamped to 0 or below, so a header scrolled partly off screen counts
                    // as less visible but never as more.
                    int top = this.headerView.getTop();
                    if (top > 0)
                        top = 0;

                    // The visible height is compared with 90 percent of headerHeight; with 200 the
                    // limit is 180, so padding -50 (150 visible) stays in the pull state and
                    // padding -10 (190 visible) switches to release.
                    if ((top + this.headerHeight + this.headerView.getPaddingTop() < this.headerHeight * 9 / 10)) {
                        setState(STATE_PULL_DOWN);
                    } else {
                        setState(STATE_RELEASE_TO_REFRESH);
                    }
                }
                break;
            // A cancelled drag resets the baseline and hides the header without starting a
            // refresh.
            case 3:
                this.touchStartY = -1;
                if ((!enableRefresh) || (!pullEnabled) || (this.isLoading))
                    break;
                hideHeader();
                break;
            // Releasing in the release state starts a refresh and calls onRefresh; any other state
            // just hides the header again.
            case 1:
                this.touchStartY = -1;
                if ((!enableRefresh) || (!pullEnabled) || (this.isLoading))
                    break;
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    startRefresh(true);
                } else {
                    hideHeader();
                }
                break;
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Called while the view draws; each frame writes the scroller's current Y as header padding,
     * and invalidate asks for the next frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if ((!this.scroller.isFinished()) && (this.scroller.computeScrollOffset())) {
            setHeaderPadding(this.scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Animates the header padding up to hiddenPadding; the duration grows with the visible part,
     * so with headerHeight 200 a padding of -50 takes (150 * 1000) / 200 = 750 ms and a fully
     * shown header takes 1000 ms.
     */
    final void hideHeader() {
        if (!this.enableRefresh)
            return;
        int i = this.headerView.getPaddingTop();
        // An already hidden header, or pulling turned off, snaps straight to hidden with no
        // animation.
        if ((i <= this.hiddenPadding) || (!(this.pullEnabled))) {
            if (!this.scroller.isFinished())
                this.scroller.abortAnimation();
            setHeaderPadding(this.hiddenPadding);
            return;
        }
        int j = Math.abs((this.headerHeight + i) * 1000 / this.headerHeight);
        if (!this.scroller.isFinished())
            this.scroller.abortAnimation();
        this.scroller.startScroll(0, i, 0, this.hiddenPadding - i, j);
        invalidate();
    }

    /**
     * Clamps to hiddenPadding..0, so with hiddenPadding -200 an input of 30 becomes 0 and -500
     * becomes -200, and skips setPadding when the value has not changed to avoid a relayout.
     */
    private void setHeaderPadding(int paramInt) {
        int i = paramInt;
        if (i > 0)
            i = 0;
        else if (i < this.hiddenPadding)
            i = this.hiddenPadding;
        if (this.headerView.getPaddingTop() == i)
            return;
        this.headerView.setPadding(0, i, 0, 0);
        this.headerView.invalidate();
    }

    // 开始查询更多
    static void startQueryMore(RefreshListView view) {
        // Starts without checking isLoading or hasMore, so callers must check them; lastWasRefresh
        // false sends onQueryMoreFinished into its load-more branch, and isLoading blocks header
        // drags until then.
        AppLog.Logger.debug(view, "查询更多start = " + view.getGroupCount());
        view.lastWasRefresh = false;
        view.setState(STATE_REFRESHING);
        view.headerText.setText("正在加载");
        view.footerProgress.setVisibility(View.VISIBLE);
        view.footerText.setText("正在加载");
        view.isLoading = true;
        if (view.onRefreshListener != null)
            view.onRefreshListener.onLoadMore();
    }

    /**
     * Starts a refresh from code; with refresh enabled it shows the header fully and scrolls to
     * the first row, and the argument decides whether onRefresh is called.
     */
    public void setRefresh(boolean paramBoolean) {

        AppLog.Logger.debug(this, "首次 设置刷新  是否自动调用下载任务" + paramBoolean);
        if (!this.scroller.isFinished())
            this.scroller.abortAnimation();
        if (this.enableRefresh) {
            setHeaderPadding(0);
            setSelection(0);
        }
        startRefresh(paramBoolean);
    }

    /**
     * Shown the next time setRefreshTime runs, on touch down or when a refresh finishes.
     */
    public void setAddress(String paramString) {
        this.address = paramString;
    }

    /**
     * Affects only header texts set after this call, and with true the time text is hidden the
     * next time setRefreshTime runs.
     */
    public void setQueryEarly(boolean paramBoolean) {
        this.queryEarly = paramBoolean;
    }

    /**
     * Hides the footer during the refresh and, while load-more is enabled, sets hasMore to true so
     * the result decides it again; pageIndex is cleared only after onRefresh returns, so the
     * callback still sees the previous page.
     */
    private void startRefresh(boolean paramBoolean) {
        AppLog.Logger.debug(this, "刷新 是否调用刷新回调" + paramBoolean);
        this.isLoading = true;
        setState(STATE_REFRESHING);

        this.footerText.setText("正在刷新…");
        this.lastWasRefresh = true;
        this.footerView.setVisibility(View.GONE);
        if (this.queryMoreEnabled) {
            this.hasMore = true;
            this.footerView.setEnabled(true);
        }
        if ((paramBoolean) && (this.onRefreshListener != null))
            this.onRefreshListener.onRefresh();
        this.pageIndex = 0;
    }

    /**
     * Must be called after both a refresh and a load-more, with whether more data exists; it
     * changes views, so call it on the main thread.
     */
    public final void onQueryMoreFinished(boolean paramBoolean) {
        AppLog.Logger.debug(this, "完成  是否可以查询更多" + paramBoolean);
        this.isLoading = false;
        // 如果是下拉刷新完成
        if (this.lastWasRefresh)
            setRefreshTime(true);
        // 如果 有更多数据并且 是查询更多完成
        if ((this.hasMore) && (!this.lastWasRefresh)) {
            this.footerView.setVisibility(View.VISIBLE);
            this.footerLayout.setVisibility(View.VISIBLE);
            // 表示有更多数据
            if (paramBoolean) {
                this.footerProgress.setVisibility(View.GONE);
                this.footerText.setText("点击查询更多");
                // 没有更多数据了
            } else {
                this.hasMore = false;
                this.footerView.setEnabled(false);
                this.footerView.setVisibility(View.GONE);
                this.footerProgress.setVisibility(View.GONE);
                this.footerText.setText("没有更多了");
            }
        } else if ((this.hasMore) && (this.lastWasRefresh)) {
            this.hasMore = paramBoolean;
            if (paramBoolean) {
                this.footerView.setVisibility(View.VISIBLE);
                this.footerLayout.setVisibility(View.VISIBLE);
                if (this.isLoading) {
                    this.footerProgress.setVisibility(View.VISIBLE);
                } else {
                    this.footerProgress.setVisibility(View.GONE);
                }
                this.footerText.setText("查询更多");
            } else {
                this.footerView.setVisibility(View.GONE);
                this.footerLayout.setVisibility(View.GONE);
            }
        } else if (!this.hasMore) {
            this.footerView.setVisibility(View.GONE);
            this.footerLayout.setVisibility(View.GONE);
        }
        // The header is hidden in every branch; the state stays REFRESHING until the next drag
        // sets a new one.
        hideHeader();
    }

    public void setOnRefreshListener(OnRefreshListener paramOnRefreshListener) {
        this.onRefreshListener = paramOnRefreshListener;
    }

    /**
     * With false, drags leave the header alone and hideHeader returns at once, but setRefresh
     * still calls startRefresh.
     */
    public void setEnableRefresh(boolean paramBoolean) {
        this.enableRefresh = paramBoolean;
    }

    /**
     * Sets hasMore too, so with false onQueryMoreFinished takes its no-more branch and
     * startRefresh stops setting hasMore again.
     */
    public void setEnableQueryMore(boolean paramBoolean) {
        if (paramBoolean) {
            this.footerLayout.setVisibility(View.VISIBLE);
        } else {
            this.footerLayout.setVisibility(View.GONE);
        }
        this.queryMoreEnabled = paramBoolean;
        this.hasMore = paramBoolean;
    }

    /**
     * Changes only the inner footer layout; hasMore and queryMoreEnabled are left as they are.
     */
    public void setMoreViewVisiable(boolean paramBoolean) {
        if (paramBoolean) {
            this.footerLayout.setVisibility(View.VISIBLE);
        } else {
            this.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier view in headerContainer, so calling this twice leaves only the second
     * view.
     */
    @Override
    public void addHeaderView(View paramView) {
        if (this.headerContainer.getChildCount() > 0)
            this.headerContainer.removeAllViews();
        this.headerContainer.addView(paramView, this.layoutParams);
    }

    /**
     * Replaces any earlier view in footerContainer, which sits above the load-more footer.
     */
    @Override
    public void addFooterView(View paramView) {
        if (this.footerContainer.getChildCount() > 0)
            this.footerContainer.removeAllViews();
        this.footerContainer.addView(paramView, this.layoutParams);
    }

    /**
     * Only logs and returns false; nothing is removed from the list.
     */
    @Override
    public boolean removeFooterView(View paramView) {
        AppLog.Logger.warn(this, "删除页脚有可能影响查询更多视图，请调用removeFooterView()方法可以删除页脚");
        return false;
    }

    @Override
    public boolean removeHeaderView(View paramView) {
        AppLog.Logger.warn(this, "删除页眉有可能影响下拉刷新，请调用removeHeaderView()方法可以删除");
        return false;
    }

    /**
     * Text is time since the last recorded refresh, for example 50 hours gives 50 / 24 = 2 days, 3
     * hours gives 3 hours, and 30 seconds gives 0 minutes raised to 1; with true the current time
     * is recorded after the text is built.
     */
    private void setRefreshTime(boolean paramBoolean) {
        String str;
        if (!this.queryEarly) {

            if (this.dateFormat == null)
                this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = new Date().getTime();
            if (this.lastRefreshTime != 0L) {
                long l1 = now - this.lastRefreshTime;
                int l2 = (int) (l1 / 3600000L);
                if (l2 >= 24)
                    str = "上次刷新:" + l2 / 24 + "天前";
                else if ((l2 > 0) && (l2 < 24)) {
                    str = "上次刷新: " + l2 + "小时前";
                } else {
                    int l3 = (int) (l1 / 60000L);
                    if (l3 <= 0)
                        l3 = 1;
                    str = "上次刷新: " + l3 + "分钟前";
                }
            } else {
                str = "首次刷新";
            }
            if (paramBoolean)
                this.lastRefreshTime = now;
            TextView localTextView = this.headerTimeText;
            StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str));
            boolean bool = TaskUtils.isEmpty(this.address);
            String str2 = "";
            if (!bool)
                str2 = "," + this.address;
            localTextView.setText(localStringBuilder.append(str2).toString());
        } else {
            this.headerTimeText.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early on the current state so repeated MOVE events do not restart the arrow
     * animation each time.
     */
    private void setState(int paramInt) {
        if (this.state != paramInt) {
            if (STATE_PULL_DOWN == paramInt) {
                if (this.queryEarly) {
                    this.headerText.setText("下拉查询更早消息");
                } else {
                    this.headerText.setText("下拉刷新");
                }
                this.headerArrow.setVisibility(View.VISIBLE);
                this.headerArrow.clearAnimation();
                this.headerArrow.startAnimation(this.reverseFlipAnimation);
                this.headerProgress.setVisibility(View.GONE);
            } else if (STATE_RELEASE_TO_REFRESH == paramInt) {
                if (this.queryEarly) {
                    this.headerText.setText("松手开始查询");
                } else {
                    this.headerText.setText("松手刷新");
                }
                this.headerArrow.setVisibility(View.VISIBLE);
                this.headerArrow.clearAnimation();
                this.headerArrow.startAnimation(this.flipAnimation);
                this.headerProgress.setVisibility(View.GONE);
            } else if (STATE_REFRESHING == paramInt) {
                if (this.queryEarly) {
                    this.headerText.setText("正在加载更早消息");
                } else {
                    this.headerText.setText("正在刷新…");
                }
                this.headerArrow.clearAnimation();
                this.headerArrow.setVisibility(View.GONE);
                this.headerProgress.setVisibility(View.VISIBLE);
            }
            this.state = paramInt;
        }

    }

    /**
     * Only stores the caller's listener; internalScrollListener stays registered on the list.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener) {
        this.scrollListener = paramOnScrollListener;
    }

    /**
     * The adapter rows without headers and footers, times columnNum; for example 13 from
     * super.getCount, minus 1 header and 2 footers, gives 10 rows, and with 3 columns the result
     * is 30.
     */
    public int getGroupCount() {
        int total = super.getCount();
        return (total - getHeaderViewsCount() - getFooterViewsCount()) * this.columnNum;
    }

    /**
     * Logs on every call and returns the full count, including the pull header and both footers.
     */
    @Override
    @ViewDebug.CapturedViewProperty
    public int getCount() {
        AppLog.Logger.info(this, "可刷新的getCount()返回的不是真实的item个数，如果不是系统而是你自己调用，请换用getGroupCount()，父类已经做了封装，请直接使用");
        return super.getCount();
    }

    /**
     * A null listener is installed but does not overwrite the saved one, which lets setAdapter
     * restore it later; the long-click setter below works the same way.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener) {
        if (paramOnItemClickListener != null)
            this.itemClickListener = paramOnItemClickListener;
        super.setOnItemClickListener(paramOnItemClickListener);
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener paramOnItemLongClickListener) {
        if (paramOnItemLongClickListener != null)
            this.onItemLongClickListener = paramOnItemLongClickListener;
        super.setOnItemLongClickListener(paramOnItemLongClickListener);
    }

    /**
     * Only logs; the given listener is never installed.
     */
    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener paramOnItemSelectedListener) {
        AppLog.Logger.info(this, "可刷新listview并没有重写setOnItemSelectedListener方法，请仿照setOnItemLongClickListener方法修改");
    }

    /**
     * Returns the container that addHeaderView fills.
     */
    public ViewGroup getHeaderViewGroup() {
        return this.headerContainer;
    }

    /**
     * onRefresh comes from startRefresh and onLoadMore from startQueryMore; after either, the
     * caller reports back through onQueryMoreFinished.
     */
    public interface OnRefreshListener {
        public void onRefresh();
        public void onLoadMore();
    }
}
