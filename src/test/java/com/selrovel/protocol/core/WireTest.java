/*
 * Checks that the "p" codec turns an argument array back into typed objects and round-trips a
 * ServiceException. It also checks that frames written by MessageSerializer come out of
 * FrameParser intact. The frame test writes two requests into one buffer and feeds the parser a
 * prefix that ends 10 bytes into the second frame. It then appends the rest, so the parser must
 * keep state across reads.
 */
package com.selrovel.protocol.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.selrovel.protocol.codec.Compressor;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;

import org.junit.Test;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The LWP wire: "p" payloads through the msgpack Packer/Unpacker/ObjectConverter, and frames. */
public class WireTest {

    @Test
    public void rpcArgumentsAndErrorsRoundTripThroughThePayloadCodec() throws Exception {
        SendMessageModel send = new SendMessageModel();
        send.uuid = "u1";
        send.conversationId = "1:2";
        send.type = 0;
        // 5000000000 is larger than any int, so the assertion below fails if the tag is narrowed
        // to 32 bits on the way.
        send.tag = 5000000000L;
        send.receivers = Arrays.asList(1L, 2L);
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("k", "v");
        send.extension = ext;
        send.content = new ContentModel();
        send.content.contentType = 1;
        send.content.textContent = new TextContentModel();
        // Mixed Chinese and ASCII text checks that strings keep their multi-byte characters.
        send.content.textContent.text = "你好 hello";

        Codec codec = CodecFactory.get("p");
        byte[] body = codec.encode(new Object[] {send, 42L}, false);
        // decode takes one target type per array element, in order, and returns the values in that
        // order.
        Object[] args = codec.decode(body, new Type[] {SendMessageModel.class, Long.class});

        SendMessageModel got = (SendMessageModel) args[0];
        assertEquals("u1", got.uuid);
        assertEquals("1:2", got.conversationId);
        assertEquals(Integer.valueOf(0), got.type);
        assertEquals(Long.valueOf(5000000000L), got.tag);
        assertEquals(Arrays.asList(1L, 2L), got.receivers);
        assertEquals("v", got.extension.get("k"));
        assertEquals("你好 hello", got.content.textContent.text);
        // The Long 42 is only equal to a Long. If the codec decoded a small number as Integer,
        // this assertion would fail.
        assertEquals(42L, args[1]);

        byte[] error = codec.encode(new ServiceException("101002", "bad"), false);
        ServiceException e = (ServiceException) codec.decode(error, ServiceException.class);
        assertEquals("101002", e.code);
        assertEquals("bad", e.reason);
    }

    /**
     * Each call serializes into a fresh writer, so calling it again on the same frame gives a new
     * buffer to measure or copy.
     */
    private static ByteBuffer bytes(Frame frame) {
        MessageWriter writer = new MessageWriter();
        MessageSerializer.create().serialize(frame, writer);
        return writer.toByteBuffer();
    }

    @Test
    public void framesSplitAcrossReadsParseOnceCompleteAndResponsesKeepTheRequestId() throws Exception {
        Request2 request = Request2.create("/r/IDLSend/send");
        request.setHeader("mid", request.requestId().toString());
        request.setHeader("dt", "p");
        request.setBody(new byte[] {1, 2, 3});
        byte[] big = new byte[400];
        Arrays.fill(big, (byte) 'x');
        Request2 push = Request2.create("/s/msg");
        push.setHeader("mid", push.requestId().toString());
        push.setHeader("zip", "true");
        push.setBody(Compressor.compress(big));

        ByteBuffer all = ByteBuffer.allocate(4096);
        all.put(bytes(request)).put(bytes(push));
        all.flip();
        // Example: if the request takes N bytes, cut is N + 10. The first read then holds the
        // whole request and only the first 10 bytes of the push.
        int cut = bytes(request).remaining() + 10;

        FrameParser parser = FrameParser.create();
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        List<Frame> frames = new ArrayList<Frame>();
        byte[] head = new byte[cut];
        all.get(head);
        buffer.put(head).flip();
        try {
            // The loop only ends with the exception. parse returns the parser for the next call,
            // so a throwing call leaves parser at the last value returned.
            for (;;) {
                parser = parser.parse(new BufferReader(buffer), frames);
            }
        } catch (FrameParser.IncompleteFrameException expected) {
            // the push is not complete yet
        }
        assertEquals(1, frames.size());
        // compact keeps the unread bytes and switches to writing, so the rest of the push is
        // appended after them. flip then switches back to reading.
        buffer.compact();
        buffer.put(all).flip();
        // The reused parser continues the push frame that it could not finish before.
        parser.parse(new BufferReader(buffer), frames);

        assertEquals(2, frames.size());
        Request2 first = (Request2) frames.get(0);
        assertEquals("/r/IDLSend/send", first.path());
        assertEquals(request.id(), first.id());
        assertArrayEquals(new byte[] {1, 2, 3}, first.getBody());
        Request2 second = (Request2) frames.get(1);
        assertEquals("/s/msg", second.path());
        // The push was sent compressed with zip set to true, and this assertion expects the parsed
        // body to equal the uncompressed 400 bytes.
        assertArrayEquals(big, second.getBody());

        List<Frame> answers = new ArrayList<Frame>();
        // The response is built from the parsed request, and the id checks below expect it to
        // carry that request's id.
        Response2 reply = Response2.builder(first, Constants.Status.OK).build();
        reply.setHeader("mid", reply.requestId().toString());
        ByteBuffer answer = bytes(reply);
        FrameParser.create().parse(new BufferReader(answer), answers);
        assertTrue(answers.get(0) instanceof Response2);
        assertEquals(request.id(), answers.get(0).id());
        assertEquals(Constants.Status.OK, ((Response2) answers.get(0)).status());
        try {
            FrameParser.create().parse(new BufferReader(ByteBuffer.wrap("/!\r\nlen:".getBytes())), answers);
            fail("incomplete header accepted");
        } catch (FrameParser.IncompleteFrameException expected) {
            // the header line is not complete
        }
    }
}
