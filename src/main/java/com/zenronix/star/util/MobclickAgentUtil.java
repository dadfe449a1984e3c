/*
 * Sends Umeng MobclickAgent events, skipping every call while StarSettings.USE_DEBUG_SERVER is
 * set. The click helpers build small attribute maps and pass them to clickWithParam with value 0.
 * clickStatistic sends an event with no attributes.
 */
package com.zenronix.star.util;

import android.content.Context;

import com.ixvodex.star.results.PerformTypeData;
import com.ixvodex.star.results.score.PrivliegeDetailData;
import com.umeng.analytics.MobclickAgent;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * @des 友盟统计工具类
 */
public class MobclickAgentUtil {


    public static void clickStatistic(String event) {
        // Sends a null attribute map and a numeric value of 0.
        clickWithParam(event, null, 0);
    }

    /**
     * i is passed to onEventValue as the event's numeric value.
     */
    public static void clickWithParam(String event, Map<String, String> map, int i) {
        if (!StarSettings.USE_DEBUG_SERVER)
            MobclickAgent.onEventValue(StarApp.getInstance(), event, map,i);
    }
    public static void clickArtistServiceTab(int position, PerformTypeData performTypeData) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tabName", performTypeData.getName());
        map.put("position", String.valueOf(position));
        clickWithParam("st_home_artistDate_searchPerform_tab", map,0);
    }

    public static void clickBanner(Context context,int position) {
        // Only clicks coming from NewHomeActivity are counted; any other context, or null, sends
        // nothing.
        if (context != null && context instanceof NewHomeActivity) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("position", String.valueOf(position));
            clickWithParam("st_home_artistDate_banner_click", map,0);
        }
    }

    public static void clickCommunities(int position,CharSequence pageTitle) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("position", String.valueOf(position));
        // String.valueOf turns a null title into the text "null" rather than throwing.
        map.put("TabName", String.valueOf(pageTitle));
        clickWithParam("st_home_artistShow_workLists_clickName", map,0);
    }

    public static void clickPacket(PrivliegeDetailData privliegePacket) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("packetId", String.valueOf(privliegePacket.getId()));
        // The title is put as-is, so a null title becomes a null map value.
        map.put("packetName", privliegePacket.getTitle());
        clickWithParam("st_home_me_myPrivilege_clickPacket", map,0);
    }


    /**
     * 进入页面及在页面内停留时长的统计
     */
    public static void onEventDuration(String event,
                                       int duration) {
        // Uses the same debug-server gate as clickWithParam.
        if (!StarSettings.USE_DEBUG_SERVER)
            MobclickAgent.onEventDuration(StarApp.getInstance(), event, duration);
    }
}
