/*
 * Stores UserImpl records in the tbuser table and reads them back. Writes copy a UserImpl into a
 * UserEntity with copyToEntity, then run the replace statement that DatabaseUtils builds for
 * UserEntity. Reads fill a UserEntity from a cursor and turn it into a UserImpl with
 * UserImpl.fromUserRecord. Each method first gets the database path from the inherited
 * DatabaseGuard helpers and returns 0 or null when there is none.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends DatabaseGuard {

    /**
     * Copies every stored field: the active flag becomes 1 or 0, and both extension maps are
     * serialized to JSON with Utils.toJson. If either argument is null nothing is copied, so a
     * reused entity keeps its old values.
     */
    protected void copyToEntity(UserEntity entity, UserImpl user) {
        if (user != null && entity != null) {
            entity.mOpenId = user.mOpenId;
            entity.mTag = user.mTag;
            entity.mNickname = user.mNickname;
            entity.mNicknamePinyin = user.mNicknamePinyin;
            entity.mGender = user.mGender;
            entity.mAvatar = user.mAvatar;
            entity.mRemark = user.mRemark;
            entity.mBirthday = user.mBirthday;
            entity.mCity = user.mCity;
            entity.mCountryCode = user.mCountryCode;
            entity.mMobile = user.mMobile;
            entity.mIsActive = user.active ? 1 : 0;
            entity.mExtension = Utils.toJson(user.mExtension);
            entity.mAlias = user.mAlias;
            entity.mAliasPinyin = user.mAliasPinyin;
            entity.mRemarkSound = user.mRemarkSound;
            entity.mRemarkExtension = Utils.toJson(user.remarkExtension());
        }
    }

    /**
     * Returns 1 when the row is written, and 0 when there is no database path, user is null or the
     * write throws; the exception is printed, not rethrown.
     */
    public int insertUser(UserImpl user) {
        int cnt = 0;
        String dbPath = getDbPathOrNull();
        if (dbPath == null || user == null) {
            return 0;
        }

        SQLiteStatement objectReplace = null;
        try {
            String sql = DatabaseUtils.getReplaceStatement(UserEntity.class, "tbuser");
            objectReplace = DBManager.getInstance().compileStatement(dbPath, UserEntity.class, sql);

            UserEntity entity = new UserEntity();
            copyToEntity(entity, user);
            entity.bindArgs(objectReplace);
            objectReplace.execute();
            cnt++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectReplace != null) {
                // Closing in finally releases the compiled statement on both success and failure.
                objectReplace.close();
            }
        }
        return cnt;
    }

    /**
     * All rows are written in one transaction. Any exception leaves the transaction unmarked, so
     * endTransaction rolls back every row, and 0 is returned.
     */
    public int bulkMerge(List<UserImpl> users) {
        int cnt = 0;
        String dbPath = getDbPathOrNull();
        if (dbPath == null || users == null || users.isEmpty()) {
            return 0;
        }

        SQLiteStatement objectReplace = null;
        try {
            DBManager.getInstance().beginTransaction(dbPath);
            String sql = DatabaseUtils.getReplaceStatement(UserEntity.class, "tbuser");
            objectReplace = DBManager.getInstance().compileStatement(dbPath, UserEntity.class, sql);

            UserEntity object = new UserEntity();
            // One entity and one statement are reused for every row; clearBindings and clear reset
            // them so no value from one user carries into the next. Null users are skipped and not
            // counted.
            for (UserImpl user : users) {
                if (user == null) {
                    continue;
                }
                copyToEntity(object, user);
                object.bindArgs(objectReplace);
                objectReplace.execute();
                objectReplace.clearBindings();
                object.clear();
                cnt++;
            }
            DBManager.getInstance().setTransactionSuccessful(dbPath);
        } catch (Exception e) {
            Log.e("UserDB", "bulkMerge error " + e.getMessage());
            cnt = 0;
        } finally {
            if (objectReplace != null) {
                objectReplace.close();
            }
            DBManager.getInstance().endTransaction(dbPath);
        }
        return cnt;
    }

    public UserImpl findUserByOpenId(long openId) {
        UserImpl user = null;
        String dbPath = getDbPath();
        if (dbPath == null) {
            return null;
        }

        // The limit "0, 1" means offset 0 and at most one row, so only the first match is read; no
        // match yields null.
        Cursor cursor = DBManager.getInstance().query(dbPath, UserEntity.class, "tbuser",
                DatabaseUtils.getColumnNames(UserEntity.class),
                "openId=?",
                new String[] { Long.toString(openId) }, null,
                "0, 1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    UserEntity ue = new UserEntity();
                    ue.fillWithCursor(cursor);
                    user = UserImpl.fromUserRecord(ue);
                }
            } finally {
                cursor.close();
            }
        }
        return user;
    }

    public UserImpl findUserByMobile(String mobile) {
        UserImpl user = null;
        String dbPath = getDbPath();
        if (dbPath == null) {
            return null;
        }

        // Same one-row lookup, on the mobile column.
        Cursor cursor = DBManager.getInstance().query(dbPath, UserEntity.class, "tbuser",
                DatabaseUtils.getColumnNames(UserEntity.class),
                "mobile=?",
                new String[] {mobile}, null,
                "0, 1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    UserEntity ue = new UserEntity();
                    ue.fillWithCursor(cursor);
                    user = UserImpl.fromUserRecord(ue);
                }
            } finally {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Updates only the columns present in values for the row with this openId and returns the
     * count DBManager reports; null or empty values return 0 without touching the database.
     */
    protected int updateUserByOpenId(long openId, ContentValues values) {
        String dbPath = getDbPathOrNull();
        if (dbPath == null || values == null || values.size() == 0) {
            return 0;
        }
        return DBManager.getInstance().update(dbPath, UserEntity.class, "tbuser", values,
                "openId=?",
                new String[] { Long.toString(openId) });
    }

    /**
     * Reads up to limit rows with no selection or ordering. A limit of 0 or less, or a null
     * cursor, returns null, while an empty table returns an empty list. One entity is refilled for
     * each row and cleared after it is converted.
     */
    public List<UserImpl> queryUsers(int limit) {
        List<UserImpl> users = null;
        String dbPath = getDbPath();
        if (dbPath == null || limit <= 0) {
            return null;
        }

        Cursor cursor = DBManager.getInstance().query(dbPath, UserEntity.class, "tbuser",
                DatabaseUtils.getColumnNames(UserEntity.class), null, null, null,
                "" + limit);
        if (cursor != null) {
            users = new ArrayList<UserImpl>();
            Log.v("UserDB", "get users cnt=" + cursor.getCount());
            try {
                UserEntity ue = new UserEntity();
                while (cursor.moveToNext()) {
                    ue.fillWithCursor(cursor);
                    users.add(UserImpl.fromUserRecord(ue));
                    ue.clear();
                }
            } finally {
                cursor.close();
            }
        }
        return users;
    }
}
