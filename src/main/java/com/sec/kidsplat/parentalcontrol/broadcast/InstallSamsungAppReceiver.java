/*
 * Keeps each kid's allowed-app table in the content provider in step with package broadcasts. It
 * does this only in kids mode, on a full removal, or for one of five built-in kids packages. A
 * full removal of any other package deletes its rows, or for a stub app keeps them with an empty
 * component and cell -1. An add from one of three accepted installers, or any update, writes the
 * app's launcher component, and a fresh add that has no row yet is inserted on a page chosen by
 * getTargetPageForApp. Work repeats per kid id, the NEW_PACKAGE_NAME preference set tracks
 * inserted titles, and home screens are told to refresh through sendHomeScreenRefreshBroadcast.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.sec.android.app.torverel.DefaultAppsLoader;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentPageInstallerActivity;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InstallSamsungAppReceiver extends BroadcastReceiver {
    /**
     * Action of the broadcast sent, under a kids-mode access permission, when a fresh install
     * leaves a kid's allowed count equal to Integer.MAX_VALUE while isKidStore is set.
     */
    private static final String MAXITEM = "com.sec.kidsplat.parentalcontrol.intent.action.MAXITEM";
    private static final String TAG = InstallSamsungAppReceiver.class.getSimpleName();
    /**
     * Static, so the value set by setIsKidsStore is shared by every receiver instance; it is read
     * only for fresh installs, in the limit check and before sending MAXITEM.
     */
    private static boolean isKidStore = false;
    /**
     * Preference key of a string set holding titles inserted as new allowed apps; a title leaves
     * it when its package is fully removed.
     */
    private static final String NEW_PACKAGE_NAME = "new_package_name";
    /**
     * Receivers of the home screen refresh broadcast must hold this permission.
     */
    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    /**
     * Instance field reset at the start of every onReceive, then set when the package is one of
     * the built-in kids packages listed there.
     */
    private boolean isKidsNativeApp = false;

    /*
     * Picks the home screen page on which a newly allowed app is placed,
     * based on the highest used page and how many apps it already holds.
     */
    private int getTargetPageForApp(Context context, int kidId) {
        int targetPage = 0;
        Cursor curTargetPage = null;
        String[] ProjectionPage = new String[] {"pageNo"};
        String kidIdStr = String.valueOf(kidId);
        String selection = "kid_id = ?";
        String sortOrder = "pageNo DESC";

        // Rows for this kid come highest page first, so the first row gives the top page in use
        // and the rows that follow on that same page can be counted.
        curTargetPage = context.getContentResolver().query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                                                            ProjectionPage,
                                                            selection,
                                                            new String[] {kidIdStr},
                                                            sortOrder);

        // Page capacity; the top page counts as full once it holds this many rows.
        int appCountInPage = KidsModeUtilities.getAppCountPerPage(context);

        if(curTargetPage != null) {
            // No rows for the kid leaves targetPage at 0.
            if(curTargetPage.moveToFirst()) {
                int firstPage = curTargetPage.getInt(curTargetPage.getColumnIndex("pageNo"));
                // Walks rows while they stay on the top page; index ends one above the top-page
                // row count when the first lower-page row is reached. Example with 4 apps per page
                // and pages 2,2,2,2,1: the page-1 row gives index 5, 5 > 4, so page 3 is returned;
                // with pages 2,2,1 index is 3 and page 2 is kept. If every row is on the top page,
                // the loop ends with that page whatever the count.
                if(firstPage != 0) {
                    int index = 0;
                    do {
                        index++;
                        int lastPage = curTargetPage.getInt(curTargetPage.getColumnIndex("pageNo"));
                        if(lastPage != firstPage) {
                            if(index > appCountInPage) {
                                targetPage = firstPage + 1;
                            }
                            else {
                                targetPage = firstPage;
                            }
                            break;
                        } else {
                            targetPage = lastPage;
                        }
                    } while(curTargetPage.moveToNext());
                } else {
                    // All rows sit on page 0 here, so the total row count decides: with 4 per
                    // page, 4 rows move the new app to page 1 and 3 rows keep it on page 0.
                    if(curTargetPage.getCount() >= appCountInPage) {
                        targetPage = 1;
                    }
                }
            }
            curTargetPage.close();
        }
        KidsLog.i(TAG, "return page = " + targetPage);
        return targetPage;
    }

    /**
     * Announces a package change to home screens with the package, its installer name and
     * installStatus true; only receivers holding PARENTAL_CONTROL_PERMISSION get it.
     */
    public static void sendHomeScreenRefreshBroadcast(String packageName, String installer, Context context) {
        Intent intent = new Intent();
        intent.setAction("com.sec.kidsplat.parentalcontrol.broadcast.installsamsungappreceiver.ACTION_REFRESH");
        intent.putExtra("installedPackage", packageName);
        intent.putExtra("installer", installer);
        intent.putExtra("installStatus", true);
        context.sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
    }

    /**
     * Sets the shared isKidStore flag read by later onReceive calls on any instance.
     */
    public static void setIsKidsStore(boolean kidsStoreStatus) {
        isKidStore = kidsStoreStatus;
        return;
    }

    /**
     * Builds the stub package list from two string-array resources, then adds a third array and
     * one fixed package name, each only when InstallerUtilities reports support; a new list is
     * built on every call.
     */
    public List configureStubAppPackageList(Context context) {
        List stubApps = new ArrayList();
        stubApps.addAll(Arrays.asList(context.getResources().getStringArray(R.array.kids_scrapbook_stub_apps)));
        stubApps.addAll(Arrays.asList(context.getResources().getStringArray(R.array.kids_minecraft_stub_apps)));
        if (InstallerUtilities.isSupportUSstubApps(context))
        {
            stubApps.addAll(Arrays.asList(context.getResources().getStringArray(R.array.kids_us_stub_apps)));
        }
        if(InstallerUtilities.isSupportLegoLife(context)) {
            stubApps.add("com.lego.common.legolife");
        }
        return stubApps;
    }

    /**
     * Linear scan with exact, case-sensitive matching; an empty list or a null name gives false.
     */
    public boolean isStubApp(String pkgName, List stubApps) {
        boolean ret = false;
        Iterator iter = stubApps.iterator();
        while (iter.hasNext()) {
            String stubPkg = (String) iter.next();
            if (stubPkg.equals(pkgName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns early, skipping the final notifyChange, for a removed built-in package or for a
     * fresh install from an installer outside the accepted three.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KidsLog.d(TAG, "onReceive action: " + action);
        // For a package broadcast the data string looks like "package:<name>", so split[1] after
        // splitting on ':' is the package name; a missing data string leaves split null and every
        // package-specific branch is skipped.
        String dataString = intent.getDataString();
        String[] split = null;
        if (dataString != null) {
            split = intent.getDataString().split(":");
        }
        ContentResolver contentResolver = context.getContentResolver();
        boolean isKidsMode = KidsModeUtilities.isTorveRelMode(context);
        KidsLog.i(TAG, "isKidsMode = " + isKidsMode);
        // Reset here so a reused receiver instance does not carry the previous call's value.
        isKidsNativeApp = false;
        if (split != null && split.length > 1 && split[1] != null) {
            String pkgNames[] = {"com.sec.kidsplat.media.videoplayer",
                        "com.sec.kidsplat.kidsgallery",
                        "com.sec.kidsplat.camera",
                        "com.sec.kidsplat.phone",
                        "com.sec.android.app.kidsapps",};

            for (String name: pkgNames){
                if (name.equals(split[1])) {
                    isKidsNativeApp = true;
                    break;
                }
            }
        }
        // Outside kids mode only full removals and the built-in kids packages are processed; adds
        // of other packages are ignored.
        if (isKidsMode || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)
                || isKidsNativeApp) {
            List stubApps = configureStubAppPackageList(context);
            SharedPreferences prefs = null;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Copies the stored set so it can be edited and written back with putStringSet.
            Set lastPackageSet = new HashSet(prefs.getStringSet(NEW_PACKAGE_NAME, new HashSet()));
            // Without a current user no kid rows are touched; the else branch at the end only
            // sends a refresh for stub apps.
            UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();
            if (currentUser != null) {
                // Each step below runs once per kid id, so table changes that match on title alone
                // repeat for every kid.
                for (int kidId : KidsModeUtilities.getKidsIdList(context)) {
                    if (split != null && split.length > 1 && split[1] != null) {
                        String packageName = split[1];
                        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
                            KidsLog.i(TAG, "ACTION_PACKAGE_REMOVED packageName =  " + packageName);

                            // Drops the title from the new-package set and saves it at once,
                            // before the early return for built-in packages.
                            if (lastPackageSet.contains(packageName)) {
                                lastPackageSet.remove(packageName);
                                prefs.edit().putStringSet(NEW_PACKAGE_NAME, lastPackageSet).apply();
                            }
                            boolean isStub = isStubApp(packageName, stubApps);
                            // Built-in kids packages leave the allowed-app table untouched and end
                            // the whole call.
                            if (isKidsNativeApp) {
                                return;
                            }

                            // A stub app keeps its rows with an empty componentName and cell -1;
                            // the match is on title alone, so every kid's row for the package
                            // changes.
                            if (isStub) {
                                ContentValues values = new ContentValues();
                                String whereClause = "title = ?";
                                values.put("componentName","");
                                values.put("cell", "-1");
                                contentResolver.update(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, values, whereClause, new String[]{packageName});
                            } else {
                                //delete allowed app list
                                new ContentValues();
                                // Matches on title alone, so the first kid pass deletes every
                                // kid's row for the package and later passes find none.
                                String whereClause = "title = ?";
                                contentResolver.delete(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,whereClause,new String[]{packageName});
                            }
                            // Skips the add handling below for this kid.
                            continue;
                        }

                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            KidsLog.i(TAG, "ACTION_PACKAGE_ADDED : " + packageName);
                            String str = "";
                            PackageManager packageManager = context.getPackageManager();
                            // EXTRA_REPLACING is true when this add updates an already installed
                            // package; it chooses between the fresh-install branch and a component
                            // update further down.
                            boolean isReplacing = intent.getBooleanExtra(
                                    Intent.EXTRA_REPLACING, false);
                            try {
                                str = packageManager
                                        .getInstallerPackageName(packageName);
                                KidsLog.i(TAG, "Installer : " + str
                                        + ", isReplacing : " + isReplacing);

                                // A null installer name skips this kid; IllegalArgumentException,
                                // which getInstallerPackageName throws for a package it does not
                                // know, does the same.
                                if (str == null) {
                                    continue;
                                }
                            } catch (IllegalArgumentException e) {
                                KidsLog.e(TAG, e.getMessage());
                                continue;
                            }
                            try {
                                // Fresh installs are accepted only from the three listed installer
                                // packages; any other ends the call for all kids. Updates pass
                                // whatever the installer.
                                if (!isReplacing &&
                                        !"com.sec.android.app.samsungapps".equals(str) &&
                                        !"com.sec.android.app.torverel".equals(str) &&
                                        !"com.samsung.kidstimemode".equals(str)) {
                                    return;
                                }
                            } catch (IllegalArgumentException e) {
                                return;
                            }
                            // A fresh install of the kids phone package restarts the in-call
                            // handler and the kids phone service.
                            if (!isReplacing && "com.sec.kidsplat.phone".equals(packageName)) {
                                KidsModeUtilities.stopInCallHandlerService(context);
                                KidsModeUtilities.startKidsPhoneService(context);
                            }
                            //bring CP Activity to foreground
                            ContentPageInstallerActivity installerActivity = ContentPageInstallerActivity.CPActivity;
                            // When the content page installer activity is open and the installed
                            // package is the swipe-right app, that app's component is launched as
                            // a new task with a screen orientation extra, landscape on tablets and
                            // portrait otherwise.
                            if (installerActivity != null && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP != null
                                    && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.component != null
                                    && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.packageName != null
                                    && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.packageName.equals(packageName)) {
                                try {
                                    Intent cpIntent = new Intent();
                                    cpIntent.setComponent(DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.component);
                                    cpIntent.setAction(Intent.ACTION_MAIN);
                                    cpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    if(SettingsUtils.isTablet(context)) {
                                        cpIntent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                    } else {
                                        cpIntent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                    }
                                    context.startActivity(cpIntent);
                                } catch (ActivityNotFoundException e) {
                                    KidsLog.e(TAG, "CP Activity is not exist : " + e.getMessage());
                                } finally {
                                    // Runs whether or not the launch succeeded, so the installer
                                    // activity is closed in either case.
                                    installerActivity.finish();
                                }
                            }
                            //Count the apps already allowed for this kid
                            String selectionAllowedStApps = "kid_id = " + kidId;
                            // Counts every allowed row of this kid; the int kid id is embedded
                            // directly in the selection.
                            Cursor cursor = context
                                    .getContentResolver()
                                    .query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                                            null, selectionAllowedStApps, null, null);
                            if (cursor != null) {
                                int allowedAppCount = cursor.getCount();
                                cursor.close();
                                KidsLog.i(TAG, "Number of allowed app = " + allowedAppCount);
                                // A fresh install while isKidStore is set skips this kid once the
                                // count reaches Integer.MAX_VALUE.
                                if (allowedAppCount >= Integer.MAX_VALUE && !isReplacing && isKidStore) {
                                    continue;
                                }
                            }
                            Intent mainIntent = new Intent(
                                    Intent.ACTION_MAIN, null);
                            mainIntent
                                    .addCategory(Intent.CATEGORY_LAUNCHER);

                            // Lists every launcher activity on the device and keeps the first one
                            // from this package; its package and class name become title and
                            // componentName.
                            List<ResolveInfo> resolveinfoList = packageManager
                                    .queryIntentActivities(mainIntent, 0);

                            ResolveInfo resolveInfo = null;
                            for (ResolveInfo rinfo : resolveinfoList) {
                                if (packageName
                                        .equals(rinfo.activityInfo.packageName)) {
                                    resolveInfo = rinfo;
                                    break;
                                }
                            }
                            String title = null;
                            String componentName = null;
                            // This package gets a fixed title and component, so it is handled even
                            // without a launcher activity match.
                            if(packageName
                                    .equals("org.pbskids.video.kidscontrol")){
                                title = "org.pbskids.video.kidscontrol";
                                componentName = "org.pbskids.video.kidscontrol/org.pbskids.video.LogoActivity";
                            } else {
                                // A package without a launcher activity gets no row, but home
                                // screens are still told to refresh.
                                if (resolveInfo == null) {
                                    new Intent();
                                    // Send Refresh Broadcast to Home Screens
                                    sendHomeScreenRefreshBroadcast(packageName, str, context);
                                    continue;
                                }
                                title = resolveInfo.activityInfo.packageName;
                                componentName = resolveInfo.activityInfo.packageName
                                        + "/"
                                        + resolveInfo.activityInfo.name;
                            }


                            ContentValues values = new ContentValues();
                            // Fresh install: an existing row for this title and kid, such as a
                            // stub row blanked on removal, only gets its componentName filled in;
                            // otherwise a row is inserted at cell 0 and position 0 on the page
                            // from getTargetPageForApp.
                            if (!isReplacing) {
                                KidsLog.i(TAG, "ACTION_PACKAGE_ADDED(!isReplacing) packageName =  " + packageName);
                                String selection = "title = ? AND kid_id = " + kidId;
                                if (cursor != null) {
                                    cursor.close();
                                }
                                Cursor cursorCurrentActivePage = contentResolver.query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, null, selection, new String[]{title}, null);
                                if (cursorCurrentActivePage != null) {
                                    int appListCount = cursorCurrentActivePage.getCount();
                                    cursorCurrentActivePage.close();
                                    if (appListCount > 0) {
                                        KidsLog.i(TAG, "package already exist");
                                        values.put("componentName", componentName);
                                        contentResolver.update(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, values, selection, new String[]{title});
                                        new Intent();
                                        // Send Refresh Broadcast to Home Screens
                                        sendHomeScreenRefreshBroadcast(packageName, str, context);
                                        continue;
                                    } else {
                                        values.put("kid_id", kidId);
                                        values.put("cell", 0);
                                        values.put("title", title);
                                        values.put("componentName", componentName);
                                        values.put("pageNo", getTargetPageForApp(context, kidId));
                                        values.put("position", 0);
                                        contentResolver.insert(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, values);
                                    }
                                    // Send Refresh Broadcast to Home Screens
                                    sendHomeScreenRefreshBroadcast(packageName, str, context);
                                    // Only inserted titles join the new-package set; the
                                    // existing-row branch continues before reaching this.
                                    lastPackageSet.add(title);
                                }
                            } else {
                                KidsLog.i(TAG, "ACTION_PACKAGE_ADDED(isReplacing) packageName =  " + packageName);
                                // Update: componentName is rewritten on every kid's row with this
                                // title, so rows point at the launcher activity found for the
                                // updated package.
                                values.put("componentName", componentName);
                                String whereClause = "title = ?";
                                contentResolver.update(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, values, whereClause, new String[]{packageName});
                                // Send Refresh Broadcast to Home Screens
                                sendHomeScreenRefreshBroadcast(packageName, str, context);
                            }
                            //Send broadcast when the allowed app list reaches its limit
                            Cursor cursorAllowedAppsList = context
                                    .getContentResolver()
                                    .query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                                            null, selectionAllowedStApps, null, null);
                            if (cursorAllowedAppsList != null) {
                                int allowedAppCount = cursorAllowedAppsList
                                        .getCount();
                                cursorAllowedAppsList.close();
                                KidsLog.i(TAG, "Number of allowed app = " + allowedAppCount);
                                // Re-counts after the change; MAXITEM goes out only when the count
                                // equals Integer.MAX_VALUE exactly, and only for a fresh install
                                // while isKidStore is set.
                                if (allowedAppCount == Integer.MAX_VALUE) {
                                    if (!isReplacing && isKidStore) {
                                        Intent intentMaxItem = new Intent(MAXITEM);
                                        context.sendBroadcast(intentMaxItem, "com.sec.android.app.kidsapps.accesspermission.KIDSMODE");
                                    }
                                }
                            }
                            if (cursorAllowedAppsList != null) {
                                cursorAllowedAppsList.close();
                            }
                            //Remember the packages newly added to the allowed list
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // Saved after each kid pass that gets this far, so titles added in
                            // that pass are kept.
                            prefsEditor.putStringSet(NEW_PACKAGE_NAME, lastPackageSet);
                            prefsEditor.apply();
                        }
                    }
                }
                // Tells observers of the allowed-app table to reload after all kid passes; the
                // early returns above skip it.
                contentResolver.notifyChange(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, null);
            } else {
                // With no current user, an added stub package still triggers a home screen refresh
                // carrying its installer name; nothing is written to the table.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    if (split != null && split.length > 1 && split[1] != null) {
                        if (stubApps.contains(split[1])){
                            // Send Refresh Broadcast to Home Screens
                            String installer = context.getPackageManager().getInstallerPackageName(split[1]);
                            sendHomeScreenRefreshBroadcast(split[1], installer, context);
                        }
                    }
                }
                KidsLog.d(TAG, "Current user is null");
            }
        }
    }
}
