/*
 * Plays voice messages in chat rows, sharing one MediaPlayer across all rows. Binding shows the
 * clip length in whole seconds. A tap stops any clip that is playing; if that clip was this row's,
 * it stays stopped, and otherwise this row's clip starts. The chat adapter holds the icon of the
 * playing row, which stopPlaying uses to clear the "selected" look.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;

/**
 * 语音消息: 显示时长, 点击播放, 再次点击(或播放其他语音)停止
 */
public class LeftAudioViewHolder extends ChatMessageViewHolder {

    /**
     * Static, so every row shares one player and at most one clip plays at a time.
     */
    private static MediaPlayer player;

    public ImageView voiceView;
    public TextView durationView;

    public LeftAudioViewHolder(Context context, View itemView, RecyclerView recyclerView,
                               RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, recyclerView, adapter, con);
        voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);
        durationView = (TextView) itemView.findViewById(R.id.tv_voice_duration);
    }

    @Override
    public void bind(BaseChatViewHolder viewHolder, Object data, int position) {
        super.bind(viewHolder, data, position);
        if (message != null) {
            // Milliseconds divided as longs truncate: 2500 ms shows 2", and 400 ms gives 0, which
            // is raised to 1".
            long duration = ((MessageContent.AudioContent) message.messageContent()).duration();
            // 时长为毫秒, 不足一秒按1秒显示
            durationView.setText(Math.max(1, duration / 1000) + "\"");
        }
    }

    @Override
    public void onContentClick() {
        // Checked before stopPlaying, which clears the adapter's icon; otherwise a second tap on
        // the same row could not be told from a tap on a new one.
        boolean playingThis = player != null && chatAdapter.getImageView() == voiceView;
        stopPlaying();
        if (playingThis) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(((MessageContent.AudioContent) message.messageContent()).url());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if this player is still the current one; a tap on another row
                    // may already have replaced it.
                    if (mp == player) {
                        mp.start();
                    }
                }
            });
            player.prepareAsync();
            // The adapter remembers this icon, and the selected state marks the row as playing
            // until stopPlaying clears both.
            chatAdapter.setImageView(voiceView);
            voiceView.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source or setup failure releases the half-built player and resets the icon.
            stopPlaying();
        }
    }

    /**
     * Used for a stop tap, for switching rows and on completion; each step is guarded, so calling
     * it when nothing plays is harmless.
     */
    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (chatAdapter.getImageView() != null) {
            chatAdapter.getImageView().setSelected(false);
            chatAdapter.setImageView(null);
        }
    }

    @Override
    public void onContentLongClick() {
    }
}
