/*
 * Reads and writes the shouye and tuisong tables of the local database "Wang" at version 1. Each
 * method opens its own MySqliteOpenHelp, so whichever method runs first creates the schema. The
 * methods share nothing but the stored tables. Add methods take a Context argument, while select
 * and delete methods use the one given to the constructor. deleteDatabase removes the whole file,
 * and the next call then recreates empty tables.
 */
package com.rennevex.knxmember.member_fragment.member_train.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.TuiSong;

import java.util.ArrayList;

public class SqliteUtil {
    /**
     * Used by the select and delete methods; the add methods use their own Context argument
     * instead.
     */
    private Context context;

    public SqliteUtil(Context context){
        this.context = context;
    }

    /**
     * 根据传进来的值，添加到数据库的shouye表里
     * @param context
     * @param heartRate
     */
    public void addHeartRate(Context context, ArrayList<HeartRate> heartRate){

        // It uses the same name and version as every other method here, so all calls reach one
        // database file.
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase db = mySqliteOpenHelp.getWritableDatabase();
        for (HeartRate item:heartRate){
            // A null id lets the autoincrement key assign one. Each list item becomes one row, so
            // an empty list writes nothing.
            db.execSQL("insert into shouye(id,date,heartrates)values(null,?,?)",new Object[]{item.getDataTimer(),item.getHeartbeat()});
        }
    }

    /**
     * 根据传进来的值，添加到数据库的tuisong表里
     * @param context
     * @param tuiSongList
     */
    public void addTui(Context context, ArrayList<TuiSong> tuiSongList){
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase db = mySqliteOpenHelp.getWritableDatabase();
        for (TuiSong item:tuiSongList){
            db.execSQL("insert into tuisong(id,shijian,titless)values(null,?,?)",new Object[]{item.getShijian(),item.getTitless()});
        }
    }

    /**
     * 查找数据库里shouye表的所有内容
     * @return
     */
    public ArrayList<HeartRate> selectHeartRate(){

        ArrayList<HeartRate> heartRateArrayList = new ArrayList<HeartRate>();
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase sqLiteDatabase = mySqliteOpenHelp.getWritableDatabase();
        // With no ORDER BY, rows come back in no guaranteed order.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from shouye",null);

        while (cursor.moveToNext()){
            HeartRate heartRate = new HeartRate();
            // Columns are looked up by name, so the mapping does not depend on column order; both
            // values are read as text.
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String heartrate = cursor.getString(cursor.getColumnIndex("heartrates"));
            heartRate.setDataTimer(date);
            heartRate.setHeartbeat(heartrate);
            heartRateArrayList.add(heartRate);
        }
        cursor.close();
        return heartRateArrayList;
    }

    /**
     * 查找数据库里tuisong表的所有内容
     * @return
     */
    public ArrayList<TuiSong> selectTui(){
        ArrayList<TuiSong> tuiSongArrayList = new ArrayList<TuiSong>();
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase sqLiteDatabase = mySqliteOpenHelp.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tuisong",null);
        while (cursor.moveToNext()){
            TuiSong tuiSong = new TuiSong();
            String shijian = cursor.getString(cursor.getColumnIndex("shijian"));
            String titless = cursor.getString(cursor.getColumnIndex("titless"));

            tuiSong.setShijian(shijian);
            tuiSong.setTitless(titless);
            tuiSongArrayList.add(tuiSong);
        }
        cursor.close();
        return tuiSongArrayList;
    }
    public void delectShouYe(){
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase sqLiteDatabase = mySqliteOpenHelp.getWritableDatabase();
        // Removes every row but keeps the table, and the AUTOINCREMENT counter is not reset.
        sqLiteDatabase.execSQL("delete from shouye");
    }
    public void delectTui(){
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"Wang",null,1);
        SQLiteDatabase sqLiteDatabase = mySqliteOpenHelp.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from tuisong");
    }
    public boolean deleteDatabase(Context context){
        // Returns false when no database file named "Wang" existed.
        return context.deleteDatabase("Wang");
    }
}
