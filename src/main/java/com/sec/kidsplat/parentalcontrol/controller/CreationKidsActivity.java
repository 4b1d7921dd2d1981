/*
 * Shows the saved creations for one mode, media or drawing, as a grid grouped under date headers;
 * the mode comes from the launching intent's "mode" extra. loadMetadata runs the load transaction,
 * which builds the static mData list and the mGroupCount map from the DAO cursor. Its success step
 * then creates and binds the adapter and toggles the empty view and the menu item. Selection runs
 * through ActionModeHandler, which records checks on the items in mData, and deleteFile runs the
 * delete transaction, which removes the checked files and rows and reloads. While the activity is
 * resumed, a content observer restarts it on any change to the creations URI.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.parentalcontrol.controller.adapters.StickyGridHeadersGridView;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;
import com.sec.kidsplat.parentalcontrol.provider.MetadataCreation;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;

import java.io.File;
import java.util.ArrayList;
import com.samsung.android.compat.SemSystem;
import com.sec.kidsplat.parentalcontrol.R;

public class CreationKidsActivity extends ActivityForKids implements AdapterView.OnItemClickListener {
    static final String TAG = CreationKidsActivity.class.getSimpleName();

    /**
     * These are static, so the list and the DAO outlive this instance and stay reachable through
     * the getters below. Each load replaces mData with a new list, and each onCreate replaces the
     * DAO.
     */
    static ArrayList mData;
    static CreationsDao mCreationDao;

    /**
     * Stays 0 when the intent has no extras; the titles, analytics and empty-list texts react only
     * to the media and drawing constants.
     */
    int mMode;
    Context mContext;
    StickyGridHeadersSimpleArrayAdapter mAdapter;
    StickyGridHeadersGridView mGridView;
    MenuItem mDeleteButton;
    /**
     * Maps the mData index of each date group's first item to that group's size, as built by the
     * load transaction.
     */
    SparseIntArray mGroupCount;

    private ActionModeHandler mActionModeHandler;

    private TransactionAsyncTask mTask = null;

    /**
     * Replaces mTask with a new task over the delete transaction, which acts on the items in mData
     * whose checked flag is set when it runs.
     */
    final void deleteFile() {
        mTask = new TransactionAsyncTask(this, mDeleteTransaction, false);
        mTask.execute();
    }

    public static CreationsDao getCreationDao() {
        return mCreationDao;
    }

    public static ArrayList getMetadataCreation() {
        return mData;
    }

    private void initGridView() {
        mActionModeHandler = new ActionModeHandler(this, this);

        mGridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);
        // Modal multiple choice lets a long press start selection through the handler; the menu
        // item also starts it directly in onMenuItemSelected.
        mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        mGridView.setMultiChoiceModeListener(mActionModeHandler);
        mGridView.setOnItemClickListener(this);
    }

    final void loadMetadata() {
        mTask = new TransactionAsyncTask(this, mLoadTransaction, true);
        mTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result, whatever the request code, reloads the list; any other result only
        // redraws the current cells.
        if (resultCode == RESULT_OK) {
            loadMetadata();
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_creations_history);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMode = extras.getInt("mode");
        }

        initGridView();

        mCreationDao = new CreationsDao(this);

        // Set titles
        if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
            setTitle(getString(R.string.accessibility_creation_media_title));
        } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
            setTitle(getString(R.string.creation_drawing_title));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.vault_kids, menu);

        // The same id is handled in onMenuItemSelected, and executedSuccess uses this reference,
        // so the options menu must exist before a load succeeds.
        mDeleteButton = menu.findItem(2131755446);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        mAdapter = null;
        mTask = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // In select mode the tap flips the check, reading the current state from the item in mData
        // that translatePosition maps the grid position to, not from the grid.
        if (mActionMode != null) { // Select mode
            MetadataCreation mdata = (MetadataCreation) mData.get(mGridView.getAdapter().translatePosition(position).getPosition());
            boolean currentCheckState = mdata.getChecked();
            mGridView.setItemChecked(position, !currentCheckState);
        } else { // View mode
            // The preview gets the data index, not the grid position, as "startposition", and its
            // result is handled in onActivityResult.
            if ((mAdapter != null) && (mData.size() != 0)) {
                // insert SA log
                if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
                    SALogUtil.insertSALog("205", "2026");
                } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
                    SALogUtil.insertSALog("207", "2029");
                }
                Intent i = new Intent(this, PreviewCreationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("startposition", mGridView.getAdapter().translatePosition(position).getPosition());
                i.putExtras(bundle);
                startActivityForResult(i, 1);
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case 2131755446:
            if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
                SALogUtil.insertSALog("205", "2025");
            } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
                SALogUtil.insertSALog("207", "2028");
            }
            // Starts selection on the activity itself with the same handler the grid uses, so both
            // entry paths share one callback.
            startActionMode(mActionModeHandler);
            break;
        case android.R.id.home:
            if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
                SALogUtil.insertSALog("205", "A");
            } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
                SALogUtil.insertSALog("207", "A");
            }
            break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The observer is registered only between onResume and onPause, so changes made while
        // paused are not seen, and onResume reloads only when mAdapter is null.
        getContentResolver().unregisterContentObserver(mContentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
            SALogUtil.insertSALog("205");
        } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
            SALogUtil.insertSALog("207");
        }

        getContentResolver().registerContentObserver(CreationsContract.CREATIONS_CONTENT_URI, false, mContentObserver);

        // mAdapter stays null until a load succeeds, so the first resume loads and later resumes
        // keep the current list.
        if (mAdapter == null) {
            loadMetadata();
        }
    }

    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // On any change the observer unregisters itself, then finishes the activity and
            // restarts it with its own intent and no animation, so the list is rebuilt from
            // scratch rather than patched.
            getContentResolver().unregisterContentObserver(this);
            Intent intent = CreationKidsActivity.this.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            CreationKidsActivity.this.finish();
            ContextUtils.safeStartActivity(CreationKidsActivity.this, intent);
        }
    };

    private Transaction mLoadTransaction = new Transaction() {

        @Override
        public void execute() {
            KidsLog.d(TAG, "execute()");
            final Cursor cursor = mCreationDao.getMetadata(mMode, true);

            // A fresh list is assigned before reading, so when the cursor is null the grid ends up
            // empty and mGroupCount keeps its previous value.
            mData = new ArrayList();
            if (cursor != null) {
                mGroupCount = new SparseIntArray();
                String header = "";
                long headerIndex = 0;
                int indexGroupCount = 0;
                int itemCount = 0;
                int groupHeight = 1;

                while (cursor.moveToNext()) {
                    MetadataCreation metadata = new MetadataCreation();
                    final String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                    final String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));

                    File f = new File(dataPath);
                    // Rows whose data file is missing are skipped, so indexes in mData and keys in
                    // the group map count only the rows that were kept.
                    if (f.exists()) {
                        metadata.setFilePath(dataPath);
                        metadata.setThumbnailFilePath(thumbnailPath);
                        metadata.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));

                        String convertedDate = BaseActivityUtils.convertFromLongToFormattedDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                        metadata.setDate(convertedDate);
                        // The raw date column is also stored as a long for header formatting; a
                        // non-numeric value makes parseLong throw and ends execute.
                        metadata.setDateLong(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date"))));
                        metadata.setChecked(false);
                        metadata.setIsOpen(cursor.getInt(cursor.getColumnIndexOrThrow("isOpen")));

                        // Group items by date
                        if (!header.equals(convertedDate)) {
                            // A new date opens a group keyed by the index of its first kept item:
                            // dates A, A, B give headerIndex 1, 1, 2 and, after the puts below,
                            // mGroupCount {0: 2, 2: 1}. Only consecutive equal dates merge, so the
                            // cursor's order decides the grouping.
                            indexGroupCount = itemCount;
                            headerIndex++;
                            header = convertedDate;
                            groupHeight = 1;
                        } else {
                            groupHeight++;
                        }
                        metadata.setIndexHeader(headerIndex);
                        metadata.setType(cursor.getString(cursor.getColumnIndexOrThrow("media_type")));
                        // This is rewritten for every item, so the key's final value is the full
                        // size of the group.
                        mGroupCount.put(indexGroupCount, groupHeight);

                        mData.add(metadata);
                        itemCount++;
                    }
                }
                cursor.close();
            }
        }

        @Override
        public void executedSuccess() {
            // The adapter gets the same list and map objects, so it sees the items' checked flags
            // as ActionModeHandler changes them.
            mAdapter = new StickyGridHeadersSimpleArrayAdapter(CreationKidsActivity.this, CreationKidsActivity.this, mData, mGroupCount);
            mGridView.setAdapter(mAdapter);
            mGridView.setCount(mAdapter.getCount());

            // List is empty, appropriate text will be shown according requested mode
            if (mAdapter.getCount() == 0) {
                findViewById(R.id.empty_list_layout).setVisibility(View.VISIBLE);
                if (mMode == CreationsDao.MEDIA_DATA_CREATION) {
                    ((TextView) findViewById(R.id.desc)).setText(R.string.no_creation_desc_media);
                    ((TextView) findViewById(R.id.desc_sub)).setText(R.string.no_creation_desc_sub_media);
                } else if (mMode == CreationsDao.DRAWING_DATA_CREATION) {
                    ((TextView) findViewById(R.id.desc)).setText(R.string.no_creation_desc_drawing);
                    ((TextView) findViewById(R.id.desc_sub)).setText(R.string.no_creation_desc_sub_drawing);
                }
                // The menu item that starts selection is hidden while there is nothing to select.
                mDeleteButton.setVisible(false);
            } else {
                mDeleteButton.setVisible(true);
            }
        }

        @Override
        public void executedWithError(Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
    };

    private Transaction mDeleteTransaction = new Transaction() {
        @Override
        public void execute() {
            // Walks the first getCount() items of mData, the list the adapter was built on, and
            // acts on those whose checked flag is set.
            int count = mAdapter.getCount();
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                MetadataCreation selectedFile = (MetadataCreation) mData.get(i);
                // if selectedFile marked
                if (selectedFile.getChecked()) {
                    File file = new File(selectedFile.getFilePath());
                    paths.add(file.getPath());
                    // A missing file is skipped and a failed delete is only logged; either way the
                    // path is kept and the item's database row is deleted.
                    if (file.exists()) {
                        if (!file.delete()) {
                            KidsLog.e(TAG, "Failed to delete file " + file.getName());
                        }
                    }
                    mCreationDao.deleteMetadata(selectedFile.getFilePath());
                }
            }
            String[] pathsAfter = paths.toArray(new String[paths.size()]);
            // Every collected path, including those whose file was already gone, is passed in one
            // call to SemSystem.semScanDirectories.
            SemSystem.semScanDirectories(mContext, pathsAfter, null);
        }

        @Override
        public void executedSuccess() {
            // Finishing the mode runs the handler's teardown; the reload then replaces mData and
            // the adapter.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            loadMetadata();
        }

        @Override
        public void executedWithError(Exception e) {
        }
    };
}
