/*
 * Base for data access objects: setDatabase must be called before query, which runs raw SQL and
 * maps each row through a CursorTransferable.
 */
package com.android.third.database.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class AbstractBaseDao {
    protected SQLiteDatabase db;

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Runs the query and adds one object per row to result.
     */
    protected <T> void query(String sql, List<T> result, CursorTransferable<T> transfer, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Rows are appended after whatever result already holds; an empty result set adds
                // nothing.
                result.add(transfer.toObject(cursor));
            }
        } finally {
            // Closes the cursor even when toObject throws.
            closeCursor(cursor);
        }
    }
}
