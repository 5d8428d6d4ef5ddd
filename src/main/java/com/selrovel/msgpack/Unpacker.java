/*
 * Decodes MessagePack-style bytes from an InputBuffer into plain Java values: boxed integers whose
 * class depends on the encoding, Float or Double, Boolean, byte[] for raw data, Object[] for
 * arrays, HashMap for maps, Date for the 0xc1 tag and null for nil. readObject takes the type
 * byte, typeOf classifies it, and a per-type reader consumes the payload; arrays and maps call
 * readObject again for each element. The fixed-width readers pair each buffer read with advance(),
 * so the buffer position is the state shared between calls. ObjectConverter then shapes these
 * values into target types.
 */
package com.selrovel.msgpack;

import com.alibaba.wukong.auth.InputBuffer;
import com.alibaba.wukong.auth.ValueType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads MessagePack-encoded values from a buffer.
 */
public class Unpacker {

    /**
     * Raw payloads up to this size go into one exact-size array; larger ones are copied in pieces
     * of this size, checking for remaining input before each piece.
     */
    private static final int READ_CHUNK = 8192;

    private final InputBuffer buffer;

    public Unpacker(InputBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Reads an unsigned 16-bit count from a signed short: 0xFFFF reads as -1 and becomes 65535,
     * giving a range of 0 to 65535.
     */
    private int readCount16() throws IOException {
        int n = readShort();
        return n < 0 ? 65536 + n : n;
    }

    /**
     * A 32-bit count with the top bit set is negative as an int and cannot size a Java array, so
     * it is rejected; the message shows the unsigned value, e.g. 0x80000000 as 2147483648.
     */
    private int readCount32() throws IOException {
        int n = readInt();
        if (n < 0) {
            throw new IOException("Invalid count: " + (n & 0xffffffffL));
        }
        return n;
    }

    /**
     * Turns an early end of input into an IOException; readObject alone would return null there.
     */
    private void ensureMore() throws IOException {
        if (!hasNext()) {
            throw new IOException("Unexpected end of input");
        }
    }

    /**
     * Example: size 20000 reads pieces of 8192, 8192 and 3616 bytes. The large path grows a
     * ByteArrayOutputStream as data arrives instead of allocating size bytes up front.
     */
    private byte[] readBytes(int size) throws IOException {
        if (size <= READ_CHUNK) {
            byte[] ret = new byte[size];
            buffer.read(ret, 0, size);
            return ret;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK);
        byte[] chunk = new byte[READ_CHUNK];
        int remaining = size;
        while (remaining > 0) {
            ensureMore();
            int n = Math.min(remaining, READ_CHUNK);
            buffer.read(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * 0xc2 is false and 0xc3 true; any other byte yields null, though typeOf routes only these two
     * here.
     */
    protected Boolean readBoolean(int b) {
        if ((b & 0xff) == 0xc2) {
            return false;
        } else if ((b & 0xff) == 0xc3) {
            return true;
        } else {
            return null;
        }
    }

    private Object readArray(int b) throws IOException {
        int size;
        // Fixarray headers 0x90 to 0x9f hold the count in the low nibble, so 0x93 means three
        // elements; 0xdc and 0xdd are followed by 16- and 32-bit counts.
        if ((b & 0xf0) == 0x90) {
            size = (b & 0x0f);
        } else if ((b & 0xff) == 0xdc) {
            size = readCount16();
        } else if ((b & 0xff) == 0xdd) {
            size = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + b);
        }
        // Initial capacity is capped at 16 so a large declared count doesn't preallocate; the list
        // grows only as elements are actually read.
        List<Object> ret = new ArrayList<Object>(Math.min(size, 16));
        for (int i = 0; i < size; i++) {
            ensureMore();
            ret.add(readObject());
        }
        // Returned as Object[] because ObjectConverter's list and array conversions require an
        // array.
        return ret.toArray();
    }

    private Object readMap(int b) throws IOException {
        int size;
        // Fixmap headers 0x80 to 0x8f hold the pair count in the low nibble, e.g. 0x82 for two
        // pairs.
        if ((b & 0xf0) == 0x80) {
            size = (b & 0x0f);
        } else if ((b & 0xff) == 0xde) {
            size = readCount16();
        } else if ((b & 0xff) == 0xdf) {
            size = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + b);
        }
        // Keys compare by equals, so a key 1 decoded as Integer and one decoded as Byte stay
        // distinct, while a repeated identical key keeps the last value.
        Map map = new HashMap();
        for (int i = 0; i < size; i++) {
            ensureMore();
            Object k = readObject();
            ensureMore();
            Object v = readObject();
            map.put(k, v);
        }
        return map;

    }

    /**
     * Each fixed-width reader takes its value from the buffer and then calls advance(); all number
     * and count decoding goes through these.
     */
    private byte readByte() throws IOException {
        byte v = buffer.readByte();
        buffer.advance();
        return v;
    }

    private short readShort() throws IOException {
        short v = buffer.getShort();
        buffer.advance();

        return v;
    }

    private int readInt() throws IOException {
        int v = buffer.getInt();
        buffer.advance();
        return v;
    }

    private long readLong() throws IOException {
        long v = buffer.getLong();
        buffer.advance();
        return v;
    }

    private float readFloat() throws IOException {
        float v = buffer.getFloat();
        buffer.advance();
        return v;
    }

    private double readDouble() throws IOException {
        double v = buffer.getDouble();
        buffer.advance();
        return v;
    }

    /**
     * The 0xc1 tag is followed by a long taken as epoch milliseconds.
     */
    private Object readDate(int b) throws IOException {
        return new Date(readLong());
    }

    /**
     * 0xCA yields a Float and 0xCB a Double; typeOf routes only these two here.
     */
    private Object readFloatValue(int b) throws IOException {
        Number num;
        switch (b & 0xFF) {
            case 0xCA: // float
                num = readFloat();
                break;
            case 0xCB: // double
                num = readDouble();
                break;
            default:
                throw new IOException("Invalid Float: " + b);
        }
        return num;
    }

    private Object readRaw(int b) throws IOException {
        byte[] ret;
        int size;
        // Fixraw headers 0xa0 to 0xbf keep the length in the low five bits, e.g. 0xa5 for five
        // bytes; 0xda and 0xdb use 16- and 32-bit lengths.
        if ((b & 0xe0) == 0xa0) {
            size = (b & 0x1f);
        } else if ((b & 0xff) == 0xda) {
            size = readCount16();
        } else if ((b & 0xff) == 0xdb) {
            size = readCount32();
        } else {
            throw new IOException("Invalid Array count: " + b);
        }

        // A zero length returns an empty array without touching the buffer.
        if (size == 0) {
            ret = new byte[0];

        } else {
            ret = readBytes(size);
        }
        return ret;
    }

    /**
     * The boxed class follows the encoding, not the value: fixnums give Integer, int 8 Byte, int
     * 16 Short, int 32 Integer, int 64 Long. Negative fixnums work because the type byte arrives
     * sign-extended, so 0xff is already -1.
     */
    private Object readInteger(int b) throws IOException {
        Number num;
        if ((b & 0x80) == 0) {
            // Positive Fixnum
            num = b;
        } else if ((b & 0xe0) == 0xe0) {
            // Negative Fixnum
            num = b;
        } else if ((b & 0xff) == 0xd0) {
            // int 8
            num = readByte();
        } else if ((b & 0xff) == 0xd1) {
            // int 16
            num = readShort();
        } else if ((b & 0xff) == 0xd2) {
            // int 32
            num = readInt();
        } else if ((b & 0xff) == 0xd3) {
            // int 64
            num = readLong();
        } else if ((b & 0xff) == 0xcc) {
            // unsigned int 8
            int i = readByte();
            // The byte reads signed, so 0xC8 comes back as -56 and adding 256 gives Integer 200;
            // values below 128 stay a Byte.
            if (i < 0) {
                num = i + 256;
            } else {
                num = (Byte) ((byte) i);
            }
        } else if ((b & 0xff) == 0xcd) {
            // unsigned int 16
            short i = readShort();
            // 0xFFFF reads as -1 and becomes Integer 65535; values below 0x8000 stay a Short.
            if (i < 0) {
                num = i + 65536;
            } else {
                num = i;
            }
        } else if ((b & 0xff) == 0xce) {
            // unsigned int 32
            int i = readInt();
            // 0xFFFFFFFF reads as -1 and becomes Long 4294967295; values below 2^31 stay an
            // Integer.
            if (i < 0) {
                num = i + 4294967296L;
            } else {
                num = i;
            }
        } else if ((b & 0xff) == 0xcf) {
            // unsigned int 64
            long iw = readLong();
            num = iw;
        } else {
            throw new IOException("Invalid byte: " + b);
        }
        return num;
    }

    /**
     * True while the buffer reports more input; readObject and ensureMore both rely on it.
     */
    public boolean hasNext() {
        return buffer.hasMore();
    }

    /**
     * <p>Get type by byte.</p>
     *
     * @param b current byte
     * @return Type of current byte
     * @throws IOException when read object found b is invalid throw
     */
    public ValueType typeOf(int b) throws IOException {
        ValueType tt;
        // The mask tests cover 0x00-0x7f and 0xe0-0xff (fixnums), 0xa0-0xbf (fixraw), 0x90-0x9f
        // (fixarray) and 0x80-0x8f (fixmap), leaving only 0xc0-0xdf for the switch; each test
        // masks b because it may arrive sign-extended.
        if ((b & 0x80) == 0) {
            // Positive Fixnum
            tt = ValueType.INTEGER;
        } else if ((b & 0xe0) == 0xe0) {
            // Negative Fixnum
            tt = ValueType.INTEGER;
        } else if ((b & 0xe0) == 0xa0) {
            // FixRaw
            tt = ValueType.RAW;
        } else if ((b & 0xf0) == 0x90) {
            // FixArray
            tt = ValueType.ARRAY;
        } else if ((b & 0xf0) == 0x80) {
            // FixMap
            tt = ValueType.MAP;
        } else {
            // Masking with 0xff undoes sign extension, so a type byte passed as -64 matches 0xc0;
            // bytes in this range with no case, such as 0xc4, throw.
            switch (b & 0xff) {
                case 0xc0: // nil
                    tt = ValueType.NIL;
                    break;
                case 0xc1:
                    // 0xc1 is read as a date tag, whose long payload readDate consumes.
                    tt = ValueType.DATE;// date
                    break;
                case 0xc2: // false
                case 0xc3: // true
                    tt = ValueType.BOOLEAN;
                    break;
                case 0xd0: // int 8
                case 0xd1: // int 16
                case 0xd2: // int 32
                case 0xd3: // int 64
                case 0xcc: // unsigned int 8
                case 0xcd: // unsigned int 16
                case 0xce: // unsigned int 32
                case 0xcf: // unsigned int 64
                    tt = ValueType.INTEGER;
                    break;
                case 0xca: // float
                case 0xcb: // double
                    tt = ValueType.FLOAT;
                    break;
                case 0xda: // raw 16
                case 0xdb: // raw 32
                    tt = ValueType.RAW;
                    break;
                case 0xdc: // array 16
                case 0xdd: // array 32
                    tt = ValueType.ARRAY;
                    break;
                case 0xde: // map 16
                case 0xdf: // map 32
                    tt = ValueType.MAP;
                    break;
                default:
                    throw new IOException("Invalid byte: " + b);
            }
        }

        return tt;
    }

    /**
     * Returns null both at end of input and for nil, so nested readers call ensureMore first to
     * tell a truncated stream from a nil value.
     */
    public Object readObject() throws IOException {
        Object r = null;
        if (hasNext()) {
            // The type byte is widened to int with sign extension before reaching typeOf and the
            // per-type readers, each of which masks it before comparing.
            byte b = buffer.readByte();
            ValueType tt = typeOf(b);
            switch (tt) {
                case INTEGER:
                    r = readInteger(b);
                    break;
                case BOOLEAN:
                    r = readBoolean(b);
                    break;
                case MAP:
                    r = readMap(b);
                    break;
                case ARRAY:
                    r = readArray(b);
                    break;
                case DATE:
                    r = readDate(b);
                    break;
                case FLOAT:
                    r = readFloatValue(b);
                    break;
                case RAW:
                    r = readRaw(b);
                    break;
                default:
                    break;
            }
        }

        return r;
    }
}
