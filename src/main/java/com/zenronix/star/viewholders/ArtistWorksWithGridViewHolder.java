/*
 * Binds one grid cell for a work, showing its cover image, title, price and services. `createView`
 * inflates the cell, looks up the child views into fields and fixes the image to a square.
 * `showData` fills those fields, so it relies on `createView` having run first on the same holder.
 * The stored fragment and its activity context are kept for the holder's lifetime.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.ImageSize;

/**
 * @title 艺人作品Item
 * 
 */
public class ArtistWorksWithGridViewHolder extends ViewHolderBase<PerformData> {

    private Context mContext;
    private Fragment mFragment;
    private SimpleDraweeView img_show;
    private TextView tv_desc;
    private TextView tv_price;
    private TextView tv_talent_style;

    public ArtistWorksWithGridViewHolder(Fragment fragment) {
        // The context is the fragment's hosting activity, read once here when the holder is
        // constructed.
        this.mContext = fragment.getActivity();
        this.mFragment = fragment;
    }

    @Override
    public void showData(int position, PerformData itemData) {
        // A null or empty cover takes the else branch, so a reused cell does not keep the previous
        // item's picture.
        if (!TextUtils.isEmpty(itemData.getCover())) {

            // The image request uses the same grid size for width and height, matching the square
            // size forced on the view in `createView`.
            ImageRequest imageRequest = ConfigConstants.getImageRequest(img_show, itemData.getCover(),
                    ImageSize.sGirdImageSize, ImageSize.sGirdImageSize);
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_show);
            img_show.setController(draweeController);
        } else {
            // The cast picks the `Uri` overload of `setImageURI`, since a bare null would be
            // ambiguous between the `String` and `Uri` versions.
            img_show.setImageURI((Uri) null);
        }
        tv_desc.setText(itemData.getTitle());
        // The price is shown with a yuan sign directly in front of it.
        tv_price.setText("￥" + itemData.getPrice());
        tv_talent_style.setText(itemData.getServices());
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        // It is inflated without a parent, which is why the lint warning is suppressed; the root's
        // layout params are not resolved against any container.
        View view = layoutInflater.inflate(R.layout.with_grid_view_item_artist_work, null);
        img_show = (SimpleDraweeView) view.findViewById(R.id.img_show);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_talent_style = (TextView) view.findViewById(R.id.tv_talent_style);
        tv_price = (TextView) view.findViewById(R.id.tv_work_price);
        // This forces the image view to a square of `sGirdImageSize` pixels on each side,
        // regardless of the size set in the XML.
        ViewGroup.LayoutParams lp = img_show.getLayoutParams();
        lp.height = ImageSize.sGirdImageSize;
        lp.width = ImageSize.sGirdImageSize;
        img_show.setLayoutParams(lp);
        return view;
    }

}
