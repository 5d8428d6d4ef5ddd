/*
 * Writes the form fields and then the file as one multipart body, reads the whole reply, parses it
 * as JSON, and copies matching entries into a fresh resultClass object by reflection. Only fields
 * declared by resultClass itself are filled, and fields absent from the reply keep their defaults.
 */
package cn.taltatra.obdalin.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads a file as a multipart form (the params as form fields, the file under fileKey) and reads
 * the JSON reply into a new resultClass object, field by field ("ext-param" fills extParam).
 * Runs blocking; callers use a background thread.
 */
public class HttpUploader {

    /**
     * This fixed boundary separates the parts, so it must not occur inside a field value or the
     * file's bytes.
     */
    private static final String BOUNDARY = "----HttpUploaderBoundary";

    public static Object upload(String url, File file, String fileKey, Map params, Class resultClass) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        if (params != null) {
            for (Object key : params.keySet()) {
                // Each value is joined by string concatenation, so a null value is sent as the
                // text null.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + params.get(key) + "\r\n").getBytes("UTF-8"));
            }
        }
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        FileInputStream in = new FileInputStream(file);
        copy(in, out);
        in.close();
        // The boundary followed by two dashes is the closing delimiter that ends the multipart
        // body.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();

        // A status of 400 or above reads the error stream, so an error reply is parsed into the
        // result object too.
        InputStream reply = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(reply, body);
        reply.close();
        connection.disconnect();

        JSONObject json = new JSONObject(body.toString("UTF-8"));
        // resultClass needs an accessible no-argument constructor.
        Object result = resultClass.newInstance();
        for (Field field : resultClass.getDeclaredFields()) {
            String key = json.has(field.getName()) ? field.getName()
                    : field.getName().replaceAll("([A-Z])", "-$1").toLowerCase();
            if (json.has(key)) {
                field.setAccessible(true);
                // int fields read numbers, and every other field receives the value as a string,
                // so it must accept a String.
                if (field.getType() == int.class) {
                    field.setInt(result, json.getInt(key));
                } else {
                    field.set(result, json.getString(key));
                }
            }
        }
        return result;
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
