package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

/**
 * Stand-in for the vendor's diagnostics agent SDK: one error report to send.
 */
public class EventBuilder {
    public final Context context;
    public String logPath;
    public String errorCode;
    public boolean networkMode;
    public String description;

    public EventBuilder(Context context) {
        this.context = context;
    }

    public EventBuilder setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public EventBuilder setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public EventBuilder setNetworkMode(boolean networkMode) {
        this.networkMode = networkMode;
        return this;
    }

    public EventBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /** The result code of the report: its error code. */
    public String getResultCode() {
        return errorCode;
    }

    /** The Java heap in use and its limit, in kilobytes. */
    public static org.json.JSONObject getVmMemory() throws org.json.JSONException {
        Runtime runtime = Runtime.getRuntime();
        org.json.JSONObject memory = new org.json.JSONObject();
        memory.put("used", (runtime.totalMemory() - runtime.freeMemory()) / 1024);
        memory.put("max", runtime.maxMemory() / 1024);
        return memory;
    }

    /** The native heap in use and its size, in kilobytes. */
    public static org.json.JSONObject getNativeMemory() throws org.json.JSONException {
        org.json.JSONObject memory = new org.json.JSONObject();
        memory.put("used", android.os.Debug.getNativeHeapAllocatedSize() / 1024);
        memory.put("size", android.os.Debug.getNativeHeapSize() / 1024);
        return memory;
    }

    /** The free and total space of the data partition, in kilobytes. */
    public static org.json.JSONObject getStorage() {
        org.json.JSONObject storage = new org.json.JSONObject();
        java.io.File data = android.os.Environment.getDataDirectory();
        try {
            storage.put("free", data.getFreeSpace() / 1024);
            storage.put("total", data.getTotalSpace() / 1024);
        } catch (org.json.JSONException e) {
            // The object keeps the values put before the failure.
        }
        return storage;
    }
}
