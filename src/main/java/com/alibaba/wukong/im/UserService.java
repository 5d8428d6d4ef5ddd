package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

/**
 * User profiles and listeners; implemented by {@link UserServiceImpl}.
 */
public interface UserService {

    void addUserListener(UserListener listener);

    void removeUserListener(UserListener listener);

    void updateUsers(Map<Long, Long> openIdMap);

    void fetchUsersRemark(Callback<List<User>> callback);

    /**
     * getUser and listUsers come in an openId form and a mobile form; only the mobile list form
     * takes isSynMobile.
     */
    void getUser(Callback<User> callback, Long openId);

    void getUser(Callback<User> callback, String mobile);

    void listUsers(Callback<List<User>> callback, List<Long> openIds);

    void listUsers(Callback<List<User>> callback, List<String> mobiles, boolean isSynMobile);

    void updateAlias(Callback<User> callback, long openId, String alias);

    void updateAvatar(Callback<Void> callback, String avatar);

    void updateExtension(Callback<Void> callback, String key, String value);

    void updateExtension(Callback<Void> callback, Map<String, String> extensionMap);

    void updateNickAndAvatar(Callback<Void> callback, String nick, String avatar);

    void updateNickname(Callback<Void> callback, String nickname);

    /**
     * dob is boxed, so a caller can pass null. gender is passed as the enum, not its int value.
     */
    void updateProfile(Callback<Void> callback, User.Gender gender, Long dob, String nick, String remark, String city);

    void updateRemark(Callback<Void> callback, String remark);

    /**
     * Both updateRemarkExtension forms edit the remark extension of openId: one entry, or many
     * from a map.
     */
    void updateRemarkExtension(Callback<User> callback, long openId, String key, String value);

    void updateRemarkExtension(Callback<User> callback, long openId, Map<String, String> extension);

    void updateRemarkSound(Callback<User> callback, long openId, String remarkSound);
}
