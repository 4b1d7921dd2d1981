/*
 * Runs the kid profile setup wizard as a chain of sub-activities. onCreate decides whether to
 * start, restart, resume or restore the sequence. setupStart launches the current SequenceItem for
 * a result, and onActivityResult steps back or forward by result code. Most state lives in the
 * SetupWizardManager singleton (makingNewProfile, mKidID, the static mList), so it outlives any
 * one instance of this activity. setupComplete either rolls back an unfinished profile or, on the
 * "complete" step, saves the user, rebuilds its app white list, stores its character and the
 * provision count, then opens the kids home or the dashboard. onDestroy calls setupComplete for
 * the rollback when a new profile was left unfinished.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.parentalcontrol.controller.manager.CharacterManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.model.SequenceItem;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SetupWizardContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class SetupWizardActivity extends ActivityForKids {

    private static final String TAG = SetupWizardActivity.class.getSimpleName();
    /**
     * Key in the default shared preferences; it is written as NOT_COMPLETE when a first-setup
     * sequence is restarted.
     */
    private static final String PREFS_SETUP = "user_setup_complete";
    private static final int SETUP_COMPLETE = 1;
    private static final int NOT_COMPLETE = 0;
    /**
     * Passed as the receiver permission to sendBroadcast, so only receivers holding it get the
     * reset broadcast.
     */
    private static final String KIDS_RESET_PERMISSION = "com.samsung.torverel.broadcast.RESET_PERMISSION";
    /**
     * Receiver permission for the delete broadcast sent when an unfinished new profile is rolled
     * back.
     */
    private static final String KIDS_DELETE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_DELETE_PERMISSION";
    /**
     * Number of apps per launcher page, used to split white-list rows into pages; saved and
     * restored across recreation.
     */
    private int mAppCountPerPage;
    /**
     * Provision count read once in onCreate: 0 means this is the first profile, and on completion
     * the count is stored back as this value plus one.
     */
    private int mIsProvisioned = 0;
    /**
     * Kid id the manager held before a restart; it is restored on rollback and is the base for
     * getTempNextKidId when the user table is empty.
     */
    private int mOldId = 0;
    private SetupWizardManager mManager = null;
    private CharacterManager mCharacterManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = SetupWizardManager.getInstance();
        mCharacterManager = new CharacterManager(this);
        // Read before the branch below because the fresh-start path uses it to decide between
        // first setup and adding a profile.
        mIsProvisioned = mManager.isKidsPlatformProvision();
        // A non-null bundle means the activity was recreated. When a new profile is being made,
        // nothing is restored here and the manager singleton keeps its state as it was.
        if (savedInstanceState != null) {
            if (!mManager.makingNewProfile) {      //to handle orientation change  mMakingNewProfile case.
                mManager.createSequenceList(false);                                        //renewing the sequence list because we stored list onsavedinstance
                SetupWizardManager.mList.mCurrentSequence = savedInstanceState.getString("SetupMgr");     //restoring last position of sequence
                // Defaults to 0 when the key is absent.
                SetupWizardManager.getInstance().mKidID = savedInstanceState.getInt("kidId", 0);
                mAppCountPerPage = savedInstanceState.getInt("appCountPerPage", 0);
            }
        } else {
            // fresh onCreate execution
            // A non-zero provision count means a profile already exists, so this run adds another
            // profile instead of doing first setup.
            mManager.makingNewProfile = mIsProvisioned > 0;
            mAppCountPerPage = KidsModeUtilities.getAppCountPerPage(this);

            // First setup with no active profile id (0) broadcasts a reset that drops user-created
            // content before the wizard starts.
            if (!mManager.makingNewProfile && mManager.getCurrentActiveProfileId(getApplicationContext()) == 0) {
                Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET");
                intent.putExtra("keep_user_created_contents", false);
                sendBroadcast(intent, KIDS_RESET_PERMISSION);
            }
            KidsLog.i(TAG, "isKidsPlatformProvision value : " + mIsProvisioned);
            // Kept so that a rollback in setupComplete can put the manager's kid id back.
            mOldId = mManager.mKidID;
            // When the manager reports a started sequence, the whole list is rebuilt and run from
            // its first item under a temporary kid id.
            if (mManager.isSequenceStarted()) {
                //restart the process, the next kid id will be a temp id
                SetupWizardManager.getInstance().mKidID = getTempNextKidId();
                CurrentUser.getInstance().resetCurrentUser();
                if (!mManager.makingNewProfile) {
                    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    //set user setup incomplete
                    edit.putInt(PREFS_SETUP, NOT_COMPLETE);
                    edit.apply();
                }
                //start the sequence from the beginning
                try {
                    // The boolean passed to createSequenceList matches makingNewProfile: false for
                    // first setup, true for an added profile.
                    if (!mManager.makingNewProfile) {
                        mManager.createSequenceList(false);
                    } else {
                        mManager.createSequenceList(true);
                    }
                    // getNext on the freshly built list yields the first item to launch.
                    setupStart(mManager.getNext());
                } catch (Exception e) {
                    KidsLog.i(TAG, "critical failure loading sequence list");
                    e.printStackTrace();
                    // Any failure while building or starting the list closes the wizard instead of
                    // leaving it with no screen.
                    finish();
                }
            } else if ("complete".equals(mManager.getCurrent())) {
                //setup already completed
                setupComplete();
            } else {
                //resume the current sequence item
                setupStart(mManager.getCurrentItem());
            }

        }
    }

    /**
     * Maps package names to launchable activities. It queries every activity matching ACTION_MAIN
     * and, for each non-empty name, keeps the first ResolveInfo with that package, in the order of
     * defaultApps. Names with no match are dropped, and a name listed twice adds its activity
     * twice. Example: ["a", "", "b"] where only b resolves gives a one-item list holding b's
     * activity.
     */
    private List addDefaultAppsSub(final String[] defaultApps) {

        final PackageManager mgr = getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        final List<ResolveInfo> mylocalList = mgr.queryIntentActivities(intent, 0);
        final List<ResolveInfo> mFinalList = new ArrayList<>();
        mFinalList.clear();

        for (final String app : defaultApps) {
            if (TextUtils.isEmpty(app)) {
                continue;
            }
            final int llength = mylocalList.size();

            for (int j = 0; j < llength; j++) {
                if (app.equals(mylocalList.get(j).activityInfo.packageName)) {
                    mFinalList.add(mylocalList.get(j));
                    break;
                }
            }
        }

        return mFinalList;
    }

    /**
     * A null item does nothing. An item without an intent is a marker: "complete" finishes the
     * wizard and "start" moves straight on to the next item. The update_check step is skipped when
     * the kids mode package is present. Any other item is launched, and its result comes back
     * through onActivityResult.
     */
    private void setupStart(final SequenceItem currentItem) {
        if (currentItem != null) {
            //check if the item is valid or is a place holder
            if (currentItem.getIntent() == null) {
                //check is were at the end of the sequence
                if ("complete".equals(mManager.getCurrent())) {
                    //current item marked complete
                    setupComplete();
                }
                if ("start".equals(mManager.getCurrent())) {
                    //current item started
                    setupStart(mManager.getNext());
                }
            } else if ("update_check".equals(SetupWizardManager.mList.mCurrentSequence) && KidsModeUtilities.hasKidsModePackage(this)) {
                //kids mode package present, skip the update check step
                if (!TextUtils.isEmpty(SetupWizardManager.mList.mPreviousSequence) && "tutorial_create_new_user".equals(SetupWizardManager.mList.mPreviousSequence)) {
                    setupStart(mManager.getPrevious());
                } else {
                    setupStart(mManager.getNext());
                }
            } else {
                // onActivityResult only reacts to request code 1010, so an item launched with any
                // other code does not advance the wizard.
                ContextUtils.safeStartActivityForResult(this, currentItem.getIntent(), currentItem.getRequestCode());
            }
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        //save sequence number
        savedInstanceState.putString("SetupMgr", SetupWizardManager.mList.getCurrent());
        savedInstanceState.putInt("kidId", SetupWizardManager.getInstance().mKidID);
        savedInstanceState.putInt("appCountPerPage", mAppCountPerPage);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultcode, final Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        if (requestCode == 1010) {
            // RESULT_CANCELED (0) and 10 step back.
            if (resultcode == 0 || resultcode == 10) {
                setupStart(mManager.getPrevious());
            } else if (resultcode == -1 || resultcode == 11 || resultcode == 7 || resultcode == 3) {
                setupStart(mManager.getNext());
            } else if (resultcode == 14) {
                //setup is complete
                setupComplete();
            } else if (resultcode == 100) {
                KidsLog.d(TAG, "Aborting setup Wizard");
                BaseActivityUtils.showToast(this, 2131231042);
                // The shared sequence is reset before finishing, so it does not carry this aborted
                // run's position.
                SetupWizardManager.getInstance().resetListSequence();
                finish();
            }
        }
    }

    /**
     * Two modes, chosen by the current step name. On any step other than "complete" the run is
     * undone. On "complete" the profile is committed.
     */
    private void setupComplete() {
        if (!mManager.getCurrent().equals("complete")) {
            final UserInfo currentUser = SetupWizardManager.getInstance().getCurrentUser(this.getApplicationContext());
            // With no current user there is nothing to undo beyond clearing the in-memory user and
            // the sequence.
            if (currentUser == null) {
                CurrentUser.getInstance().resetCurrentUser();
                SetupWizardManager.getInstance().resetListSequence();
            } else if (!mManager.makingNewProfile) {
                //create reset intent
                final Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET");
                intent.putExtra("keep_user_created_contents", true);
                intent.putExtra("kid_id", currentUser.getId());
                intent.putExtra("provision_count", mIsProvisioned);
                intent.putExtra("kids_id", currentUser.getId());
                intent.putExtra("kids_user_name", currentUser.getUserName());
                sendBroadcast(intent, KIDS_RESET_PERMISSION);
                KidsLog.d(TAG, "intent:" + intent);
                BaseActivityUtils.resetData();
            } else {
                // When an added profile is abandoned, a delete broadcast is sent and the profile
                // is removed with the count it would have reached, for example 2 when one profile
                // already existed.
                final Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE");
                intent.putExtra("keep_user_created_contents", true);
                intent.putExtra("kid_id", currentUser.getId());
                intent.putExtra("provision_count", mIsProvisioned);
                sendBroadcast(intent, KIDS_DELETE_PERMISSION);
                BaseActivityUtils.deleteProfile(currentUser.getId(), mIsProvisioned + 1);
                CurrentUser.getInstance().resetCurrentUser();
                KidsLog.d(TAG, "intent:" + intent);
            }
            SetupWizardManager.getInstance().mKidID = mOldId;
            // Clearing the flag before finish keeps onDestroy from calling setupComplete a second
            // time.
            mManager.makingNewProfile = false;
            finish();
        } else {//we are currently setting up the complete option aka last option
            //updating current user
            UserManager.getInstance().insertUsers(SetupWizardManager.getInstance().getCurrentUser(getApplicationContext()));
            updateAppWhiteList();
            //update or insert the character of the current kid
            if (mCharacterManager.isHaveData() && !SetupWizardManager.getInstance().makingNewProfile) {
                KidsLog.d(TAG, "updateCharacter, mKidID : " + SetupWizardManager.getInstance().mKidID);
                mCharacterManager.updatetCharcter();
            } else {
                KidsLog.d(TAG, "insertCharacter, mKidID : " + SetupWizardManager.getInstance().mKidID);
                mCharacterManager.insertCharcter();
            }
            SetupWizardManager.getInstance().clearCurrentUser(this.getApplicationContext());
            // For the first profile, the first _id in the user table is stored as the active
            // profile in the setup-wizard row; with no rows or a null cursor, 0 is stored.
            if (mIsProvisioned == 0) {
                // this is first profile
                int id = 0;
                final String[] projections = {
                        "_id"
                };

                Cursor c = getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, projections,
                        null, null, null);

                if (c != null && c.moveToFirst()) {
                    id = c.getInt(c.getColumnIndex("_id"));
                }

                if (c != null) {
                    c.close();
                }
                StoreKidIdInDB(id);
            }
            // Raising the count makes the next wizard run take the add-profile path in onCreate.
            mManager.setKidsPlatformProvision(mIsProvisioned + 1);
            SetupWizardManager.getInstance().setCurrentActiveProfileId(SetupWizardManager.getInstance().mKidID);
            setContentPagePreference();
            if (!mManager.makingNewProfile) {
                //Intent to move to kids home with profileChosen flag set
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.putExtra("profileChosen", true);
                intent.putExtra("kids_id", SetupWizardManager.getInstance().mKidID);
                CurrentUser.getInstance().resetCurrentUser();
                intent.setComponent(new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.apps.ui.AppsActivity"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                KidsLog.d(TAG, "intent:" + intent);
                //Setting the kid block to false before API 23
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Settings.System.putInt(getContentResolver(), "parental_control_block_key", 0);
                }
                // Cleared before finish so that onDestroy skips the rollback.
                mManager.makingNewProfile = false;
                finish();
            } else {
                //we are currently creating a new profile. So set up a new intent.
                final Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("add_new_profile", true);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                BaseActivityUtils.showToast(this.getApplicationContext(), 2131230785);
                mManager.makingNewProfile = false;
                finish();
            }
        }
    }

    private void setContentPagePreference() {
        // Opens the default preferences file by name and stores content_page as true only when
        // getZeroPageSettings returns 1.
        final SharedPreferences settings = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("content_page", KidsProvider.getZeroPageSettings(this) == 1);
        editor.apply();
    }

    /**
     * Rebuilds the white list for mKidID by deleting its rows and bulk-inserting new ones in this
     * order: resolved default apps, unresolved default apps with an empty component, then stub
     * apps. noOfAppsAdded is the slot of the next row on the page. Example with mAppCountPerPage =
     * 3: rows 1 to 3 go on page 0, and after the third the counter reaches 4, so pageNo becomes 1
     * and row 4 starts page 1. The delete runs even when getCurrentUser is null, in which case no
     * rows are added.
     */
    private void updateAppWhiteList() {

        final String selection = "kid_id =" + SetupWizardManager.getInstance().mKidID;
        getContentResolver().delete(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, selection,
                null);

        final List<ContentValues> mValueList = new ArrayList<>();
        int pageNo = 0;
        int noOfAppsAdded = 1;

        if (SetupWizardManager.getInstance().getCurrentUser(this.getApplicationContext()) != null) {

            final int kidId = SetupWizardManager.getInstance().mKidID;
            String[] mAppsList;
            KidsLog.d(TAG, "updateAppWhiteList, kidid : " + kidId);
            // removePackage blanks entries in place, and the blanks are skipped by both loops
            // below.
            mAppsList = getResources().getStringArray(2131296260);
            if (!SettingsUtils.isVoiceCapable(this)) {
                mAppsList = removePackage(mAppsList, "com.sec.kidsplat.phone");
            }
            // Leave out the kids store app where it isn't supported
            if (!InstallerUtilities.isSupportKidsStore(this)) {
                mAppsList = removePackage(mAppsList, "com.sec.android.app.kidsapps");
            }
            final List<ResolveInfo> mValues = addDefaultAppsSub(mAppsList);

            for (int j = 0; j < mValues.size(); j++) {
                ContentValues mApps = new ContentValues();
                mApps.put("kid_id",
                        kidId);
                mApps.put("cell", -1);
                mApps.put("title",
                        mValues.get(j).activityInfo.packageName);
                mApps.put("componentName",
                        mValues.get(j).activityInfo.packageName + "/"
                                + mValues.get(j).activityInfo.name);
                mApps.put("pageNo", pageNo);
                mApps.put("position", 0);
                mValueList.add(mApps);

                noOfAppsAdded++;
                if (noOfAppsAdded > mAppCountPerPage) {
                    pageNo++;
                    noOfAppsAdded = 1;
                }

                // Blanking the resolved name means the next loop only sees names with no
                // launchable activity; if a name appears twice, only its first entry is blanked.
                for (int k = 0; k < mAppsList.length; k++) {
                    if (!mAppsList[k].isEmpty() && mAppsList[k].equals(mValues.get(j).activityInfo.packageName)) {
                        mAppsList[k] = "";
                        break;
                    }
                }
            }

            // Add the remaining default apps that have no launchable activity, without a component
            final int defAppListSize = mAppsList.length;
            for (int j = 0; j < defAppListSize; j++) {
                if (TextUtils.isEmpty(mAppsList[j])) {
                    continue;
                }

                ContentValues mApps = new ContentValues();
                mApps.put("kid_id", kidId);
                mApps.put("cell", -1);
                mApps.put("title", mAppsList[j]);
                mApps.put("componentName", "");
                mApps.put("pageNo", pageNo);
                mApps.put("position", 0);
                mValueList.add(mApps);

                noOfAppsAdded++;
                if (noOfAppsAdded > mAppCountPerPage) {
                    pageNo++;
                    noOfAppsAdded = 1;
                }
            }


            // Stub apps come from one resource array, plus a second array when isSupportUSstubApps
            // is true, plus one fixed package when isSupportLegoLife is true.
            final List<String> mStubApps = new ArrayList<>();
            mStubApps.addAll(Arrays.asList(getResources().getStringArray(2131296266)));
            if(InstallerUtilities.isSupportUSstubApps(getApplicationContext())){
                mStubApps.addAll(Arrays.asList(getResources().getStringArray(2131296267)));
            }

            // Add LEGO Life to the white list where it is supported
            if (InstallerUtilities.isSupportLegoLife(getApplicationContext())) {
                mStubApps.add("com.lego.common.legolife");
            }

            // Add the stub apps to the white list
            for (int i = 0; i < mStubApps.size(); i++) {
                // Check if the package is installed, in which case add it to the list
                if (isPackageInstalled(mStubApps.get(i), getApplicationContext())) {
                    String shortCut;
                    // PBS KIDS is installed, add it to the white list
                    if (mStubApps.get(i).equals("org.pbskids.video.kidscontrol")) {
                        // Use a generic shortcut
                        shortCut = mStubApps.get(i) + "/org.pbskids.video.LogoActivity";
                    } else {
                        // Use a specific shortcut
                        shortCut = StubAppConfig.getComponentName(getApplicationContext(), mStubApps.get(i)).flattenToString();
                    }
                    ContentValues mApps = new ContentValues();
                    mApps.put("kid_id", kidId);
                    mApps.put("cell", -1);
                    mApps.put("title", mStubApps.get(i));
                    mApps.put("componentName", shortCut);
                    mApps.put("pageNo", pageNo);
                    mApps.put("position", 0);

                    mValueList.add(mApps);
                } else { // not installed, just add the package name in database
                    ContentValues mApps = new ContentValues();
                    mApps.put("kid_id", kidId);
                    mApps.put("cell", -1);
                    mApps.put("title", mStubApps.get(i));
                    mApps.put("componentName", "");
                    mApps.put("pageNo", pageNo);
                    mApps.put("position", 0);
                    mValueList.add(mApps);
                }
                // The page counter advances for every stub, whether or not it is installed.
                noOfAppsAdded++;

                if (noOfAppsAdded > mAppCountPerPage) {
                    pageNo++;
                    noOfAppsAdded = 1;
                }
            }

            // One bulkInsert followed by a single notifyChange, so observers reload once for the
            // whole list.
            final ContentValues[] mValuesArray = mValueList.toArray(new ContentValues[mValueList.size()]);
            getContentResolver().bulkInsert(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, mValuesArray);
            getContentResolver().notifyChange(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, null);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is mapped to
     * false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {

        final PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Replaces every entry equal to pkg with "" and returns the same array, which the caller also
     * sees changed.
     */
    private String[] removePackage(String apps[], String pkg) {
        for (int i = 0; i < apps.length; i++) {
            if (apps[i].equals(pkg)) {
                apps[i] = "";
            }

        }

        return apps;
    }

    /**
     * Updates the setup-wizard row with _id 0 to hold the active profile id; a failure is only
     * logged.
     */
    private void StoreKidIdInDB(final int id) {
        final ContentValues values = new ContentValues();
        values.put("curr_active_profile_id", id);
        try {
            getApplicationContext().getContentResolver().update(ProviderContract.SetupWizardContract.CONTENT_URI, values, "_id=0", null);
        } catch (final Exception e) {
            KidsLog.e(TAG, "insert error " + e);
        }
        values.clear();
    }

    /**
     * Returns the _id of the last user row plus one. With no rows or a null cursor, it returns
     * mOldId plus one, which is 1 when mOldId is 0. Example: a last _id of 4 gives 5.
     */
    private int getTempNextKidId() {
        int nextId = 0;
        if (mOldId != 0) {
            nextId = mOldId;
        }
        final Cursor c = getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI,
                null, null, null, null);
        if (c != null) {
            if (c.moveToLast()) {
                nextId = c.getInt(c.getColumnIndex("_id"));
            }
            c.close();
        }
        ++nextId;
        KidsLog.d(TAG, "getTempNextKidId : " + nextId);
        return nextId;
    }

    /**
     * Returning true for BACK consumes the key before super sees it; every other key goes to
     * super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Block the BACK key
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KidsLog.i(TAG, "onDestroy");
        // The flag is still set only if the run never reached setupComplete, since both of its
        // branches clear it. The unfinished profile is then rolled back, unless the wizard is only
        // being recreated, as on a turn of the device.
        if (mManager.makingNewProfile && !isChangingConfigurations()) {
            setupComplete();
        }
    }

    @Override
    protected void onResume() {


        // Any controller running under the home activity's name is stopped before one is started
        // under this class's name, and notification expansion is disabled while the wizard is
        // shown.
        if (ActivityControllerManager.mIsActivityControllerRunning) {
            ActivityControllerManager.stopActivityController(AppsActivity.class.getSimpleName());
        }
        ActivityControllerManager.startActivityController(this.getApplicationContext(), getClass().getSimpleName());
        ActivityControllerManager.disableNotificationExpand(this);
        super.onResume();

        // The wizard closes itself when resumed during a call.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        // Undoes onResume: notifications are re-enabled and the controller registered under this
        // class's name is stopped.
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(getClass().getSimpleName());
        super.onPause();
    }

}
