/*
 * Follows one conversation between the app's user 1 and a second IM connection, an ImClient signed
 * in as user 2, over the IM server set up by ImTest. The test opens a service's details and
 * follows its consult button into ChatMainActivity. It sends text from that screen and reads it
 * from the seller's pushes with received, then answers through the seller's /r/IDLSend/send call
 * and waits for both rows in the ChatAdapter. Images take the same route: picked files are written
 * to the cache directory and returned as a content result, their uploaded URLs are downloaded and
 * compared byte for byte, and one is sent back as a photo.
 */
package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.adapter.ChatAdapter;
import cn.taltatra.obdalin.chat.ImageMessageViewHolder;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.PhotoContentModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.im.MessageContent;
import com.google.common.io.ByteStreams;
import com.selrovel.serialization.codec.CodecFactory;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import backend.ImClient;

/** Jobs 3 and 4: user A (the app, user 1) starts a chat from a service of seller B (user 2, a second IM connection); text and images go both ways. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ImTest {
    @Before
    public void logIn() throws Exception {
        signIn();
    }

    /**
     * Casts the message content to text, so calling it on an image row throws ClassCastException.
     */
    static String text(ChatAdapter adapter, int i) {
        return ((MessageContent.TextContent) adapter.getMessages().get(i).getMessage().messageContent()).text();
    }

    /**
     * Takes the seller's next push on /s/msg and decodes its body with the codec named "p" into a
     * BaseMessageModel.
     */
    static BaseMessageModel received(ImClient seller) throws Exception {
        return (BaseMessageModel) CodecFactory.get("p").decode(seller.push("/s/msg").getBody(), BaseMessageModel.class);
    }

    /**
     * Downloads the whole body at url, so what the IM server stores for an image can be compared
     * with the bytes that were picked.
     */
    static byte[] readAll(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ByteStreams.toByteArray(in);
        }
    }

    @Test
    public void aChatFromAServiceCarriesTextAndImagesBothWays() throws Exception {
        ImClient seller = new ImClient(im, 2);
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent().putExtra("id", 101)).setup().get();
        // Waits until the title is filled, meaning the details of service 101 have arrived, before
        // clicking consult.
        assertTrue(await(() -> ((TextView) details.findViewById(R.id.tv_title_detail)).length() > 0));
        details.findViewById(R.id.rv_item_detail_consult).performClick();
        assertTrue(await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent names the seller 李会计, the name the app shows for user 2.
        assertEquals("李会计", chat.getStringExtra("userName"));

        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, chat).setup().get();
        RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.chat_recycler_view);
        ChatAdapter adapter = (ChatAdapter) recycler.getAdapter();
        ((EditText) screen.findViewById(R.id.chat_input_edt)).setText("你好[微笑]");
        screen.findViewById(R.id.chat_send_btn).performClick();

        BaseMessageModel got = received(seller);
        // The single chat between users 1 and 2 has id "1:2", and the sender's open id is 1, the
        // app's user.
        assertEquals("1:2", got.conversationId);
        assertEquals("你好[微笑]", got.content.textContent.text);
        assertEquals(Long.valueOf(1), got.openIdEx.openId);

        // The seller answers in the same conversation. A non-null messageId shows that the IM
        // server accepted the answer.
        SendMessageModel answer = textMessage(got.conversationId, "您好，请讲");
        assertNotNull(((SendResultModel) seller.call("/r/IDLSend/send", SendResultModel.class, answer)).messageId);
        // Both the sent and the received text land in the adapter, the sent one first.
        assertTrue(await(() -> adapter.getMessages().size() == 2));
        assertEquals("你好[微笑]", text(adapter, 0));
        assertEquals("您好，请讲", text(adapter, 1));

        // two images picked from the panel's 图片 go up to the IM server and reach the seller as its URLs
        screen.findViewById(R.id.chat_more_btn).performClick();
        // The more button must reveal the panel holding the image entry.
        assertTrue(screen.findViewById(R.id.imageFl).isShown());
        screen.findViewById(R.id.imageFl).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two 20000-byte images filled with random bytes seeded by their index, so every run
        // writes the same two distinct contents.
        byte[][] images = new byte[2][20000];
        Intent picked = new Intent();
        for (int i = 0; i < 2; i++) {
            // The first file gets .png and the second .jpg, so one picker result carries both
            // extensions.
            File file = new File(screen.getCacheDir(), i + (i == 0 ? ".png" : ".jpg"));
            new Random(i).nextBytes(images[i]);
            Files.write(file.toPath(), images[i]);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (i == 0) {
                picked.setClipData(new ClipData("images", new String[]{"image/*"}, item));
            } else {
                picked.getClipData().addItem(item);
            }
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        // Each received call takes the next push; both carry a photo whose mediaId is the uploaded
        // URL.
        String[] urls = {received(seller).content.photoContent.mediaId, received(seller).content.photoContent.mediaId};
        // The two uploads may reach the seller in either order, so first finds which URL holds
        // image 0, and the other URL must hold image 1.
        int first = Arrays.equals(readAll(urls[0]), images[0]) ? 0 : 1;
        assertArrayEquals(images[first], readAll(urls[0]));
        assertArrayEquals(images[1 - first], readAll(urls[1]));

        // the seller's image shows as an image row
        SendMessageModel image = textMessage(got.conversationId, null);
        // Turns the text template into a photo message: content type 2, no textContent, and a
        // photoContent pointing at the first uploaded URL.
        image.content.contentType = 2;
        image.content.textContent = null;
        image.content.photoContent = new PhotoContentModel();
        image.content.photoContent.mediaId = urls[0];
        seller.call("/r/IDLSend/send", SendResultModel.class, image);
        // Position 4 follows the two texts at 0 and 1 and the two sent images at 2 and 3. The row
        // there must be bound as an ImageMessageViewHolder.
        assertTrue(await(() -> recycler.findViewHolderForAdapterPosition(4) instanceof ImageMessageViewHolder));
        assertEquals(urls[0], ((MessageContent.ImageContent) adapter.getMessages().get(4).getMessage().messageContent()).url());
        // Closes the seller's IM connection so it does not outlive the test.
        seller.close();
    }
}
