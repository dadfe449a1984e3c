/*
 * Shows a modal alert with a title, content, and confirm and cancel buttons. It animates in when
 * started and animates out before it actually closes. Builder-style setters store texts and
 * listeners, which onCreate copies into the inflated views, so they must be set before the dialog
 * is first shown. cancel() and dismissWithAnimation() both run the fade and modal-out animations,
 * and the out animation's end callback does the real close.
 */
package com.zenronix.star.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;

public class AlertAnimationDialog extends Dialog implements View.OnClickListener {
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Set before the out animation starts and read when it ends, to choose between the base cancel
     * and the base dismiss.
     */
    private boolean mCloseFromCancel;

    private View rootView;
    private View mDialogView;
    private TextView tv_title, tv_content;
    private LinearLayout ll_button;
    private Button btn_confirm, btn_cancel;

    private String mTitle, mContent, mConfirmButtonText, mCancelButtonText;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;


    public AlertAnimationDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // dialog消失时动画
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            AlertAnimationDialog.super.cancel();
                        } else {
                            AlertAnimationDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // dialog窗口透明度动画
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null view from the subclass hook is used as is, which skips the default layout,
        // its button wiring and the text setup.
        rootView = initContentView();
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.dialog_animation_alert, null);

            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            ll_button = (LinearLayout) rootView.findViewById(R.id.ll_button);
            btn_confirm = (Button) rootView.findViewById(R.id.confirm_button);
            btn_cancel = (Button) rootView.findViewById(R.id.cancel_button);

            btn_confirm.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            setText();
        }
        setContentView(rootView);
        // Window content container that the in and out animations run on.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Fills only the texts that were set; null fields leave the layout's own text. This runs once
     * from onCreate, so values set later are not shown.
     */
    private void setText() {
        if (mTitle != null) {
            tv_title.setText(mTitle);
        }
        if (mContent != null) {
            tv_content.setText(mContent);
        }
        if (mCancelButtonText != null) {
            btn_cancel.setText(mCancelButtonText);
        }
        if (mConfirmButtonText != null) {
            btn_confirm.setText(mConfirmButtonText);
        }
    }

    /**
     * Null is ignored and keeps the earlier title; the other text setters behave the same way.
     */
    public AlertAnimationDialog setTitle(String title) {
        if (title != null) {
            mTitle = title;
        }
        return this;
    }

    public AlertAnimationDialog setContent(String content) {
        if (content != null) {
            mContent = content;
        }
        return this;
    }

    public AlertAnimationDialog setCancelButtonText(String text) {
        if (text != null) {
            mCancelButtonText = text;
        }
        return this;
    }

    public AlertAnimationDialog setConfirmButtonText(String text) {
        if (text != null) {
            mConfirmButtonText = text;
        }
        return this;
    }

    public AlertAnimationDialog setCancelClickListener(AlertAnimationDialog.OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public AlertAnimationDialog setConfirmClickListener(AlertAnimationDialog.OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Undoes the end state of a previous animated close, which left the view GONE and the
        // window alpha at 0, so a reshown dialog is visible before the modal-in animation runs.
        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            wlp.alpha = 1;
            getWindow().setAttributes(wlp);
            mDialogView.startAnimation(mModalInAnim);
        }
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Needs onCreate to have run, since rootView and mDialogView are used without null checks.
     * btn_confirm is checked because it stays null when a subclass supplies its own layout.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        if (btn_confirm != null) {
            btn_confirm.startAnimation(mOverlayOutAnim);
        }
        rootView.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }


    @Override
    public void onClick(View v) {

        // A set listener replaces the default close, so it must close the dialog itself, for
        // example by calling dismissWithAnimation().
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(AlertAnimationDialog.this);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(AlertAnimationDialog.this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * Override to supply a custom content view; returning null keeps the default alert layout.
     */
    protected View initContentView() {
        return null;
    }

    public AlertAnimationDialog setDialogCancelable(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(AlertAnimationDialog dialog);
    }

}
