/*
 * Holds one user's alias entry keyed by openId: the alias text, its pinyin, an audio note and a
 * string-to-string extension map. AliasIService both sends and returns this type.
 */
package com.alibaba.wukong.idl.user.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.Map;

public final class AliasModel implements Decodable {

    /**
     * openid，每个用户的唯一标识.
     */
    @FieldIndex(index = 1)
    public Long openId;

    /**
     * 别名.
     */
    @FieldIndex(index = 2)
    public String alias;

    /**
     * 别名的全拼.
     */
    @FieldIndex(index = 3)
    public String pinyin;

    /**
     * 语音备注名.
     */
    @FieldIndex(index = 4)
    public String audio;

    /**
     * 扩展字段.
     */
    @FieldIndex(index = 5)
    public Map<String, String> extension;

    /**
     * The cast at index 5 is unchecked, so the map's keys and values are not checked as strings
     * until they are read. Indexes outside 1 to 5 are ignored.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                openId = (Long) value;
                break;
            case 2:
                alias = (String) value;
                break;
            case 3:
                pinyin = (String) value;
                break;
            case 4:
                audio = (String) value;
                break;
            case 5:
                extension = (Map<String, String>) value;
                break;
        }
    }
}
