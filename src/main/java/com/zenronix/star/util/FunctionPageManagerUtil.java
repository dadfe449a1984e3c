/*
 * Decides whether to show a one-off guide or new-feature page by comparing each page's built-in
 * version code with the last code stored in preferences under the page's name. The guide page
 * opens GuideActivity; every other page opens FunctionShowActivity with the enum constant as the
 * "pageParm" extra. checkShowPage only reads the stored code and does not record that the page was
 * shown.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.content.Intent;

import com.zenronix.star.ui.FunctionShowActivity;
import com.zenronix.star.ui.GuideActivity;

public class FunctionPageManagerUtil {
    /**
     * Raising one of these above the stored value makes that page show again.
     */
    private static int verCode_page_guide = 30;
    private static int verCode_page_date_artist = 31;
    private static int verCode_page_communities = 33;
    private static int verCode_page_home_me = 33;
    private static int verCode_page_sale_service = 30;
    private static int verCode_page_publish_work = 34;

    /**
     * Starts the page when its code is newer than the stored one and returns true; otherwise (also
     * for a null pageParm or context) returns false.
     */
    public static boolean checkShowPage(PageParm pageParm, Context context) {
        if (pageParm != null && context != null) {
            int lastVerCodeCache = PreferenceCacheHelper.getLastPageVerCode(pageParm.pageName);
            // PAGE_PUBLISH_WORK has code 34: a stored 33 starts the page and returns true, while a
            // stored 34 returns false.
            if (pageParm.pageVerCode > lastVerCodeCache) {
                Intent intent = null;
                switch (pageParm) {
                    case PAGE_GUIDE:
                        /*引导页*/
                        intent = new Intent(context, GuideActivity.class);
                        break;

                    case PAGE_DATE_ARTIST:
                    case PAGE_COMMUNITIES:
                    case PAGE_HOME_ME:
                    case PAGE_SALE_SERVICE:
                    case PAGE_PUBLISH_WORK:
                        /*新功能介绍*/
                        intent = new Intent(context, FunctionShowActivity.class).putExtra("pageParm", pageParm);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }


    public static enum PageParm {
        PAGE_GUIDE("page_guide", verCode_page_guide),

        PAGE_DATE_ARTIST("page_date_artist", verCode_page_date_artist),
        PAGE_COMMUNITIES("page_communitites", verCode_page_communities),
        PAGE_HOME_ME("page_home_me", verCode_page_home_me),
        PAGE_SALE_SERVICE("page_sale_service", verCode_page_sale_service),
        /**
         * pageName is the preference key, so it must stay exactly as written, case included, or
         * the stored code is lost and the page shows again.
         */
        PAGE_PUBLISH_WORK("Page_publish_work", verCode_page_publish_work);

        public final String pageName;
        public final int pageVerCode;

        PageParm(String pageName, int pageVerCode) {
            this.pageName = pageName;
            this.pageVerCode = pageVerCode;
        }
    }
}
