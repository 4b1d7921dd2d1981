/*
 * Sends custom diagnostic events. The static block fixes the report directory as the app data
 * directory plus "diagmon/". reportCustomEvent packs the caller's two strings and that directory
 * into an EventBuilder. It hands the builder to AppCore as a background task only when
 * SdkUtils.config exists and SdkUtils.setupState is not 2.
 */
package app.bitmap;

import android.net.Uri;
import android.util.Log;

import diagmon.DiagMonConfiguration;
import app.diagnostics.SdkUtils;
import app.kidsmode.util.KidsModeUtils;
import com.sec.android.diagmonagent.log.provider.EventBuilder;
import app.prefs.DeviceInfo;
import appcore.AppCore;

import com.sec.android.app.torverel.start.ui.TorveRelApplication;

import java.io.File;

import diagmon.DiagMonTags;

public abstract class DiagMonReporter {
    public static final String diagmonDir;
    public static final String diagmonLogFile;

    static {
        Uri storeUri = DeviceInfo.Companion.getStoreUri();
        diagmonDir = com.bumptech.glide.d.E().appContext.getApplicationInfo().dataDir + File.separator + "diagmon" + File.separator;
        diagmonLogFile = androidx.activity.result.b.k(diagmonDir, "diagmon.log");
    }

    public static void reportCustomEvent(String eventContext, String eventState) {
        EventBuilder usageHelper;
        Uri storeUri = DeviceInfo.Companion.getStoreUri();
        EventBuilder usageHelper2 = new EventBuilder(com.bumptech.glide.d.E().appContext);
        usageHelper2.errorCode = eventContext;
        usageHelper2.logPath = diagmonDir;
        usageHelper2.description = eventState;
        usageHelper = usageHelper2;
        Log.i(DiagMonTags.TAG, "Request CustomEventReport");
        DiagMonConfiguration appListState = SdkUtils.config;
        // With no configuration the event is dropped after two warnings; nothing is queued or
        // retried.
        if (appListState == null) {
            Log.w(DiagMonTags.TAG, "You first have to create DiagMonConfiguration");
            Log.w(DiagMonTags.TAG, "CustomEventReport is aborted");
        } else {
            com.bumptech.glide.c.I((TorveRelApplication) appListState.context, (String) appListState.serviceId);
            // In setup state 2 the message goes to c.X and no task is submitted.
            if (SdkUtils.setupState == 2) {
                com.bumptech.glide.c.X("You can't use customEventReport with enableDefaultConfiguration");
            } else {
                AppCore.getInstance().submitTask(new app.usage3.DiagMonReporter(SdkUtils.config, SdkUtils.configBundle, usageHelper));
            }
        }
        // Runs on every path, aborted or not; a null eventState makes concat throw
        // NullPointerException here.
        KidsModeUtils.logWarning("j", "reportEvent : ".concat(eventState));
    }
}
