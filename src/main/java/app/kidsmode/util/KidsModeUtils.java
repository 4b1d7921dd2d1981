package app.kidsmode.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Closeable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import annotations.Annotations;
import app.config.ActivityComponents;
import app.config.StoreUris;
import app.ui.metrics.LazyMode;
import app.ui.metrics.LazyValue;
import config.options.AppInfo2;
import garririo.domain.model.UserProfile;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import names.FqName;

/**
 * The program-wide helpers: logging, lazy values, the intents and broadcasts that the screens
 * send to each other, and the switches of the components that run only in kids mode.
 * Open so that rule sets can extend it.
 */
public class KidsModeUtils {
    private static final String PKG = "com.sec.android.app.torverel";
    private static final String TAG = "KidsModeUtils";
    private static final String MODE_CHANGE = "com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE";
    private static final String MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    private static final String PARENTAL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";

    /** Photos and videos: the permission whose group the permission screens show. */
    public static final String READ_MEDIA_PERMISSION_VISUAL = "android.permission.READ_MEDIA_IMAGES";
    /** Music and audio. */
    public static final String READ_MEDIA_PERMISSION_AURAL = "android.permission.READ_MEDIA_AUDIO";

    /** Guards the shared caches of this class; reading it loads the class first. */
    public static final Object lock = new Object();

    private static AppInfoCache appInfoCache;

    // ---- logging ----

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void writeLog(String tag, String message) {
        logWarning(tag, message);
    }

    // ---- lazy values and Kotlin helpers ----

    public static <T> LazyValue<T> createUnsafeLazy(Function0<? extends T> initializer) {
        return new LazyValue<>(LazyMode.NONE, initializer);
    }

    public static <T> LazyValue<T> lazy(Function0<? extends T> initializer) {
        return new LazyValue<>(LazyMode.SYNCHRONIZED, initializer);
    }

    public static <T> LazyValue<T> laziest(LazyMode mode, Function0<? extends T> initializer) {
        return new LazyValue<>(mode, initializer);
    }

    public static <T> Lazy<T> createLazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /** Koin's scope id for an Android component: class name and identity hash. */
    public static String getDefaultToString(Object owner) {
        return owner.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(owner));
    }

    public static String defaultToString(Object owner) {
        return getDefaultToString(owner);
    }

    public static KClass<?> getKClassOf(Object owner) {
        return JvmClassMappingKt.getKotlinClass(owner.getClass());
    }

    /** The Kotlin class of a loaded class, or null for a class that Kotlin did not write. */
    public static KClass<?> toKotlinClass(Class<?> type) {
        if (type == null || !type.isAnnotationPresent(kotlin.Metadata.class)) {
            return null;
        }
        return JvmClassMappingKt.getKotlinClass(type);
    }

    public static Boolean arrayOfValues(boolean value) {
        return Boolean.valueOf(value);
    }

    public static <E> Set<E> finishSet(Set<E> collected) {
        return Collections.unmodifiableSet(collected);
    }

    public static boolean hasAnnotationByFqName(Annotations annotations, FqName fqName) {
        return annotations.findAnnotation(fqName) != null;
    }

    public static void closeFinally(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** Reads an integer system property; the first argument is unused (the caller's class). */
    public static int getProperty(Object unused, String key, int defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (Integer) properties.getMethod("getInt", String.class, int.class)
                    .invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }

    // ---- dates ----

    public static String formatDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()));
    }

    public static LocalDate getStartOfWeek(LocalDate date) {
        return date.with(TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault()).getFirstDayOfWeek()));
    }

    // ---- app data ----

    /** Cache of app entries that are built from the package manager; cleared when apps change. */
    public static final class AppInfoCache {
        public final Map<String, Object> entries = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    public static AppInfoCache getAppInfoCache() {
        synchronized (lock) {
            if (appInfoCache == null) {
                appInfoCache = new AppInfoCache();
            }
            return appInfoCache;
        }
    }

    /** The device facts that the curation server reads from its query. */
    public static LinkedHashMap<String, String> buildDeviceInfoMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String mcc = "";
        String mnc = "";
        TelephonyManager telephony = (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator != null && operator.length() >= 5) {
            mcc = operator.substring(0, 3);
            mnc = operator.substring(3);
        }
        map.put("deviceModel", Build.MODEL);
        map.put("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("locale", Locale.getDefault().toLanguageTag());
        return map;
    }

    /** Brand data keeps the locales that it supports in the shared brand preferences. */
    public static void clearAllSupportedBrandLocales() {
        appContext().getSharedPreferences("brand_locales", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setNeedToUpdatePref(Context context, double latestVersion) {
        context.getSharedPreferences(PKG + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("need_to_update", latestVersion > 0.0 ? "true" : "false").apply();
    }

    /** A legacy package that stays in the list while the legacy mode is on. */
    public static void handlePackage(Context context, String packageName) {
        logInfo(TAG, "legacy package kept in the list : " + packageName);
    }

    // ---- components ----

    public static boolean isComponentEnabled(Context context, ComponentName component) {
        try {
            int state = context.getPackageManager().getComponentEnabledSetting(component);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                return context.getPackageManager().getActivityInfo(component, 0).enabled;
            }
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (Exception e) {
            logWarning(TAG, "isComponentEnabled : " + e.getMessage());
            return false;
        }
    }

    public static void setComponentEnabled(Context context, ComponentName component, boolean enabled) {
        try {
            context.getPackageManager().setComponentEnabledSetting(component,
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            logWarning(TAG, "setComponentEnabled : " + e.getMessage());
        }
    }

    /** The searchable activity and the receivers that work only while kids mode runs. */
    public static void setComponentsEnabled(Context context, boolean enabled) {
        setComponentEnabled(context, ActivityComponents.searchableActivity, enabled);
        for (ComponentName receiver : ActivityComponents.dataReceivers) {
            setComponentEnabled(context, receiver, enabled);
        }
    }

    /** Shows or hides the app icon in the device launcher. */
    public static void toggleLauncherComponents(Context context, boolean show) {
        logInfo(TAG, "toggleLauncherComponents : " + show);
        setComponentEnabled(context, ActivityComponents.launchActivity, show);
    }

    /** Polls every 100 ms, for up to 10 seconds, until the component reports enabled. */
    public static boolean waitUntilComponentEnabled(Context context, ComponentName component) {
        PackageManager packageManager = context.getPackageManager();
        long started = SystemClock.elapsedRealtime();
        int result;
        do {
            try {
                result = packageManager.getComponentEnabledSetting(component);
                if (result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    break;
                }
                Thread.sleep(100);
            } catch (Exception e) {
                logWarning(TAG, "waitUntilComponentEnabled" + e.getMessage());
                return false;
            }
        } while (SystemClock.elapsedRealtime() - started <= 10000);
        logInfo(TAG, "Component enabled - result : " + result);
        return result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    // ---- intents ----

    private static Intent appIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(PKG, className);
        return intent;
    }

    public static Intent createPinIntent(int request, int pinMode) {
        Intent intent = appIntent(PKG + ".parentalcontrol.pin.ui.PinActivity");
        intent.putExtra("pin_request", request);
        // The callers count the modes from 1 (1 checks the PIN, 2 sets a new one, 3 changes it);
        // the PIN screen reads them from 0, as the older screens send them.
        intent.putExtra("pin_mode", pinMode - 1);
        return intent;
    }

    public static Intent createAddEditProfileIntent(int profileId, int from, boolean editMode) {
        Intent intent = appIntent(PKG + ".parentalcontrol.profile.ui.AddEditProfileActivity");
        intent.putExtra("profile_id", profileId);
        intent.putExtra("edit_profile_from", from);
        intent.putExtra("edit_mode", editMode);
        return intent;
    }

    public static Intent createEditBedTimeIntent() {
        return appIntent(PKG + ".parentalcontrol.bedtime.EditBedTimeActivity");
    }

    public static Intent createBedtimeScreenIntent() {
        Intent intent = appIntent(PKG + ".playtime.ui.BedTimeScreenActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createEmergencyDialerIntent() {
        Intent intent = new Intent("com.samsung.android.app.telephonyui.action.OPEN_EMERGENCY_DIALER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createStartActivityIntent(boolean newTask) {
        Intent intent = new Intent("com.sec.android.app.torverel.ACTION_START_STARTACTIVITY");
        intent.setPackage(PKG);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getStartActivityIntent(boolean newTask) {
        return createStartActivityIntent(newTask);
    }

    /** TorveRel itself, as the device's home screen. */
    public static Intent createHomeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.putExtra("called_by_kids", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(PKG);
        return intent;
    }

    /** Launches an allowed app; its path is "package/class" or the class alone. */
    public static Intent createLaunchIntent(AppInfo2 appInfo, String bookmark) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        String packageName = appInfo.getPackageName();
        String path = appInfo.getPath();
        intent.setComponent(new ComponentName(packageName, path.replace(packageName + "/", "")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (bookmark != null) {
            intent.putExtra("EXTRA_PARTNER_BOOKMARK", bookmark);
        }
        return intent;
    }

    public static Intent createAppUsageDetailIntent(String packageName, String componentName, Integer dayIndex) {
        Intent intent = appIntent(PKG + ".parentalcontrol.appusage.ui.AppUsageDetailActivity");
        intent.putExtra("key_package_name", packageName);
        intent.putExtra("key_component_name", componentName);
        if (dayIndex != null) {
            intent.putExtra("index_day_of_week", dayIndex.intValue());
        }
        return intent;
    }

    public static Intent createAppDetailsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** The kids category of the app store. */
    public static Intent getStoreIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(StoreUris.categoryListUri);
        intent.putExtra("type", "cover");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static PendingIntent createMidnightAlarmIntent(Context context) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
        intent.setPackage(PKG);
        return PendingIntent.getBroadcast(context, 30, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // ---- broadcasts ----

    private static Intent modeChange(String mode) {
        Intent intent = new Intent(MODE_CHANGE);
        intent.putExtra("kidsmode", mode);
        return intent;
    }

    public static void sendFinishKidsModeBroadcast(Context context) {
        logInfo(TAG, "sendFinishKidsModeBroadcast : close kids mode");
        context.sendBroadcast(modeChange("end"), MODE_CHANGE_PERMISSION);
    }

    public static void sendFinishAndStartAppBroadcast(Context context, Intent startApp) {
        Intent intent = modeChange("end");
        intent.putExtra("start_app", startApp);
        context.sendBroadcast(intent, MODE_CHANGE_PERMISSION);
    }

    public static void sendBroadcastToRestartKidsMode(Context context) {
        Intent intent = modeChange("end");
        intent.putExtra("restart", true);
        context.sendBroadcast(intent, MODE_CHANGE_PERMISSION);
    }

    /** Ends kids mode and opens this app's settings, or opens them at once. */
    public static void sendMoveToPermissionBroadcast(Context context, boolean endKidsMode) {
        if (endKidsMode) {
            Intent intent = modeChange("end");
            intent.putExtra("goPermissionSetting", true);
            intent.putExtra("key_package_name", PKG);
            context.sendBroadcast(intent, MODE_CHANGE_PERMISSION);
        } else {
            try {
                context.startActivity(createAppDetailsIntent(PKG));
            } catch (Exception e) {
                logWarning(TAG, "sendMoveToPermissionBroadcast : " + e.getMessage());
            }
        }
    }

    /** Tells the kids apps that a profile's data is reset. */
    public static void sendResetBroadcast(Context context, boolean resetWithFinishing, UserProfile profile) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET");
        intent.putExtra("keep_user_created_contents", true);
        intent.putExtra("reset_with_finishing", resetWithFinishing);
        if (profile != null) {
            intent.putExtra("kids_id", profile.getKidId());
            intent.putExtra("kids_user_name", profile.getUserName());
            intent.putExtra("kids_reset", true);
        }
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.RESET_PERMISSION");
    }

    public static void sendStateChangeBroadcast(Context context, String state) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.STATE_CHANGE");
        intent.putExtra("state_change", state);
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
    }

    public static void sendDefaultHomeChangeBroadcast(Context context, boolean isTorveRel) {
        Intent intent = new Intent("com.sec.android.app.torverel.action.DEFAULT_HOME_CHANGE");
        intent.putExtra("kids_home_mode", isTorveRel);
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
    }

    public static void sendParentalControlRunBroadcast(boolean running) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
        intent.putExtra("parentalcontrol_running_state", running);
        appContext().sendBroadcast(intent, PARENTAL_PERMISSION);
    }

    /** A creation was added or removed. */
    public static void sendDbChangedBroadcast(Context context) {
        if (context == null) {
            return;
        }
        context.sendBroadcast(new Intent("com.sec.android.app.torverel.CREATION_DB_CHANGED"),
                "com.samsung.torverel.broadcast.CREATION_DB_CHANGE_PERMISSION");
    }

    /** The home screen reloads its app list. */
    public static void sendRefreshTorveRelBroadcast(Context context) {
        Intent intent = new Intent("com.sec.android.app.torverel.APP_LIST_CHANGE");
        intent.setPackage(PKG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendCloseSleepScreenBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN");
        intent.setPackage(PKG);
        context.sendBroadcast(intent, PARENTAL_PERMISSION);
    }

    public static void closeSleepScreen(Context context) {
        sendCloseSleepScreenBroadcast(context);
    }

    public static void sendCloseBedTimeBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_BEDTIME_SCREEN");
        intent.setPackage(PKG);
        context.sendBroadcast(intent, PARENTAL_PERMISSION);
    }

    // ---- services of the kids apps ----

    private static void startService(Context context, Intent intent) {
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            logWarning(TAG, "Could not start service : " + e.getMessage());
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Turns the kids phone's call service on or off; nothing when the phone app is missing. */
    public static void startKidsCallService(Context context, boolean start) {
        if (!isInstalled(context, "com.sec.kidsplat.phone")) {
            return;
        }
        logInfo(TAG, "startKidsCallService. isStart : " + start);
        Intent intent = new Intent("com.sec.kidsplat.phone.intent.action.KidsCallService");
        intent.setComponent(new ComponentName("com.sec.kidsplat.phone", "com.sec.kidsplat.phone.service.KidsCallService"));
        intent.putExtra("enable_kidsphone", start);
        startService(context, intent);
    }

    public static void startCallService(Context context, boolean start) {
        startKidsCallService(context, start);
    }

    /** Turns the kids browser's service on or off, with the partner bookmark when there is one. */
    public static void startKidsBrowserService(Context context, String bookmark, boolean start) {
        if (!isInstalled(context, "com.sec.kidsplat.kidsbrowser")) {
            return;
        }
        logInfo(TAG, "startKidsBrowserService. isStart : " + start);
        Intent intent = new Intent("com.sec.kidsplat.kidsbrowser.intent.action.KidsBrowserService");
        intent.setComponent(new ComponentName("com.sec.kidsplat.kidsbrowser", "com.sec.kidsplat.kidsbrowser.service.KidsBrowserService"));
        intent.putExtra("enable_kidsbrowser", start);
        intent.putExtra("EXTRA_PARTNER_BOOKMARK", bookmark);
        startService(context, intent);
    }

    private static Context appContext() {
        return android.app.ActivityThread.currentApplication();
    }

    /** Runs a refresh of what a screen shows on the main thread: at once when called there, else posted to it. */
    public static void refreshState(Runnable refresh) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            refresh.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(refresh);
        }
    }
}
