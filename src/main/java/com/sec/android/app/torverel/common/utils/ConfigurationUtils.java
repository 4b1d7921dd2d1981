/*
 * Non-instantiable helper that copies the current Configuration.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigurationUtils {

    private ConfigurationUtils() {
    }

    public static Configuration copyConfiguration(Context context) {
        // Returns a separate copy, so edits leave the Context's live configuration untouched.
        return new Configuration(context.getResources().getConfiguration());
    }
}
