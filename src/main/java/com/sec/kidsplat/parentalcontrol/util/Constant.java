/*
 * Shared keys, intent actions, package and permission names, result codes and default values used
 * across the parental control code. Everything is a static final constant; two values are computed
 * when the class is first initialized.
 */
package com.sec.kidsplat.parentalcontrol.util;

public class Constant {

    /**
     * Computed once at class initialization, so it holds, as a decimal string, the millisecond
     * time the class was first loaded, and every reader in the process sees that same value.
     */
    public static final String DEFAULT_USER_CREATION_TIME = String.valueOf(System.currentTimeMillis());
    public static final String KID_ID = "kid_id";
    public static final String BLOCK_KEY = "parental_control_block_key";
    /**
     * Integer.MAX_VALUE, so a count compared against it does not reach the limit in practice.
     */
    public static final int MAX_ALLOW_APP = Integer.MAX_VALUE;

    public static final String OUTPUT = "output";
    public static final String EXTERNAL = "external";
    public static final String FILE = "file";
    /**
     * Starts with a space so it can be appended directly to a column name when building a sort
     * order clause.
     */
    public static final String COLLATE_LOCALIZED_ASC = " COLLATE LOCALIZED ASC";
    /**
     * Kinds of added item; the two values must stay distinct.
     */
    public static final int ALBUM_ADDED = 0;
    public static final int MEDIA_ADDED = 1;
    public static final String KIDS_HOME_PAKAGE = "com.sec.android.app.torverel";
    public static final String KIDS_HOME_CLASS = "com.sec.android.app.torverel.apps.ui.AppsActivity";
    public static final String KIDS_HOME_MODE = "kids_home_mode";
    public static final String KIDS_APPS_STORE_PACKAGE = "com.sec.android.app.kidsapps";
    public static final String KIDS_APPS_MUSIC_PACKAGE = "com.sec.kidsplat.media.kidsmusic";
    public static final String KIDS_APPS_MEDIA_PACKAGE = "com.sec.kidsplat.media.kidsmedia";

    public static final String KIDS_APPS_CAMERA_PACKAGE = "com.sec.kidsplat.camera";
    public static final String KIDS_APPS_GALLERY_PACKAGE = "com.sec.kidsplat.kidsgallery";
    public static final String COMMA_SPACE = ", ";
    public static final String PICK_FOR_CONTACT = "set-as-contactphoto";

    public static final String KEY_SEQUENCE_START = "start";
    public static final String KEY_SEQUENCE_COMPLETE = "complete";

    public static final String KEEP_UCC = "keep_user_created_contents";
    public static final String NOT_SHOW_DISCLAIMER = "not_show_disclaimer";
    public static final String ACCOUNT_CONFIRM_FROM = "account_confirm_from";
    public static final String KIDS_USER_NAME = "kids_user_name";
    public static final String SUM_CALL_TIME = "SUM_CALL_TIME";
    public static final String IS_WEEKEND_EXTRA = "IS_WEEKEND_EXTRA";

    /**
     * Activity result codes. Each must stay distinct from the others and from the platform codes
     * RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so a receiver can tell them
     * apart.
     */
    public static final int RESULT_ABORT = 100;
    public static final int RESULT_FAIL = 3;
    public static final int RESULT_SKIP = 7;
    public static final int RESULT_PREVIOUS = 10;
    public static final int RESULT_NEXT = 11;
    public static final int RESULT_FINISH = 14;

    public static final String IMPORT_MEDIA_TYPE_EXTRA = "import_media_type_extra";

    //Intent Action Type;
    public static final String IMAGE_TYPE = "image/*";
    public static final String DRAWING_APP = "Kids Drawing";
    public static final String CAMERA_APP = "Kids Camera";
    public static final String KIDSTALK_APP = "Kids Voice Recorder";


    /**
     * The value includes literal double quote characters around a '#'-prefixed hex color, so it is
     * not a bare color code and cannot go to Color.parseColor unchanged.
     */
    public static final String DEFAULT_PROFILE_BG_COLOR = "\"#f32323\"";
    public static final int DEFAULT_GENDER = 0;
    public static final int DEFAULT_PLAY_TIMER = 30;
    public static final int DEFAULT_EXTEND_PLAY_TIMER = 15;
    public static final int DEFAULT_PLAYTIMER_WEEKEND = 30;
    /**
     * Off and on flags for album sync, stored as 0 and 1.
     */
    public static final int SYNC_ALBUM_OFF = 0;
    public static final int SYNC_ALBUM_ON = 1;
    public static final int DEFAULT_STORAGE_LOCATION = 0;

    public static final String ENTITIES = "entities";
    public static final String SLASH = "/";
    public static final String SEMICOLON = ";";
    /**
     * Ends with a slash so file names can be appended without adding a separator.
     */
    public static final String EXTERNAL_DIR = "/storage/extSdCard/";


    /**
     * Broadcast action strings; sender and receiver must use exactly the same text for a broadcast
     * to match.
     */
    public static final String KIDS_PROFILE_CHANGE = "com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH";

    public static final String KIDS_RESET = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET";
    public static final String KIDS_DELETE = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE";

    public static final String ACTION_KIDS_MODE_CHANGE = "com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE";
    // Kids ID
    public static final String KIDS_ID = "kids_id";

    public static final String ACTION_UPGRADE_PREFS = "com.sec.kidsplat.parentalcontrol.intent.action.PACKAGE_UPGRADE";

    public static final String KIDS_APPS_STARRED_UPDATE = "KidsAppsUpdate";
    public static final String KIDS_APPS_STARRED_NEW_MULTI_USER = "StarredAppNewMultiUser";

    public static final String NEW_PACKAGE_NAME = "new_package_name";

    /**
     * The two ways an account confirmation can be done, stored under the ACCOUNT_CONFIRM_MODE key.
     */
    public static final int ACCOUNT_CONFIRM_MODE_ACCOUNT  = 0;
    public static final int ACCOUNT_CONFIRM_MODE_ASK_CS  = 1;
    public static final String ACCOUNT_CONFIRM_MODE = "account_confirm_mode";

    public static final String REMOVE_MEDIAS_BROADCAST = "com.sec.android.app.torverel.REMOVE_MEDIAS_BROADCAST";

    /**
     * Permission names; a receiver guarded by one of them only gets broadcasts from senders
     * holding that permission.
     */
    public static final String KIDS_MODE_UPGRADE = "com.samsung.torverel.PARENTALCONTROL_PERMISSION.KIDS_MODE_UPGRADE";
    public static final String PARENTAL_CONTROL_RUN_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    public static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";


    public static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";

    public static final int MODIFIER_SUM_VALUE = -1;

    /**
     * Actions for sideloaded media changes; a delete broadcast carries the removed path under
     * ACTION_MEDIA_DELETED_PARAM_FILEPATH.
     */
    public static final String ACTION_MEDIA_CREATED = "com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_CREATED";
    public static final String ACTION_MEDIA_DELETED = "com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_DELETED";
    public static final String ACTION_MEDIA_DELETED_PARAM_FILEPATH = "FILE_PATH";
    public static final String MEDIA_PERMISSION = "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION";

    public static final String LOAD_MEDIA_FILES = "com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA";

    public static final String EXTRA_DELETED = "EXTRA_DELETED";

    /**
     * Search scope codes: tracks 0, albums 1, artists 2.
     */
    public static final int ALBUM_SEARCH = 1;
    public static final int TRACK_SEARCH = 0;
    public static final int ARTIST_SEARCH = 2;

    public static final String GALLERY_PACKAGE = "com.sec.android.gallery3d";

    /**
     * Name style codes, running from 0 for undefined to 4 for Korean.
     */
    public static final int NAMESTYLE_UNDEFINED  = 0;
    public static final int NAMESTYLE_WESTERN  = 1;
    public static final int NAMESTYLE_CHINESE  = 2;
    public static final int NAMESTYLE_JAPANESE  = 3;
    public static final int NAMESTYLE_KOREAN  = 4;
    /** The device's sales code, read once when the class loads. */
    public static final String CSC = com.samsung.android.compat.SemSystemProperties.get("ro.csc.sales_code");
}
