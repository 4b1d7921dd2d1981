/*
 * Computes, once when the class loads, a custom directory under the app's data directory and the
 * log file inside it.
 */
package app.config;

import android.net.Uri;

import app.provider.ProviderUris;

import java.io.File;

public abstract class CustomPaths {

    public static final String customDir;
    public static final String customLogFile;

    static {
        // Reading the field makes sure ProviderUris is initialized first.
        Uri contentUri = ProviderUris.contentUri;
        String dataDir = com.bumptech.glide.d.E().appContext.getApplicationInfo().dataDir;
        // Ends with a separator, so the log path becomes dataDir/custom/custom.log.
        customDir = dataDir + File.separator + "custom" + File.separator;
        customLogFile = customDir + "custom.log";
    }
}
