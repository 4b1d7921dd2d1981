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
}
