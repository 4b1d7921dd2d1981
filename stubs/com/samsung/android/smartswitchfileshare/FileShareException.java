// Stand-in for the vendor backup app's (Smart Switch) file-share error.
package com.samsung.android.smartswitchfileshare;

public class FileShareException extends Exception {
    public FileShareException(String message) {
        super(message);
    }

    public FileShareException(String message, Throwable cause) {
        super(message, cause);
    }
}
