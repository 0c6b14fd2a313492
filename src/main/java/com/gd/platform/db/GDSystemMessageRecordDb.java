/*
 * Keeps a read flag for each system message in a local SQLite table, keyed by the message id. save
 * registers a message as unread once, update sets its flag, and isRead and query read the flags
 * back. Every public method opens the database and closes it before returning. queryInner does
 * neither, so it relies on its caller having opened the database first.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GDSystemMessageRecordDb {

    public static final String TABLE_NAME = "gd_system_message";
    public static String MESSAGE_ID = "id";
    public static String MESSAGE_ISREAD = "isRead";

    /**
     * These are the flag values stored in the isRead column: 1 for read and 0 for unread.
     */
    public static int READ=1;
    public static int NOTREAD=0;
    private static final int VERSION = 2;
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MESSAGE_ID + " integer ,"
            + MESSAGE_ISREAD + " integer "
            + ");";

    private GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GDSystemMessageRecordDb(Context context, boolean logEnabled) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql, logEnabled);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts only when no row with this id exists yet. Repeated saves of the same message
     * therefore keep a single row and do not reset a flag already set to READ, while a new row
     * always starts as NOTREAD.
     */
    public void save(GDSystemMessageRecord systemMessage){
        open();
        if(DatabaseUtils.queryNumEntries(database,TABLE_NAME,MESSAGE_ID+"=?",new String[]{String.valueOf(systemMessage.getId())})==0) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID, systemMessage.getId());
            values.put(MESSAGE_ISREAD, NOTREAD);
            database.insert(TABLE_NAME, null, values);
        }
        close();
    }

    /**
     * Expects database to be open already. It returns the flag of the last matching row, or 0 when
     * no row matches or the query throws.
     */
    private int queryInner(int messageId){
        Cursor cursor = null;
        int isRead=0;
        try {
            String sql = "select * from "+TABLE_NAME+" where "+MESSAGE_ID+"=?";
            cursor = database.rawQuery(sql,new String[]{String.valueOf(messageId)});
            while (cursor.moveToNext()) {
                isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isRead;
    }

    /**
     * Returns one record per row with its id and raw isRead value. On an exception, the records
     * read so far are returned.
     */
    public List<GDSystemMessageRecord> query(){
        open();
        List<GDSystemMessageRecord> records=new ArrayList<GDSystemMessageRecord>();

        Cursor cursor = null;
        try {
            String sql = "select * from "+TABLE_NAME;
            cursor = database.rawQuery(sql,null);
            while (cursor.moveToNext()) {
                GDSystemMessageRecord record=new GDSystemMessageRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                record.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return records;
    }

    /**
     * Sets the flag on every row with this message id. If no such row exists, nothing is changed
     * and nothing is inserted, so save must come first.
     */
    public void update(int messageId,int isRead){
        open();
        ContentValues values=new ContentValues();
        values.put(MESSAGE_ISREAD,isRead);
        database.update(TABLE_NAME,values,MESSAGE_ID+"=?",new String[]{String.valueOf(messageId)});
        close();
    }

    public int isRead(int messageId){
        open();
        int isRead = queryInner(messageId);
        close();
        // Collapses the stored value: 0 maps to NOTREAD and any other number maps to READ. An id
        // that was never saved, such as 42, finds no row, gets 0 and reports NOTREAD.
        return isRead==0?NOTREAD:READ;
    }
}
