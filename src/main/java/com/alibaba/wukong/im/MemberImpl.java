package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * A conversation member as stored and sent: openId, profile tag and role value.
 */
public class MemberImpl implements Serializable {

    public long mOpenId;

    public long mTag;

    /**
     * Holds the raw role value.
     */
    public int mRole;
}
