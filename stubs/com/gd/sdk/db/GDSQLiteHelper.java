// Replaces the GD SDK's database helper, which no registry serves: a working SQLiteOpenHelper
// for one table, made with the create SQL it is handed.
package com.gd.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GDSQLiteHelper extends SQLiteOpenHelper {

    /** The primary-key column of every table made through this helper. */
    public static final String ID = "_id";

    private final String tableName;
    private final String createSql;
    private final boolean logEnabled;

    public GDSQLiteHelper(Context context, int version, String dbName, String tableName, String createSql, boolean logEnabled) {
        super(context, dbName, null, version);
        this.tableName = tableName;
        this.createSql = createSql;
        this.logEnabled = logEnabled;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (logEnabled) {
            Log.d("GDSQLiteHelper", createSql);
        }
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
