/*
 * Keeps friend-activity records in the trends_record SQLite table through the shared
 * DatabaseManager, which the static block sets up once with TrendsSQLiteOpenHelper. Every method
 * opens the database from that manager, does one job and calls closeDatabase before it returns.
 * New rows are stored with read_state 2 (unread). update moves every unread row to 1 (read), using
 * the _id list that queryUnreadTrendsOnlyDBId returns. The three list queries turn rows back into
 * FriendActData and prepend each one, so each list comes out in the reverse of the cursor's order.
 */
package com.zenronix.star.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvodex.star.results.FriendActData;
import com.zenronix.star.db.DatabaseManager;
import com.zenronix.star.db.TrendsSQLiteOpenHelper;
import com.zenronix.star.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsDao {
    /**
     * The helper is built from UIUtils.getContext(), so that context must already exist when
     * TrendsDao is first loaded.
     */
    private static TrendsSQLiteOpenHelper helper = new TrendsSQLiteOpenHelper(UIUtils.getContext());

    static {
        // This runs once, at class initialization and before any static method here, so every
        // DatabaseManager.getInstance() call below finds the manager set up.
        DatabaseManager.initInstance(helper);
    }

    /**
     * getId is stored as userId, getTime as timetag and getCommId as commentId, and the query
     * methods read them back from the same columns; read_state is always 2, whatever the input
     * holds.
     */
    public static void add(FriendActData friendActData) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cover", friendActData.getCover());
        cv.put("userId", friendActData.getId());
        cv.put("artType", friendActData.getArtType());
        cv.put("name", friendActData.getName());
        cv.put("content", friendActData.getContent());
        cv.put("artId", friendActData.getArtId());
        cv.put("photo", friendActData.getPhoto());
        cv.put("msg_type", friendActData.getMsgType());
        cv.put("timetag", friendActData.getTime());
        cv.put("msg_type", friendActData.getMsgType());
        cv.put("commentId", friendActData.getCommId());
        // 2 = 未读
        cv.put("read_state", 2);
        db.insert("trends_record", null, cv);
        // Each openWritableDatabase is matched by one closeDatabase; keep the pair balanced if you
        // add early returns or exceptions.
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Marks every row that is unread at call time as read, one UPDATE per _id; when nothing is
     * unread the loop does not run and no row changes.
     */
    public static void update() {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        // queryUnreadTrendsOnlyDBId opens and closes the database through the manager itself, so
        // this nests a second open/close pair inside the one held here.
        List<Integer> dbIdList = queryUnreadTrendsOnlyDBId();
         // One ContentValues serves every row, because only read_state changes.
         ContentValues cv = new ContentValues();
        // 1 = 已读
        cv.put("read_state", 1);
        for(Integer id:dbIdList){
            // Example: unread ids [3, 5] produce two updates, with "_id=?" bound to "3" and then
            // to "5".
            db.update("trends_record", cv, "_id=?", new String[]{String.valueOf(id)});
        }

        DatabaseManager.getInstance().closeDatabase();
    }
    //删除所有
    public static void delete(){
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        // A null where clause removes every row, read and unread alike.
        db.delete("trends_record",null,null);
        DatabaseManager.getInstance().closeDatabase();
    }
    //查询未读的从db中取得dbIdList
    public static List<Integer> queryUnreadTrendsOnlyDBId(){
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        // The state goes in as the string "2"; null columns fetch the whole row, though only _id
        // is read.
        Cursor cursor = db.query("trends_record", null, "read_state=?", new String[]{String.valueOf(2)}, null, null, null);
        List<Integer> dbIdList = new ArrayList<>();
        while (cursor.moveToNext()){
            dbIdList.add(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return dbIdList;
    }
    //查询未读的
    public static List<FriendActData> queryUnreadTrends(){
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        Cursor cursor = db.query("trends_record", null, "read_state=?", new String[]{String.valueOf(2)}, null, null, null);
        List<FriendActData> friendActDatas = new ArrayList<>();
        // Each row is put at index 0, so cursor rows A, B, C give the list C, B, A; the query has
        // no ORDER BY, so the starting order is whatever SQLite returns.
        while (cursor.moveToNext()){
            FriendActData friendActData = new FriendActData();
            friendActData.setArtId(cursor.getInt(cursor.getColumnIndex("artId")));
            friendActData.setArtType(cursor.getInt(cursor.getColumnIndex("artType")));
            friendActData.setContent(cursor.getString(cursor.getColumnIndex("content")));
            friendActData.setId(cursor.getInt(cursor.getColumnIndex("userId")));
            friendActData.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
            friendActData.setName(cursor.getString(cursor.getColumnIndex("name")));
            friendActData.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            friendActData.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            friendActData.setTime(cursor.getLong(cursor.getColumnIndex("timetag")));
            friendActData.setCommId(cursor.getInt(cursor.getColumnIndex("commentId")));

            //倒序加入
            friendActDatas.add(0,friendActData);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return friendActDatas;
    }
    //查询已读的
    public static List<FriendActData> queryReadTrends(){
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        Cursor cursor = db.query("trends_record", null, "read_state=?", new String[]{String.valueOf(1)}, null, null, null);
        List<FriendActData> friendActDatas = new ArrayList<>();
        while (cursor.moveToNext()){
            FriendActData friendActData = new FriendActData();
            friendActData.setArtId(cursor.getInt(cursor.getColumnIndex("artId")));
            friendActData.setArtType(cursor.getInt(cursor.getColumnIndex("artType")));
            friendActData.setContent(cursor.getString(cursor.getColumnIndex("content")));
            friendActData.setId(cursor.getInt(cursor.getColumnIndex("userId")));
            friendActData.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
            friendActData.setName(cursor.getString(cursor.getColumnIndex("name")));
            friendActData.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            friendActData.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            friendActData.setTime(cursor.getLong(cursor.getColumnIndex("timetag")));
            friendActData.setCommId(cursor.getInt(cursor.getColumnIndex("commentId")));

            //倒序加入
            friendActDatas.add(0,friendActData);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return friendActDatas;
    }
    //查询所有的
    public static List<FriendActData> queryAllTrends(){
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        Cursor cursor = db.query("trends_record", null, null, null, null, null, null);
        List<FriendActData> friendActDatas = new ArrayList<>();
        while (cursor.moveToNext()){
            FriendActData friendActData = new FriendActData();
            friendActData.setArtId(cursor.getInt(cursor.getColumnIndex("artId")));
            friendActData.setArtType(cursor.getInt(cursor.getColumnIndex("artType")));
            friendActData.setContent(cursor.getString(cursor.getColumnIndex("content")));
            friendActData.setId(cursor.getInt(cursor.getColumnIndex("userId")));
            friendActData.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
            friendActData.setName(cursor.getString(cursor.getColumnIndex("name")));
            friendActData.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            friendActData.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            friendActData.setTime(cursor.getLong(cursor.getColumnIndex("timetag")));
            friendActData.setCommId(cursor.getInt(cursor.getColumnIndex("commentId")));

            //倒序加入
            friendActDatas.add(0,friendActData);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return friendActDatas;
    }

}
