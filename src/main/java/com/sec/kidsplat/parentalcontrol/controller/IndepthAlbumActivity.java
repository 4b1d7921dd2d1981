/*
 * Lists the medias of one album and lets the parent delete some of them or import more. onCreate
 * reads the album path, the sync flag and the media count from the intent, sets up multi-select
 * and calls loadMedias. loadMedias runs the load transaction in the background once the scan
 * status is 1; otherwise it shows a progress popup and leaves the preference listener to retry.
 * The load fills mAllowedMedias, which refreshList then shows. The action mode handler, both
 * transactions, the preference listener and the card receiver all share this activity's
 * package-private fields.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.adapters.MediaListAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;
import com.sec.kidsplat.parentalcontrol.view.ListViewForKids;
import com.sec.kidsplat.parentalcontrol.view.LoadingPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class IndepthAlbumActivity extends ActivityForKids implements AdapterView.OnItemClickListener {
    /**
     * Created by the first refreshList with a non-empty result and null until then, which
     * onDestroy and the import transaction check for.
     */
    MediaListAdapter mAdapter;

    private IndepthAlbumActionModeHandler mActionModeHandler;

    ListViewForKids mListView;

    /**
     * Filled and cleared by the delete action; maps each list position to the media shown there.
     */
    TreeMap mSavedPositions;

    String mAlbumPath   = "";

    /**
     * Chooses which query the load transaction runs; the import transaction sets it to false after
     * rewriting the album.
     */
    boolean  mIsSyncAlbum;

    /**
     * Media paths of the rows checked in the action mode; refreshList replaces it with the
     * adapter's updated list.
     */
    ArrayList mCheckedMediaList;

    /**
     * Count passed in by the caller and reset by the import; close compares it with mAllowedMedias
     * to tell whether medias were removed.
     */
    int mNoMedias;

    private MenuItem mDeleteBtn;

    static final String TAG                             = IndepthAlbumActivity.class.getSimpleName();

    /**
     * Transactions refill this list in place through copyMediaList, so references to it stay valid
     * across loads.
     */
    List mAllowedMedias                     = new ArrayList();

    /**
     * Set to null once unregistered, so onResume can create and register a new listener while the
     * scan status is 0.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;

    private TransactionAsyncTask mTask                  = null;

    private BroadcastReceiver mSDCardStateChangeListener;

    LoadingPopup mLoadingPopup                = null;

    private Transaction mLoadTransaction                = new IndepthAlbumLoadTransaction(this);

    private Transaction mImportTransaction              = new IndepthAlbumImportTransaction(this);

    /**
     * Keeps onResume and onPause from registering or unregistering the receiver twice.
     */
    private boolean mSDCardBroadcastIsRegistered        = false;

    // Stores the remaining medias when some of the album's medias were removed
    final void close() {
        if (mNoMedias > mAllowedMedias.size()) {
            // stopTask cancels a running load before the import reads mAllowedMedias; the import
            // task is not stored in mTask, so later stopTask calls leave it running.
            stopTask();
            TransactionAsyncTask importTask = new TransactionAsyncTask(this, mImportTransaction, true);
            importTask.execute();
        }
    }

    private void configureListView() {

        mActionModeHandler = new IndepthAlbumActionModeHandler(this, this);

        mListView = (ListViewForKids) findViewById(R.id.albumgallery_media_list);

        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mActionModeHandler);

        mListView.setOnItemClickListener(this);
    }

    final void copyMediaList(List from, List to) {
        // Clears the target before copying, so from and to must be different lists; the same list
        // on both sides ends up empty.
        to.clear();
        for (int i = 0; i < from.size(); i++) {
            to.add(from.get(i));
        }
    }

    /**
     * Linear scan by path that returns -1 when no row matches and the first match when paths
     * repeat.
     */
    final int getPositionFromMediaPath(String fileName) {
        int position = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            String name = mAdapter.getItem(i).getPath();
            if (name.equals(fileName)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private BroadcastReceiver initBroadcast() {
        return new IndepthAlbumSdCardReceiver(this);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener initScanerPreferenceListener() {
        return new IndepthAlbumPreferenceListener(this);
    }

    final void loadMedias(boolean reloadAll) {
        // Status 1 lets the load run now; any other value shows a progress popup and registers the
        // listener, which calls loadMedias again when the scan status key changes.
        if (MediaScannerService.getScanStatus(this) == 1) {
            // Loads run on the thread pool and could overlap, so a still-running earlier load is
            // cancelled first.
            stopTask();
            mTask = new TransactionAsyncTask(this, mLoadTransaction, reloadAll);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            KidsLog.d(TAG, "scan isn't completed");
            mLoadingPopup = ViewHelper.showProgress(this);
            getSharedPreferences("scan_media_preferences", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(
                    mOnSharedPreferenceChangeListener);
        }
    }

    final void refreshList(List result) {
        // mDeleteBtn is set in onCreateOptionsMenu, so this relies on the menu existing before the
        // first load finishes.
        mDeleteBtn.setVisible(mAllowedMedias.size() != 0);

        // A non-empty result is shown through the adapter, an empty one calls close first, and a
        // null one only updates an existing adapter.
        if (result != null && result.size() > 0) {

            if (mAdapter == null) {
                mAdapter = new MediaListAdapter(this, result, mListView);
            } else {

                if (mCheckedMediaList != null) {
                    mAdapter.setCheckedList(mCheckedMediaList);
                }

                mAdapter.refreshList(result, mListView);

                mCheckedMediaList = mAdapter.updateCheckedMediaList();
            }

            mListView.setAdapter(mAdapter);
            // Clearing the choices after setting the adapter leaves the list view's own checked
            // state empty after each refresh.
            mListView.clearChoices();
            mListView.invalidate();

        } else if (result != null && result.size() == 0) {
            // close may start the import, whose success handler finishes the activity when the
            // adapter is null or empty.
            close();
            if (mAdapter != null) {
                mAdapter.refreshList(result, mListView);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.refreshList(result, mListView);
            }
        }
    }

    private void registerSDCardStateChangeListener() {
        IntentFilter filterJPMove = new IntentFilter();
        filterJPMove.addAction("com.sec.android.app.torverel.REMOVE_MEDIAS_BROADCAST");
        filterJPMove.addAction("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA");
        // Only senders holding the named permission can deliver these broadcasts to the receiver.
        registerReceiver(mSDCardStateChangeListener, filterJPMove,
                "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION", null);
    }

    private void stopTask() {
        if (mTask != null) {
            // Only a RUNNING task is cancelled and forgotten; a pending or finished task stays in
            // mTask.
            if (mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                mTask.cancel(true);
                mTask.closeProgress();
                mTask = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
        // Request code 6 is the media albums screen started from the import menu item.
        case 6:
            if(resultCode == RESULT_OK){
            	// Passes the albums screen's result on to this screen's own caller, then reloads
            	// everything so newly imported medias show.
            	setResult(RESULT_OK, data);
                close();
                loadMedias(true);
                overridePendingTransition(0, 0);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indepthalbum);

        mCheckedMediaList = new ArrayList();

        if (getIntent() != null) {
            Intent intent = getIntent();
            // Missing extras give a null path, a sync album and a count of 0; with a count of 0,
            // close never starts the import.
            mAlbumPath = intent.getStringExtra("selected album");
            mIsSyncAlbum = intent.getBooleanExtra("is sync album", true);
            mNoMedias = intent.getIntExtra("number of medias", 0);
        }

        mSDCardStateChangeListener = initBroadcast();

        // Created here but registered only by loadMedias when the scan status isn't 1; onResume
        // doesn't replace it while it is non-null.
        mOnSharedPreferenceChangeListener = initScanerPreferenceListener();

        setTitle(ParentMediaManager.getInstance().getAlbumName(mAlbumPath));
        configureListView();

        loadMedias(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_media, menu);

        mDeleteBtn = menu.findItem(R.id.delete_btn);

        // The item stays hidden while no medias are loaded; refreshList updates it on each load.
        if (mAllowedMedias.size() == 0) {
            mDeleteBtn.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
    	if(mAdapter != null){
    		mAdapter.clearCache();
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Outside the action mode a plain click does nothing; inside it the click toggles the row,
        // which feeds the handler's checked-state callback.
        if (mActionMode != null) {
            mListView.setItemChecked(position, !mListView.isItemChecked(position));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        Intent intent = new Intent();

        switch (item.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog("221", "A");
                break;
            case R.id.menu_import_btn:
                SALogUtil.insertSALog("221", "2065");
                intent.setComponent(new ComponentName(this, MediaAlbumsActivity.class));
                startActivityForResult(intent, 6);
                break;
            case R.id.delete_btn:
                SALogUtil.insertSALog("221", "2066");
                // Starting the mode calls the handler's onCreateActionMode, which puts the adapter
                // in editing mode.
                startActionMode(mActionModeHandler);
                break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onPause() {
        // Pairing this with the registration in onResume keeps the receiver active only while the
        // screen is in front.
        if (mSDCardBroadcastIsRegistered) {
            unregisterReceiver(mSDCardStateChangeListener);
            mSDCardBroadcastIsRegistered = false;
        }

        if (mOnSharedPreferenceChangeListener != null) {
            getSharedPreferences("scan_media_preferences", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(
                    mOnSharedPreferenceChangeListener);
            // Nulling the field lets onResume register a new listener if the scan status is then
            // 0.
            mOnSharedPreferenceChangeListener = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("221");

        if (!mSDCardBroadcastIsRegistered) {
            registerSDCardStateChangeListener();
            mSDCardBroadcastIsRegistered = true;
        }

        if (mOnSharedPreferenceChangeListener == null) {
            if (MediaScannerService.getScanStatus(this) == 0) {
                mOnSharedPreferenceChangeListener = initScanerPreferenceListener();
                getSharedPreferences("scan_media_preferences", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(
                        mOnSharedPreferenceChangeListener);
            }
        }
    }
}
