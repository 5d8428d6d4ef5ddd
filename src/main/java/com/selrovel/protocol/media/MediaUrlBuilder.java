/*
 * A single shared instance that converts media ids to MediaInfo and back, through MediaIdCodec
 * with a fixed key plus the binary encoder and decoder, and builds file names and URLs from them.
 * buildUrl parses the id, picks privateBaseUrl for hd media and baseUrl otherwise, and appends the
 * name from buildFileName.
 */
package com.selrovel.protocol.media;

import java.io.IOException;

public class MediaUrlBuilder {

    private static final MediaUrlBuilder INSTANCE = new MediaUrlBuilder();

    private String baseUrl = "http://cdn.example/";
    private String privateBaseUrl = "http://cdn.example/";
    private int key = 11;

    public static MediaUrlBuilder getInstance() {
        return INSTANCE;
    }

    public MediaInfo parseId(String id) throws MediaIdEncodingException {
        try {
            byte[] binaryR = MediaIdCodec.decode(id, key);
            MediaIdDecoder decoder = new MediaIdDecoder(binaryR);
            return decoder.decode();
        } catch (IOException e) {
            throw new MediaIdEncodingException(e);
        }
    }

    public String encodeId(MediaInfo info) throws MediaIdEncodingException {
        try {
            MediaIdEncoder encoder = new MediaIdEncoder();
            return MediaIdCodec.encode(encoder.encode(info), key);
        } catch (IOException e) {
            throw new MediaIdEncodingException(e);
        }
    }


    /**
     * Image names carry height and then width. For example, id "abc", a 600 by 800 PNG, suffix "x"
     * and squre false give "abc_600_800.x.png", or "abc.tfsprivate_600_800.x.png" when hd. Other
     * types give names like "abc.mp4". A null id is first encoded from info.
     */
    public String buildFileName(MediaInfo info, String id, String suffix,
                                boolean squre) throws MediaIdEncodingException {
        if (id == null) {
            id = encodeId(info);
        }

        String fileName;
        String type = info.getType().name().toLowerCase();
        String fix = type.substring(type.lastIndexOf("_") + 1);
        if (type.startsWith("image")) {
            suffix = (suffix != null && suffix.length() > 0) ? "." + suffix : "";
            String hdSuffix = squre ? "_hd" : "";
            fileName = info.isHd() ? id + hdSuffix + ".tfsprivate_" + info.getHeight() + "_"
                    + info.getWidth() + suffix + "." + fix : id + hdSuffix + "_"
                    + info.getHeight() + "_" + info.getWidth() + suffix + "." + fix;
        } else {
            fileName = info.isHd() ? id + ".tfsprivate." + fix : id + "." + fix;
        }

        return fileName;
    }

    /**
     * When normal is true, "_.webp" is appended after the whole file name.
     */
    public String buildUrl(String id, String suffix, boolean squre, boolean normal) throws MediaIdEncodingException {
        MediaInfo info = parseId(id);
        String url = info.isHd() ? privateBaseUrl + buildFileName(info, id, suffix, squre) +
                (normal ? "_.webp" : "") :
                baseUrl + buildFileName(info, id, suffix, squre) +
                        (normal ? "_.webp" : "");
        return url;
    }

}
