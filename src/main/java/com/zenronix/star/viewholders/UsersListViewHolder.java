/*
 * Fills a user list row with fixed content: it clears the avatar, shows the expert badge, sets a
 * fixed name and hides the talent, description and fans sections. The item object passed in is not
 * read. The divider line below a row is hidden only for the last row in the adapter, found from
 * the shared adapter's list size. createView must run first to look up the views.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;

public class UsersListViewHolder extends ViewHolderBase<Object> {

    private Context mContext;
    /**
     * Used only to read the list size, so showData can tell whether it is binding the last row.
     */
    ListViewDataAdapter<Object> mAdapter;
    /**
     * 用户头像
     */
    private SimpleDraweeView sdv_user_photo;
    /**
     * 专家标示
     */
    private ImageView iv_expert;
    /**
     * 用户昵称
     */
    private TextView tv_name;
    /**
     * 达人
     */
    private TextView tv_talent;
    /**
     * 达人类型
     */
    private TextView tv_talent_style;
    /**
     * 粉丝布局
     */
    private LinearLayout ll_fans;
    /**
     * 粉丝数量
     */
    private TextView tv_fans_nums;
    /**
     * 个人描述
     */
    private TextView tv_desc;
    /**
     * 内容区分线
     */
    private View v_line;

    public UsersListViewHolder(Context context, ListViewDataAdapter<Object> adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public void showData(int position, Object object) {
        // 用户头像
        sdv_user_photo.setImageURI((Uri) null);
        // TEST 用户标示
        iv_expert.setVisibility(View.VISIBLE);
        // TEST 用户昵称
        tv_name.setText("周杰伦");
        // TEST 达人
        tv_talent.setVisibility(View.GONE);
        // TEST 个人描述
        tv_desc.setVisibility(View.GONE);
        // Every row hides the fans section, so the fans count view is never filled in.
        ll_fans.setVisibility(View.GONE);

        // For example, with 5 items, position 4 hides the divider and positions 0 to 3 show it. An
        // empty list never reaches this method, so the subtraction cannot misfire.
        if (position == mAdapter.getDataList().size() - 1) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflating with a null parent leaves the row's layout params to be applied when the list
        // attaches it.
        View rootView = layoutInflater.inflate(R.layout.item_offline_users_list, null);
        // 用户头像
        sdv_user_photo = (SimpleDraweeView) rootView.findViewById(R.id.sdv_user_photo);
        // 专家标示
        iv_expert = (ImageView) rootView.findViewById(R.id.iv_expert);
        // 用户昵称
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        // 达人
        tv_talent = (TextView) rootView.findViewById(R.id.tv_talent);
        // 达人类型
        tv_talent_style = (TextView) rootView.findViewById(R.id.tv_talent_style);
        // 粉丝布局
        ll_fans = (LinearLayout) rootView.findViewById(R.id.ll_fans);
        // 粉丝数目
        tv_fans_nums = (TextView) rootView.findViewById(R.id.tv_fans_nums);
        // 个人描述
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        // 内容区分线
        v_line = rootView.findViewById(R.id.v_line);
        return rootView;
    }
}
