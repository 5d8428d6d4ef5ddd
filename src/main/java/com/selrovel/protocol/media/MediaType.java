/*
 * Lists the media kinds an id can carry, each with the number stored for it in the binary id. The
 * part of a name after its last underscore also serves as a file extension: MediaUrlBuilder
 * lowercases it for file names, and MediaIds rebuilds names such as IMAGE_PNG from an extension to
 * look a constant up. Values run from 0 to 29 in declaration order.
 */
package com.selrovel.protocol.media;

public enum MediaType {
    /**
     * A new constant also needs a matching case in fromValue, or ids carrying its value fail to
     * decode.
     */
    IMAGE_JPG(0),
    IMAGE_GIF(1),
    IMAGE_PNG(2),
    IMAGE_BMP(3),
    AUDIO_AMR(4),
    AUDIO_MP3(5),
    VIDEO_MP4(6),
    AUDIO_WAV(7),
    NORMAL_FILE(8),
    OFFICE_DOC(9),
    OFFICE_DOCX(10),
    OFFICE_XLS(11),
    OFFICE_XLSX(12),
    OFFICE_PPT(13),
    OFFICE_PPTX(14),
    NORMAL_ZIP(15),
    NORMAL_PDF(16),
    NORMAL_RAR(17),
    NORMAL_PSD(18),
    NORMAL_AI(19),
    NORMAL_TXT(20),
    VIDEO_AVI(21),
    VIDEO_RMVB(22),
    VIDEO_RM(23),
    VIDEO_MPG(24),
    VIDEO_WMV(25),
    VIDEO_MKV(26),
    VIDEO_VOB(27),
    NORMAL_TFSPRIVATE(28),
    IMAGE_WEBP(29),;

    /**
     * The number that is written to and read from the binary id.
     */
    private int value;

    MediaType(int value) {
        this.value= value;
    }

    /**
     * Maps a decoded number back to its constant case by case; for example, 6 gives VIDEO_MP4 and
     * 29 gives IMAGE_WEBP. Any number outside 0 to 29, including negative ones from a malformed
     * id, throws MediaIdEncodingException, which decode passes on to its caller.
     */
    public static MediaType fromValue(int value) throws MediaIdEncodingException {
        MediaType result;
        switch (value) {
            case 0:
                result = IMAGE_JPG;
                break;
            case 1:
                result = IMAGE_GIF;
                break;
            case 2:
                result = IMAGE_PNG;
                break;
            case 3:
                result = IMAGE_BMP;
                break;
            case 4:
                result = AUDIO_AMR;
                break;
            case 5:
                result = AUDIO_MP3;
                break;
            case 6:
                result = VIDEO_MP4;
                break;
            case 7:
                result = AUDIO_WAV;
                break;
            case 8:
                result = NORMAL_FILE;
                break;
            case 9:
                result = OFFICE_DOC;
                break;
            case 10:
                result = OFFICE_DOCX;
                break;
            case 11:
                result = OFFICE_XLS;
                break;
            case 12:
                result = OFFICE_XLSX;
                break;
            case 13:
                result = OFFICE_PPT;
                break;
            case 14:
                result = OFFICE_PPTX;
                break;
            case 15:
                result = NORMAL_ZIP;
                break;
            case 16:
                result = NORMAL_PDF;
                break;
            case 17:
                result = NORMAL_RAR;
                break;
            case 18:
                result = NORMAL_PSD;
                break;
            case 19:
                result = NORMAL_AI;
                break;
            case 20:
                result = NORMAL_TXT;
                break;
            case 21:
                result = VIDEO_AVI;
                break;
            case 22:
                result = VIDEO_RMVB;
                break;
            case 23:
                result = VIDEO_RM;
                break;
            case 24:
                result = VIDEO_MPG;
                break;
            case 25:
                result = VIDEO_WMV;
                break;
            case 26:
                result = VIDEO_MKV;
                break;
            case 27:
                result = VIDEO_VOB;
                break;
            case 28:
                result = NORMAL_TFSPRIVATE;
                break;
            case 29:
                result = IMAGE_WEBP;
                break;
            default:
                throw new MediaIdEncodingException("Unsupported media type: "
                        + value);
        }
        return result;
    }

    public int getValue() {
        return value;
    }


}
