/*
 * Builds the external storage root, with a trailing separator, and the restore folder path beneath
 * it.
 */
package app.config;

import android.os.Environment;

import java.io.File;

public abstract class StoragePaths {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String restoreDir = externalStorageDir + "Kids Mode/KidsMode_Restore";
}
