/*
 * Keeps one cached text per user and cache type in t_cache. A row is keyed by userid together with
 * the type's getType() value, written as text. insertOrUpdate asks checkExits first, so a second
 * save for the same pair overwrites content instead of adding a row. getUserCache reads rows back
 * through DataTransfer, which turns the stored number back into a UserCacheType.
 */
package com.torvitix.paicha.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.database.vo.UserCacheVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存最新数据Dao层
 */

public class CacheDao extends AbstractBaseDao {
    public static final String TABLE = "t_cache";
    public static final String COLUM_ID = "id";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_CONTENT = "content";
    public static final String COLUM_USERID = "userid";

    /**
     * 新增数据
     *
     * @param userId
     * @param cacheType
     * @param content
     * @return
     */
    public long insert(String userId, UserCacheType cacheType, String content) {
        ContentValues values = new ContentValues();
        // The type goes in as text, but DBHelper declares the column INTEGER. SQLite therefore
        // stores numeric text such as "2" as the integer 2, which DataTransfer reads with getInt.
        values.put(COLUM_TYPE, String.valueOf(cacheType.getType()));
        values.put(COLUM_CONTENT, content);
        values.put(COLUM_USERID, userId);
        return db.insert(TABLE, null, values);
    }

    /**
     * The result means different things on each path: the count of updated rows when a row exists,
     * otherwise whatever insert returns.
     */
    public long insertOrUpdate(String userId, UserCacheType cacheType, String content) {
        if (checkExits(userId, cacheType)) {
            return update(userId, cacheType, content);
        } else {
            return insert(userId, cacheType, content);
        }
    }

    public int update(String userId, UserCacheType cacheType, String content) {
        ContentValues values = new ContentValues();
        values.put(COLUM_CONTENT, content);
        // Only content changes; matching rows keep their id, userid and type.
        return db.update(TABLE, values, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{userId, String.valueOf(cacheType.getType())});
    }

    /**
     * Any exception is logged and reported as false, which sends insertOrUpdate down the insert
     * path.
     */
    public boolean checkExits(String userId, UserCacheType cacheType) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUM_ID}, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{userId, String.valueOf(cacheType.getType())}, null, null, null);
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (count > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

    public UserCacheVo getUserCache(String userId, UserCacheType cacheType) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE, COLUM_USERID, COLUM_TYPE);
        List<UserCacheVo> result = new ArrayList<UserCacheVo>();
        // Only the first row produced for the pair is returned, or null when there is none.
        query(sql, result, new DataTransfer(), new String[]{userId, String.valueOf(cacheType.getType())});
        if (result.size() > 0)
            return result.get(0);
        return null;
    }


    public boolean delete(String userId, UserCacheType cacheType) {
        // Returns true only when at least one row matched and was removed.
        return db.delete(TABLE, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{userId, String.valueOf(cacheType.getType())}) > 0;
    }

    class DataTransfer implements CursorTransferable<UserCacheVo> {
        @Override
        public UserCacheVo toObject(Cursor cursor) {
            // userid is not read back, so the object carries only id, type and content.
            UserCacheVo obj = new UserCacheVo();
            obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_ID)));
            obj.setCacheType(UserCacheType.getType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_TYPE))));
            obj.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUM_CONTENT)));
            return obj;
        }
    }
}
