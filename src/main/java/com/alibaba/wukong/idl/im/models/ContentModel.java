/*
 * Holds the wire form of message content, filled field by field through decode using the indexes
 * of the annotations.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;
import java.util.Map;

/**
 * Message content on the wire: contentType tells which of the parts is set.
 */
public final class ContentModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer contentType;
    @FieldIndex(index = 2)
    public TextContentModel textContent;
    @FieldIndex(index = 3)
    public PhotoContentModel photoContent;
    @FieldIndex(index = 4)
    public AudioContentModel audioContent;
    @FieldIndex(index = 5)
    public FileContentModel fileContent;
    @FieldIndex(index = 6)
    public List<AttachmentModel> attachments;
    @FieldIndex(index = 7)
    public Map<String, String> atOpenIds;

    @Override
    public void decode(int index, Object obj) {
        // Unlisted indexes are ignored; a null value clears that field.
        switch (index) {
            case 1:
                this.contentType = (Integer) obj;
                break;
            case 2:
                this.textContent = (TextContentModel) obj;
                break;
            case 3:
                this.photoContent = (PhotoContentModel) obj;
                break;
            case 4:
                this.audioContent = (AudioContentModel) obj;
                break;
            case 5:
                this.fileContent = (FileContentModel) obj;
                break;
            case 6:
                // The list and the map are cast unchecked, so their elements are whatever the
                // decoder produced for those positions.
                this.attachments = (List) obj;
                break;
            case 7:
                this.atOpenIds = (Map) obj;
                break;
        }
    }
}
