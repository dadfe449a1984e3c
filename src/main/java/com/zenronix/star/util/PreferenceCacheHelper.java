/*
 * Caches app state in two Android SharedPreferences stores through static getters and setters. One
 * store is the default preferences file, which clear() wipes. The other is the named FOREVER_INFO
 * file, which clear() never touches. Most keys are the class-path string PRE plus a suffix, so
 * each setter/getter pair must use the same store and suffix. The stores hold scalars, whole user,
 * OSS and fan records written field by field, delimiter-joined string arrays, and Base64
 * Java-serialized objects and lists. Every write ends in commit(), so it is flushed before the
 * method returns; the context-free methods reach the stores through StarApp.getInstance().
 */
package com.zenronix.star.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.SearchLabelData;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.score.FansCountData;
import com.zenronix.star.StarApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Stateless holder of static helpers; it only reads and writes preferences and keeps no in-memory
 * copy, so every getter reflects the last commit.
 */
public class PreferenceCacheHelper {

    /**
     * Delimiter that arrayToString puts between elements and stringToArray splits on; an element
     * containing this text would split into two on reading.
     */
    private static final String SPAN = "_//'_//'";
    /**
     * Name of the separate preferences file for values that must outlive clear(): login
     * credentials, OSS settings, location, tutorial flags and page version codes.
     */
    private static final String FOREVER_INFO = "FOREVER_INFO";

    /**
     * Prefix put before almost every key, so suffixes such as "userId" do not collide with keys
     * written by other code in the same files.
     */
    private static final String PRE = "com.ixvodex.star.util.PreferenceCacheHelper";
    public static final String REMIND_TYPE_PHOTO = "999";
    public static final String REMIND_TYPE_DATA = "1";

    /**
     * Default preferences store; this is the one clear() empties and the one used by most per-user
     * values.
     */
    public static SharedPreferences getShare(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Named store opened in MODE_PRIVATE; in this class it is only called with FOREVER_INFO.
     */
    public static SharedPreferences getShare(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key from the default store only, so FOREVER_INFO keys such as the saved login,
     * OSS values and location survive.
     */
    public static void clear(Context context) {
        Editor ed = getShare(context).edit();
        ed.clear().commit();
    }

    /**
     * A null account keeps any stored account, but the password is always written, so a null
     * password is passed straight to putString.
     */
    public static void setLoginInfo(Context context, String account, String password) {
        Editor ed = getShare(context, FOREVER_INFO).edit();
        if (account != null) {
            ed.putString(PRE + "account", account);
        }
        // Resets haveCoverData to -1 in the default store through its own commit, before this
        // method's FOREVER_INFO edit is committed.
        setUserCoverData(context, -1);
        ed.putString(PRE + "password", password);
        ed.commit();
    }

    /**
     * Both values must be non-null; otherwise nothing is written and a toast is shown instead, and
     * any earlier pair stays stored.
     */
    public static void setHxLoginInfo(Context context, String account, String password) {
        Editor ed = getShare(context, FOREVER_INFO).edit();
        if (account != null && password != null) {
            ed.putString(PRE + "Hxaccount", account);
            ed.putString(PRE + "Hxpassword", password);
            ed.commit();
        } else {
            UIUtils.showToastSafe("聊天账号为空");
        }

    }

    /**
     * Returns null unless an account was saved; presence is judged on the account key alone, so a
     * missing password comes back as "".
     */
    public static String[] getLoginInfo(Context context) {
        String[] login = null;
        SharedPreferences sp = getShare(context, FOREVER_INFO);
        if (sp.contains(PRE + "account")) {
            login = new String[]{sp.getString(PRE + "account", ""),
                    sp.getString(PRE + "password", "")};
        }
        return login;
    }

    /**
     * Same shape as getLoginInfo for the second credential pair; the account's null default cannot
     * be returned because the key is checked first.
     */
    public static String[] getHxLoginInfo(Context context) {
        String[] login = null;
        SharedPreferences sp = getShare(context, FOREVER_INFO);
        if (sp.contains(PRE + "Hxaccount")) {
            login = new String[]{sp.getString(PRE + "Hxaccount", null),
                    sp.getString(PRE + "Hxpassword", "")};
        }
        return login;
    }


    /**
     * One index per type string, for example type "photo" gives key PRE + "photoPahtIndex"; unset
     * types read back as 0.
     */
    public static void setPathIndex(Context context, String type, int index) {
        getShare(context, FOREVER_INFO).edit().putInt(PRE + type + "PahtIndex", index).commit();
    }

    public static int getPahtIndex(Context context, String type) {
        return getShare(context, FOREVER_INFO).getInt(PRE + type + "PahtIndex", 0);
    }

    public static void setDebugServer(Context context, boolean ls) {
        getShare(context, FOREVER_INFO).edit().putBoolean(PRE + "DebugServer", ls).commit();
    }

    /**
     * Defaults to true when never set, and lives in FOREVER_INFO, so clear() does not turn it off.
     */
    public static boolean getDebugServer(Context context) {
        return getShare(context, FOREVER_INFO).getBoolean(PRE + "DebugServer", true);
    }

    public static void setRemeberPass(Context context, boolean ls) {
        getShare(context, FOREVER_INFO).edit().putBoolean(PRE + "RemeberPass", ls).commit();
    }

    /**
     * Also defaults to true when unset and survives clear().
     */
    public static boolean getRemeberPass(Context context) {
        return getShare(context, FOREVER_INFO).getBoolean(PRE + "RemeberPass", true);
    }

    /**
     * A null id is ignored and the old value stays; this writes the same "userId" key that setUser
     * and getUser use.
     */
    public static void setUserId(Context context, Integer userId) {
        if (userId != null) {
            Editor ed = getShare(context).edit();
            ed.putInt(PRE + "userId", userId).commit();
        }
    }

    /**
     * Returns -1 when no id has been stored, including after clear().
     */
    public static int getUserId(Context context) {
        return getShare(context).getInt(PRE + "userId", -1);
    }

    /**
     * Null is ignored; getdictId returns -1 until a value is stored.
     */
    public static void setdictId(Context context, Integer dictId) {
        if (dictId != null) {
            Editor ed = getShare(context).edit();
            ed.putInt(PRE + "dictId", dictId).commit();
        }
    }

    public static int getdictId(Context context) {
        return getShare(context).getInt(PRE + "dictId", -1);
    }

    /**
     * A null field, or an empty photo, leaves the previously stored value in place, so values
     * accumulate across calls. Cover, media and the VIP flag are the exception, see below.
     */
    public static void setUser(Context context, UserData userData) {
        if (userData != null) {
            Editor ed = getShare(context).edit();
            // Each field is guarded by a null check because putInt/putLong need an unboxed value,
            // and null unboxing would throw.
            if (userData.getId() != null) {
                ed.putInt(PRE + "userId", userData.getId());
            }
            if (userData.getName() != null) {
                ed.putString(PRE + "userName", userData.getName());
            }
            if (userData.getPhone() != null) {
                ed.putString(PRE + "userPhone", userData.getPhone());
            }
            // The photo is skipped on both null and "", unlike the other strings, which are
            // skipped only on null.
            if (!TextUtils.isEmpty(userData.getPhoto())) {
                ed.putString(PRE + "userPhoto", userData.getPhoto());
            }
            if (userData.getSex() != null) {
                ed.putString(PRE + "userSex", userData.getSex());
            }
            if (userData.getRegTime() != null) {
                ed.putLong(PRE + "userRegTime", userData.getRegTime());
            }
            if (userData.getBirthday() != null) {
                ed.putLong(PRE + "userBirthday", userData.getBirthday());
            }
            if (userData.getAge() != null) {
                ed.putInt(PRE + "userAge", userData.getAge());
            }
            if (userData.getAstrology() != null) {
                ed.putString(PRE + "userAstrology", userData.getAstrology());
            }
            if (userData.getSex() != null) {
                ed.putString(PRE + "userSex", userData.getSex());
            }
            if (userData.getIntro() != null) {
                ed.putString(PRE + "userIntro", userData.getIntro());
            }
            if (userData.getCity() != null) {
                ed.putString(PRE + "userCity", userData.getCity());
            }
            if (userData.getArtLabel() != null) {
                ed.putInt(PRE + "userArtLabel", userData.getArtLabel());
            }
            if (userData.getArtStyle() != null) {
                ed.putInt(PRE + "userArtStyle", userData.getArtStyle());
            }
            // Null cover and null media are stored as "", so a record without them clears what an
            // earlier call stored.
            if (userData.getCover() != null) {
                ed.putString(PRE + "userCover", userData.getCover());
            } else {
                ed.putString(PRE + "userCover", "");
            }
            if (userData.getMedia() != null) {
                ed.putString(PRE + "userMedia", userData.getMedia());
            } else {
                ed.putString(PRE + "userMedia", "");
            }
            if (userData.getShareUrl() != null) {
                ed.putString(PRE + "userShareUrl", userData.getShareUrl());
            }
            // The VIP flag is written on every call, so a later record with isVip() false
            // overwrites an earlier true.
            ed.putBoolean(PRE + "userVip", userData.isVip());
            if (userData.getVipUrl() != null) {
                ed.putString(PRE + "userVipUrl", userData.getVipUrl());
            }
            if (userData.getProv() != null) {
                ed.putString(PRE + "userProv", userData.getProv());
            }
            if (userData.getAwards() != null) {
                ed.putString(PRE + "userAwards", userData.getAwards());
            }
            if (userData.getSchedules() != null) {
                ed.putString(PRE + "userSchedules", userData.getSchedules());
            }
            if (userData.getPrice() != null) {
                ed.putInt(PRE + "userPrice", userData.getPrice());
            }
            // Note the key has no "user" part: "VipStatus", "Reason" and "pwd" are read back by
            // getUser under those same suffixes.
            if (userData.getVipStatus() != null) {
                ed.putInt(PRE + "VipStatus", userData.getVipStatus());
            }
            if (userData.getReason() != null) {
                ed.putString(PRE + "Reason", userData.getReason());
            }
            if (userData.getPwd() != null) {
                ed.putString(PRE + "pwd", userData.getPwd());
            }
            ed.commit();
        }
    }

    public static void setNotification(Context context, int openNotification) {
        getShare(context).edit().putInt(PRE + "openNotification", openNotification).commit();
    }

    public static int getNotification(Context context) {
        return getShare(context).getInt(PRE + "openNotification", 0);
    }

    public static void setOpenReciver(Context context, int openReciver) {
        getShare(context).edit().putInt(PRE + "openReciver", openReciver).commit();
    }

    public static int getOpenReciver(Context context) {
        return getShare(context).getInt(PRE + "openReciver", 0);
    }

    /**
     * Always returns a new, non-null UserData, even if setUser was never called; callers detect
     * that case by id -1 and empty strings.
     */
    public static UserData getUser(Context context) {
        SharedPreferences sp = getShare(context);
        UserData userData = new UserData();
        userData.setId(sp.getInt(PRE + "userId", -1));
        userData.setName(sp.getString(PRE + "userName", ""));
        userData.setPhone(sp.getString(PRE + "userPhone", ""));
        userData.setPhoto(sp.getString(PRE + "userPhoto", ""));
        userData.setRegTime(sp.getLong(PRE + "userRegTime", -1));
        userData.setBirthday(sp.getLong(PRE + "userBirthday", -1));
        userData.setAge(sp.getInt(PRE + "userAge", -1));
        // Unlike the other strings, astrology falls back to a fixed non-empty value rather than
        // "".
        userData.setAstrology(sp.getString(PRE + "userAstrology", "处女座"));
        userData.setSex(sp.getString(PRE + "userSex", ""));
        userData.setIntro(sp.getString(PRE + "userIntro", ""));
        userData.setCity(sp.getString(PRE + "userCity", ""));
        userData.setArtLabel(sp.getInt(PRE + "userArtLabel", -1));
        userData.setArtStyle(sp.getInt(PRE + "userArtStyle", -1));
        userData.setMedia(sp.getString(PRE + "userMedia", ""));
        userData.setCover(sp.getString(PRE + "userCover", ""));
        userData.setShareUrl(sp.getString(PRE + "userShareUrl", ""));
        userData.setVip(sp.getBoolean(PRE + "userVip", false));
        userData.setVipUrl(sp.getString(PRE + "userVipUrl", ""));
        userData.setProv(sp.getString(PRE + "userProv", ""));
        userData.setSchedules(sp.getString(PRE + "userSchedules", ""));
        userData.setAwards(sp.getString(PRE + "userAwards", ""));
        userData.setPrice(sp.getInt(PRE + "userPrice", -1));
        // VIP status defaults to -2, not -1, when nothing has been stored.
        userData.setVipStatus(sp.getInt(PRE + "VipStatus", -2));
        userData.setReason(sp.getString(PRE + "Reason", ""));
        userData.setPwd(sp.getString(PRE + "pwd", ""));
        return userData;
    }

    /**
     * Holds a plain int flag; setLoginInfo resets it to -1, which is also what getUserCoverData
     * returns when unset.
     */
    public static void setUserCoverData(Context context, int have) {
        getShare(context).edit().putInt(PRE + "haveCoverData", have).commit();
    }

    public static int getUserCoverData(Context context) {
        return getShare(context).getInt(PRE + "haveCoverData", -1);
    }

    /**
     * A null login type is ignored; getUserLoginType returns null until one has been stored.
     */
    public static void setUserLoginType(Context context, String loginType) {
        if (loginType != null) {
            getShare(context).edit().putString(PRE + "userLoginType", loginType).commit();
        }
    }

    public static String getUserLoginType(Context context) {
        return getShare(context).getString(PRE + "userLoginType", null);
    }


    /**
     * Both values are put on one editor; a null argument leaves that counter's stored value as it
     * was.
     */
    public static void setFollow(Context context, Integer Ifollow, Integer followme) {
        Editor ed = getShare(context).edit();
        if (Ifollow != null) {
            ed.putInt(PRE + "Ifollow", Ifollow).commit();
        }
        if (followme != null) {
            ed.putInt(PRE + "followme", followme).commit();
        }
    }

    /**
     * Returns null when no paths are stored or the stored array was empty, since setPaths then
     * stores null.
     */
    public static String[] getPaths(Context context) {
        return stringToArray(getShare(context).getString(PRE + "Paths",null));
    }

    /**
     * An empty or null array makes arrayToString return null, and putString with null removes the
     * key.
     */
    public static void setPaths(Context context, String[] info) {
        Editor ed = getShare(context).edit();
        ed.putString(PRE + "Paths", arrayToString(info)).commit();
    }

    public static int getSelectIndex(Context context) {
        return getShare(context).getInt(PRE + "SelectIndex", 0);
    }


    public static void setSelectIndex(Context context, int index) {
        getShare(context).edit().putInt(PRE + "SelectIndex", index).commit();

    }

    public static void setUserType(Context context, int type) {
        getShare(context).edit().putInt(PRE + "userType", type).commit();
    }

    /**
     * Defaults to 1 when never set.
     */
    public static int getUserType(Context context) {
        return getShare(context).getInt(PRE + "userType", 1);
    }

    /**
     * Takes a boxed Boolean that is unboxed for putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void setUserLogin(Context context, Boolean type) {
        getShare(context).edit().putBoolean(PRE + "userLogin", type).commit();
    }

    public static boolean getUserLogin(Context context) {
        return getShare(context).getBoolean(PRE + "userLogin", false);
    }


    /**
     * Passing null removes the session id key, and getSessionId then returns null.
     */
    public static void setSessionId(Context context, String id) {
        getShare(context).edit().putString(PRE + "SessionId", id).commit();
    }

    public static String getSessionId(Context context) {
        return getShare(context).getString(PRE + "SessionId", null);
    }

    /**
     * Stored as one joined string in the same format as setPaths.
     */
    public static void setSettingInfo(Context context, String[] info) {
        Editor ed = getShare(context).edit();
        ed.putString(PRE + "SettingInfo", arrayToString(info)).commit();
    }

    /**
     * Fields that are null or "" are skipped, so values from an earlier call stay in FOREVER_INFO.
     */
    public static void setUserOSS(Context context, OssData ossData) {
        if (ossData != null) {
            Editor ed = getShare(context, FOREVER_INFO).edit();
            if (!TextUtils.isEmpty(ossData.getAccessId())) {
                ed.putString(PRE + "OSSAccessId", ossData.getAccessId());
            }
            if (!TextUtils.isEmpty(ossData.getAccessKey())) {
                ed.putString(PRE + "OSSAccessKey", ossData.getAccessKey());
            }
            if (!TextUtils.isEmpty(ossData.getBk_audio())) {
                ed.putString(PRE + "OSSBk_audio", ossData.getBk_audio());
            }
            if (!TextUtils.isEmpty(ossData.getBk_pic())) {
                ed.putString(PRE + "OSSBk_pic", ossData.getBk_pic());
            }
            // The video bucket uses the key suffix "OSSgetBk_video"; getUserOSS reads that same
            // suffix, so both must change together.
            if (!TextUtils.isEmpty(ossData.getBk_video())) {
                ed.putString(PRE + "OSSgetBk_video", ossData.getBk_video());
            }
            if (!TextUtils.isEmpty(ossData.getUrl())) {
                ed.putString(PRE + "OSSUrl", ossData.getUrl());
            }
            if (!TextUtils.isEmpty(ossData.getBk_photo())) {
                ed.putString(PRE + "OSSBk_photo", ossData.getBk_photo());
            }
            ed.commit();
        }
    }


    /**
     * Always returns a filled OssData; any field never stored comes back as "".
     */
    public static OssData getUserOSS(Context context) {
        SharedPreferences sp = getShare(context, FOREVER_INFO);
        OssData ossData = new OssData();
        ossData.setAccessId(sp.getString(PRE + "OSSAccessId", ""));
        ossData.setAccessKey(sp.getString(PRE + "OSSAccessKey", ""));
        ossData.setBk_audio(sp.getString(PRE + "OSSBk_audio", ""));
        ossData.setBk_pic(sp.getString(PRE + "OSSBk_pic", ""));
        ossData.setBk_video(sp.getString(PRE + "OSSgetBk_video", ""));
        ossData.setUrl(sp.getString(PRE + "OSSUrl", ""));
        ossData.setBk_photo(sp.getString(PRE + "OSSBk_photo", ""));
        return ossData;
    }


    /**
     * Joins elements with SPAN; for example {"a", null, "b"} becomes "a" + SPAN + "null" + SPAN +
     * "b", and null or empty input gives null.
     */
    private static String arrayToString(String[] info) {
        if (info != null && info.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < info.length; n++) {
                // StringBuffer.append writes a null element as the text "null", which
                // stringToArray turns back into null.
                sb.append(info[n]);
                if (n < info.length - 1) {
                    sb.append(SPAN);
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Reverses arrayToString; null or "" input returns null rather than an empty array.
     */
    private static String[] stringToArray(String string) {
        String[] result = null;
        if (string != null && string.length() > 0) {
            // String.split drops trailing empty strings, so {"a", ""} joins to "a" + SPAN and
            // reads back as the one-element array {"a"}.
            result = string.split(SPAN);
            for (int n = 0; n < result.length; n++) {
                // Any element equal to "null" becomes null, including one that was the literal
                // text "null" when saved.
                if ("null".equals(result[n])) {
                    result[n] = null;
                }
            }
        }
        return result;
    }


    /**
     * Returns {Ifollow, followme}, with 0 for either counter never stored.
     */
    public static int[] getFollow(Context context) {
        int[] follow = new int[]{
                getShare(context).getInt(PRE + "Ifollow", 0),
                getShare(context).getInt(PRE + "followme", 0)};
        return follow;
    }


    /**
     * Serializes the object with Java serialization, Base64-encodes it and stores it under the raw
     * key, with no PRE prefix, in the default store.
     */
    public static void saveObj(Context context, String key, Object object) {
        if (object != null) {
            SharedPreferences sp = getShare(context);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                // Base64.DEFAULT inserts line breaks in long output; getObj decodes with the same
                // flag, which accepts them.
                String objBase64 = new String(Base64.encode(baos.toByteArray(),
                        Base64.DEFAULT));
                sp.edit().putString(key, objBase64).commit();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is absent or empty, or when decoding or deserializing fails;
     * callers must cast the result to the saved type.
     */
    public static Object getObj(Context context, String key) {
        SharedPreferences sp = getShare(context);
        String objBase64 = sp.getString(key, null);
        Object o = null;
        if (!TextUtils.isEmpty(objBase64)) {
            byte[] base64Bytes = Base64.decode(objBase64.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                o = ois.readObject();
                ois.close();
            } catch (Exception e) {
                        e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * Kept in FOREVER_INFO; the getter below, getThreadsUnreadNum, reads the same
     * "trendsUnreadNum" key and defaults to 0.
     */
    public static void setTrendsUnreadNum(int num) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putInt(PRE + "trendsUnreadNum", num).commit();
    }

    public static int getThreadsUnreadNum() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getInt(PRE + "trendsUnreadNum", 0);
    }

    public static void setIsHasUnreadTrends(boolean isHasUnreadTrends) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putBoolean(PRE + "isHasUnreadTrends", isHasUnreadTrends).commit();
    }

    public static boolean getIsHasUnreadTrends() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getBoolean(PRE + "isHasUnreadTrends", false);
    }

    /**
     * This flag and the newest portrait are in the default store, so clear() resets them while the
     * unread count and flag in FOREVER_INFO stay.
     */
    public static void setIsClearTrendsRecord(boolean isClearTrendsRecord) {
        getShare(StarApp.getInstance()).edit()
                .putBoolean(PRE + "isClearTrendsRecord", isClearTrendsRecord).commit();
    }

    public static boolean getIsClearTrendsRecord() {
        return getShare(StarApp.getInstance()).getBoolean(PRE + "isClearTrendsRecord", false);
    }

    public static void setNewestTrendsPortraint(String portrait) {
        getShare(StarApp.getInstance()).edit().
                putString(PRE + "newestTrendsPortraint", portrait).commit();
    }

    public static String getnewestTrendsPortraint() {
        return getShare(StarApp.getInstance()).getString(PRE + "newestTrendsPortraint", null);
    }


    /**
     * The key is PRE plus the page name with no suffix, so a page name equal to another suffix,
     * such as "thirdUid", would share that key.
     */
    public static void setPageVerCode(String pageName, int pageCode) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putInt(PRE + pageName, pageCode).commit();
    }

    /**
     * Returns -1 for a page whose version code was never stored.
     */
    public static int getLastPageVerCode(String pageName) {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getInt(PRE + pageName, -1);
    }

    /**
     * The list is turned into a string by StrUtil and stored under Constants.SCENE_LIST, without
     * PRE, in the default store; on IOException nothing is written.
     */
    public static void saveArray(List<SearchLabelData> SceneList, Context context) {
        try {
            Editor ed = getShare(context).edit();
            String liststr = StrUtil.SceneList2String(SceneList);
            ed.putString(Constants.SCENE_LIST, liststr);
            ed.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes "" to StrUtil when nothing is stored; returns null if StrUtil throws any of the three
     * caught exceptions.
     */
    public static List<SearchLabelData> loadArray(Context context) {
        String liststr = getShare(context).getString(Constants.SCENE_LIST, "");
        try {
            return StrUtil.String2SceneList(liststr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The context argument is not used; the list is read from FOREVER_INFO through the application
     * instance, so clear() does not remove it.
     */
    public static List<ArtLabelData> loadArtLabelDataArray(Context context) {
        String liststr = getShare(StarApp.getInstance(), FOREVER_INFO).getString(Constants.ARTLABELDATA_LIST, "");
        try {
            return StrUtil.String2ArtLabelData(liststr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes to FOREVER_INFO through the application instance, the same place
     * loadArtLabelDataArray reads; the context argument is ignored.
     */
    public static void saveArtLabelDataArray(List<ArtLabelData> SceneList, Context context) {
        try {
            Editor ed = getShare(StarApp.getInstance(), FOREVER_INFO).edit();
            String liststr = StrUtil.SerializableDataList2String(SceneList);
            ed.putString(Constants.ARTLABELDATA_LIST, liststr);
            ed.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getThirdUid() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "thirdUid", null);
    }

    public static void setThirdUid(String uidStr) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "thirdUid", uidStr).commit();
    }

    /**
     * The city chosen in settings and the located city below use separate keys, both null until
     * set.
     */
    public static String getSettingCity() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "SettingCity", null);
    }

    public static void setSettingCity(String cityName) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "SettingCity", cityName).commit();

    }

    public static String getLocCity() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "LocCityName", null);
    }

    public static void setLocCity(String cityName) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "LocCityName", cityName).commit();
    }

    public static String getLocProvince() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "LocProvinceName", null);
    }

    public static void setLocProvince(String ProvinceName) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "LocProvinceName", ProvinceName).commit();
    }

    public static boolean IsLocSuccess() {
        return getShare(StarApp.getInstance(), FOREVER_INFO).getBoolean(PRE + "IsLocSuccess", false);
    }

    /**
     * Stored in FOREVER_INFO, so a successful location flag stays true after clear() until set
     * again.
     */
    public static void setIsLocSuccess(boolean isLocSuccess) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putBoolean(PRE + "IsLocSuccess", isLocSuccess).commit();
    }

    /**
     * SharedPreferences has no double type, so the value is stored as its decimal text, for
     * example 31.2304 becomes "31.2304".
     */
    public static void setLocLatitude(double latitude) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "latitude", "" + latitude).commit();
    }

    /**
     * Parses the stored text back; the "0" default gives 0.0 when no latitude has been stored.
     */
    public static double getLocLatitude() {
        String string = getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "latitude", "0");
        return Double.parseDouble(string);
    }

    public static void setLocLongitude(double longitude) {
        getShare(StarApp.getInstance(), FOREVER_INFO).edit().putString(PRE + "longitude", "" + longitude).commit();
    }

    /**
     * Same text round trip as latitude, with 0.0 when unset.
     */
    public static double getLocLongitude() {
        String string = getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "longitude", "0");
        return Double.parseDouble(string);
    }

    /**
     * Null counters are skipped, keeping earlier values; "isVip" here is a different key from
     * setUser's "userVip".
     */
    public static void setFansData(Context context, FansCountData fansData) {
        if (fansData != null) {
            Editor ed = getShare(context).edit();
            if (fansData.getZpCounts() != null) {
                ed.putInt(PRE + "ArtCounts", fansData.getZpCounts());
            }
            if (fansData.getFsCounts() != null) {
                ed.putInt(PRE + "FollowMes", fansData.getFsCounts());
            }
            if (fansData.getGzCounts() != null) {
                ed.putInt(PRE + "MyFollows", fansData.getGzCounts());
            }
            // The balance is stored as text because it is a double; getFansData parses it back.
            if (fansData.getBalance() != null) {
                ed.putString(PRE + "Balance", String.valueOf(fansData.getBalance()));
            }
            if (fansData.getScCounts() != null) {
                ed.putInt(PRE + "scCounts", fansData.getScCounts());
            }
            if (fansData.getIsvip() != null) {
                ed.putInt(PRE + "isVip", fansData.getIsvip());
            }
            ed.commit();
        }
    }

    /**
     * Returns a filled object even when nothing was stored: counts 0, the VIP value -1 and balance
     * 0.0.
     */
    public static FansCountData getFansData(Context context) {
        FansCountData fansData = new FansCountData();
        SharedPreferences sp = getShare(context);
        fansData.setZpCounts(sp.getInt(PRE + "ArtCounts", 0));
        fansData.setFsCounts(sp.getInt(PRE + "FollowMes", 0));
        fansData.setGzCounts(sp.getInt(PRE + "MyFollows", 0));
        fansData.setScCounts(sp.getInt(PRE + "scCounts", 0));
        fansData.setIsvip(sp.getInt(PRE + "isVip", -1));
        // Any parse failure of the stored balance text falls back to 0.0 instead of propagating.
        try {
            String balance = sp.getString(PRE + "Balance", "0.0");
            double parseDouble = Double.parseDouble(balance);
            fansData.setBalance(parseDouble);
        } catch (Exception e) {
            fansData.setBalance(0.0);
        }
        return fansData;
    }

    /**
     * Both tutorial flags default to true and live in FOREVER_INFO, so they persist across
     * clear().
     */
    public static void setFirstCutLR(Context context, boolean ls) {
        getShare(context, FOREVER_INFO).edit().putBoolean(PRE + "FirstCutLR", ls).commit();
    }

    public static boolean getFirstCutLR(Context context) {
        return getShare(context, FOREVER_INFO).getBoolean(PRE + "FirstCutLR", true);
    }

    public static void setFirstCutTB(Context context, boolean ls) {
        getShare(context, FOREVER_INFO).edit().putBoolean(PRE + "FirstCutTB", ls).commit();
    }

    public static boolean getFirstCutTB(Context context) {
        return getShare(context, FOREVER_INFO).getBoolean(PRE + "FirstCutTB", true);
    }


    /**
     * Stores the chosen card id in the default store; getWithDrawalCardId returns -1 when none is
     * set.
     */
    public static void setWithDrawalCardId(Context context, int accountId) {
        getShare(context).edit().putInt(PRE + "WithDrawalCardId", accountId).commit();
    }



    public static int getWithDrawalCardId(Context context) {
        return getShare(context).getInt(PRE + "WithDrawalCardId", -1);
    }


    public static boolean hasReadUserInfo(Context context) {
        return getShare(context).getBoolean(PRE + "hasReadUserInfo", false);
    }

    public static void setHasReadUserInfo(Context context, boolean hasRead) {
        getShare(context).edit().putBoolean(PRE + "hasReadUserInfo", hasRead).commit();
    }

    /**
     * The mode is a caller-defined int; nothing here checks its range.
     */
    public static void setCameraMode(Context context, int cameraMode) {
        getShare(context).edit().putInt(PRE + "CameraMode", cameraMode).commit();
    }

    /**
     * Returns 100000 when no mode has been stored.
     */
    public static int getCameraMode(Context context) {
        return getShare(context).getInt(PRE + "CameraMode",
                100000);

    }


    /**
     * Serialized by StrUtil into FOREVER_INFO under PRE + "TribeData"; an IOException leaves the
     * old list in place.
     */
    public static void saveTribeDatas(List<TribeData> datas) {
        try {
            Editor ed = getShare(StarApp.getInstance(), FOREVER_INFO).edit();
            String liststr = StrUtil.SerializableDataList2String(datas);
            ed.putString(PRE + "TribeData", liststr);
            ed.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if deserialization throws; with nothing stored, "" is handed to StrUtil.
     */
    public static List<TribeData> getTribeDatas() {
        String liststr = getShare(StarApp.getInstance(), FOREVER_INFO).getString(PRE + "TribeData", "");
        try {
            return StrUtil.String2TribeDataList(liststr);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * The download id is a long; getDownloadApkId returns -1 until one is saved, and clear()
     * resets it.
     */
    public static void saveDownloadApkID(Context context, long downloadApkId) {
        getShare(context).edit().putLong(PRE + "downloadApkId", downloadApkId).commit();
    }

    public static long getDownloadApkId(Context context) {
        return getShare(context).getLong(PRE + "downloadApkId", -1);
    }

    /**
     * A null path removes the key, and getDownLoadApkFilePath then returns "".
     */
    public static void setDownLoadApkFilePath(Context context, String filePath) {
        getShare(context).edit().putString(PRE + "DownLoadApkFilePath", filePath).commit();
    }

    public static String getDownLoadApkFilePath(Context context) {
        return getShare(context).getString(PRE + "DownLoadApkFilePath", "");
    }


}
