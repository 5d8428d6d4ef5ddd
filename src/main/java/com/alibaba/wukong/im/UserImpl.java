/*
 * Holds a user's profile and alias data in plain fields and exposes them through the User
 * accessors. Three factories create instances: fromUserRecord copies a stored UserEntity and fills
 * both profile and alias fields, fromProfileModel fills only profile fields from a ProfileModel,
 * and fromAliasModel fills only the open id and the alias fields from an AliasModel. copyFrom
 * refreshes the profile fields from another instance. Identity is the open id alone, since equals
 * and hashCode both use only mOpenId.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code User} object
 */

public class UserImpl implements User, Serializable {

    public String mRemark;

    public String mRemarkSound;

    public Map<String, String> remarkExtension;

    public long mOpenId;

    /**
     * This is the profile's version number, taken from the record's mTag or the profile's ver and
     * returned by version().
     */
    public long mTag;

    protected String mNicknamePinyin;

    public int mGender;

    public String mNickname;

    public String mAvatar;

    protected boolean active;

    public String mAlias;

    public String mAliasPinyin;

    public String mMobile;

    public long mBirthday;

    public String mCity;

    public String mCountryCode;

    public Map<String, String> mExtension;

    protected static UserImpl fromUserRecord(UserEntity record) {
        if (record == null) {
            return null;
        }
        UserImpl user = new UserImpl();
        user.mOpenId = record.mOpenId;
        user.mTag = record.mTag;
        user.mNickname = record.mNickname;
        user.mNicknamePinyin = record.mNicknamePinyin;
        user.mGender = record.mGender;
        user.mAvatar = record.mAvatar;
        user.mRemark = record.mRemark;
        user.mBirthday = record.mBirthday;
        user.mCity = record.mCity;
        user.mCountryCode = record.mCountryCode;
        user.mMobile = record.mMobile;
        // The record stores the active state as an int, and only the value 1 counts as active.
        user.active = record.mIsActive == 1;
        // Extension maps are kept as JSON text in the record and are parsed here.
        user.mExtension = Utils.fromJson(record.mExtension);
        // aliases
        user.mAlias = record.mAlias;
        user.mAliasPinyin = record.mAliasPinyin;
        user.mRemarkSound = record.mRemarkSound;
        user.remarkExtension = Utils.fromJson(record.mRemarkExtension);

        return user;
    }

    protected static UserImpl fromProfileModel(ProfileModel profile) {
        if (profile == null) {
            return null;
        }
        UserImpl user = new UserImpl();
        user.mOpenId = Utils.longValue(profile.openId);
        // The profile's ver field becomes mTag. Boxed numeric fields go through the Utils helpers
        // before they are stored in primitives.
        user.mTag = Utils.longValue(profile.ver);
        user.mNickname = profile.nick;
        user.mNicknamePinyin = profile.nickPinyin;
        user.mGender = Utils.intValue(profile.gender);
        user.mAvatar = profile.avatar;
        user.mRemark = profile.remark;
        user.mBirthday = Utils.longValue(profile.dob);
        user.mCity = profile.city;
        user.mCountryCode = profile.stateCode;
        user.mMobile = profile.mobile;
        user.active = profile.isActive;
        user.mExtension = Utils.fromJson(profile.extension);

        return user;
    }

    protected static UserImpl fromAliasModel(AliasModel alias) {
        if (alias == null) {
            return null;
        }
        UserImpl user = new UserImpl();
        user.mOpenId = Utils.longValue(alias.openId);
        user.mAlias = alias.alias;
        user.mAliasPinyin = alias.pinyin;
        user.mRemarkSound = alias.audio;
        // The alias model's map is stored as it is, so this user and the model share the same map.
        user.remarkExtension = alias.extension;
        return user;
    }

    @Override
    public String alias() {
        return mAlias;
    }

    @Override
    public String aliasPinyin() {
        return mAliasPinyin;
    }

    @Override
    public String avatar() {
        return mAvatar;
    }

    @Override
    public long birthday() {
        return mBirthday;
    }

    /**
     * Copies profile fields only, so this object keeps its own mAlias, mAliasPinyin, mRemarkSound
     * and remarkExtension. The extension map is copied into a new HashMap, so later changes to the
     * source's map don't reach this object.
     */
    public void copyFrom(UserImpl user) {
        if (user != null) {
            this.mOpenId = user.mOpenId;
            this.mTag = user.mTag;
            this.mNickname = user.mNickname;
            this.mNicknamePinyin = user.mNicknamePinyin;
            this.mGender = user.mGender;
            this.mAvatar = user.mAvatar;
            this.mRemark = user.mRemark;
            this.mBirthday = user.mBirthday;
            this.mCity = user.mCity;
            this.mCountryCode = user.mCountryCode;
            this.mMobile = user.mMobile;
            this.active = user.active;
            this.mExtension = user.mExtension == null ? null :
                    new HashMap<String, String>(user.mExtension);
        }
    }

    @Override
    public String city() {
        return mCity;
    }

    @Override
    public String countryCode() {
        return mCountryCode;
    }

    @Override
    public boolean equals(Object o) {
        // Any two UserImpl objects with the same open id are equal even if their other fields
        // differ, and instances of subclasses are compared the same way.
        if (this != o) {
            if (o == null || !(o instanceof UserImpl)) {
                return false;
            } else if (((UserImpl) o).openId() != mOpenId) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String extension(String key) {
        if (mExtension == null) {
            return null;
        }
        return mExtension.get(key);
    }

    @Override
    public Map<String, String> extension() {
        // Returns the stored map itself, so a caller who changes it changes this user.
        return mExtension == null ? null : mExtension;
    }

    @Override
    public int gender() {
        return mGender;
    }

    @Override
    public int hashCode() {
        // Folds the long open id into an int the same way Long.hashCode does and adds a constant.
        // For example, open id 5 gives 527 + 5 = 532. The result depends only on the open id,
        // which keeps it consistent with equals.
        return 17 * 31 + (int) (mOpenId ^ (mOpenId >>> 32));
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String mobile() {
        return mMobile;
    }

    @Override
    public String nickname() {
        return mNickname;
    }

    @Override
    public String nicknamePinyin() {
        return mNicknamePinyin;
    }

    @Override
    public long openId() {
        return mOpenId;
    }

    @Override
    public String remark() {
        return mRemark;
    }

    @Override
    public String remarkExtension(String key) {
        return remarkExtension == null ? null : remarkExtension.get(key);
    }

    @Override
    public Map<String, String> remarkExtension() {
        return remarkExtension == null ? null : remarkExtension;
    }

    @Override
    public String remarkSound() {
        return mRemarkSound;
    }

    @Override
    public long version() {
        return mTag;
    }
}
