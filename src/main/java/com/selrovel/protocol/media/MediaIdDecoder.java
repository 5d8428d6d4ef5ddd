/*
 * Reads a compact binary media id, laid out as a MessagePack-style array, back into a MediaInfo.
 * decode reads the array header, the type and the duration, and, when the array has more than two
 * items, an optional hd flag, the width, the height and a trailing extra byte. readNumber turns
 * each tag byte and its payload into a long. The one input stream is read in order and closed at
 * the end, so each decoder decodes its buffer once.
 */
package com.selrovel.protocol.media;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MediaIdDecoder {

    private final DataInputStream input;

    public MediaIdDecoder(byte[] buffer) {
        input = new DataInputStream(new ByteArrayInputStream(buffer));
    }

    /**
     * b is the tag byte, sign-extended: 0 to 127 and 0xe0 to 0xff (arriving as -32 to -1) are the
     * number itself. Other tags read a big-endian payload of 1, 2, 4 or 8 bytes; for example, 0xcd
     * followed by 0x03 0x20 gives 800.
     */
    private long readNumber(int b) throws IOException {
        long v = b;
        if ((b & 0x80) == 0 || (b & 0xe0) == 0xe0) {
            return v;
        }
        switch (b & 0xff) {
            case 0xcc: // unsigned int 8
                v = (readInt8() & (long) 0xff);
                break;
            case 0xcd: // unsigned int 16
                v = (readInt16() & (long) 0xffff);
                break;
            case 0xce: // unsigned int 32
                v = (readInt32() & 0xffffffffL);
                break;
            case 0xcf: // unsigned int 64
                v = readInt64();
                break;
            case 0xd0: // int 8
                v = (readInt8());
                break;
            case 0xd1: // int 16
                v = (readInt16());
                break;
            case 0xd2: // int 32
                v = (readInt32());
                break;
            case 0xd3: // int 64
                v = (readInt64());
                break;
            default:
                throw new IOException("Invalid byte: " + b);
        }
        return v;
    }

    /**
     * Returns -1 at end of input instead of throwing, which decode relies on to tell that no extra
     * byte follows.
     */
    private byte readUnsignedByte() throws IOException {
        int b = input.read();
        return b < 0 ? (byte)-1 : (byte) b;
    }

    private byte readInt8() throws IOException {
        return input.readByte();
    }

    private short readInt16() throws IOException {
        return input.readShort();
    }

    private int readInt32() throws IOException {
        return input.readInt();
    }

    private long readInt64() throws IOException {
        return input.readLong();
    }

    public MediaInfo decode() throws MediaIdEncodingException, IOException {

        // The header byte is sign-extended, so 0x94 arrives as -108 but still masks to 0x90,
        // giving count 4.
        int b = readInt8();
        int count = 0;
        if ((b & 0xf0) == 0x90) {
            // fix array
            count = b & 0x0f;
        }
        if (count <= 0 || count > 5) {
            throw new MediaIdEncodingException("count: " + count);
        }
        long v = 0;
        short type;
        v = readUnsignedByte();
        v = readNumber((int)v);
        type = (short) v;
        MediaInfo info = new MediaInfo(MediaType.fromValue(type));
        v = readUnsignedByte();
        v = readNumber((int) v);
        info.setDuration(v);
        if (count > 2) {
            int bt = (readUnsignedByte() & 0xff);
            int w, h;
            // 0xc3 is the true flag that the encoder writes; any other byte is already the width's
            // tag.
            if (bt == 0xc3) {
                info.setHd(true);
                w = (int) readNumber(readUnsignedByte());
                h = (int) readNumber(readUnsignedByte());
            } else {
                // hd false normail picture
                w = (int) readNumber(bt);
                h = (int) readNumber(readUnsignedByte());
            }
            info.setWidth(w);
            info.setHeight(h);
            byte extra = readUnsignedByte();
            if (extra > -1) {
                info.setExtra(extra);
            }
        }
        close();
        return info;
    }

    public void close() throws IOException {
        input.close();
    }

}
