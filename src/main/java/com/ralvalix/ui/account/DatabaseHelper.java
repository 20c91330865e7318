/*
 * Opens the yyrh.db SQLite file at schema version 1 and runs one-off SQL against the user table of
 * saved logins.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录过的账号：表 user(name, pwd, time)
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "yyrh.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // if not exists makes creation harmless when the table already exists.
        db.execSQL("create table if not exists user(name text, pwd text, time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call builds a new helper, opens a writable database, runs one statement and closes it;
     * exceptions from execSQL reach the caller.
     */
    public static void execute(Context context, String sql) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
