// Stand-in for the Getui push constants: the keys and commands of a push broadcast.
package com.igexin.sdk;

public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 1;
    public static final int GET_CLIENTID = 2;
}
