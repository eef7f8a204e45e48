/*
 * Stores one version number per user and message type in t_message_version. insert works as an
 * upsert: it checks for an existing userid and type pair, then either updates that row's version
 * or adds a new row. The getters read rows back through DataTransfer.
 */
package com.torvitix.paicha.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageVersionDao extends AbstractBaseDao {
    public static final String TABLE = "t_message_version";
    public static final String COLUM_ID = "id";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_USERID = "userid";
    public static final String COLUM_VERSION = "version";

    public long insert(String userId, int type, Long version) {
        // When the pair exists, the result is updateVersion's row count, or -1 for a null version;
        // otherwise it is the insert result.
        if (checkExits(userId, type)) {
            return updateVersion(userId, type, version);
        } else {
            ContentValues values = new ContentValues();
            values.put(COLUM_TYPE, type);
            // A null version is saved as 0 on the insert path, while the update path leaves the
            // old value in place.
            values.put(COLUM_VERSION, version != null ? version : 0);
            values.put(COLUM_USERID, userId);
            return db.insert(TABLE, null, values);
        }
    }

    public int updateVersion(String userId, int type, Long version) {
        // -1 signals that nothing was written, which a caller can tell apart from 0 rows matched.
        if (version == null)
            return -1;
        ContentValues values = new ContentValues();
        values.put(COLUM_VERSION, version);
        return db.update(TABLE, values, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{userId, String.valueOf(type)});
    }

    public boolean checkExits(String userId, int type) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // Matches on userid and the type as text, the same key that insert and updateVersion
            // use.
            cursor = db.query(TABLE, new String[]{COLUM_ID}, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{userId, String.valueOf(type)}, null, null, null);
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (count > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            // Errors are logged and reported as false, which turns insert into a fresh insert.
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

    public MessageVersion getMessageVersion(String userId, int type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE, COLUM_USERID, COLUM_TYPE);
        List<MessageVersion> result = new ArrayList<MessageVersion>();
        query(sql, result, new DataTransfer(), new String[]{userId, String.valueOf(type)});
        if (result.size() > 0)
            return result.get(0);
        return null;
    }

    /**
     * The query has no ORDER BY, so when a user has several types, SQLite decides which row comes
     * first.
     */
    public MessageVersion getMessageVersionByUserId(String userId) {
        List<MessageVersion> versions = getMessageVersions(userId);
        if (versions.size() < 1)
            return null;
        return versions.get(0);
    }

    public List<MessageVersion> getMessageVersions(String userId) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ?", TABLE, COLUM_USERID);
        List<MessageVersion> result = new ArrayList<MessageVersion>();
        query(sql, result, new DataTransfer(), new String[]{userId});
        return result;
    }

    class DataTransfer implements CursorTransferable<MessageVersion> {
        @Override
        public MessageVersion toObject(Cursor cursor) {
            // userid is not read back; the object gets only id, type and version.
            MessageVersion obj = new MessageVersion();
            obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_ID)));
            obj.setType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_TYPE)));
            obj.setVersion(cursor.getLong(cursor.getColumnIndexOrThrow(COLUM_VERSION)));
            return obj;
        }
    }
}
