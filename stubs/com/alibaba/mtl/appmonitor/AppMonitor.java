// Stand-in for Alibaba's AppMonitor (performance statistics): uploads nothing.
package com.alibaba.mtl.appmonitor;

import android.app.Application;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitor {

    public static void init(Application application) {
    }

    public static void setSampling(int sampling) {
    }

    public static void setStatisticsInterval(int statisticsInterval) {
    }

    public static void enableLog(boolean enable) {
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
    }

    public static class Stat {

        public static void commit(String module, String monitorPoint, double value) {
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, double value) {
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        }

        public static void begin(String module, String monitorPoint, String measureName) {
        }

        public static void end(String module, String monitorPoint, String measureName) {
        }

        /**
         * Each call gives a new Transaction that holds neither the module nor the monitor point,
         * whereas AppMonitor's transaction keeps both to report its duration under them.
         */
        public static Transaction createTransaction(String module, String monitorPoint) {
            return new Transaction();
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
        }
    }

    public static class Alarm {

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        }

        public static void commitSuccess(String module, String monitorPoint) {
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
        }
    }
}
