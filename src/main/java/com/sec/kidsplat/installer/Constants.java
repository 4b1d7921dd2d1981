/*
 * Shared constants for installing and launching kids apps. They cover install results, intent
 * extra and message keys, package and activity class names, preference keys, and download and
 * install status codes.
 */
package com.sec.kidsplat.installer;

public class Constants {
    /**
     * Install result codes: -1 means not yet checked, 0 means failed and 1 means succeeded.
     */
    public static final int INSTALL_RESULT_NOT_CHECKED = -1;
    public static final int INSTALL_RESULT_FAILED = 0;
    public static final int INSTALL_RESULT_SUCCESSED = 1;

    // Intent key define
    public static final String MESSAGE_CMD = "MESSAGE_CMD";
    /**
     * Each key is the full text value, spaces included, so the sender and the receiver must use
     * these exact strings.
     */
    public static final String MESSAGE_ID = "id of the message";
    public static final String MESSAGE_DATA_URI= "uri of the message";
    public static final String MESSAGE_RESULT = "result of the message";

    public static final String EXTRA_INSTALLER = "installer";
    public static final String EXTRA_INSTALLED_PACKAGE = "installedPackage";
    public static final String EXTRA_INSTALL_STATUS = "installStatus";

    /**
     * Same package as the class in KIDS_ACTIVITY_KIDS_HOME below.
     */
    public static final String INSTALLER_PACKAGE_NAME = "com.sec.android.app.torverel";
    public static final String INSTALLER_VERSION_CODE = "version code of the installer";
    public static final String VERSION_CODE = "version code of the app";

    public static final String ACTION_PREF_CHANGE = "android.intent.action.PREF_CHANGE";
    public static final String ACTION_REFRESH = "com.sec.kidsplat.parentalcontrol.broadcast.installsamsungappreceiver.ACTION_REFRESH";
    public static final String SERVER_URL = "serverURL";

    //Kids apps package and name
    public static final String SZ_PREFIX = "SAMSUNG-";
    /**
     * Package names of the kids apps. Each one matches the KIDS_ACTIVITY_* class name that starts
     * with the same package, except KIDS_APPS_3D_PACKAGE, which has no activity entry here.
     */
    public static final String KIDS_APPS_MEDIA_PACKAGE = "com.sec.kidsplat.media.kidsmedia";
    public static final String KIDS_APPS_MUSIC_PACKAGE = "com.sec.kidsplat.media.kidsmusic";
    public static final String KIDS_APPS_DRAWING_PACKAGE = "com.sec.kidsplat.drawing";
    public static final String KIDS_APPS_TALK_PACKAGE = "com.sec.kidsplat.kidstalk";
    public static final String KIDS_APPS_BROWSER_PACKAGE = "com.sec.kidsplat.kidsbrowser";
    public static final String KIDS_APPS_3D_PACKAGE = "com.sec.android.app.kids3d";
    public static final String KIDS_APPS_BCG_PACKAGE = "com.sec.kidsplat.kidsbcg";

    /**
     * Phone package and the fully qualified name of a service class inside it.
     */
    public static final String KIDS_PHONE_PACKAGE_NAME = "com.sec.kidsplat.phone";
    public static final String KIDS_PHONE_COMPONENT_NAME = "com.sec.kidsplat.phone.service.KidsCallService";

    public static final String KIDS_ACTIVITY_MEDIA = "com.sec.kidsplat.media.kidsmedia.KidsMediaActivity";
    public static final String KIDS_ACTIVITY_MUSIC = "com.sec.kidsplat.media.kidsmusic.MusicPlayerActivity";
    public static final String KIDS_ACTIVITY_DRAWING = "com.sec.kidsplat.drawing.MainActivity";
    public static final String KIDS_ACTIVITY_TALK = "com.sec.kidsplat.kidstalk.KidsTalkActivity";
    public static final String KIDS_ACTIVITY_BROWSER = "com.sec.kidsplat.kidsbrowser.ui.activity.MainScreenActivity";
    public static final String KIDS_ACTIVITY_KIDS_HOME = "com.sec.android.app.torverel.MainActivity";
    public static final String KIDS_ACTIVITY_BCG = "com.sec.kidsplat.kidsbcg.CustomUnityPlayerActivity";

    /**
     * Preference keys for one-time flags; each value is the same text as the constant's name.
     */
    public static final String IS_DISCLAIMER_DIALOG_SHOW = "IS_DISCLAIMER_DIALOG_SHOW";
    public static final String IS_DATA_USING_DIALOG_SHOW = "IS_DATA_USING_DIALOG_SHOW";
    public static final String IS_UNUSED_PKG_DELETED = "IS_UNUSED_PKG_DELETED";
    public static final String IS_CHINA_USING_DIALOG_SHOW = "IS_CHINA_USING_DIALOG_SHOW";
    public static final String IS_ROAMING_USING_DIALOG_SHOW = "IS_ROAMING_USING_DIALOG_SHOW";

    public static final String GET = "GET";

    public static final String PROGRESSUPDATE = "DOWNLODING_PROGRESS_UPDATE";
    public static final String DOWNLOAD_RATIO = "DOWNLOAD_RATIO";
    public static final String APK_SIZE = "APK_SIZE";

    public static final String RETURNCODE_ERROR = "RETURNCODE_ERROR";
    /**
     * STATUS and RATIO hold key names, not status values. RATIO's text differs from
     * DOWNLOAD_RATIO's, so the two are separate keys.
     */
    public static final String STATUS = "DOWNLOAD_STATUS";
    public static final String RATIO = "DOWNLOA_RATIO";

    // Download and install status values
    public static final int STATUS_DOWNLOADING = 0;
    /**
     * Status codes run from 0 to 10 and each is used once; 4, STATUS_DOWNLOAD_FAIL, is declared
     * after the others.
     */
    public static final int STATUS_DOWNLOADED = 1;
    public static final int STATUS_INSTALLING = 2;
    public static final int STATUS_INSTALLED = 3;
    public static final int STATUS_INSTALL_FAIL = 5;
    public static final int STATUS_REQUEST_DOWNLOAD = 6;
    public static final int STATUS_NETWORK_ERROR = 7;
    public static final int STATUS_DOWNLOADED_ALL_COMPLETED = 8;
    public static final int STATUS_DOWNLOAD_FAIL = 4;
    public static final int STATUS_SIGNATURE_FAIL = 9;
    public static final int STATUS_HOME_IS_UPDATED = 10;
}
