/*
 * Turns a list of PerformData items into shop service rows. Each row shows a 48dp cover image, a
 * title, the price with its unit and an optional services block, plus close, edit and delete
 * buttons. getView inflates fac_item only when no recycled view is given, caches the children in a
 * Holder kept as the view tag, and rebinds every field on each call. The three buttons share the
 * click listener passed in, and each button gets a Pair of (position, item) as its tag. The
 * listener reads the row from that tag and tells the buttons apart by the view that was clicked.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

/**
 * @desc 艺人店铺的服务项目
 */

public class FactoryServiceAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied, so edits to it show up after
     * notifyDataSetChanged.
     */
    private List<PerformData> list;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener listener;
    private Handler handler;

    public FactoryServiceAdapter(Context context, List<PerformData> list, View.OnClickListener listener, Handler handler) {

        this.context = context;
        this.list = list;
        this.listener = listener;
        this.handler = handler;
        // The inflater is looked up once here rather than on every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item if the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PerformData pdata = list.get(position);
        // A fresh pair is built on every bind, so a recycled view's button tags always point at
        // the row it now shows.
        Pair<Integer, PerformData> pair = new Pair<Integer, PerformData>(position, pdata);
        Holder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of fac_item's root view; the
            // InflateParams suppression above covers this call.
            convertView = inflater.inflate(R.layout.fac_item, null);
            holder = new Holder();
            holder.head_icon = (SimpleDraweeView) convertView.findViewById(R.id.head_img_person);
            holder.show_place = (TextView) convertView.findViewById(R.id.show_place);
            holder.show_price = (TextView) convertView.findViewById(R.id.price);
            holder.show_content = (TextView) convertView.findViewById(R.id.content);
            holder.close = (TextView) convertView.findViewById(R.id.close);
            holder.edit = (TextView) convertView.findViewById(R.id.edit);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.line = convertView.findViewById(R.id.line_id);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // The close button's label is set to the same fixed text on every bind.
        holder.close.setText("开始");

        // A cover URL is loaded at 48dp square. An empty cover falls back to a fixed local
        // resource URI at the same size, so a recycled row never keeps the previous item's
        // picture.
        if (!StrUtil.isEmpty(pdata.getCover())) {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.head_icon, pdata.getCover(),
                            ViewUtil.dip2px(context, 48.0f), ViewUtil.dip2px(context, 48.0f));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.head_icon);
            holder.head_icon.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.head_icon, "res:// /2130838407",
                            ViewUtil.dip2px(context, 48.0f), ViewUtil.dip2px(context, 48.0f));
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.head_icon);
            holder.head_icon.setController(draweeController);
        }
        holder.show_place.setText(pdata.getTitle());
        // getPrice() must not be null, since toString is called on it directly.
        holder.show_price.setText("￥" + pdata.getPrice().toString());
        holder.unit.setText("/" + pdata.getUnit());
        // The services text and its divider line are shown or hidden together. Both branches set
        // visibility because a recycled row may carry the other state.
        if (StrUtil.isEmpty(pdata.getServices())) {
            holder.ll_content.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.show_content.setText(pdata.getServices());
        }
        // The same listener serves all three buttons; the tag set after it identifies the row.
        holder.close.setOnClickListener(listener);
        holder.close.setTag(pair);

        holder.edit.setOnClickListener(listener);
        holder.edit.setTag(pair);

        holder.delete.setOnClickListener(listener);
        holder.delete.setTag(pair);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        SimpleDraweeView head_icon;
        TextView show_place;
        TextView show_price;
        TextView show_content;
        TextView unit;
        LinearLayout ll_content;
        View line;
        TextView close;
        TextView edit;
        TextView delete;
    }

}
