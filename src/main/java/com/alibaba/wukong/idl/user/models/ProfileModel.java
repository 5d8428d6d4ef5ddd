/*
 * Holds a user profile: openId, nick and its pinyin, gender, avatar, remark, dob, city, stateCode,
 * mobile, an isActive flag, a version number ver and a string extension. UserIService returns it
 * from its lookups and takes it in updateUserProfile. Indexes 1 to 13 follow the declaration
 * order.
 */
package com.alibaba.wukong.idl.user.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 个人信息.
 */
public final class ProfileModel implements Decodable {

    /**
     * 用户id.
     */
    @FieldIndex(index = 1)
    public Long openId;

    /**
     * 用户昵称.
     */
    @FieldIndex(index = 2)
    public String nick;

    /**
     * 昵称全拼.
     */
    @FieldIndex(index = 3)
    public String nickPinyin;

    /**
     * 用户性别.
     */
    @FieldIndex(index = 4)
    public Integer gender;

    /**
     * 用户头像.
     */
    @FieldIndex(index = 5)
    public String avatar;

    /**
     * 备注.
     */
    @FieldIndex(index = 6)
    public String remark;

    /**
     * 生日.
     */
    @FieldIndex(index = 7)
    public Long dob;

    /**
     * 城市.
     */
    @FieldIndex(index = 8)
    public String city;

    /**
     * region code.
     */
    @FieldIndex(index = 9)
    public String stateCode;

    /**
     * mobile.
     */
    @FieldIndex(index = 10)
    public String mobile;

    /**
     * 是否激活.
     */
    @FieldIndex(index = 11)
    public Boolean isActive;

    /**
     * 版本号.
     */
    @FieldIndex(index = 12)
    public Long ver;

    /**
     * 扩展.
     */
    @FieldIndex(index = 13)
    public String extension;

    /**
     * dob and ver are Long and gender is Integer, so a decoded number must already have the
     * matching boxed type; a cast does not convert between Integer and Long.
     */
    @Override
    public void decode(int index, Object value) {
        // Unlike AliasModel, extension here is a plain String at index 13, so a map value there
        // throws ClassCastException. Indexes above 13 are ignored.
        switch (index) {
            case 1:
                openId = (Long) value;
                break;
            case 2:
                nick = (String) value;
                break;
            case 3:
                nickPinyin = (String) value;
                break;
            case 4:
                gender = (Integer) value;
                break;
            case 5:
                avatar = (String) value;
                break;
            case 6:
                remark = (String) value;
                break;
            case 7:
                dob = (Long) value;
                break;
            case 8:
                city = (String) value;
                break;
            case 9:
                stateCode = (String) value;
                break;
            case 10:
                mobile = (String) value;
                break;
            case 11:
                isActive = (Boolean) value;
                break;
            case 12:
                ver = (Long) value;
                break;
            case 13:
                extension = (String) value;
                break;
        }
    }
}
