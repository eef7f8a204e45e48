/*
 * Creates and upgrades the app's SQLite file, which holds four tables whose column names come from
 * the DAO constants. onCreate adds each table only when a sqlite_master lookup finds it missing.
 * onUpgrade runs onCreate again, so a version change adds missing tables and leaves existing ones
 * and their rows as they are.
 */
package com.torvitix.paicha.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.database.BaseDBHelper;
import com.torvitix.paicha.database.vo.MessageDao;

public class DBHelper extends BaseDBHelper {

    private static final String DATABASE_NAME = "GDC_Data.db";
    /**
     * This is the schema version handed to the base helper; onUpgrade below acts only when
     * oldVersion differs from newVersion.
     */
    private static final int DATABASE_VERSION = 4;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The built statement reads CREATE TABLE t_cache(id INTEGER primary key autoincrement,type
        // INTEGER,content text,userid varchar(25)).
        if (!checkTableExist(db, CacheDao.TABLE)) {
            db.execSQL(new StringBuffer()
                    .append("CREATE TABLE ")
                    .append(CacheDao.TABLE)
                    .append("(")
                    .append(CacheDao.COLUM_ID)
                    .append(" INTEGER primary key autoincrement,")
                    .append(CacheDao.COLUM_TYPE)
                    .append(" INTEGER,")
                    .append(CacheDao.COLUM_CONTENT)
                    .append(" text,")
                    .append(CacheDao.COLUM_USERID)
                    .append(" varchar(25))")
                    .toString());
        }
        // company_id is a text column here, matching the strings TemporarySaveDao binds in its
        // lookups.
        if (!checkTableExist(db, TemporarySaveDao.TABLE)) {
            db.execSQL(new StringBuffer()
                    .append("CREATE TABLE ")
                    .append(TemporarySaveDao.TABLE)
                    .append("(")
                    .append(TemporarySaveDao.COLUM_ID)
                    .append(" INTEGER primary key autoincrement,")
                    .append(TemporarySaveDao.COMPANY_ID)
                    .append(" varchar(25),")
                    .append(TemporarySaveDao.COLUM_CONTENT)
                    .append(" text)")
                    .toString());
        }
        // Column names come from the MessageDao constants, so renaming one there changes only
        // tables created after the rename.
        if (!checkTableExist(db, MessageDao.TABLE)) {
            db.execSQL(new StringBuffer()
                    .append("CREATE TABLE ")
                    .append(MessageDao.TABLE)
                    .append("(")
                    .append(MessageDao.COLUM_ID)
                    .append(" INTEGER primary key autoincrement,")
                    .append(MessageDao.COLUM_MESSAGEID)
                    .append(" varchar(50),")
                    .append(MessageDao.COLUM_TYPE)
                    .append(" INTEGER,")
                    .append(MessageDao.COLUM_USERID)
                    .append(" varchar(25),")
                    .append(MessageDao.COLUM_TITLE)
                    .append(" text,")
                    .append(MessageDao.COLUM_CONTENT)
                    .append(" text,")
                    .append(MessageDao.COLUM_STATE)
                    .append(" INTEGER,")
                    .append(MessageDao.COLUM_READSTATE)
                    .append(" INTEGER,")
                    .append(MessageDao.COLUM_TIME)
                    .append(" INTEGER)")
                    .toString());
        }
        // Holds the version numbers that MessageVersionDao writes per user and type.
        if (!checkTableExist(db, MessageVersionDao.TABLE)) {
            db.execSQL(new StringBuffer()
                    .append("CREATE TABLE ")
                    .append(MessageVersionDao.TABLE)
                    .append("(")
                    .append(MessageVersionDao.COLUM_ID)
                    .append(" INTEGER primary key autoincrement,")
                    .append(MessageVersionDao.COLUM_TYPE)
                    .append(" INTEGER,")
                    .append(MessageVersionDao.COLUM_USERID)
                    .append(" varchar(25),")
                    .append(MessageVersionDao.COLUM_VERSION)
                    .append(" INTEGER)")
                    .toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Re-running onCreate only creates tables that are missing; tables already present keep
        // their old columns.
        if (oldVersion != newVersion) {
            onCreate(db);
        }
    }

    private boolean checkTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            // The table name is bound as an argument, and any matching row means the table exists.
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name=?", new String[]{tableName});
            return cursor.getCount() == 0 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
