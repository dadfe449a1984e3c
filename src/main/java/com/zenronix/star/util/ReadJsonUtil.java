/*
 * Loads the bundled emotions.json asset as text and turns its array of entries, each with type,
 * icon and name fields, into FaceInfo objects. collectLocaJson does the reading and decoding.
 * collectFace and collectFaceList each call it again and parse the same array: one builds a lookup
 * keyed by name, the other builds groups of consecutive entries that share a type. Read failures
 * yield null, and parse failures yield whatever map or list was built before the error.
 */
package com.zenronix.star.util;

import android.content.Context;

import com.zenronix.star.bean.FaceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadJsonUtil {
    public static String collectLocaJson(Context context) {
        String result = null;
        InputStream in = null;
        try {
            in = context.getAssets().open("defultfacefile" + File.separator + "emotions.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(in != null) {
            try {
                StringBuffer sb = new StringBuffer();
                int c;
                // Each byte (0 to 255) becomes one char, so the buffer holds raw bytes rather than
                // decoded text; the ISO-8859-1 step below turns them back into the same bytes so
                // they can be decoded as UTF-8.
                while ((c = in.read()) != -1) {
                    sb.append((char) c);
                }
                result = sb.toString();
                in.close();
                result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static HashMap<String,FaceInfo> collectFace(Context context) {
        HashMap<String,FaceInfo> faceMap = new HashMap<> ();
        String result = collectLocaJson(context);
        if(result != null) {
            try {
                JSONArray response = new JSONArray(result);
                for(int i = 0;i < response.length();i ++) {
                    JSONObject object = response.getJSONObject(i);
                    String type = object.getString("type");
                    String icon = object.getString("icon");
                    String name = object.getString("name");
                    FaceInfo faceInfo = new FaceInfo(type,icon,name);
                    // Keyed by name, so a later entry with the same name replaces an earlier one
                    // in the map.
                    faceMap.put(name,faceInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return faceMap;
    }

    public static ArrayList<ArrayList<FaceInfo>> collectFaceList(Context context) {
        ArrayList<ArrayList<FaceInfo>> faceInfoList = new ArrayList<>();
        String result = collectLocaJson(context);
        if(result != null) {
            try {
                JSONArray response = new JSONArray(result);
                String type_before = null;
                ArrayList<FaceInfo> child = new ArrayList<>();
                for(int i = 0;i < response.length();i ++) {
                    JSONObject object = response.getJSONObject(i);
                    String type = object.getString("type");
                    String icon = object.getString("icon");
                    String name = object.getString("name");
                    if(type_before == null) {
                        type_before = type;
                    } else {
                        // A group is closed only when the type differs from the previous entry, so
                        // types A, A, B, A give three groups: [A, A], [B], [A].
                        if(!type_before.equals(type)) {
                            faceInfoList.add(child);
                            child = new ArrayList<>();
                            type_before = type;
                        }
                    }
                    FaceInfo faceInfo = new FaceInfo(type,icon,name);
                    child.add(faceInfo);
                    // The last group is never closed by a type change, so it is added here; an
                    // empty array adds nothing and returns an empty list.
                    if(i == response.length() - 1) {
                        faceInfoList.add(child);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return faceInfoList;
    }
}
