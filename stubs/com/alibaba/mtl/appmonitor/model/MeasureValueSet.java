// Stand-in for AppMonitor's MeasureValueSet (no caller builds one).
package com.alibaba.mtl.appmonitor.model;

public class MeasureValueSet {
}
