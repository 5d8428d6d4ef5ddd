// Stand-in for the Taobao statistics (TBS) control types.
package com.taobao.statistic;

public enum CT {
    Button
}
