/*
 * Keeps a map of FaceInfo entries on the StarApp, filling it from ReadJsonUtil only when it is
 * absent or empty, and looks up an entry's icon by key string.
 */
package com.zenronix.star.util;

import android.app.Activity;
import android.text.TextUtils;

import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FindOutFace {

    public static void checkFacePackgeEx(Activity context) {
        StarApp app = (StarApp) context.getApplication();
        checkFacePackgeEx(app);
    }

    public static void checkFacePackgeEx(StarApp app) {
        HashMap<String, FaceInfo> faceHashMap = app.getFaceHashMap();
        // Re-reads only when the map is null or empty; the result is always set back on the app.
        if (faceHashMap == null || faceHashMap.size() <= 0) {
            faceHashMap = ReadJsonUtil.collectFace(app);
        }
        app.setFaceHashMap(faceHashMap);
    }

    public static HashMap<String, FaceInfo> getFacePackge(StarApp app) {
        FindOutFace.checkFacePackgeEx(app);
        return app.getFaceHashMap();
    }

    /**
     * Unlike getFacePackge, this reads the nested list anew on every call and does not store it on
     * the app.
     */
    public static ArrayList<ArrayList<FaceInfo>> getFaceList(StarApp app) {
        ArrayList<ArrayList<FaceInfo>> faceList = ReadJsonUtil.collectFaceList(app);
        return faceList;
    }

    public static boolean canFind(HashMap<String, FaceInfo> hashMap) {
        return hashMap != null && hashMap.size() > 0;
    }


    public static String findOutFace(HashMap<String, FaceInfo> hashMap, String s) {
        // An empty key returns null before the map is touched; a null map throws for a non-empty
        // key, which is why canFind exists to check it first.
        if (!TextUtils.isEmpty(s) && hashMap.containsKey(s)) {
            FaceInfo faceInfo = hashMap.get(s);
            return faceInfo.getIcon();
        }
        return null;
    }
}
