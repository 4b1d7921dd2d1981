/*
 * AsyncTask that moves legacy custom settings stored in preferences into the current sandbox
 * manager and home-app database. onPreExecute shows a progress dialog that cannot be cancelled. If
 * custom mode is applied, doInBackground migrates the allowed and blocked package lists, then the
 * home-app list with each kid's layout, and then deletes the old preferences. It then waits about
 * a second. onPostExecute dismisses the dialog and calls the listener. Database and manager
 * updates are posted to the main looper, using lists that were read before the old preferences
 * were removed.
 */
package com.sec.android.app.torverel.melronia;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.melronia.data.CustomHomeAppList;
import com.sec.android.app.torverel.common.custom.melronia.utils.KidsLogCustom;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListPresenter;
import com.sec.android.app.torverel.data.utils.AppsIDGenerator;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CustomMigrationTask extends AsyncTask<Void, Void, Void> {
    /**
     * Called once from onPostExecute on the main thread, after the dialog is dismissed.
     */
    public interface OnMigrationTaskCompleteListener {
        void onComplete();
    }

    private static final String TAG = CustomMigrationTask.class.getSimpleName();

    /**
     * The dialog builder and the dialog it shows are created in showDialog and cleared in
     * onPostExecute.
     */
    private Context mContext;
    private OnMigrationTaskCompleteListener mListener;
    private AlertDialog.Builder mMigrationProgressDialog = null;
    private AlertDialog mShownProgressDialog = null;

    /**
     * AsyncTask that migrates old custom settings.
     * The listener is notified through onComplete when the task has finished.
     */
    public CustomMigrationTask(Context context, OnMigrationTaskCompleteListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Reads the ';'-separated kid ids from the migration file. For each kid with a stored layout
     * string, it builds a CustomAppModel for every layout entry whose package appears in the
     * home-app list. All kids' entries are collected into one list.
     */
    private void insertCustomApps(CustomHomeAppList parameter) {
        KidsLogCustom.i(TAG, "insertCustomApps : " + parameter);

        // Extract kidId from migration pref
        String migrationKidIds = PreferencesHelper.getInstance().getStringPref("B2BCustom_Migration", "custom_migration_kidid_set");
        String[] kidIds = migrationKidIds.split(";");

        if (kidIds == null || kidIds.length <= 0) {
            KidsLogCustom.w(TAG, "No apps to migration");
            return ;
        }

        List<String> kidIdList = Arrays.asList(kidIds);

        // Map homeAppList by package name
        Map<String, CustomHomeAppModel> homeAppModelMap = new HashMap<>();

        // Keyed by package name. If two home apps share a package name, HashMap.put keeps the
        // later one.
        parameter.homeAppList.forEach(customHomeAppModel -> homeAppModelMap.put(customHomeAppModel.getPkgName(), customHomeAppModel));

        List<CustomAppModel> addedAppList = new ArrayList<>();

        for (String kidId : kidIdList) {
            String appLayoutData = PreferencesHelper.getInstance().getStringPref("B2BCustom_Migration", "custom_migration_kid_" + kidId);
            // Kids with no stored layout are skipped; they add nothing to addedAppList.
            if (TextUtils.isEmpty(appLayoutData)) {
                continue;
            }
            KidsLogCustom.i(TAG, "Migrated kidId(" + kidId + ") : " + appLayoutData);
            retrieveAddedAppData(addedAppList, homeAppModelMap, appLayoutData);
        }

        // Insert home apps on the main thread
        CustomHomeAppListPresenter presenter = new CustomHomeAppListPresenter();
        // Both calls run in one runnable, so the home-app table is updated before the added apps
        // are migrated into it.
        new Handler(Looper.getMainLooper()).post(() -> {
            presenter.updateCustomHomeAppDb(parameter.homeAppList);
            presenter.migrateHomeAppList(addedAppList);
        });
    }

    /**
     * The home_app_list preference holds JSON. It is parsed with Gson into a CustomHomeAppList,
     * and the top-level element must be a JSON object, otherwise getAsJsonObject throws. Nothing
     * happens when the preference is empty.
     */
    private void migrateCustomApps() {

        String customAppListXml = PreferencesHelper.getInstance().getStringPref("B2BCustom", "home_app_list");
        if (!TextUtils.isEmpty(customAppListXml)) {
            // Parse the stored app list into a CustomHomeAppList
            JsonParser x2js = new JsonParser();
            JsonElement jsonElement = x2js.parse(customAppListXml);
            Gson gson = new Gson();
            // parameter : application information
            CustomHomeAppList parameter = gson.fromJson(jsonElement.getAsJsonObject(), CustomHomeAppList.class);

            insertCustomApps(parameter);
        }
    }

    /**
     * Splits the '|'-separated allowed and blocked package preferences into lists. StringTokenizer
     * drops empty tokens, so "a||b" yields [a, b].
     */
    private void migrateSandBox() {
        List<String> allowedList = new ArrayList<>();
        List<String> blockedList = new ArrayList<>();

        String allowedPackages = PreferencesHelper.getInstance().getStringPref("B2BCustom", "allowed_pkg_list");
        StringTokenizer stringTokenizer;
        if (allowedPackages != null) {
            stringTokenizer = new StringTokenizer(allowedPackages, "|");
            while (stringTokenizer.hasMoreTokens()) {
                allowedList.add(stringTokenizer.nextToken());
            }
        }

        String blockedPackages = PreferencesHelper.getInstance().getStringPref("B2BCustom", "blocked_pkg_list");
        if (blockedPackages != null) {
            stringTokenizer = new StringTokenizer(blockedPackages, "|");
            while (stringTokenizer.hasMoreTokens()) {
                blockedList.add(stringTokenizer.nextToken());
            }
        }

        KidsLogCustom.i(TAG, "allowedPackage - " + allowedList);
        KidsLogCustom.i(TAG, "blockedPackages - " + blockedList);

        // The sandbox manager is updated only when at least one list has entries. Its last two
        // arguments are always passed as new empty lists.
        if (!allowedList.isEmpty() || !blockedList.isEmpty()) {
            // Update the sand box list on the main thread
            new Handler(Looper.getMainLooper()).post(() -> SandBoxManager.getInstance().updateCustomSandBoxList(allowedList, blockedList, new ArrayList<>(), new ArrayList<>()));
        }
    }

    /**
     * Removes the three migrated keys from the custom preference file and clears the whole
     * migration file. It runs after both migrate methods have copied the data into local lists, so
     * the posted updates are not affected.
     */
    private void removeOldDatas() {
        KidsLogCustom.i(TAG, "removeOldDatas");
        PreferencesHelper.removePrefs(mContext, "B2BCustom", Context.MODE_PRIVATE,
                "allowed_pkg_list");
        PreferencesHelper.removePrefs(mContext, "B2BCustom", Context.MODE_PRIVATE,
                "blocked_pkg_list");
        PreferencesHelper.removePrefs(mContext, "B2BCustom", Context.MODE_PRIVATE,
                "home_app_list");

        PreferencesHelper.clearPrefs(mContext, "B2BCustom_Migration", Context.MODE_PRIVATE);
    }

    /**
     * @param addedAppList output parameter
     * @param homeAppModelHashMap home apps keyed by package name
     * @param appLayoutData entries of 'packageName/appId' separated by ';'
     */
    private void retrieveAddedAppData(List<CustomAppModel> addedAppList,
                                      Map<String, CustomHomeAppModel> homeAppModelHashMap,
                                      String appLayoutData) {
        // Each entry has the form "package/appId", for example "com.example.app/123". An entry
        // that does not split into exactly two parts is skipped. A non-numeric id makes
        // Long.parseLong throw NumberFormatException, which propagates out of the background work.
        String[] layoutDataArray = appLayoutData.split(";");
        if (layoutDataArray == null || layoutDataArray.length <= 0) {
            return;
        }

        List<String> layoutList = Arrays.asList(layoutDataArray);

        for (String layoutData : layoutList) {
            String[] split = layoutData.split("/");
            if (split == null || split.length != 2) {
                continue;
            }
            String pkgName = split[0];
            long appID = Long.parseLong(split[1]);

            // Layout entries for packages missing from the home-app list are logged and skipped.
            CustomHomeAppModel homeApp = homeAppModelHashMap.get(pkgName);
            if (homeApp == null) {
                KidsLogCustom.w(TAG, "No home app for " + pkgName);
                continue;
            }

            // The kid id, page number and position are all decoded from the single appID by
            // AppsIDGenerator. Title, icon and removable flag are copied from the matching home
            // app.
            CustomAppModel customAppModel = new CustomAppModel(
                    AppsIDGenerator.getKidIdByID(appID),
                    pkgName,
                    "",
                    AppsIDGenerator.getPageNoByID(appID),
                    AppsIDGenerator.getPosNoByID(appID),
                    1,
                    homeApp.getTitle(),
                    homeApp.getIcon(),
                    homeApp.getRemovable());
            addedAppList.add(customAppModel);
        }
    }

    /**
     * The dialog shows only a centred spinner under a title formatted with the app name, with line
     * breaks turned into spaces. Because it cannot be cancelled, it stays up until onPostExecute
     * dismisses it.
     */
    private void showDialog() {
        mMigrationProgressDialog = new AlertDialog.Builder(mContext);
        mMigrationProgressDialog.setTitle(String.format(mContext.getString(R.string.set_custom_apk_title),
                OperatorUtils.getJapanStringIfNeeded(R.string.app_name)).replace("\n",
                " "));

        LinearLayout layout = new LinearLayout(mContext);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        layout.addView(progressBar);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.apps_item_progress_height));
        mMigrationProgressDialog.setView(layout);
        mMigrationProgressDialog.setCancelable(false);
        mShownProgressDialog = mMigrationProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // When custom mode is not applied, no preferences are read or removed, but the task still
        // sleeps and completes normally.
        if (CustomUtils.isCustomApplied()) {
            migrateSandBox();

            migrateCustomApps();

            removeOldDatas();
        }
        try {
            // The one-second pause keeps the progress dialog on screen for at least that long. An
            // interruption is only logged, and the task still returns normally.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            KidsLogCustom.w(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Dismisses and drops the dialog references so the finished task holds no dialog. The
        // listener is called whether or not any migration ran.
        if (null != mShownProgressDialog) {
            mShownProgressDialog.dismiss();
            mShownProgressDialog = null;
        }
        if (null != mMigrationProgressDialog) {
            mMigrationProgressDialog = null;
        }
        mListener.onComplete();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog();
    }

}
