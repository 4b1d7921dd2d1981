/*
 * Holds intent action strings for broadcasts and component starts, taken from several namespaces:
 * this app's package prefix, other packages' prefixes and android.* style names. Senders and
 * receivers match an action by its exact string, so each value here must equal the one used on the
 * other side, whatever the constant is called. The class holds only static constants, and its
 * private constructor keeps it from being instantiated from outside.
 */
package com.sec.android.app.torverel.common.keybox;

public class IntentActionBox {

    /**
     * These four values leave out the .action. segment that several later app-prefixed values
     * include, so the prefixes are not uniform and each value must be copied exactly.
     */
    public static final String ACTION_MEDIA_MOUNT_CHANGED
            = "com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED";
    public static final String ACTION_SIDELOAD_DB_CHANGED
            = "com.sec.android.app.torverel.SIDELOAD_DB_CHANGED";
    public static final String ACTION_CREATION_DB_CHANGED
            = "com.sec.android.app.torverel.CREATION_DB_CHANGED";
    public static final String ACTION_FIND_CUSTOM
            = "com.sec.android.app.torverel.SDK.FIND_CUSTOM";
    public static final String ACTION_SHARE_ALLOWED_APP
            = "com.sec.android.app.torverel.action.SHARE_ALLOWED_APP";
    public static final String ACTION_STATE_CHANGE
            = "com.sec.android.app.torverel.action.STATE_CHANGE";
    public static final String ACTION_START_MEDIA_SIDELOAD
            = "com.sec.android.app.torverel.START_MEDIA_SIDELOAD";
    /**
     * Lives in the parentalcontrol namespace rather than this app's package, as do several later
     * values.
     */
    public static final String ACTION_KIDS_RESET
            = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET";
    /**
     * The constant says factory reset, but its value is the platform settings action string
     * android.settings.MASTER_CLEAR.
     */
    public static final String ACTION_FACTORY_RESET
            = "android.settings.MASTER_CLEAR";
    public static final String ACTION_KIDS_DELETE
            = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE";
    public static final String ACTION_START_CONSISTENCY_SERVICE
            = "com.sec.android.app.torverel.START_CONSISTENCY_SERVICE";
    public static final String ACTION_STOP_CONSISTENCY_SERVICE
            = "com.sec.android.app.torverel.STOP_CONSISTENCY_SERVICE";
    public static final String ACTION_START_CONTACT_PROVIDER_SYNC
            = "com.sec.android.app.torverel.START_CONTACT_PROVIDER_SYNC";
    /**
     * Has no package prefix at all, unlike most values here.
     */
    public static final String ACTION_CONTACT_PICKER
            = "intent.action.INTERACTION_TOPMENU";
    public static final String ACTION_CONTACT_PROVIDER_SYNCED
            = "com.sec.android.app.torverel.CONTACT_PROVIDER_SYNCED";
    /**
     * The constant ends in CONTACT_CHANGED but its value ends in KIDS_CONTACT_CHANGE, so a search
     * for one spelling will not find the other.
     */
    public static final String ACTION_CONTACT_CHANGED
            = "com.sec.android.app.torverel.action.KIDS_CONTACT_CHANGE";
    public static final String ACTION_APP_LIST_CHANGED
            = "com.sec.android.app.torverel.APP_LIST_CHANGE";
    /**
     * FOR_OTHERS appears only in the constant name; the value ends in DEFAULT_HOME_CHANGE.
     */
    public static final String ACTION_DEFAULT_HOME_CHANGE_FOR_OTHERS
            = "com.sec.android.app.torverel.action.DEFAULT_HOME_CHANGE";
    public static final String ACTION_KIDS_MOVE_FILE_DONE
            = "com.sec.android.app.torverel.action.MOVE_FILE_DONE";
    public static final String ACTION_PARENTAL_CONTROL_RUN
            = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    public static final String ACTION_KIDSPHONE_PERMISSION_GRANTED
            = "com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED";

    /* CustomHome */
    public static final String ACTION_SEND_CUSTOM_APPLY_RESULT
            = "com.sec.android.app.torverel.ACTION_SEND_REPORT";
    /**
     * The value ends in BIRTHDAY_VIEW, although the constant says BIRTHDAY_START.
     */
    public static final String ACTION_BIRTHDAY_START
            = "com.sec.android.app.torverel.BIRTHDAY_VIEW";
    public static final String ACTION_START_STARTACTIVITY
            = "com.sec.android.app.torverel.ACTION_START_STARTACTIVITY";
    public static final String ACTION_KIDS_MODE_CHANGE
            = "com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE";
    public static final String ACTION_PREF_CHANGE
            = "android.intent.action.PREF_CHANGE";
    public static final String ACTION_SERVICE_STATE_CHANGED
            = "android.intent.action.SERVICE_STATE";
    public static final String ACTION_INSTALL_COMPLETE
            = "com.sec.android.app.torverel.INSTALL_COMPLETE";
    /**
     * Carries the app prefix, so it is a separate action from the platform's
     * android.intent.action.PACKAGE_CHANGED and does not match a filter for that one.
     */
    public static final String ACTION_PACKAGE_CHANGED
            = "com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED";
    public static final String ACTION_STOP_SEC_ACCESS_CONTROL
            = "com.sec.app.accessctrl.ACTION_STOP_SELF";
    public static final String ACTION_PROFILE_CHANGED
            = "com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH";
    /**
     * Uses the android.intent.action prefix, while ACTION_SIM_REMOVED further down uses the app's
     * own prefix.
     */
    public static final String ACTION_SIM_STATE_CHANGED
            = "android.intent.action.SIM_STATE_CHANGED";
    public static final String ACTION_KIDS_BROWSER_SERVICE
            = "com.sec.kidsplat.kidsbrowser.intent.action.KidsBrowserService";
    public static final String ACTION_KIDS_BROWSER_SERVICE_RESET
            = "com.sec.kidsplat.kidsbrowser.intent.action.KidsBrowserService_RESET";
    public static final String ACTION_KIDS_CALL_SERVICE
            = "com.sec.kidsplat.phone.intent.action.KidsCallService";
    /**
     * The value ends in CLOSE_KIDS_HOME while the constant says CLOSE_KIDS_MODE; matching goes by
     * the value.
     */
    public static final String ACTION_CLOSE_KIDS_MODE
            = "com.sec.android.app.torverel.CLOSE_KIDS_HOME";
    public static final String ACTION_VOLUME_STATE_CHANGED
            = "android.os.storage.action.VOLUME_STATE_CHANGED";
    public static final String ACTION_PARENTAL_CONTROL_RUN_TO_KIDS_BROWSER
            = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_TO_KIDS_BROWSER";
    public static final String ACTION_PARENTAL_CONTROL_RUN_FROM_3RDPARTY
            = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_FROM_3RDPARTY";
    public static final String ACTION_PLAY_TIME_EXPIRED
            = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED";
    public static final String ACTION_REMAINING_TIME_ALARM
            = "com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM";
    /**
     * The value runs action_ and ACTION_ together in one segment, and a receiver must register
     * this exact spelling.
     */
    public static final String ACTION_CLOSE_PIN_SCREEN
            = "com.sec.android.app.torverel.action_ACTION_CLOSE_PIN_SCREEN";
    /**
     * The value is in a different package namespace and does not contain REFRESH_TORVEREL.
     */
    public static final String ACTION_REFRESH_TORVEREL
            = "com.sec.garririo.broadcastreceiver.installsamsungappreceiver.ACTION_REFRESH";
    public static final String ACTION_DATE_CHANGED
            = "com.sec.kidsplat.parentalcontrol.intent.action.DATE_CHANGED";
    public static final String ACTION_UPDATE_BIRTHDAY_PREFERENCE
            = "com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE";
    public static final String ACTION_SHOW_SLEEPSCREEN
            = "com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN";
    public static final String ACTION_MIDNIGHT_ALARM
            = "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM";
    public static final String ACTION_CLOSE_SLEEPSCREEN
            = "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";
    public static final String ACTION_BIRTHDAY_CLOSED
            = "com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED";
    public static final String ACTION_SIM_REMOVED
            = "com.sec.android.app.torverel.SIM_REMOVED";
    public static final String ACTION_EMERGENCY_DIAL
            = "com.samsung.android.app.telephonyui.action.OPEN_EMERGENCY_DIALER";
    /**
     * Contains hyphens and has no package prefix, so it shares no namespace with the other
     * actions.
     */
    public static final String ACTION_STOP_APP_IN_APP
            = "intent.stop.app-in-app";
    public static final String ACTION_CLOSE_SET_CUSTOM_APK
            = "com.sec.android.app.torverel.action.CLOSE_SET_CUSTOM_APK";
    public static final String ACTION_REFRESH_KIDS_PHONE_IN_APPS
            = "com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS";
    /**
     * Each request value pairs with one of the two RESPONSE_ values below, backup with backup and
     * restore with restore, all outside this app's namespace.
     */
    public static final String ACTION_REQUEST_BACKUP_KIDSMODE
            = "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE";
    public static final String ACTION_REQUEST_RESTORE_KIDSMODE
            = "com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE";
    public static final String ACTION_RESPONSE_BACKUP_KIDSMODE
            = "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE";
    public static final String ACTION_RESPONSE_RESTORE_KIDSMODE
            = "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE";
    public static final String ACTION_START_KIDSMODE
            = "com.sec.android.app.torverel.ACTION_START_KIDSMODE";

    /**
     * Private, so the class cannot be instantiated from outside and its members are reached only
     * through static access.
     */
    private IntentActionBox() {
    }
}
