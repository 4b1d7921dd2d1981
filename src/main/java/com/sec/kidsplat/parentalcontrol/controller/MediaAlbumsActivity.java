/*
 * Lists media albums in a multi-choice grid and lets the user either open one album in
 * ImportMediasActivity or select several and import them, returning the imported album paths as
 * the activity result. Albums are loaded through a TransactionAsyncTask only once
 * MediaScannerService reports the scan finished. Until then a progress popup is shown and a
 * SharedPreferences listener waits for "scan_status_key" to change, then loads. Media broadcasts
 * and loads requested while a task is busy go through scheduleLoadMedias, which keeps at most one
 * delayed reload pending, guarded by mIsScheduled. Receiver and listener registration follow
 * onResume and onPause, and onStop drops any pending reload.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;
import com.sec.kidsplat.parentalcontrol.view.GridViewForKids;
import com.sec.kidsplat.parentalcontrol.view.LoadingPopup;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.ArrayList;
import java.util.List;

public class MediaAlbumsActivity extends ActivityForKids implements AdapterView.OnItemClickListener {
    static final String TAG = MediaAlbumsActivity.class.getSimpleName();

    public static final String KEY_BUNDLE_PATH = "path";

    /**
     * Milliseconds before a scheduled reload runs. Requests arriving while one is pending are
     * ignored, so broadcasts at 0 s and 2 s lead to a single load at 5 s.
     */
    private static final int LOAD_MEDIAS_SCHEDULE_DELAY = 5000;

    GridViewForKids mGridView = null;
    MediaAlbumsAdapter mAdapter = null;
    private ActionModeHandler mActionModeHandler;
    /**
     * Holds the latest load or import task. loadMedia reads its status so two loads never run
     * together, and importMedia cancels it before replacing it.
     */
    private TransactionAsyncTask mTask = null;

    /**
     * Albums from the last load, in grid order. getSelectedAlbums and onItemClick treat grid
     * position i as index i of this list.
     */
    List mAlbumList = null;

    /**
     * Made visible only when the last load returned at least one album, and hidden when a load is
     * empty or fails.
     */
    MenuItem mSelectMenu;

    LoadingPopup mLoadingPopup = null;

    /**
     * Created on the first scheduled reload and set back to null in onStop, so a fresh Handler is
     * made after the activity returns.
     */
    private Handler scheduleLoadMediasHandler;
    private Runnable loadMediasRunnable;
    /**
     * True from posting a delayed reload until a load reports back or onResume resets it. While it
     * is true, scheduleLoadMedias does nothing.
     */
    boolean mIsScheduled = false;

    /**
     * Loads albums while leaving out the paths MediaScannerService reports as invalid, then
     * updates the grid, empty view and select menu from the result.
     */
    private Transaction mLoadTransaction = new Transaction() {
        @Override
        public void execute() {
            ParentMediaManager manager = ParentMediaManager.getInstance();
            mAlbumList = manager.getAlbums(MediaScannerService.getInvalidPaths(MediaAlbumsActivity.this));
        }

        @Override
        public void executedSuccess() {
            int childId = CurrentUser.getInstance().getCurrentUser().getId();
            KidsLog.i(TAG, "load by KidId : " + String.valueOf(childId));
            if (mAlbumList.size() > 0) {
                // The first non-empty load creates and attaches the adapter. Later loads refill
                // that same adapter, so the grid keeps its adapter and check state.
                if (mAdapter == null) {
                    mAdapter = new MediaAlbumsAdapter(MediaAlbumsActivity.this, MediaAlbumsActivity.this, mAlbumList);
                    mGridView.setAdapter(mAdapter);
                } else {
                    // Copying first means clearing the adapter's list cannot also empty the source
                    // when both are the same list object.
                    List albums = new ArrayList(mAlbumList);
                    mAdapter.clear();
                    mAdapter.addAll(albums);
                    mAdapter.notifyDataSetChanged();
                }
                mSelectMenu.setVisible(true);
            } else {
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // With no albums the grid shows the empty_list view, and the select menu is hidden
                // because there is nothing to pick.
                mGridView.setEmptyView(findViewById(R.id.empty_list));
                mSelectMenu.setVisible(false);
            }
            // Clearing the flag allows the next broadcast or busy load to schedule another reload.
            mIsScheduled = false;
        }

        @Override
        public void executedWithError(Exception e) {
            // A failed load is shown exactly like an empty one: the empty view is used and the
            // select menu is hidden.
            mGridView.setEmptyView(findViewById(R.id.empty_list));
            mIsScheduled = false;
            if (mSelectMenu != null) {
                mSelectMenu.setVisible(false);
            }
            KidsLog.i(TAG, "load error : " + e.getMessage());
        }
    };

    /**
     * Starts a load only after the scan has finished. A status other than FINISHED covers PENDING
     * and RUNNING, including a running import, and defers to a scheduled retry rather than
     * starting a second task. If the scan is unfinished, a progress popup is shown and the
     * preference listener waits for the scan status to change.
     */
    final void loadMedia(boolean isShow) {
        // 1: media scan completed
        if (MediaScannerService.getScanStatus(this) == 1) {
            if (mTask != null && !mTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                scheduleLoadMedias();
            } else {
                mTask = new TransactionAsyncTask(this, mLoadTransaction, isShow);
                mTask.execute();
            }
        } else {
            KidsLog.d(TAG, "scan isn't completed");
            // Closing any earlier popup before showing a new one keeps a single popup when
            // loadMedia is reached again while still waiting.
            ViewHelper.closeProgress(mLoadingPopup);
            mLoadingPopup = ViewHelper.showProgress(this);
            SharedPreferences preferences = getSharedPreferences("scan_media_preferences", MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }
    }

    /**
     * Walks every index of mAlbumList and keeps the albums whose grid position is checked, in grid
     * order. It returns an empty list when nothing is checked.
     */
    final List getSelectedAlbums() {
        List lst = new ArrayList();

        int size = mAlbumList.size();
        for (int i = 0; i < size; i++) {
            if (mGridView.isItemChecked(i)) {
                lst.add(mAlbumList.get(i));
            }
        }

        return lst;
    }

    /**
     * Any unfinished task is cancelled, with interruption allowed, before the import task takes
     * its place in mTask.
     */
    final void importMedia() {
        if (mTask != null)
            mTask.cancel(true);

        mTask = new TransactionAsyncTask(this, mImportTransaction,true);
        mTask.execute();
    }

    /**
     * On success the import returns RESULT_OK with the selected album paths under "imported_ids"
     * and closes the screen. On error it only logs, leaving the screen open with the selection
     * intact.
     */
    private Transaction mImportTransaction = new Transaction() {
        private String[] mIds;
        @Override
        public void execute() {
            List list = getSelectedAlbums();
            // mIds is sized to the selection, and idx ends equal to the number of albums. For
            // example, three selected albums fill mIds[0..2] and log 3.
            mIds = new String[list.size()];
            int idx = 0;
            for (Object item : list) {
                MediaAlbum mediaAlbum = (MediaAlbum)item;
                mIds[idx++] = mediaAlbum.getAlbumPath();

            }
            SALogUtil.insertSALog("225", "2074", idx);

            ParentMediaManager manager = ParentMediaManager.getInstance();
            // getSelectedAlbums runs again here, building a new list from the grid's checked
            // positions.
            manager.insertMedias(getSelectedAlbums());
        }

        @Override
        public void executedSuccess() {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();

            int childId = CurrentUser.getInstance().getCurrentUser().getId();
            KidsLog.i(TAG, "import by KidId : " + String.valueOf(childId));
            Intent intent = new Intent();
            intent.putExtra("imported_ids", mIds);
            intent.putExtra("import_media_type_extra", 0);
            // The caller receives the paths collected in execute, and finish closes this screen.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void executedWithError(Exception e) {
            KidsLog.i(TAG, "import error : " + e.getMessage());
        }
    };

    private BroadcastReceiver mSDCardStateChangeListener;

    /**
     * Any broadcast matching the filter schedules a delayed reload. Broadcasts arriving before
     * onCreate has set up the grid are ignored.
     */
    private BroadcastReceiver initBroadcast() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mGridView != null) {
                    scheduleLoadMedias();
                }
            }
        };

        return broadcastReceiver;
    }

    /**
     * Non-null while the listener is registered or waiting to be registered. onPause unregisters
     * and clears it, and onResume re-creates it only while the scan status is still 0.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;

    private SharedPreferences.OnSharedPreferenceChangeListener initScanerPreferenceListener() {
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only scan status changes matter; other keys written to the same preferences file
                // are ignored.
                if (key.equals("scan_status_key")) {
                    KidsLog.d(TAG, "onSharedPreferenceChanged");

                    // The listener unregisters itself first, so one status change triggers one
                    // reload. It then closes the popup and loads again.
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
                    mOnSharedPreferenceChangeListener = null;
                    ViewHelper.closeProgress(mLoadingPopup);
                    loadMedia(true);
                }
            }
        };

        return listener;
    }

    /**
     * Tracks registration so that onPause only unregisters a receiver that onResume actually
     * registered. unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean mSDCardBroadcastIsRegistered = false;

    /**
     * Listens for two media actions. Only senders holding the given permission reach the receiver,
     * and the null handler means onReceive runs on the main thread.
     */
    private void registerSDCardStateChangeListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.app.torverel.REMOVE_MEDIAS_BROADCAST");
        filter.addAction("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA");

        registerReceiver(
                mSDCardStateChangeListener,
                filter,
                "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION",
                null);
    }
    
    /**
     * Removes the pending reload and drops the Handler and Runnable. mIsScheduled is left
     * unchanged here; onResume resets it.
     */
    private synchronized void releaseLoadMediasHandler() {
        if (scheduleLoadMediasHandler != null) {
            scheduleLoadMediasHandler.removeCallbacks(loadMediasRunnable);

            scheduleLoadMediasHandler = null;
            loadMediasRunnable = null;
        }
    }

    /**
     * The Runnable is reused across calls. When nothing is scheduled, any leftover post is removed
     * before posting again after the delay. new Handler() binds to the calling thread's looper,
     * which is why it is created lazily here.
     */
    final synchronized void scheduleLoadMedias() {
        if (loadMediasRunnable == null) {
            loadMediasRunnable = new Runnable() {
                @Override
                public void run() {
                    loadMedia(true);
                }
            };
        }

        if (!mIsScheduled) {
            if (scheduleLoadMediasHandler == null) {
                scheduleLoadMediasHandler = new Handler();
            } else {
                scheduleLoadMediasHandler.removeCallbacks(loadMediasRunnable);
            }

            scheduleLoadMediasHandler.postDelayed(loadMediasRunnable, LOAD_MEDIAS_SCHEDULE_DELAY);
            mIsScheduled = true;
        }
    }

    /**
     * Request code 4 comes from onItemClick. RESULT_OK forwards the album screen's result
     * unchanged and finishes with no transition animation. Any other result clears the checks.
     */
    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        switch (i) {
            case 4:
                if (i1 == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else if (mGridView != null) {
                    // To prevent a checkBox of all item from being checked
                    int count = mGridView.getChildCount();
                    for (int j = 0; j < count; j++) {
                        mGridView.setItemChecked(j, false);
                    }
                }
                break;
            default:
                super.onActivityResult(i, i1, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_albums);

        // The action mode handler must exist before the grid is given it as its multi-choice
        // listener.
        mActionModeHandler = new ActionModeHandler(MediaAlbumsActivity.this, this);
        
        mGridView = (GridViewForKids) findViewById(R.id.gridview);
        // In modal multiple-choice mode, a long press starts the action mode handled by
        // mActionModeHandler.
        mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mGridView.setMultiChoiceModeListener(mActionModeHandler);
        mGridView.setOnItemClickListener(this);

        // Both listeners are created before loadMedia, because loadMedia may register the
        // preference listener right away.
        mSDCardStateChangeListener = initBroadcast();
        mOnSharedPreferenceChangeListener = initScanerPreferenceListener();
        loadMedia(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_media_albums, menu);

        mSelectMenu = menu.findItem(R.id.menu_select);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Releases the thumbnail cache held by the adapter's image loader.
            mAdapter.clearCache();
        }
    }

    /**
     * During action mode a tap toggles the cell's check. Otherwise the tap opens the album's path
     * in ImportMediasActivity, and the result is handled in onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (mActionMode != null) {
            mGridView.setItemChecked(position, !mGridView.isItemChecked(position));
        } else {
            SALogUtil.insertSALog("224", "2072");

            Intent intent = new Intent(this, ImportMediasActivity.class);
            intent.putExtra(KEY_BUNDLE_PATH, ((MediaAlbum)mAlbumList.get(position)).getAlbumPath());
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case com.sec.kidsplat.parentalcontrol.R.id.menu_select:
                SALogUtil.insertSALog("224", "2071");
                // Action mode starts only once an adapter exists, meaning after the first
                // non-empty load. Both cases still fall through to the superclass.
                if (mAdapter != null) {
                    startActionMode(mActionModeHandler);
                }
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("224", "A");
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onPause() {
        // The receiver and the scan listener are only active while the activity is in the
        // foreground.
        if (mSDCardBroadcastIsRegistered) {
            unregisterReceiver(mSDCardStateChangeListener);
            mSDCardBroadcastIsRegistered = false;
        }

        if (mOnSharedPreferenceChangeListener != null) {
            getSharedPreferences("scan_media_preferences", MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

            mOnSharedPreferenceChangeListener = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("224");

        // onStop removed any pending reload, so the flag is reset to allow scheduling again.
        mIsScheduled = false;

        if (!mSDCardBroadcastIsRegistered) {
            registerSDCardStateChangeListener();
            mSDCardBroadcastIsRegistered = true;
        }

        // 0: media scan not completed yet
        if (mOnSharedPreferenceChangeListener == null
                && MediaScannerService.getScanStatus(this) == 0) {

            mOnSharedPreferenceChangeListener = initScanerPreferenceListener();
            SharedPreferences preferences = getSharedPreferences("scan_media_preferences", MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }
    }

    @Override
    public void onStop() {
        // Cancels any pending delayed reload before the activity is stopped.
        releaseLoadMediasHandler();

        if (mLoadingPopup != null) {
            ViewHelper.closeProgress(mLoadingPopup);
        }

        super.onStop();
    }

    /**
     * Connects BaseActionModeListener to the activity's grid and adapter. Counts come from the
     * adapter and the grid's checked items, and the done item starts the import.
     */
    static final class ActionModeHandler extends BaseActionModeListener {
        final MediaAlbumsActivity activity;

        public ActionModeHandler(MediaAlbumsActivity activity, Context context) {
            super(context, "225");
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // Requires mAdapter to be non-null, which the select menu ensures before it starts
            // action mode.
            return activity.mAdapter.getCount();
        }

        @Override
        public int getSelectedItemCount() {
            return activity.mGridView.getCheckedItemCount();
        }

        @Override
        public void notifyDataSetChanged() {
            activity.mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            super.onActionItemClicked(actionMode, menuItem);
            switch (menuItem.getItemId()) {
                case com.sec.kidsplat.parentalcontrol.R.id.menu_done:
                    activity.importMedia();
                    break;
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            menu.findItem(R.id.menu_done).setTitle(R.string.import_button);
            // Storing the mode on the activity switches onItemClick to toggling and makes getView
            // show check boxes.
            activity.mActionMode = actionMode;

            return true;
        }

        @Override
        public void onDeSelectedAll() {
            // Calls setItemChecked only for positions that are actually checked, so unchecked
            // cells are left untouched.
            int count = activity.mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (activity.mGridView.isItemChecked(i))
                    activity.mGridView.setItemChecked(i, false);
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            super.onDestroyActionMode(actionMode);

            // Clearing the mode and refreshing redraws every cell without its check box and
            // restores the play icons.
            activity.mActionMode = null;
            notifyDataSetChanged();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
            super.onItemCheckedStateChanged(actionMode, i, l, b);
            activity.mGridView.notFinished = true;
        }

        @Override
        public void onSelectedAll() {
            int count = activity.mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (!activity.mGridView.isItemChecked(i))
                    activity.mGridView.setItemChecked(i, true);
            }
        }
    }

    /**
     * Binds each album to a grid cell showing its thumbnail, name with count, SD card badge, a
     * play icon for videos, and a check box during action mode.
     */
    static class MediaAlbumsAdapter extends ArrayAdapter {
        final MediaAlbumsActivity activity;

        public MediaAlbumsAdapter(MediaAlbumsActivity activity, Activity context, List strings) {
            super(context, 0, strings);

            this.activity = activity;
            mListAlbums = strings;
            // The thumbnail cache is sized by ImageLoader.calculateCacheSize from the 0.3
            // fraction. File_thumbnail shows until a thumbnail loads.
            mImageThumbLoader = new ImageLoader.ThumbnailImageLoader(ImageLoader.calculateCacheSize(DEFAULT_CACHE_SIZE_PERCENTAGE));
            mImageThumbLoader.setDefaultImage(R.drawable.file_thumbnail);
        }

        private static final float DEFAULT_CACHE_SIZE_PERCENTAGE = 0.3f;

        private List mListAlbums = null;
        private ImageLoader.ThumbnailImageLoader mImageThumbLoader = null;

        public void clearCache() {
            mImageThumbLoader.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once, and their child views are cached in a ViewHolder stored
            // as the tag. Recycled cells reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder(this);

                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.media_album_info_item, parent, false);

                holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.iconMedia);
                holder.txtName = (QuantityTextView) convertView.findViewById(R.id.textForCount);
                holder.imgCheck = (CheckBox) convertView.findViewById(R.id.checkbox_media_item);
                holder.imgPlay = (ImageView) convertView.findViewById(R.id.play);
                holder.sdCardImg = (ImageView) convertView.findViewById(R.id.sdcard_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // mListAlbums is the list given to ArrayAdapter, so the position stays in step with
            // clear and addAll. A null item leaves the recycled cell unchanged.
            MediaAlbum item = (MediaAlbum)mListAlbums.get(position);

            if (item != null) {
                boolean isChecked = ((AbsListView) parent).isItemChecked(position);

                // A MIME type containing "video", such as "video/mp4", shows the play overlay,
                // except during action mode.
                if (item.getMimeType().contains("video")) {
                    holder.imgPlay.setVisibility(activity.mActionMode != null ? View.GONE : View.VISIBLE);
                } else {
                    holder.imgPlay.setVisibility(View.GONE);
                }

                mImageThumbLoader.load(item, holder.imgThumbnail, 0);
                holder.imgThumbnail.setTag(item.getAlbumPath());
                holder.txtName.setShowQuantity(true);
                holder.txtName.setQuantityText(item.getName());
                holder.txtName.setQuantityValue(item.getCount());
                // Outside action mode the check box is hidden and reset, because a recycled cell
                // may still carry an old check.
                if (activity.mActionMode != null) {
                    holder.imgCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.imgCheck.setChecked(false);
                    holder.imgCheck.setVisibility(View.GONE);
                }

                // The background and checked state come from the grid's checked set on every bind,
                // not from the recycled view.
                int res = isChecked ? R.drawable.multi_select_button_on : R.drawable.multi_select_button_off;
                holder.imgCheck.setBackground(activity.getDrawable(res));
                holder.imgCheck.setChecked(isChecked);
                holder.imgThumbnail.setContentDescription(item.getName());
                if (item.isFromSdCard()) {
                    holder.sdCardImg.setVisibility(View.VISIBLE);
                } else {
                    holder.sdCardImg.setVisibility(View.GONE);
                }

                // An album with count 0 reads as just "Name", and one with 5 items reads as "Name,
                // 5".
                String msg = item.getCount() == 0 ? item.getName() : item.getName() + ", " + item.getCount();

                // In action mode the description adds the selection state and a double-tap hint.
                // Outside it the description always includes the count, even 0.
                if (activity.mActionMode != null) {
                    if (isChecked) {
                        convertView.setContentDescription(msg + ", " + getContext().getResources().getString(R.string.not_selected)
                                                                + ", " + getContext().getResources().getString(R.string.double_tap_to_deselect_item));
                    } else {
                        convertView.setContentDescription(msg + ", " + getContext().getResources().getString(R.string.not_selected)
                                                                + ", " + getContext().getResources().getString(R.string.double_tap_to_select_item));
                    }
                } else {
                    // When checkbox is not visible, talkback will not talk 'Checkbox'.
                    convertView.setContentDescription(item.getName() + ", " + item.getCount());
                }
            }

            return convertView;
        }

        /**
         * Holds a cell's child views so getView skips repeated findViewById calls on recycled
         * cells.
         */
        static class ViewHolder {
            final MediaAlbumsAdapter adapter;

            ViewHolder(MediaAlbumsAdapter adapter) {
                this.adapter = adapter;
            }

            public ImageView imgThumbnail;
            public QuantityTextView txtName;
            public CheckBox imgCheck;
            public ImageView imgPlay;
            public ImageView sdCardImg;
        }
    }
}
