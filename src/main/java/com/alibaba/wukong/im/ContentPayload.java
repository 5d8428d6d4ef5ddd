/*
 * Converts message contents to and from the JSON text stored per message. Each subclass writes its
 * own keys in write, toString runs write on a fresh object, and create parses the text and picks a
 * subclass by content type in read. Attachment kinds (photo, audio, file, link, custom) share url,
 * size and a "type" key. That key lets a multi-part content store its parts as a "parts" array and
 * rebuild each part by its type. Unknown types without parts come back as a bare ContentPayload
 * that holds no data.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.im.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message contents. {@link #toString()} gives the JSON kept in the message table and
 * {@link #create} reads it back.
 */
public class ContentPayload implements MessageContent {

    /**
     * Content type number: read maps 1 to text, 2 to photo, 3 to audio, 4 to file and 102 to link,
     * and treats any other value as multi-part or bare content.
     */
    protected final int mType;

    public ContentPayload(int type) {
        mType = type;
    }

    @Override
    public int type() {
        return mType;
    }

    /** Fills the JSON form of this content. */
    void write(JSONObject json) throws JSONException {
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // A failing put is printed, and the JSON written so far is still returned, so a partial
        // object is stored instead of an exception being thrown.
        try {
            write(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Reads a content written by {@link #toString()}; bad JSON gives an empty content. */
    public static ContentPayload create(int type, String content) {
        try {
            // Null content is read as an empty object, so each field takes its absent-key default:
            // null strings and lists, zero numbers.
            return read(type, new JSONObject(content == null ? "{}" : content));
        } catch (JSONException e) {
            return new ContentPayload(type);
        }
    }

    /**
     * The type argument, not a key in the JSON, picks the subclass; for parts of a multi content,
     * the part's own "type" key is passed in.
     */
    private static ContentPayload read(int type, JSONObject json) throws JSONException {
        switch (type) {
            case 1:
                return new TextPayload(optString(json, "text"), optString(json, "tplId"), toStringList(json.optJSONArray("tplData")));
            case 2:
                return new PhotoPayload(optString(json, "url"), json.optLong("size"), json.optInt("picType"),
                        json.optInt("fileType"), null, json.optInt("orientation"));
            case 3:
                return new AudioPayload(optString(json, "url"), json.optLong("duration"), toIntList(json.optJSONArray("volumns")));
            case 4:
                return new FilePayload(optString(json, "url"), json.optLong("size"), optString(json, "fileType"), optString(json, "fileName"));
            case 102:
                return new LinkPayload(optString(json, "url"), optString(json, "title"), optString(json, "text"),
                        optString(json, "picUrl"), Utils.fromJson(optString(json, "ext")));
            default:
                // Without a "parts" array the content is bare, e.g. type 200 with "{}" gives an
                // object whose toString is again "{}".
                JSONArray parts = json.optJSONArray("parts");
                if (parts == null) {
                    return new ContentPayload(type);
                }
                MultiPayload multi = new MultiPayload(type);
                for (int i = 0; i < parts.length(); i++) {
                    // getJSONObject throws if a part is not an object; that exception leaves read,
                    // and create turns the whole content into a bare ContentPayload.
                    JSONObject part = parts.getJSONObject(i);
                    int partType = part.optInt("type");
                    // Only photo, audio and link parts are rebuilt by type, and all three read to
                    // attachment subclasses, so the cast holds. Every other part becomes a
                    // CustomPayload carrying the outer type. E.g. outer type 200 with parts
                    // [{"type":2,"url":"a","size":10},{"type":200,"customType":7}] yields a
                    // PhotoPayload, then CustomPayload(200, 7, ...).
                    boolean known = partType == 2 || partType == 3 || partType == 102;
                    multi.add(known ? (AttachmentPayload) read(partType, part)
                            : new CustomPayload(type, part.optInt("customType"), optString(part, "url"),
                            part.optLong("size"), Utils.fromJson(optString(part, "ext"))));
                }
                return multi;
        }
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so either gives null instead of
        // the empty string optString would return; other values become text, e.g. 5 becomes "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    private static List<String> toStringList(JSONArray array) {
        // A missing array stays null instead of becoming an empty list, matching the writers,
        // which omit the key for a null list.
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static List<Integer> toIntList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not numbers read as 0.
            list.add(array.optInt(i));
        }
        return list;
    }

    /** A content with a media url, which is uploaded first while it is a local path. */
    public static class AttachmentPayload extends ContentPayload {
        public String url;
        public long size;

        AttachmentPayload(int type, String url, long size) {
            super(type);
            this.url = url;
            this.size = size;
        }

        public String url() {
            return url;
        }

        public long size() {
            return size;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            // The "type" key lets read rebuild this object when it is a part of a multi content;
            // at top level the type comes from the caller instead.
            json.put("type", mType);
            json.put("url", url);
            json.put("size", size);
        }
    }

    public static class TextPayload extends ContentPayload implements TextContent {
        private final String text;
        private final String templateId;
        private final List<String> templateData;

        public TextPayload(String text, String templateId, List<String> templateData) {
            super(1);
            this.text = text;
            this.templateId = templateId;
            this.templateData = templateData;
        }

        @Override
        public String text() {
            return text;
        }

        @Override
        public String templateId() {
            return templateId;
        }

        @Override
        public List<String> templateData() {
            return templateData;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            // org.json drops a key put with a null value, so a null text or template id is absent
            // and reads back as null through optString.
            json.put("text", text);
            json.put("tplId", templateId);
            if (templateData != null) {
                json.put("tplData", new JSONArray(templateData));
            }
        }
    }

    public static class PhotoPayload extends AttachmentPayload implements ImageContent {
        private int picType;
        private int fileType;
        private int orientation;
        private int width;
        private int height;
        private final byte[] picBytes;

        /**
         * Sets the width and height that write stores; picType, fileType and orientation stay 0.
         */
        public PhotoPayload(String url, long size, int width, int height) {
            super(2, url, size);
            this.width = width;
            this.height = height;
            this.picBytes = null;
        }

        /**
         * read uses this constructor, so width and height stay 0; picBytes is held only in memory
         * because write never stores it.
         */
        public PhotoPayload(String url, long size, int picType, int fileType, byte[] picBytes, int orientation) {
            super(2, url, size);
            this.picType = picType;
            this.fileType = fileType;
            this.picBytes = picBytes;
            this.orientation = orientation;
        }

        @Override
        public int picType() {
            return picType;
        }

        @Override
        public int getOrientation() {
            return orientation;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("picType", picType);
            json.put("fileType", fileType);
            json.put("orientation", orientation);
            json.put("width", width);
            json.put("height", height);
        }
    }

    public static class AudioPayload extends AttachmentPayload implements AudioContent {
        private final long duration;
        private final List<Integer> volumns;

        public AudioPayload(String url, long duration, List<Integer> volumns) {
            // Audio size is always 0; only url, duration and the volume list carry data.
            super(3, url, 0);
            this.duration = duration;
            this.volumns = volumns;
        }

        public AudioPayload(String url, long duration, List<Integer> volumns, byte[] audioBytes) {
            this(url, duration, volumns);
        }

        @Override
        public long duration() {
            return duration;
        }

        @Override
        public List<Integer> volumns() {
            return volumns;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("duration", duration);
            // Omitted when null, so read returns null for the list.
            if (volumns != null) {
                json.put("volumns", new JSONArray(volumns));
            }
        }
    }

    public static class FilePayload extends AttachmentPayload implements FileContent {
        private final String fileType;
        private final String fileName;

        public FilePayload(String url, long size, String fileType, String fileName) {
            super(4, url, size);
            this.fileType = fileType;
            this.fileName = fileName;
        }

        @Override
        public String fileName() {
            return fileName;
        }

        @Override
        public String fileType() {
            return fileType;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("fileType", fileType);
            json.put("fileName", fileName);
        }
    }

    public static class LinkPayload extends AttachmentPayload implements LinkedContent {
        private final String title;
        private final String text;
        private final String picUrl;
        private final Map<String, String> extension;

        public LinkPayload(String url, String title, String text, String picUrl, Map<String, String> extension) {
            // Links carry no size; 0 is written and read back.
            super(102, url, 0);
            this.title = title;
            this.text = text;
            this.picUrl = picUrl;
            this.extension = extension;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public String text() {
            return text;
        }

        @Override
        public String picUrl() {
            return picUrl;
        }

        @Override
        public Map<String, String> extension() {
            return extension;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("title", title);
            json.put("text", text);
            json.put("picUrl", picUrl);
            // The extension map is stored as JSON text from Utils.toJson, which read parses with
            // Utils.fromJson.
            json.put("ext", Utils.toJson(extension));
        }
    }

    public static class CustomPayload extends AttachmentPayload implements CustomMessageContent {
        private final int customType;
        private final Map<String, String> extension;

        public CustomPayload(int contentType, int customType, String url, long size, Map<String, String> extension) {
            // The type is the surrounding content's type, not a fixed one, so a custom part of a
            // type-200 multi content writes "type":200 and is read back as custom again.
            super(contentType, url, size);
            this.customType = customType;
            this.extension = extension;
        }

        @Override
        public int customType() {
            return customType;
        }

        @Override
        public Map<String, String> extension() {
            return extension;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("customType", customType);
            json.put("ext", Utils.toJson(extension));
        }
    }

    public static class MultiPayload extends ContentPayload implements MultiMessageContent {
        private final List<MessageContent> contents;

        public MultiPayload(int type) {
            // Starts with an empty mutable list that add fills, as read does part by part.
            this(type, new ArrayList<MessageContent>());
        }

        public MultiPayload(int type, List<MessageContent> contents) {
            super(type);
            // The given list is kept, and add writes into it.
            this.contents = contents;
        }

        public void add(MessageContent part) {
            contents.add(part);
        }

        @Override
        public List<MessageContent> contents() {
            return contents;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            JSONArray parts = new JSONArray();
            for (MessageContent content : contents) {
                JSONObject part = new JSONObject();
                // A part that is not a ContentPayload is stored as an empty object, which read
                // turns into a CustomPayload with customType 0 and no url.
                if (content instanceof ContentPayload) {
                    ((ContentPayload) content).write(part);
                }
                parts.put(part);
            }
            json.put("parts", parts);
        }
    }
}
