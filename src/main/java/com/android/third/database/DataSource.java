/*
 * Hands out the writable database of the helper it wraps, opening or creating the file on first
 * call.
 */
package com.android.third.database;

import android.database.sqlite.SQLiteDatabase;

public class DataSource {
    private final BaseDBHelper helper;

    public DataSource(BaseDBHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase openWrite() {
        return helper.getWritableDatabase();
    }
}
