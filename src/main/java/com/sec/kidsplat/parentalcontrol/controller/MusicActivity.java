/*
 * Shows the parent-approved music tracks in a list and lets the parent add tracks or select tracks
 * for deletion. Loading runs through mLoadTransaction inside a TransactionAsyncTask. It saves the
 * current checked rows, fetches the audio list from ParentMediaManager, rebuilds the list, then
 * re-checks the rows whose media ids still exist. At most one load task runs at a time. A request
 * that arrives while a load is running is deferred through a Handler, which retries after
 * LOAD_MEDIAS_SCHEDULE_DELAY ms. mIsScheduled and LOAD_MEDIA_RUNNABLE_LOCK keep at most one retry
 * pending.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;
import com.sec.kidsplat.parentalcontrol.view.ListViewForKids;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import com.sec.kidsplat.parentalcontrol.R;

public class MusicActivity extends ActivityForKids
        implements AdapterView.OnItemClickListener {
    static final String TAG = MusicActivity.class.getSimpleName();
    private static final int REQUEST_IMPORT_TRACK = 5;
    /**
     * Delay in milliseconds passed to postDelayed for a deferred reload.
     */
    private static final int LOAD_MEDIAS_SCHEDULE_DELAY = 5000;
    private MenuItem mDeleteBtn;
    private View mEmptyView = null;
    ListViewForKids mListView = null;
    TrackListAdapter mAdapter = null;
    List mAllowedMedias = new ArrayList<>();
    Context mContext;
    private ActionModeHandler mActionModeHandler;
    private long[] mRecentIds = null;
    /**
     * Guards the creation of mLoadMediasRunnable and mScheduleLoadMediasHandler, and the posting
     * or removal of the retry.
     */
    ReentrantLock LOAD_MEDIA_RUNNABLE_LOCK = new ReentrantLock();
    Runnable mLoadMediasRunnable;
    Handler mScheduleLoadMediasHandler;
    boolean mIsScheduled = false;
    TransactionAsyncTask mTask = null;
    private Transaction mLoadTransaction = new Transaction() {
        // Ids of the rows checked when the last load began. They survive until the next
        // saveChecked, so restoreChecked can re-apply them after the list is replaced.
        private long[] mSelectedIds;

        @Override
        public void execute() {
            // Captures the selection before mAllowedMedias is reassigned, while row positions
            // still match the old list.
            saveChecked();
            mAllowedMedias = ParentMediaManager.getInstance().
                    getAudios(mContext);
        }

        @Override
        public void executedSuccess() {
            SALogUtil.putStatusPref(mContext, "music_list_count",
                    mAllowedMedias.size());
            // A deferred retry may still be pending. This load already brought fresh data, so the
            // pending runnable is dropped.
            LOAD_MEDIA_RUNNABLE_LOCK.lock();
            try {
                if (mScheduleLoadMediasHandler != null) {
                    mScheduleLoadMediasHandler.removeCallbacks(mLoadMediasRunnable);
                }
            } finally {
                LOAD_MEDIA_RUNNABLE_LOCK.unlock();
            }
            refreshList(mAllowedMedias);
            restoreChecked();

            // Clearing mTask lets the next loadMedias start a new task at once instead of
            // deferring.
            mIsScheduled = false;
            mTask = null;
        }

        @Override
        public void executedWithError(Exception error) {
            // Resetting the flag lets a later deferral post again. mTask stays set, but loadMedias
            // still accepts it once its status is FINISHED.
            mIsScheduled = false;
            KidsLog.i(TAG, "FragmentTracks load error : " + error.getMessage());
        }

        // If there is no adapter yet, nothing is saved and mSelectedIds keeps its previous value,
        // which is null on the first load.
        private void saveChecked() {
            if (mAdapter != null) {
                List medias = mAdapter.
                        getSelectedMedias(mListView);

                int count = medias.size();
                mSelectedIds = new long[count];

                int id = 0;
                for (Iterator iterator = medias.iterator(); iterator.hasNext(); ) {
                    MediaAlbum media = (MediaAlbum) iterator.next();
                    mSelectedIds[id] = media.getId();
                    id++;
                }
            }
        }

        // For each saved id, scans every new row and checks each row with a matching media id. For
        // example, saved ids {7} against new ids [3, 7, 9] checks row 1. Ids that no longer exist
        // are silently dropped.
        private void restoreChecked() {
            // refreshList has already cleared choices. Clearing again here keeps the result
            // independent of that call order.
            mListView.clearChoices();
            if (mSelectedIds != null && mAllowedMedias != null) {
                int allowedSize = mAllowedMedias.size();
                long[] restoreId = mSelectedIds;
                int restoreCount = restoreId.length;
                int i = 0;
                while (true) {
                    int j = 0;
                    if (i >= restoreCount) {
                        break;
                    }
                    long album = restoreId[i];
                    while (true) {
                        int l = j;
                        if (l >= allowedSize) {
                            break;
                        }
                        MediaAlbum media = (MediaAlbum) mAllowedMedias.get(l);
                        if (media.getId() == album) {
                            mListView.setItemChecked(l, true);
                        }
                        j = l + 1;
                    }
                    i++;
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * A task that is still pending or running is not duplicated. Instead the request becomes a
     * delayed retry, which calls back here and may defer again if the task is still busy.
     */
    final void loadMedias(boolean isScheduled) {
        if ((mTask == null) || mTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            mTask = new TransactionAsyncTask(this, mLoadTransaction, isScheduled);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            scheduleLoadMedias();
        }
    }

    /**
     * A null or empty list switches to the empty view and hides the delete action. Otherwise the
     * adapter is created on first use or refilled, and the list is shown with no rows checked.
     */
    final void refreshList(List albums) {
        if ((albums != null) && (albums.size() > 0)) {
            if (mAdapter == null) {
                mAdapter = new TrackListAdapter(this, mContext, albums);
            } else {
                mAdapter.refreshList(albums);
            }
            // mRecentIds is handed to the adapter on every refresh, and may be null.
            mAdapter.setNewIds(mRecentIds);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            mListView.clearChoices();
            mDeleteBtn.setVisible(true);
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            if (mAdapter != null) {
                mAdapter.refreshList(albums);
            }
            mDeleteBtn.setVisible(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * The runnable is built once and reused, so removeCallbacks can match it. Handler() binds to
     * the looper of the thread that first creates it.
     */
    private void scheduleLoadMedias() {
        LOAD_MEDIA_RUNNABLE_LOCK.lock();
        try {
            if (mLoadMediasRunnable == null) {
                mLoadMediasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadMedias(true);
                    }
                };
            }

            // While a retry is already pending, further requests are ignored rather than stacking
            // extra posts.
            if (!mIsScheduled) {
                if (mScheduleLoadMediasHandler == null) {
                    mScheduleLoadMediasHandler = new Handler();
                } else {
                    // Removing before posting keeps at most one copy of the runnable queued.
                    mScheduleLoadMediasHandler.removeCallbacks(mLoadMediasRunnable);
                }
                mScheduleLoadMediasHandler.postDelayed(mLoadMediasRunnable, LOAD_MEDIAS_SCHEDULE_DELAY);
                mIsScheduled = true;
            }
        } finally {
            LOAD_MEDIA_RUNNABLE_LOCK.unlock();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the parental-control flag before leaving, as the home action does.
        ActivityControllerManager.setIsParentalControl(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_music);
        ((TextView) findViewById(R.id.empty_title))
                .setText(getString(R.string.mc_add_music));
        ((TextView) findViewById(R.id.empty_description)).setText(getString(R.string.mc_add_music_desc));
        mEmptyView = findViewById(R.id.empty);
        mActionModeHandler = new ActionModeHandler(this, mContext);
        mListView = findViewById(R.id.list);
        // Multiple-modal choice lets a long press start the multi-select action mode driven by
        // mActionModeHandler.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mActionModeHandler);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fragment_tracks, menu);
        mDeleteBtn = menu.findItem(R.id.music_delete);
        // Sets the initial delete visibility from whatever list is loaded when the menu is built.
        // refreshList updates it after later loads.
        if (mAllowedMedias.size() == 0) {
            mDeleteBtn.setVisible(false);
        } else {
            mDeleteBtn.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps only toggle a row's check while action mode is active. Otherwise they do nothing.
        if (mActionMode != null) {
            mListView.setItemChecked(position, !mListView.isItemChecked(position));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.music_add:
                SALogUtil.insertSALog("227", "2077");
                // The literal 5 equals REQUEST_IMPORT_TRACK.
                startActivityForResult(new Intent(this, ImportAudioActivity.class), 5);
                break;
            case R.id.music_delete:
                SALogUtil.insertSALog("227", "2078");
                startActionMode(mActionModeHandler);
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("227", "A");
                ActivityControllerManager.setIsParentalControl(false);
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("227");
        // Clears a stale pending flag so that a new deferral can be posted after returning to the
        // screen.
        mIsScheduled = false;
        // No reload happens during action mode, so the user's current selection is not replaced
        // under them.
        if (mActionMode == null) {
            loadMedias(true);
        }
    }
}
