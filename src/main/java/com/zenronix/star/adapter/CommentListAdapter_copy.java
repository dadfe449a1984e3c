/*
 * Binds top-level comment rows for an artwork into a list. Each row shows the author's avatar,
 * name, VIP badge, time and content with face codes rendered by ExpressionUtil. When a comment
 * answers another user, its text starts with a clickable "回复name:" link that opens that user's
 * center page. Taps on the name, avatar and add-comment icon all go to the listener passed in,
 * tagged with the row's CommentData or a position/data Pair. A long-press listener on child
 * comments can report someone else's comment or delete one's own through ArtWorkActionTask, and
 * refreshSubCommsList later applies that delete to the local child list.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.results.CommData;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.Pair;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.global.CONSTANTS;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.CustomDialog;
import com.zenronix.star.widget.MenuAlert;
import com.zenronix.star.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommentListAdapter_copy extends BaseAdapter{

	/**
	 * Backing list kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<CommentData> mList = null;
	private LayoutInflater mInflater;
	private Context mContext;
	private View.OnClickListener clickListener;
	private StarApp app;
	private HashMap<String, FaceInfo> mFaceMap;
	/**
	 * Artwork id put into DropCommParam when a user deletes one of their own child comments.
	 */
	private Integer artId = null;
	/**
	 * Receives the results of both kinds of ArtWorkActionTask started here: report (24) and delete
	 * (19).
	 */
	private DataResult dataResult;
	/**
	 * Report category ids offered by the report dialog, rebuilt as 0 to 3 each time the dialog
	 * opens.
	 */
	private ArrayList<Integer> arrayList = null;
	/**
	 * Last report dialog shown; its own button callbacks dismiss it through this field, so it must
	 * be assigned before show().
	 */
	private CustomDialog customDialog;
	/**
	 * Long-press listeners that refreshSubCommsList scans to find the one that sent a delete.
	 */
	private ArrayList<ListOnItemLongClickListener> mLongListenerLists;
	/**
	 * Index, within one parent's child comments, of the comment whose delete request was sent
	 * last; read by refreshSubCommsList.
	 */
	private int mDelCommPositionD;
	/**
	 * Receives message 100 when a child list item is tapped.
	 */
	private Handler handler;
	
	/**
	 * The face map is read once from the app singleton and reused for every row's expression
	 * parsing.
	 */
	public CommentListAdapter_copy(List<CommentData> mList, Context context,
			View.OnClickListener clickListener, Integer artId,DataResult dataResult,Handler handler) {
		this.mList = mList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.clickListener = clickListener;
		this.app = StarApp.getInstance();
		this.mFaceMap = app.getFaceHashMap();
		this.artId = artId;
		this.dataResult = dataResult;
		new ArrayList<>();
		this.mLongListenerLists = new ArrayList<>();
		this.handler = handler;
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
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The Pair lets the add-comment click handler get both the row index and its data from a
		// single tag.
		final CommentData actData = mList.get(position);
		Pair<Integer, CommentData> pair = new Pair<Integer, CommentData>(position, actData);
		
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the item root's layout_ attributes are not resolved
			// against the ListView.
			convertView = mInflater.inflate(R.layout.two_tier_listview_item, null);
			holder.img_person = (SimpleDraweeView) convertView.findViewById(R.id.img_person);
			holder.userName = (MyTextView) convertView.findViewById(R.id.userName);
			holder.userComment = (TextView) convertView.findViewById(R.id.userComment);
			holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			holder.addComment = (ImageView) convertView.findViewById(R.id.addComment);
			holder.tv_vip = (ImageView) convertView.findViewById(R.id.tv_vip);
			holder.apply_type = (TextView) convertView.findViewById(R.id.apply_type);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The author id is compared with the logged-in user's id, and a match shows the
		// tab_name_person string instead of the author's name.
		if(actData.getId() != null && actData.getId().equals(app.getUserId())) {
			final SpannableString span = new SpannableString(mContext.getString(R.string.tab_name_person));
			holder.userName.setHtmlText(span, 0, span.length(), 1);
		} else {
			final SpannableString span = new SpannableString(actData.getName()) ;
			holder.userName.setHtmlText(span, 0, span.length(), 1);
		}
		// Tagging the name and avatar with the row's data lets the one shared clickListener tell
		// which row was tapped.
		holder.userName.setTag(actData);
		holder.userName.setOnClickListener(clickListener);
		
		holder.img_person.setTag(actData);
		holder.img_person.setOnClickListener(clickListener);
		
		// A parent user marks this comment as a reply, so its text gets a clickable prefix naming
		// that user.
		if(actData.getParentUser() != null) {
			String apply_style ;
			String name;
			// A reply to the current user shows the tab_name_person string instead of the parent
			// user's name.
			if(actData.getParentUser().getId() != null 
					&& !actData.getParentUser().getId().equals(app.getUserId())) {
				apply_style = "回复" + actData.getParentUser().getName() + ":";
				name = actData.getParentUser().getName();
			} else {
				apply_style = "回复" + mContext.getString(R.string.tab_name_person) + ":";
				name = mContext.getString(R.string.tab_name_person);
			}
			// The link starts right after "回复", which is 2 chars long. For "回复Tom:" the span
			// covers [2, 5), which is exactly "Tom".
			int start_index = new String("回复").length();
			// The link opens the replied-to user, or the current user where the row shows "me".
			final int replyToId = actData.getParentUser().getId() != null
					? actData.getParentUser().getId() : app.getUserId();
			final SpannableString span = new SpannableString(apply_style);  
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override  
			    public void onClick(View widget) {
					handleClick(widget, replyToId);
			    }  
	  
			    @Override  
			    public void updateDrawState(TextPaint ds) {  
			        updatedDrawState(ds);
			     }  
			};
			span.setSpan(clickableSpan, start_index, start_index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// The text is a leading space, then the prefix, then the content, parsed with the
			// FACEZHENGZE pattern and the face map. The space shifts the link by one, so "Tom"
			// moves from [2, 5) to [3, 6).
			SpannableString sp = ExpressionUtil.getExpressionString(
					StarApp.getInstance(), 
					" " + span + actData.getContent(),
					CONSTANTS.FACEZHENGZE,
					mFaceMap);
			
			/** The string concatenation drops the span, so set it again, shifted by the leading space */
			sp.setSpan(new ClickableSpan() {
				@Override  
			    public void onClick(View widget) {
					handleClick(widget, replyToId);
			    }  
				
			    @Override  
			    public void updateDrawState(TextPaint ds) {  
			        updatedDrawState(ds);
			     }  
			}, start_index + 1, start_index + name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.userComment.setText(sp);
			
		} else {
			// Non-reply rows get the same leading space before the content.
			SpannableString sp = ExpressionUtil.getExpressionString(
					StarApp.getInstance(), 
					" " + actData.getContent(),
					CONSTANTS.FACEZHENGZE,
					mFaceMap);
			holder.userComment.setText(sp);
		}
		
		// Visibility is set in both branches because a recycled row still shows the previous row's
		// badge state.
		if(actData.isVip()) {
			holder.tv_vip.setVisibility(View.VISIBLE);
		} else {
			holder.tv_vip.setVisibility(View.GONE);
		}
		
		// An empty photo falls back to a bundled resource URI. Either way a new 48dp controller
		// replaces the recycled one, so no earlier avatar stays on the row.
		if(!StrUtil.isEmpty(actData.getPhoto())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(
					holder.img_person, actData.getPhoto(), 
					ViewUtil.dip2px(mContext, 48.0f),
					ViewUtil.dip2px(mContext, 48.0f));
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_person);
			holder.img_person.setController(draweeController);
		}else {

			ImageRequest imageRequest = ConfigConstants.getImageRequest(
					holder.img_person, "res:// /2130837862",
					ViewUtil.dip2px(mContext, 48.0f),
					ViewUtil.dip2px(mContext, 48.0f));
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_person);
			holder.img_person.setController(draweeController);
		}
		// The timetag is shown with DateUtil's dateFormatYMDHM pattern.
		holder.commentTime.setText(DateUtil.getStringByFormat(actData.getTimetag(), DateUtil.dateFormatYMDHM));

		holder.addComment.setTag(pair);
		holder.addComment.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Holds one row's child views; it is stored as the row's tag.
	 */
	class ViewHolder {
		private SimpleDraweeView img_person;
		private MyTextView userName;
		private TextView userComment;
		private TextView commentTime;
		private ImageView addComment;
		private ImageView tv_vip;
		private TextView apply_type;
	}

	/**
	 * Any item tap sends message 100 to the adapter's handler. The list, data and sub-adapter
	 * stored by setData are not read in onItemClick.
	 */
	private class ListOnItemClickListener implements AdapterView.OnItemClickListener{
		
		boolean isClick = false;
		ListView mListView ;
		CommentData mActData;
		CommentSubListAdapter mSubListAdapter;

		public ListOnItemClickListener() {
				
		}
		
		public void setData(ListView listView,CommentData actData,CommentSubListAdapter subListAdapter) {
			this.mListView = listView;
			this.mActData = actData;
			this.mSubListAdapter = subListAdapter;
		}
		
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // Only the what code is set, so the handler can tell this event apart only by the
            // value 100.
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }

	}
	
	/**
	 * Expects a delete from onItemLongClick to have set isClick and mDelCommPositionD first. It
	 * removes that child from the flagged listener's parent comment and refreshes that sub-list.
	 */
	public void refreshSubCommsList() { 
		if(mLongListenerLists != null) {
			Iterator<ListOnItemLongClickListener> iterator = mLongListenerLists.iterator();
			while(iterator.hasNext()) {
				ListOnItemLongClickListener clickListener = iterator.next();
				// The flag is cleared before removing, and the return stops at the first match. A
				// second call for the same delete therefore removes nothing.
				if(clickListener.isClick) {
					clickListener.isClick = false;
					clickListener.mActData.getChildComms().remove(mDelCommPositionD);
					clickListener.mSubListAdapter.notifyDataSetChanged();
					return;
				}
			}
		}	
	}
	
	/**
	 * Long-press menu for one child comment list; mActData is the parent comment and
	 * mSubListAdapter is the adapter refreshed after a delete.
	 */
	private class ListOnItemLongClickListener implements AdapterView.OnItemLongClickListener{

		/**
		 * Set once this listener has sent a delete request that refreshSubCommsList has not yet
		 * applied.
		 */
		boolean isClick = false;
		CommData mActData;
		CommentSubListAdapter mSubListAdapter;
		
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {
			// arg2 is the pressed row's index in the parent's child comments, and it is reused as
			// the delete position.
			final CommData commData = mActData.getChildComms().get(arg2);
            String[] operate = mContext
                    .getResources()
                    .getStringArray(
                            R.array.master_model);
		    MenuAlert
	        .showAlert(mContext,
	                "",
	                operate,
	                null,
	                new MenuAlert.OnAlertSelectId() {
	                    @Override
	                    public void onClick(
	                            int whichButton) {
	                        // Only the first menu option is handled, and what it does depends on
	                        // who wrote the comment.
	                        switch (whichButton) {
	                            case 0:
	                            // Someone else's comment opens a report dialog with the four
	                            // category ids 0 to 3.
	                            if (!commData.getUserId().equals(app.getUserId())) {
	                            arrayList = new ArrayList<Integer>();
	                            for (int i = 0; i < 4; i++) {
	                            arrayList.add(i);
	                            }
	                            CustomDialog.Builder alertDialog = new CustomDialog.Builder(
	                            		mContext,new IDDialogListener() {
	                            			
										@Override
										public void onPositiveButtonClicked(
												int requestCode) {
											// A requestCode of -1 means no category was chosen:
											// the dialog stays open and a toast asks for one.
											// Otherwise it closes and request 24 sends the comment
											// id and the chosen category.
											if(requestCode != -1) {
												customDialog.dismiss();
	    										InformParam informParam = new InformParam();
	    										informParam.setId(commData.getId());
	    										informParam.setType(requestCode);
	    										ArtWorkActionTask workActionTask
	    										 = new ArtWorkActionTask(dataResult, 24, informParam);
	    										workActionTask.execute();
											} else {
												Toast.makeText(mContext, "请选择举报类型，或者选择取消", 1).show();
											}
										}
										
										@Override
										public void onNegativeButtonClicked() {
											customDialog.dismiss();
										}
									});
	                            alertDialog.setTitle("举报类别");
	                            alertDialog.setNegativeButton("取消");
	                            alertDialog.setPositiveButton("确定");
	                            customDialog = alertDialog.create(arrayList);
	                            customDialog.show();
	                            } else {
	                            		// Your own comment: with a network, request 19 sends the
	                            		// artwork and comment ids. Without one, only a toast is
	                            		// shown.
	                            		if (NetworkUtils.isNetworkAvailable(mContext)) {
	                            			DropCommParam dropCommParam = new DropCommParam();
	                            			dropCommParam.setArtId(artId);
	                            			dropCommParam.setCommId(commData.getId());
	                            			ArtWorkActionTask workActionTask = new ArtWorkActionTask(dataResult, 19, dropCommParam);
	                            			workActionTask.execute();
	                            			// The local list is not changed here; the flag and
	                            			// index leave that to refreshSubCommsList.
	                            			isClick = true;
	                            			mDelCommPositionD = arg2;
	                            			
	                            		} else {
	                            			Toast.makeText(mContext,mContext.getResources().getString(R.string.umeng_socialize_network_break_alert),Toast.LENGTH_SHORT).show();		
	                            		}
	                                }
	                                break;
	                        }
	                    }
					});
			// Returning false reports the long press as not consumed.
			return false;
		}
		
	}
	
	/**
	 * The user id goes into a Bundle stored under "userId". The receiver must read a Bundle extra,
	 * not an int.
	 */
	private void handleClick(View widget,int userId) {
		// After starting the profile screen, the selection in the tapped text is cleared. The cast
		// needs the TextView's text to be Spannable.
		Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
		Bundle u = new Bundle();
		u.putInt("userId", userId);
		intent.putExtra("userId", u);
		mContext.startActivity(intent);
		Spannable spannable = (Spannable) ((TextView) widget).getText();  
		Selection.removeSelection(spannable);  
	}
	
	/**
	 * Both reply-link spans use this look: the tab_txt_color_press color and no underline.
	 */
	private void updatedDrawState(TextPaint ds){
		ds.setColor(mContext.getResources().getColor(R.color.tab_txt_color_press));  
  		ds.setUnderlineText(false);
	}
}
