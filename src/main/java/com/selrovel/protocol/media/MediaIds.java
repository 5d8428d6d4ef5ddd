/*
 * Static helpers that convert between media references, meaning "@" plus an encoded id, and the
 * URLs that MediaUrlBuilder builds for them. resolve and resolveReference expand a reference into
 * a URL, and parseReference decodes its MediaInfo. normalize goes the other way, cutting a URL
 * back to a reference when the cut id decodes. Input that is not a reference passes through
 * unchanged.
 */
package com.selrovel.protocol.media;

public class MediaIds {

    /**
     * Any failure while building the URL is wrapped in MediaIdEncodingException. thumbnail becomes
     * buildUrl's last flag, which appends "_.webp".
     */
    public static String resolveReference(String ref, String suffix,
                                          boolean thumbnail) throws MediaIdEncodingException {

        String url = ref;
        if (isReference(ref)) {
            try {
                url = MediaUrlBuilder.getInstance().buildUrl(ref.substring(1),
                        suffix, false, thumbnail);
            } catch (Throwable e) {
                throw new MediaIdEncodingException(e);
            }
        }
        return url;
    }

    public static boolean isReference(String ref) {
        // Requires an "@" once leading spaces are trimmed, plus at least one more character; null
        // is not a reference.
        return ref == null ? false : ref.trim().startsWith("@") && ref.length() > 1;
    }

    public static String resolve(String ref) throws MediaIdEncodingException {
        return resolveReference(ref, null, false);
    }

    /**
     * Returns null rather than throwing when ref is not a reference.
     */
    public static MediaInfo parseReference(String ref)
            throws MediaIdEncodingException {
        MediaInfo info = null;
        if (isReference(ref)) {
            try {
                String id = ref.substring(1);
                info = MediaUrlBuilder.getInstance().parseId(id);
            } catch (Throwable e) {
                throw new MediaIdEncodingException(e);
            }
        }
        return info;
    }

    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        if (isReference(url)) {
            return url;
        }
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex <= 7 || dotIndex >= url.length() - 1) {
            return url;
        }
        String type = "image_" + url.substring(dotIndex + 1);
        MediaType mt = null;
        try {
            type = type.toUpperCase();
            mt = MediaType.valueOf(type);
        } catch (Throwable e) {
            // ignore
        }
        int fileNameIndex = url.lastIndexOf("/");
        if (fileNameIndex >= dotIndex) {
            return url;
        }
        String refUrl;
        if (mt != null) {
            String fileName = url.substring(fileNameIndex + 1, dotIndex);
            int index = 0;
            while (index < 2) {
                int subIndex = fileName.lastIndexOf("_");
                if (subIndex <= 0) {
                    return url;
                }
                fileName = fileName.substring(0, subIndex);
                index++;
            }
            refUrl = "@" + fileName;
        } else {
            // A non-image extension is simply dropped, so "/abc.mp4" gives "@abc".
            refUrl = "@" + url.substring(fileNameIndex + 1, dotIndex);
        }

        try {
            String tmp = resolve(refUrl);
            if (!isReference(tmp)) {
                url = refUrl;
            }
        } catch (MediaIdEncodingException e) {
            // ignore
        }
        return url;
    }
    /**
     * True when any MediaType name, of any category, ends with the uppercased extension, so
     * "clip.mp4" matches VIDEO_MP4; "JPEG" is accepted as well. path must not be null.
     */
    public static boolean isImageFile(String path) {
        String extension = extractExtension(path);
        if (extension == null) {
            return false;
        }
        for (MediaType type : MediaType.values()) {
            if (type.name().endsWith(extension)) {
                return true;
            }
        }
        return "JPEG".equals(extension);
    }

    private static String extractExtension(String path) {
        String extension = null;
        int index = path.lastIndexOf(".");
        if (index != -1 && index != path.length() - 1) {
            extension = path.substring(index + 1).toUpperCase();
        }
        return extension;
    }
}
