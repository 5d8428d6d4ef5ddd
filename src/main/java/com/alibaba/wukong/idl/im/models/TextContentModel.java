/*
 * Holds text content together with a template id and a list of template data strings. decode sets
 * these for indices 1, 2 and 3 and ignores other indices.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class TextContentModel implements Decodable {
    @FieldIndex(index = 1)
    public String text;
    @FieldIndex(index = 2)
    public String templateId;
    @FieldIndex(index = 3)
    public List<String> templateData;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.text = (String)obj;
                break;
            case 2:
                this.templateId = (String)obj;
                break;
            case 3:
                // templateData is cast as a raw List, so its String elements are assumed rather
                // than checked.
                this.templateData = (List)obj;
                break;
        }
    }
}
