// Stand-in for AppMonitor's DimensionValueSet (no caller builds one).
package com.alibaba.mtl.appmonitor.model;

public class DimensionValueSet {
}
