/*
 * Shows a text message in the row's AisenChatTextView, and on a long press copies the shown text
 * to the clipboard with a confirming toast. bind lets the parent class bind first and then reads
 * the message the parent holds. A short click does nothing.
 */
package cn.taltatra.obdalin.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.emoji.AisenChatTextView;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;

/**
 * 文本消息(含表情), 长按复制文字
 */
public class TextMessageViewHolder extends ChatMessageViewHolder {

    public AisenChatTextView textView;

    public TextMessageViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                 RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, recyclerView, adapter, con);
        // The cast requires the layout's tv_chatcontent view to be an AisenChatTextView; any other
        // view type fails here with a ClassCastException.
        textView = (AisenChatTextView) itemView.findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void bind(BaseChatViewHolder viewHolder, Object data, int position) {
        super.bind(viewHolder, data, position);
        // Content is set only when a message is held after the parent's bind; otherwise the view
        // keeps whatever it last showed.
        if (message != null) {
            textView.setContent(contentText());
        }
    }

    /**
     * 消息的文字内容
     */
    public String contentText() {
        MessageContent content = message.messageContent();
        // Any content that is not a TextContent yields an empty string rather than null.
        return content instanceof MessageContent.TextContent ? ((MessageContent.TextContent) content).text() : "";
    }

    @Override
    public void onContentClick() {
    }

    @Override
    public void onContentLongClick() {
        // Reads the view's current text rather than calling contentText(), so what gets copied is
        // what the row displays.
        String text = textView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // The copied text is passed as the format argument of the comm_hint_copied string, so the
        // resource's placeholder receives it.
        Toast.makeText(context, String.format(context.getString(R.string.comm_hint_copied), text), Toast.LENGTH_SHORT).show();
    }
}
