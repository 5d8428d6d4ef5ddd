/*
 * Declares the follow operations for a uid and openId pair (follow, unfollow, status), the
 * offset-and-count lists, fetching all follows, and FollowListener registration; every query
 * answers through a Callback.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * Follow relations and listeners; implemented by {@link FollowServiceImpl}.
 */
public interface FollowService {

    void addFollowListener(FollowListener listener);

    void fetchAllFollows(Callback<List<Follow>> callback);

    void follow(long uid, long openId, Callback<Follow> callback);

    void getStatus(long uid, long openId, Callback<Follow> callback);

    void listFollowings(int offset, long uid, int count, Callback<List<Follow>> callback);

    void listFollows(int offset, long uid, int count, Callback<List<Follow>> callback);

    void removeFollowListener(FollowListener listener);

    void unfollow(long uid, long openId, Callback<Follow> callback);
}
