/*
 * Lets the user choose, during setup, which launcher apps are allowed. Choices live in a map from
 * app key to package name. On each resume, unless returning from request 1, it queries launcher
 * activities, drops allow-list failures and block-listed or stub packages, and sorts by collated
 * label. It then binds a copy to the adapter and fast-scroll indexer and prunes choices whose apps
 * are gone. While resumed, a package receiver runs ListAppUpdater to add or drop one entry. Next
 * passes the map to SetupWizardManager with result 11; Back finishes with 10.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.collection.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemArrayIndexer;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack;
import com.sec.kidsplat.parentalcontrol.view.TwLangIndexScrollViewKids;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import com.sec.kidsplat.parentalcontrol.R;

public class SetupWizardAddAppsActivity extends ActivityForKids implements
        AdapterView.OnItemClickListener, PrevNextButtonLayout$PrevNextButtonCallBack {

    static final String TAG = SetupWizardAddAppsActivity.class.getSimpleName();

    /**
     * Sorted launcher entries; list positions in onItemClick index into this list, which is
     * replaced on every load.
     */
    List mAllApps;

    /**
     * Icon cache shared by the adapter and its loaders; each new MyListAdapter replaces it, so
     * every reload starts with an empty cache.
     */
    LruCache mMemoryCache;

    /**
     * Selected apps, keyed by BaseActivityUtils.getAppKey with the package name as value; its size
     * is the selected count, and a new map is a LinkedHashMap so insertion order is kept.
     */
    HashMap mAllowedApps;

    PackageManager mPm;

    /**
     * Mirrors mAllowedApps.size() after updateCountText runs and decides the navigation button
     * label.
     */
    int mCountSelectedApps;

    private TextView mTxtSelected;

    private PrevNextButtonLayout mNextButton;

    View mLnEmpty = null;

    private ListView mLvListApps;

    MyListAdapter appAdapter = null;

    private AppsBroadcastReceiver mReceiver;

    private static final String KEY_STATE_SELECTED_APP = "state_selected_apps";

    private TwLangIndexScrollViewKids mIndex;

    private List mIndexerList;

    /**
     * Cleared by onActivityResult for request 1 so the next onResume keeps the current list;
     * onResume sets it back to true after checking it.
     */
    private boolean mIsReloadList = true;

    private static final String PACKAGE_ADDED = "Package added";

    private static final String PACKAGE_REMOVED = "Package removed";

    /**
     * Chooses the label from the current count, e.g. 0 selected gives Skip and 3 selected gives
     * Next.
     */
    private void displayNavigationButton() {

        if (mCountSelectedApps > 0) {
            String textTitle = getString(R.string.nextButton);
            mNextButton.setButtonText(textTitle);
        } else {
            String textTitle = getString(R.string.title_skip);
            mNextButton.setButtonText(textTitle);
        }
    }

    /**
     * Rebuilds the whole list from the package manager and reconciles the saved selection with
     * what is installed; called from onResume before the package receiver is registered.
     */
    private void loadApplications() {
        if (mAllApps != null)
            mAllApps.clear();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mAllApps = getPackageManager().queryIntentActivities(mainIntent, 0);

        // The allow-list filter runs first, then the block list and the stub sets below remove
        // further packages by exact package-name match.
        BaseActivityUtils.filterAppsForAllowList(mAllApps, this);
        // The stub set always includes the China stub array; the US stub array and the LEGO
        // package are added only when their support checks pass.
        String[] stubArr = getResources().getStringArray(R.array.allapp_block_list);
        List stubList = new ArrayList<String>();
        stubList.addAll(Arrays.asList(getResources().getStringArray(R.array.chinaset_stubApps)));
        if (InstallerUtilities.isSupportUSstubApps(this)) {
            stubList.addAll(Arrays.asList(getResources().getStringArray(R.array.usset_stubApps)));
        }
        if (InstallerUtilities.isSupportLegoLife(getApplicationContext())) {
            stubList.add("com.lego.common.legolife");
        }
        // Removes matches through the iterator so the list can shrink while it is being walked.
        Iterator<ResolveInfo> iterator = mAllApps.iterator();
        while (iterator.hasNext()) {
            ResolveInfo ai = iterator.next();
            for (String stubApp : stubArr) {
                if (ai.activityInfo.applicationInfo.packageName.equals(stubApp)) {
                    iterator.remove();
                }
            }
            for (String stubApp : (List<String>) stubList) {
                if (ai.activityInfo.applicationInfo.packageName.equals(stubApp)) {
                    iterator.remove();
                }
            }
        }

        // The comparator reads nonLocalizedLabel, so labels are loaded into that field before
        // sorting.
        updateApplicationLabel();
        Collections.sort(mAllApps, new ResolveInfoComparator());

        // The adapter gets its own copy in the same order, so later edits to mAllApps reach it
        // only through setListApps while positions still line up.
        appAdapter = new MyListAdapter(this, new ArrayList<ResolveInfo>(mAllApps));
        mLvListApps.setAdapter(appAdapter);

        // The indexer list holds labels parallel to the sorted apps, so the fast-scroll letters
        // match list positions.
        mIndexerList.clear();
        for (ResolveInfo ri : (List<ResolveInfo>) mAllApps) {
            mIndexerList.add(ri.loadLabel(getPackageManager()).toString());
        }

        // The index string is "&" followed by every entry of the resource array, e.g. entries A, B
        // and C give "&ABC".
        String[] indexLetter = getResources().getStringArray(2131296256);
        String themeIndexList = "&";
        for (int j = 0; j < indexLetter.length; j++) {
            themeIndexList = themeIndexList + indexLetter[j];
        }
        SemArrayIndexer indexer = new SemArrayIndexer(mIndexerList, themeIndexList);
        mIndex.setIndexer(indexer);

        // Collects every current app key and refreshes the stored package name for keys that are
        // already selected.
        ArrayList<String> tempMapList = new ArrayList<String>();
        for (ResolveInfo ri : (List<ResolveInfo>) mAllApps) {
            String key = BaseActivityUtils.getAppKey(ri);
            tempMapList.add(key);
            if (mAllowedApps.containsKey(key) && mAllowedApps.size() < Integer.MAX_VALUE) {
                mAllowedApps.put(key, ri.activityInfo.packageName);
            }
        }

        // This count still includes stale keys; updateCountText at the end recomputes it after
        // pruning.
        mCountSelectedApps = mAllowedApps.size();

        // Sync Deleted Apps for list and map
        ArrayList<String> mapRemoveKeySet = new ArrayList<String>();
        Set<String> mapKeySet = mAllowedApps.keySet();
        for (String key : mapKeySet) {
            if (!tempMapList.contains(key)) {
                mapRemoveKeySet.add(key);
            }
        }
        for (String key : mapRemoveKeySet) {
            mAllowedApps.remove(key);
        }
        displayNavigationButton();
        updateCountText();
    }

    /**
     * Shown only on fresh creation; only OK dismisses it, touches outside do nothing, and Back
     * while it is open finishes the whole activity.
     */
    private void showDialogAllowAppsPopup() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertdialog.setTitle(R.string.allow_apps_dialog_title);
        alertdialog.setMessage(R.string.allow_apps_dialog_content);
        final AlertDialog dialog = alertdialog.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                // Returning true consumes every key event, so no key other than Back has any
                // effect while the dialog is showing.
                return true;
            }
        });
    }

    /**
     * Stores each loaded label in nonLocalizedLabel so sorting can read it without loading labels
     * again.
     */
    private void updateApplicationLabel() {
        PackageManager pm = getPackageManager();
        if (mAllApps != null) {
            for (ResolveInfo ri : (List<ResolveInfo>) mAllApps) {
                ri.nonLocalizedLabel = ri.loadLabel(pm);
            }
        }
    }

    /**
     * Recomputes the count from the map, so it always reflects the map after any add or remove,
     * and builds the plural text and accessibility description from it.
     */
    final void updateCountText() {
        mCountSelectedApps = mAllowedApps.size();
        mTxtSelected.setText(getResources().getQuantityString(R.plurals.addApp, mCountSelectedApps,
                mCountSelectedApps));
        mTxtSelected.setContentDescription(mTxtSelected.getText() + ", "
                + getResources().getString(R.string.edit_text_box));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Request 1 returns without a reload; the list, scroll position and selection stay as they
        // were.
        if (requestCode == 1) {
            mIsReloadList = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack
     * #onClickNextButton(android.view.View)
     */
    @Override
    public void onClickNextButton(View view) {

        // The analytics event carries the count only when apps were chosen.
        if (mCountSelectedApps > 0) {
            SALogUtil.insertSALog("013", "0012",
                    mCountSelectedApps);
        } else {
            SALogUtil.insertSALog("013", "0011");
        }
        // The selection is handed to SetupWizardManager before finishing, so only Next, not Back,
        // commits it.
        SetupWizardManager.getInstance().setAllowedApps(mAllowedApps, getApplicationContext());
        setResult(11);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        
        // finish() does not stop the rest of onCreate, so the views below are still set up.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
        
        // A restored bundle wins; the intro dialog and the manager's stored selection are used
        // only on first creation, and a missing map falls back to an empty LinkedHashMap.
        if (savedState != null) {
            if (savedState.containsKey(KEY_STATE_SELECTED_APP)) {
                mAllowedApps = (HashMap) savedState.getSerializable(KEY_STATE_SELECTED_APP);
            }
        } else {
            showDialogAllowAppsPopup();
            mAllowedApps = SetupWizardManager.getInstance().getAllowedApps(getApplicationContext());
        }

        if (mAllowedApps == null) {
            mAllowedApps = new LinkedHashMap<String, String>();
        }

        mActionBar.setDisplayHomeAsUpEnabled(false);

        setContentView(R.layout.setup_add_apps_list);
        mPm = getPackageManager();

        mTxtSelected = (TextView) findViewById(R.id.txtSelected);
        mNextButton = (PrevNextButtonLayout) findViewById(R.id.navigation_container);
        mNextButton.setCallBack(this);
        mNextButton.setButtonText(getString(R.string.title_skip));

        mLnEmpty = findViewById(2131820647);
        mLnEmpty.setContentDescription(getResources().getString(R.string.add_apps)
                + ". "
                + getResources().getString(
                        2131230880));

        // The real count is set later by loadApplications in onResume.
        mCountSelectedApps = 0;
        displayNavigationButton();
        mLvListApps = (ListView) findViewById(2131820646);
        mLvListApps.setVerticalScrollBarEnabled(false);
        mLvListApps.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The same view as mLnEmpty serves as the list's empty view.
        View root = findViewById(2131820647);
        mLvListApps.setEmptyView(root);
        mAllApps = new ArrayList<ResolveInfo>();
        mIndexerList = new ArrayList();
        mLvListApps.setOnItemClickListener(this);
        mReceiver = new AppsBroadcastReceiver();
        // The quick-scroll view is attached to the list here, but its indexer is set only once
        // loadApplications has the sorted labels.
        mIndex = (TwLangIndexScrollViewKids) View.inflate(this,
                R.layout.samsung_tw_quick_scroll, null);
        mIndex.setIndex(mLvListApps);
    }

    @Override
    protected void onDestroy() {
        // This only evicts the icon cache; the adapter's items are kept.
        if (appAdapter != null) {
            appAdapter.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mAllApps, which matches the adapter's copy in order; setChecked toggles
        // the key and refreshes the count text.
        appAdapter.setChecked(BaseActivityUtils.getAppKey((ResolveInfo) mAllApps.get(position)),
                ((ResolveInfo) mAllApps.get(position)).activityInfo.packageName);
        appAdapter.notifyDataSetChanged();

        displayNavigationButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result 10 without passing the selection to SetupWizardManager.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(10);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up; unregistering here pairs with the registration at the end
        // of onResume, so the receiver is only active while resumed.
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(getClass().getSimpleName());
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }

        SALogUtil.insertSALog("013");
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, getClass().getSimpleName());

        // Loading happens before the receiver is registered, so package events only ever update a
        // list that is already built.
        if (mIsReloadList) {

            loadApplications();

            // Shows the empty view and hides the underline when no app is left after filtering.
            if (mAllApps.size() <= 0) {
                findViewById(R.id.underline).setVisibility(View.GONE);
                mLnEmpty.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.underline).setVisibility(View.VISIBLE);
                mLnEmpty.setVisibility(View.GONE);
            }
            appAdapter.notifyDataSetChanged();
        }
        mIsReloadList = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The map is serialized as a whole and read back in onCreate.
        state.putSerializable(KEY_STATE_SELECTED_APP, mAllowedApps);
        super.onSaveInstanceState(state);
    }

    class AppsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each event starts its own task with the state label and the package name taken from
            // the package: URI.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                new ListAppUpdater().execute("Package added", intent.getData()
                        .getSchemeSpecificPart());
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                new ListAppUpdater().execute("Package removed", intent.getData()
                        .getSchemeSpecificPart());
            }
        }
    }

    /**
     * Finds the changed app in the background and applies it to the list on the UI thread.
     */
    class ListAppUpdater extends AsyncTask<String, Void, ResolveInfo> {
        String mChangeState = "";

        // Taken on the UI thread when the task is created, so the background lookup never reads
        // mAllApps while the UI thread changes it.
        final List mAppsSnapshot = new ArrayList<ResolveInfo>(mAllApps);

        @Override
        protected ResolveInfo doInBackground(String... params) {
            mChangeState = params[0];
            String changedPackage = params[1];
            List r = new ArrayList<ResolveInfo>();
            ResolveInfo ri = null;
            // Galaxy apps are ignored, so the task returns null and nothing changes; otherwise all
            // launcher activities are queried again.
            if (mChangeState.equals(PACKAGE_ADDED)) {
                if (BaseActivityUtils.isGalaxyApp(changedPackage)
                ) {
                    return ri;
                }

                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                r = getPackageManager().queryIntentActivities(mainIntent, 0);
            } else if (mChangeState.equals(PACKAGE_REMOVED)) {
                // A removed package can no longer be queried, so its entry is looked up in a copy
                // of the current list instead.
                r = mAppsSnapshot;
            }

            // Returns the first entry of the package, so a package with several launcher
            // activities adds or drops only one of them.
            Iterator iterator = r.iterator();
            while (iterator.hasNext()) {
                ri = (ResolveInfo) iterator.next();
                if (ri.activityInfo.packageName.equals(changedPackage)) {
                    return ri;
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(ResolveInfo ri) {
            super.onPostExecute(ri);

            // A null result, when no matching entry was found, leaves the list, selection and
            // views untouched.
            if (ri != null) {

                if (mChangeState.equals(PACKAGE_ADDED)) {
                    // The label is loaded before sorting because the comparator reads
                    // nonLocalizedLabel.
                    ri.nonLocalizedLabel = ri.loadLabel(getPackageManager());
                    mAllApps.add(ri);
                    Collections.sort(mAllApps, new ResolveInfoComparator());
                } else if (mChangeState.equals(PACKAGE_REMOVED)) {
                    // The snapshot holds the same ResolveInfo objects as mAllApps, so this removes
                    // the exact entry; its selection key is dropped too.
                    mAllApps.remove(ri);
                    mAllowedApps.remove(BaseActivityUtils.getAppKey(ri));
                }

                if (mAllApps.size() <= 0) {
                    findViewById(R.id.underline).setVisibility(View.GONE);
                    mLnEmpty.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.underline).setVisibility(View.VISIBLE);
                    mLnEmpty.setVisibility(View.GONE);
                }

                updateCountText();
                // The adapter keeps its own list, so the updated mAllApps is copied into it here.
                appAdapter.setListApps(mAllApps);
            }
        }

    }

    /**
     * Binds app rows, reading and writing the activity's selection map and icon cache directly.
     */
    public class MyListAdapter extends ArrayAdapter<ResolveInfo> {
        LayoutInflater mInflater;

        Context mContext;

        ArrayList mItems;

        public MyListAdapter(Context context, ArrayList mlists) {
            super(context, R.layout.setup_add_apps_list_row, mlists);

            mInflater = LayoutInflater.from(context);
            mContext = context;
            mItems = mlists;

            // Constructing the adapter replaces the activity's cache with one sized by ImageLoader
            // from the 0.2 fraction.
            final int memClass = ImageLoader.calculateCacheSize(0.2f);
            mMemoryCache = new LruCache(memClass);
        }

        /**
         * Loads the icon declared by the launcher activity from that app's resources; returns null
         * when the app is gone, the resource is missing or memory runs out.
         */
        final Drawable loadAppIcon(ResolveInfo activityInfo) {
            ComponentName component = new ComponentName(activityInfo.activityInfo.packageName,
                    activityInfo.activityInfo.name);
            Drawable b = null;
            try {
                ActivityInfo affil = mPm.getActivityInfo(component, PackageManager.GET_INTENT_FILTERS);
                Resources resources = mPm.getResourcesForActivity(component);
                b = BaseActivityUtils.setAppIcon(resources, affil.getIconResource());
            } catch (OutOfMemoryError e) {
                KidsLog.i(SetupWizardAddAppsActivity.TAG, "Oom loadAppIcon : " + e);
            } catch (Resources.NotFoundException e) {
                KidsLog.i(SetupWizardAddAppsActivity.TAG, "loadAppIcon : " + e);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return b;
        }

        public void addBitmapToMemoryCache(String key, Drawable bitmap) {
            // An icon already cached under the key is kept; the first stored one wins.
            if (getBitmapFromMemCache(key) == null) {
                mMemoryCache.put(key, bitmap);
            }
        }

        // Only releases the icon cache; the list items are kept.
        @Override
        public void clear() {

            mMemoryCache.evictAll();
        }

        public Drawable getBitmapFromMemCache(String key) {
            // Icons are cached under the app key, not under the row position.
            return mMemoryCache != null && key != null ? (Drawable) mMemoryCache
                    .get(key) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View item = convertView;
            // New rows get a Holder in their tag so recycled rows skip the view lookups.
            if (item == null) {

                item = mInflater.inflate(R.layout.setup_add_apps_list_row, parent, false);
                ImageView ivAppIcon = (ImageView) item
                        .findViewById(R.id.imgAppIcon);
                TextView tvAppName = (TextView) item.findViewById(R.id.txtAppName);
                CheckBox ivAppCheck = (CheckBox) item.findViewById(R.id.checkBox1);

                holder = new Holder(ivAppIcon, tvAppName, ivAppCheck);
                item.setTag(holder);
            } else {
                holder = (Holder) item.getTag();
            }
            // The row's icon view is tagged with its app key. ImageAppLoader loads and applies an
            // icon only while this tag still matches, so a recycled row that has since been bound
            // to another app keeps the right icon.
            String iconKey = BaseActivityUtils.getAppKey((ResolveInfo) mItems.get(position));
            holder.ivAppIcon.setTag(iconKey);
            new ImageAppLoader((ResolveInfo) mItems.get(position), holder.ivAppIcon)
                    .execute(iconKey);
            holder.tvAppName.setText(((ResolveInfo) mItems.get(position)).loadLabel(mContext
                    .getPackageManager()));

            // The checkbox state comes from the selection map, not from the ListView's choice
            // state, so it stays correct after rows are recycled.
            holder.ivAppCheck.setChecked(mAllowedApps.containsKey(BaseActivityUtils
                    .getAppKey((ResolveInfo) mItems.get(position))));
            item.setContentDescription(holder.tvAppName.getText() + ", "
                    + getResources().getString(R.string.checkbox) + ", "
                    + getResources().getString(
                            holder.ivAppCheck.isChecked() ? R.string.checked : R.string.not_checked));
            return item;
        }

        /**
         * Toggles the key, e.g. with 2 apps selected, tapping an unselected app adds it and the
         * count text shows 3, while tapping a selected one removes it.
         */
        public void setChecked(String key, String value) {
            if (!mAllowedApps.containsKey(key)) {
                if (mCountSelectedApps < Integer.MAX_VALUE) {
                    mAllowedApps.put(key, value);
                } else {
                    String mess = getResources().getString(
                            R.string.add_apps_count_exceeded,
                            Integer.MAX_VALUE);
                    BaseActivityUtils.showToast(mContext, mess);
                }
            } else if (mAllowedApps.containsKey(key)) {

                mAllowedApps.remove(key);
            }
            updateCountText();
        }

        /**
         * mItems is the same list that was given to ArrayAdapter, so replacing its contents
         * changes what the adapter shows.
         */
        public void setListApps(List mlists) {

            mItems.clear();
            mItems.addAll(mlists);
            notifyDataSetChanged();
        }

        class Holder {
            ImageView ivAppIcon;

            TextView tvAppName;

            CheckBox ivAppCheck;

            public Holder(ImageView mIvAppIcon, TextView mTvAppName, CheckBox mIvAppCheck) {
                ivAppIcon = mIvAppIcon;
                tvAppName = mTvAppName;
                ivAppCheck = mIvAppCheck;
            }

        }

        /**
         * Looks the icon up in the cache, and loads and caches it in the background only if it is
         * missing.
         */
        class ImageAppLoader extends AsyncTask<String, Void, Drawable> {

            private ImageView mImage;

            private ResolveInfo mResolveInfo;

            private String mKey;

            public ImageAppLoader(ResolveInfo r, ImageView iv) {
                mResolveInfo = r;
                mImage = iv;
            }

            @Override
            protected Drawable doInBackground(String... mparams) {
                mKey = mparams[0];
                Drawable bit = getBitmapFromMemCache(mKey);
                // Skips the load when the row has already been rebound to another app.
                if (bit == null && mKey != null && mKey.equals(mImage.getTag())) {

                    bit = loadAppIcon(mResolveInfo);
                    if (bit != null) {
                        addBitmapToMemoryCache(mKey, bit);
                    }
                }

                return bit;
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // Applies the result only if the view is still tagged with this task's key; a
                // rebound row keeps the icon of its new app.
                if (mKey.equals(mImage.getTag())) {
                    mImage.setImageDrawable(result);
                }
            }

        }

    }

    /**
     * Sorts by label with PRIMARY strength, so case and accents are ignored; labels are converted
     * with hanziToPinyin first so Chinese labels sort with Latin ones.
     */
    class ResolveInfoComparator implements Comparator<ResolveInfo> {

        @Override
        public int compare(ResolveInfo data1, ResolveInfo data2) {

            Collator collator = Collator.getInstance(getResources().getConfiguration().locale);
            collator.setStrength(Collator.PRIMARY);
            return collator.compare(
                    BaseActivityUtils.hanziToPinyin(data1.nonLocalizedLabel.toString()),
                    BaseActivityUtils.hanziToPinyin(data2.nonLocalizedLabel.toString()));
        }
    }

}
