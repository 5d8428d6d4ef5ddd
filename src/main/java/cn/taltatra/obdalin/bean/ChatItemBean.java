package cn.taltatra.obdalin.bean;

import com.alibaba.wukong.im.Message;

/**
 * One chat row: the message with the sender's name (title) and avatar URL (summary).
 */
public class ChatItemBean {
    private Message message;
    /**
     * title is the sender's name and summary the avatar URL. All three fields are null until set.
     */
    private String title;
    private String summary;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
