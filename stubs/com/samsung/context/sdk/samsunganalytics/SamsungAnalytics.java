// Stand-in for the vendor analytics SDK. It keeps the configuration and the registered setting
// keys and sends nothing: logs are dropped.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SamsungAnalytics {
    private static final SamsungAnalytics INSTANCE = new SamsungAnalytics();

    private Configuration configuration;
    private final Map<String, Set<String>> settingPrefs = new HashMap<>();

    private SamsungAnalytics() {
    }

    public static SamsungAnalytics getInstance() {
        return INSTANCE;
    }

    public static void setConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
    }

    public void sendLog(Map<String, String> log) {
        // Nothing is sent.
    }

    public void registerSettingPref(Map<String, Set<String>> prefs) {
        settingPrefs.putAll(prefs);
    }

    public void deleteLogData() {
        // No log is kept, so there is nothing to delete.
    }
}
