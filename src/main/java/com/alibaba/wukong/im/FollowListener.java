package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told on the UI thread when follow relations change.
 */
public interface FollowListener {

    void onChanged(List<Follow> follows);
}
