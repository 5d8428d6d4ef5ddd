/*
 * Helpers for the sync layer: JSON conversion of headers and extras, used when SyncDao writes and
 * reads rows, decoding of payloads into listener argument types, a service path builder and an MD5
 * hex digest. The JSON readers return partly filled maps when parsing fails midway, since the
 * JSONException is caught outside the loop.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtils {
	
	/**
	 * Cuts the name at the last occurrence of Service: OrderService with create gives
	 * /r/Order/create, and a class without Service keeps its full name; an empty simple name, as
	 * for anonymous classes, returns null.
	 */
	public static String buildServicePath(Class<?> cls, String operation) {
		if (null == cls || TextUtils.isEmpty(operation))
			return null;
		
		String path = null;
		String name = cls.getSimpleName();
		if (!TextUtils.isEmpty(name)) {
			int firstUpper = name.lastIndexOf("Service");
			if (firstUpper != -1) {
				name = name.substring(0, firstUpper);	
			}
			path = "/r/" + name + "/" + operation;	
		}
		return path;
	}

	/**
	 * Returns null for a null or empty map; entries with empty keys or null or empty lists are
	 * skipped, so a map of only such entries gives {}.
	 */
	public static String headersToJson(Map<String, List<String>> headers) {
		if (null == headers || headers.isEmpty())
			return null;
		
		JSONObject jo = new JSONObject();
		try {
			for (Map.Entry<String, List<String>> item : headers.entrySet()) {
				String key = item.getKey();
				List<String> value = item.getValue();
				if (!TextUtils.isEmpty(key) && (null != value && !value.isEmpty())) {
					jo.put(key, new JSONArray(value));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	public static String md5Hex(byte[] bytes) {
		try {
			// An empty array still digests to 16 bytes, so only null input yields null.
			return bytes == null ? null : toHexString(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Security exception", e);
		}
	}

	private static List<String> toStringList(JSONArray array) {
		if (null == array)
			return null;
		
		int len = array.length();
		List<String> result = new ArrayList<String>(len);
		for (int i = 0; i < len; ++i) {
			result.add(array.optString(i));
		}
		return result;
	}
	
	/**
	 * Always decodes with the p codec and returns null instead of throwing when decoding fails.
	 */
	public static Object[] deserializeArgs(byte[] payload, Type[] paramsType) {
		Object[] args = null;
		Codec packer = CodecFactory.get("p");
		try {
			args = packer.decode(payload, paramsType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}
	
	public static <K, V> String mapToJson(Map<K, V> map) {
		if (null == map || map.isEmpty())
			return null;
		
		JSONObject jo = new JSONObject();
		try {
			for (Map.Entry<K, V> item : map.entrySet()) {
				K key = item.getKey();
				if (null == key)
					continue;
				// JSONObject.put with a null value removes the key, so entries with null values
				// are left out of the JSON.
				jo.put(key.toString(), item.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	private static String toHexString(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			StringBuilder hexString = new StringBuilder(bytes.length << 1);

			for (byte value : bytes) {
				// Pads each byte to two digits: 10 becomes 0a, while -1 masked with 255 becomes
				// ff.
				if ((value & 255) < 16) {
					hexString.append(0);
				}
				hexString.append(Integer.toHexString(value & 255));
			}

			return hexString.toString();
		}
		return null;
	}

	public static Map<String, List<String>> jsonToHeaders(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		try {
			JSONObject jo = new JSONObject(json);
			Iterator<String> i = jo.keys();
			while (i.hasNext()) {
				String key = i.next();
				// getJSONArray throws on a non-array value, which ends the loop and keeps the keys
				// read so far.
				JSONArray value = jo.getJSONArray(key);
				headers.put(key, toStringList(value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headers;
	}
	
	public static Map<String, String> jsonToMap(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		
		Map<String, String> extras = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(json);
			Iterator<String> i = jo.keys();
			while (i.hasNext()) {
				String key = i.next();
				// getString turns numbers and booleans into text, so values read back are strings
				// whatever was written.
				String value = jo.getString(key);
				extras.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extras;
	}
	
}
