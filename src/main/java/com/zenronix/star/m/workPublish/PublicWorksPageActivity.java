/*
 * Hosts the work-publishing page: it adds a PublicWorksPageFragment into commentContentLayout and
 * owns the face panel container that sits beside it. The fragment opens and closes the panel
 * through openFaceButtonClick, and face clicks from the panel are passed back to the fragment as
 * insert or delete actions. A long press shows a small bubble popup with the face's image and
 * name, and it is dismissed on the next finger lift. The back key and activity results are also
 * routed through the fragment.
 */
package com.zenronix.star.m.workPublish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.XActivity;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.fragment.FaceFragment;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.widget.ChatFaceLayout;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class PublicWorksPageActivity extends XActivity implements FaceFragment.OnFaceClickListener,
        PublicWorksPageFragment.OpenFaceButtonClickListener {

    private FrameLayout fl_chatFaceContainer;
    private ChatFaceLayout chatFaceLayout;
    private PopupWindow mFaceBubblePopupWindow;
    private TextView mFaceBubbleTextView;
    private ImageView mFaceBubbleImageView;
    private PublicWorksPageFragment mPublicWorksPageFragment;
    private HashMap<String, FaceInfo> mFaceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout_activity_again);
        fl_chatFaceContainer = (FrameLayout)findViewById(R.id.chatFaceContaint);
        // The container is looked up before initData, because createFaceInputPop hands it to
        // ChatFaceLayout.
        initData();
    }

    private void initData() {
        createFaceInputPop(this);
        // This map lets showFaceBubblePopupWindow turn a face name into a drawable field name.
        mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        mPublicWorksPageFragment = new PublicWorksPageFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.commentContentLayout, mPublicWorksPageFragment);
        ft.commit();
    }

    public void createFaceInputPop(FragmentActivity activity) {
        chatFaceLayout = new ChatFaceLayout(activity, fl_chatFaceContainer);
        Button button = chatFaceLayout.getSendButton();
        // The send button is hidden, since chosen faces go straight to the fragment through
        // onFaceClick.
        button.setEnabled(true);
        button.setVisibility(View.GONE);

        // 表情Bubble显示
        View FaceBubbleView = LayoutInflater.from(this).inflate(R.layout.face_bubble_pop_layout,
                null);
        mFaceBubbleTextView = (TextView)FaceBubbleView.findViewById(R.id.faceBubbleText);
        mFaceBubbleImageView = (ImageView)FaceBubbleView.findViewById(R.id.faceBubbleImage);
        // The bubble is a fixed 52 by 68 dip popup, reused for every long press.
        mFaceBubblePopupWindow = new PopupWindow(FaceBubbleView,
                CommonUtil.dip2px(this, 52.f),
                CommonUtil.dip2px(this, 68.f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The face panel starts hidden on every resume, whatever state it was left in.
        fl_chatFaceContainer.setVisibility(View.GONE);
    }

    @Override
    public void onFaceClick(String name) {
        // This one name stands for the delete entry, so it removes input instead of inserting a
        // face.
        if ("删除这个表情".equals(name)) {
            mPublicWorksPageFragment.deleButtonPress();
        } else {
            mPublicWorksPageFragment.showFace(name);
        }
    }

    @Override
    public void onFaceLongClick(String name, int x, int y) {
        // A long press on the delete entry shows no bubble.
        if (!"删除这个表情".equals(name)) {
            showFaceBubblePopupWindow(name, x, y);
        }
    }

    @Override
    public void openFaceButtonClick(int state) {
        // State 0 hides the panel, 1 shows it, and any other value toggles it.
        if (state == 0) {
            fl_chatFaceContainer.setVisibility(View.GONE);
        } else if (state == 1) {
            Log.v("click", "click_call_back");
            fl_chatFaceContainer.setVisibility(View.VISIBLE);
        } else {
            if (fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
                fl_chatFaceContainer.setVisibility(View.GONE);
            } else {
                fl_chatFaceContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    protected void showFaceBubblePopupWindow(String faceName, int x, int y) {
        String tempString = FindOutFace.findOutFace(mFaceMap, faceName);
        int faceId = -1;
        if (tempString != null) {
            try {
                // Reads the R.drawable field with that name to get its resource id; any failure,
                // such as no such field, leaves faceId at -1 and falls through to the logo and
                // placeholder text.
                faceId = Integer.parseInt(R.drawable.class.getDeclaredField(tempString).get(null)
                        .toString());
            } catch (Exception e) {
            }
        }
        if (mFaceBubblePopupWindow.isShowing()) {
            mFaceBubblePopupWindow.dismiss();
        }
        if (faceId != -1) {
            mFaceBubbleImageView.setImageResource(faceId);
            // Bracket characters are stripped for display, for example [smile] becomes smile.
            tempString = faceName.replace("<", "").replace(">", "").replace("{", "").replace("}", "")
                    .replace("[", "").replace("]", "");
            mFaceBubbleTextView.setText(tempString);
        } else {
            mFaceBubbleImageView.setImageResource(R.drawable.icon_logo);
            mFaceBubbleTextView.setText("无");
        }
        // x and y are the face's place in the panel, so the panel's top and 20dp are added.
        mFaceBubblePopupWindow.showAtLocation(fl_chatFaceContainer, Gravity.LEFT | Gravity.TOP, x,
                fl_chatFaceContainer.getTop() + y + CommonUtil.dip2px(this, 20.0F));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // While the panel is open, back asks the fragment to close it and consumes the key.
            if (fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
                mPublicWorksPageFragment.closeFaceLayout();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int touch_event = ev.getAction();
        // Every finger lift anywhere dismisses the bubble, so it stays up only while the long
        // press is held.
        if (touch_event == MotionEvent.ACTION_UP) {
            if (mFaceBubblePopupWindow.isShowing()) {
                mFaceBubblePopupWindow.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected String getCloseWarning() {
        return null;
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        boolean returnValue = true;
        if (mPublicWorksPageFragment != null) {
            // A false answer from the fragment means it handled back itself, so the activity stays
            // open.
            returnValue = mPublicWorksPageFragment.onBackPressed();
            if (!returnValue) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment created in onCreate, so it can handle what it
        // started.
        mPublicWorksPageFragment.onActivityResult(requestCode, resultCode, data);
    }

}
