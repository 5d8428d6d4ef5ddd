/*
 * Pairs a public int type with a raw byte array content, each exposed by a getter.
 */
package com.alibaba.wukong.push;

/*** @exclude */
public class CustomSyncData {
    public int type;

    public byte[] content;

    public byte[] getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

}
