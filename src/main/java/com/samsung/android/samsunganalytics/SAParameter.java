/*
 * Shared constants for analytics logging: the UI version and tracking ID that SALogUtil.init puts
 * into the library configuration, and screen IDs that callers pass as the screenID argument of
 * SALogUtil.insertSALog. IDs are grouped by app area under comment headings and are kept as
 * strings, so leading zeros such as "001" survive.
 */
package com.samsung.android.samsunganalytics;

/**
 * Samsung Analytics
 */

public interface SAParameter {

    /**** KidsMode related parameters ****/
    String KIDSMODE_UI_VERSION="1.4";


    /**
     * Passed to setTrackingId in SALogUtil.init; logs are configured under whatever string is held
     * here.
     */
    String TRACKING_ID = "YOUR_TRACKING_ID";


    /**** Screen id and name parameters ****/
    // Installer
    String SCREEN_INSTALLER_INSTALL = "001";
    String SCREEN_INSTALLER_DOWNLOADING_APK_FILES = "002";
    String SCREEN_INSTALLER_INSTALL_FINISHED = "003";


    // Launcher
    String SCREEN_KIDS_HOME_APP_ZONE = "101";
    /**
     * Launcher, account and content-page screens share one run of numbers, 101 to 107, across
     * three headings.
     */
    String SCREEN_SLEEP_SCREEN = "102";
    String SCREEN_PINCODE_GO_TO_PARENTAL_CONTROL = "103";
    String SCREEN_PINCODE_CLOSE_KIDS_MODE = "104";
    String SCREEN_PINCODE_EXTEND_PLAYTIME = "105";


    // Account
    String SCREEN_ACCOUNT_AUTHENTICATION_DEFAULT = "106";


    // Content Pages
    String SCREEN_CONTENT_PAGE_INSTALL_FAIL = "107";


    // SetupWizard
    String SCREEN_SETUPWIZARD_KIDS_PROFILE = "010";
    /**
     * Setup wizard IDs use a leading zero (010 to 016), so they stay separate from the installer
     * IDs 001 to 003.
     */
    String SCREEN_SETUPWIZARD_ADD_CONTACTS_DEFAULT_SCREEN = "011";
    String SCREEN_SETUPWIZARD_ADD_CONTACTS_SELECTED = "012";
    String SCREEN_SETUPWIZARD_ADD_APPLICATIONS_DEFAULT_SCREEN = "013";
    String SCREEN_SETUPWIZARD_ADD_APPLICATIONS_SELECTED = "014";
    String SCREEN_SETUPWIZARD_RUNTIME_PERMISSION_NOTICE = "015";
    String SCREEN_SETUPWIZARD_CONFIRMATION = "016";


    // Kids Profile - Main
    String SCREEN_KIDS_PROFILE_CHART = "203";
    /**
     * Kids profile IDs 203 to 208 fall between the parental control IDs 201, 202, 209 and 210, so
     * a new ID must be checked against every group, not just its own block.
     */
    String SCREEN_KIDS_PROFILE_MANAGE_PROFILES = "204";
    String SCREEN_KIDS_PROFILE_CAMERA_GALLERY = "205";
    String SCREEN_KIDS_PROFILE_IMAGE_DETAIL = "206";
    String SCREEN_KIDS_PROFILE_DRAWING_GALLERY = "207";
    String SCREEN_KIDS_PROFILE_VIDEO_DETAIL = "208";


    // Parental Control
    String SCREEN_PARENTAL_CONTROL_PROFILE_MAIN = "201";
    String SCREEN_PARENTAL_CONTROL_EDIT_PROFILE = "202";
    String SCREEN_DAILY_PLAYTIME_LIMIT_PLAYTIME_DEACTIVATED = "209";
    String SCREEN_DAILY_PLAYTIME_LIMIT_SET_PLAYTIME = "210";


    // Exception Settings - Allow Contacts
    String SCREEN_CONTACTS_CONTACTS_LIST = "211";
    String SCREEN_CONTACTS_ALLOW_CONTACTS = "212";
    String SCREEN_CONTACTS_DELETE_LISTTAB_SELECTED = "213";
    String SCREEN_CONTACTS_EDIT_CONTACT = "214";


    // Exception Settings - Allow Applications
    String SCREEN_APPLICATIONS_APPLICATIONS_LIST = "215";
    String SCREEN_APPLICATIONS_CHANGE_ORDER = "216";
    String SCREEN_APPLICATIONS_ALLOW_APPLICATIONS = "217";
    String SCREEN_APPLICATIONS_DELETE_LISTTAB_SELECTED = "218";


    // Exception Settings - Allow Media
    String SCREEN_MEDIA_PHOTO_VIDEO_LIST = "219";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_1 = "220";
    String SCREEN_MEDIA_FOLDER_IN_DEPTH = "221";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_1_1 = "222";
    String SCREEN_MEDIA_SYNC_ALBUM = "223";
    String SCREEN_MEDIA_ALLOW_MEDIA = "224";
    String SCREEN_MEDIA_ALLOW_MEDIA_ALBUM = "225";
    String SCREEN_MEDIA_ALLOW_MEDIA_FILE = "226";
    String SCREEN_MEDIA_MUSIC_LIST = "227";
    String SCREEN_MEDIA_DELETE_LIST_TAP_SELECTED_6_3 = "228";
    String SCREEN_MEDIA_ALLOW_MUSIC_TRACKS = "229";
    String SCREEN_MEDIA_ALLOW_MUSIC_ALBUMS = "230";
    String SCREEN_MEDIA_ALLOW_MUSIC_ARTISTS = "231";
    String SCREEN_MEDIA_ALLOW_MUSIC_FOLDERS = "232";
    String SCREEN_MEDIA_ALLOW_MUSIC_ALBUMS_SELECT = "233";
    String SCREEN_MEDIA_ALLOW_MUSIC_ARTISTS_SELECT = "234";
    /**
     * The media block ends at 235, and the general screen takes the next number, 236.
     */
    String SCREEN_MEDIA_ALLOW_MUSIC_FOLDERS_SELECT = "235";


    // General
    String SCREEN_GENERAL_GENERAL = "236";

}
