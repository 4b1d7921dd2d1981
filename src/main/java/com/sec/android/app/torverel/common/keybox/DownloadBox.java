/*
 * Collects the constants for an app update flow: int codes for progress events, states and errors,
 * install and update result codes, HTTP strings, timeouts, request parameter names and the tags
 * read from the server response. Nothing here holds state or runs logic, so callers only send or
 * compare against these values. The nested annotation types have SOURCE retention, so they group
 * the codes for readers and tools but leave nothing in the compiled classes.
 */
package com.sec.android.app.torverel.common.keybox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DownloadBox {
    /**
     * EVENT : event types definition
     * (ex. MESSAGE_EVENT of handleMessage(Message msg))
     */

    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT {
        /**
         * Event codes span 11 to 16, states 1 to 3 and errors 101 to 106, so the three sets share
         * no value and one int can be tested against all of them without ambiguity.
         */
        int INSTALL_START = 11;             // install start event definition
        int INSTALL_END = 12;               // install end event definition
        int RATIO = 13;                  // downloading progress message event definition
        int TOTAL_APK_SIZE = 14;                  // total apk size event definition
        int PROGRESS = 15;                  // download & install progress message event definition
        int UPDATE_PREF = 16;                  // preference update event definition
    }

    /**
     * STATE : state types definition
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
        int INIT = 1;
        int DOWNLOAD = 2;
        int INSTALL = 3;
    }
    /**
     * ERROR : error types definition
     * (ex.  UPDATE_CHECK_FAIL of handleMessage(Message msg))
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR {
        int UPDATE_CHECK_FAIL = 101;    // check fail/error event definition
        int NETWORK_FAIL = 102;         // network fail/error event definition
        int SIGNATURE_FAIL = 103;       // signature fail/error event definition
        int DOWNLOAD_FAIL = 104;        // download fail/error event definition
        int INSTALL_FAIL = 105;         // install fail/error event definition
        int STORAGE_FAIL  = 106;         // storage fail/error event definition
    }

    /**
     * The value -1 keeps a not-yet-checked result apart from failure 0 and success 1.
     */
    public static final int INSTALL_RESULT_NOT_CHECK = -1;
    public static final int INSTALL_RESULT_FAIL = 0;
    /**
     * Derived as 0 + 1, so it equals 1; changing INSTALL_RESULT_FAIL shifts it as well.
     */
    public static final int INSTALL_RESULT_SUCCESS = INSTALL_RESULT_FAIL + 1;

    public static final String MESSAGE_EVENT = "MESSAGE_EVENT";
    public static final String MESSAGE_SIZE = "MESSAGE_SIZE";

    public static final String CONNECTION = "Connection";
    public static final String CLOSE = "close";
    public static final String GET = "GET";
    public static final String DATA_VERSION_CODE = "version code of the app";

    public static final int CONNECTION_TIMEOUT_VALUE = 30000;   // 30 sec
    public static final int CONNECTION_TIMEOUT_VALUE_LONG = 120000;   // 2 minuite
    /**
     * A 10000 ms limit split into 100 ms periods gives 10000 / 100 = 100 periods before the
     * timeout.
     */
    public static final int TIMEOUT_MY_PHONE_ENABLING_CHECK = 10000;   // 10 sec
    public static final int PERIOD_MY_PHONE_ENABLING_CHECK = 100;   // 100 ms
    public static final int BUFFER_SIZE = 1024;
    /**
     * The product is computed in int: 200 * 1024 * 1024 = 209,715,200, which is below the int
     * maximum of 2,147,483,647, and is then widened to long; a product above that maximum would
     * overflow before widening.
     */
    public static final long LOW_STORAGE_THRESHOLD = 200 * 1024 * 1024;   // 200MB
    // Request name
    public static final String AUTH_TOKEN = "x-vas-auth-token";
    public static final String AUTH_URL = "x-vas-auth-url";
    public static final String AUTH_APPID = "x-vas-auth-appId";
    public static final String REQUEST_NAME_AUTO = "isAutoUpdate";
    public static final String REQUEST_NAME_PD = "pd";
    public static final String REQUEST_NAME_EXTUK = "extuk";
    public static final String REQUEST_NAME_MCC = "mcc";
    public static final String REQUEST_NAME_MNC = "mnc";
    public static final String REQUEST_NAME_CSC = "csc";
    public static final String REQUEST_NAME_SDK_VER = "sdkVer";
    public static final String REQUEST_NAME_CALLER_ID = "callerId";
    public static final String REQUEST_NAME_APP_ID = "appId";
    public static final String REQUEST_NAME_SYSTEM_ID = "systemId";
    public static final String REQUEST_NAME_IMEI = "encImei";
    public static final String REQUEST_NAME_DEVICE_ID = "deviceId";
    public static final String REQUEST_NAME_ABI_TYPE = "abiType";

    public static final String PARSER_TAG_APP_INFO = "appInfo";
    public static final String PARSER_TAG_RESULT = "result";
    public static final String PARSER_TAG_RESULT_CODE = "resultCode";
    public static final String PARSER_TAG_RESULT_MSG = "resultMsg";
    public static final String PARSER_TAG_VERSION_CODE = "versionCode";
    public static final String PARSER_TAG_SERVER_URL = "serverURL";
    public static final String PARSER_TAG_APP_ID = "appId";

    public static final String PARSER_TAG_SIGNATURE = "signature";
    public static final String PARSER_TAG_CONTENT_SIZE = "contentSize";
    public static final String PARSER_TAG_DOWNLOAD_URI = "downloadURI";
    /**
     * Kept as the string "0", so it matches only by string comparison and never equals an int
     * zero.
     */
    public static final String NO_AUTO_UPDATE = "0";
    public static final int RESULT_UPDATE_NOT_AVAILABLE = 0;
    /**
     * Derived as 0 + 2, so it equals 2, not 1; code must compare against this constant rather than
     * assume 1.
     */
    public static final int RESULT_UPDATE_AVAILABLE = RESULT_UPDATE_NOT_AVAILABLE + 2;

    public static final String MCC_CHINA_460 = "460";
    public static final String MCC_CHINA_461 = "461";
}
