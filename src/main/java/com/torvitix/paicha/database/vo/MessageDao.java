/*
 * Stores and reads per-user notification rows in the t_message table through the inherited db
 * handle and query helpers. insert writes each row as unread (readstate 0), the updateReadState
 * overloads flip matching unread rows to 1, and delete removes rows by user and optionally by
 * type. Reads either test existence with a raw cursor or go through getMessages and
 * getNewMessages, which sort newest first and turn each row into an IndexNotifies through the
 * inner DataTransfer. Every write and query is filtered by userid, and most also by the integer
 * type.
 */
package com.torvitix.paicha.database.vo;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.torvitix.paicha.vo.IndexNotifies;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Dao
 */
public class MessageDao extends AbstractBaseDao {

    public static final String TABLE = "t_message";
    public static final String COLUM_ID = "id";
    public static final String COLUM_MESSAGEID = "messageid";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_USERID = "userid";
    public static final String COLUM_TITLE = "title";
    public static final String COLUM_CONTENT = "content";
    public static final String COLUM_STATE = "state";
    public static final String COLUM_READSTATE = "readstate";
    public static final String COLUM_TIME = "time";

    /**
     * 插入一条未读消息
     */
    public long insert(String userId, int type, String messageId, String title, String content, int state, long time) {
        ContentValues cv = new ContentValues();
        cv.put(COLUM_USERID, userId);
        cv.put(COLUM_MESSAGEID, messageId);
        cv.put(COLUM_TITLE, title);
        cv.put(COLUM_CONTENT, content);
        cv.put(COLUM_STATE, state);
        // Every inserted row starts unread, whatever state is passed; state and readstate are
        // separate columns.
        cv.put(COLUM_READSTATE, 0);
        cv.put(COLUM_TIME, time);
        cv.put(COLUM_TYPE, type);

        return db.insert(TABLE, null, cv);
    }

    /**
     * 根据用户ID、消息ID及类型更改消息阅读状态
     */
    public boolean updateReadState(String userId, String messageId, int type) {
        ContentValues cv = new ContentValues();
        cv.put(COLUM_READSTATE, 1);
        // Only rows still at readstate 0 match, so a second call for the same message updates
        // nothing and returns false; type is bound as its decimal string, e.g. 3 becomes "3".
        int result = db.update(TABLE, cv, COLUM_USERID + "=? AND " + COLUM_MESSAGEID + "=? AND " + COLUM_TYPE + "=? AND " + COLUM_READSTATE + "=?", new String[]{userId, messageId, String.valueOf(type), "0"});

        return result > 0;
    }

    /**
     * 根据用户ID及type更改消息阅读状态
     */
    public boolean updateReadState(String userId, int type) {
        // Unread rows are counted first; when there are none the method returns true without
        // writing, so an already-read type still reports success. Example: 3 unread rows give an
        // update count of 3 and so true.
        int newMessage = getNewMessageCount(userId, type);
        if (newMessage > 0) {
            ContentValues cv = new ContentValues();
            cv.put(COLUM_READSTATE, 1);

            int result = db.update(TABLE, cv, COLUM_USERID + "=? AND " + COLUM_TYPE + "=? AND " + COLUM_READSTATE + "=?", new String[]{
                    userId, String.valueOf(type), "0"
            });
            return result > 0;
        }
        return true;
    }

    /**
     * 删除用户某类型的通知
     */
    public boolean delete(String userId, int type) {
        // True only if at least one row of that user and type was removed; no match gives false.
        int result = db.delete(TABLE, COLUM_USERID + "=? AND " + COLUM_TYPE + "=?", new String[]{
                userId, String.valueOf(type)
        });
        return result > 0;
    }

    /**
     * 删除用户通知
     */
    public boolean delete(String userId) {
        int result = db.delete(TABLE, COLUM_USERID + "=?", new String[]{
                userId
        });
        return result > 0;
    }

    /**
     * 查询消息是否存在
     *
     * @param userId    用户Id
     * @param messageId 消息ID
     * @param type      消息类型
     * @return exist true返回存在
     */
    public boolean checkExits(String userId, String messageId, int type) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            String sql = "userid=? AND messageid=? AND type=?";
            String selectionArgs[] = {
                    userId, messageId, String.valueOf(type)
            };
            cursor = db.query(TABLE, new String[]{
                    COLUM_MESSAGEID
            }, sql, selectionArgs, null, null, null);
            // exist becomes true only when the query returned at least one row.
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0)
                    exist = true;
            }
        } catch (Exception e) {
            // Any query failure is logged and the method falls back to false; the cursor is still
            // closed in finally.
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }

        return exist;
    }

    /**
     * 根据用户ID查询最新一条消息
     */
    public IndexNotifies getMessageByUserId(String userId, int type) {
        // getMessages orders by time descending, so index 0 is the newest row; an empty list gives
        // null.
        List<IndexNotifies> list = getMessages(userId, type);
        if (list.size() < 1)
            return null;

        return list.get(0);
    }

    /**
     * 查询列表，按时间倒序
     */
    public List<IndexNotifies> getMessages(String userId, int type) {
        // The placeholders bind userid and type; sorting by time DESC puts the latest notification
        // first.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_TIME);

        List<IndexNotifies> list = new ArrayList<IndexNotifies>();
        query(sql, list, new DataTransfer(), new String[]{
                userId, String.valueOf(type)
        });
        return list;
    }

    /**
     * 查询未读新消息的数量
     */
    public int getNewMessageCount(String userId, int type) {
        // Full unread rows are loaded only to be counted; a null list counts as 0.
        List<IndexNotifies> list = getNewMessages(userId, type);
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * 查询未读新通知
     */
    public List<IndexNotifies> getNewMessages(String userId, int type) {
        // Same query as getMessages plus readstate = 0, so only unread rows are returned.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_READSTATE, COLUM_TIME);

        List<IndexNotifies> list = new ArrayList<IndexNotifies>();
        query(sql, list, new DataTransfer(), new String[]{
                userId, String.valueOf(type), "0"
        });
        return list;
    }

    /**
     * Maps one cursor row to IndexNotifies by column name; getColumnIndexOrThrow throws if the
     * query leaves out any of the seven columns, which SELECT * avoids. The messageid column goes
     * into setId, and userid is not copied.
     */
    class DataTransfer implements CursorTransferable<IndexNotifies> {
        @Override
        public IndexNotifies toObject(Cursor cursor) {
            IndexNotifies indexNotifies = new IndexNotifies();

            String id = cursor.getString(cursor.getColumnIndexOrThrow(COLUM_MESSAGEID));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(COLUM_TITLE));
            String content = cursor.getString(cursor.getColumnIndexOrThrow(COLUM_CONTENT));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow(COLUM_TIME));
            int state = cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_STATE));
            int readState = cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_READSTATE));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_TYPE));

            indexNotifies.setId(id);
            indexNotifies.setTitle(title);
            indexNotifies.setContent(content);
            indexNotifies.setCtime(time);
            indexNotifies.setState(state);
            indexNotifies.setReadState(readState);
            indexNotifies.setType(type);

            return indexNotifies;
        }
    }
}
