// Stand-in for AppMonitor's duration transaction: measures nothing.
package com.alibaba.mtl.appmonitor;

public class Transaction {

    public void begin(String measureName) {
    }

    public void end(String measureName) {
    }
}
