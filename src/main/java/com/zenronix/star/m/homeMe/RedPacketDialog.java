/*
 * Shows a dialog for grabbing a red packet that starts in a loading state or a preset result and
 * then switches to the outcome. The caller picks the starting type with setAlertType and, for the
 * score shortfall case, setData, then later passes the server result to changeDialogState. In the
 * loading state a delayed message marks the minimum wait as done, and the two flags mHasBeenTime
 * and mHasComeResult make sure checkState runs only once both the wait and the result are in.
 * checkState turns the state code into an alert type and redraws through changeAlertType, which
 * first resets the loading panel.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.prize.PrizeStateData;
import com.zenronix.star.R;
import com.zenronix.star.customview.AlertAnimationDialog;
import com.zenronix.star.customview.Rotate3dAnimation;
import com.zenronix.star.util.UIUtils;

public class RedPacketDialog extends AlertAnimationDialog {

	public static final int ALERTTYPE_PACKETSUCCESS = 1;
	public static final int ALERTTYPE_PACKET_NOMORE = 2;
	public static final int ALERTTYPE_PACKET_GET_BEFORE = 3;
	public static final int ALERTTYPE_PACKET_NEED_SCORE = 4;
	public static final int ALERTTYPE_PACKET_LOADING = 5;
	public static final int ALERTTYPE_PACKET_FAILED = 6;
	public static final int ALERTTYPE_PACKET_NOTBEGIN = 7;

	/**
	 * Minimum time, in milliseconds, that the loading spinner stays up before a result may replace
	 * it.
	 */
	public static final int DELAYTIME =3000;
	/**
	 * Chooses the layout that changeAlertType draws; setAlertType changes it but does not redraw.
	 */
	private int mAlertType = ALERTTYPE_PACKETSUCCESS;

	private PrizeStateData mPrizeStateData;
	
	private int mUserScores;
	private int mNeedScores;

	private LinearLayout ll_getpacket;
	private ImageView iv_loading;

	private TextView tv_loading_msg;

	private LinearLayout ll_content;

	private ImageView iv_cashMsg;

	private TextView tv_title1;
	private TextView tv_title2;

	private TextView tv_action;
	private Rotate3dAnimation mRotation;  

	/**
	 * Set by the delayed message, so the result is shown no earlier than DELAYTIME after loading
	 * began.
	 */
	private boolean mHasBeenTime =false;
	/**
	 * Set once changeDialogState has delivered a result, even a null one.
	 */
	private boolean mHasComeResult =false;

	public RedPacketDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	// Fires once the minimum loading time has passed; the result is shown only when it has also arrived
	private Handler mHandler =new Handler(){
		// The message's what value is never read; any delayed message counts. For example, a
		// result at 1 s is held and shown at 3 s, while a result at 5 s is shown at once by
		// changeDialogState.
		@Override
		public void handleMessage(Message msg) {
			mHasBeenTime =true;
			if(mHasComeResult){
				checkState();
			}
		}
	};

	@Override
	protected View initContentView() {
		View rootView = View.inflate(getContext(), R.layout.activity_cash_redpacket_dialog, null);
		initView(rootView);
		initAnimation();
		// Passing true skips reStore, because the freshly inflated views are still in their
		// default layout.
		changeAlertType(true);
		return rootView;
	}

	private void initView(View v) {
		ll_getpacket = (LinearLayout) v.findViewById(R.id.ll_getpacket);
		iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
		tv_loading_msg = (TextView) v.findViewById(R.id.tv_loading_msg);
		ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
		iv_cashMsg = (ImageView) v.findViewById(R.id.iv_cashMsg);
		tv_title1 = (TextView) v.findViewById(R.id.tv_title1);
		tv_title2 = (TextView) v.findViewById(R.id.tv_title2);
		tv_action = (TextView)v.findViewById(R.id.tv_action);
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the score shortfall case opens the score info screen; every alert type then
				// cancels the dialog when the action text is tapped.
				if (mAlertType == RedPacketDialog.ALERTTYPE_PACKET_NEED_SCORE) {
					Intent intent = new Intent(getContext(),
							UserPrivilegeScoreInfoActivity.class);
					intent.putExtra("mScoreInfoType", 100001);
					UIUtils.startActivity(intent);
				}
				RedPacketDialog.super.cancel();

			}
		});
	}

	private void initAnimation() {
		// Spins the loading icon a full 360 degrees about its own centre, one turn per second,
		// with no limit on repeats, until reStore clears it.
		mRotation = new Rotate3dAnimation(Animation.RELATIVE_TO_SELF, 0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotation.setFillAfter(true);
		mRotation.setDuration(1000);
		mRotation.setRepeatCount(Animation.INFINITE);
		mRotation.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	private void changeAlertType(boolean isFromCreate) {
		if (!isFromCreate) {
			// Hides the loading panel, stops the spin and makes the dialog cancellable again
			// before the new type is drawn over the content panel.
			reStore();
		}
		switch (mAlertType) {
		case ALERTTYPE_PACKETSUCCESS:
			iv_cashMsg.setImageResource(R.drawable.icon_redpacket_getsccucess);
			tv_title1.setText("恭喜您，抢到红包啦");
			tv_title2.setVisibility(View.VISIBLE);
			tv_title2.setText("请到我的账户查收");
			break;
		case ALERTTYPE_PACKET_NOMORE:
			iv_cashMsg.setImageResource(R.drawable.icon_redpacket_getfailed);
			tv_title1.setText("该红包今天已被抢光了\n明天赶早吧");
			break;
		case ALERTTYPE_PACKET_GET_BEFORE:
			iv_cashMsg.setImageResource(R.drawable.icon_redpacket_getfailed);
			tv_title1.setText("这个红包您已经领取过了\n不能重复领取哦");
			break;
		case ALERTTYPE_PACKET_NEED_SCORE:
			iv_cashMsg.setImageResource(R.drawable.icon_redpacket_not_enough_score);
			tv_title1.setText("您当前的积分不足");
			tv_title2.setVisibility(View.VISIBLE);
			tv_title2.setText(String.format("现有积分: %s \n所需积分: %s",mUserScores, mNeedScores));
			tv_action.setText("赚取积分");
			break;
		case ALERTTYPE_PACKET_LOADING:
			ll_content.setVisibility(View.GONE);
			ll_getpacket.setVisibility(View.VISIBLE);
			iv_loading.startAnimation(mRotation);
			// Taps outside are blocked during loading, so the dialog cannot be dismissed before a
			// result arrives.
			setCanceledOnTouchOutside(false);
			tv_loading_msg.setText("正在马不停蹄的抢红包...");
			// Starts the minimum wait; the handler's flag logic decides whether the result is
			// shown now or when this message fires.
			mHandler.sendEmptyMessageDelayed(1111, DELAYTIME);
			break;
		case ALERTTYPE_PACKET_FAILED:
			// The failure view reuses the loading panel, but reStore has already stopped the spin,
			// so the icon swapped in below stays still.
			ll_content.setVisibility(View.GONE);
			ll_getpacket.setVisibility(View.VISIBLE);
			tv_loading_msg.setText("网络不太给力，请稍后再试");
			setCanceledOnTouchOutside(true);
			iv_loading.setImageResource(R.drawable.icon_redpacket_networkfailed);
			break;
		case ALERTTYPE_PACKET_NOTBEGIN:
			iv_cashMsg.setImageResource(R.drawable.icon_redpacket_getfailed);
			// The server message replaces the title only when it is not empty; otherwise tv_title1
			// keeps its previous text.
			if(!TextUtils.isEmpty(mPrizeStateData.getMsg())){
				tv_title1.setText(mPrizeStateData.getMsg());
			}
			break;
		}
	}

	public RedPacketDialog setAlertType(int mAlertType) {
		this.mAlertType = mAlertType;
		return this;
	}

	/**
	 * Supplies the two numbers printed by the score shortfall case, so call it before that type is
	 * drawn.
	 */
	public RedPacketDialog setData(int userScores,int needScore){
		this.mUserScores =userScores;
		this.mNeedScores =needScore;
		return this;
	}

	private void reStore() {
		ll_getpacket.setVisibility(View.GONE);
		ll_content.setVisibility(View.VISIBLE);
		iv_loading.clearAnimation();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * A null result is allowed: checkState then treats it as a network failure.
	 */
	public void changeDialogState(PrizeStateData mPrizeStateData){
		this.mPrizeStateData =mPrizeStateData;
		mHasComeResult =true;
		if(mHasBeenTime){
			checkState();
		}
	}

	// Maps the server's prize state code to an alert type
	private void checkState(){
		// The codes map as follows: 102 success, 103 sold out, 104 already claimed, 105 not enough
		// score, 106 not started. Both 101 and any unknown code show the failure view.
		if(mPrizeStateData ==null){
			setAlertType(ALERTTYPE_PACKET_FAILED);
		}else{
			switch(mPrizeStateData.getState()){
			case 101:
				setAlertType(ALERTTYPE_PACKET_FAILED);
				break;
			case 102:
				setAlertType(ALERTTYPE_PACKETSUCCESS);
				break;
			case 103:
				setAlertType(ALERTTYPE_PACKET_NOMORE);
				break;
			case 104:
				setAlertType(ALERTTYPE_PACKET_GET_BEFORE);
				break;
			case 105:
				setAlertType(ALERTTYPE_PACKET_NEED_SCORE);
				break;
			case 106:
				setAlertType(ALERTTYPE_PACKET_NOTBEGIN);
				break;
			default:
				setAlertType(ALERTTYPE_PACKET_FAILED);
				break;
			}
		}
		changeAlertType(false);
	}

}
