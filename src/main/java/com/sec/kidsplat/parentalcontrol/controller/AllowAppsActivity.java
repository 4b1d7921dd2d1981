/*
 * Lets a parent pick launchable apps to add to the current kid's allowed-app list. onCreate builds
 * the header views and calls loadAllowableApps. That method collects launcher activities and
 * splits them into a suggested stub list and a general list. It also adds missing suggested
 * packages, drops anything the whitelist provider already holds, and records the last page number
 * and how many rows that page has. onResume binds both lists to AllowableAppsAdapter instances and
 * registers AppsBroadcastReceiver, which keeps the lists current as packages change, until onPause
 * unregisters it. Selections collect in mListDBApps, and the add menu item calls save, which
 * inserts the new rows page by page before the screen finishes.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import androidx.collection.LruCache;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import com.sec.kidsplat.parentalcontrol.R;

public class AllowAppsActivity extends ActivityForKids implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String PACKAGE_ADDED = "Package added";
    private static final String PACKAGE_REMOVED = "Package removed";
    private static final String TAG = AllowAppsActivity.class.getSimpleName();
    /**
     * Adapter for the general list; created on the first configureListView call, so it is null
     * until the first onResume.
     */
    AllowableAppsAdapter mAdapter;
    /**
     * Launchable apps outside the suggested set that the kid does not have yet, sorted by
     * AppInfoComparator after loading; row positions in mListView index into it.
     */
    List mAllowableApps;
    /**
     * Suggested stub packages not yet allowed for the kid, including entries with a null component
     * when the package has no launcher activity; row positions in mStubListView index into it.
     */
    List mAllowableHidableStubApps;
    Context mContext;
    /**
     * Selection state shared by both adapters. Keys are package names and values are activity
     * class names (an empty string for entries without a component). Insertion order is kept, so
     * save assigns pages in the order apps were picked. getView reads it for checkbox state, so a
     * selection survives row recycling.
     */
    LinkedHashMap mListDBApps;
    /**
     * Icon cache read by both adapters; each AllowableAppsAdapter constructor replaces it, so the
     * instance built last in configureListView is the one in use.
     */
    LruCache mMemoryCache;
    /**
     * Running count of selections, raised and lowered alongside mListDBApps by
     * AllowableAppsAdapter.setChecked and ListAppUpdater; only logged when adding.
     */
    int mNoSelected;
    private AppsBroadcastReceiver mReceiver;
    private MenuItem mAddBtn;
    /**
     * Rows already on page mPageCount; loadAllowableApps seeds it from the provider and save
     * continues from there.
     */
    private int mAppsCount = 0;
    private ListView mListView;
    /**
     * Page number of the last whitelist row read, the page where save places its first new row.
     */
    private int mPageCount = 0;
    public RelativeLayout mOtherAppsTitleText;
    public CheckBox mSelectAllCheckBox;
    public TextView mSelectAllCheckBoxText;
    public TextView mSelectedItemView;
    AllowableAppsAdapter mStubAdapter;
    private ListView mStubListView;
    public RelativeLayout mSuggestedAppsTitleText;

    /**
     * Only the OK button records the preference that onCreate checks, so closing the screen any
     * other way shows the disclaimer again on the next visit. Touch-outside cancellation is turned
     * off, and the key listener consumes every key.
     */
    private void showDisclaimerDialog() {
        DialogInterface.OnClickListener checkListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored as the text "true" because onCreate compares against that exact string.
                KidsModeUtilities.putPref("IS_DISCLAIMER_DIALOG_SHOW", "true", getApplicationContext());
                dialog.dismiss();
            }
        };
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                checkListener);

        alertDialogBuilder.setTitle(R.string.kidsplat_label);
        alertDialogBuilder.setMessage(R.string.disclaimer_message);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // Leaving the dialog with the back key closes the whole screen
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                // Returning true for every key, not only back, keeps other keys from reaching the
                // dialog.
                return true;
            }
        };
        alertDialog.setOnKeyListener(keyListener);
    }

    /**
     * onResume calls this every time the screen returns, so each ListView and adapter is built
     * only once, when its field is still null. Each adapter starts from a copy of its list, and
     * setListApps then loads the current contents. When both lists are empty, the select-all
     * header is hidden and the list area is replaced by the no-apps view.
     */
    private void configureListView() {
        if (mStubListView == null) {
            mStubListView = findViewById(R.id.manage_app_stub_gridView);
            mStubListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mStubListView.setOnItemClickListener(this);
            // The adapter holds its own ArrayList, so later changes to mAllowableHidableStubApps
            // reach the screen only through setListApps.
            mStubAdapter = new AllowableAppsAdapter(this, mContext, R.layout.app_item, new ArrayList(this.mAllowableHidableStubApps));
            mStubListView.setAdapter(mStubAdapter);
            mStubAdapter.setListApps(this.mAllowableHidableStubApps);
        }
        if (mListView == null) {
            mListView = findViewById(R.id.manage_app_gridView);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setOnItemClickListener(this);
            mAdapter = new AllowableAppsAdapter(this, mContext, R.layout.app_item, new ArrayList(this.mAllowableApps));
            mListView.setAdapter(mAdapter);
            mAdapter.setListApps(this.mAllowableApps);
        }
        if (mListView != null && mStubListView != null) {
            // The visibility check sums both lists, so the header stays as long as either list has
            // a row.
            if (mListView.getCount() + mStubListView.getCount() > 0) {
                mSelectAllCheckBox.setVisibility(View.VISIBLE);
                mSelectedItemView.setVisibility(View.VISIBLE);
                mSelectAllCheckBoxText.setVisibility(View.VISIBLE);
            } else {
                mSelectAllCheckBox.setVisibility(View.GONE);
                mSelectedItemView.setVisibility(View.GONE);
                mSelectAllCheckBoxText.setVisibility(View.GONE);
                findViewById(R.id.kidsplat_manage_app_listview).setVisibility(View.GONE);
                findViewById(R.id.no_apps).setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadAllowableApps() {
        // Only activities with a launcher entry are candidates; filterAppsForAllowList then prunes
        // this list before it is split.
        List<ResolveInfo> globalAppsList = getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
        BaseActivityUtils.filterAppsForAllowList(globalAppsList, this);
        // Clearing first keeps entries from doubling if this method runs again.
        this.mAllowableHidableStubApps.clear();
        this.mAllowableApps.clear();
        for (ResolveInfo appInfo : globalAppsList) {
            ManageAppsActivity$AppInfo info = new ManageAppsActivity$AppInfo(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name), appInfo.activityInfo.packageName, appInfo.loadLabel(getPackageManager()));
            // Membership in ManageAppsActivity.mHidable_stub_apps_package decides the section:
            // suggested list or general list.
            if (ManageAppsActivity.mHidable_stub_apps_package.contains(info.packageName)) {
                this.mAllowableHidableStubApps.add(info);
            } else {
                this.mAllowableApps.add(info);
            }
        }
        // Suggested stub apps that are not launchable yet still get an entry
        for (int i = 0; i < ManageAppsActivity.mHidable_stub_apps_package.size(); i++) {
            boolean isExist = false;
            for (ManageAppsActivity$AppInfo info2 : (List<ManageAppsActivity$AppInfo>) this.mAllowableHidableStubApps) {
                if (info2.packageName.equals(ManageAppsActivity.mHidable_stub_apps_package.get(i))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // The component comes from StubAppConfig only when the package is installed
                // without a launcher entry; otherwise it is null, which the adapter treats as a
                // bundled-icon entry and onItemClick turns into an empty class name. The label is
                // read from mHidable_stub_apps_name at the same index, so the package and name
                // lists have to stay parallel.
                mAllowableHidableStubApps.add(new ManageAppsActivity$AppInfo(ManageAppsActivity.isPackageInstalled((String) ManageAppsActivity.mHidable_stub_apps_package.get(i), getApplicationContext()) ? StubAppConfig.getComponentName(getApplicationContext(), (String) ManageAppsActivity.mHidable_stub_apps_package.get(i)) : null, (String) ManageAppsActivity.mHidable_stub_apps_package.get(i), (CharSequence) ManageAppsActivity.mHidable_stub_apps_name.get(i)));
            }
        }
        String[] projection = {"componentName", "title", "pageNo", "position"};
        // Only the current kid's rows are read; the id is joined into the selection text.
        String selection = "kid_id" + " = " + CurrentUser.getInstance().getCurrentUser().getId();
        Cursor cursor = getContentResolver().query(ApplicationWhiteListContract.CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            // The title column holds the package name, matching what save writes.
            int titleIndex = cursor.getColumnIndex("title");
            int pageNoIndex = cursor.getColumnIndex("pageNo");
            // Drop apps that are already allowed and track the last page and its fill level
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(titleIndex);
                for (ManageAppsActivity$AppInfo info2 : (List<ManageAppsActivity$AppInfo>) this.mAllowableHidableStubApps) {
                    if (packageName.equals(info2.packageName)) {
                        // The break right after remove stops the for-each before its iterator is
                        // used on the changed list.
                        this.mAllowableHidableStubApps.remove(info2);
                        break;
                    }
                }
                for (ManageAppsActivity$AppInfo info22 : (List<ManageAppsActivity$AppInfo>) this.mAllowableApps) {
                    if (packageName.equals(info22.packageName)) {
                        this.mAllowableApps.remove(info22);
                        break;
                    }
                }
                // The counter runs over consecutive rows that share a pageNo. Starting from page 0
                // with a count of 0, rows on pages 0, 0, 1 give counts 1 and 2. The third row
                // changes the page, so the count resets to 1 and the page becomes 1.
                this.mAppsCount++;
                if (this.mPageCount != cursor.getInt(pageNoIndex)) {
                    this.mAppsCount = 1;
                }
                this.mPageCount = cursor.getInt(pageNoIndex);
            }
            cursor.close();
            // Sorting and the section-title toggle run only when the provider returned a cursor.
            // The titles show only when suggested apps remain, so a general-only list has no
            // headers.
            Collections.sort(this.mAllowableHidableStubApps, new AppInfoComparator(this));
            Collections.sort(this.mAllowableApps, new AppInfoComparator(this));
            if (mAllowableHidableStubApps.size() == 0) {
                this.mSuggestedAppsTitleText.setVisibility(View.GONE);
                this.mOtherAppsTitleText.setVisibility(View.GONE);
            } else {
                this.mSuggestedAppsTitleText.setVisibility(View.VISIBLE);
                this.mOtherAppsTitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For each selected package, this checks whether the kid already has a row with that title;
     * only packages without one become new rows. New rows fill the current page first. With
     * appCountPerPage 20 and mAppsCount 19, the first new app becomes the 20th on page mPageCount.
     * The second goes to page mPageCount+1 as its first. All rows go in a single bulkInsert,
     * followed by a change notification. The toast counts every selected package, including any
     * that already had a row.
     */
    private void save() {
        List<ContentValues> bulkContentValuesList = new ArrayList();
        int kidId = CurrentUser.getInstance().getCurrentUser().getId();
        int appCountPerPage = KidsModeUtilities.getAppCountPerPage(this);
        for (String packageName : (Set<String>) this.mListDBApps.keySet()) {
            // The package name is bound as a selection argument, while the kid id is joined into
            // the text.
            String selection = "title" + " = ? and kid_id" + " = '" + kidId + "'";
            String[] selectionArgs = new String[]{packageName};

            Cursor cursor = getContentResolver().query(ApplicationWhiteListContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    // Continue on a new page once the current one is full
                    this.mAppsCount++;
                    if (this.mAppsCount > appCountPerPage) {
                        this.mPageCount++;
                        this.mAppsCount = 1;
                    }
                    ContentValues values = new ContentValues();
                    values.put("kid_id", kidId);
                    values.put("cell", Integer.valueOf(0));
                    values.put("title", packageName);
                    // Stored as package/class; an entry without a component gives an empty class
                    // part after the slash.
                    values.put("componentName", packageName + "/" + ((String) this.mListDBApps.get(packageName)));
                    values.put("pageNo", Integer.valueOf(this.mPageCount));
                    values.put("position", Integer.valueOf(0));
                    bulkContentValuesList.add(values);
                }
                cursor.close();
            }
        }
        // The array is sized to the list, so toArray fills it in place; when nothing is new, an
        // empty array is inserted.
        ContentValues[] bulkContentValues = new ContentValues[bulkContentValuesList.size()];
        getContentResolver().bulkInsert(ApplicationWhiteListContract.CONTENT_URI, bulkContentValuesList.toArray(bulkContentValues));
        getContentResolver().notifyChange(ApplicationWhiteListContract.CONTENT_URI, null);
        BaseActivityUtils.showToast(mContext, this.mListDBApps.size() > 1 ? getString(R.string.applications_has_been_added, new Object[]{Integer.valueOf(this.mListDBApps.size())}) : getString(R.string.application_has_been_added));
    }

    /**
     * Only the select-all checkbox registers this listener, so v is that CheckBox and its state is
     * already toggled when this runs. Checking selects every unchecked row in both lists, and
     * unchecking clears every checked one. setChecked is called only for rows whose state actually
     * changes, because it toggles: calling it on a row that is already selected would drop that
     * row from mListDBApps.
     */
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        long j;
        if (cb.isChecked()) {
            j = 0;
        } else {
            j = 1;
        }
        // The logged value is 0 when the box is now checked and 1 when it is cleared.
        SALogUtil.insertSALog("217", "2042", j);
        int i;
        if (cb.isChecked()) {
            // Index i is used both as the row position and as the position in
            // mAllowableHidableStubApps, which holds because the adapter's list is refreshed from
            // that list through setListApps after every change.
            for (i = 0; i < mStubListView.getCount(); i++) {
                if (!mStubListView.isItemChecked(i)) {
                    mStubListView.setItemChecked(i, true);
                    this.mStubAdapter.setChecked(((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).packageName, ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).componentName.getClassName());
                }
            }
            for (i = 0; i < mListView.getCount(); i++) {
                if (!mListView.isItemChecked(i)) {
                    mListView.setItemChecked(i, true);
                    mAdapter.setChecked(((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).packageName, ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).componentName.getClassName());
                }
            }
        } else {
            for (i = 0; i < mStubListView.getCount(); i++) {
                if (mStubListView.isItemChecked(i)) {
                    mStubListView.setItemChecked(i, false);
                    this.mStubAdapter.setChecked(((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).packageName, ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(i)).componentName.getClassName());
                }
            }
            for (i = 0; i < mListView.getCount(); i++) {
                if (mListView.isItemChecked(i)) {
                    mListView.setItemChecked(i, false);
                    mAdapter.setChecked(((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).packageName, ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(i)).componentName.getClassName());
                }
            }
        }
        // The combined checked count sets the header text and whether the add item shows. mAddBtn
        // is assigned in onCreateOptionsMenu, which has to have run by this point.
        int checkedItemCount = mListView.getCheckedItemCount() + mStubListView.getCheckedItemCount();
        if (checkedItemCount == 0) {
            this.mSelectedItemView.setText(R.string.select_item);
            this.mAddBtn.setVisible(false);
        } else {
            this.mSelectedItemView.setText(String.valueOf(checkedItemCount));
            this.mAddBtn.setVisible(true);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because the adapters read mContext for resources and the toast in save
        // uses it.
        mContext = this;

        setContentView(R.layout.kidsplat_manage_app_activity);

        // A missing preference also differs from "true", so the disclaimer appears until OK is
        // pressed once.
        if (!"true".equals(KidsModeUtilities.getPref("IS_DISCLAIMER_DIALOG_SHOW", mContext))) {
            showDisclaimerDialog();
        }
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        // The throwaway LinearLayout only supplies layout parameters; attachToRoot is false, so
        // the view is attached by setCustomView instead.
        View v = this.mLayoutInflater.inflate(R.layout.select_all_button, new LinearLayout(getActionBar().getThemedContext()), false);

        mActionBar.setCustomView(v);
        ((Toolbar) v.getParent()).setContentInsetsAbsolute(0, 0);

        mSelectedItemView = v.findViewById(R.id.action_bar_title);
        mSelectedItemView.setText(R.string.select_item);

        mSelectAllCheckBox = v.findViewById(R.id.select_all);
        mSelectAllCheckBox.setOnClickListener(this);

        mSelectAllCheckBoxText = v.findViewById(R.id.select_all_text);
        mSuggestedAppsTitleText = findViewById(R.id.suggested_apps_title);
        mOtherAppsTitleText = findViewById(R.id.other_apps_title);
        // The lists, mListDBApps and the section title views have to exist before
        // loadAllowableApps, which fills the lists and sets the titles' visibility.
        mAllowableHidableStubApps = new ArrayList();
        mAllowableApps = new ArrayList();
        mListDBApps = new LinkedHashMap();
        // Only created here; registration waits for onResume so broadcasts arrive only while the
        // screen is in front.
        mReceiver = new AppsBroadcastReceiver(this);
        loadAllowableApps();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        mAddBtn = menu.findItem(R.id.menu_add);
        mAddBtn.setTitle(R.string.add);
        // Hidden until onClick or onItemClick sees at least one checked row.
        mAddBtn.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        mStubListView.setFastScrollEnabled(false);
        mListView.setFastScrollEnabled(false);
        // AllowableAppsAdapter.clear only evicts the shared icon cache, so the adapters' lists are
        // left intact.
        if (mStubAdapter != null) {
            mStubAdapter.clear();
        }

        if (mAdapter != null) {
            mAdapter.clear();
        }
        super.onDestroy();
    }

    /**
     * The clicked list is chosen by view id. setChecked toggles the package in mListDBApps and
     * returns the new state, which is applied to the row, and notifyDataSetChanged redraws it so
     * getView updates the checkbox and background. Afterwards the count, the add item and the
     * select-all box are brought in line. For example, 3 of 3 general rows plus 2 of 2 suggested
     * rows checks select-all, while 4 of 5 clears it.
     */
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.manage_app_stub_gridView:
                String packageName = ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(position)).packageName;
                // A null component records an empty class name, as in onClick.
                String className = ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(position)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableHidableStubApps.get(position)).componentName.getClassName();
                boolean check = this.mStubAdapter.setChecked(packageName, className);
                mStubListView.setItemChecked(position, check);
                mStubAdapter.notifyDataSetChanged();
                break;
            case R.id.manage_app_gridView:
                packageName = ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(position)).packageName;
                className = ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(position)).componentName == null ? "" : ((ManageAppsActivity$AppInfo) this.mAllowableApps.get(position)).componentName.getClassName();
                check = this.mAdapter.setChecked(packageName, className);
                mListView.setItemChecked(position, check);
                mAdapter.notifyDataSetChanged();
                break;
        }
        int checkedItemCount = mListView.getCheckedItemCount() + mStubListView.getCheckedItemCount();
        if (checkedItemCount == 0) {
            this.mSelectedItemView.setText(R.string.select_item);
            this.mAddBtn.setVisible(false);
        } else {
            this.mSelectedItemView.setText(String.valueOf(checkedItemCount));
            this.mAddBtn.setVisible(true);
        }
        // Empty lists give 0 == 0 here, which ticks select-all, though configureListView hides it
        // in that case.
        if (checkedItemCount == mListView.getCount() + mStubListView.getCount()) {
            mSelectAllCheckBox.setChecked(true);
        } else {
            mSelectAllCheckBox.setChecked(false);
        }
        SALogUtil.insertSALog("217", "A");
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                // mNoSelected is logged before save, which runs to completion before finish closes
                // the screen.
                SALogUtil.insertSALog("217", "2056", (long) mNoSelected);
                save();
                finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls have to stay paired.
        unregisterReceiver(this.mReceiver);
    }

    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("217");
        // The adapters have to exist before the receiver is registered, because ListAppUpdater
        // calls setListApps on both of them.
        configureListView();
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.PACKAGE_ADDED");
        intent.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry package: data URIs, and a filter without this scheme would not
        // match them.
        intent.addDataScheme("package");
        registerReceiver(this.mReceiver, intent);
    }
}
