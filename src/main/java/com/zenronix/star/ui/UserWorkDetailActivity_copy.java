/*
 * Shows one artwork's detail screen: it hosts a comment list fragment, an emoticon (face) input
 * panel with a long-press preview bubble, and a more-options popup for favoriting, reporting or
 * deleting the work. initView sets the title and then runs initData, which reads the artwork from
 * the launching intent, builds the face input, loads the face map and adds the fragment. Face
 * clicks, back presses and touches go through this activity to the fragment so the face panel
 * opens and closes in step with it. Every artwork action runs as an ArtWorkActionTask reporting to
 * the shared dataResult callback, which picks its reaction by operation code.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.fragment.FaceFragment;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.m.activities.UserWorkDetailfragment;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ChatFaceLayout;
import com.zenronix.star.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作品详情
 */

@SuppressLint("InflateParams")
public class UserWorkDetailActivity_copy extends TitleBaseActivity implements
		FaceFragment.OnFaceClickListener, UserWorkDetailfragment.CommentListFragmentDo,View.OnClickListener{
	/**
	 * Long-press preview for a face; it is dismissed before each reshow and on the next ACTION_UP
	 * seen by dispatchTouchEvent.
	 */
	private PopupWindow mFaceBubblePopupWindow;
	private TitleHeaderBar mTitleHeaderBar;
	private ChatFaceLayout chatFaceLayout;
	/**
	 * Both popups are built on first use and then reused; their content views popView1 and
	 * popView2 are kept so listeners and visibility can be set again on each show.
	 */
	private PopupWindow pw_moreOption,pw_report;
	private TextView mFaceBubbleTextView;
	private ImageView mFaceBubbleImageView;
	/**
	 * Maps face names to icon names; filled in initData and read by showFaceBubblePopupWindow.
	 */
	private HashMap<String, FaceInfo> mFaceMap;
	private StatusHolder mStatusHolder;
	private UserWorkDetailfragment mCommentListFragment;
	private FrameLayout fl_chatFaceContainer;
	private UserWorkDetailActivity_copy mContext;
	/**
	 * Comes from the launching intent and is replaced when an op 69 result returns error code 0;
	 * the owner check and the delete request both read it.
	 */
	private ArtWorkData artWorkData = null;
	private CustomDialog customDialog;
	private  View popView1,popView2;
	private ArrayList<Integer> arrayList = null;
	private RadioGroup rg;
	@Override
	protected View initView() {
		setHeaderTitle(getResources().getString(R.string.talent_details));
		// mContext must be set before the inflate below and before initData, which both use it.
		mContext=this;
		View mRootView = View.inflate(mContext, R.layout.comment_list_layout_activity,null);
		// The face container is looked up before initData runs, because createFaceInputPop hands
		// it to ChatFaceLayout.
		fl_chatFaceContainer = (FrameLayout) mRootView.findViewById(R.id.chatFaceContaint);
		initData();
		return mRootView;
	}

	private void initData() {
		// The artwork arrives as a serializable extra under the key "artArtWorkData".
		artWorkData = (ArtWorkData) this.getIntent().getSerializableExtra("artArtWorkData");
		if(this.getIntent().getStringExtra("isComeFormPersonal") !=null){
		
		}
		mTitleHeaderBar=getTitleHeaderBar();
		// The send button listener reads mCommentListFragment only when clicked, so creating the
		// face input before the fragment is assigned works.
		createFaceInputPop(this);
		mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
		mStatusHolder = new StatusHolder();
		mCommentListFragment = new UserWorkDetailfragment();
		// The comment fragment goes into commentContentLayout; commit only schedules the
		// transaction, so the fragment's views are not ready when initData returns.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.commentContentLayout,mCommentListFragment);
		ft.commit();
		
	}

	/**
	 * Builds the face input inside fl_chatFaceContainer, routes its send button to the fragment,
	 * and prepares a 52 by 68 dp bubble popup for face previews.
	 */
	public void createFaceInputPop(FragmentActivity activity) {
		chatFaceLayout = new ChatFaceLayout(activity,fl_chatFaceContainer);
		Button button = chatFaceLayout.getSendButton();
		button.setEnabled(true);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mCommentListFragment.sendViewClick();
			}
		});
		
		View FaceBubbleView = LayoutInflater.from(this).inflate(R.layout.face_bubble_pop_layout, null);
		mFaceBubbleTextView = (TextView) FaceBubbleView.findViewById(R.id.faceBubbleText);
		mFaceBubbleImageView = (ImageView) FaceBubbleView.findViewById(R.id.faceBubbleImage);
		mFaceBubblePopupWindow = new PopupWindow(FaceBubbleView,CommonUtil.dip2px(this, 52.0F), CommonUtil.dip2px(this, 68.0F));
	}

	
	@Override
	protected boolean enableDefaultMoreOptions() {
		return true;
	}

	@Override
	protected void doWithMoreOptionsClick() {
		// Only a logged-in user gets the options popup, and the fragment is told to jump first;
		// anyone else is sent to the login screen.
		if(StarApp.getInstance().isLogin()){
			mCommentListFragment.setJump(true);
			initPopupWindow();
		}else{
			Intent intent=new Intent(mContext, LoginAcitvity.class);
			startActivity(intent);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the face panel on every resume and has the fragment close its side too, so the two
		// views agree.
		fl_chatFaceContainer.setVisibility(View.GONE);
		mCommentListFragment.closeFaceLayout();
		
	}
	@Override
	public void onFaceClick(String name) {
		// The special delete entry from the face grid removes input through the fragment; any
		// other name is inserted as a face.
		if("删除这个表情".equals(name))
			mCommentListFragment.deleButtonPress();
		else
			mCommentListFragment.showFace(name);
	}

	@Override
	public void onFaceLongClick(String name, int x, int y) {
		// The delete entry has no preview, so a long press on it does nothing.
		if(!"删除这个表情".equals(name))
			showFaceBubblePopupWindow(name,x,y);
	}

	@Override
	public void openFaceButtonClick(int i) {
		// 0 hides the panel, 1 shows it, and any other value toggles it; for example, i = 2 while
		// the panel is visible hides it.
		if(0 == i)
			fl_chatFaceContainer.setVisibility(View.GONE);
		else if(1 == i)
			fl_chatFaceContainer.setVisibility(View.VISIBLE);
		else{
			if(fl_chatFaceContainer.getVisibility() == View.VISIBLE)
				fl_chatFaceContainer.setVisibility(View.GONE);
			else
				fl_chatFaceContainer.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("RtlHardcoded")
	protected void showFaceBubblePopupWindow(String faceName, int x, int y) {
		// Resolves the face name to an icon name, then reads the matching static field of
		// R.drawable by reflection to get its resource id; a null icon, a missing field or any
		// other failure leaves resId at -1.
		String icon = FindOutFace.findOutFace(mFaceMap, faceName);
		int resId = -1;
		if(icon != null)
			try {
				resId = Integer.parseInt(R.drawable.class.getDeclaredField(icon).get(null).toString());
			} catch (Exception e) {}
		if(mFaceBubblePopupWindow.isShowing())
			mFaceBubblePopupWindow.dismiss();
		if(resId != -1){
			mFaceBubbleImageView.setImageResource(resId);
			// Bracket characters are stripped before display, so a name such as "[smile]" shows as
			// "smile".
			String tempName = faceName.replace("<", "").replace(">", "")
									.replace("{", "").replace("}", "")
									.replace("[", "").replace("]", "");
			mFaceBubbleTextView.setText(tempName);
		}
		else{
			// With no resource found, the bubble shows the app logo and a placeholder text instead
			// of staying blank.
			mFaceBubbleImageView.setImageResource(R.drawable.icon_logo);
			mFaceBubbleTextView.setText("无");
		}
		// The title bar view only supplies a window token; x is used as given and y is offset by
		// the container top plus 20 dp.
		mFaceBubblePopupWindow.showAtLocation(mTitleHeaderBar.getRightViewContainer(), Gravity.LEFT | Gravity.TOP, x+0, fl_chatFaceContainer.getTop()+y+CommonUtil.dip2px(this, 20.0F));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the face panel is visible, and then it closes the panel
		// instead of leaving the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 监听到返回按钮点击事件
				if(fl_chatFaceContainer.getVisibility() == View.VISIBLE){
					mCommentListFragment.closeFaceLayout();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every ACTION_DOWN is passed to the fragment before normal dispatch, and ACTION_UP ends
		// the long-press preview; super is still called in every case, so child views still get
		// the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
			mCommentListFragment.closeFaceLayout(ev);
		else if(ev.getAction() == MotionEvent.ACTION_UP ) {
			if(mFaceBubblePopupWindow.isShowing())
				mFaceBubblePopupWindow.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Holds a single actionTask shared by favorite and report, so a new request starts only when
	 * CommonUtil.cancelTask returns true for the previous one.
	 */
	public class StatusHolder {
		private ArtWorkActionTask actionTask;

		public void startAddFavoriteTask() {
			if(CommonUtil.cancelTask(actionTask)){
				OriginParam afparam = new OriginParam();
				// Without artwork data in the fragment, no request is built and nothing is sent.
				if(mCommentListFragment.getArtWorkData()!=null){
					afparam.setArtId(mCommentListFragment.getArtWorkData().getId());
					// Op 21 results come back to dataResult, which shows the add success or
					// failure toast.
					actionTask = new ArtWorkActionTask(dataResult, 21, afparam);
					actionTask.executeN();
				}
				
			}
		}
		

		public void reportTask(int type) {
			if(CommonUtil.cancelTask(actionTask)){
				InformParam ip = new InformParam();
				if(mCommentListFragment.getArtWorkData()!=null){
					ip.setId(mCommentListFragment.getArtWorkData().getId());
					ip.setType(type);
					// Op 24 results are handled in dataResult, which also closes the report popup.
					actionTask = new ArtWorkActionTask(dataResult, 24, ip);
					actionTask.executeN();
				}
				}
			}
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to RESULT_OK for request 1 with a "which" extra: 1 opens a report dialog
		// with options 0 to 3, 2 adds a favorite, 4 deletes through op 50.
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				if(data!=null&&data.getExtras()!=null&&data.getExtras().containsKey("which")){
					int which=data.getIntExtra("which", -1);
					switch (which) {
					case 1:
						arrayList = new ArrayList<Integer>();
						arrayList.add(0);
						arrayList.add(1);
						arrayList.add(2);
						arrayList.add(3);
						CustomDialog.Builder builder = new CustomDialog.Builder(mContext, new IDDialogListener() {
							@Override
							public void onPositiveButtonClicked(int requestCode) {
								// A code of -1 means no option was picked, so the dialog stays
								// open and a toast asks the user to choose one or cancel.
								if(requestCode!=-1){
									customDialog.dismiss();
									mStatusHolder.reportTask(requestCode);
								}else{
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
					case 2:
						mStatusHolder.startAddFavoriteTask();
						break;
					case 4:
						ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 50, artWorkData.getId());
						actionTask.executeN();
						break;
					default:
						break;
					}
				}
				
			}
		}
		
	}

	/**
	 * The popup fills the parent and is focusable; setting a background drawable lets outside
	 * touches dismiss it.
	 */
	private void initPopupWindow() {
		if(pw_moreOption==null){
			popView1=LayoutInflater.from(this).inflate(R.layout.main_pop_layout3, null);
			pw_moreOption=new PopupWindow(popView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		initPopView();
		pw_moreOption.setBackgroundDrawable(new BitmapDrawable());
		pw_moreOption.setAnimationStyle(R.style.PopupAnimationRightTop);
		pw_moreOption.setOutsideTouchable(true);
		pw_moreOption.setFocusable(true);
		pw_moreOption.showAtLocation(mTitleHeaderBar, Gravity.RIGHT|Gravity.TOP, 0, 0);
		pw_moreOption.update();
	}
	private void initPopView() {
		FrameLayout flDialog=(FrameLayout) popView1.findViewById(R.id.rl_dialog_layout);
		flDialog.setOnClickListener(this);
		TextView tvCollection=(TextView) popView1.findViewById(R.id.tv_collection);
		TextView tvReport=(TextView) popView1.findViewById(R.id.tv_report);
		final View vLine=popView1.findViewById(R.id.line);
		TextView tvDel=(TextView) popView1.findViewById(R.id.tv_del);
		// Owner ids are compared as int values, so Integer objects are not compared by identity;
		// other users get favorite and report, while the owner gets only delete.
		if (artWorkData.getUserId().intValue() != PreferenceCacheHelper.getUser(StarApp.getInstance()).getId().intValue()) {
			tvDel.setVisibility(View.GONE);
			tvCollection.setVisibility(View.VISIBLE);
			tvReport.setVisibility(View.VISIBLE);
			if(tvCollection!=null){
				tvCollection.setOnClickListener(this);
				tvReport.setOnClickListener(this);
				Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang_selector);
			    // setCompoundDrawables draws nothing without bounds, so each icon gets bounds 10
			    // px smaller than its minimum size.
			    drawable.setBounds(0, 0, drawable.getMinimumWidth()-10, drawable.getMinimumHeight()-10);
			    tvCollection.setCompoundDrawables(drawable, null, null, null);
			    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
			    drawable1.setBounds(0, 0, drawable1.getMinimumWidth()-10, drawable1.getMinimumHeight()-10);
			    tvReport.setCompoundDrawables(drawable1, null, null, null);
			}
			vLine.setVisibility(View.VISIBLE);
		} else {
			vLine.setVisibility(View.GONE);
			tvCollection.setVisibility(View.GONE);
			tvReport.setVisibility(View.GONE);
			tvDel.setVisibility(View.VISIBLE);
			tvDel.setOnClickListener(this);
			Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jvbao_selector);
		    drawable1.setBounds(0, 0, drawable1.getMinimumWidth()-10, drawable1.getMinimumHeight()-10);
			tvDel.setCompoundDrawables(drawable1, null, null, null);
		}
	}

	/**
	 * The report popup is built once and centred over the screen; its buttons report to this
	 * activity's onClick.
	 */
	private void initJvBaoPopwindow(){
		if(pw_report==null){
			popView2=View.inflate(this, R.layout.popuwindow1, null);
			pw_report=new PopupWindow(popView2,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		initJvBaoPopView();
		pw_report.setBackgroundDrawable(new BitmapDrawable());
		pw_report.setAnimationStyle(R.style.PopupAnimationCenter);
		pw_report.setFocusable(true);
		pw_report.setOutsideTouchable(true);
		pw_report.showAtLocation(mTitleHeaderBar.getRightViewContainer(), Gravity. CENTER|Gravity.CENTER, 0, 0);
		pw_report.update();
	}
	private void initJvBaoPopView() {
		Button btnConfirm=(Button) popView2.findViewById(R.id.btn_confirm);
		Button btnCancel=(Button) popView2.findViewById(R.id.btn_cancel);
		ImageView ivCancel=(ImageView) popView2.findViewById(R.id.iv_cancel);
		rg=(RadioGroup) popView2.findViewById(R.id.rg);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		// One handler serves both popups and the options overlay, dispatching on the clicked view
		// id.
		switch (v.getId()) {
		case R.id.btn_cancel:
			pw_report.dismiss();
			break;
		case R.id.btn_confirm:
			int checkedRadioButtonId = rg.getCheckedRadioButtonId();
			if(checkedRadioButtonId==-1){
				ToastUtils.showToast("请选择举报类型");
			}else{
				// Radio ids map to report types 1 to 4; an id not listed leaves type 0.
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
				// The report popup stays open here and is closed when the op 24 result arrives.
				mStatusHolder.reportTask(type);
			}
			break;
		case R.id.rl_dialog_layout:
			pw_moreOption.dismiss();
			break;
		case R.id.tv_collection:
			pw_moreOption.dismiss();
			mStatusHolder.startAddFavoriteTask();
			
			break;
		case R.id.tv_report:
			pw_moreOption.dismiss();
			initJvBaoPopwindow();
			
			break;
		case R.id.tv_del:
			pw_moreOption.dismiss();
			// Deleting needs confirmation, and the op 50 request is sent only when the network is
			// available; otherwise a toast is shown.
			mContext.showDialog(
					mContext.getString(R.string.myworks_delete),
					mContext.getString(R.string.myworks_delete_Prompt), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!NetworkUtils.isNetworkAvailable(mContext))
								Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
							else{
								ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 50, artWorkData.getId());
								actionTask.executeN();
							}
						}
					});
			break;
		case R.id.iv_cancel:
			pw_report.dismiss();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Single callback for every ArtWorkActionTask in this screen; op is the code the task was
	 * created with.
	 */
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			switch(op){
			case 21:
				Base base = (Base) result;
				if (base != null) {
					// Error code 0 means success; otherwise the server's description is shown if
					// there is one, and the generic failure text if not.
					if(base.getErrCode() != null && base.getErrCode() == 0)
						Toast.makeText(mContext, R.string.add_success, Toast.LENGTH_SHORT).show();
					else if(base.getDesc() != null)
						Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(mContext, R.string.add_fail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.add_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 24:
				Base baseReport=(Base) result;
				if (baseReport!=null) {
					// A null error code is mapped to -1000, so it shares the failure toast; for
					// example null gives -1000 and "failure", while 5 shows the server's
					// description.
					switch (baseReport.getErrCode() == null ? -1000 : baseReport.getErrCode()) {
					case 0:
						Toast.makeText(mContext, "举报成功！", Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, "举报失败！", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(mContext, baseReport.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(mContext, "举报失败！", Toast.LENGTH_SHORT).show();
				}
				// Closed on any outcome; the null check covers reports sent from the dialog path,
				// where this popup may never have been built.
				if(pw_report != null)
					pw_report.dismiss();
				break;
			case 50://删除
				// Hands the artwork back to the caller under "ArtWorkData" with result code 9,
				// then closes the screen.
				Intent intent = getIntent();
				intent.putExtra("ArtWorkData", artWorkData);
				setResult(9, intent);
				finish();
				break;
			case 69:
				// The result pairs a status with artwork data; error code 0 replaces artWorkData,
				// and -1000 shows the status description.
				Pair<Base, ArtWorkData> pair = (Pair<Base, ArtWorkData>)result;
				Base baseAWD = pair.first;
				Integer errCode = baseAWD.getErrCode();
				switch(errCode){
				case 0:
					artWorkData = pair.second;
					break;
				case -1000:
					Toast.makeText(mContext, baseAWD.getDesc(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
				default:break;
			}
		}};
}
