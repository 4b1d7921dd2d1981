/*
 * Acts as a system activity controller that decides, for each activity that starts or resumes,
 * whether it may run while the kids home mode is active. The constructor fills the allow and block
 * sets from fixed lists, a resource array, the whitelist provider rows for one kid id, and the
 * packages that resolve the home intent. activityStarting and activityResuming both go through the
 * three-argument isAllowedActivity, which handles mode, setup and sales-code exemptions, updates
 * the sleep-screen and kids-phone flags, then falls through to the two-argument rule chain. The
 * flags carry over between calls, so a decision depends on which activities were seen before it.
 * The crash and not-responding callbacks either detach the controller or relaunch the kids home
 * activity.
 */
package com.sec.android.app.torverel;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ActivityManagerNative;
import android.app.IActivityController;
import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.compat.SemSystem;
import com.samsung.android.feature.FloatingFeature;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ActivityController extends IActivityController.Stub {
    private static String TAG = "TorveRel.ActivityController";

    private Context context;
    
    private final String KIDS_HOME_PKG_NAME = "com.sec.android.app.torverel.apps.ui.AppsActivity";
    
    /**
     * When readSalesCode returns this value, every activity is allowed once the kids-mode,
     * parental-control and setup-wizard checks have passed.
     */
    public static final String PAP = "PAP";

    private Toast mToast;

    /**
     * While either of these two flags is set in kids mode, only contacts (parental control only),
     * recents and non-Wi-Fi settings screens are blocked, and the whitelist is not consulted.
     */
    private boolean isParentalControl;
    private boolean isSetupWizard;
    /**
     * Set by the play-timer extension and sleep-time preset screens; cleared by the PIN screen, by
     * any activity from this app's own package, and by the one-time pass in the two-argument
     * isAllowedActivity.
     */
    private boolean isSleepScreen;
    /**
     * Set when the kids phone package is seen and cleared when this app's own package is seen;
     * while set, the in-call UI and the phone package are blocked.
     */
    private boolean isKidsPhone;
    /**
     * Blocks the packages in mBlockWhenSleepApps only when isSleepScreen is also set.
     */
    private boolean isBlockWhenSleepScreen;

    /**
     * Static, so addAllowedApp and removeAllowedApp change it without an instance, and every
     * instance reads and refills the same set.
     */
    private static Set<String> mAllowedApps = new TreeSet<String>();
    /**
     * Built once in the constructor and merged into both mAllowedApps and mBlockWhenSleepApps by
     * addAllowedApps.
     */
    private Set<String> mDefaultAllowedApps = new TreeSet<String>();
    /**
     * Exact class names that pass in the kids-mode branch whatever their package. Only starts
     * carry a class name, so resumes never match here.
     */
    private Set<String> mAllowedActivities = new TreeSet<String>();
    /**
     * Packages that answered the home intent at construction time. Such a package is allowed
     * unless the sleep-screen block matched it first.
     */
    private Set<String> mDefaultLauncher = new TreeSet<>();
    /**
     * Blocked only while SettingsUtils reports parental control running.
     */
    private Set<String> mVoiceDialerApps = new TreeSet<String>();
    /**
     * Static. Class names matched exactly, and blocked even when their package is in mAllowedApps.
     */
    private static Set<String> mBlockedAdsActivities = new TreeSet<String>();
    /**
     * Checked before mAllowedApps, so a package listed here is blocked even if it is also
     * whitelisted.
     */
    private Set<String> mSystemPopupApps = new TreeSet<String>();
    /**
     * Whitelist rows plus the default apps, minus three packages that stay usable during the sleep
     * screen.
     */
    private Set<String> mBlockWhenSleepApps = new TreeSet<String>();

    /**
     * In-call UI package taken from the feature configuration. An empty value falls back to the
     * platform default package.
     */
    private String incalluiPkg;

    /**
     * Only valid during construction and set to null at the end, so addDefaultAllowedApps must run
     * inside the constructor, before that release.
     */
    private String[] mTorveRelNecessaryApps;

    private ActivityManager mActivityManager;
    private Context mApplicationContext;
    private Handler mHandler;

    /**
     * Call order matters: addDefaultAllowedApps must fill mDefaultAllowedApps before
     * addAllowedApps merges it, and both need incalluiPkg and the resource array to be loaded
     * first.
     */
    public ActivityController(Context context, Handler handler, int kidId) {
        mApplicationContext = context.getApplicationContext();
        mHandler = handler;
        mActivityManager = (ActivityManager)mApplicationContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        isParentalControl = false;
        isSetupWizard = false;
        isKidsPhone = false;
        isSleepScreen = false;
        isBlockWhenSleepScreen = false;
        incalluiPkg = FloatingFeature.getInstance().getString(
                "SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME");
        if (incalluiPkg.equals("")) {
            incalluiPkg = "com.android.incallui";
        }
        Log.d(TAG, "incalluiPkg : " + incalluiPkg);

        mTorveRelNecessaryApps = mApplicationContext.getResources()
                .getStringArray(R.array.kids_home_necessary_apps);
        addDefaultAllowedApps();
        addAllowedApps(kidId);
        addAllowedActivities();
        addDefaultLauncher();
        addVoiceDialer();
        addBlockedAdsActivities();
        addSystemPopupApps();
        mTorveRelNecessaryApps = null;
    }

    public void setIsParentalControl(boolean isParentalControl) {
        this.isParentalControl = isParentalControl;
    }

    /**
     * Adds the fixed kids apps, three more when InstallerUtilities reports US stub-app support,
     * and every entry of the necessary-apps resource array. The TreeSet drops duplicates.
     */
    public final void addDefaultAllowedApps() {
        // default allowed applications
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
        if (InstallerUtilities.isSupportUSstubApps(mApplicationContext)) {
            mDefaultAllowedApps.add("mobi.abcmouse.samsung");
            mDefaultAllowedApps.add("com.clearchannel.iheartkids");
            mDefaultAllowedApps.add("org.pbskids.video.kidscontrol");
        }
        List<String> allowedApps = Arrays.asList(mTorveRelNecessaryApps);
        for (int i = 0; i < allowedApps.size(); i++) {
            mDefaultAllowedApps.add(allowedApps.get(i));
        }
    }

    /**
     * Writes to the static set shared by all instances. The next addAllowedApps call that gets a
     * cursor clears the set and rebuilds it from the provider.
     */
    public static void addAllowedApp(String pkg) {
        mAllowedApps.add(pkg);
    }

    public static void removeAllowedApp(String pkg) {
        mAllowedApps.remove(pkg);
    }

    /**
     * Reads the whitelist titles for one kid; for kidId 3 the selection argument is "3". Each
     * title goes into both the allowed set and the sleep-block set. System, telephony, store,
     * sign-in, billing and package-installer packages are then added to the allowed set only, so
     * they are never sleep-blocked.
     */
    public final void addAllowedApps(int kidId) {
        String[] projection = new String[] {
            "title"
        };
        String selection = "kid_id = ?";
        String selectionArgs[] = new String[] {
            kidId + ""
        };
        Cursor cursor = mApplicationContext.getContentResolver().query(AppWhiteList.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                // The clear happens only when the query returns a cursor. With a null cursor,
                // earlier entries in the static set stay and the defaults are added on top.
                mAllowedApps.clear();
                mBlockWhenSleepApps.clear();
                if (cursor.moveToFirst()) {
                    do {
                        mAllowedApps.add(cursor.getString(0));
                        mBlockWhenSleepApps.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        // Added after the query so the defaults survive the clear above.
        mAllowedApps.addAll(mDefaultAllowedApps);
        mAllowedApps.add("com.android.phone");
        mAllowedApps.add(incalluiPkg);
        mAllowedApps.add("com.android.telecomm");
        mAllowedApps.add("com.android.server.telecom");
        mAllowedApps.add("com.sec.dsm.system");
        mAllowedApps.add("com.sec.android.app.samsungapps");
        mAllowedApps.add("com.osp.app.signin");
        mAllowedApps.add("com.sec.android.iap");
        mAllowedApps.add("com.sec.android.app.billing");

        mAllowedApps.add("com.google.android.packageinstaller");
        mAllowedApps.add("com.android.packageinstaller");
        mAllowedApps.add("com.samsung.android.packageinstaller");

        // Launcher, parental-control and kids-phone packages are removed so the sleep-screen block
        // never stops them.
        mBlockWhenSleepApps.addAll(mDefaultAllowedApps);
        mBlockWhenSleepApps.remove("com.sec.android.app.torverel");
        mBlockWhenSleepApps.remove("com.sec.kidsplat.parentalcontrol");
        mBlockWhenSleepApps.remove("com.sec.kidsplat.phone");
    }

    private void addAllowedActivities() {
        mAllowedActivities.add("com.android.bluetooth.opp.BluetoothOppIncomingFileConfirmActivity");
        mAllowedActivities.add("com.android.internal.app.ChooserActivity");
        mAllowedActivities.add("com.android.server.ShutdownActivity");
        mAllowedActivities.add("com.android.settings.wifi.WifiPickerActivity");
        mAllowedActivities.add("com.sec.android.app.popupuireceiver.popupNetworkError");
        mAllowedActivities.add("com.google.android.gms.mdm.LockscreenActivity");
    }

    /**
     * Lists every activity that resolves ACTION_MAIN with CATEGORY_HOME. Any package whose name
     * contains "settings" is left out of mDefaultLauncher.
     */
    private void addDefaultLauncher() {
        PackageManager packageManager = mApplicationContext.getPackageManager();

        Intent mCheckHomeIntent = new Intent(Intent.ACTION_MAIN, null);
        mCheckHomeIntent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> launcherlist = packageManager.queryIntentActivities(mCheckHomeIntent, 0);

        for (ResolveInfo info : launcherlist) {
            ActivityInfo ai = info.activityInfo;
            if (!ai.packageName.contains("settings")) {
                mDefaultLauncher.add(ai.packageName);
            }
        }
    }

    private void addVoiceDialer() {
        mVoiceDialerApps.add("com.android.voicedialer");
        mVoiceDialerApps.add("com.vlingo.midas");
        mVoiceDialerApps.add("com.google.android.googlequicksearchbox");
        mVoiceDialerApps.add("com.vlingo.client.samsung");
    }

    private void addBlockedAdsActivities() {
        mBlockedAdsActivities.add("com.google.ads.AdActivity");
        mBlockedAdsActivities.add("com.google.android.gms.ads.AdActivity");
        mBlockedAdsActivities.add("com.prime31.GoogleIABProxyActivity");
        mBlockedAdsActivities.add("com.prime31.FacebookProxyActivity");
        mBlockedAdsActivities.add("com.admob.android.ads.AdView");
        mBlockedAdsActivities.add("com.jirbo.adcolony");
        mBlockedAdsActivities.add("com.jirbo.adcolony.AdColonyOverlay");
        mBlockedAdsActivities.add("com.jirbo.adcolony.AdColonyFullscreen");
        mBlockedAdsActivities.add("com.jirbo.adcolony.AdColonyBrowser");
        mBlockedAdsActivities.add("com.amazon.device.ads.AdActivity");
        mBlockedAdsActivities.add("com.sec.android.ad.AdActivity");
    }

    private void addSystemPopupApps() {
        mSystemPopupApps.add("com.sec.android.app.popupuireceiver");
        mSystemPopupApps.add("com.android.systemui");
    }

    /**
     * Entry gate for both callbacks; the result starts as allowed. Branches are tried in order:
     * kids mode off, parental control or setup wizard, PAP sales code, the store consent dialog,
     * and finally the kids-mode rules. With forceStop set, the call returns allowed at once and
     * defers the real check to mForceStopAppRunnable.
     */
    private boolean isAllowedActivity(boolean forceStop, String packageName, String className) {
        boolean allow = true;

        if (!KidsModeUtilities.isTorveRelMode(mApplicationContext)) {
            Log.i(TAG, "isAllowedActivity() : isTorveRelMode false");
        } else if (isParentalControl || isSetupWizard) {
            // Contacts are blocked only under parental control, not during the setup wizard.
            if (packageName.equals("com.samsung.android.contacts") && isParentalControl) {
                displayBlockedAppToast();
                allow = false;
            } else if (className != null && className.equals("com.android.systemui.recents.RecentsActivity")) {
                allow = false;
            } else if (className != null && className.contains("com.android.settings.Settings")) {
                if (!className.contains("Wifi") && !className.contains("wifi")) {
                    displayBlockedAppToast();
                    allow = false;
                }
            } else if (className != null
                    && packageName.equals("com.sec.android.app.torverel.apps.ui.AppsActivity")) {
                isSetupWizard = false;
                isParentalControl = false;
            }
        } else if (PAP.equals(readSalesCode())) {
            Log.i(TAG, "allowed PAP salecode");
        } else if (packageName != null && packageName.equals("com.android.vending")
                && className != null && className.equals("com.google.android.vending.verifier.ConsentDialog")) {
            Log.i(TAG, "display google ConsentDialog");
        } else {
            // The flag updates below run before the allow decision, and they run whether or not
            // the activity ends up blocked.
            if (className != null && className.equals("com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerActivity")) {
                isSleepScreen = true;
            }
            if (className != null && className.equals("com.sec.kidsplat.parentalcontrol.controller.SleepScreenActivity")) {
                isBlockWhenSleepScreen = true;
            }

            if (className != null && className.equals("com.sec.kidsplat.parentalcontrol.controller.ActivitySideMenu")) {
                isBlockWhenSleepScreen = false;
            }

            if (className != null && className.equals("com.sec.kidsplat.parentalcontrol.controller.ChooseSleepScreenPresetTime")) {
                isSleepScreen = true;
                isBlockWhenSleepScreen = false;
            }

            if (className != null && className.equals("com.sec.kidsplat.parentalcontrol.ui.PincodeActivity")) {
                isSleepScreen = false;
            }

            if (packageName != null && packageName.equals("com.sec.kidsplat.phone")) {
                isKidsPhone = true;
            }
            if (packageName != null && packageName.equals("com.sec.android.app.torverel")) {
                isKidsPhone = false;
                isSleepScreen = false;
            }
            // className is null on the resume path, so this exemption applies only to starts.
            if (className != null && mAllowedActivities.contains(className)) {
                Log.i(TAG, "allowed activity");
            } else if (forceStop) {
                // Each resume posts another runnable 50 ms later. By then the resumed task is on
                // top, so its full class name can be read and judged.
                mHandler.postDelayed(mForceStopAppRunnable, 50);
            } else {
                allow = isAllowedActivity(packageName, className);
            }
        }

        return allow;
    }

    /**
     * First matching rule wins. The empty branches mean allowed. The outgoing-call broadcaster
     * passes only while the emergency call list or the broadcaster itself is in front; otherwise
     * it reaches the later telecom branch and is blocked with a toast.
     */
    private boolean isAllowedActivity(String packageName, String className) {
        boolean allow = true;

        if ("com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(className) && isEmergencyCallListInFront()) {
        } else if ("com.android.phone.EmergencyDialer".equals(className)) {
        } else if ((packageName.contains(incalluiPkg) || packageName.contains("com.android.phone"))
                && isKidsPhone) {
            Log.i(TAG, "blocked phone app for kids phone " + packageName);
            allow = false;
        } else if ("com.android.telecomm.PrivilegedCallActivity".equals(className)
                || "com.android.phone.PrivilegedOutgoingCallBroadcaster".equals(className)
                || (!ActivityControllerManager.sIsFMMActive
                        && "com.android.server.telecom.PrivilegedCallActivity".equals(className))) {
            displayBlockedAppToast();
            allow = false;
        } else if (mVoiceDialerApps.contains(packageName)
                && SettingsUtils.getParentalControlRunning(mApplicationContext)) {
            Log.i(TAG, "blocked pkg = " + packageName);
            displayBlockedAppToast();
            allow = false;
        } else if ("com.sec.android.app.clockpackage.alarm.activity.AlarmAlertActivity".equals(className)) {
        } else {
            Log.i(TAG, "isBlockWhenSleepScreen : " + isBlockWhenSleepScreen + " block : "
                    + mBlockWhenSleepApps.contains(packageName));
            // Sleep blocking needs both flags. For example, after the sleep-screen activity and
            // the play-timer extension screen have both been seen, a whitelisted game package is
            // refused here before the whitelist check is reached.
            if (isBlockWhenSleepScreen
                    && isSleepScreen
                    && (mBlockWhenSleepApps.contains(packageName) || "com.sec.kidsplat.friendswidget.FriendsGridActivity".equals(className) || "com.sec.kidsplat.phone.controller.OutgoingActivity".equals(className))) {
                Log.i(TAG, "blocked for sleep screen pkg = " + packageName);
                allow = false;
            } else if (mDefaultLauncher.contains(packageName)) {
                Log.i(TAG, "default launcher");
            } else if (mSystemPopupApps.contains(packageName)) {
                Log.i(TAG, "blocked pkg = " + packageName);
                allow = false;
            } else if (mAllowedApps.contains(packageName)) {
                // A whitelisted package can still be refused when the exact class is a listed ad
                // activity.
                if (className != null && mBlockedAdsActivities.contains(className)) {
                    Log.i(TAG, "blocked activity = " + className);
                    displayBlockedAppToast();
                    allow = false;
                }
            } else if (isSleepScreen && isSleepScreenInFront()) {
                Log.i(TAG, "sleep screen");
                isSleepScreen = false;
            } else {
                Log.i(TAG, "blocked pkg = " + packageName);
                displayBlockedAppToast();
                allow = false;
            }
        }

        return allow;
    }

    /**
     * Calls setActivityController with a null argument through reflection, so the activity manager
     * stops sending events to this controller. Any failure, such as a missing method, is logged
     * and ignored.
     */
    private void stopActivityController() {
        IActivityManager am = ActivityManagerNative.getDefault();
        try {
            Method method = am.getClass().getMethod("setActivityController",
                    IActivityController.class);
            method.invoke(am, new Object[] {
                null
            });
        } catch (Exception e) {
            Log.e(TAG, "Failed talking with activity manager!");
            e.printStackTrace();
        }
    }

    /**
     * Toast creation is posted to mHandler because controller callbacks arrive on binder threads,
     * which have no looper. Each block posts a new toast.
     */
    private void displayBlockedAppToast() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mApplicationContext.getApplicationContext(), R.string.block_app_toast,
                        Toast.LENGTH_LONG).show();
            }
        };

        mHandler.post(r);
    }

    /**
     * Reads the top running task and, when a telecom package is on top, the second task, to see
     * whether the kids phone app is underneath.
     */
    private boolean isKidsPhoneInFront() {
        boolean ret = false;

        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(5);
        if (tasks != null) {
            RunningTaskInfo task = tasks.get(0);

            String packageName = task.topActivity.getPackageName().toString();

            if (packageName.equals("com.sec.kidsplat.phone")) {
                ret = true;
            } else if (packageName.equals("com.android.telecomm")
                    || packageName.equals("com.android.server.telecom")) {
                task = tasks.get(1);
                packageName = task.topActivity.getPackageName().toString();
                if (packageName.equals("com.sec.kidsplat.phone")) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * True only when the top task's top activity is the play-timer extension screen.
     */
    private boolean isSleepScreenInFront() {
        boolean ret = false;

        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(5);
        if (tasks != null) {
            RunningTaskInfo task = tasks.get(0);

            String className = task.topActivity.getClassName().toString();

            if (className.equals("com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerActivity")) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * True when the top task's top activity is the emergency call list or the outgoing-call
     * broadcaster.
     */
    private boolean isEmergencyCallListInFront() {
        boolean ret = false;

        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(5);
        if (tasks != null) {
            RunningTaskInfo task = tasks.get(0);

            String className = task.topActivity.getClassName().toString();

            if (className.equals("com.android.phone.EmergencyCallList")
                    || className.equals("com.android.phone.PrivilegedOutgoingCallBroadcaster")) {
                ret = true;
            }
        }

        return ret;
    }
    
    /**
     * Reads ro.csc.sales_code and falls back to ril.sales_code when it is empty. If either read
     * throws, whatever was read so far is returned.
     */
    public String readSalesCode() {
        String sales_code = "";
        try {
            sales_code = SystemProperties.get("ro.csc.sales_code");
            // Fallback case
            if (TextUtils.isEmpty(sales_code))
                sales_code = SystemProperties.get("ril.sales_code");

        } catch (Exception e) {
            Log.i(TAG, "readSalesCode failed");
        }
        return sales_code;
    }

    /**
     * Rechecks the top task with its full class name through the two-argument rules. That check
     * can also clear isSleepScreen and show a toast. A refused task is removed by id unless its
     * package contains this app's package name.
     */
    Runnable mForceStopAppRunnable = new Runnable() {
        public void run() {
            List<RunningTaskInfo> tasks = mActivityManager.getRunningTasks(5);

            if (tasks != null && tasks.size() > 0) {
                RunningTaskInfo task = tasks.get(0);
                String packageName = task.topActivity.getPackageName().toString();
                String className = task.topActivity.getClassName().toString();
                if (!isAllowedActivity(packageName, className)
                        && !packageName.contains("com.sec.android.app.torverel")) {
                    Log.i(TAG, "killing application ... " + packageName);
                    SemSystem.semRemoveTask(mActivityManager, task.id, 0);
                }
            }
        }
    };

    /**
     * Starts the kids apps activity in a new task as a home intent, passing profileChosen and the
     * kid id held by SetupWizardManager.
     */
    private void startHomeActivity() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.putExtra("profileChosen", true);
        intent.putExtra(
                "kids_id", SetupWizardManager.getInstance().mKidID);
        intent.setComponent(new ComponentName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.apps.ui.AppsActivity"));

        ContextUtils.safeStartActivity(mApplicationContext, intent);
    }

    public void setFromSetupWizard(boolean bValue) {
        isSetupWizard = bValue;
    }

    /**
     * A resume reports only a package, so forceStop is passed to defer the full check to the
     * delayed runnable.
     */
    @Override
    public boolean activityResuming(String pkg) throws RemoteException {
        Log.i(TAG, "activityResuming = " + pkg);
        return isAllowedActivity(true, pkg, null);
    }

    @Override
    public boolean activityStarting(Intent intent, String pkg) throws RemoteException {
        ComponentName cn = intent.getComponent();
        Log.i(TAG, "activityStarting = " + pkg + " action = " + intent.getAction()
                + " component = " + cn);

        // Any class in the parental-control controller package switches to the lenient
        // parental-control rules. They stay on until the kids apps activity starts or the
        // three-argument check sees that class name.
        if (cn != null && cn.getClassName().contains("com.sec.kidsplat.parentalcontrol.controller")) {
            isSetupWizard = false;
            isParentalControl = true;
        } else if (cn != null && cn.getClassName().equals("com.sec.android.app.torverel.apps.ui.AppsActivity")) {
            isSetupWizard = false;
            isParentalControl = false;
        }

        boolean allow = isAllowedActivity(false, pkg, cn != null ? cn.getClassName() : null);

        if (!allow)
            Log.i(TAG, "blocked = " + intent.getComponent());

        // returns true if the activity is allowed to be launched
        return allow;
    }

    /**
     * If this app's own process crashed, the controller is detached; any other crash sends the
     * child back to the kids home activity. Returns true in every case.
     */
    @Override
    public boolean appCrashed(String processName, int pid, String shortMsg, String longMsg,
            long timeMillis, String stackTrace) throws RemoteException {
        if ("com.sec.android.app.torverel".equals(processName)) {
            stopActivityController();
        } else {
            startHomeActivity();
        }
        return true;
    }

    @Override
    public int appEarlyNotResponding(String processName, int pid, String annotation)
            throws RemoteException {
        return 0;
    }

    /**
     * Only this app's own process being unresponsive detaches the controller; other processes are
     * left alone. Returns 0 in every case.
     */
    @Override
    public int appNotResponding(String processName, int pid, String processStats)
            throws RemoteException {
        if (processName != null && processName.equals("com.sec.android.app.torverel")) {
            stopActivityController();
        }
        return 0;
    }

    @Override
    public int systemNotResponding(String msg) throws RemoteException {
        return 0;
    }
}
