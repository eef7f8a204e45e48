/*
 * Maps the cursor's current row to one object; query calls it once per row.
 */
package com.android.third.database.sql;

import android.database.Cursor;

public interface CursorTransferable<T> {
    T toObject(Cursor cursor);
}
