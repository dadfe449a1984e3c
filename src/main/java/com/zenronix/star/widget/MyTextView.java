/*
 * A TextView that makes one range of its text a link. setHtmlText wraps the text with a
 * MyClickSpan over the given range and turns on LinkMovementMethod. A click on the span opens an
 * activity chosen by the stored whichAction code. onTouchEvent maps each touch to a character
 * offset and shades the link gray while it is pressed. It clears that shade on release, on cancel,
 * or on a touch outside any link, keeping the pressed range in mStart and mEnd between events.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.CommData;
import com.ixvodex.star.results.MsgBoardData;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.m.homeMe.UserAgreementActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.UIUtils;

public class MyTextView extends TextView {
    private static final String TAG = MyTextView.class.getSimpleName();
    private Context mContext;
    /**
     * Action code read by MyClickSpan.onClick: 1 opens a user page, 2 the user agreement, 3 the
     * home screen; any other value, including the initial -1, does nothing.
     */
    private int whichAction=-1;
    /**
     * Span range shaded on ACTION_DOWN; -1 means nothing is shaded.
     */
    private int mStart=-1;
    private int mEnd=-1;
    public MyTextView(Context context) {
        super(context);
        mContext = context;
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still runs first, so the link movement method set by setHtmlText gets the
        // event and fires the span's onClick.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();                      //获取点击事件
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns view coordinates into layout coordinates by removing padding and adding scroll, so
        // the offset below matches the character under the finger.
        x -= this.getTotalPaddingLeft();
        y -= this.getTotalPaddingTop();

        x += this.getScrollX();
        y += this.getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        CharSequence text = this.getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable)) {
            //如果text为空或者显示的不是Spannable则返回默认的动作
            return result;
        }
        Spannable buffer = (Spannable) text;
        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);//获取Spannable中在当前位置的ClickableSpan
        if (link.length != 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                mStart = buffer.getSpanStart(link[0]);
                mEnd = buffer.getSpanEnd(link[0]);
                // The shade is added as a new span, and release covers it with a transparent span
                // rather than removing it.
                if(mStart >=0 && mEnd >= mStart){
                    buffer.setSpan(new BackgroundColorSpan(Color.GRAY), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)){
                 if(mStart >=0 && mEnd >= mStart){
                     buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                     mStart =-1;
                     mEnd =-1;
                 }
            }
            // Consumes every event over a link, so it is reported as handled here.
            return true;
        } else {
            if(mStart >=0 && mEnd >= mStart){
                buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStart =-1;
                mEnd =-1;
            }
            // A touch away from any link also drops the text selection and returns false, so the
            // event can go to the parent view.
            Selection.removeSelection(buffer);
            return false;
        }
    }
    @Override
    public boolean hasFocusable() {
        // Always reports no focusable children, so parents such as list rows that test
        // hasFocusable keep handling item clicks.
        return false;
    }

    /**
     * 设置TextView的显示内容及可点击范围
     */
    public void setHtmlText(SpannableString htmlText,int star,int end,int whichAction) {
        Spannable span = null;
        this.whichAction=whichAction;
        // Characters star to end of a copy of htmlText become clickable; the range must lie inside
        // the text or setSpan throws. Empty text yields null, and the text is then shown without a
        // link or movement method.
        span = setClickableSpan(htmlText,star,end);
        if(span != null){
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(span);

        }else{
            setText(htmlText);
        }
    }


    private Spannable setClickableSpan(SpannableString htmlText,int star,int end) {
        SpannableString str;
        if(TextUtils.isEmpty(htmlText)){
            str=null;
        }else{
            str = new SpannableString(htmlText);
            MyClickSpan clickableSpan = new MyClickSpan();

            str.setSpan(clickableSpan, star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public class MyClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent;
            switch (whichAction){
                case 1:
                    // The user id comes from the clicked view's tag, which must be a CommData or
                    // MsgBoardData; a tag of any other type opens nothing.
                    if(widget.getTag() instanceof CommData){
                        final CommData actData = (CommData) widget.getTag();
                        intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("userId", actData.getUserId());
                        // The id is nested: a Bundle holding "userId" is itself stored under the
                        // extra "userId".
                        intent.putExtra("userId", data);
                        mContext.startActivity(intent);

                        Log.e(TAG, "clickableSpan onClick.");
                        // Clears any selection left on the text after the click.
                        Spannable  spannable = (Spannable) ((TextView)widget).getText();
                        Selection.removeSelection(spannable);
                    }
                    if(widget.getTag() instanceof MsgBoardData){
                        final MsgBoardData msgBoardData = (MsgBoardData) widget.getTag();
                        intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("userId", msgBoardData.getUserId());
                        intent.putExtra("userId", data);
                        mContext.startActivity(intent);

                        Log.e(TAG, "clickableSpan onClick.");
                        Spannable  spannable = (Spannable) ((TextView)widget).getText();
                        Selection.removeSelection(spannable);
                    }
                    break;
                case 2:
                    intent = new Intent(mContext,UserAgreementActivity.class);
                    mContext.startActivity(intent);

                    Log.e(TAG, "clickableSpan onClick.");
                    Spannable  spannable = (Spannable) ((TextView)widget).getText();
                    Selection.removeSelection(spannable);
                    break;
                case 3:
                    intent = new Intent(mContext,NewHomeActivity.class);
                    mContext.startActivity(intent);

                    Log.e(TAG, "clickableSpan onClick.");
                    Spannable  startSpan = (Spannable) ((TextView)widget).getText();
                    Selection.removeSelection(startSpan);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links draw in the pressed tab text color with no underline.
            ds.setUnderlineText(false);    //去掉下滑线
            ds.setColor(getResources().getColor(R.color.tab_txt_color_press));
        }
    }

}
