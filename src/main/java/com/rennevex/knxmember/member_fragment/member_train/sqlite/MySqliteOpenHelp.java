/*
 * Defines the local SQLite schema. On first creation it builds a shouye table of date and
 * heart-rate text and a tuisong table of time and title text, each with an autoincrement id.
 */
package com.rennevex.knxmember.member_fragment.member_train.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelp extends SQLiteOpenHelper {

    public MySqliteOpenHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table shouye(id integer primary key autoincrement," +
                "date char(100) not null,heartrates char(100) not null)");
        db.execSQL("create table tuisong(id integer primary key autoincrement," +
                "shijian char(100) not null,titless char(100) not null)");
    }

    /**
     * Does nothing on a version bump, so existing tables keep their schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
