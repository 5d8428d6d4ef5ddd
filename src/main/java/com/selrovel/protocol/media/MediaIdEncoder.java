/*
 * Writes a MediaInfo in the compact byte form that MediaIdDecoder reads: an array header, then the
 * type, the duration, an hd flag only when it is set, and width, height and extra when present.
 * Each number goes through a write*Value method that picks the shortest MessagePack-style form for
 * its range: one fixnum byte, or a tag byte followed by a big-endian payload. All output builds up
 * in one buffer that encode returns, so each encoder instance serves a single encode call.
 */
package com.selrovel.protocol.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class MediaIdEncoder {

    protected final ByteArrayOutputStream buffer;

    protected final DataOutput out;

    public MediaIdEncoder() {
        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
    }

    /**
     * Values from -32 to 127 are written as one raw byte; lower values get the signed 8 tag (0xd0)
     * followed by the byte.
     */
    private void writeByte(byte d) throws IOException {
        if (d < -32) {
            // large negative number
            writeByteTag((byte) -48, d);
        } else {
            out.writeByte(d);
        }
    }

    private void writeByteTag(byte tag, byte v) throws IOException {
        out.write(tag);
        out.write(v);
    }

    private void writeIntTag(byte tag, int v) throws IOException {
        out.write(tag);
        out.writeInt(v);
    }

    private void writeLongTag(byte tag, long v) throws IOException {
        out.write(tag);
        out.writeLong(v);
    }

    private void writeShortTag(byte tag, short v) throws IOException {
        out.write(tag);
        out.writeShort(v);
    }

    /**
     * Chooses the smallest form by range. For example, 200 becomes 0xcc 0xc8, 800 becomes 0xcd
     * 0x03 0x20, and -100 becomes 0xd0 0x9c.
     */
    private void writeIntValue(int d) throws IOException {
        if (d < -(1 << 5)) {
            if (d < -(1 << 15)) {
                // signed 32
                writeIntTag((byte) -46, d);
            } else if (d < -(1 << 7)) {
                // signed 16
                writeShortTag((byte) -47, (short) d);
            } else {
                // signed 8
                writeByteTag((byte) -48, (byte) d);
            }
        } else if (d < (1 << 7)) {
            // fixnum
            writeByte((byte) d);
        } else if (d < (1 << 8)) {
            // unsigned 8
            writeByteTag((byte) -52, (byte) d);
        } else if (d < (1 << 16)) {
            // unsigned 16
            writeShortTag((byte) -51, (short) d);
        } else {
            // unsigned 32
            writeIntTag((byte) -50, d);
        }
    }

    /**
     * Uses the same ranges as writeIntValue, with a 64-bit step added at each end: signed 64
     * (0xd3) below -2^31 and unsigned 64 (0xcf) from 2^32 up.
     */
    private void writeLongValue(long d) throws IOException {
        if (d < -(1L << 5)) {
            if (d < -(1L << 15)) {
                if (d < -(1L << 31)) {
                    // signed 64
                    writeLongTag((byte) -45, d);
                } else {
                    // signed 32
                    writeIntTag((byte) -46, (int) d);
                }
            } else {
                if (d < -(1L << 7)) {
                    // signed 16
                    writeShortTag((byte) -47, (short) d);
                } else {
                    // signed 8
                    writeByteTag((byte) -48, (byte) d);
                }
            }
        } else if (d < (1L << 7)) {
            // fixnum
            writeByte((byte) d);
        } else {
            if (d < (1L << 16)) {
                if (d < (1L << 8)) {
                    // unsigned 8
                    writeByteTag((byte) -52, (byte) d);
                } else {
                    // unsigned 16
                    writeShortTag((byte) -51, (short) d);
                }
            } else {
                if (d < (1L << 32)) {
                    // unsigned 32
                    writeIntTag((byte) -50, (int) d);
                } else {
                    // unsigned 64
                    writeLongTag((byte) -49, d);
                }
            }
        }
    }

    /**
     * A short never exceeds 32767, so unsigned 16 (0xcd) is the top case here.
     */
    private void writeShortValue(short d) throws IOException {
        if (d < -(1 << 5)) {
            if (d < -(1 << 7)) {
                // signed 16
                writeShortTag((byte) -47, d);
            } else {
                // signed 8
                writeByteTag((byte) -48, (byte) d);
            }
        } else if (d < (1 << 7)) {
            // fixnum
            writeByte((byte) d);
        } else if (d < (1 << 8)) {
            // unsigned 8
            writeByteTag((byte) -52, (byte) d);
        } else {
            // unsigned 16
            writeShortTag((byte) -51, d);
        }
    }

    /**
     * Writes 0xc3 for true and 0xc2 for false; the decoder checks only for 0xc3.
     */
    private void writeBoolean(boolean v) throws IOException {
        if (v) {
            out.writeByte((byte) -61);
        } else {
            out.writeByte((byte) -62);
        }
    }

    /**
     * Up to 15 items fit in one byte, 0x90 ORed with the size; larger sizes use 0xdc with 16 bits
     * or 0xdd with 32 bits.
     */
    private void writeArrayHeader(int size) throws IOException {
        if (size < 16) {
            byte b = (byte) ((byte) 0x90 | (byte) size);
            out.writeByte(b);
        } else if (size < 65536) {
            writeShortTag((byte) -36, (short) size);
        } else {
            writeIntTag((byte) -35, size);
        }
    }

    /**
     * Example: a non-hd PNG (type 2) with duration 0, width 800, height 600 and no extra gives
     * count 4 and the bytes 0x94 0x02 0x00 0xcd 0x03 0x20 0xcd 0x02 0x58.
     */
    public byte[] encode(MediaInfo info) throws IOException {
        int count = 2;

        // A zero width, height or extra counts as absent and is left out of the count.
        count = info.isHd() ? 3 : 2;
        if (info.getWidth() > 0 && info.getHeight() > 0) {
            count += 2;
        }
        if (info.getExtra() > 0) {
            count += 1;
        }
        writeArrayHeader(count);
        writeShortValue((short) info.getType().getValue());
        writeLongValue(info.getDuration());
        if (info.isHd()) {
            writeBoolean(info.isHd());
        }

        if (count >= 4) {
            writeIntValue(info.getWidth());
            writeIntValue(info.getHeight());
            if (info.getExtra() > 0) {
                writeIntValue(info.getExtra());
            }
        }

        byte[] ar = buffer.toByteArray();
        buffer.close();
        return ar;

    }
}
