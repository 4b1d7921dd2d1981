package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's diagnostics agent SDK. There is no agent to upload to here: a report
 * is written to the log, and only after a configuration was set, as with the agent.
 */
public final class DiagMonSDK {
    private static final String TAG = "DiagMonSDK";
    private static DiagMonConfig configuration;

    private DiagMonSDK() {
    }

    public static void setConfiguration(DiagMonConfig config) {
        configuration = config;
    }

    public static void customEventReport(Context context, EventBuilder event) {
        if (configuration == null) {
            Log.w(TAG, "no configuration: report dropped");
            return;
        }
        Log.i(TAG, "report " + event.errorCode + " : " + event.description);
    }
}
