/*
 * Each method writes one msgpack value or container header through DataWriter. The byte, short,
 * int, enum and timestamp writers all go through writeLong, so they share its size choice. Arrays
 * and maps get only a header with their element count, and the caller writes the elements after
 * it.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.util.Date;

/**
 * Writes msgpack values in the form {@link com.selrovel.msgpack.Unpacker} reads: integers in
 * their shortest form, strings and bytes as raw (0xa0/0xda/0xdb), dates as 0xc1 + 8-byte millis.
 */
public class MessagePacker {

    private final DataWriter out;

    public MessagePacker(DataWriter out) {
        this.out = out;
    }

    public void writeNil() throws IOException {
        out.writeByte(0xc0);
    }

    public void writeBoolean(boolean v) throws IOException {
        out.writeByte(v ? 0xc3 : 0xc2);
    }

    public void writeByte(byte v) throws IOException {
        writeLong(v);
    }

    public void writeShort(short v) throws IOException {
        writeLong(v);
    }

    public void writeInt(int v) throws IOException {
        writeLong(v);
    }

    public void writeEnumValue(int v) throws IOException {
        writeLong(v);
    }

    public void writeTimestamp(long millis) throws IOException {
        // Written as a plain integer, not in the 0xc1 date form that writeDate uses.
        writeLong(millis);
    }

    public void writeLong(long v) throws IOException {
        // Only signed codes are used: 5 is the single byte 0x05 and -5 is 0xfb. 200 exceeds a byte
        // and becomes 0xd1 00 c8, and 70000 becomes 0xd2 plus four bytes.
        if (v >= 0 && v <= 0x7f) {
            out.writeByte((int) v);
        } else if (v < 0 && v >= -32) {
            out.writeByte((int) v);
        } else if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            out.writeByte(0xd0);
            out.writeByte((int) v);
        } else if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            out.writeByte(0xd1);
            out.writeShort((int) v);
        } else if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            out.writeByte(0xd2);
            out.writeInt((int) v);
        } else {
            out.writeByte(0xd3);
            out.writeLong(v);
        }
    }

    public void writeFloat(float v) throws IOException {
        out.writeByte(0xca);
        out.writeFloat(v);
    }

    public void writeDouble(double v) throws IOException {
        out.writeByte(0xcb);
        out.writeDouble(v);
    }

    public void writeDate(Date date) throws IOException {
        out.writeByte(0xc1);
        out.writeLong(date.getTime());
    }

    public void writeString(String v) throws IOException {
        // The length counts UTF-8 bytes, not characters: "é" is two bytes, so its header is 0xa2.
        writeBytes(v.getBytes("UTF-8"));
    }

    public void writeBytes(byte[] bytes) throws IOException {
        int n = bytes.length;
        if (n < 32) {
            // Short payloads carry the length in the header byte: 3 bytes give 0xa3, while 40
            // bytes give 0xda 00 28.
            out.writeByte(0xa0 | n);
        } else if (n < 0x10000) {
            out.writeByte(0xda);
            out.writeShort(n);
        } else {
            out.writeByte(0xdb);
            out.writeInt(n);
        }
        out.write(bytes);
    }

    public void writeArrayBegin(int size) throws IOException {
        writeHeader(size, 0x90, 0xdc, 0xdd);
    }

    /**
     * Writes nothing, since the header already carries the element count.
     */
    public void writeArrayEnd() {
    }

    public void writeMapBegin(int size) throws IOException {
        writeHeader(size, 0x80, 0xde, 0xdf);
    }

    public void writeMapEnd() {
    }

    private void writeHeader(int size, int fix, int code16, int code32) throws IOException {
        // The same size rule holds for arrays and maps: 3 elements give 0x93 for an array, and 20
        // entries give 0xde 00 14 for a map.
        if (size < 16) {
            out.writeByte(fix | size);
        } else if (size < 0x10000) {
            out.writeByte(code16);
            out.writeShort(size);
        } else {
            out.writeByte(code32);
            out.writeInt(size);
        }
    }
}
