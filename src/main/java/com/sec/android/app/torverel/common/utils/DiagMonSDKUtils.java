/*
 * Reports diagnostics through the DiagMon SDK and keeps a local text log alongside them. init sets
 * the SDK configuration. sendCustomEvent and sendException each file a report that points at the
 * app's diagmon directory, then write the description or throwable to diagmon.log in that
 * directory.
 */
package com.sec.android.app.torverel.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sec.android.diagmonagent.log.provider.DiagMonConfig;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;
import com.sec.android.diagmonagent.log.provider.EventBuilder;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.File;

public class DiagMonSDKUtils {
    private static final String TAG = DiagMonSDKUtils.class.getSimpleName();
    private static final String DEVICE_AGREE = "D";
    private static final String ERR_CODE = "fatal exception"; //Exception Log Transmission
    private static final String ERR_CODE_CUSTOM = "SAMSUNG_KIDS_EXCEPTION";
    private static final String SERVICE_ID_VAL = "YOUR_DIAGMON_SERVICE_ID";

    //Log upload related constants
    @SuppressLint("SdCardPath")
    private static final String LOG_DIR_PATH =
            AndroidDevice.getInstance().getContext().getApplicationInfo().dataDir
                    + File.separator + "diagmon" + File.separator;

    /**
     * LOG_DIR_PATH is built in a static initializer from the AndroidDevice context, so
     * AndroidDevice must hold a context before this class is first used. The file then sits at
     * <dataDir>/diagmon/diagmon.log.
     */
    private static final String LOG_FILE_PATH = LOG_DIR_PATH + "diagmon.log";

    public static void init(Context context) {
        KidsLog.i(TAG, "init DiagMonSDK");
        DiagMonSDK.setConfiguration(new DiagMonConfig(context)
                .setAgree(DEVICE_AGREE)
                .setServiceId(SERVICE_ID_VAL)
                .setTrackingId("YOUR_DIAGMON_TRACKING_ID"));
    }

    // diagmon.log will be sent with custom event.
    public static void sendCustomEvent(String description) {
        Context context = AndroidDevice.getInstance().getContext();
        // Custom events use ERR_CODE_CUSTOM, which keeps them apart from sendException's reports
        // under ERR_CODE; both set network mode to true and use the same log path.
        DiagMonSDK.customEventReport(context, new EventBuilder(context)
                .setLogPath(LOG_DIR_PATH)
                .setErrorCode(ERR_CODE_CUSTOM)
                .setNetworkMode(true)
                .setDescription(description));

        // The description is written with a trailing newline, one entry per line, after the report
        // has been requested.
        FileUtils.writeFile(LOG_DIR_PATH, LOG_FILE_PATH, description + "\n", true);
    }

    /**
     * le must be non-null because its message is logged first. The report's description is
     * le.toString(), while the log file receives the Throwable itself.
     */
    public static void sendException(Throwable le) {
        KidsLog.w(TAG, "Throwable : " + le.getMessage());
        // report the exception to DiagMon
        DiagMonSDK.customEventReport(AndroidDevice.getInstance().getContext(), new EventBuilder(AndroidDevice.getInstance().getContext())
                .setErrorCode(ERR_CODE)
                .setNetworkMode(true)
                .setLogPath(LOG_DIR_PATH)
                .setDescription(le.toString()));

        FileUtils.writeFile(LOG_DIR_PATH, LOG_FILE_PATH, le, true);
    }
}
