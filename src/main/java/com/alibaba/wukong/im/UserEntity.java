package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of "tbuser": one user's profile, alias and remark (see {@link UserDao}).
 */
@DBTable(name = "tbuser")
public class UserEntity extends BaseTableEntry {

    /**
     * openId is required and unique through idx_user_openid, so each user has one row. sort is the
     * column position, as in the other tables.
     */
    @DBColumn(name = "openId", nullable = false, uniqueIndexName = "idx_user_openid:1", sort = 1)
    public long mOpenId;

    @DBColumn(name = "tag", sort = 2)
    public long mTag;

    @DBColumn(name = "nickname", sort = 3)
    public String mNickname;

    @DBColumn(name = "nicknamePinyin", sort = 4)
    public String mNicknamePinyin;

    @DBColumn(name = "gender", sort = 5)
    public int mGender;

    @DBColumn(name = "avatar", sort = 6)
    public String mAvatar;

    @DBColumn(name = "remark", sort = 7)
    public String mRemark;

    @DBColumn(name = "birthday", sort = 8)
    public long mBirthday;

    @DBColumn(name = "city", sort = 9)
    public String mCity;

    @DBColumn(name = "countryCode", sort = 10)
    public String mCountryCode;

    @DBColumn(name = "mobile", sort = 11)
    public String mMobile;

    @DBColumn(name = "isActive", sort = 12)
    public int mIsActive;

    /**
     * The field mExtension maps to the column ext, and mRemarkExtension to remarkExt. Queries use
     * the column names.
     */
    @DBColumn(name = "ext", sort = 13)
    public String mExtension;

    @DBColumn(name = "alias", sort = 14)
    public String mAlias;

    @DBColumn(name = "aliasPinyin", sort = 15)
    public String mAliasPinyin;

    @DBColumn(name = "remarkSound", sort = 16)
    public String mRemarkSound;

    @DBColumn(name = "remarkExt", sort = 17)
    public String mRemarkExtension;

    /** Resets the row for reuse. */
    public void clear() {
        // Resets the inherited row id too, so a reused row holds nothing of its last user.
        _id = 0;
        mOpenId = 0;
        mTag = 0;
        mNickname = null;
        mNicknamePinyin = null;
        mGender = 0;
        mAvatar = null;
        mRemark = null;
        mBirthday = 0;
        mCity = null;
        mCountryCode = null;
        mMobile = null;
        mIsActive = 0;
        mExtension = null;
        mAlias = null;
        mAliasPinyin = null;
        mRemarkSound = null;
        mRemarkExtension = null;
    }
}
