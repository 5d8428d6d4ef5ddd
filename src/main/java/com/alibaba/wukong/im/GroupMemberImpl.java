/*
 * Plain holder that pairs a User with its RoleType behind the Member accessors.
 */
package com.alibaba.wukong.im;

public class GroupMemberImpl implements Member {

    public User mUser;
    public RoleType mRoleType;

    @Override
    public RoleType roleType() {
        return mRoleType;
    }

    @Override
    public User user() {
        return mUser;
    }

}
