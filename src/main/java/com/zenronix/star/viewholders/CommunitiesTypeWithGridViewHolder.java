/*
 * Binds one cell of a five-column grid of community types. The cell whose position equals the
 * fragment's current position is highlighted in orange with an underline, and all other cells are
 * grey. A black divider is shown or hidden based on the adapter's total item count, so the holder
 * keeps a reference to both the fragment and the adapter.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.TribeData;
import com.zenronix.star.R;
import com.zenronix.star.m.workshow.CommunitiesFragment;

/**
 * @title 社区类型
 * 
 */
public class CommunitiesTypeWithGridViewHolder extends ViewHolderBase<TribeData> {

    private static final int NUMCOLUMNS = 5; // 每一行显示的数量
    private TextView tv_community_nme;
    private View v_line;
    private View v_line_black;
    private CommunitiesFragment fragment;
    ListViewDataAdapter<TribeData> mAdapter;

    public CommunitiesTypeWithGridViewHolder(CommunitiesFragment mContext, ListViewDataAdapter<TribeData> mCommunityTypeAdapter) {
        this.fragment = mContext;
        this.mAdapter = mCommunityTypeAdapter;
    }

    @Override
    public void showData(int position, TribeData itemData) {
        tv_community_nme.setText(itemData.getName());
        // Selection is read from the fragment on each bind, so the adapter must be refreshed when
        // the fragment's position changes.
        if (fragment.getPosition() == position) {
            tv_community_nme.setTextColor(fragment.getResources().getColor(R.color.color_ff6600));
            v_line.setVisibility(View.VISIBLE);
        } else {
            tv_community_nme.setTextColor(fragment.getResources().getColor(R.color.color_aaaaaa));
            v_line.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, keeps the line's space, so cells with and without the divider
        // stay the same height.
        v_line_black.setVisibility(isShowBlackLine(position) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The check is true only for positions before the last partial row, which means `position <
     * size - size % 5`. For example, with 12 items `temp` is 2, so positions 0 to 9 show the line
     * and 10 to 11 do not. With 10 items `temp` is 0, so every cell shows it. With a null adapter,
     * it is false.
     */
    private boolean isShowBlackLine(int position) {
        boolean isShow = false;
        if (mAdapter != null) {
            int size = mAdapter.getDataList().size();
            int temp = size % NUMCOLUMNS;
            boolean isInHalfShortRow = (position + 1 + temp) <= (size);
            isShow = isInHalfShortRow;
        }

        return isShow;
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_grid_community_type, null);
        tv_community_nme = (TextView) view.findViewById(R.id.tv_community_name);
        v_line = view.findViewById(R.id.v_line);
        v_line_black = view.findViewById(R.id.v_line_black);

        return view;
    }
}
