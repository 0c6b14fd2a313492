/*
 * Caches phone area codes in a local SQLite table with one text column, packing each entry's name,
 * value and comments into a single comma-joined string. save wipes the table and writes the list,
 * and query splits each string back into an entry. Both methods open the database themselves and
 * close it before returning, so the caller does not manage the connection.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * cache phone area data
 */
public class GDPhoneAreaDB {


    public static final String TABLE_NAME = "gd_phone_area";
    /**
     * This is the only data column; each row holds one packed entry of the form
     * name,value,comments.
     */
    public static String PHONE_AREA_CODE = "phone_area_code";
    private static final int VERSION = 2;
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PHONE_AREA_CODE + " varchar );";

    private GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GDPhoneAreaDB(Context context, boolean logEnabled) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "phone_area_code.db", TABLE_NAME, sql, logEnabled);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void save(List<GDPhoneAreaCodeInfo> areaCodes){
        open();
        clear();
        for(int i=0;i<areaCodes.size();i++){
            ContentValues values=new ContentValues();
            GDPhoneAreaCodeInfo result = areaCodes.get(i);
            StringBuilder sb = new StringBuilder();
            // For example, name Japan, value 81 and comments JP give Japan,81,JP. A null part is
            // appended as the text null and is read back as that text.
            sb.append(result.getName());
            sb.append(",")
                .append(result.getValue())
                .append(",")
                .append(result.getComments());
            values.put(PHONE_AREA_CODE, sb.toString());
            // insert takes the packed string through ContentValues, so it is bound as a value
            // rather than spliced into the SQL.
            database.insert(TABLE_NAME, null, values);
        }
        close();
    }

    public List<GDPhoneAreaCodeInfo> query(){
        open();
        List<GDPhoneAreaCodeInfo> phoneAreaCodeInfoList = new ArrayList<GDPhoneAreaCodeInfo>();

        Cursor cursor = null;
        try {
            String sql = "select * from "+TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            GDPhoneAreaCodeInfo phoneAreaCodeInfo;
            while (cursor.moveToNext()) {
                phoneAreaCodeInfo = new GDPhoneAreaCodeInfo();
                String string = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
                // Part 0 becomes the name and part 1 the value. A third part, when present,
                // becomes the comments, and any further parts are ignored. A stored string with no
                // comma throws at strings[1], and the catch below then ends the loop, returning
                // only the rows read so far.
                String[] strings = string.split(",");
                phoneAreaCodeInfo.setName(strings[0]);
                phoneAreaCodeInfo.setValue(strings[1]);
                if (strings.length>2) {
                    phoneAreaCodeInfo.setComments(strings[2]);
                }
                phoneAreaCodeInfoList.add(phoneAreaCodeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return phoneAreaCodeInfoList;
    }

    private void clear() {
        database.execSQL("DELETE FROM "+ TABLE_NAME +";");
        // Resetting the sqlite_sequence entry makes the next AUTOINCREMENT id start again at 1
        // after the table is emptied.
        database.execSQL("update sqlite_sequence set seq=0 where name='"+ TABLE_NAME +"'");
    }

}
