/*
 * Keeps received notifications in a local SQLite table and answers paging and unread queries over
 * it. Each method opens the database, runs one statement and closes it again, so no connection
 * outlives a call.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.yujian.myapplication.bean.NotificationInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of received notifications: one row per notification with the user it was
 * received for (uid, empty when nobody was logged in), its time (puttime, seconds) and whether it
 * has been read (isread, 0 or 1).
 */
public class NotificationDao {
    private NotificationDBHelper mHelper;

    public NotificationDao(Context context) {
        mHelper = new NotificationDBHelper(context);
    }

    public void delAll() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A null where clause deletes every row, for all users.
        db.delete(NotificationDBHelper.TABLE, null, null);
        db.close();
    }

    /**
     * One page of notifications, newest first; null when the page is empty.
     */
    public List<NotificationInfoBean> selectAll(int pageNo, int pageSize) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // pageNo counts from 1: pageNo 2 with pageSize 10 binds LIMIT 10 OFFSET 10, which gives
        // rows 11 to 20 by descending puttime.
        Cursor cursor = db.rawQuery("SELECT puttime FROM " + NotificationDBHelper.TABLE
                        + " ORDER BY puttime DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf((pageNo - 1) * pageSize)});
        // list stays null until the first row arrives, so callers test for null rather than for an
        // empty list.
        List<NotificationInfoBean> list = null;
        while (cursor.moveToNext()) {
            if (list == null) {
                list = new ArrayList<>();
            }
            NotificationInfoBean bean = new NotificationInfoBean();
            // Only puttime is selected, so that is the only field the bean gets.
            bean.setPuttime(cursor.getLong(0));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    public boolean isHavingNoRead(String uid) {
        // uid is bound as a string argument and must be non-null. The logged-out case has its own
        // method below.
        return hasRow("uid = ? AND isread = 0", new String[]{uid});
    }

    public boolean isHavingNoReadWithoutLogin() {
        // Rows stored with no user match both NULL and the empty string.
        return hasRow("(uid IS NULL OR uid = '') AND isread = 0", null);
    }

    private boolean hasRow(String where, String[] args) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // LIMIT 1 stops at the first match, and moveToFirst is true only if one exists.
        Cursor cursor = db.rawQuery("SELECT 1 FROM " + NotificationDBHelper.TABLE + " WHERE " + where + " LIMIT 1", args);
        boolean having = cursor.moveToFirst();
        cursor.close();
        db.close();
        return having;
    }

    private static class NotificationDBHelper extends SQLiteOpenHelper {
        static final String TABLE = "notification";

        NotificationDBHelper(Context context) {
            // The file is notification.db at version 1. onCreate runs only when the database does
            // not exist yet.
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
                    + " puttime INTEGER NOT NULL, isread INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
