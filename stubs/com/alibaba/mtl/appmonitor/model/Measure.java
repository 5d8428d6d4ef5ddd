// Stand-in for AppMonitor's measure (a named value of a monitor point).
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    final String name;

    public Measure(String name) {
        this.name = name;
    }
}
