/*
 * Binds the child replies of one parent comment. Each row shows a VIP badge, the author's name as
 * a link, the time, and the content with face codes parsed by ExpressionUtil. The content is
 * placed after a "回复parent: " link. Each link opens the linked user's center page through
 * handleClick. MyTouchListener is attached to each content view; it maps a touch to a text offset
 * and fires the link span found there.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.CommData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.global.CONSTANTS;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.UIUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class CommentSubListAdapter extends BaseAdapter {

	private List<CommData> mList = null;
	private LayoutInflater mInflater;
	private Context mContext;
	private StarApp mApp;
	private CommData mParentCommData;
	private HashMap<String, FaceInfo> mFaceMap;

	// parentCommData is the comment every row replies to; its author's name fills each row's "回复"
	// prefix.
	public CommentSubListAdapter(List<CommData> list, Context context,
			CommData parentCommData) {
		this.mList = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mApp = StarApp.getInstance();
		this.mFaceMap = mApp.getFaceHashMap();
		this.mParentCommData = parentCommData;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommData actData = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.talent_details_list_item, null);
			holder.commView = (TextView) convertView.findViewById(R.id.userComment);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.time_tv = (TextView) convertView.findViewById(R.id.commentTime);
			holder.vip = (ImageView) convertView.findViewById(R.id.tv_vip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set in both branches so a recycled row doesn't keep an old badge state.
		if(!actData.isVip()) {
			holder.vip.setVisibility(View.GONE);
		} else {
			holder.vip.setVisibility(View.VISIBLE);
		}
		
		// The current user's own rows show the tab_name_person string instead of the stored user
		// name.
		String userName;
		if(actData.getUserId() != null 
				&& actData.getUserId().equals(mApp.getUserId())) {
			userName = mContext.getString(R.string.tab_name_person);
		} else {
			userName = actData.getUserName();
		}
		
		// The name is trimmed first, so the link spans exactly the trimmed name from 0 to its
		// length.
		SpannableStringBuilder ssb = new SpannableStringBuilder(userName.toString().trim());
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override  
		    public void onClick(View widget) {
				handleClick(widget, actData);
		    }  
  
		    @Override  
		    public void updateDrawState(TextPaint ds) {  
		        updatedDrawState(ds);
		     }  
		};
		ssb.setSpan(clickableSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.userName.setText(ssb);
		holder.time_tv.setText(DateUtil.getStringByFormat(actData.getTimetag(), DateUtil.dateFormatYMDHM));
		// The leading space separates the content from the "回复name: " prefix it is appended to.
		SpannableString sp = ExpressionUtil.getExpressionString(StarApp.getInstance(),
				" " + actData.getContent(),
				CONSTANTS.FACEZHENGZE, mFaceMap);
		// Attached again on every bind; the listener keeps no state, so replacing the earlier one
		// loses nothing.
		holder.commView.setOnTouchListener(new MyTouchListener());
		// The SPANNABLE buffer type keeps the text Spannable, which the cast in handleClick relies
		// on.
		holder.commView.setText(addClickablePart(mParentCommData,actData, sp),
				TextView.BufferType.SPANNABLE);
		
		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView head_icon;
		private TextView userName, time_tv,commView;
		private ImageView vip;
	}

	// Builds "回复", the parent's name and ": ", puts a link on the name, then appends the content.
	// For a parent named "Ann", the link covers [2, 5) of "回复Ann: ".
	private SpannableStringBuilder addClickablePart(final CommData parentCommData,final CommData subCommData, SpannableString commStr) {
		String p_userName;
		if(parentCommData.getUserId() != null
				&& parentCommData.getUserId().equals(mApp.getUserId())) {
			p_userName = mContext.getString(R.string.tab_name_person);
		} else {
			p_userName = parentCommData.getUserName();
		}
		
		String c_userName;
		if(subCommData.getUserId() != null
				&& subCommData.getUserId().equals(mApp.getUserId())) {
			c_userName = mContext.getString(R.string.tab_name_person);
		} else {
			c_userName = subCommData.getUserName();
		}
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				"回复" + p_userName + ": ");
		// "回复" is 2 chars, so the link starts right after it.
		int start_index = new String("回复").length();
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override  
		    public void onClick(View widget) {
				handleClick(widget, parentCommData);
		    }  
  
		    @Override  
		    public void updateDrawState(TextPaint ds) {  
		        updatedDrawState(ds);
		     }  
		};
		ssb.setSpan(clickableSpan, start_index, start_index + p_userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append copies commStr's spans, such as face images, into the builder after the prefix.
		return ssb.append(commStr);
	}
	
	/** Dispatches taps on clickable spans without a movement method */
	private class MyTouchListener implements View.OnTouchListener {  
		/**
		 * On DOWN or UP, the touch point is turned into a text offset; e.g. x=40 with 10 left
		 * padding and no scroll tests x=30. It returns true for both events when over a link, and
		 * runs the first link's onClick only on UP.
		 */
		@Override
		 public boolean onTouch(View v, MotionEvent event) {  
			 boolean ret = false;  
			 TextView widget = (TextView) v;  
			 CharSequence text = widget.getText();  
			 // This Spannable copy is used only to look up the spans at the touched offset.
			 Spannable sText = Spannable.Factory.getInstance().newSpannable(text);  
			 int action = event.getAction();  
			 if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {  
				 int x = (int) event.getX();  
				 int y = (int) event.getY();  
	  
				 // Padding is subtracted and scroll is added to get coordinates in the layout's
				 // own space.
				 x -= widget.getTotalPaddingLeft();  
				 y -= widget.getTotalPaddingTop();  
	  
				 x += widget.getScrollX();  
				 y += widget.getScrollY();  
	  
				 Layout layout = widget.getLayout();  
				 int line = layout.getLineForVertical(y);  
				 int off = layout.getOffsetForHorizontal(line, x);  
	  
				 // A range from off to off finds the spans that cover that single offset.
				 ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);  
	  
				 if ( link.length != 0) {  
					 if  (action ==  MotionEvent.ACTION_UP) {  
						 link[0].onClick(widget);  
					 }  
					 ret = true;  
				  }  
			}   
			return ret;  
		}  
	}
	
	// Opens the author of the given comment, with the id wrapped in a Bundle under "userId". It
	// then clears the selection in the tapped text.
	private void handleClick(View widget,CommData actData) {
		Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
		Bundle u = new Bundle();
		u.putInt("userId", actData.getUserId());
		intent.putExtra("userId", u);
		mContext.startActivity(intent);
		Spannable spannable = (Spannable) ((TextView) widget).getText();  
		Selection.removeSelection(spannable);  
	}
	
	// Both the name link and the reply link use this look: the tab_txt_color_press color and no
	// underline.
	private void updatedDrawState(TextPaint ds){
		ds.setColor(mContext.getResources().getColor(R.color.tab_txt_color_press));  
  		ds.setUnderlineText(false);
	}
}
