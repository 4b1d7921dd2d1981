/*
 * Shared constants: integer-backed result and error code enums, size limits, security levels and
 * file paths under app data and external storage. Each enum stores an int that getValue exposes.
 */
package com.sec.android.app.torverel.common.keybox;

import android.annotation.SuppressLint;
import android.os.Environment;

public class BNRBox {

    public enum REQ_SIZE {
        SUCCESS(0),
        /**
         * Refers to MINIMUM_REQ_SIZE, a compile-time constant, so it is already set when the enum
         * initializes: 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        MINIMUM_SIZE(BNRBox.MINIMUM_REQ_SIZE);

        private int value;

        REQ_SIZE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RESULT {
        OK(0),
        FAIL(1);

        private int value;

        RESULT(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ERR_CODE {
        SUCCESS(0),
        UNKNOWN_ERROR(1),
        STORAGE_FULL(2),
        INVALID_DATA(3),
        PERMISSION_FAIL(4),
        TIMEOUT(5),
        PARTIAL_SUCCESS_IN_RESTORE(6),
        PARTIAL_SUCCESS_IN_BACKUP(7),
        ALREADY_EXIST(8),
        PROVISION_FAIL(9);

        private int value;

        ERR_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static final String KIDS_MODE_SESSION = "Kids Mode";
    public static final String KIDS_MODE_SESSION_KEY = "SmartSwitchMobile";
    public static final String KIDS_MODE_SESSION_TIME_KEY = "000000000";
    public static final String EXT_NOMEDIA = ".nomedia";
    public static final String PROFILE_FOLDER_NAME = "/profile_images/";

    public static final int SECURITY_LEVEL_NORMAL = 0;
    public static final int SECURITY_LEVEL_HIGH = 1;

    public static final int MINIMUM_REQ_SIZE = 10 * 1024 * 1024; // 10Mbytes
    /**
     * The same 10,485,760 bytes as a long.
     */
    public static final long REQUIRED_SIZE = (long)MINIMUM_REQ_SIZE;

    /**
     * Suppresses lint's SdCardPath warning for this hardcoded /data/data path, which has no
     * trailing slash.
     */
    @SuppressLint("SdCardPath")
    public static final String KIDSMODE_DATA_PATH = "/data/data/com.sec.android.app.torverel";

    // external storage path like "/storage/emulated/0/"
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    // Kids Mode source path of profile.
    public static final String KIDSMODE_PROFILE_SOURCE_PATH = STORAGE_PATH + "Android/data/com.sec.android.app.torverel/files/tmp/";
    /**
     * Each entry starts and ends with '/', so appending one to a path without a trailing slash,
     * such as KIDSMODE_DATA_PATH, gives exactly one separator.
     */
    public static final String[] DATA_FOLDERS = {"/cache/", "/code_cache/", "/databases/", "/shaders/", "/shared_prefs/"};

    /**
     * Built from STORAGE_PATH, which is declared above and so is already set when this initializer
     * runs.
     */
    public static final String KIDS_NOT_INSTALLED_BACKUP_PATH = STORAGE_PATH + "Kids Mode/KidsMode_Restore";

}
