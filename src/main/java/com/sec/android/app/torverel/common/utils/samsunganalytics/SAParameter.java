/*
 * Declares only string constants, with no methods or state, grouped by prefix. SCREEN_ values are
 * three-digit codes. Most ID_ values are four-digit codes, and most KEY_ values are four-digit
 * codes from 9001 up. A few constants hold plain text instead. Each field is a compile-time
 * constant, so a class that reads one gets the literal copied into its own bytecode, and a changed
 * value only takes effect once those classes are recompiled as well.
 */
package com.sec.android.app.torverel.common.utils.samsunganalytics;

/**
 * Interface fields are implicitly public, static and final, so these need no modifiers and cannot
 * be reassigned; classes can read them by qualified name or by implementing the interface.
 */
public interface SAParameter {

    String TRACKING_ID = "YOUR_TRACKING_ID";

    String KIDSMODE_UI_VERSION = "12.0";

    /**
     * Unlike the numbered keys further down, these first two keys are lowercase text, while
     * KEY_CONTENT_PAGE on the next line follows the numeric form.
     */
    String KEY_MINORS_DATA = "minors_data";
    String KEY_STORAGE_LOCATION = "storage_location";
    String KEY_CONTENT_PAGE = "9023";

    String STATUS_PREFS_NAME = "status_preferences";

    /**
     * Codes are kept as strings, so leading zeros survive: "001" stays three characters long,
     * whereas Integer.parseInt("001") would give 1 and lose the width shared with the other screen
     * codes; the same holds for setup wizard IDs such as "0001".
     */
    String SCREEN_SETUPWIZARD = "001";

    String ID_SETUP_WIZARD_ADD_ICON = "0001";

    String ID_SETUP_WIZARD_NEXT_BUTTON = "0002";

    String ID_SETUP_WIZARD_MINORS_DATA = "0004";

    String ID_SETUP_WIZARD_DETAILS = "0005";

    String SCREEN_KIDS_HOME_APP_ZONE = "101";

    String KEY_KIDS_ICON_ON_OFF = "9001";

    String ID_KIDS_HOME_USAGE_TIME = "1113";

    String KEY_ADD_SAMSUNG_KIDS_ICON = "9102";

    String ID_DASHBOARD_CONTENTS_APPS = "2516";

    String ID_DASHBOARD_CONTENTS_CONTACTS = "2517";

    String ID_DASHBOARD_CONTENTS_MEDIA = "2518";

    String ID_DASHBOARD_CONTENTS_MUSIC = "2519";

    String ID_DASHBOARD_CREATION_VIEW_MORE = "2515";

    String ID_DASHBOARD_START_SAMSUNG_KIDS = "2521";

    String ID_APPS_CONTACT_US = "2513";

    String ID_DASHBOARD_CONTENTS_GALAXY_APPS_FOR_KIDS = "2520";

    String SCREEN_SLEEP_SCREEN = "102";

    /**
     * The four sleep-screen IDs run from 1014 to 1017 in the order extend, exit, set, cancel,
     * which is not the order they are declared in.
     */
    String ID_SLEEP_CANCEL = "1017";
    String ID_SLEEP_SET = "1016";
    String ID_SLEEP_EXTEND = "1014";
    String ID_SLEEP_EXIT = "1015";

    String SCREEN_PINCODE_GO_TO_PARENTAL_CONTROL = "103";

    String SCREEN_KIDS_CREATION_DETAIL = "206";
    String ID_DASHBOARD_CREATION_DETAIL_VIEW = "2014";

    String SCREEN_MANAGE_KIDS_CREATION = "205";
    String ID_KIDS_CREATION_GRID_LIST = "2026";

    String SCREEN_MANAGE_KIDS_CREATION_DELETE = "207";
    String ID_KIDS_CREATION_SELECT_ALL = "2028";
    String ID_KIDS_CREATION_SELECT_DELETE = "2030";

    String ID_KIDS_CREATION_GRID_LIST_SELECT = "2029";

    String SCREEN_APPLICATIONS_EDIT_HOME = "216";
    String SCREEN_APPLICATIONS_ADD_APPS = "215";


    String ID_DASHBOARD_SCREEN_TIME_GOAL = "2013";

    String SCREEN_CONTACTS_CONTACTS_LIST = "211";
    String ID_CONTACT_LIST_EDIT = "2040";
    String ID_CONTACT_LIST_DETAIL = "2041";

    String SCREEN_CONTACTS_EDIT_CONTACT = "214";
    String ID_EDIT_CONTACT_NAME = "2042";
    String ID_EDIT_CONTACT_PROFILE_PICTURE = "2049";

    String ID_GENERAL_ITEM_SELECT = "2021";

    String ID_KIDS_CREATION_DELETE = "2025";

    String ID_MEDIA_LIST_DELETE_DONE = "2064";

    String ID_MEDIA_LIST_ALBUM_DETAIL = "2062";

    String ID_MEDIA_LIST_REMOVE = "2060";

    String ID_MEDIA_LIST_ADD = "2059";

    String ID_DASHBOARD_PROFILE_MAIN = "2010";

    String ID_MANAGE_PROFILE_LIST_EDIT = "2501";
    String ID_MANAGE_PROFILE_LIST_ADD = "2523";

    String ID_EDIT_CONFIRM_CANCEL = "2524";

    String ID_EDIT_CONFIRM_DISCARD = "2528";

    String ID_EDIT_CONFIRM_SAVE = "2526";

    String ID_EDIT_PROFILE_DELETE_BUTTON = "2537";
    String ID_EDIT_PROFILE_CLIPART = "2532";
    String ID_EDIT_PROFILE_EXTEND_CLIPART = "2531";
    String ID_EDIT_PROFILE_CAMERA_BUTTON = "2533";
    String ID_EDIT_PROFILE_GALLERY_BUTTON = "2534";

    String ID_EDIT_PROFILE_NAME = "2535";

    String ID_EDIT_PROFILE_DATE_OF_BIRTH = "2536";

    String ID_SETTINGS_CHANGE_PIN = "2109";
    String ID_MANAGE_PROFILE_LIST = "2522";

    String KEY_LOCK_TYPE_FOR_PARENTAL_CONTROL = "9101";

    String ID_SETTINGS_STORAGE_LOCATION = "2110";

    /**
     * Device and SD card storage choices take the consecutive values 2113 and 2114, just after the
     * settings entries that run from 2109 to 2112.
     */
    String ID_STORAGE_LOCATION_DEVICE = "2113";
    String ID_STORAGE_LOCATION_SDCARD = "2114";

    String ID_SETTINGS_RESET = "2111";

    String ID_SETTINGS_ABOUT_KIDS_HOME = "2112";
    String SCREEN_ABOUT_PAGE = "237";
    String ID_ABOUT_PAGE_UPDATE = "2124";
    String ID_ABOUT_PAGE_RETRY = "2125";
    String ID_ABOUT_PAGE_DISCLAIMER= "2127";
    String ID_ABOUT_PAGE_OPEN_SOURCE_LICENSES = "2128";

    String ID_SETTINGS_APP_ICON = "2129";

    String ID_SETTINGS_LOCK_TYPE = "2126";

    String ID_LOCK_TYPE_DEVICE_LOCK = "2150";
    String ID_LOCK_TYPE_KIDS_PIN = "2151";

    String ID_CONTACT_LIST_ADD = "2039";

    String SCREEN_CONTACTS_EDIT_LISTTAB_SELECTED = "213";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_1 = "220";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_3 = "228";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_1_1 = "222";
    String SCREEN_MEDIA_PHOTO_VIDEO_LIST = "219";

    String ID_CONTACT_EDIT_LIST_DRAG = "2044";
    String ID_CONTACT_EDIT_LIST_SELECT_DELETE = "2046";

    /**
     * This is the only ID_ value that is not numeric, so code that parses ID_ constants as
     * integers would throw NumberFormatException on "A".
     */
    String ID_GENERAL_NAVIGATE_UP = "A";
    String ID_GENERAL_ITEM_SELECT_ALL = "2020";

    String ID_ALLOW_MEDIA_FILE_ADD = "2076";

    String ID_ALLOW_MEDIA_ALBUM_DETAIL = "2072";

    String ID_MEDIA_FOLDER_IN_DEPTH_DELETE_DONE = "2069";

    String ID_MEDIA_FOLDER_SELECT = "2022";

    String ID_ALLOW_MEDIA_SELECT = "2071";

    String ID_ALLOW_MEDIA_ALBUM_ADD = "2074";

    String ID_ALLOW_MUSIC_FOLDERS_VIEW_DETAIL = "2097";

    String ID_KIDS_CREATION_DIALOG_CANCEL = "2031";

    String ID_KIDS_CREATION_DIALOG_DELETE = "2032";
    String ID_MUSIC_LIST_REMOVE = "2078";

    /**
     * Music screens follow one order, tracks 229, albums 230, artists 231, folders 232, and the
     * select variants 233 to 235 repeat albums, artists, folders; the tab IDs 2083 to 2086 keep
     * the same tracks, albums, artists, folders order.
     */
    String SCREEN_MEDIA_ALLOW_MUSIC_ALBUMS = "230";
    String SCREEN_MEDIA_ALLOW_MUSIC_ARTISTS = "231";
    String SCREEN_MEDIA_ALLOW_MUSIC_FOLDERS = "232";

    String ID_MUSIC_LIST_ADD = "2077";
    String ID_MUSIC_DELETE_LIST_DONE = "2080";
    String ID_ALLOW_MUSIC_ALBUMS_VIEW_DETAIL = "2088";
    String ID_ALLOW_MUSIC_ARTISTS_VIEW_DETAIL = "2092";
    String ID_ALLOW_MUSIC_TAB_FOLDERS = "2086";

    String ID_ALLOW_MUSIC_TRACKS_SEARCH = "2087";

    String ID_ALLOW_MUSIC_TAB_TRACKS = "2083";
    String ID_ALLOW_MUSIC_TAB_ARTISTS = "2085";
    String ID_ALLOW_MUSIC_TAB_ALBUMS = "2084";
    String ID_ALLOW_MUSIC_SEARCH_INPUT_TEXT = "2100";
    String SCREEN_MEDIA_ALLOW_MUSIC_ALBUMS_SELECT = "233";

    String SCREEN_MEDIA_ALLOW_MUSIC_ARTISTS_SELECT = "234";
    String SCREEN_MEDIA_ALLOW_MUSIC_FOLDERS_SELECT = "235";

    String ID_ALLOW_MUSIC_TRACKS_ADD = "2082";

    String SCREEN_SETTINGS_MAIN = "236";

    /**
     * Left and right moves take consecutive values with left first: 2605 then 2606 for activity,
     * 2611 then 2612 for app detail.
     */
    String ID_ACTIVITY_MOVE_RIGHT = "2606";
    String ID_ACTIVITY_MOVE_LEFT = "2605";

    String ID_APP_DETAIL_MOVE_RIGHT = "2612";
    String ID_APP_DETAIL_MOVE_LEFT = "2611";

    String ID_APPLICATIONS_CHANGE_WALLPAPER = "2057";

    String SCREEN_MEDIA_MUSIC_LIST = "227";

    String ID_DASHBOARD_PROFILE_IMAGE = "2009";

    String ID_DASHBOARD_CONTENTS_CONTENT_PAGE = "2108";

    String SCREEN_ALLOW_MUSIC_SEARCH = "248";

    String ID_APPLICATIONS_ADD_APPS = "2050";
    String ID_APPLICATIONS_OPEN_QUICK_OPTION_REMOVE = "2051";

    String ID_APPLICATIONS_SELECT_WALLPAPER = "2055";
    String ID_APPLICATIONS_ADD_APPS_DONE = "2056";

    String ID_APPLICATIONS_REMOVE_APPS = "2058";
    String ID_APPLICATIONS_REORDER_APPS = "2052";

    String SCREEN_MEDIA_ALLOW_MEDIA = "224";
    String SCREEN_MEDIA_ALLOW_MEDIA_ALBUM = "225";
    String SCREEN_MEDIA_ALLOW_MEDIA_FILE = "226";
    String SCREEN_INSTALLER_INSTALL = "238";

    /**
     * Download dialog codes fill every value from 2130 to 2142, with 2145 declared separately
     * below; in each two-button pair the dismissing choice has the lower value, for example cancel
     * 2135 and OK 2136, or later 2133 and retry 2134.
     */
    String ID_DOWNLOAD_APK_CANCEL = "2130";
    String ID_DOWNLOAD_FAIL = "2132";
    String ID_DOWNLOAD_MOBILEDATA_OFF = "2131";

    String ID_DOWNLOAD_CONNECT_WIFI_LATER = "2133";
    String ID_DOWNLOAD_CONNECT_WIFI_RETRY = "2134";

    String ID_DOWNLOAD_CONNECT_MOBILE_DATA_OK = "2136";
    String ID_DOWNLOAD_CONNECT_MOBILE_DATA_CANCEL = "2135";

    String ID_DOWNLOAD_USE_ROAMING_NETWORK_OK = "2138";
    String ID_DOWNLOAD_USE_ROAMING_NETWORK_CANCEL = "2137";

    String ID_DOWNLOAD_FLIGHTMODE_ON = "2139";
    String ID_DOWNLOAD_DATAROAMING_OFF = "2140";

    String ID_DOWNLOAD_NO_SIGNAL_LATER = "2141";
    String ID_DOWNLOAD_NO_SIGNAL_RETRY = "2142";

    /**
     * A text detail rather than a numeric code, unlike every other download-related constant here.
     */
    String DETAIL_UPDATE_CHECK_FAIL = "update check fail";

    String ID_DOWNLOAD_REACHED_DATALIMIT = "2145";

    String SCREEN_LOCK_TYPE_LIST = "239";
    String SCREEN_MEDIA_FOLDER_IN_DEPTH = "221";

    String SCREEN_PARENTAL_CONTROL_MAIN = "240";
    String SCREEN_PARENTAL_CONTROL_PROFILE_LIST = "242";

    String SCREEN_PARENTAL_CONTROL_EDIT_PROFILE = "243";
    String ID_MANAGE_PROFILE_LIST_DELETE = "2527";
    String SCREEN_PARENTAL_CONTROL_ACTIVITY = "245";
    String SCREEN_MEDIA_ALLOW_MUSIC_TRACKS = "229";

    String SCREEN_PARENTAL_CONTROL_APP_DETAIL = "246";

    /**
     * Screen time IDs run from 2620 to 2628, and each time-picker pair puts cancel one below done:
     * 2623 and 2624 for the every-day picker, 2627 and 2628 for the daily picker.
     */
    String ID_SCREEN_TIME_SET_BUTTON = "2620";
    String ID_SCREEN_TIME_DAY_OPTION = "2621";
    String KEY_SCREEN_TIME_ON_OFF = "9301";
    String KEY_SCREEN_TIME_DAYS_OPTION = "9302";
    String KEY_SCREEN_TIME_EVERYDAY_OPTION = "9303";
    String ID_SCREEN_TIME_EVERY_DAY_OPTION = "2622";
    String ID_SCREEN_TIME_EVERYDAY_TIME_PICKER_CANCEL = "2623";
    String ID_SCREEN_TIME_EVERYDAY_TIME_PICKER_DONE = "2624";
    /**
     * Weekday keys count up from Sunday as 9304 plus the day's offset, so Sunday is 9304, Monday
     * 9305 and Saturday 9310, even though Tuesday is declared before Monday.
     */
    String KEY_SCREEN_TIME_CUSTOMIZE_SUN_OPTION = "9304";
    String KEY_SCREEN_TIME_CUSTOMIZE_TUE_OPTION = "9306";
    String KEY_SCREEN_TIME_CUSTOMIZE_MON_OPTION = "9305";
    String KEY_SCREEN_TIME_CUSTOMIZE_WED_OPTION = "9307";
    String KEY_SCREEN_TIME_CUSTOMIZE_THU_OPTION = "9308";
    String KEY_SCREEN_TIME_CUSTOMIZE_FRI_OPTION = "9309";
    String KEY_SCREEN_TIME_CUSTOMIZE_SAT_OPTION = "9310";
    String SCREEN_PARENTAL_CONTROL_SCREEN_TIME_GOAL = "247";
    String KEY_MANAGE_PROFILE_COUNT = "9201";
    String KEY_PROFILE_IMAGE = "9100";
    /**
     * The four allowed-count keys run from 9019 to 9022 in the order apps, contacts, media, music,
     * and KEY_CONTENT_PAGE at 9023 continues that run.
     */
    String KEY_ALLOWED_APPS_COUNT = "9019";
    String KEY_ALLOWED_CONTACTS_COUNT = "9020";
    String KEY_ALLOWED_MEDIA_COUNT = "9021";
    String KEY_ALLOWED_MUSIC_COUNT = "9022";
    String ID_SCREEN_TIME_DAILY_TIME_PICKER_DONE = "2628";
    String ID_SCREEN_TIME_DAILY_TIME_PICKER_CANCEL = "2627";
    String KEY_SCREEN_TIME_MAIN = "9103";
    String ID_SCREEN_TIME_DAILY_DAY_OPTION = "2625";
    String ID_SCREEN_TIME_DAILY_DAY_TIME_OPTION = "2626";

    /**
     * The only key in the 9500s; every other numeric key falls between 9001 and 9310, so a new key
     * should be checked against those ranges, since nothing here rejects a reused value.
     */
    String KEY_WALLPAPER_SETTINGS = "9501";

}
