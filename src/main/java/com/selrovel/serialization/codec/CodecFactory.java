/*
 * Maps a dt name to a Codec: dt null or "p" gives the msgpack codec, and any other name throws
 * IllegalArgumentException. Encoding writes the whole value with one Packer; decoding unpacks one
 * object and lets ObjectConverter shape it into the wanted type.
 */
package com.selrovel.serialization.codec;

import com.alibaba.wukong.auth.InputBuffer;
import com.selrovel.msgpack.ObjectConverter;
import com.selrovel.msgpack.Packer;
import com.selrovel.msgpack.Unpacker;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Codecs by "dt" name. "p" is msgpack through {@link Packer}, {@link Unpacker} and
 * {@link ObjectConverter}; it is also used when no dt is given.
 */
public class CodecFactory {

    private static final Codec PACK = new Codec() {
        @Override
        public byte[] encode(Object value, boolean typed) throws IOException, IllegalAccessException {
            Packer packer = new Packer();
            try {
                packer.writeObject(value);
                return packer.toByteArray();
            } finally {
                packer.close();
            }
        }

        @Override
        public Object decode(byte[] data, Type type) throws IOException {
            // Null or empty data decodes to null instead of failing.
            if (data == null || data.length == 0) {
                return null;
            }
            try {
                return ObjectConverter.convert(type, new Unpacker(new InputBuffer(data)).readObject());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("decode " + type + " error", e);
            }
        }

        @Override
        public Object[] decode(byte[] data, Type[] types) throws IOException {
            // An empty payload means no arguments, giving an empty array.
            if (data == null || data.length == 0) {
                return new Object[0];
            }
            try {
                Object values = new Unpacker(new InputBuffer(data)).readObject();
                // The payload must unpack to an array; if it does not, the cast fails and is
                // rethrown as the IOException below.
                return ObjectConverter.convertArgs(types, (Object[]) values);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("decode args error", e);
            }
        }
    };

    public static Codec get(String dt) {
        if (dt == null || "p".equals(dt)) {
            return PACK;
        }
        throw new IllegalArgumentException("unknown codec " + dt);
    }
}
