// Stand-in for the vendor backup app's (Smart Switch) file-share document helper: creates documents
// through stock Android's DocumentsContract.
package com.samsung.android.smartswitchfileshare;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

public class FileUtil {
    private final Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    /** The new document's URI, or null when the provider refuses it. */
    public Uri createFile(Uri parentDir, String displayName, String mimeType) {
        try {
            return DocumentsContract.createDocument(context.getContentResolver(), parentDir, mimeType, displayName);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
