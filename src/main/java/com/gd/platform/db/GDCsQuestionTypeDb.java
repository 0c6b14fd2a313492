/*
 * Caches customer-service question types, each a name/value pair, in one table of a local SQLite
 * file. The constructor passes the file name, table name and create statement to GDSQLiteHelper.
 * save and query each open the database, do their work and close it before returning, so callers
 * need no open or close calls of their own. save replaces the whole table with the given list, and
 * query reads every row back in the same name/value shape.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDQuestionType;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服建议类型
 */
public class GDCsQuestionTypeDb {

    public static final String TABLE_NAME = "gd_cs_request_type";
    public static final String NAME = "gd_name";
    public static final String VALUE = "gd_value";
    private static final int VERSION = 2;
    /**
     * Each row gets an autoincrement id in the helper's ID column; name and value are stored as
     * text.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ," + VALUE + " varchar );";

    private GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GDCsQuestionTypeDb(Context context, boolean logEnabled) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql, logEnabled);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads every row in table order. If the query or a column lookup throws, the exception is
     * printed and the rows built so far are returned, so the result is an empty or partial list,
     * never null.
     */
    public List<GDQuestionType> query() {
        open();
        List<GDQuestionType> list = new ArrayList<GDQuestionType>();
        StringBuffer sb = new StringBuffer("SELECT * FROM ");
        sb.append(TABLE_NAME);
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                GDQuestionType type=new GDQuestionType();
                type.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                type.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                list.add(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return list;
    }

    /**
     * Replaces the stored types: clear runs first, then one parameterized insert per element. On
     * success the table holds exactly typeList in list order, and an empty list leaves it empty.
     */
    public void save(List<GDQuestionType> typeList){
        open();

        //clean database
        clear();

        //save database
        for (GDQuestionType questionType:typeList){
            StringBuffer sb = new StringBuffer("INSERT INTO ");
            sb.append(TABLE_NAME).append(" (").append(NAME).append(", ").append(VALUE).append(") ")
                    .append("VALUES (?, ?)");
            database.execSQL(sb.toString(), new Object[] { questionType.getName(),questionType.getValue() });
        }

        close();

    }

    private void clear() {
        database.execSQL("DELETE FROM "+ TABLE_NAME +";");
        // Resetting the sqlite_sequence entry makes the next AUTOINCREMENT id start again at 1
        // instead of continuing after the deleted rows.
        database.execSQL("update sqlite_sequence set seq=0 where name='"+ TABLE_NAME +"'");
    }
}
