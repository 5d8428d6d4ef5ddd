package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told on the UI thread when messages are added, removed or changed.
 */
public interface MessageListener {

    /** Where added messages come from. */
    enum DataType {
        /** Pushed or sent while connected. */
        NORMAL,
        /** Fetched after a reconnect. */
        RECONNECT
    }

    /**
     * type tells live arrivals from a backlog fetched after a reconnect, so a UI can treat the two
     * differently.
     */
    void onAdded(List<Message> messages, DataType type);

    void onRemoved(List<Message> messages);

    void onChanged(List<Message> messages);
}
