/*
 * Holds one system message. Setters store each field unchanged, while getters are given only for
 * the text, the type and the two times.
 */
package cn.taltatra.obdalin.bean;

/**
 * One system message as the server sends it. time and timeStamp are epoch milliseconds.
 */
public class SystemMessageBean {
    /**
     * messageId, memberId, read and ref have setters here but no getters.
     */
    private int messageId;
    private String message;
    private int memberId;
    private boolean read;
    private String ref;
    private int type;
    /**
     * long because epoch milliseconds are past the int range (about 2.1 billion ms, some 25 days).
     */
    private long time;
    private long timeStamp;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
