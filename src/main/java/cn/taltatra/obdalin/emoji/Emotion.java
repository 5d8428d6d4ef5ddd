/*
 * A serializable pair of an emotion's key string and its raw byte data, with plain accessors and
 * no checks.
 */
package cn.taltatra.obdalin.emoji;

import java.io.Serializable;

public class Emotion implements Serializable {

    private static final long serialVersionUID = 4734938312469844000L;
    
    private byte[] data;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
