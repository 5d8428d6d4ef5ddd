/*
 * Shows an image message in a chat row and records its URL in a list shared by the conversation.
 * When a row is bound, the URL is added to imagePaths if it is new, and the image is loaded with
 * the default display options. Clicks and long clicks do nothing here.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/**
 * 图片消息; 显示过的图片地址记入会话的图片列表imagePaths
 */
public class ImageMessageViewHolder extends ChatMessageViewHolder {

    public ImageView imageView;
    /**
     * The caller's list itself is stored and appended to, so every holder given the same list adds
     * to one collection.
     */
    private final List<String> imagePaths;

    public ImageMessageViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                  RecyclerView.Adapter adapter, Conversation con, List<String> imagePaths) {
        super(context, itemView, recyclerView, adapter, con);
        this.imagePaths = imagePaths;
        imageView = (ImageView) itemView.findViewById(R.id.iv_chat_image);
    }

    @Override
    public void bind(BaseChatViewHolder viewHolder, Object data, int position) {
        super.bind(viewHolder, data, position);
        if (message != null) {
            // Assumes this holder is only bound to image content; any other content type would
            // fail the cast.
            String url = ((MessageContent.ImageContent) message.messageContent()).url();
            // The contains check keeps a URL once even when the row is bound again on scroll, so
            // the list order follows first display; a null list or a null URL skips recording.
            if (imagePaths != null && url != null && !imagePaths.contains(url)) {
                imagePaths.add(url);
            }
            loadImage(imageView, url, DisplayOptions.defaultOptions);
        }
    }

    /**
     * Image taps are not handled in this holder.
     */
    @Override
    public void onContentClick() {
    }

    @Override
    public void onContentLongClick() {
    }
}
