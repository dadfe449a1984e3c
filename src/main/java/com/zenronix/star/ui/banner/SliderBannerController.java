/*
 * Drives an image banner: it feeds a list of items to a SliderBanner through an inner adapter that
 * repeats the list without end, loads each item's picture with Fresco, and turns a tap on an item
 * into an Intent for the matching screen. play fills the adapter, sets the dot count and starts
 * auto-scrolling, while beginPlay, stopPlay, pause and resume pass straight through to the banner.
 * A side object set through play(Object, List) is shared with the click handler, which uses it
 * only when the tapped item is not BannerData.
 */
package com.zenronix.star.ui.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.ixvodex.star.results.ticket.TicketData;
import com.ixvodex.star.results.vote.VoteData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarSettings;
import com.zenronix.star.bean.BannerMoreData;
import com.zenronix.star.fragment.ChannelTalentNewFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.activities.ActivitysDetailsActivity;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.m.workshow.TalkDetailsActivity;
import com.zenronix.star.ui.BuyTicketActActivity;
import com.zenronix.star.ui.CommentListActivity2;
import com.zenronix.star.ui.CompetityDetailActivity;
import com.zenronix.star.ui.VotingActivity;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;

import java.util.List;
import java.util.Locale;

public class SliderBannerController {
    /**
     * Banner height is kept at 173/360 of the screen width and computed once, with integer math,
     * when the class loads. A 1080-pixel-wide screen gives 1080*173/360 = 519 pixels and a
     * 720-pixel one gives 346. The same value sizes every image request below.
     */
    public static int Height = LocalDisplay.SCREEN_WIDTH_PIXELS * 173 / 360;
    private SliderBanner mSliderBanner;


    private InnerAdapter mBannerAdapter = new InnerAdapter();
    private Context mContext;
    /**
     * Optional vote or ticket record that the click handler reads when the tapped item is not
     * BannerData. Only a non-null value replaces it, so it persists across later play calls.
     */
    private Object mSubObj;

    /**
     * The inner adapter is registered at once, so the banner has an adapter before play supplies
     * any data.
     */
    public SliderBannerController(SliderBanner sliderBanner, Context context) {
        mContext = context;
        mSliderBanner = sliderBanner;
        sliderBanner.setAdapter(mBannerAdapter);
    }

    private class InnerAdapter extends BannerAdapter {
        /**
         * Holds the very list passed to play. Its items may be BannerData, BannerMoreData or
         * String.
         */
        private List<Object> mDataList;

        @Override
        public int getCount() {
            // No data gives zero pages and one item gives a single page, so a lone banner does not
            // scroll. Two or more items report Integer.MAX_VALUE pages so the pager can keep
            // scrolling, and getPositionForIndicator folds those positions back onto the list.
            if (mDataList == null || mDataList.isEmpty()) return 0;
            if (mDataList.size() == 1) return 1;
            return Integer.MAX_VALUE;
        }

        public void setData(List<Object> dataList) {
            mDataList = dataList;
        }

        public Object getItem(int position) {
            // Folds the pager position onto a list slot first, so any large position lands on a
            // real item. Returns null when no list has been set.
            return mDataList == null ? null : mDataList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Maps an adapter position onto the list with a modulo: with three items, position 7
            // gives 7 % 3 = 1. An unset or empty list yields 0.
            return mDataList == null || mDataList.size() == 0 ? 0 : position % mDataList.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            // Inflated with no parent view, so layout parameters declared on the layout's root are
            // not applied. The annotation above suppresses the lint warning about this.
            View view = layoutInflater.inflate(R.layout.demo_slider_banner_item, null);
            Object bean = getItem(position);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.demo_banner_item_image);


            // Only when the debug server is in use, this logs the Java heap in use (total minus
            // free) and the native heap size. Each is divided by 1048576 to give megabytes with
            // two decimals, once for every page view built.
            if (StarSettings.USE_DEBUG_SERVER) {
                Runtime runtime = Runtime.getRuntime();
                long usedMemInBytes = (runtime.totalMemory() - runtime.freeMemory());
                float usedMemInMB = usedMemInBytes / 1048576F;
                String strDalvikHeap = String.format(Locale.getDefault(), "%.2f", usedMemInMB) + " MB";

                float nativeMemInMB = Debug.getNativeHeapSize() / 1048576F;
                String usedNativeSize = String.format(Locale.getDefault(), "%.2f", nativeMemInMB) + " MB";
                Log.i("DragLayer", "heap size: " + strDalvikHeap + ", native Size:" + usedNativeSize);
            }

            // Chooses the image source by item type. BannerData uses its picture URL and is
            // skipped when that is empty, BannerMoreData uses a fixed app resource URI, and a
            // String is taken as the image URI itself. Any other type leaves the view without an
            // image.
            if (bean instanceof BannerData) {
                if (!StrUtil.isEmpty(((BannerData) bean).getPicture())) {
                    ImageRequest request = ConfigConstants.getImageRequest(imageView, ((BannerData) bean).getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS, Height);
                    DraweeController draweeController = ConfigConstants.getDraweeController(request, imageView);
                    imageView.setController(draweeController);
                }
            } else if (bean instanceof BannerMoreData) {
                ImageRequest request = ConfigConstants.getImageRequest(imageView, "res:// /2130838361", LocalDisplay.SCREEN_WIDTH_PIXELS, Height);
                DraweeController draweeController = ConfigConstants.getDraweeController(request, imageView);
                imageView.setController(draweeController);
            } else if (bean instanceof String) {
                if (!TextUtils.isEmpty((String) bean)) {
                    ImageRequest request = ConfigConstants.getImageRequest(imageView, (String) bean, LocalDisplay.SCREEN_WIDTH_PIXELS, Height);
                    DraweeController draweeController = ConfigConstants.getDraweeController(request, imageView);
                    imageView.setController(draweeController);
                }
            }


            // The tag holds the raw adapter position, not the folded list index. The click handler
            // maps it back through getItem.
            view.setTag(position);
            view.setOnClickListener(mClickItemListener);
            return view;
        }
    }

    private View.OnClickListener mClickItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads back the position tag set in getView, so only views built by this adapter can
            // be handled here.
            int position = (int) v.getTag();
            Object bean = mBannerAdapter.getItem(position);
            if (bean != null) {
                // Reports the raw adapter position, which with a looping list can be far larger
                // than the list size.
                MobclickAgentUtil.clickBanner(mContext, position);
                Intent intent = new Intent();
                if (bean instanceof BannerData) {
                    BannerData bannerData = (BannerData) bean;
                    // Each supported type picks a target screen and its extras. Types in the
                    // default group show a short toast and return before startActivity, so nothing
                    // opens.
                    switch (bannerData.getType()) {
                        // The user id is wrapped in a Bundle stored under the extra key userId,
                        // the same shape that type 10 uses.
                        case 5:
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId",bannerData.getId());
                            intent.setClass(mContext, UserCenterActivity.class);
                            intent.putExtra("userId", bundle);
                            break;
                        case 6:
                            intent.putExtra("bannerData", bannerData);
                            intent.setClass(mContext, CommentListActivity2.class);
                            break;
                        case 7:
                            intent.putExtra("bannerDataId", bannerData.getId());
                            intent.setClass(mContext, BuyTicketActActivity.class);
                            break;
                        case 8:
                            intent.putExtra("bannerData", bannerData);
                            intent.setClass(mContext, VotingActivity.class);
                            break;
                        case 2:
                            intent.putExtra("bannerData", bannerData);
                            intent.setClass(mContext, ActivitysDetailsActivity.class);
                            break;
                        // Builds a minimal ArtWorkData holding just the banner id and owner id for
                        // the work detail screen, with Origin set to 1.
                        case 12:
                            intent.putExtra("Origin", 1);
                            ArtWorkData artWorkData = new ArtWorkData();
                            artWorkData.setId(bannerData.getId());
                            artWorkData.setUserId(bannerData.getOwnId());
                            intent.putExtra("artArtWorkData", artWorkData);
                            intent.setClass(mContext,UserWorkDetailActivity.class);
                            break;
                        case 4:
                            intent.putExtra("name", bannerData.getName());
                            intent.putExtra("url", bannerData.getUrl());
                            intent.putExtra("picture", bannerData.getPicture());
                            intent.putExtra("isNotAppendType", true);//比赛
                            intent.setClass(mContext, CompetityDetailActivity.class);
                            intent.putExtra("shareUrl", bannerData.getShareUrl());
                            intent.putExtra("shareInfo", bannerData.getNote());
                            break;
                        case 3://频道
                            // Copies id, name, subscription flag and picture into a new
                            // ChannelData. The mClass extra tells WithFragmentActivity which
                            // fragment to host.
                            ChannelData channelData = new ChannelData();
                            channelData.setId(bannerData.getId());
                            channelData.setName(bannerData.getName());
                            channelData.setSubscribe(bannerData.isSubscribe());
                            channelData.setPicture(bannerData.getPicture());
                            intent.putExtra("channelData", channelData);
                            intent.setClass(mContext, WithFragmentActivity.class);
                            intent.putExtra("mClass", ChannelTalentNewFragment.class);
                            intent.putExtra("channelData", channelData);
                            break;
                        case 10:
                            Bundle module = new Bundle();
                            module.putInt("userId", bannerData.getId());
                            intent.putExtra("userId", module);
                            intent.setClass(mContext, UserCenterActivity.class);
                            break;
                        case 11:
                            TalkDetailData talkDetailData = new TalkDetailData();
                            talkDetailData.setTalkId(bannerData.getId());
                            talkDetailData.setName(bannerData.getName());
                            intent.putExtra("talkDetailData", talkDetailData);
                            intent.setClass(mContext, TalkDetailsActivity.class);
                            break;
                        case 0:
                        case 1:
                        case 9:
                        default:
                            ToastUtils.showToastShort(mContext, "不支持的活动类型");
                            return;
                    }
                    mContext.startActivity(intent);
                } else if (mSubObj != null && mSubObj instanceof VoteData) {
                    VoteData temp = (VoteData) mSubObj;
                    intent.setClass(mContext, CompetityDetailActivity.class);
                    intent.putExtra("name", temp.getTitle());
                    intent.putExtra("url", temp.getUrl());
                    intent.putExtra("picture", temp.getPicts() != null && !temp.getPicts().isEmpty() ? temp.getPicts().get(0) : "");
                    intent.putExtra("isNotAppendType", false);
                    intent.putExtra("shareInfo", temp.getNotes());
                    mContext.startActivity(intent);
                } else if (mSubObj != null && mSubObj instanceof TicketData) {
                    TicketData ticketData = (TicketData) mSubObj;
                    Intent intent_ticket = new Intent(mContext, CompetityDetailActivity.class);
                    intent_ticket.putExtra("name", ticketData.getName());
                    intent_ticket.putExtra("url", ticketData.getUrl());
                    intent_ticket.putExtra("isNotAppendType", false);
                    intent_ticket.putExtra("shareInfo", ticketData.getNotes());
                    intent_ticket.putExtra("picture", ticketData.getPicts() != null && !ticketData.getPicts().isEmpty() ? ticketData.getPicts().get(0) : "");
                    mContext.startActivity(intent_ticket);
                }
            }
        }
    };

    /**
     * dataList must not be null, since its size sets the dot count. The adapter gets the list and
     * is notified before the dots are sized and auto-play starts, so the indicator and the pages
     * agree on the item count.
     */
    public void play(List<Object> dataList) {
        mBannerAdapter.setData(dataList);
        mBannerAdapter.notifyDataSetChanged();
        mSliderBanner.setDotNum(dataList.size());
        mSliderBanner.beginPlay();
    }

    /**
     * A null side object leaves any earlier one in place rather than clearing it.
     */
    public void play(Object subdataObj, List<Object> dataList) {
        if (subdataObj != null) {
            mSubObj = subdataObj;
        }
        play(dataList);
    }

    /**
     * Restarts auto-play on the data already loaded, without reloading it.
     */
    public void beginPlay() {
        mSliderBanner.beginPlay();
    }


    public void stopPlay() {
        mSliderBanner.stopPlay();
    }

    public void pause() {
        mSliderBanner.pause();
    }

    public void resume() {
        mSliderBanner.resume();
    }
}
