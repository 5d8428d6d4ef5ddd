/*
 * Carries an int type and a raw byte content as public fields, each with a getter.
 */
package com.alibaba.wukong.push;

/*** @exclude */
public class CustomData {
    public int type;
    public byte[] content;

    public byte[] getContent() {
        return content;
    }

    public int getType() {
        return type;
    }


}
