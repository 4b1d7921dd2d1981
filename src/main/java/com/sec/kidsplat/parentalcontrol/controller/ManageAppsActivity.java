/*
 * Shows the apps on a kid's whitelist and lets the parent add, reorder or remove them. Each resume
 * rebuilds the list view and calls updateAllowedApps. That method queries launchable activities,
 * drops the default apps, then turns each whitelist provider row for the current user into an
 * AppInfo, taken either from a matching installed activity or from the stub lists filled in
 * onCreate. mAllowedApps backs the adapter, mListAppsDb holds every shown row's title, and
 * mListAppsDbSub holds the packages checked for removal; updateAppWhiteList then deletes provider
 * rows whose titles are no longer kept.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import androidx.collection.LruCache;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.ListViewForKids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

/**
 * This Activity will show allowed apps.
 */
public class ManageAppsActivity extends ActivityForKids implements
        AdapterView.OnItemClickListener {

    private final static String TAG = ManageAppsActivity.class.getSimpleName();

    /**
     * Returned by findApplication when no launcher activity matches; the caller tests pos + 1 > 0,
     * which is false only for this value.
     */
    private final static int INVALID_POS = -1;

    private ContentResolver mContentResolver;

    /**
     * Installed launcher activities whose package is in default_allowed_apps_sub;
     * updateAllowedApps fills it and updateAppWhiteList uses it to keep those provider rows.
     */
    private List mDefaultAppsSub;

    /**
     * Id of the current user, read once in onCreate and used in the delete clause of
     * updateAppWhiteList.
     */
    private int mKidId = 0;

    private ManageAppsActivity$ActionModeHandler mActionModeHandler;

    /**
     * Applications (managed by this).
     */
    ManageAppsActivity$AllowedAppsListAdapter mAdapter;

    /**
     * Listviews
     */

    ListViewForKids mListView;

    /**
     * Parallel lists: updateAllowedApps reads both at the same index i, so they must stay the same
     * length and order. They are static and are rebuilt from resources on every onCreate.
     */
    public static List mHidable_stub_apps_package;
    public static List mHidable_stub_apps_name;

    /**
     * Manages the installed applications for the current user.
     */
    private PackageManager mPackageManager;

    private View mEmptyView;

    /**
     * Holds the whitelist title column, as both key and value, for every shown row;
     * updateAppWhiteList deletes provider rows whose title is not a key here.
     */
    LinkedHashMap mListAppsDb = null;

    /**
     * Package names checked in removal mode, stored as both key and value; the adapter's
     * setChecked keeps it in step with the list's check state.
     */
    LinkedHashMap mListAppsDbSub = null;

    /**
     * AppInfo rows in provider cursor order. The adapter is constructed over this list, so it is
     * changed in place and not reassigned.
     */
    List mAllowedApps;

    /**
     * Launcher activities from the last query, minus the default apps; replaced on each
     * updateAllowedApps.
     */
    private static List mInstalledApps;

    /**
     * Icon cache keyed by package name; the adapter's constructor creates it and the icon loader
     * reads it.
     */
    LruCache mMemoryCache;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateAppStatistic checks it.
     */
    private MenuItem mDeleteBtn;

    /**
     * Must run before configureListView, which attaches mEmptyView to the list.
     */
    private void configureEmptyView() {
  
        mEmptyView = findViewById(R.id.nothing_to_show);

        TextView title = ((TextView) findViewById(R.id.nothing_to_show_text));
        title.setText(getString(R.string.allowed_apps_manage_message_line_1));

        TextView description = ((TextView) findViewById(R.id.nothing_to_show_description));
        description
                .setText(getString(R.string.allowed_apps_manage_message_line_2));

    }

    private void configureListView() {
        // A new handler, list setup and adapter are made on every resume; the adapter constructor
        // also assigns a fresh mMemoryCache, so cached icons are dropped each time.
        mActionModeHandler = new ManageAppsActivity$ActionModeHandler(this, this);

        mListView = (ListViewForKids) findViewById(R.id.allowed_apps_list);
        // Multiple-modal mode starts the handler's action mode on a long press and reports each
        // check change to it.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mActionModeHandler);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mEmptyView);

        mAdapter = new ManageAppsActivity$AllowedAppsListAdapter(this, this,
                R.layout.allowed_app_row);

        mListView.setAdapter(mAdapter);
    }

    /**
     * Find the position of the application in the stored list
     * 
     * @param key
     * @return above List's position
     */
    private int findApplication(String key) {

        int pos = INVALID_POS;

        // A linear scan returns the first index whose app key equals key, or INVALID_POS; key must
        // not be null, since equals is called on it.
        for (int i = 0; i < mInstalledApps.size(); i++) {
            ResolveInfo p = (ResolveInfo) mInstalledApps.get(i);
            String loopKey = BaseActivityUtils.getAppKey(p);

            if (key.equals(loopKey)) {

                pos = i;
                break;
            }
        }

        return pos;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {

        PackageManager pm = context.getPackageManager();

        try {

            // The call is used only as an existence check: a NameNotFoundException means the
            // package is not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    /**
     * Refresh the list of allowed apps.
     */
    final void updateAllowedApps() {
        // Only launcher activities are queried, so an app with no launcher entry can't match a
        // whitelist row here and falls through to the stub lookup below.
        mInstalledApps = mPackageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                0);

        String[] defaultApps = getResources().getStringArray(
                R.array.default_allowed_apps);
        String[] defaultApps2 = getResources().getStringArray(
                R.array.default_allowed_apps_sub);
        // Example: with 3 defaults and 2 sub-defaults, defaultAppsAll has 5 entries, with the
        // sub-defaults at indexes 3 and 4.
        String[] defaultAppsAll = new String[defaultApps.length
                + defaultApps2.length];

        for (int i = 0; i < defaultApps.length; i++) {
            defaultAppsAll[i] = defaultApps[i];
        }
        for (int i = 0; i < defaultApps2.length; i++) {
            defaultAppsAll[defaultApps.length + i] = defaultApps2[i];
        }

        // Every installed activity whose package is in either default array is removed from
        // mInstalledApps, so default apps never appear in the list; only the sub-defaults are
        // remembered, for updateAppWhiteList. The iterator's remove is used because the list
        // changes while it is being walked.
        mDefaultAppsSub.clear();
        for (Iterator<ResolveInfo> iter = mInstalledApps.iterator(); iter
                .hasNext();) {
            ResolveInfo app = iter.next();

            for (String filteredApp : defaultAppsAll) {
                if (app.activityInfo.applicationInfo.packageName
                        .equals(filteredApp)) {
                    if (Arrays.asList(defaultApps2).contains(filteredApp)) {
                        mDefaultAppsSub.add(app);
                    }
                    iter.remove();

                    break;
                }
            }
        }

        String[] projection = new String[] {
                "componentName",
                "title" };

        // Filters to the current user's rows; the id is read fresh here rather than taken from
        // mKidId.
        String selection = "kid_id"
                + " = " + CurrentUser.getInstance().getCurrentUser().getId();

        Cursor cursor = mContentResolver.query(
                ProviderContract.ApplicationWhiteListContract.CONTENT_URI, projection,
                selection, null, null);

        /*
         * Now check the application whitelist to find which amongst the
         * applications are allowed applications.
         */
        if (cursor != null) {

            cursor.setNotificationUri(mContentResolver,
                    ProviderContract.ApplicationWhiteListContract.CONTENT_URI);

            // Both collections are cleared only when the query returns a cursor, so a null cursor
            // leaves the previous list on screen.
            mAllowedApps.clear();
            mListAppsDb.clear();
            
            while (cursor.moveToNext()) {

                String key = cursor
                        .getString(cursor
                                .getColumnIndex("componentName"));

                // The componentName column is matched against the app key of each remaining
                // installed activity.
                int pos = findApplication(key);

                // pos + 1 > 0 is equivalent to pos != INVALID_POS.
                if (pos + 1 > 0) {

                    ResolveInfo appResInfo = (ResolveInfo) mInstalledApps
                            .get(pos);

                    // The ComponentName is built from the matched activity, not from the stored
                    // componentName string.
                    ComponentName componentName = new ComponentName(
                            appResInfo.activityInfo.packageName,
                            appResInfo.activityInfo.name);

                    String packageName = appResInfo.activityInfo.packageName;

                    ManageAppsActivity$AppInfo info = new ManageAppsActivity$AppInfo(componentName, packageName,
                            appResInfo.loadLabel(mPackageManager));

                    mAllowedApps.add(info);

                    // The title column is used as both key and value, so later removal and
                    // updateAppWhiteList compare titles.
                    mListAppsDb
                            .put(cursor
                                    .getString(cursor
                                            .getColumnIndex("title")),
                                    cursor.getString(cursor
                                            .getColumnIndex("title")));

                } else {

                    // With no installed match, the row is shown only if its title equals a listed
                    // stub package; otherwise it is skipped and stays out of mListAppsDb, so the
                    // next updateAppWhiteList deletes it unless it is a default app.
                    ComponentName stubcomponentName;

                    for (int i = 0; i < mHidable_stub_apps_package.size(); i++) {

                        if (((String) mHidable_stub_apps_package.get(i))
                                .equals(cursor
                                        .getString(cursor
                                                .getColumnIndex("title")))) {

                            // An uninstalled stub keeps a null componentName, so the adapter shows
                            // its stub icon instead of loading one.
                            if (!isPackageInstalled(
                                    (String) mHidable_stub_apps_package.get(i),
                                    getApplicationContext())) {

                                stubcomponentName = null;

                            } else {
                                // This package has a fixed launch activity; the other stub
                                // packages resolve theirs through StubAppConfig.
                                if (((String) mHidable_stub_apps_package.get(i))
                                        .equals("org.pbskids.video.kidscontrol")) {
                                    stubcomponentName = new ComponentName(
                                            (String) mHidable_stub_apps_package
                                                    .get(i),
                                            "org.pbskids.video.LogoActivity");
                                } else {
                                    stubcomponentName = StubAppConfig
                                            .getComponentName(
                                                    getApplicationContext(),
                                                    (String) mHidable_stub_apps_package
                                                            .get(i));
                                }
                            }

                            ManageAppsActivity$AppInfo stubinfo = new ManageAppsActivity$AppInfo(
                                    stubcomponentName,
                                    (String) mHidable_stub_apps_package.get(i),
                                    (CharSequence) mHidable_stub_apps_name
                                            .get(i));

                            mAllowedApps.add(stubinfo);

                            mListAppsDb
                                    .put(cursor
                                            .getString(cursor
                                                    .getColumnIndex("title")),
                                            cursor.getString(cursor
                                                    .getColumnIndex("title")));

                            // The loop stops at the first matching stub package, so a duplicate of
                            // that package later in the list is never used.
                            break;
                        }
                    }
                }
            }

            cursor.close();

        } else {

            KidsLog.e(TAG, "Error getting Application White List Contract");
        }

        // Runs whether or not the query succeeded, so the delete button matches the current list
        // size.
        updateAppStatistic();
        mAdapter.notifyDataSetChanged();
        SALogUtil.putStatusPref(this,
                "application_list_count", mAdapter.getCount());
    }

    /**
     * Shows the delete button only when there are allowed apps.
     */
    final void updateAppStatistic() {

        // Delete is hidden for an empty list, so removal mode can't be entered with nothing to
        // select.
        if (mDeleteBtn != null) {
            if (mAllowedApps.size() == 0) {
                mDeleteBtn.setVisible(false);
            } else {
                mDeleteBtn.setVisible(true);
            }
        }
    }

    /**
     * Update white list in database according to running list
     */
    final void updateAppWhiteList() {

        /*
         * when mListAppsDb updated to remove record from db
         */

        KidsLog.i(TAG, "updateAppWhiteList");

        String[] projection = new String[] {
                "componentName",
                "title" };

        String selection = "kid_id" + " = "
                + CurrentUser.getInstance().getCurrentUser().getId();

        Cursor cursor = mContentResolver.query(
                ProviderContract.ApplicationWhiteListContract.CONTENT_URI, projection,
                selection, null, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {

                String compId = cursor.getString(cursor
                        .getColumnIndex("componentName"));

                String title = cursor.getString(cursor
                        .getColumnIndex("title"));

                // A row is deleted unless its title is still a key of mListAppsDb, its
                // componentName equals a sub-default activity written as package/name, or its
                // title is in default_allowed_apps. Example: once an app's title is dropped from
                // mListAppsDb, only the two default checks can keep its row.
                boolean isToBeDeleted = true;

                Iterator<String> iter = mListAppsDb.keySet().iterator();

                while (iter.hasNext()) {

                    String key = iter.next();

                    if (key.equals(title)) {

                        isToBeDeleted = false;
                        break;
                    }
                }

                for (ResolveInfo res : (Iterable<ResolveInfo>) mDefaultAppsSub) {

                    String disabledDefaultKey = res.activityInfo.packageName
                            + "/" + res.activityInfo.name;

                    if (compId.equals(disabledDefaultKey)) {

                        // Do not remove a default app
                        isToBeDeleted = false;

                    }

                }

                String[] defaultApps = getResources().getStringArray(
                        R.array.default_allowed_apps);

                for (int i = 0; i < defaultApps.length; i++) {

                    if (title.equals(defaultApps[i])) {

                        // Do not remove a default system app
                        isToBeDeleted = false;
                    }
                }
                
                if (isToBeDeleted) {
                    
                    // Uses mKidId from onCreate and binds the title as an argument, so every row
                    // for that kid with this title is deleted.
                    String whereClause = "kid_id" + " = "
                            + mKidId
                            + " AND "
                            + "title"
                            + " = ?";

                    mContentResolver.delete(
                            ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                            whereClause, new String[] { title });
                }
            }

            cursor.close();

        } else {

            KidsLog.e(TAG, "Error getting Application White List Contract");
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While removal mode is active, releasing Back finishes it; the event is still passed on
        // to super.
        if (null != mActionMode &&
                KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (KeyEvent.ACTION_UP == event.getAction() && null != mActionMode) {
                mActionMode.finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContentResolver = getContentResolver();
        mPackageManager = getPackageManager();
        // These collections are created before any list setup, because updateAllowedApps and the
        // adapter use them without null checks.
        mInstalledApps = new ArrayList();
        mAllowedApps = new ArrayList();
        mListAppsDb = new LinkedHashMap();
        mListAppsDbSub = new LinkedHashMap();
        mDefaultAppsSub = new ArrayList();

        mKidId = CurrentUser.getInstance().getCurrentUser().getId();

        // Package and name arrays are appended in matching pairs, so index i in one list matches
        // index i in the other.
        mHidable_stub_apps_package = new ArrayList();
        mHidable_stub_apps_name = new ArrayList();

        mHidable_stub_apps_package.addAll(Arrays.asList(getResources()
                .getStringArray(
                        R.array.SmartSwitch_optional_allowed_package_name)));

        mHidable_stub_apps_name.addAll(Arrays.asList(getResources()
                .getStringArray(
                        R.array.SmartSwitch_optional_allowed_app_name)));

        // Extra stub apps are added only when the installer utility reports support for them.
        if (InstallerUtilities.isSupportUSstubApps(getApplicationContext())) {

            mHidable_stub_apps_package.addAll(Arrays.asList(getResources()
                    .getStringArray(R.array.IFAND_allowed_package_name)));

            mHidable_stub_apps_name.addAll(Arrays.asList(getResources()
                    .getStringArray(R.array.IFAND_allowed_app_name)));
        }

        // LEGO
        if (InstallerUtilities.isSupportLegoLife(getApplicationContext())) {

            mHidable_stub_apps_package.add("com.lego.common.legolife");

            mHidable_stub_apps_name.add("LEGO Life");
        }

        setContentView(R.layout.allowed_apps_activity);

        // The list itself is configured in onResume, which always follows onCreate.
        configureEmptyView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.manage_apps, menu);

        mDeleteBtn = menu.findItem(R.id.action_delete);

        // Sets the initial visibility; later changes come from updateAppStatistic, which needs
        // mDeleteBtn to be set here.
        if (mAllowedApps.size() == 0) {
            mDeleteBtn.setVisible(false);
        } else {
            mDeleteBtn.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Only toggle state if in action mode
        if (mActionMode != null) {
            // Outside removal mode a tap does nothing; inside it the tap toggles the row, and the
            // list reports the change to the handler.
            mListView.setItemChecked(pos, !mListView.isItemChecked(pos));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {

        case R.id.action_allow_apps:
            SALogUtil.insertSALog("215",
                    "2050");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, AllowAppsActivity.class));
            // When these activities return, onResume rebuilds the list from the provider.
            startActivityForResult(intent, 0);
            break;

        case R.id.action_delete:
            SALogUtil.insertSALog("215",
                    "2051");
            // Starts removal mode through the same handler the list uses, and the handler stores
            // the mode on this activity.
            startActionMode(mActionModeHandler);
            break;

        case R.id.action_reorder_allow_apps:
            SALogUtil.insertSALog("215",
                    "2052");
            Intent reorder_intent = new Intent(this,
                    ReorderAllowAppsActivity.class);
            startActivityForResult(reorder_intent, 1);
            break;

        case android.R.id.home:
            SALogUtil.insertSALog("215",
                    "A");
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu == null)
            return super.onMenuOpened(featureId, menu);

        SALogUtil.insertSALog("215",
                "B");
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onResume() {

        super.onResume();

        SALogUtil.insertSALog("215");

        // Rebuilds the list setup and reloads the whitelist each time the activity comes back to
        // the foreground.
        configureListView();
        updateAllowedApps();
    }
}
