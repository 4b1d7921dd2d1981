/*
 * Decides, for each activity the system is about to start or resume, whether kids mode lets it
 * run. onActivityStarting and onActivityResuming call the three-argument isAllowedActivity. That
 * method first checks the mode and the parental-control or setup-wizard state, then updates the
 * sleep-screen and kids-phone flags from the package or class, and otherwise passes the decision
 * to the two-argument check against package and class sets. The constructor fills those sets, and
 * addAllowedApps can rebuild the allowed packages, which live in one static set shared by every
 * instance. A resume is not blocked directly: it posts a delayed runnable that removes the top
 * task if that task is not allowed.
 */
package com.sec.android.app.torverel;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import com.samsung.android.compat.SemSystemProperties;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.feature.SemFloatingFeature;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import com.samsung.android.compat.SemActivityControllerListener;
import com.samsung.android.compat.SemSystem;

/**
 * Returns the allow decision from the start and resume callbacks. When the kids app itself crashes
 * or stops responding, the controller is stopped; a crash in any other app brings back the kids
 * home screen.
 */
public class ActivityControllerListener implements SemActivityControllerListener {
    /**
     * Explicit target of startHomeActivity, so a crash in another app lands on the kids apps
     * screen rather than on a launcher chooser.
     */
    private static final String KIDS_HOME_ACTIVITY_NAME = "com.sec.android.app.torverel.apps.ui.AppsActivity";
    /**
     * Checked before mAllowedApps in the two-argument check, so these packages are blocked even
     * when whitelisted. A class listed in ALLOWED_ACTIVITIES from one of them still passes
     * earlier.
     */
    private static final String[] SYSTEM_POPUP_APPS = {"com.sec.android.app.popupuireceiver", "com.android.systemui"};
    /**
     * Fallback used when the floating feature gives no in-call UI package name.
     */
    private static final String PACKAGE_NAME_INCALL_UI = "com.android.incallui";

    static final String TAG = ActivityControllerListener.class.getSimpleName();
    /**
     * Exact class names let through before any package check. Resumes pass a null class, so these
     * match only on start.
     */
    private static final String[] ALLOWED_ACTIVITIES = {"com.android.bluetooth.opp.BluetoothOppIncomingFileConfirmActivity",
            "com.android.internal.app.ChooserActivity",
            "com.android.server.ShutdownActivity",
            "com.android.settings.wifi.WifiPickerActivity",
            "com.sec.android.app.popupuireceiver.popupNetworkError",
            "com.google.android.gms.mdm.LockscreenActivity"
    };

    /**
     * Matched by exact class name, and only inside whitelisted packages. So "com.jirbo.adcolony"
     * blocks a class with exactly that name, not the classes under it.
     */
    private static final String[] BLOCKED_ACTIVITIES = {"com.google.ads.AdActivity",
            "com.google.android.gms.ads.AdActivity",
            "com.prime31.GoogleIABProxyActivity",
            "com.prime31.FacebookProxyActivity",
            "com.admob.android.ads.AdView",
            "com.jirbo.adcolony",
            "com.jirbo.adcolony.AdColonyOverlay",
            "com.jirbo.adcolony.AdColonyFullscreen",
            "com.jirbo.adcolony.AdColonyBrowser",
            "com.amazon.device.ads.AdActivity",
            "com.sec.android.ad.AdActivity"
    };

    /**
     * Blocked only while the parental-control running setting is on; otherwise they fall through
     * to the normal whitelist checks.
     */
    private static final String[] VOICE_DIALER_APPS = {"com.android.voicedialer", "com.vlingo.midas", "com.google.android.googlequicksearchbox", "com.vlingo.client.samsung"};

    /**
     * Static, so addAllowedApp, removeAllowedApp and every instance's addAllowedApps change the
     * same set.
     */
    private static Set mAllowedApps = new TreeSet();

    /**
     * Never cleared, so calling addDefaultAllowedApps again only re-adds entries the TreeSet
     * already holds.
     */
    private Set mDefaultAllowedApps = new TreeSet();
    private Set mAllowedActivities = new TreeSet();
    /**
     * Packages that resolve the HOME intent; these are allowed ahead of the popup and whitelist
     * checks.
     */
    private Set mDefaultLauncher = new TreeSet();

    ActivityManager mActivityManager;
    private Handler mHandler;
    private Set mVoiceDialerApps = new TreeSet();
    private Set mSystemPopupApps = new TreeSet();
    /**
     * Whitelisted and default packages without the kids home, parental control and kids phone
     * packages, blocked while both sleep flags are set.
     */
    private Set mBlockWhenSleepApps = new TreeSet();
    private Set mBlockedAdsActivities = new TreeSet();
    Context mContext;
    /**
     * Set when the kids phone package comes up and cleared when the kids home package does. While
     * true, the phone and in-call UI packages are blocked.
     */
    private boolean mIsKidsPhone;
    private boolean mIsSetupWizard = false;
    /**
     * Set by the playtimer-extension and preset-time screens. An unlisted package clears it once
     * while the playtimer screen is on top.
     */
    private boolean mIsSleepScreen;
    /**
     * Armed by SleepScreenActivity and disarmed by ActivitySideMenu or
     * ChooseSleepScreenPresetTime; blocking needs mIsSleepScreen as well.
     */
    private boolean mIsBlockWhenSleepScreen;
    private boolean mIsParentalControl = false;

    /* Removes the top task when it is not allowed. */
    private Runnable mForceStopAppRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // Asks for up to five tasks but only reads the first, the one in front.
            List<ActivityManager.RunningTaskInfo> procList = mActivityManager.getRunningTasks(5);
            if (procList != null && procList.size() > 0) {
                ActivityManager.RunningTaskInfo app = procList.get(0);
                String pkg = app.topActivity.getPackageName();
                String cls = app.topActivity.getClassName();
                // The kids app's own tasks are never removed, even when the check rejects them.
                if (!isAllowedActivity(pkg, cls) && !pkg.contains("com.sec.android.app.torverel")) {
                    KidsLog.i(TAG, "killing application ... " + pkg);
                    SemSystem.semRemoveTask(mActivityManager, app.id, 0);
                }
            }
        }
    };
    /**
     * Matched with contains, not equals, in the kids-phone check.
     */
    private String mInCallUiPkg;

    /**
     * Stops through the manager, so its running flag is cleared and the HOME key request released.
     * Failures are logged and swallowed, so the crash and ANR callbacks never throw.
     */
    private void stopActivityController() {
        // Called only from the ANR and crash callbacks, and only when the failing package is the
        // kids app itself.
        ActivityControllerManager.enableActivityController(false);
    }

    private void startHomeActivity() {
        Intent startHomeIntent = new Intent();
        startHomeIntent.setAction("android.intent.action.MAIN");
        startHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startHomeIntent.addCategory("android.intent.category.HOME");
        startHomeIntent.putExtra("profileChosen", true);
        // Carries the current kid id from the setup wizard manager along with profileChosen.
        startHomeIntent.putExtra("kids_id", SetupWizardManager.getInstance().mKidID);
        startHomeIntent.setComponent(new ComponentName("com.sec.android.app.torverel", KIDS_HOME_ACTIVITY_NAME));
        ContextUtils.safeStartActivity(mContext, startHomeIntent);
    }

    /**
     * Starts from true and returns false only when a branch blocks. Emergency cases are decided
     * first. For example, "com.example.game", not in any set with no sleep flag, reaches the final
     * else and is blocked with a toast.
     */
    final boolean isAllowedActivity(String pkgName, String clsName) {
        boolean ret = true;

        // The outgoing-call broadcaster passes only when an emergency call list or the broadcaster
        // is already on top. Otherwise it falls through to the privileged-call branch below and is
        // blocked.
        if ("com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(clsName) && isEmergencyCallListInFront()) {
            return true;
        } else if ("com.android.phone.EmergencyDialer".equals(clsName)) {
            if (KidsModeUtilities.isUserInCallState(mContext)) {
                displayBlockedAppToast();
                return false;
            } else {
                return true;
            }
        }

        // && binds tighter than ||, so the else below is reached only for the phone or in-call
        // package, a non-emergency class and mIsKidsPhone true. For example, with the flag on,
        // "com.android.phone" and class "X" fail all four tests and are blocked.
        if (!pkgName.contains(mInCallUiPkg) && !pkgName.contains("com.android.phone")
                || "com.android.phone.emergencydialer.EmergencyCallList".equals(clsName)
                || "com.android.phone.EmergencyDialer".equals(clsName)
                || !mIsKidsPhone) {

            // Direct-call activities are blocked. The telecom one is blocked only while
            // ActivityControllerManager.sIsFMMActive is false.
            if ("com.android.telecomm.PrivilegedCallActivity".equals(clsName)
                    || "com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(clsName)
                    || (!ActivityControllerManager.sIsFMMActive
                    && "com.android.server.telecom.PrivilegedCallActivity".equals(clsName))) {
                displayBlockedAppToast();
                ret = false;
            } else if (mVoiceDialerApps.contains(pkgName)
                    && SettingsUtils.getParentalControlRunning(mContext)) {
                KidsLog.i(TAG, "blocked pkg = " + pkgName);
                displayBlockedAppToast();
                ret = false;
            } else if ("com.sec.android.app.clockpackage.alarm.activity.AlarmAlertActivity".equals(clsName)
                    || "com.sec.android.app.clockpackage.timer.viewmodel.TimerAlarmActivity".equals(clsName)) {
                /* Alarm and timer alerts are always allowed. */
            } else {
                KidsLog.i(TAG, "isBlockWhenSleepScreen : " + mIsBlockWhenSleepScreen + " block : " + mBlockWhenSleepApps.contains(pkgName));

                // Sleep blocking needs both flags and then covers the sleep set plus the kids
                // friends grid and outgoing-call screens.
                if (mIsBlockWhenSleepScreen && mIsSleepScreen && (mBlockWhenSleepApps.contains(pkgName)
                        || "com.sec.kidsplat.friendswidget.FriendsGridActivity".equals(clsName)
                        || "com.sec.kidsplat.phone.controller.OutgoingActivity".equals(clsName))) {
                    KidsLog.i(TAG, "blocked for sleep screen pkg = " + pkgName);
                    ret = false;
                } else if (mDefaultLauncher.contains(pkgName)) {
                    KidsLog.i(TAG, "default launcher");
                } else if (mSystemPopupApps.contains(pkgName)) {
                    KidsLog.i(TAG, "blocked pkg = " + pkgName);
                    ret = false;
                } else if (mAllowedApps.contains(pkgName)) {
                    // Resumes pass a null class here only through the deferred runnable, which
                    // gives the real class, so the ad check still applies there.
                    if (clsName != null && mBlockedAdsActivities.contains(clsName)) {
                        KidsLog.i(TAG, "blocked activity = " + clsName);
                        displayBlockedAppToast();
                        ret = false;
                    }
                } else if (mIsSleepScreen && isSleepScreenInFront()) {
                    KidsLog.i(TAG, "sleep screen");
                    mIsSleepScreen = false;
                } else {
                    KidsLog.i(TAG, "blocked pkg = " + pkgName);
                    displayBlockedAppToast();
                    ret = false;
                }
            }
        } else {
            KidsLog.i(TAG, "blocked phone app for kids phone " + pkgName);
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true without checks outside kids mode. isResuming decides whether a non-listed
     * activity is judged now or 50 ms later against the real top task.
     */
    private boolean isAllowedActivity(boolean isResuming, String pkgName, String clsName) {
        boolean ret = true;
        KidsLog.i(TAG, "isAllowedActivity() : pkgName = " + pkgName + " clsName = " + clsName);

        if (!KidsModeUtilities.isTorveRelMode(mContext)) {
            KidsLog.i(TAG, "isAllowedActivity() : isTorveRelMode false");
            return ret;
        }

        KidsLog.i(TAG, "isParentalControl : " + mIsParentalControl);
        // In parental control or setup wizard most activities pass. Contacts is blocked only in
        // parental control; recents and settings screens are blocked too, except wifi ones. For
        // example, "…Settings$WifiSettingsActivity" contains "Wifi" and passes, while
        // "…Settings$DisplaySettingsActivity" is blocked.
        if (mIsParentalControl || mIsSetupWizard) {
            if (("com.samsung.android.contacts".equals(pkgName) && mIsParentalControl)) {
                displayBlockedAppToast();
                ret = false;
            } else if ("com.android.systemui.recents.RecentsActivity".equals(clsName)) {
                ret = false;
            } else if (clsName != null
                    && clsName.contains("com.android.settings.Settings")
                    && !clsName.contains("Wifi")
                    && !clsName.contains("wifi")) {
                displayBlockedAppToast();
                ret = false;
            }
        } else {
            /* LDU and shop demo models are not restricted. */
            if (SettingsUtils.isLDUModel() || SettingsUtils.isShopDemo(mContext)) {
                KidsLog.i(TAG, "allowed PAP salecode");
                return ret;
            }

            /* Google Consent Dialog */
            if ("com.android.vending".equals(pkgName)
                    && ("com.google.android.vending.verifier.ConsentDialog".equals(clsName)
                    || "com.google.android.finsky.verifier.impl.ConsentDialog".equals(clsName))) {
                KidsLog.i(TAG, "display google ConsentDialog");
                return ret;
            }

            // These flag updates run before the decision, so the same call is judged with them. On
            // resume the class is null, so only the two package tests below can fire.
            if ("com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerActivity".equals(clsName)) {
                mIsSleepScreen = true;
            }

            if ("com.sec.kidsplat.parentalcontrol.controller.SleepScreenActivity".equals(clsName)) {
                mIsBlockWhenSleepScreen = true;
            }

            if ("com.sec.kidsplat.parentalcontrol.controller.ActivitySideMenu".equals(clsName)) {
                mIsBlockWhenSleepScreen = false;
            }

            if ("com.sec.kidsplat.parentalcontrol.controller.ChooseSleepScreenPresetTime".equals(clsName)) {
                mIsSleepScreen = true;
                mIsBlockWhenSleepScreen = false;
            }

            if ("com.sec.kidsplat.parentalcontrol.ui.PincodeActivity".equals(clsName)) {
                mIsSleepScreen = false;
            }

            // Entering the kids phone turns on blocking of the system phone and in-call packages.
            if ("com.sec.kidsplat.phone".equals(pkgName)) {
                mIsKidsPhone = true;
            }

            // Returning to the kids home turns off the kids-phone and sleep flags.
            if ("com.sec.android.app.torverel".equals(pkgName)) {
                mIsKidsPhone = false;
                mIsSleepScreen = false;
            }

            // A resume never matches here because its class is null.
            if (clsName != null && mAllowedActivities.contains(clsName)) {
                KidsLog.i(TAG, "allowed activity");
            } else if (isResuming) {
                // The resume itself is allowed. The runnable later checks the real top activity
                // and removes its task if it is not allowed. Each resume queues its own runnable.
                mHandler.postDelayed(mForceStopAppRunnable, 50);
            } else {
                ret = isAllowedActivity(pkgName, clsName);
            }
        }
        return ret;
    }

    /**
     * Reads only the top of up to five tasks. The broadcaster counts too, so a repeated emergency
     * broadcast passes.
     */
    private boolean isEmergencyCallListInFront() {
        boolean ret = false;
        List<ActivityManager.RunningTaskInfo> procList = mActivityManager.getRunningTasks(5);
        if (procList != null && procList.size() > 0) {
            String clsName = procList.get(0).topActivity.getClassName();
            if ("com.android.phone.emergencydialer.EmergencyCallList".equals(clsName)
                    || "com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(clsName)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * True only when the playtimer-extension screen is the front task.
     */
    private boolean isSleepScreenInFront() {
        List<ActivityManager.RunningTaskInfo> procList = mActivityManager.getRunningTasks(5);
        if (procList != null && procList.size() > 0) {
            String clsName = procList.get(0).topActivity.getClassName();
            if ("com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerActivity".equals(clsName)) {
                return true;
            }
        }
        return false;
    }

    private void addBlockedAdsActivities() {
        // Cleared first, so repeated calls leave exactly the listed classes.
        mBlockedAdsActivities.clear();
        String[] arr$ = BLOCKED_ACTIVITIES;
        for (String cls : arr$) {
            mBlockedAdsActivities.add(cls);
        }
    }

    /**
     * Not cleared before filling. Any package whose name contains "settings" is skipped, so it is
     * not treated as a launcher.
     */
    private void addDefaultLauncher() {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        List<ResolveInfo> intentList = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : intentList) {
            ActivityInfo activityInfo = info.activityInfo;
            if (!activityInfo.packageName.contains("settings")) {
                mDefaultLauncher.add(activityInfo.packageName);
            }
        }
    }

    private void addSystemPopupApps() {
        mSystemPopupApps.clear();
        String[] arr$ = SYSTEM_POPUP_APPS;
        for (String pkg : arr$) {
            mSystemPopupApps.add(pkg);
        }
    }

    private void displayBlockedAppToast() {
        // Posted to the handler, so the toast shows on that handler's thread rather than the
        // callback's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, R.string.cannot_run_blocked_app, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void addVoiceDialer() {
        // Cleared first, so repeated calls leave exactly the listed packages.
        mVoiceDialerApps.clear();
        String[] arr$ = VOICE_DIALER_APPS;
        for (String pkg : arr$) {
            mVoiceDialerApps.add(pkg);
        }
    }

    private void addAllowedActivities() {
        // Cleared first, so repeated calls leave exactly the listed classes.
        mAllowedActivities.clear();
        String[] arr$ = ALLOWED_ACTIVITIES;
        for (String cls : arr$) {
            mAllowedActivities.add(cls);
        }
    }

    /**
     * Changes the static set shared by all instances. A later addAllowedApps call whose query
     * returns a cursor clears it again.
     */
    public static void addAllowedApp(String pkg) {
        mAllowedApps.add(pkg);
    }

    /**
     * Acts on the shared static set; a later addAllowedApps with a cursor can bring the package
     * back if it is whitelisted or a default.
     */
    public static void removeAllowedApp(String pkg) {
        mAllowedApps.remove(pkg);
    }

    private String readSalesCode() {
        // Tries ro.csc.sales_code, then ril.sales_code when the first is empty. Any exception is
        // logged and the starting value is returned.
        String salesCode = "";
        try {
            salesCode = SemSystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = SemSystemProperties.get("ril.sales_code");
            }
        } catch (Exception e) {
            KidsLog.i(TAG, "readSalesCode failed");
        }
        return salesCode;
    }

    public ActivityControllerListener(Context context, Handler handler, int kidId) {
        // Keeps the application context, so the listener does not hold on to an activity.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mIsKidsPhone = false;
        mIsSleepScreen = false;
        mIsBlockWhenSleepScreen = false;

        SemFloatingFeature sff = SemFloatingFeature.getInstance();
        // The device feature value, if set, overrides the default in-call package.
        mInCallUiPkg = sff.getString("SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME");
        if (TextUtils.isEmpty(mInCallUiPkg)) {
            mInCallUiPkg = PACKAGE_NAME_INCALL_UI;
        }
        KidsLog.d(TAG, "mInCallUiPkg : " + mInCallUiPkg);

        // Order matters: addAllowedApps copies mDefaultAllowedApps and adds mInCallUiPkg, so both
        // must be filled before it runs.
        addDefaultAllowedApps();
        addAllowedApps(kidId);
        addAllowedActivities();
        addDefaultLauncher();
        addVoiceDialer();
        addBlockedAdsActivities();
        addSystemPopupApps();
    }

    public String getInCallUiPkg() {
        return mInCallUiPkg;
    }

    @Override
    public boolean onActivityResuming(String packageName) {
        KidsLog.i(TAG, "activityResuming = " + packageName);
        // No class is known on resume. In kids mode this returns false only for contacts under
        // parental control; other cases are allowed or checked later by the runnable.
        return isAllowedActivity(true, packageName, null);
    }

    @Override
    public boolean onActivityStarting(Intent intent, String packageName) {
        // An implicit intent has no component, so the check then runs with a null class.
        ComponentName component = intent.getComponent();
        KidsLog.i(TAG, "activityStarting = " + packageName + " action = " + intent.getAction() + " component = " + component);

        // Starting any parental-control controller screen except SleepScreenActivity enters
        // parental-control mode, and starting the kids apps screen leaves it. Both clear the
        // setup-wizard flag before the check, so this start is judged under the new mode.
        if (component != null
                && component.getClassName().contains("com.sec.kidsplat.parentalcontrol.controller")
                && !component.getClassName().contains("SleepScreenActivity")) {
            setFromSetupWizard(false);
            setIsParentalControl(true);
        } else if (component != null
                && component.getClassName().equals("com.sec.android.app.torverel.apps.ui.AppsActivity")) {
            setFromSetupWizard(false);
            setIsParentalControl(false);
        }

        boolean allowed = isAllowedActivity(false, packageName, component != null ? component.getClassName() : null);
        if (!allowed) {
            KidsLog.i(TAG, "blocked = " + intent.getComponent());
        }
        return allowed;
    }

    @Override
    public int onAppEarlyNotResponding(String arg0, int arg1, String arg2) {
        return 0;
    }

    @Override
    public int onAppNotResponding(String arg0, int arg1, String arg2) {
        // Only an ANR in the kids app stops the controller; ANRs in other apps are ignored.
        if ("com.sec.android.app.torverel".equals(arg0)) {
            stopActivityController();
        }
        return 0;
    }

    @Override
    public boolean onAppCrashed(String packageName, int arg1, String arg2, String arg3, long arg4, String arg5) {
        // A crash in the kids app stops the controller; a crash in any other app reopens the kids
        // apps screen.
        if ("com.sec.android.app.torverel".equals(packageName))
            stopActivityController();
        else
            startHomeActivity();

        return true;
    }

    @Override
    public int onSystemNotResponding(String arg0) {
        return 0;
    }

    /**
     * Adds fixed packages, stubs gated by installer support checks, and the package names in the
     * local_apps_package_list resource. It never clears, so it only grows.
     */
    public final void addDefaultAllowedApps() {
        mDefaultAllowedApps.add("com.sec.kidsplat.kidsgallery");
        mDefaultAllowedApps.add("com.sec.kidsplat.media.kidsmedia");
        mDefaultAllowedApps.add("com.sec.kidsplat.media.kidsmusic");
        mDefaultAllowedApps.add("com.sec.android.app.kidstheme");
        mDefaultAllowedApps.add("com.sec.kidsplat.drawing");
        mDefaultAllowedApps.add("com.sec.kidsplat.kidstalk");
        mDefaultAllowedApps.add("com.sec.kidsplat.camera");
        mDefaultAllowedApps.add("com.sec.kidsplat.parentalcontrol");
        mDefaultAllowedApps.add("com.sec.android.app.torverel");
        mDefaultAllowedApps.add("com.sec.kidsplat.media.audioplayer");
        mDefaultAllowedApps.add("com.sec.kidsplat.media.videoplayer");
        mDefaultAllowedApps.add("com.sec.kidsplat.lockscreen");
        mDefaultAllowedApps.add("com.sec.kidsplat.landingwidget");
        mDefaultAllowedApps.add("com.sec.kidsplat.phone");
        mDefaultAllowedApps.add("com.sec.kidsplat.sfx");
        mDefaultAllowedApps.add("com.sec.android.app.kids3d");
        mDefaultAllowedApps.add("com.sec.kidsplat.kidsbcg");

        mDefaultAllowedApps.add("com.sec.kidsplat.kidsbrowser");

        mDefaultAllowedApps.add("com.tocaboca.tocahairsalon3");

        mDefaultAllowedApps.add("se.filimundus.briorailway.galaxy");

        if (InstallerUtilities.isSupportLegoLife(mContext)) {
            mDefaultAllowedApps.add("com.lego.common.legolife");
        }

        if (InstallerUtilities.isSupportUSstubApps(mContext)) {
            mDefaultAllowedApps.add("mobi.abcmouse.samsung");
            mDefaultAllowedApps.add("com.clearchannel.iheartkids");
            mDefaultAllowedApps.add("org.pbskids.video.kidscontrol");
        }

        List<String> localApps_packagelist = Arrays.asList(mContext.getResources().getStringArray(R.array.local_apps_package_list));
        for (int i = 0; i < localApps_packagelist.size(); i++) {
            mDefaultAllowedApps.add(localApps_packagelist.get(i));
        }
    }

    /**
     * Rebuilds the allowed set from the kid's whitelist rows, the defaults and fixed system
     * packages. Both sets are cleared whenever the query returns a cursor, even with no rows. With
     * a null cursor, earlier entries stay and the fixed packages are added on top.
     */
    public final void addAllowedApps(int kidId) {
        // Each row's title column is taken as a package name for the given kid.
        String[] projection = new String[]{"title"};
        String selection = "kid_id = ?";
        String[] selectionArgs = {String.valueOf(kidId)};

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(AppWhiteList.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                // Both sets are cleared only when the query gives a cursor.
                mAllowedApps.clear();
                mBlockWhenSleepApps.clear();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row goes into both the allowed set and the sleep-block set.
                    mAllowedApps.add(cursor.getString(0));
                    mBlockWhenSleepApps.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            // Defaults and fixed system, store, account, input and installer packages are added
            // whether or not any rows came back.
            mAllowedApps.addAll(mDefaultAllowedApps);

            mAllowedApps.add("com.android.phone");
            mAllowedApps.add(mInCallUiPkg);
            mAllowedApps.add("com.android.telecomm");
            mAllowedApps.add("com.android.server.telecom");
            mAllowedApps.add("com.sec.dsm.system");
            mAllowedApps.add("com.sec.android.app.samsungapps");
            mAllowedApps.add("com.osp.app.signin");
            mAllowedApps.add("com.samsung.android.mobileservice");
            mAllowedApps.add("com.samsung.android.samsungpass");
            mAllowedApps.add("com.samsung.android.authfw");
            mAllowedApps.add("com.sec.android.inputmethod");
            mAllowedApps.add("com.sec.android.iap");
            mAllowedApps.add("com.samsung.android.spay");
            mAllowedApps.add("com.sec.android.app.billing");

            mAllowedApps.add("com.google.android.packageinstaller");
            mAllowedApps.add("com.android.packageinstaller");
            mAllowedApps.add("com.samsung.android.packageinstaller");

            // Removing the kids home, parental control and kids phone keeps them usable during the
            // sleep screen. The kids phone's outgoing screen is still blocked by class in the
            // two-argument check.
            mBlockWhenSleepApps.addAll(mDefaultAllowedApps);
            mBlockWhenSleepApps.remove("com.sec.android.app.torverel");
            mBlockWhenSleepApps.remove("com.sec.kidsplat.parentalcontrol");
            mBlockWhenSleepApps.remove("com.sec.kidsplat.phone");
        } finally {
            if (cursor != null) {
                // Closed in finally, so a failure while reading rows still releases the cursor.
                cursor.close();
            }
        }
    }

    public void setIsParentalControl(boolean isParentalControl) {
        // Also set by onActivityStarting whenever a parental-control controller screen or the kids
        // apps screen starts.
        mIsParentalControl = isParentalControl;
    }

    public void setFromSetupWizard(boolean isFromSetupWizard) {
        // Cleared by onActivityStarting when a parental-control controller screen or the kids apps
        // screen starts.
        mIsSetupWizard = isFromSetupWizard;
    }
}
