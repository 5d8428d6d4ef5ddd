package com.alibaba.wukong.im;

import com.alibaba.wukong.im.context.IMModule;

/**
 * A single chat's conversation id is "&lt;openId&gt;:&lt;openId&gt;" of its two members.
 */
public class PeerIdUtils {

    /** The member of a single chat who is not my; 0 when the id is not of that form. */
    public static long getPeerOpenId(String conversationId, long my) {
        if (conversationId == null) {
            return 0;
        }
        // Example: "12:34" with my 12 gives 34. "12:34:56" and "group" give 0.
        String[] ids = conversationId.split(":");
        if (ids.length != 2) {
            return 0;
        }
        try {
            long first = Long.parseLong(ids[0]);
            long second = Long.parseLong(ids[1]);
            // If my is not one of the two ids, the first is returned. A chat with oneself,
            // "12:12", gives 12.
            return first == my ? second : first;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** After the database was dropped: the caches read it again on next use. */
    public static void resetLoadedFlags() {
        // Clears all three caches so that none keeps rows from the dropped database.
        IMModule.getInstance().getConversationCache().clear();
        IMModule.getInstance().getMessageCache().clear();
        IMModule.getInstance().getUserCache().clear();
    }
}
