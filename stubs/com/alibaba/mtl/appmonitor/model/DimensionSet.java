// Stand-in for AppMonitor's DimensionSet (no caller builds one).
package com.alibaba.mtl.appmonitor.model;

public class DimensionSet {
}
