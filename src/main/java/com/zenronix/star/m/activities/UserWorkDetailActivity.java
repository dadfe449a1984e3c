/*
 * Shows the detail screen for one art work. The activity adds UserWorkDetailfragment for the
 * content and comments, and owns a face panel whose send button and face clicks are passed on to
 * that fragment. It also builds a top-right menu popup: viewers who do not own the work get
 * favorite and report, and the owner gets delete. These menu actions, and the same choices coming
 * back through onActivityResult with request code 1, start ArtWorkActionTask with op 21, 24 or 50.
 * All of these tasks report to the single dataResult callback, which switches on the op to show
 * toasts, close the report popup, or, after a delete, finish with result code 9. The key, touch
 * and resume handlers use the fragment and views that initView creates.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.fragment.FaceFragment;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.ChatFaceLayout;
import com.zenronix.star.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 当看该作品的用户id与所有者id相同，不显示收藏和举报，只显示删除
 */
@SuppressLint("InflateParams") public class UserWorkDetailActivity extends TitleBaseActivity implements
        FaceFragment.OnFaceClickListener, UserWorkDetailfragment.CommentListFragmentDo, View.OnClickListener {
	
    /**
     * Created in initData and called from nearly every handler here; it calls back through
     * CommentListFragmentDo, for example openFaceButtonClick.
     */
    private UserWorkDetailfragment mUserWorkDetailfragment;

    /**
     * Read from the launching intent; the owner check in initPopView and the delete request both
     * use it.
     */
    private ArtWorkData artWorkData = null;
    private CustomDialog customDialog;
    /**
     * Option indexes 0 to 3 handed to CustomDialog.Builder.create for the report dialog opened
     * from onActivityResult.
     */
    private ArrayList<Integer> arrayList = null;

    private UserWorkDetailActivity mContext;
    /**
     * Container for the face panel; openFaceButtonClick, onResume and onKeyDown show or hide it by
     * visibility.
     */
    private FrameLayout fl_chatFaceContainer;
    private TitleHeaderBar mTitleHeaderBar;
    private View popView1;
    /**
     * Menu popup created once on first use and reused after that; its content is re-bound on each
     * show.
     */
    private PopupWindow pw_moreOption;
    /**
     * Report popup, created lazily like pw_moreOption; dataResult closes it after a report
     * response.
     */
    private PopupWindow pw_report;
    private View popView2;
    /**
     * Report type group; the confirm click reads its checked id.
     */
    private RadioGroup rg;

    @Override
    protected View initView() {
    	
        setHeaderTitle(getResources().getString(R.string.talent_details));
        mContext = this;
        View mRootView = View.inflate(mContext, R.layout.comment_list_layout_activity, null);

        //表情选择框
        fl_chatFaceContainer = (FrameLayout) mRootView.findViewById(R.id.chatFaceContaint);
        // Runs after fl_chatFaceContainer is found, because createFaceInputPop builds the face
        // layout inside that container.
        initData();
        return mRootView;
    }
  
    /**
     * 获取传过来的作品模型
     * 初始化数据
     */
	private void initData() {
        Intent intent = getIntent();
        // Callers must put the work under the key artArtWorkData.
        artWorkData = (ArtWorkData) intent.getSerializableExtra("artArtWorkData");
        mTitleHeaderBar = getTitleHeaderBar();
        //表情弹出框
        createFaceInputPop((FragmentActivity) mContext);
        // Map from face name to face info; showFaceBubblePopupWindow uses it to find a face's
        // drawable name.
        mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        // Favorite and report requests go through this holder, which keeps one task slot for both.
        mStatusHolder = new StatusHolder();

        mUserWorkDetailfragment = new UserWorkDetailfragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment goes into commentContentLayout of the layout inflated in initView.
        ft.add(R.id.commentContentLayout, mUserWorkDetailfragment);
        ft.commit();
    }
    
    private ChatFaceLayout chatFaceLayout;
    private TextView mFaceBubbleTextView;
    private ImageView mFaceBubbleImageView;
    private PopupWindow mFaceBubblePopupWindow;
    private HashMap<String, FaceInfo> mFaceMap;
    /**
     * Builds the face panel in the container and enables its send button, which hands sending to
     * the fragment's sendViewClick. It also prepares one 52x68 dp bubble popup that every long
     * press reuses.
     */
    public void createFaceInputPop(FragmentActivity activity){
        chatFaceLayout = new ChatFaceLayout(activity, fl_chatFaceContainer);
        Button button = chatFaceLayout.getSendButton();
        button.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mUserWorkDetailfragment.sendViewClick();
            }});
        
        View mFaceBubbleView = View.inflate(mContext, R.layout.face_bubble_pop_layout, null);
        mFaceBubbleTextView = (TextView) mFaceBubbleView.findViewById(R.id.faceBubbleText);
        mFaceBubbleImageView = (ImageView) mFaceBubbleView.findViewById(R.id.faceBubbleImage);
        mFaceBubblePopupWindow = new PopupWindow(mFaceBubbleView, UIUtils.dip2px(52), UIUtils.dip2px(68));
    }
   
    
    /**
     * 使用默认的右上角菜单
     */
    @Override
    protected boolean enableDefaultMoreOptions() {
        return true;
    }
    
    @Override
    protected void doWithMoreOptionsClick() {
        // A logged-in user gets the menu, after the fragment is told setJump(true); anyone else is
        // sent to the login screen.
        boolean islogin = StarApp.getInstance().isLogin();
        if (islogin) {
            mUserWorkDetailfragment.setJump(true);
            initPopupWindow();
        } else {
            Intent intent = new Intent(mContext, LoginAcitvity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground hides the face panel and asks the fragment to close its
        // face layout, so the two stay in step.
        fl_chatFaceContainer.setVisibility(View.GONE);
        mUserWorkDetailfragment.closeFaceLayout();
    }
    @Override
    public void onFaceClick(String faceName) {
    	//如果末尾添加的是删除表情字段
    	if ("删除这个表情".equals(faceName)) {
    		mUserWorkDetailfragment.deleButtonPress();
		} else {
			mUserWorkDetailfragment.showFace(faceName);
		}
    }
    @Override
    public void onFaceLongClick(String faceName, int x, int y) {
    	//长按的不是删除表情字段时显示气泡
    	if (!"删除这个表情".equals(faceName)) {
			showFaceBubblePopupWindow(faceName, x, y);
		}
    }
    /**
     * 0：关闭
     * 1：打开
     * 其他：切换
     */
    @Override
    public void openFaceButtonClick(int openOrClose){
        if(openOrClose == 0) {
            fl_chatFaceContainer.setVisibility(View.GONE);
        } else if(openOrClose == 1) {
            fl_chatFaceContainer.setVisibility(View.VISIBLE);
        } else {
            if(fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
                fl_chatFaceContainer.setVisibility(View.GONE);
            } else {
                fl_chatFaceContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @SuppressLint("RtlHardcoded")
    protected void showFaceBubblePopupWindow(String faceName, int x, int y) {
        // -1 means no drawable was found; the logo fallback below covers that case.
        int resId = -1;
        String icon = FindOutFace.findOutFace(mFaceMap, faceName);
        if(icon != null) {
            try {
                // Looks up by reflection the static field of R.drawable named by icon and reads
                // its int id. A missing field or any other failure keeps -1.
                resId = Integer.parseInt(R.drawable.class.getDeclaredField(icon).get(null).toString());
            } catch (Exception e) {
                resId = -1;
            }
        }
        // Dismissing first lets the same popup be shown again at the new spot.
        if(mFaceBubblePopupWindow.isShowing()) {
            mFaceBubblePopupWindow.dismiss();
        }
        if(resId != -1) {
            mFaceBubbleImageView.setImageResource(resId);
            // Strips bracket characters for the label; for example "[smile]" becomes "smile".
            String tempName = faceName.replace("<", "").replace(">", "").replace("{", "").replace("}", "").replace("[", "").replace("]", "");
            mFaceBubbleTextView.setText(tempName);
        } else {
            //直接吧主站的logo显示到里面
            mFaceBubbleImageView.setImageResource(R.drawable.icon_logo);
            mFaceBubbleTextView.setText("无");
        }
        // The bubble keeps the touch x, and its y is pushed down by the panel's top plus 20 dp.
        // For example, top 800, y 40 and 20 dp = 40 px gives 880.
        mFaceBubblePopupWindow.showAtLocation(mTitleHeaderBar.getRightViewContainer(), Gravity.TOP | Gravity.LEFT,
                x + 0,
                fl_chatFaceContainer.getTop() + y + CommonUtil.dip2px(this, 20.0F));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先关闭表情框
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
            	mUserWorkDetailfragment.closeFaceLayout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down the fragment decides from the event whether to close the face layout.
        // Touch up dismisses the bubble, so the bubble lasts only while the finger is down. Every
        // event still goes to super.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
        	mUserWorkDetailfragment.closeFaceLayout(ev);
        } else if(ev.getAction() == MotionEvent.ACTION_UP) {
            if(mFaceBubblePopupWindow.isShowing()) {
                mFaceBubblePopupWindow.dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK for request code 1 when the result carries a "which" extra. Value
        // 1 opens the report dialog, 2 adds a favorite, and 4 deletes without the confirm dialog
        // used by the menu path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null || data.getExtras() == null || !data.getExtras().containsKey("which")) {
                        break;
                    }
                    switch (data.getIntExtra("which", -1)) {
                        //举报
                        case 1:
                            arrayList   =   new ArrayList<Integer>();
                            arrayList.add(0);
                            arrayList.add(1);
                            arrayList.add(2);
                            arrayList.add(3);
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext, new IDDialogListener(){
                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    // -1 means no option was picked; the dialog stays open with a
                                    // hint toast.
                                    if(which != -1){
                                        customDialog.dismiss();
                                        // The picked dialog index is passed on as the report type
                                        // unchanged.
                                        mStatusHolder.reportTask(which);
                                    }
                                    else{
                                        Toast.makeText(mContext, "请选择举报类型，或者选择取消", Toast.LENGTH_LONG).show();
                                    }
                                }
                                @Override
                                public void onNegativeButtonClicked() {
                                    customDialog.dismiss();
                                }
                            });
                            builder.setTitle("举报类别");
                            builder.setNegativeButton("取消");
                            builder.setPositiveButton("确定");
                            customDialog = builder.create(arrayList);
                            customDialog.show();
                            break;
                        //收藏
                        case 2:
                            mStatusHolder.startAddFavoriteTask();
                            break;
                        //删除该作品
                        case 4:
                            // Op 50 with the work id from the intent; dataResult handles the
                            // reply.
                            ArtWorkActionTask actionTask=new ArtWorkActionTask(dataResult, 50, artWorkData.getId());
                            actionTask.executeN(new Void[0]);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Both requests share actionTask. A new one starts only when CommonUtil.cancelTask(actionTask)
     * returns true and the fragment holds art work data, whose id is used instead of artWorkData.
     */
    public class StatusHolder {
        
        private ArtWorkActionTask actionTask;

        //收藏
        public void startAddFavoriteTask() {
            if (CommonUtil.cancelTask(actionTask)) {
                OriginParam afparam = new OriginParam();
                if(mUserWorkDetailfragment.getArtWorkData() != null) {
                    afparam.setArtId(mUserWorkDetailfragment.getArtWorkData().getId());
                    // Op 21 is the favorite action; dataResult shows its outcome.
                    actionTask = new ArtWorkActionTask(dataResult, 21,
                            afparam);
                    actionTask.executeN(new Void[0]);
                }
            }
        }
        
        //举报
        public void reportTask(int which) {
            if (CommonUtil.cancelTask(actionTask)) {
                InformParam ip  =   new InformParam();
                if(mUserWorkDetailfragment.getArtWorkData() != null) {
                    ip.setId(mUserWorkDetailfragment.getArtWorkData().getId());
                    ip.setType(which);
                    // Op 24 carries the work id and report type; dataResult then closes pw_report.
                    actionTask = new ArtWorkActionTask(dataResult, 24,
                            ip);
                    actionTask.executeN(new Void[0]);
                }
            }
        }
    }
    
    private StatusHolder mStatusHolder;
    private DataResult dataResult = new DataResult() {
        
        @Override
        public void onResult(int op, Object result, Exception e)
                throws Exception {
            // Any exception or null result gives one generic error toast. Otherwise the result is
            // cast to Base: error code -1000 shows the server's description, 0 shows success, and
            // other codes show nothing.
            if (e == null && result != null) {
            	Base base = null;
                switch (op) {
                    // 举报的方法
                    case 24: {
                    	base = (Base) result;
                        switch (base.getErrCode()) {                
                            case -1000:
                                ToastUtils.showToastShort(mContext, base.getDesc());
                                break;
                            case 0://举报成功
                                ToastUtils.showToastShort(mContext, "举报成功！");
                                break;
                            default:
                                break;
                        }
                        // Runs after every report reply, whatever its error code.
                        pw_report.dismiss();
                     }
                        break;
                    // 收藏
                    case 21: {
                        base =   (Base)result;
                        switch (base.getErrCode()) {                
                            case -1000:
                                ToastUtils.showToastShort(mContext, base.getDesc());
                                break;
                            case 0://添加成功
                                ToastUtils.showToastShort(mContext, "添加成功！");
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                    case 50:/*删除作品的方法*/
                        base  =  (Base)result;
                        switch (base.getErrCode()) {                
                            case -1000:
                                ToastUtils.showToastShort(mContext, base.getDesc());
                                break;
                            case 0://删除成功
                                ToastUtils.showToastShort(mContext, "作品删除成功");
                                // On a successful delete, the work is put under "ArtWorkData" in
                                // the intent returned with result code 9. The activity then
                                // finishes and posts MessageEvent code 5 with the work on
                                // EventBus.
                                Intent intent=getIntent();
                                intent.putExtra("ArtWorkData", artWorkData);
                                setResult(9, intent);
                                finish();
                                EventBus.getDefault().post(new MessageEvent(5, artWorkData));
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
               	ToastUtils.showToastShort(mContext, "系统异常， " + "请稍后再试！");
            }
        }
    };
    
    /**
     * 初始化弹框
     */
    private void initPopupWindow() {
        // -1 sizes are MATCH_PARENT, so the menu covers the window and its root frame can catch
        // taps that close it.
        if (pw_moreOption == null) {
            popView1 = LayoutInflater.from(this).inflate(R.layout.main_pop_layout3, null);
            pw_moreOption = new PopupWindow(popView1,-1,-1,true);
        }
        // Re-binding on every show means the owner check uses the current cached user.
        initPopView();
        pw_moreOption.setBackgroundDrawable(new BitmapDrawable());
        pw_moreOption.setAnimationStyle(R.style.PopupAnimationRightTop);
        pw_moreOption.setOutsideTouchable(true);//能否接受外部触摸
        pw_moreOption.setFocusable(true);
        pw_moreOption.showAtLocation(mTitleHeaderBar, Gravity.RIGHT | Gravity.TOP, 0, 0);
        pw_moreOption.update();
    }
    /**
     * 初始化弹出框界面
     */
    private void initPopView() {
        // A tap on the root frame is routed to onClick and closes the menu.
        FrameLayout flDialog = (FrameLayout) popView1.findViewById(R.id.rl_dialog_layout);
        flDialog.setOnClickListener(this);
        TextView tvCollection = (TextView) popView1.findViewById(R.id.tv_collection);
        TextView tvReport = (TextView) popView1.findViewById(R.id.tv_report);
        View vLine  =   popView1.findViewById(R.id.line);
        TextView tvDel = (TextView) popView1.findViewById(R.id.tv_del);
        // Compares the work's owner id with the cached login user's id as ints; only a non-owner
        // sees favorite and report.
        if (artWorkData.getUserId().intValue()!=PreferenceCacheHelper.getUser(StarApp.getInstance()).getId().intValue()) {
        	tvDel.setVisibility(View.GONE);
        	tvCollection.setVisibility(View.VISIBLE);
        	tvReport.setVisibility(View.VISIBLE);
        	if (tvCollection != null) {
                tvCollection.setOnClickListener(this);
                tvReport.setOnClickListener(this);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang_selector);
                // Shrinks the left icon by 10 px per side; for example, a 48x48 minimum gives
                // 38x38 bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth()-10, drawable.getMinimumHeight()-10);
                tvCollection.setCompoundDrawables(drawable, null, null, null);//只放左边
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth()-10, drawable1.getMinimumHeight()-10);
                tvReport.setCompoundDrawables(drawable1, null, null, null);//只放左边
    		}
        	vLine.setVisibility(View.VISIBLE);
		}else {
			vLine.setVisibility(View.GONE);
			tvCollection.setVisibility(View.GONE);
        	tvReport.setVisibility(View.GONE);
        	tvDel.setVisibility(View.VISIBLE);
        	tvDel.setOnClickListener(this);
        	// The owner's delete entry reuses the report icon, shrunk in the same way.
        	Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth()-10, drawable1.getMinimumHeight()-10);
            tvDel.setCompoundDrawables(drawable1, null, null, null);//只放左边
		}
    }
    
    /**
     * 初始化举报弹出框
     */
    private void initJvBaoPopwindow() {
        // Same lazy create-once pattern as the menu, shown centred instead.
        if (pw_report == null) {
            popView2 = View.inflate(this, R.layout.popuwindow1, null);
            pw_report = new PopupWindow(popView2,-1,-1,true);
        }
        initJvBaoPopView();
        pw_report.setBackgroundDrawable(new BitmapDrawable());
        pw_report.setAnimationStyle(R.style.PopupAnimationCenter);
        pw_report.setFocusable(true);
        pw_report.setOutsideTouchable(true);//能否接受外部触摸
        pw_report.showAtLocation(mTitleHeaderBar.getRightViewContainer(), Gravity.CENTER, 0, 0);
        pw_report.update();
    }
    
    private void initJvBaoPopView() {
        Button pw2Confirm = (Button) popView2.findViewById(R.id.btn_confirm);//举报提交
        Button pw2Cancel = (Button) popView2.findViewById(R.id.btn_cancel);//举报取消
     // 取消
     	ImageView iv_cancel = (ImageView)popView2.findViewById(R.id.iv_cancel);
        // Kept in a field so the confirm click can read the checked type.
        rg = (RadioGroup) popView2.findViewById(R.id.rg);
        pw2Cancel.setOnClickListener(this);
        pw2Confirm.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // With nothing checked, a toast asks for a type and the popup stays open.
                int checkedRadioButtonId = rg.getCheckedRadioButtonId();
                if (checkedRadioButtonId == -1) {
                    ToastUtils.showToast("请选择举报类型");
                } else {
                	// Buttons map to types 1 to 4; any other checked id sends 0.
                	int type=0;
                	switch (checkedRadioButtonId) {
					case R.id.btn_obscenity:
						type=1;
						break;
					case R.id.btn_illegality:
						type=2;
						break;
					case R.id.btn_advertisement:
						type=3;
						break;
					case R.id.btn_harass:
						type=4;
						break;
					default:
						break;
					}
                    // The popup is not closed here; dataResult closes it when the report reply
                    // arrives.
                    mStatusHolder.reportTask(type);
                    
                }
            }
                break;
            case R.id.btn_cancel:
                pw_report.dismiss();
                break;
            case R.id.rl_dialog_layout:
                pw_moreOption.dismiss();
                break;
            case R.id.tv_collection:
            	// Each menu action runs only when NetworkUtils reports a network (with its own
            	// message otherwise), and it closes the menu first.
            	if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            		pw_moreOption.dismiss();
                	mStatusHolder.startAddFavoriteTask();
				}
                break;
            case R.id.tv_report:
            	if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            		pw_moreOption.dismiss();
                	initJvBaoPopwindow();
				}
                break;
            case R.id.tv_del:
            	if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            		pw_moreOption.dismiss();
            		// The menu path asks for confirmation, and only its positive button starts
            		// delete op 50.
            		mContext.showDialog(mContext.getString(R.string.myworks_delete), mContext.getString(R.string.myworks_delete_Prompt), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new ArtWorkActionTask(dataResult, 50, artWorkData.getId()).executeN(new Void[0]);
						}
					});
				}
                break;
            case R.id.iv_cancel:
            	//取消
            	pw_report.dismiss();
            	break;
            default:
                break;
        }
    }
}
