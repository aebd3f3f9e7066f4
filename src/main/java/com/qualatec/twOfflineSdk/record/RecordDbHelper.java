/*
 * SQLite helper for the pay record store: one table where each row holds one record as JSON text
 * and a flag for whether it has been uploaded.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualatec.twOfflineSdk.tools.LogUtils;

/**
 * 支付记录数据库，
 * 用来在本地保存支付数据，并记录每条数据是否已上传。
 * 
 */
public class RecordDbHelper extends SQLiteOpenHelper {
    private final static String RECORD_DB_NAME = "TW_OFFLINE_RECORD";
    private final static int RECORD_DB_VER = 1;
    protected final static String RECORD_TABLE_NAME = "ALL_RECORD";
    
    public RecordDbHelper(Context context) {
        super(context, RECORD_DB_NAME, null, RECORD_DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // _id identifies each row for later updates and deletes. record is the JSON string.
            // sync is 0 until an upload is confirmed, and then 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS "+ RECORD_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT, sync INT DEFAULT 0);");
        } catch (SQLException e){
            LogUtils.e("RecordDbHelper onCrate catched SQLException:"+e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            // Any schema upgrade drops the table and all stored records with it, then builds it
            // again through onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + RECORD_TABLE_NAME);
        } catch (Exception e){
            LogUtils.e("RecordDbHelper execSQL catched SQLException:"+e.getMessage());
        }
        onCreate(db);
    }
}
