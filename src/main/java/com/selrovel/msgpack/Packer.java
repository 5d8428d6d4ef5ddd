/*
 * Serializes Java values into an in-memory MessagePack stream built from a chain of writers ending
 * in a ByteArrayOutputStream. writeObject picks an encoding by runtime class and recurses for
 * containers: Decodable beans go through writeBean as a map from short field id to field value,
 * maps as key/value pairs, and lists and non-byte arrays as arrays. Successive writeObject calls
 * append to the same stream; toByteArray returns the accumulated bytes and close shuts the writer
 * chain.
 */
package com.selrovel.msgpack;

import com.alibaba.wukong.auth.DataWriter;
import com.alibaba.wukong.auth.FieldSchema;
import com.alibaba.wukong.auth.MessagePacker;
import com.alibaba.wukong.auth.PackException;
import com.alibaba.wukong.auth.PackOptions;
import com.alibaba.wukong.auth.SchemaCache;
import com.alibaba.wukong.auth.ValueEnum;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes objects in MessagePack form.
 */
public class Packer {
    /**
     * The innermost sink: output, writer and packer wrap it in that order, so everything packed
     * lands here for toByteArray.
     */
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(bytes);
    DataWriter writer = new DataWriter(output);
    MessagePacker packer = new MessagePacker(writer);

    private void writeMap(Map map) throws IOException, IllegalAccessException {
        packer.writeMapBegin(map.size());
        for (Map.Entry ent : (Set<Map.Entry>) map.entrySet()) {
            writeObject(ent.getKey());
            writeObject(ent.getValue());
        }
        packer.writeMapEnd();
    }

    private void writeArray(Class<?> objectType, Object objectValue) throws IOException, IllegalAccessException {
        // A byte[] is emitted as one binary value rather than as an array of numbers; all other
        // arrays, primitive ones included, are boxed element by element by Array.get and written
        // through writeObject.
        if (objectType.getComponentType() == byte.class) {
            packer.writeBytes((byte[]) objectValue);

        } else {
            int size = Array.getLength(objectValue);
            packer.writeArrayBegin(size);
            for (int i = 0; i < size; i++) {

                Object v = Array.get(objectValue, i);
                writeObject(v);
            }
            packer.writeArrayEnd();
        }
    }

    /**
     * Writes a map from each schema field's id, as a short, to the field's reflected value, with
     * nulls written as nil so the entry count matches. A class with no fields is written as an
     * empty array, not an empty map.
     */
    public void writeBean(Class<?> objectType, Object objectValue) throws IOException, IllegalAccessException {
        SchemaCache.Schema schema = SchemaCache.getSchema(objectType);

        List<FieldSchema> fields = schema.fields;
        if ((fields == null) || (fields.size() == 0)) {
            packer.writeArrayBegin(0);
            packer.writeArrayEnd();
            return;
        }
        packer.writeMapBegin((short) fields.size());
        for (FieldSchema field : fields) {
            packer.writeShort((short) field.fieldId);
            // Reads the field by reflection; a field that cannot be accessed throws
            // IllegalAccessException.
            Object fv = field.field.get(objectValue);
            writeObject(fv);
        }
        packer.writeMapEnd();
    }

    /**
     * The Decodable check comes first, so a bean that is also a Map or List is still written as a
     * bean; unlisted types such as Character throw PackException.
     */
    public void writeObject(Object objectValue) throws IOException, IllegalAccessException {
        if (objectValue == null) {
            packer.writeNil();
            return;
        }
        Class<?> clazz = objectValue.getClass();

        if (Decodable.class.isAssignableFrom(clazz)) {
            writeBean(clazz, objectValue);

        } else if (objectValue instanceof Map) {
            writeMap((Map) objectValue);
        } else if (objectValue instanceof List) {
            // toArray yields an Object[], whose component type is not byte, so even a List of Byte
            // is written as an array of values rather than as binary.
            Object[] objects = ((List) objectValue).toArray();
            writeArray(objects.getClass(), objects);

        } else if (clazz.isArray()) {
            writeArray(clazz, objectValue);

        } else if (clazz == String.class) {
            packer.writeString((String) objectValue);

        } else if (clazz == Integer.class) {
            packer.writeInt((Integer) objectValue);
        } else if (clazz == Short.class) {
            packer.writeShort((Short) objectValue);
        } else if (clazz == Date.class) {
            // PackOptions.nativeDate chooses between a native date value and a plain timestamp of
            // epoch milliseconds.
            if (PackOptions.nativeDate) {
                packer.writeDate((Date) objectValue);
            } else {
                packer.writeTimestamp(((Date) objectValue).getTime());
            }
        } else if (clazz == Long.class) {
            packer.writeLong((Long) objectValue);
        } else if (clazz == Boolean.class) {
            packer.writeBoolean((Boolean) objectValue);
        } else if (clazz == Float.class) {
            packer.writeFloat((Float) objectValue);
        } else if (clazz == Double.class) {
            packer.writeDouble((Double) objectValue);
        } else if (clazz == Byte.class) {
            packer.writeByte((Byte) objectValue);
        } else if (clazz.isEnum()) {
            // Enums must implement ValueEnum, otherwise this cast throws ClassCastException; the
            // number written is whatever valueOf() returns.
            ValueEnum ev = (ValueEnum) objectValue;
            packer.writeEnumValue(ev.valueOf());

        } else {
            throw new PackException("unknown objectype:" + clazz.getName());
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * Closes the writer before the DataOutputStream and discards any exception; a
     * ByteArrayOutputStream keeps its contents after close, so toByteArray still works.
     */
    public void close() {
        try {
            this.writer.close();
            this.output.close();
        } catch (Exception e) {
        }
    }

}
