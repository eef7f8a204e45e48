/*
 * Saves one draft text per company id in t_temporary_save. insertOrUpdate asks checkExits whether
 * a row for the id exists, then updates its content or inserts a new row. getTemporarySave reads
 * the first matching row, and delete removes every row for the id.
 */
package com.torvitix.paicha.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.torvitix.paicha.database.vo.TemporarySaveVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存数据Dao层
 */

public class TemporarySaveDao extends AbstractBaseDao {
    public static final String TABLE = "t_temporary_save";
    public static final String COLUM_ID = "id";
    public static final String COMPANY_ID = "company_id";
    public static final String COLUM_CONTENT = "content";

    /**
     * 新增数据
     *
     * @param company_id
     * @param content
     * @return
     */
    public long insert(String company_id, String content) {
        ContentValues values = new ContentValues();
        // String.valueOf leaves a string unchanged but turns a null id into the text "null".
        values.put(COMPANY_ID, String.valueOf(company_id));
        values.put(COLUM_CONTENT, content);
        return db.insert(TABLE, null, values);
    }

    /**
     * Returns the updated row count when the id exists, otherwise the insert result.
     */
    public long insertOrUpdate(String company_id, String content) {
        if (checkExits(company_id)) {
            return update(company_id, content);
        } else {
            return insert(company_id, content);
        }
    }

    public int update(String company_id, String content) {
        ContentValues values = new ContentValues();
        values.put(COLUM_CONTENT, content);
        return db.update(TABLE, values, COMPANY_ID + "=?", new String[]{company_id});
    }

    /**
     * Failures are logged and give false, so insertOrUpdate then inserts.
     */
    public boolean checkExits(String company_id) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUM_ID}, COMPANY_ID + "=?", new String[]{company_id}, null, null, null);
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

    public TemporarySaveVo getTemporarySave(String company_id) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ?", TABLE, COMPANY_ID);
        List<TemporarySaveVo> result = new ArrayList<TemporarySaveVo>();
        query(sql, result, new DataTransfer(), new String[]{company_id});
        if (result.size() > 0)
            return result.get(0);
        return null;
    }


    /**
     * Returns true when at least one row was removed; every row with this id is deleted.
     */
    public boolean delete(String company_id) {
        return db.delete(TABLE, COMPANY_ID + "=?", new String[]{company_id}) > 0;
    }

    class DataTransfer implements CursorTransferable<TemporarySaveVo> {
        @Override
        public TemporarySaveVo toObject(Cursor cursor) {
            TemporarySaveVo obj = new TemporarySaveVo();
            // id is an INTEGER column but is read as a string, which gives its decimal text, for
            // example "7".
            obj.setId(cursor.getString(cursor.getColumnIndexOrThrow(COLUM_ID)));
            obj.setCompany_id(cursor.getString(cursor.getColumnIndexOrThrow(COMPANY_ID)));
            obj.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUM_CONTENT)));
            return obj;
        }
    }
}
