/*
 * Manages the app's SQLite file ajbdoorbell_ver.db at schema version 7. onCreate drops and
 * recreates its tables in one transaction. onUpgrade simply reruns onCreate, so an upgrade
 * rebuilds the schema and discards the stored rows. The other methods are generic helpers that
 * open the writable database on each call. execute, insert, bulkInsert and update close it again
 * in finally and swallow exceptions, while query leaves it open so that its Cursor stays readable.
 */
package com.welbefen.call.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DoorBellDbHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * query sets this field to the database behind the most recent Cursor; the other methods use
     * local variables.
     */
    private SQLiteDatabase db;

    public DoorBellDbHelper(Context context) {
        // Raising this version number makes the next open call onUpgrade.
        super(context, "ajbdoorbell_ver.db", null, 7);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        try {
            // If any statement throws, endTransaction runs without setTransactionSuccessful. The
            // whole drop-and-create batch is then rolled back, and the error is only printed.
            db.beginTransaction();

            db.execSQL("DROP TABLE IF EXISTS tb_house");
            db.execSQL("DROP TABLE IF EXISTS tb_user");
            db.execSQL("DROP TABLE IF EXISTS tb_config");
            db.execSQL("DROP TABLE IF EXISTS tb_call");
            db.execSQL("DROP TABLE IF EXISTS tb_auto_test_history");
            db.execSQL("DROP TABLE IF EXISTS tb_config_domain");
            db.execSQL("DROP TABLE IF EXISTS tb_server_config");
            db.execSQL("DROP TABLE IF EXISTS tb_debug_info");

            String sql = "CREATE TABLE IF NOT EXISTS " + "tb_house" + " ("
                    + "House_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "House_No" + "  TEXT(50) NOT NULL,"
                    + "House_Seq" + "  INTEGER NOT NULL,"
                    + "House_Comment" + "  TEXT(100)" + ")";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS " + "tb_user" + " ("
                    + "User_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "User_Name" + "  TEXT(50) NOT NULL,"
                    + "User_Pwd" + "  TEXT(50) NOT NULL,"
                    + "User_IsAuto_Login" + "  INTEGER,"
                    + "User_Comment" + "  TEXT(100)" + ")";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS " + "tb_config" + " ("
                    + "Config_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "Enable_DebugMode" + "  INTEGER NOT NULL,"
                    + "Enable_DoorBell" + "  INTEGER NOT NULL,"
                    + "Config_DebugMode_Url" + " TEXT(200)" + ")";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS " + "tb_debug_info" + " ("
                    + "Debug_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "Debug_Mode" + "  INTEGER NOT NULL,"
                    + "Debug_Count" + "  INTEGER NOT NULL" + ")";
            db.execSQL(sql);
            // When no value is given, a row's timestamp comes from SQLite's current local time.
            sql = "CREATE TABLE IF NOT EXISTS " + "tb_auto_test_history" + " ("
                    + "Auto_Test_History_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "Debug_Id" + "  INTEGER NOT NULL,"
                    + "Auto_Test_History_Datetime" + "  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))" + ")";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS " + "tb_call" + " ("
                    + "Call_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "Is_Call_In" + "  INTEGER NOT NULL,"
                    + "Call_Comment" + "  TEXT(100)" + ")";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS " + "tb_config_domain" + " ("
                    + "Domain_Id" + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "Domain_Ip" + "  TEXT(100) NOT NULL,"
                    + "Domain_Comment" + "  TEXT(100)" + ")";
            db.execSQL(sql);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from any older version goes through the full drop-and-create, so the existing
        // rows are lost.
        onCreate(db);
    }

    /**
     * The SQL runs without bind arguments, so it must be complete text. The method returns null if
     * opening the database or running the query fails. The database is not closed here, and the
     * caller must close the returned Cursor.
     */
    public final Cursor query(String sql) {
        Cursor cur = null;
        db = null;
        try {
            db = getWritableDatabase();
            cur = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    /**
     * Any SQL error is printed and swallowed, so callers get no sign that it failed.
     */
    public final void execute(String sql) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /*================================ 新增数据方法 ================================*/
    public final long insert(final String table, final ContentValues contentValues) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Returns the new row id, and finally still closes the database after this return. -1
            // comes back both when SQLite rejects the row and when an exception is caught.
            return database.insert(table, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return -1;
    }

    /*================================ 批量新增数据方法 ================================*/
    public final int bulkInsert(final String table, ContentValues[] contentValuesArr) {
        // Inserts all the values in one transaction and counts each insert that does not return
        // -1. For example, three values with one rejected return 2, and the other two are
        // committed. A null array throws inside the try, so the transaction is rolled back and 0
        // is returned.
        int addSuccessRows = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < contentValuesArr.length; i++) {
                if (-1 != db.insert(table, null, contentValuesArr[i])) {
                    addSuccessRows++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return addSuccessRows;
    }


    /*================================ 修改数据方法 ================================*/
    public final int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Returns the number of rows changed. A null whereClause updates every row, and -1
            // means an exception was caught.
            return database.update(table, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return -1;
    }
}
