/*
 * Keeps a static switch for extra media provider logging, read once from the kidsgallery package's
 * config.properties asset. setLogEnabled loads the file and turns the switch on only when
 * logEnabled is exactly "1"; nothing resets it, so later calls can turn logging on but never off.
 * getLogEnabled simply returns the switch, which stays false until a load succeeds.
 */
package com.sec.kidsplat.media.provider.util.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LogProperty {
    private static boolean mlogEnabled = false;
    private static LogProperty mInstance;

    public static synchronized LogProperty getInstance() {
        synchronized (LogProperty.class) {
            if (mInstance == null) {
                mInstance = new LogProperty();
            }
        }
        return mInstance;
    }

    /**
     * A null context returns at once. A missing package, a security refusal or a read failure is
     * swallowed here and reported through KidsLog only when logging is already enabled.
     */
    public void setLogEnabled(Context context) {
        Properties properties = new Properties();
        String PropertiesName = "config.properties";
        if (properties == null || context == null) {
            return;
        }
        InputStream input = null;
        try {
            Context myContext = context.createPackageContext("com.sec.kidsplat.kidsgallery", 0);
            AssetManager myAssetManager = myContext.getAssets();
            if (myAssetManager != null) {
                input = myAssetManager.open(PropertiesName);
                if (input != null) {
                    // A value such as "true" or "01" leaves logging off, because the comparison is
                    // an exact string match with "1".
                    properties.load(input);
                    if ("1".equals(properties.getProperty("logEnabled"))) {
                        mlogEnabled = true;
                        KidsLog.d("MediaProvider", "The log for kidsMediaProvider has been enabled");
                    }
                }
            }
            // Paths that never opened the asset stop here, because the final close would otherwise
            // run on null.
            if (input == null) {
                return;
            }
        } catch (SecurityException e) {
            if (mlogEnabled) {
                KidsLog.e("MediaProvider:exception", "exception - enable log", e);
            }
            if (input == null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e2) {
            if (mlogEnabled) {
                KidsLog.e("MediaProvider:exception", "exception - enable log", e2);
            }
            if (input == null) {
                return;
            }
        } catch (IOException e3) {
            if (mlogEnabled) {
                KidsLog.e("MediaProvider:exception", "exception - enable log", e3);
            }
            if (input == null) {
                return;
            }
        } catch (Throwable th) {
            // Unexpected throwables bypass the normal close below, so the stream is closed here
            // and the throwable is rethrown unchanged.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e4) {
                    if (mlogEnabled) {
                        KidsLog.e("MediaProvider:exception", "An exception has happened when closing InputStream.", e4);
                    }
                }
            }
            throw th;
        }
        try {
            input.close();
        } catch (IOException e5) {
            if (mlogEnabled) {
                KidsLog.e("MediaProvider:exception", "An exception has happened when closing InputStream.", e5);
            }
        }
    }

    public boolean getLogEnabled() {
        return mlogEnabled;
    }
}
