/*
 * Holds one follow relation as public fields and builds it from a FollowModel, unwrapping the
 * model's boxed values through Utils.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.im.utils.Utils;

public class FollowEntry implements Follow {

    public long mOpenId;
    public Follow.FollowStatus status;
    public long mTag;
    public long mLastModify;

    /**
     * Returns null for a null model. Each boxed field is converted through Utils.longValue or
     * Utils.intValue.
     */
    public static FollowEntry fromModel(FollowModel model) {
        if (model == null) {
            return null;
        }

        FollowEntry entry = new FollowEntry();
        entry.mOpenId = Utils.longValue(model.openId);
        entry.status = Follow.FollowStatus.fromValue(Utils.intValue(model.status));
        entry.mTag = Utils.longValue(model.tag);
        entry.mLastModify = Utils.longValue(model.lastModify);
        return entry;
    }

    /**
     * Returns 0 for every argument, so compareTo treats all entries as equal and a stable sort
     * keeps their input order.
     */
    public int compareWith(Follow follow) {
        return 0;
    }

    @Override
    public int compareTo(Follow another) {
        return compareWith(another);
    }

}
