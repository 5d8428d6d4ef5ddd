/*
 * Turns the loose values produced by unpacking (boxed numbers, byte[], Object[] arrays, Maps) into
 * requested Java types. convert dispatches on a reflected Type: plain classes go to convertValue,
 * and List<E> and Map<K,V> go to convertList and convertMap. convertArgs applies convert pairwise
 * over a parameter list. convertValue chooses by target class: arrays are rebuilt element by
 * element, Decodable classes are built from a field-id map by convertBean, byte[] becomes a UTF-8
 * String, and anything else goes through convertNumber. Only one level of generics is handled, so
 * nested List or Map targets are refused.
 */
package com.selrovel.msgpack;

import com.alibaba.wukong.auth.FieldSchema;
import com.alibaba.wukong.auth.PackException;
import com.alibaba.wukong.auth.SchemaCache;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Converts unpacked values into the requested Java types.</p>
 */
public class ObjectConverter {
    /**
     * Builds a fresh HashMap, converting every key with keyType and every value with valueType;
     * null gives null and a non-Map input fails the cast. Keys that convert to the same value
     * collapse: with keyType Integer.class an unpacked Byte 1 and Integer 1 both become Integer 1,
     * and whichever entry is iterated last wins.
     */
    public static Object convertMap(Class<?> keyType, Class<?> valueType, Object value) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (value == null) {
            return null;
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (Map.Entry<Object, Object> ent : ((Map<Object, Object>) value).entrySet()) {
            map.put(convertValue(keyType, ent.getKey()), convertValue(valueType, ent.getValue()));
        }
        return map;
    }

    public static Object convertValue(Class<?> objectType, Object objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (objectValue == null) {
            return null;
        }

        if (objectType.isArray()) {
            // The source array is returned untouched, with no per-element conversion, only when
            // both the target and the source component types are primitive; any other array target
            // is rebuilt by convertArray.
            if (!(objectType.getComponentType().isPrimitive() && objectValue.getClass().getComponentType().isPrimitive())) {
                objectValue = convertArray(objectType.getComponentType(), objectValue);
            }
        } else if (Decodable.class.isAssignableFrom(objectType)) {
            objectValue = convertBean(objectType, objectValue);
        } else if ((objectType == String.class) && (objectValue instanceof byte[])) {
            objectValue = new String((byte[]) objectValue, "UTF-8");
        } else if (objectType == List.class || objectType == Map.class) {
            // A bare List or Map class carries no element types, so nested collections are refused
            // here.
            throw new PackException("object can not be nest list & map:" + objectType);
        } else {
            // Anything else goes to convertNumber, which returns non-numbers unchanged.
            objectValue = convertNumber(objectType, objectValue);
        }
        return objectValue;
    }

    /**
     * Dispatches on the reflected target type: List<Integer> becomes convertList(Integer.class,
     * value). Type arguments are cast to Class, so an argument that is itself generic, such as
     * List<List<String>>, fails with ClassCastException; other generic raw types and types that
     * are neither classes nor parameterized throw PackException.
     */
    public static Object convert(Type objectType, Object objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (objectType instanceof Class<?>) {
            return convertValue((Class<?>) objectType, objectValue);
        } else if (objectType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) objectType;
            Type rawType = pt.getRawType();
            if (rawType instanceof Class<?>) {
                if (rawType == List.class) {
                    return convertList((Class<?>) pt.getActualTypeArguments()[0], objectValue);
                } else if (rawType == Map.class) {
                    return convertMap((Class<?>) pt.getActualTypeArguments()[0], (Class<?>) pt.getActualTypeArguments()[1], objectValue);
                }
            }
            throw new PackException("type can not be nest generic type");
        } else {
            throw new PackException("type forbbinden :" + objectType);
        }
    }

    /**
     * Value i is converted with type i, so types {int.class, String.class} and values {Long 5,
     * UTF-8 bytes} yield {Integer 5, String}; mismatched lengths throw before any conversion.
     */
    public static Object[] convertArgs(Type[] objectType, Object[] objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (objectType.length != objectValue.length) {
            throw new PackException("types num is not match values");
        }

        List result = new ArrayList(objectType.length);
        for (int i = 0; i < objectType.length; i++) {
            result.add(convert(objectType[i], objectValue[i]));
        }
        return result.toArray();
    }

    /**
     * Lists arrive from the unpacker as arrays, so the source must be an array; each element goes
     * through convertValue with the single element class and is appended in order.
     */
    public static Object convertList(Class<?> objectType, Object objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (objectValue == null) {
            return null;
        }

        if (!objectValue.getClass().isArray()) {
            throw new PackException("object not Array " + objectValue.getClass() + ", need:" + objectType);
        }
        //noinspection unchecked
        List list = new ArrayList();
        int size = Array.getLength(objectValue);
        for (int i = 0; i < size; i++) {
            Object v = Array.get(objectValue, i);
            list.add(convertValue(objectType, v));
        }
        return list;
    }

    @SuppressWarnings({"unchecked"})
    private static Object convertNumber(Class<?> objectType, Object objectValue) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Converts only when the value is a Number whose class differs from the target; an exact
        // match, a non-number or an unlisted target passes through unchanged. Narrowing truncates
        // as Java casts do: Long 300 to byte gives 44.
        if (objectValue.getClass() != objectType && (objectValue instanceof Number)) {
            Number num = (Number) objectValue;
            if (objectType == Integer.class || objectType == int.class) {
                objectValue = num.intValue();
            } else if (objectType == Long.class || objectType == long.class) {
                objectValue = num.longValue();
            } else if (objectType == Short.class || objectType == short.class) {
                objectValue = num.shortValue();
            } else if (objectType == Float.class || objectType == float.class) {
                objectValue = num.floatValue();
            } else if (objectType == Double.class || objectType == double.class) {
                objectValue = num.doubleValue();
            } else if (objectType == Byte.class || objectType == byte.class) {
                objectValue = num.byteValue();
            } else if (objectType == Date.class) {
                // The number is taken as milliseconds since the epoch.
                objectValue = new Date(num.longValue());
            } else if (objectType.isEnum()) {
                // Enum targets need a public static get(int) method, invoked with the number's int
                // value; without one getMethod throws NoSuchMethodException.
                Class<Enum> enumType = (Class<Enum>)objectType;
                Method m = enumType.getMethod("get", int.class);
                objectValue = m.invoke(null, num.intValue());
            }
        }
        return objectValue;
    }

    /**
     * Allocates an array of the target component type and fills it with converted elements; for a
     * primitive component Array.set unboxes, so a Long 5 bound for int[] becomes Integer 5 in
     * convertNumber and is stored as 5.
     */
    private static Object convertArray(Class<?> objectType, Object objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (!objectValue.getClass().isArray()) {
            throw new PackException("object not Array " + objectValue.getClass() + ", need:" + objectType);
        }

        int size = Array.getLength(objectValue);
        Object array = Array.newInstance(objectType, size);
        for (int i = 0; i < size; i++) {
            Object v = Array.get(objectValue, i);
            Array.set(array, i, convertValue(objectType, v));
        }
        return array;
    }

    /**
     * Requires a Map keyed by field id and a target class with an accessible no-argument
     * constructor; every schema field is looked up by its fieldId, converted by its declared class
     * and handed to decode.
     */
    private static Object convertBean(Class<?> objectType, Object objectValue) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (!(objectValue instanceof Map<?, ?>)) {
            throw new PackException("object not Map " + objectValue.getClass() + ", need:" + objectType);
        }
        Object obj = objectType.newInstance();
        SchemaCache.Schema schema = SchemaCache.getSchema(objectType);

        Map<Object, Object> map = (Map<Object, Object>) objectValue;
        for (FieldSchema item : schema.fields) {

            Object valueSrc = map.get(item.fieldId);
            // Missing or nil fields are skipped, so the new object keeps its constructor defaults
            // for them.
            if (valueSrc == null) {
                continue;
            }

            Object value;
            Class<?> fieldClass = item.type;

            // Map and List fields carry their element classes only in genericType, read as a
            // ParameterizedType; a Map field whose value is not a Map falls through to
            // convertValue and is refused there.
            if (fieldClass == Map.class && valueSrc instanceof Map<?, ?>) {
                ParameterizedType subtype = (ParameterizedType) item.genericType;
                value = convertMap((Class<?>) subtype.getActualTypeArguments()[0], (Class<?>) subtype.getActualTypeArguments()[1], valueSrc);
            } else if (fieldClass == List.class) {
                ParameterizedType subtype = (ParameterizedType) item.genericType;
                value = convertList((Class<?>) subtype.getActualTypeArguments()[0], valueSrc);
            } else {
                value = convertValue(fieldClass, valueSrc);
            }

            // A failure inside decode is printed and skipped, so the remaining fields are still
            // set.
            try {
                ((Decodable) obj).decode(item.fieldId, value);
            } catch (Exception e) {
                System.out.println("set feild fail:" + e.getMessage());
            }
        }
        return obj;
    }
}
