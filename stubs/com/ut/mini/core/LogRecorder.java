// Stand-in for UT mini's log recorder: the records were kept for upload, and there is no server.
package com.ut.mini.core;

public class LogRecorder {
    private static final LogRecorder instance = new LogRecorder();

    public static LogRecorder getInstance() {
        return instance;
    }

    public void record(String log, String priority) {
    }
}
