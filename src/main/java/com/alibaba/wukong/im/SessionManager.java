package com.alibaba.wukong.im;

/**
 * Registers the IM push handlers ("/s/&lt;topic&gt;" pushes) and sync handlers of a session; each
 * handler registers itself when made.
 */
public class SessionManager {

    /**
     * Each constructor call makes and registers a handler, and the handler objects are not kept. A
     * second SessionManager registers every handler again.
     */
    public SessionManager() {
        new MessageHandler();
        new MsgSenderStatusHandler();
        new MessageReadStatusHandler();
        new MessageInfoHandler();
        new MessageTagHandler();
        new ConversationNotifyHandler();
        new ConversationPrivateHandler();
        new TypingHandler();
        new ReconnectHandler();
        new DevStatusHandler();
        new CloudSettingHandler();
        new LogUploadHandler();
        new AliasSyncHandler();
        new FollowPushHandler();
    }
}
