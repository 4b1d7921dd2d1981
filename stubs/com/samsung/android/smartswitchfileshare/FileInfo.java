// Stand-in for the vendor backup app's (Smart Switch) file-share entry: a local file and the
// folder URI that it goes to.
package com.samsung.android.smartswitchfileshare;

import android.net.Uri;

import java.io.File;

public class FileInfo {
    public final File file;
    public final Uri destDir;

    public FileInfo(File file, Uri destDir) {
        this.file = file;
        this.destDir = destDir;
    }
}
