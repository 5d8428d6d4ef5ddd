/*
 * Carries a batch of setting changes together with a latestVersion, and decodes them by index like
 * the other models.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class CloudSettingPushModel implements Decodable {

    @FieldIndex(index = 1)
    public List<CloudSettingModel> cloudSettings;

    @FieldIndex(index = 2)
    public Long latestVersion;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                // The cast is unchecked, so the elements are not verified as CloudSettingModel
                // here; a wrong element type fails only when an element is read.
                cloudSettings = (List<CloudSettingModel>) value;
                break;
            case 2:
                latestVersion = (Long) value;
                break;
        }
    }
}
