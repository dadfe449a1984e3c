/*
 * Binds one SquareTopicData row of a list. createView inflates the item layout, caches its views
 * and fixes the picture height, and showData fills in the name, start and end dates, picture and
 * status label for each position. Both use the shared Height, so the size of the image request
 * matches the height the view is laid out at.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.SquareTopicData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.StrUtil;

public class ActivitysListViewHolder extends ViewHolderBase<SquareTopicData> {
    private SimpleDraweeView imageItem;
    private TextView startTime;
    private TextView endTime;
    private TextView tv_comment_one;
    private TextView workState;
    /**
     * Picture height is 173/360 of screen width. Multiplying first keeps integer division from
     * losing precision: 1080 px wide gives 186840 / 360 = 519 px. It is read once at construction,
     * so LocalDisplay must already hold the screen width.
     */
    public int Height = LocalDisplay.SCREEN_WIDTH_PIXELS * 173
            / 360;

    @Override
    public void showData(int position, SquareTopicData itemData) {
        // A null name or date skips setText, leaving the text the view already showed.
        if (itemData.getName() != null) {
            tv_comment_one.setText(itemData.getName()); //名称
        }

        if (itemData.getStime() != null) {
            startTime.setText(DateUtil.getStringByFormat(itemData.getStime(),
                    DateUtil.dateFormatYMD));
        }

        if (itemData.getEtime() != null) {
            endTime.setText(DateUtil.
                    getStringByFormat(itemData.getEtime(), DateUtil.dateFormatYMD));
        }


        if (!StrUtil.isEmpty(itemData.getPicture())) {
            // The request is sized to the full screen width by Height, the same box the view was
            // given in createView.
            ImageRequest imageRequest = ConfigConstants.getImageRequest(imageItem, itemData
                            .getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS,
                    Height);
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest,
                            imageItem);
            imageItem.setController(draweeController);
        } else {
            // The cast picks the Uri overload of setImageURI; passing null clears the picture.
            imageItem.setImageURI((Uri) null);
        }

        // Statuses 0 and -1 get fixed labels and theme colors; any other value is shown as in
        // progress with a fixed color literal.
        if (itemData.getStatus() == 0) {
            workState.setText("预进行");
            workState.setTextColor(workState.getResources().getColor(R.color.black));
        } else if (itemData.getStatus() == -1) {
            workState.setText("已结束");
            workState.setTextColor(workState.getResources().getColor(R.color.black_text));
        } else {
            workState.setText("进行中");
            workState.setTextColor(0xFFFF4040);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(
                R.layout.activity_list_item, null);

        imageItem = (SimpleDraweeView) convertView
                .findViewById(R.id.img_show_one); //图片
        // Set before layout, so every row has the same picture height whatever the image size.
        imageItem.getLayoutParams().height = Height;

        startTime = (TextView) convertView.findViewById(R.id.startTime);
        endTime = (TextView) convertView.findViewById(R.id.endTime);
        tv_comment_one = (TextView) convertView
                .findViewById(R.id.tv_comment_one);
        workState = (TextView) convertView
                .findViewById(R.id.workState);

        return convertView;
    }
}
