/*
 * Holds fixed package, component class and feature-key names, plus arrays that group them, and two
 * lookups that read package names from SemFloatingFeature at runtime. The String fields are
 * compile-time constants, so other classes embed their values when compiled and a change here
 * needs those classes rebuilt. The arrays are not constants and are read at runtime. The arrays
 * refer only to constants, so their declaration order relative to those names does not affect
 * their contents.
 */
package com.sec.android.app.torverel.common.keybox;

import com.samsung.android.feature.SemFloatingFeature;

public class ApplicationBox {
    /**
     * Package of this app itself. The ACTIVITY_ and SERVICE_ names that start with this prefix are
     * classes inside it. It also heads ALLOWED_PACKAGES_IN_LOCK_AND_SLEEP_STATE and ends
     * UPDATABLE_PACKAGE_APP_NAME.
     */
    public static final String PKG_KIDS_HOME = "com.sec.android.app.torverel";
    /**
     * Every public package from here through PKG_KIDS_MY_BROWSER appears in both
     * PKG_NATIVE_STUB_APP and UPDATABLE_PACKAGE_APP_NAME, so changing one of these values changes
     * both arrays.
     */
    public static final String PKG_KIDS_BOBBY_CANVAS = "com.sec.kidsplat.drawing";
    public static final String PKG_KIDS_CROCRO_ADVENTURE = "com.sec.kidsplat.kidsbcg";
    public static final String PKG_KIDS_CROCRO_FRIEND_VILLAGE = "com.sec.android.app.kids3d";
    public static final String PKG_KIDS_LISA_MUSIC_BAND = "com.sec.kidsplat.media.kidsmusic";

    public static final String PKG_KIDS_MY_CAMERA = "com.sec.kidsplat.camera";
    public static final String PKG_KIDS_MY_GALLERY = "com.sec.kidsplat.kidsgallery";
    public static final String PKG_KIDS_MY_PHONE = "com.sec.kidsplat.phone";
    public static final String PKG_KIDS_MY_MAGIC_VOICE = "com.sec.kidsplat.kidstalk";
    private static final String PKG_KIDS_MY_ARTHEATER = "com.sec.kidsplat.artheater";
    public static final String PKG_KIDS_MY_BROWSER = "com.sec.kidsplat.kidsbrowser";

    /**
     * From here to PKG_SAMSUNG_KIDS_PLUS, only PKG_KIDS_INSTALLER and PKG_SAMSUNG_KIDS_PLUS appear
     * in an array in this class; the others are reached only by name.
     */
    public static final String PKG_KIDS_MEDIA = "com.sec.kidsplat.media.kidsmedia";
    public static final String PKG_KIDS_STUDIO = "com.samsung.android.artstudio";
    public static final String PKG_KIDS_INSTALLER = "com.samsung.android.kidsinstaller";
    public static final String PKG_KIDS_KAKAO = "com.bluepin.kidsworldkrinkidsmode";
    public static final String PKG_SAMSUNG_CONTACT_US = "com.samsung.android.voc";
    public static final String PKG_SAMSUNG_APPS = "com.sec.android.app.samsungapps";
    public static final String PKG_TW_LAUNCHER = "com.sec.android.app.launcher";
    public static final String PKG_ANDROID_SETTINGS = "com.android.settings";
    public static final String PKG_GOOGLE_PLAY_STORE = "com.android.vending";
    public static final String PKG_SAMSUNG_KIDS_PLUS = "com.samsung.kidsplay";

    public static final String PKG_DEVICE_ID = "com.samsung.android.deviceidservice";
    public static final String PKG_INCALL_UI = "com.samsung.android.incallui";
    public static final String PKG_PHONE_APP = "com.android.phone";
    private static final String PKG_SEC_TELEPHONE_UI = "com.samsung.android.app.telephonyui";

    public static final String PKG_SAMSUNG_GALAXY_FRIENDS = "com.samsung.android.mateagent";
    public static final String PKG_SAMSUNG_GALLERY = "com.sec.android.gallery3d";

    public static final String PKG_SEC_CONTACTS = "com.samsung.android.app.contacts";
    public static final String PKG_SEC_DIALER = "com.samsung.android.dialer";

    /**
     * The first three service names start with PKG_KIDS_MY_PHONE, PKG_KIDS_MY_BROWSER and
     * PKG_DEVICE_ID, and the last starts with PKG_KIDS_HOME, so each can be paired with that
     * package constant.
     */
    public static final String SERVICE_PHONE = "com.sec.kidsplat.phone.service.KidsCallService";
    public static final String SERVICE_BROWSER = "com.sec.kidsplat.kidsbrowser.service.KidsBrowserService";
    public static final String SERVICE_DEVICE_ID = "com.samsung.android.deviceidservice.DeviceIdService";
    public static final String SERVICE_KIDS_SLEEP_SCREEN = "com.sec.android.app.torverel.playtime.service.SleepScreenService";

    /**
     * Ten packages in a fixed order, each of which also appears in UPDATABLE_PACKAGE_APP_NAME. The
     * elements are filled in when the class initializes, so they match the constants above.
     */
    public static final String[] PKG_NATIVE_STUB_APP = {
            PKG_KIDS_MY_PHONE,
            PKG_KIDS_MY_CAMERA,
            PKG_KIDS_MY_GALLERY,
            PKG_KIDS_LISA_MUSIC_BAND,
            PKG_KIDS_BOBBY_CANVAS,
            PKG_KIDS_CROCRO_FRIEND_VILLAGE,
            PKG_KIDS_MY_MAGIC_VOICE,
            PKG_KIDS_CROCRO_ADVENTURE,
            PKG_KIDS_MY_BROWSER,
            PKG_KIDS_STUDIO
    };

    /**
     * Thirteen rows, each two elements long: index 0 is a package constant and index 1 is a short
     * name paired with it. The first nine rows follow the order of PKG_NATIVE_STUB_APP.
     * PKG_KIDS_STUDIO comes one row later, after PKG_SAMSUNG_KIDS_PLUS, and the installer and this
     * app's own package close the table. Code that reads a row by index 0 and 1 depends on every
     * row keeping exactly this two-element shape.
     */
    public static final String[][] UPDATABLE_PACKAGE_APP_NAME = {
            {PKG_KIDS_MY_PHONE, "kidsphone"},
            {PKG_KIDS_MY_CAMERA, "kidscamera"},
            {PKG_KIDS_MY_GALLERY, "kidsgallery"},
            {PKG_KIDS_LISA_MUSIC_BAND, "kidsmusic"},
            {PKG_KIDS_BOBBY_CANVAS, "drawing"},
            {PKG_KIDS_CROCRO_FRIEND_VILLAGE, "kids3d"},
            {PKG_KIDS_MY_MAGIC_VOICE, "kidstalk"},
            {PKG_KIDS_CROCRO_ADVENTURE, "kidsbcg"},
            {PKG_KIDS_MY_BROWSER, "kidsbrowser"},
            {PKG_SAMSUNG_KIDS_PLUS, "samsungkids"},
            {PKG_KIDS_STUDIO, "artStudio"},
            {PKG_KIDS_INSTALLER, "installer"},
            {PKG_KIDS_HOME, "torverel"}
    };

    /**
     * Six packages. The last one is the private PKG_KIDS_MY_ARTHEATER, so other classes can reach
     * that package only through this array.
     */
    public static final String[] PKG_NEED_STORAGE_PERMISSION = {
            PKG_KIDS_MY_CAMERA,
            PKG_KIDS_MY_GALLERY,
            PKG_KIDS_LISA_MUSIC_BAND,
            PKG_KIDS_BOBBY_CANVAS,
            PKG_KIDS_STUDIO,
            PKG_KIDS_MY_ARTHEATER
    };

    /**
     * Three packages: this app, PKG_KIDS_MY_PHONE and the private PKG_SEC_TELEPHONE_UI. This array
     * is the only place in the class that exposes PKG_SEC_TELEPHONE_UI.
     */
    public static final String[] ALLOWED_PACKAGES_IN_LOCK_AND_SLEEP_STATE = {
            PKG_KIDS_HOME,
            PKG_KIDS_MY_PHONE,
            PKG_SEC_TELEPHONE_UI
    };

    /**
     * Both are private and appear only in PKG_LIST_NO_NEED_TOAST, so that two-element array is the
     * single way other classes see them.
     */
    private static final String PKG_POPUP_RECEIVER = "com.sec.android.app.popupuireceiver";
    private static final String PKG_SYSTEM_UI = "com.android.systemui";

    public static final String[] PKG_LIST_NO_NEED_TOAST = {
            PKG_POPUP_RECEIVER,
            PKG_SYSTEM_UI,
    };

    /**
     * These three recents names are public, so they can be used directly as well as through
     * ACTIVITY_LIST_NO_NEED_TOAST, where they are the first three entries.
     */
    public static final String ACTIVITY_SYSTEM_RECENT = "com.android.systemui.recents.RecentsActivity";
    public static final String ACTIVITY_QUICKSTEP_RECENT = "com.android.launcher3.quickstep.RecentsActivity";
    public static final String ACTIVITY_QUICKSTEP_RECENT_Q = "com.android.quickstep.RecentsActivity";

    /**
     * The private names from here to ACTIVITY_SEC_ADS have no use in this class other than filling
     * ACTIVITY_LIST_NO_NEED_TOAST after the recents entries.
     */
    private static final String ACTIVITY_GOOGLE_ADS = "com.google.ads.AdActivity";
    private static final String ACTIVITY_GOOGLE_GMS_ADS = "com.google.android.gms.ads.AdActivity";
    private static final String ACTIVITY_GOOGLE_AB_PROXY = "com.prime31.GoogleIABProxyActivity";
    private static final String ACTIVITY_FACEBOOK_PROXY = "com.prime31.FacebookProxyActivity";

    private static final String ACTIVITY_ADMOB_ADS = "com.admob.android.ads.AdView";
    private static final String ACTIVITY_JIRBO_ADCOLONY = "com.jirbo.adcolony";
    private static final String ACTIVITY_JIRBO_ADCOLONY_OVERLAY = "com.jirbo.adcolony.AdColonyOverlay";
    private static final String ACTIVITY_JIRBO_ADCOLONY_OVERLAY_FULLSCREEN = "com.jirbo.adcolony.AdColonyFullscreen";
    private static final String ACTIVITY_JIRBO_ADCOLONY_BROWSER = "com.jirbo.adcolony.AdColonyBrowser";
    private static final String ACTIVITY_AMAZON_ADS = "com.amazon.device.ads.AdActivity";
    private static final String ACTIVITY_SEC_ADS = "com.sec.android.ad.AdActivity";

    /**
     * Fourteen entries in declaration order: the three public recents names followed by eleven
     * private ones. The trailing comma after the last entry is legal Java and adds no element.
     */
    public static final String[] ACTIVITY_LIST_NO_NEED_TOAST = {
            ACTIVITY_SYSTEM_RECENT,
            ACTIVITY_QUICKSTEP_RECENT,
            ACTIVITY_QUICKSTEP_RECENT_Q,
            ACTIVITY_GOOGLE_ADS,
            ACTIVITY_GOOGLE_GMS_ADS,
            ACTIVITY_GOOGLE_AB_PROXY,
            ACTIVITY_FACEBOOK_PROXY,
            ACTIVITY_ADMOB_ADS,
            ACTIVITY_JIRBO_ADCOLONY,
            ACTIVITY_JIRBO_ADCOLONY_OVERLAY,
            ACTIVITY_JIRBO_ADCOLONY_OVERLAY_FULLSCREEN,
            ACTIVITY_JIRBO_ADCOLONY_BROWSER,
            ACTIVITY_AMAZON_ADS,
            ACTIVITY_SEC_ADS,
    };

    /**
     * From here through ACTIVITY_KIDS_SLEEP_SCREEN, the names that start with PKG_KIDS_HOME are
     * fully qualified class names, grouped by the sub-package in their path, such as
     * parentalcontrol, install, apps and playtime.
     */
    public static final String ACTIVITY_KIDS_IMPORT_MEDIA = "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportMediaActivity";
    public static final String ACTIVITY_KIDS_IMPORT_ALBUM = "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportAlbumActivity";
    public static final String ACTIVITY_KIDS_MANAGE_MEDIA = "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageMediaActivity";
    public static final String ACTIVITY_KIDS_MANAGE_ALBUM = "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity";
    public static final String ACTIVITY_KIDS_ERROR_TOAST = "com.sec.android.app.torverel.exceptionhandler.ui.DBExceptionHandlingActivity";
    public static final String ACTIVITY_KIDS_INSTALL_ALL = "com.sec.android.app.torverel.install.ui.InstallAllActivity";
    public static final String ACTIVITY_KIDS_ADD_EDIT_PROFILE = "com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity";
    public static final String ACTIVITY_KIDS_PROFILE_CHOOSER = "com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileChooserActivity";
    public static final String ACTIVITY_KIDS_MANAGE_PROFILE = "com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity";
    public static final String ACTIVITY_KIDS_IMPORT_APP = "com.sec.android.app.torverel.parentalcontrol.apps.ui.ImportAppActivity";
    public static final String ACTIVITY_KIDS_EDIT_APP = "com.sec.android.app.torverel.parentalcontrol.apps.ui.EditAppActivity";
    public static final String ACTIVITY_KIDS_HOME_APPS = "com.sec.android.app.torverel.apps.ui.AppsActivity";
    public static final String ACTIVITY_KIDS_SHOW_DATA_USING_DIALOG = "com.sec.android.app.torverel.install.ui.ShowDataUsingDialog";
    public static final String ACTIVITY_KIDS_CHECK_SA_AUTH = "com.sec.android.app.torverel.common.sa.SamsungAccountCheckActivity";
    public static final String ACTIVITY_KIDS_SETTINGS = "com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity";
    public static final String ACTIVITY_KIDS_PIN = "com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity";
    public static final String ACTIVITY_KIDS_SCREEN_TIME = "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity";
    public static final String ACTIVITY_KIDS_APP_USAGE_DETAIL = "com.sec.android.app.torverel.parentalcontrol.appusage.ui.AppUsageDetailActivity";
    public static final String ACTIVITY_KIDS_DASHBOARD = "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity";
    public static final String ACTIVITY_KIDS_WEEKLY_APP_USAGE = "com.sec.android.app.torverel.parentalcontrol.appusage.ui.WeeklyAppUsageActivity";
    public static final String ACTIVITY_KIDS_LOCKTYPE = "com.sec.android.app.torverel.parentalcontrol.settings.ui.LockTypeActivity";
    public static final String ACTIVITY_KIDS_CUSTOM_DATA = "com.sec.android.app.torverel.parentalcontrol.settings.ui.CustomDataActivity";
    public static final String ACTIVITY_KIDS_SETUP_WIZARD = "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity";
    public static final String ACTIVITY_KIDS_SETUP_WIZARD_PIN = "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardPinActivity";
    public static final String ACTIVITY_KIDS_SETUP_WIZARD_KEYGUARD = "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardKeyguardActivity";
    public static final String ACTIVITY_KIDS_MANAGE_MUSIC = "com.sec.android.app.torverel.parentalcontrol.music.ui.ManageMusicActivity";
    public static final String ACTIVITY_KIDS_SEARCH_MUSIC = "com.sec.android.app.torverel.parentalcontrol.music.ui.SearchMusicActivity";
    public static final String ACTIVITY_KIDS_IMPORT_MUSIC = "com.sec.android.app.torverel.parentalcontrol.music.ui.ImportMusicActivity";
    public static final String ACTIVITY_KIDS_MANAGE_CREATION = "com.sec.android.app.torverel.parentalcontrol.creations.ui.ManageCreationActivity";
    public static final String ACTIVITY_KIDS_CREATION_DETAIL = "com.sec.android.app.torverel.parentalcontrol.creations.ui.CreationDetailActivity";
    public static final String ACTIVITY_KIDS_CLIPART = "com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity";
    /**
     * These two point outside this app's package. The browser name starts with
     * PKG_KIDS_MY_BROWSER, and the friends grid uses a package that no constant in this class
     * declares.
     */
    public static final String ACTIVITY_KIDS_BROWSER_MAIN = "com.sec.kidsplat.kidsbrowser.ui.activity.LauncherBrowserActivity";
    public static final String ACTIVITY_KIDS_PHONE_FRIENDS = "com.sec.kidsplat.friendswidget.FriendsGridActivity";
    /**
     * None of the three contact names starts with PKG_SEC_CONTACTS, while the Wi-Fi picker name
     * starts with PKG_ANDROID_SETTINGS.
     */
    public static final String ACTIVITY_CONTACT_PICKER = "com.samsung.android.dialtacts.common.picker.ContactSelectionActivity";
    public static final String ACTIVITY_CONTACT_MEDICAL_INFO = "com.samsung.android.contacts.detail.emergency.EmergencyMedicalInfoActivity";
    public static final String ACTIVITY_CONTACT_PICKER_PERMISSION = "com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity";
    public static final String ACTIVITY_WIFI_PICKER = "com.android.settings.wifi.WifiPickerActivity";
    public static final String ACTIVITY_KIDS_MANAGE_CONTACT = "com.sec.android.app.torverel.parentalcontrol.contacts.ui.ManageContactActivity";
    public static final String ACTIVITY_KIDS_EDIT_CONTACT = "com.sec.android.app.torverel.parentalcontrol.contacts.ui.EditContactActivity";
    public static final String ACTIVITY_KIDS_SLEEP_SCREEN = "com.sec.android.app.torverel.playtime.ui.SleepScreenActivity";

    /**
     * The emergency dialer name starts with PKG_SEC_TELEPHONE_UI and the outgoing broadcaster name
     * starts with PKG_PHONE_APP.
     */
    public static final String ACTIVITY_PHONE_EMERGENCY_DIALER = "com.samsung.android.app.telephonyui.emergencydialer.view.EmergencyDialerActivity";
    public static final String ACTIVITY_PHONE_OUTGOING_BROADCASTER = "com.android.phone.PrivilegedOutgoingCallBroadcaster";
    public static final String ACTIVITY_TELECOMM_PRIVILEGED_CALL = "com.android.telecomm.PrivilegedCallActivity";
    public static final String ACTIVITY_SEC_INCALL = "com.android.incallui.call.InCallActivity";
    public static final String ACTIVITY_KIDS_HOME_BEFORE_OOS = "com.sec.android.app.torverel.TorveRelStartActivity";
    public static final String ACTIVITY_KIDS_ABOUT_KIDS_HOME = "com.sec.android.app.torverel.install.ui.AboutTorveRelActivity";
    public static final String ACTIVITY_KIDS_SET_CUSTOM_APK = "com.sec.android.app.torverel.start.ui.SetVelveVioActivity";
    public static final String ACTIVITY_KIDS_DESCRIPTION = "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity";
    public static final String ACTIVITY_KIDS_ACCOUNT_CONFIRM = "com.sec.android.app.torverel.parentalcontrol.pin.ui.AccountConfirmActivity";

    public static final String SERVICE_CONSISTENCY = "com.sec.android.app.torverel.parentalcontrol.sideload.ConsistencyService";

    /**
     * Keys that the two getters below pass to SemFloatingFeature. Each getter looks its key up
     * again on every call, and this class keeps no cached copy.
     */
    public static final String FEATURE_TAG_CONTACTS_APP = "SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME";
    public static final String FEATURE_TAG_INCALL_APP = "SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME";

    /**
     * Returns whatever string SemFloatingFeature holds for FEATURE_TAG_CONTACTS_APP at the moment
     * of the call, unlike PKG_SEC_CONTACTS, which is fixed at compile time.
     */
    public static String getSecContactsPackageName() {
        return SemFloatingFeature.getInstance().getString(FEATURE_TAG_CONTACTS_APP);
    }

    /**
     * Same call-time lookup as above, keyed by FEATURE_TAG_INCALL_APP rather than using the fixed
     * PKG_INCALL_UI value.
     */
    public static String getSecInCallUiPackageName() {
        return SemFloatingFeature.getInstance().getString(FEATURE_TAG_INCALL_APP);
    }

    /**
     * Private and empty, so no instance can be made from outside. Every member is static and is
     * reached through the class name.
     */
    private ApplicationBox() {
    }
}
