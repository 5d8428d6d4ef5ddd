package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told on the UI thread when users are added or their profiles change.
 */
public interface UserListener {

    void onAdded(List<User> users);

    void onChanged(List<User> users);

    /**
     * Tells alias changes apart from other profile changes in onChanged.
     */
    void onAliasChanged(List<User> users);
}
