/*
 * Builds the text summary for messages that have no layout of their own. A file message (type 4)
 * shows a file label and its name, a text message falls back to the parent's text, and anything
 * else shows an "unsupported" note.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;

/**
 * 没有专门样式的消息类型(文件等), 以文字摘要显示
 */
public class DefaultTextViewHolder extends TextMessageViewHolder {

    public DefaultTextViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                 RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, recyclerView, adapter, con);
    }

    @Override
    public String contentText() {
        MessageContent content = message.messageContent();
        switch (content.type()) {
            // Type 4 is treated as file content and cast; a null or empty name leaves only the
            // "[文件]" label.
            case 4:
                String fileName = ((MessageContent.FileContent) content).fileName();
                return "[文件]" + (TextUtils.isEmpty(fileName) ? "" : fileName);
            default:
                // Only TextContent uses the parent's text; any other content gets the fixed
                // "unsupported" label.
                return content instanceof MessageContent.TextContent ? super.contentText() : "[抱歉，该消息类型暂不支持]";
        }
    }
}
