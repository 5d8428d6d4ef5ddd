package cn.taltatra.obdalin.bean;

/**
 * The reply of the file store to an upload: code 200 on success, the stored file's url and the
 * signed fields the server checks in its upload callback.
 */
public class UploadAvatarbean {
    /**
     * There are no setters, so the fields keep whatever the parsed reply held. A code of 200 means
     * success.
     */
    private int code;
    private String message;
    private String url;
    private int time;
    private String sign;
    private String extParam;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }

    public String getExtParam() {
        return extParam;
    }
}
