/*
 * Builds the Intents and PendingIntents the app uses to open its own screens, other apps and
 * system pages, and sends the broadcasts and service starts that tell its own components and
 * companion packages about mode, profile, parental-control, content and backup/restore changes.
 * Every member is static and no mutable state is kept; the only fields are a log tag and two
 * request codes that keep the alarm PendingIntents apart. Most getIntent methods only build an
 * Intent for the caller to start, but the emergency-dial and home-launch builders also act when
 * called. The send and start methods dispatch at once, mostly with a permission string so only
 * holders receive the broadcast, while a few use LocalBroadcastManager to stay inside the process.
 * Several senders first check that a companion package exists or meets a version before sending.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Intent related utility class
 */
public class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Request codes for the two alarm broadcasts built below; because each is used with
     * FLAG_UPDATE_CURRENT, every call for the same alarm matches one existing PendingIntent and
     * refreshes its extras instead of adding another, so a caller can rebuild it to cancel or
     * reschedule.
     */
    private static final int MIDNIGHT_ALARM_INTENT_REQUEST_CODE = 30;
    private static final int REMAINING_TIME_ALARM_INTENT_REQUEST_CODE = 31;

    /**
     * Chooses between two uninstall routes: packages this app installed itself go through
     * PackageInstaller directly, while any other package opens the system uninstall screen, which
     * asks the user to confirm.
     */
    public static void deletePackageForReinstall(Context context, String packageName) {
        if (AppUtils.isPackageInstalledByTorveRel(context, packageName)) {
            // The status target is an activity of the caller's own class; its IntentSender is what
            // PackageInstaller uses to report the outcome, and when getActivity yields null the
            // uninstall is not requested at all.
            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), 0);
            if (pi != null) {
                context.getPackageManager().getPackageInstaller().uninstall(packageName, pi.getIntentSender());
            }
        } else {
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
            // The data URI names the package, e.g. "com.example.game" becomes
            // "package:com.example.game", which is how ACTION_DELETE learns what to remove.
            uninstallIntent.setData(Uri.parse("package:" + packageName));
            context.startActivity(uninstallIntent);
        }
    }

    /**
     * Explicit intent to the given component that also carries the orientation the target should
     * lock to, opened in its own task and document so it does not stack on the caller's task.
     */
    public static Intent getIntentForContentPage(ComponentName componentName) {
        Intent intent = new Intent();
        // Tablets get sensor landscape and all other devices sensor portrait; the value travels as
        // an int extra, so it only has effect if the target reads this key.
        intent.putExtra("SCREEN_ORIENTATION", AndroidDevice.getInstance().isTablet() ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * Reuses the detail-page intent unchanged and only adds form=popup, so both variants share the
     * same URI, flags and extras apart from this one key.
     */
    public static Intent getIntentForGalaxyAppsDeepLinkPage(String productId) {
        Intent intent = getIntentForGalaxyAppsDetailPage(productId);
        intent.putExtra("form", "popup");
        return intent;
    }

    public static Intent getIntentForGalaxyAppsDetailPage(String productId) {
        Intent intent = new Intent();
        KidsLog.i(TAG, "getIntentForGalaxyAppsDetailPage : " + productId);
        // The product id is spliced into the path, e.g. id "123" gives
        // ".../ProductDetail/123/?source=Kids Home"; an empty id leaves an empty path segment.
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + productId
                + "/?source=Kids Home"));
        intent.putExtra("type", "cover");
        intent.putExtra("custom", "kids");
        // NEW_TASK lets this be started from non-activity contexts, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets resolution reach a store app that has not been run
        // since install.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    public static Intent getIntentForGalaxyAppsKidsPage() {
        Intent intent = new Intent();
        intent.setData(UriBox.URI_SEC_KIDS_STORE_KIDS_TAB);
        intent.putExtra("type", "cover");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    /**
     * Builds a launcher-style start for an installed app from its stored model, optionally handing
     * it a bookmark URL.
     */
    public static Intent getIntentForLaunchingApp(AppModel appModel, String bookmark) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The stored component string holds "package/class", so the "package/" prefix is stripped
        // to get the class; e.g. "com.a.b/com.a.b.Main" yields class "com.a.b.Main" in package
        // "com.a.b".
        intent.setComponent(new ComponentName(appModel.getPackageName(), appModel.getComponentName().replace(appModel.getPackageName() + "/", "")));
        // NEW_TASK with RESET_TASK_IF_NEEDED brings an existing task of the app forward the way
        // the home launcher does; setFlags here is the first flag call, so nothing earlier is
        // lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // With a null bookmark no extra is added, so the target sees the key as absent rather than
        // as an empty string.
        if (bookmark != null) {
            KidsLog.i(TAG, "Url from CustomResourceManager = " + bookmark);
            intent.putExtra("EXTRA_PARTNER_BOOKMARK", bookmark);
        }

        return intent;
    }

    public static Intent getIntentForPINActivity() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity");
        return intent;
    }

    public static Intent getIntentForSetupWizardPinActivity() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardKeyguardActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    public static Intent getIntentForSleepScreen() {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * The action is scoped to this app's package so only its own start activity can match; callers
     * outside an activity context must pass true, since starting an activity from there needs a
     * new task.
     */
    public static Intent getIntentForStartActivity(boolean doesRequestNewTask) {
        Intent intent = new Intent();

        intent.setAction("com.sec.android.app.torverel.ACTION_START_STARTACTIVITY");
        intent.setPackage("com.sec.android.app.torverel");

        if (doesRequestNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent getIntentToEditApps() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.apps.ui.EditAppActivity");
        return intent;
    }

    public static Intent getIntentToLaunchAboutTorveRel() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.install.ui.AboutTorveRelActivity");
        return intent;
    }

    /**
     * Opens the same description screen as the disclaimer and open-source-license builders; the
     * three differ only in the description_type value, which the screen uses to pick its content.
     */
    public static Intent getIntentToLaunchAgreementDetail() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity");

        // With CLEAR_TOP and SINGLE_TOP, an existing instance on top is reused and gets the new
        // intent through onNewIntent, so the new description_type arrives there rather than
        // through the original launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("description_type", 2);

        return intent;
    }

    /**
     * Implicit VIEW restricted to one package: only that package's activities can handle the URI,
     * and if none does, starting it fails in the caller.
     */
    public static Intent getIntentToLaunchAppByPackage(String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        intent.setData(uri);
        return intent;
    }

    /**
     * Opens the system details page for one package, e.g. "package:com.example.game"; CLEAR_TASK
     * with NEW_TASK replaces any task already showing that page.
     */
    public static Intent getIntentToLaunchAppInfo(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent getIntentToLaunchAppUsageDetail(String componentName, String pkgName) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.appusage.ui.AppUsageDetailActivity");
        // Both values are passed as given under keys the detail screen reads; null values are
        // stored as null extras.
        intent.putExtra("key_component_name", componentName);
        intent.putExtra("key_package_name", pkgName);
        return intent;
    }


    public static Intent getIntentToLaunchCustomInfo() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.CustomDataActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getIntentToLaunchDisclaimer() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("description_type", 1);

        return intent;
    }

    public static Intent getIntentToLaunchEditScreenTime() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity");
        return intent;
    }

    /*
     * Requests the home key for the in-call UI, then opens the emergency dialer.
     */

    public static Intent getIntentToLaunchEmergencyDial() {
        // This key request runs as soon as the method is called, before the caller starts the
        // returned intent, so calling it has an effect even if the intent is never used.
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, new ComponentName(ApplicationBox.getSecInCallUiPackageName(),
                "com.android.incallui.call.InCallActivity"),
                true);

        Intent intent = new Intent("com.samsung.android.app.telephonyui.action.OPEN_EMERGENCY_DIALER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Get home intent for the given component with FLAG_ACTIVITY_NEW_TASK applied
     * @param activity home component, can be null
     * @return intent for home component
     */
    public static Intent getIntentToLaunchHomeComponent(ComponentName activity) {
        // Setting a null component leaves the intent implicit, so it resolves by ACTION_MAIN and
        // CATEGORY_HOME to the default home or to a chooser.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(activity);
        return intent;
    }

    /**
     * Targets this app's own home activity and marks the launch with called_by_kids so the
     * receiving activity can tell it apart from a normal home press.
     */
    public static Intent getIntentToLaunchTorveRel() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.putExtra("called_by_kids", true);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.setPackage("com.sec.android.app.torverel");

        // The usage event is logged on every call, whether or not the returned intent is later
        // started.
        SALogUtil.insertSALog("101");
        return homeIntent;
    }

    public static Intent getIntentToLaunchOpenSourceLicenses() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("description_type", 0);

        return intent;
    }

    public static Intent getIntentToLaunchParentalControl() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity");
        return intent;
    }

    public static Intent getIntentToLaunchSACheckActivity() {
        // Delegates with null, so the account-check screen is opened without the stub_pkg_name
        // extra.
        return getIntentToLaunchSACheckActivity(null);
    }

    public static Intent getIntentToLaunchSACheckActivity(String backupExtraPkgName) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.common.sa.SamsungAccountCheckActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The extra is only attached for a non-null name; an empty string still counts and is
        // passed through.
        if (backupExtraPkgName != null)  {
            intent.putExtra("stub_pkg_name", backupExtraPkgName);
        }

        return intent;
    }

    public static Intent getIntentToLaunchSetting() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity");
        return intent;
    }

    public static Intent getIntentToLaunchStartActivity() {
        Intent intent = new Intent();
        // The component comes from a shared constant, so this explicit intent and ComponentBox
        // must agree on the start activity's class.
        intent.setComponent(ComponentBox.KidsStartMode);
        return intent;
    }

    /**
     * Result report scoped to the given package, so only that package can receive the result code.
     */
    public static Intent getIntentToSendCustomResult(String customName, int result) {
        Intent intent = new Intent("com.sec.android.app.torverel.ACTION_SEND_REPORT");
        intent.setPackage(customName);
        intent.putExtra("result", result);
        return intent;
    }

    public static Intent getIntentToShowDataUsingDialog(boolean isForChina) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.install.ui.ShowDataUsingDialog");
        intent.putExtra("isForChina", isForChina);
        // CLEAR_TASK removes other activities in the task the dialog lands in, so backing out of
        // it does not return to earlier install screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Opens the database error screen as a fresh task with anything in that task cleared, so it
     * can be raised from services or receivers and nothing sits behind it.
     */
    public static Intent getIntentToShowErrorToast() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.exceptionhandler.ui.DBExceptionHandlingActivity"));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    public static Intent getIntentToStartInstallAll(double needsSize, Serializable config) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.install.ui.InstallAllActivity");
        // Size goes in as a double and the config as a Serializable, so the install screen must
        // read them with matching getters or they come back as defaults or null.
        intent.putExtra("APK_SIZE", needsSize);
        intent.putExtra("CONFIG", config);
        return intent;
    }

    public static PendingIntent getPendingIntentForAOD(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.ACTION_START_KIDSMODE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.sec.android.app.torverel");
        // Request code 0 is also used by the package-changed PendingIntent, but that one is a
        // broadcast with another action, so the two never match each other.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getPendingIntentForMidnightAlarm(Context context) {
        Intent midnightIntent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
        midnightIntent.setPackage("com.sec.android.app.torverel");
        // Uses the midnight request code with FLAG_UPDATE_CURRENT, so repeated scheduling reuses
        // one PendingIntent that the alarm manager can replace or cancel.
        return PendingIntent.getBroadcast(context, MIDNIGHT_ALARM_INTENT_REQUEST_CODE, midnightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getPendingIntentForPackageChanged(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED");
        intent.setPackage("com.sec.android.app.torverel");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Extras are replaced on each call, so only the latest values are delivered: scheduling with
     * remainingTime 10 and then 5 makes any pending alarm fire with 5, since both calls share
     * request code 31 and the same action.
     */
    public static PendingIntent getPendingIntentForRemainingTimeAlarm(Context context, int remainingTime, long startTime, long interval) {
        Intent playtimeIntent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM");
        playtimeIntent.setPackage("com.sec.android.app.torverel");
        playtimeIntent.putExtra("remaining_time", remainingTime);
        playtimeIntent.putExtra("registered_time", startTime);
        playtimeIntent.putExtra("interval_time", interval);
        return PendingIntent.getBroadcast(context, REMAINING_TIME_ALARM_INTENT_REQUEST_CODE, playtimeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sends a reset to the companion browser service, but only when the installed browser passes
     * the version check; ResetOtherApps is the only caller and uses it only when not finishing.
     */
    private static void resetKidsBrowserService(Context context) {
        if (AppUtils.isMyBrowserVersionOver103(context)) {
            KidsLog.i(TAG, "resetKidsBrowserService.");
            Intent intent = new Intent("com.sec.kidsplat.kidsbrowser.intent.action.KidsBrowserService_RESET");
            intent.setComponent(new ComponentName("com.sec.kidsplat.kidsbrowser",
                    "com.sec.kidsplat.kidsbrowser.service.KidsBrowserService"));
            ContextUtils.safeStartForegroundService(context, intent);
        }
    }

    /**
     * Reports the end of a backup or restore; the flag selects the response action and only
     * backups carry the export session time.
     */
    public static void sendBroadcastToBNRComplete(Context context, boolean isBackup, int result, int errorCode, int size, String source, String exportSessionTime) {
        Intent intent;

        if (isBackup) {
            intent = new Intent("com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE");
            intent.putExtra("EXPORT_SESSION_TIME", exportSessionTime);
        } else {
            intent = new Intent("com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE");
        }

        // Both directions share these four extras, so a receiver can read result, error code, size
        // and source without knowing which action arrived.
        intent.putExtra("RESULT", result);
        intent.putExtra("ERR_CODE", errorCode);
        intent.putExtra("REQ_SIZE", size);
        intent.putExtra("SOURCE", source);

        // The broadcast is unscoped by package, but the permission limits delivery to receivers
        // granted it.
        context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS");
    }

    /**
     * No package is set, so every receiver holding the parental-control permission, in this app or
     * another, gets the new profile id.
     */
    public static void sendBroadcastToChangeProfile(Context context, int userId) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH");
        intent.putExtra("kids_id", userId);
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    public static void sendBroadcastToCloseBirthday(Context context) {
        Intent intent = new Intent("com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED");
        intent.setPackage("com.sec.android.app.torverel");
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    public static void sendBroadcastToCloseSleepScreen(Context context) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN");
        intent.setPackage("com.sec.android.app.torverel");
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    public static void sendBroadcastToDateChanged(Context context) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.DATE_CHANGED");
        intent.setPackage("com.sec.android.app.torverel");
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION");
    }

    public static void sendBroadcastToDeleteProfile(Context context, int kidsId) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE");
        // The profile is deleted with keep_user_created_contents always true; callers cannot
        // request removal of user content through this method.
        intent.putExtra("keep_user_created_contents", true);
        intent.putExtra("kids_id", kidsId);
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");

    }

    public static void sendBroadcastToDisableSemAccessControl(Context context) {
        // Reads the system setting with 0 as default, so a missing setting counts as off and only
        // a stored 1 triggers the stop broadcast.
        int enabled = Settings.System.getInt(context.getContentResolver(), "access_control_enabled", 0);
        if (enabled == 1) {
            Intent intent = new Intent();
            intent.setAction("com.sec.app.accessctrl.ACTION_STOP_SELF");
            context.sendBroadcast(intent);
        }
    }

    /**
     * All mode-change senders share this action and permission and differ only in extras: kidsmode
     * "start" or "end", plus start_app, goPermissionSetting, reset or restart to tell receivers
     * what to do after ending.
     */
    public static void sendBroadcastToFinishKidsMode(Context context) {
        KidsLog.i(TAG, "sendBroadcastToFinishKidsMode : close kids mode");
        Intent intent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        intent.putExtra("kidsmode", "end");
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToFinishSamsungKidsAndStartOtherApp(Context context, Intent intent) {
        KidsLog.i(TAG, "sendBroadcastToFinishSamsungKidsAndStartOtherApp");
        Intent broadcastIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        broadcastIntent.putExtra("kidsmode", "end");
        // The follow-up app intent is nested as a Parcelable extra, so the receiver can start it
        // after the mode has ended.
        broadcastIntent.putExtra("start_app", intent);
        context.sendBroadcast(broadcastIntent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToMoveTorveRelAppInfo(Context context, boolean isSetupWizardStep1) {
        // During the first setup step the mode is ended first with a request to open permission
        // settings for this package; otherwise the app-info page opens directly with its new-task
        // flags.
        if (isSetupWizardStep1) {
            KidsLog.i(TAG, "sendBroadcastToMoveTorveRelAppInfo : close kids mode and move to PermissionSetting");
            Intent intent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
            intent.putExtra("kidsmode", "end");
            intent.putExtra("goPermissionSetting", true);
            intent.putExtra("key_package_name", "com.sec.android.app.torverel");
            context.sendBroadcast(intent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
        } else {
            ContextUtils.safeStartActivity(context,
                    getIntentToLaunchAppInfo("com.sec.android.app.torverel"));
        }
    }

    public static void sendBroadcastToNotifyContactChange(Context context) {
        // Contact, content-database and sideload-database notices are broadcast without a package,
        // so delivery depends only on holding the matching permission.
        context.sendBroadcast(new Intent("com.sec.android.app.torverel.action.KIDS_CONTACT_CHANGE"), "com.samsung.torverel.broadcast.KIDS_CONTACT_PERMISSION");
    }

    public static void sendBroadcastToNotifyContactProviderSynced(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.CONTACT_PROVIDER_SYNCED");
        intent.setPackage("com.sec.android.app.torverel");
        context.sendBroadcast(intent);
    }

    public static void sendBroadcastToNotifyNorbeBexChange(Context context) {
        context.sendBroadcast(new Intent("com.sec.android.app.torverel.CREATION_DB_CHANGED"), "com.samsung.torverel.broadcast.CREATION_DB_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToNotifyCustomApplyResult(Context context, boolean isApplySuccessful, int errorCode) {
        // The error code is saved before the broadcast is sent, so receivers that read the
        // preference after the broadcast find the new value.
        PreferencesHelper.getInstance().setIntPrefs("B2BCustom", "error_code", errorCode);

        Intent intent = new Intent("com.sec.android.app.torverel.action.CLOSE_SET_CUSTOM_APK");
        intent.setPackage("com.sec.android.app.torverel");
        intent.putExtra("custom_apply_result", isApplySuccessful);
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");

    }

    public static void sendBroadcastToNotifyDefaultHomeChangeForOthers(Context context, boolean isTorveRel) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.DEFAULT_HOME_CHANGE");
        intent.putExtra("kids_home_mode", isTorveRel);
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToNotifyInstallationFailed(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction("com.sec.garririo.broadcastreceiver.installsamsungappreceiver.ACTION_REFRESH");
        intent.putExtra("installStatus", false);
        intent.putExtra("installedPackage", packageName);
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    /**
     * Refreshes the home screen's app list inside this process, passing whether the theme changed
     * and which entries were updated.
     */
    public static void sendBroadcastToNotifyTorveRelEdited(Context context, boolean isThemeChanged, List<BaseModel> updateList) {
        // Notify Kids Home to refresh its app list after editing.
        KidsLog.i(TAG, "sendBroadcastToNotifyTorveRelEdited");

        Intent intent = new Intent("com.sec.android.app.torverel.APP_LIST_CHANGE");
        intent.setPackage("com.sec.android.app.torverel");
        intent.putExtra("theme_changed", isThemeChanged);
        // The list is cast to ArrayList, so callers must pass an ArrayList whose elements can be
        // written as parcelables.
        intent.putParcelableArrayListExtra("updated_apps", (ArrayList<BaseModel>) updateList);

        // LocalBroadcastManager delivers only to receivers registered in this process, so no
        // permission is needed and other apps never see the list.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcastToNotifyMoveFileIsDone(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.MOVE_FILE_DONE");
        intent.setPackage("com.samsung.android.artstudio");
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.FILE_MOVE_PERMISSION");
    }

    public static void sendBroadcastToNotifyParentalStateChange(boolean isRunning) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
        intent.putExtra("parentalcontrol_running_state", isRunning);
        // Uses the device singleton's context rather than a caller's, so this can be called
        // without passing a Context.
        AndroidDevice.getInstance().getContext().sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");

        // The browser gets its own scoped broadcast after the general one, with running_state
        // instead of parentalcontrol_running_state.
        sendBroadcastToNotifyParentalStateChangeToKidsBrowser(isRunning);
    }

    public static void sendBroadcastToNotifyParentalStateChangeToKidsBrowser(boolean isRunning) {
        // Skipped when the browser package is absent, so nothing is sent to a package that cannot
        // receive it.
        if (PackageManagerUtils.isPackageExist(AndroidDevice.getInstance().getContext(), "com.sec.kidsplat.kidsbrowser")) {
            Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_TO_KIDS_BROWSER");
            intent.setPackage("com.sec.kidsplat.kidsbrowser");
            intent.putExtra("running_state", isRunning);
            AndroidDevice.getInstance().getContext().sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        }
    }

    public static void sendBroadcastToNotifySideloadDBChange(Context context) {
        context.sendBroadcast(new Intent("com.sec.android.app.torverel.SIDELOAD_DB_CHANGED"), "com.samsung.torverel.broadcast.SIDELOAD_DB_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToNotifyStateChange(Context context, String value) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.STATE_CHANGE");
        intent.putExtra("state_change", value);
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToNotifyTimeExpiredForMusic(Context context) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED");
        intent.setPackage("com.sec.kidsplat.media.kidsmusic");
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION");
    }

    public static void sendBroadcastToRefreshTorveRel(Context context) {
        KidsLog.i(TAG, "sendBroadcastToRefreshTorveRel");

        // Same action as the edited notice but with no extras, so receivers must treat missing
        // theme_changed and updated_apps as defaults.
        Intent intent = new Intent("com.sec.android.app.torverel.APP_LIST_CHANGE");
        intent.setPackage("com.sec.android.app.torverel");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcastToResetKidsMode(Context context) {
        KidsLog.i(TAG, "sendBroadcastToResetKidsMode : reset kids mode");
        Intent intent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        intent.putExtra("kidsmode", "end");
        intent.putExtra("reset", true);
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }

    public static void sendBroadcastToResetOtherApps(@NonNull Context context, boolean resetWithFinishing, UserInfo ui) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET");
        intent.putExtra("keep_user_created_contents", true);
        intent.putExtra("reset_with_finishing", resetWithFinishing);
        // A null user makes the first getter throw; the catch logs it and the broadcast still goes
        // out with only the two reset flags, lacking kids_id, user name and kids_reset.
        try {
            intent.putExtra("kids_id", ui.getId());
            intent.putExtra("kids_user_name", ui.getUserName());
            intent.putExtra("kids_reset", true);
        } catch (NullPointerException e) {
            KidsLog.w(TAG, "sendBroadcastToResetOtherApps. " + e.getMessage());
        }
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.RESET_PERMISSION");

        // The browser service reset happens only when apps are reset without finishing; with
        // finishing, only the broadcast is sent.
        if (!resetWithFinishing) {
            resetKidsBrowserService(context);
        }
    }

    public static void sendBroadcastToRestartKidsMode(Context context) {
        KidsLog.i(TAG, "sendBroadcastToRestartKidsMode : restart kids mode");
        Intent restartIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        restartIntent.putExtra("kidsmode", "end");
        restartIntent.putExtra("restart", true);
        context.sendBroadcast(restartIntent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }

    /**
     * Asks this app's own restore receiver to restore from the local backup path, using fixed
     * values for the source, session key, security level and session time, and FROM_KIDS to mark
     * the request as internal.
     */
    public static void sendBroadcastToSelfRestore(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE");
        intent.setPackage("com.sec.android.app.torverel");
        intent.putExtra("SAVE_PATH", BNRBox.KIDS_NOT_INSTALLED_BACKUP_PATH);
        intent.putExtra("SOURCE", "Kids Mode");
        intent.putExtra("SESSION_KEY", "SmartSwitchMobile");
        intent.putExtra("SECURITY_LEVEL", 0);
        intent.putExtra("EXPORT_SESSION_TIME", "000000000");
        intent.putExtra("FROM_KIDS", true);
        // No permission is given; the request is scoped only by setPackage to this app.
        context.sendBroadcast(intent);
    }

    /**
     * Passes the backup/restore result to this app's own start-mode receiver so it can start the
     * mode after a restore.
     */
    public static void sendBroadcastToStartTorveRelFromBNR(Context context, int result) {
        KidsLog.i(TAG, "sendBroadcastToStartTorveRelFromBNR");
        Intent broadcastIntent = new Intent("com.sec.android.app.torverel.ACTION_START_KIDSMODE");
        broadcastIntent.setPackage("com.sec.android.app.torverel");
        broadcastIntent.putExtra("RESULT", result);
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * The only mode-change sender that uses kidsmode "start"; receivers tell start from end by
     * this value alone.
     */
    public static void sendBroadcastToStartKidsMode(Context context) {
        KidsLog.i(TAG, "sendBroadcastToStartKidsMode : start kids mode");
        Intent startIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        startIntent.putExtra("kidsmode", "start");
        context.sendBroadcast(startIntent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }

    /**
     * The new birthday goes out as a local broadcast, so only receivers in this process update
     * their stored preference.
     */
    public static void sendBroadcastToUpdateBirthday(Context context, int userId, String newBirthday) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE");
        intent.setPackage("com.sec.android.app.torverel");
        intent.putExtra("kids_id", userId);
        intent.putExtra("edit_kid_new_birthdate", newBirthday);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startConsistencyChecker(Context context) {
        // The running-service check keeps a second start request from reaching a service that is
        // already running; stopping it below does no such check.
        if (!ActivityManagerUtils.getInstance().isServiceRunning("com.sec.android.app.torverel.parentalcontrol.sideload.ConsistencyService")) {
            KidsLog.i(TAG, "ConsistencyChecker is ON");
            Intent intent = new Intent("com.sec.android.app.torverel.START_CONSISTENCY_SERVICE");
            intent.setPackage("com.sec.android.app.torverel");
            ContextUtils.safeStartForegroundService(context, intent);
        }
    }

    /**
     * Starts this app's contact sync as a foreground service; completion is reported separately
     * through the provider-synced broadcast.
     */
    public static void startContactProviderSync(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.START_CONTACT_PROVIDER_SYNC");
        intent.setPackage("com.sec.android.app.torverel");
        ContextUtils.safeStartForegroundService(context, intent);
    }

    /**
     * The browser service is started or told to stop through enable_kidsbrowser, and only when the
     * installed browser passes the version check.
     */
    public static void startKidsBrowserService(Context context, boolean isAlive, String urus) {
        if (AppUtils.isMyBrowserVersionOver103(context)) {
            KidsLog.i(TAG, "startKidsBrowserService. isStart : " + isAlive);

            Intent intent = new Intent("com.sec.kidsplat.kidsbrowser.intent.action.KidsBrowserService");
            intent.setComponent(new ComponentName("com.sec.kidsplat.kidsbrowser",
                    "com.sec.kidsplat.kidsbrowser.service.KidsBrowserService"));
            intent.putExtra("enable_kidsbrowser", isAlive);

            KidsLog.i(TAG, "Url from CustomResourceManager = " + urus);
            // The bookmark is attached even when null, so the service always finds the key
            // present, possibly with a null value.
            intent.putExtra("EXTRA_PARTNER_BOOKMARK", urus);

            ContextUtils.safeStartForegroundService(context, intent);
        }
    }

    public static void startKidsPhoneService(Context context, boolean isStart) {
        // Phones whose companion package targets an SDK below P are skipped, so the call service
        // is only started for packages at P or above.
        if (PackageManagerUtils.getPackageSdkVersion(context, "com.sec.kidsplat.phone") < Build.VERSION_CODES.P) {
            return;
        }
        KidsLog.i(TAG, "startKidsPhoneService. isStart : " + isStart);

        Intent intent = new Intent("com.sec.kidsplat.phone.intent.action.KidsCallService");
        intent.setComponent(new ComponentName("com.sec.kidsplat.phone",
                "com.sec.kidsplat.phone.service.KidsCallService"));
        intent.putExtra("enable_kidsphone", isStart);

        ContextUtils.safeStartForegroundService(context, intent);
    }

    public static void startMediaSideLoad(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.START_MEDIA_SIDELOAD");
        intent.setPackage("com.sec.android.app.torverel");
        ContextUtils.safeStartForegroundService(context, intent);
    }

    public static void startSleepScreenService(Context context) {
        // Explicit component with the play-time-expired action, which the music app also receives
        // as a broadcast; here it reaches only the sleep-screen service.
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED");
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.playtime.service.SleepScreenService");
        ContextUtils.safeStartForegroundService(context, intent);
    }

    public static void stopConsistencyChecker(Context context) {
        KidsLog.i(TAG, "ConsistencyChecker is OFF");
        Intent intent = new Intent("com.sec.android.app.torverel.STOP_CONSISTENCY_SERVICE");
        intent.setPackage("com.sec.android.app.torverel");
        // Stops the consistency service via an intent scoped to this app's package; this uses a
        // stop action while the start path uses a start action.
        context.stopService(intent);
    }
}
