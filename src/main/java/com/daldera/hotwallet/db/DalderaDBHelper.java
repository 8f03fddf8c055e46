/*
 * Opens DalderaHot.db at version 43 without creating or changing any tables, and offers static
 * helpers that clear or drop a named table.
 */
package com.daldera.hotwallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DalderaDBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 43;
    private static final String DATABASE_NAME = "DalderaHot.db";

    public DalderaDBHelper(Context ctx) {
        //context, database name, null, database version
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The table name is concatenated into the SQL, so it must be a valid identifier; a missing
     * table makes execSQL throw.
     */
    public static void deleteTableDatas(SQLiteDatabase sqLiteDatabase, String table_contact_list) {
        sqLiteDatabase.execSQL("delete from " + table_contact_list);
    }

    public static void dropTable(SQLiteDatabase sqLiteDatabase, String table_contact_list) {
        sqLiteDatabase.execSQL("drop table " + table_contact_list);
    }
}
