/*
 * Backs the comment list on an artwork detail page: one row per CommentData with avatar, name, VIP
 * badge, time and comment text. When a comment replies to someone, it gets a clickable "回复name:"
 * prefix that opens that user's profile. Face codes in the text are turned into images through the
 * application's face map. Two inner listener classes serve nested child-comment lists. The
 * long-click one offers report or delete through a menu and runs an ArtWorkActionTask. It then
 * records which child was deleted, so refreshSubCommsList can remove that child and refresh the
 * sub-list adapter afterwards.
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
import android.text.Spanned;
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
import java.util.List;

/**
 * 作品详情的评论列表
 */
public class CommentListAdapter extends BaseAdapter {
    private List<CommentData> mList = null;

    private LayoutInflater mInflater;

    private Context mContext;

    private CustomDialog customDialog;

    private View.OnClickListener clickListener;

    private StarApp app;

    /**
     * Face-code-to-image map from the application, consulted whenever comment text is converted
     * with ExpressionUtil.
     */
    private HashMap<String, FaceInfo> mFaceMap;
    private Integer artId = null;

    /**
     * Index of the child comment whose delete task was started; refreshSubCommsList removes the
     * child at this index.
     */
    private int mDelCommPositionD;

    private DataResult dataResult;

    /**
     * Long-click listeners checked by refreshSubCommsList for the one flagged with isClick.
     */
    private ArrayList<ListOnItemLongClickListener> mLongListenerLists;

    /**
     * Report category codes 0 to 3, rebuilt each time the report dialog opens.
     */
    private ArrayList<Integer> arrayList = null;

    /**
     * Receives message what = 100 whenever a child-list item is clicked.
     */
    private Handler handler;

    public CommentListAdapter(List<CommentData> mList, Context mContext, View.OnClickListener clickListener, Integer artId, DataResult dataResult, Handler handler) {
        this.mList = mList;
        mInflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.mContext = mContext;
        this.clickListener = clickListener;
        // The face map is read once here, so the adapter keeps the same map object for its whole
        // life.
        this.app = StarApp.getInstance();
        this.mFaceMap = app.getFaceHashMap();
        this.artId = artId;
        this.dataResult = dataResult;
        mLongListenerLists = new ArrayList<ListOnItemLongClickListener>();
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
        // Ids are plain list positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder 对象，优化
        ViewHolder holder = null;
        final CommentData actData = mList.get(position);
        // Pairs the row position with its data so the addComment click handler knows which comment
        // and row it came from.
        final Pair<Integer, CommentData> pair = new Pair<Integer, CommentData>(position, actData);
        if (convertView == null) {
            holder = new ViewHolder();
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
        // When the comment's author id equals the logged-in user's id, the tab_name_person string
        // is shown instead of the author's name.
        if (actData.getId() != null && actData.getId().equals(app.getUserId())) {
            SpannableString span = new SpannableString(mContext.getString(R.string.tab_name_person));
            holder.userName.setHtmlText(span, 0, span.length(), 1);
        } else {
            SpannableString span = new SpannableString(actData.getName());
            holder.userName.setHtmlText(span, 0, span.length(), 1);
        }
        // The shared click listener reads the CommentData back from these tags to know which user
        // was tapped.
        holder.userName.setTag(actData);
        holder.userName.setOnClickListener(clickListener);

        holder.img_person.setTag(actData);
        holder.img_person.setOnClickListener(clickListener);
        String name = null;
        String apply_style = null;
        if (actData.getParentUser() != null) {
            // A parent user without an id is shown as the current user, the same way as a parent
            // whose id matches the logged-in user.
            if (actData.getParentUser().getId() == null) {
                apply_style = "回复" + mContext.getString(R.string.tab_name_person) + ":";
                name = mContext.getString(R.string.tab_name_person);
            } else {
                if (actData.getParentUser().getId().equals(app.getUserId())) {
                    apply_style = "回复" + mContext.getString(R.string.tab_name_person) + ":";
                    name = mContext.getString(R.string.tab_name_person);
                } else {
                    apply_style = "回复" + actData.getParentUser().getName() + ":";
                    name = actData.getParentUser().getName();
                }
            }
            // The terms cancel out, so start_index is always 2, the length of "回复"; the clickable
            // range begins right after that word.
            final int start_index = name.length() - name.length() + "回复".length();
            // The link opens the replied-to user, or the current user where the row shows "me".
            final int replyToId = actData.getParentUser().getId() != null
                    ? actData.getParentUser().getId() : app.getUserId();
            SpannableString span = new SpannableString(apply_style);
            span.setSpan(new ClickableSpan() {// 添加点击事件
                        @Override
                        public void onClick(View widget) {
                            handleClick(widget, replyToId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            updatedDrawState(ds);
                        }

                    }, start_index, start_index + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The displayed text is a leading space, then "回复name:", then the content, with face
            // codes in it replaced by images using FACEZHENGZE and mFaceMap.
            SpannableString sp = ExpressionUtil.getExpressionString(
                    StarApp.getInstance(), " " + span + actData.getContent(), CONSTANTS.FACEZHENGZE, mFaceMap);
            // Offsets shift by one for the leading space: for name "Amy" the text is " 回复Amy:..."
            // and the span covers indices 3 to 6, exactly "Amy".
            sp.setSpan(new ClickableSpan() {// 添加点击事件
                        @Override
                        public void onClick(View widget) {
                            handleClick(widget, replyToId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            updatedDrawState(ds);
                        }

                    }, start_index + 1, start_index + name.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.userComment.setText(sp);
        } else {
            SpannableString sp = ExpressionUtil.getExpressionString(
                    StarApp.getInstance(), " " + actData.getContent(), CONSTANTS.FACEZHENGZE, mFaceMap);
            holder.userComment.setText(sp);
        }
        if (actData.isVip()) {
            holder.tv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }
        // Avatars are requested at 48 dp square; without a photo URL a fixed local resource URI is
        // loaded into the same view instead.
        if (!StrUtil.isEmpty(actData.getPhoto())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.img_person, actData.getPhoto(),
                    ViewUtil.dip2px(mContext, 48), ViewUtil.dip2px(mContext, 48));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_person);
            holder.img_person.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.img_person, "res:// /2130837862",
                    ViewUtil.dip2px(mContext, 48), ViewUtil.dip2px(mContext, 48));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_person);
            holder.img_person.setController(draweeController);
        }
        // Timetag is formatted as year-month-day hour:minute.
        holder.commentTime.setText(DateUtil.getStringByFormat(actData.getTimetag(), DateUtil.dateFormatYMDHM));
        // The Pair tag lets the addComment click handler recover both the position and the
        // comment.
        holder.addComment.setTag(pair);
        holder.addComment.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * 刷新评论栏
     */
    public void refreshSubCommsList() {
        // Handles only the first listener flagged by a delete, clearing its flag so a later
        // refresh does not remove a second child. Calling it with no flagged listener changes
        // nothing.
        if (mLongListenerLists != null) {
            for (ListOnItemLongClickListener listOnItemLongClickListener : mLongListenerLists) {
                if (listOnItemLongClickListener.isClick) {
                    listOnItemLongClickListener.isClick = false;
                    // Removes by the stored index, so the child list must not have changed since
                    // the delete was started.
                    listOnItemLongClickListener.mActData.getChildComms().remove(mDelCommPositionD);
                    listOnItemLongClickListener.mSubListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    class ViewHolder {
        private SimpleDraweeView img_person;
        private MyTextView userName;
        private ImageView tv_vip;
        private TextView userComment;
        private TextView commentTime;
        private ImageView addComment;
        private TextView apply_type;
    }

    /**
     * 二级模块的ListView子项的点击事件
     */
    private class ListOnItemClickListener implements AdapterView.OnItemClickListener {
        ListView mListView;

        CommentData mActData;

        CommentSubListAdapter mSubListAdapter;

        boolean isClick = false;

        public ListOnItemClickListener() {
            super();
        }

        public void setData(ListView listView, CommentData actData, CommentSubListAdapter subListAdapter) {
            this.mListView = listView;
            this.mActData = actData;
            this.mSubListAdapter = subListAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }

    }

    /**
     * 二级模块的ListView子项的长点击事件
     */
    private class ListOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * Parent comment whose getChildComms list supplies the child at the long-pressed position.
         */
        CommData mActData;

        CommentSubListAdapter mSubListAdapter;

        boolean isClick = false;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            // The child is looked up by the adapter position, so the child list must match the
            // sub-list's rows.
            final CommData commData = mActData.getChildComms().get(position);
            String operate[] = mContext.getResources().getStringArray(
                    R.array.master_model);
            MenuAlert.showAlert(mContext, "", operate, null,
                    new MenuAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            // Only the first menu entry does anything; it becomes report or delete
                            // depending on who wrote the child comment.
                            switch (whichButton) {
                                case 0:
                                    // 举报评论
                                    if (!commData.getUserId().equals(app.getUserId())) {
                                        arrayList = new ArrayList<Integer>();
                                        arrayList.add(0);
                                        arrayList.add(1);
                                        arrayList.add(2);
                                        arrayList.add(3);

                                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                                mContext, new IDDialogListener() {
                                            @Override
                                            public void onPositiveButtonClicked(int code) {
                                                // Code -1 means no category was picked, so the
                                                // dialog stays open and a toast asks for a choice.
                                                // Any other code is sent as the report type with
                                                // task code 24.
                                                if (code != -1) {
                                                    customDialog.dismiss();
                                                    InformParam param = new InformParam();
                                                    param.setId(commData.getId());
                                                    param.setType(code);
                                                    ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 24, param);
                                                    actionTask.execute();
                                                } else {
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
                                        // Stored in a field because the dialog callbacks above
                                        // dismiss it through customDialog.
                                        customDialog = builder.create(arrayList);
                                        customDialog.show();
                                    } else {
                                        // 删除
                                        if (NetworkUtils
                                                .isNetworkAvailable(mContext)) {
                                            DropCommParam param = new DropCommParam();
                                            param.setArtId(artId);
                                            param.setCommId(commData.getId());
                                            // Task code 19 deletes the comment; isClick and
                                            // mDelCommPositionD mark which listener and child
                                            // refreshSubCommsList should remove.
                                            ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 19, param);
                                            actionTask.execute();
                                            isClick = true;
                                            mDelCommPositionD = position;
                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_socialize_network_break_alert), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    });
            // Returns false, so the long press is not reported as consumed.
            return false;
        }

    }

    /**
     * Opens UserCenterActivity for userId. The id is wrapped in a Bundle under "userId", and that
     * bundle is stored as an extra also named "userId". The widget must be a TextView whose text
     * is Spannable, or the casts below fail.
     */
    private void handleClick(View widget, int userId) {
        // 查看用户个人信息
        Intent intent = new Intent(UIUtils.getContext(),
                UserCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        intent.putExtra("userId", bundle);
        mContext.startActivity(intent);
        // 去掉点击时的背景
        TextView tv = (TextView) widget;
        Spannable spn = (Spannable) tv.getText();
        // Removing the selection clears the highlight left on the text after a span is tapped.
        Selection.removeSelection(spn);
    }

    /**
     * Draws the clickable name in the tab_txt_color_press colour with no underline.
     */
    private void updatedDrawState(TextPaint ds) {
        ds.setColor(mContext.getResources().getColor(R.color.tab_txt_color_press));
        // 是否带下划线
        ds.setUnderlineText(false);
    }

}
