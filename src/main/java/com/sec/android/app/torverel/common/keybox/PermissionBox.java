/*
 * Gathers permission name strings and the request codes used when asking for them at run time. The
 * app-defined names must match their manifest declarations exactly. The grouped arrays let one
 * request cover several platform permissions at once.
 */
package com.sec.android.app.torverel.common.keybox;

/**
 * Class to integrate the keys of Permission Manifest.xml file.
 */
public class PermissionBox {
    /**
     * Private constructor: the class is only a holder for static values.
     */
    private PermissionBox() {}

    /**
     * App-defined permission names. A broadcast guarded by one of these is delivered only to or
     * from a holder of the exact same string, so any edit must be mirrored in the manifest.
     */
    public static final String DEFAULT_HOME_CHANGE_PERMISSION_FOR_OTHERS =
            "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION";
    public static final String KIDS_HOME_CHANGE_PERMISSION =
            "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    public static final String COM_WSSNPS_PERMISSION = "com.wssnps.permission.COM_WSSNPS";
    public static final String CONTACT_DB_CHANGE_PERMISSION =
            "com.samsung.torverel.broadcast.KIDS_CONTACT_PERMISSION";
    public static final String CREATION_DB_CHANGE_PERMISSION =
            "com.samsung.torverel.broadcast.CREATION_DB_CHANGE_PERMISSION";
    public static final String SIDELOAD_DB_CHANGE_PERMISSION =
            "com.samsung.torverel.broadcast.SIDELOAD_DB_CHANGE_PERMISSION";
    public static final String FILE_MOVE_PERMISSION =
            "com.samsung.torverel.broadcast.FILE_MOVE_PERMISSION";
    public static final String PARENTAL_CONTROL_PERMISSION =
            "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    public static final String PARENTAL_CONTROL_PERMISSION_FROM_3RDPARTY =
            "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY";
    public static final String PLAY_TIMER_PERMISSION =
            "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";
    public static final String KIDS_RESET_PERMISSION =
            "com.samsung.torverel.broadcast.RESET_PERMISSION";

    /**
     * Platform permission names, reused below to build the request groups.
     */
    public static final String READ_STORAGE_PERMISSION =
            "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_STORAGE_PERMISSION =
            "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_CONTACTS_PERMISSION =
            "android.permission.READ_CONTACTS";
    public static final String WRITE_CONTACTS_PERMISSION =
            "android.permission.WRITE_CONTACTS";

    public static final String[] STORAGE_PERMISSIONS = {
        READ_STORAGE_PERMISSION,
        WRITE_STORAGE_PERMISSION};

    public static final String[] CONTACT_PERMISSIONS = {
        READ_CONTACTS_PERMISSION,
        WRITE_CONTACTS_PERMISSION};

    /**
     * Union of the contact and storage groups, contacts listed first. Grant results come back in
     * this same order, so code reading results by position depends on it.
     */
    public static final String[] PARENTAL_CONTROL_PERMISSIONS = {
            READ_CONTACTS_PERMISSION,
            WRITE_CONTACTS_PERMISSION,
            READ_STORAGE_PERMISSION,
            WRITE_STORAGE_PERMISSION};

    /**
     * Reuses READ_CONTACTS_PERMISSION but writes the phone-state and call permissions inline, so
     * those two have no named constant to reference elsewhere.
     */
    public static final String[] KIDS_PHONE_PERMISSIONS = {
            READ_CONTACTS_PERMISSION,
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE"};

    /**
     * Each request code is distinct, so a permission result callback can tell which request it
     * answers. The per-feature codes run from 100 to 700 and the parental control codes from 1000
     * to 1200, with no value shared.
     */
    public static final int REQ_CODE_STORAGE_GALLERY = 100;
    public static final int REQ_CODE_STORAGE_CAMERA = 200;
    public static final int REQ_CODE_STORAGE_MUSIC = 300;
    public static final int REQ_CODE_STORAGE_CANVAS = 500;
    public static final int REQ_CODE_STORAGE_STUDIO = 600;
    public static final int REQ_CODE_CONTACT_PHONE = 700;
    public static final int REQ_CODE_ALL_PARENTAL_CONTROL = 1000;
    public static final int REQ_CODE_STORAGE_PARENTAL_CONTROL = 1100;
    public static final int REQ_CODE_CONTACT_PARENTAL_CONTROL = 1200;
}
