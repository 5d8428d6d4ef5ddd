package com.alibaba.wukong.im;

import java.util.List;
import java.util.Map;

/**
 * Content of a message; {@link #type()} tells its kind (1 text, 2 image, 3 audio, 4 file, 102
 * link, above 200 custom). Implemented by {@link ContentPayload}.
 */
public interface MessageContent {

    /**
     * Check this number before casting to one of the sub-interfaces below.
     */
    int type();

    interface TextContent extends MessageContent {
        String text();

        String templateId();

        List<String> templateData();
    }

    interface ImageContent extends MessageContent {
        String url();

        long size();

        int picType();

        int getOrientation();
    }

    interface AudioContent extends MessageContent {
        String url();

        long duration();

        List<Integer> volumns();
    }

    interface FileContent extends MessageContent {
        String url();

        long size();

        String fileName();

        String fileType();
    }

    interface LinkedContent extends MessageContent {
        String url();

        long size();

        String title();

        String text();

        String picUrl();

        Map<String, String> extension();
    }

    /**
     * customType is the app's own subtype inside a custom content type above 200.
     */
    interface CustomMessageContent extends MessageContent {
        int customType();

        String url();

        long size();

        Map<String, String> extension();
    }

    /**
     * A message made of several contents; each entry has its own type().
     */
    interface MultiMessageContent extends MessageContent {
        List<MessageContent> contents();
    }
}
