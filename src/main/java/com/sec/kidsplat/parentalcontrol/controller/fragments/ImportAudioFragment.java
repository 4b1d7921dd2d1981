/*
 * Lists the device's audio tracks in a multiple-choice list so the user can pick tracks to import
 * for the current user. A cursor loader with id 0 queries with a filter built from the search
 * type, its filter value and the static search string. Each change to the search text restarts
 * that loader, and onLoadFinished swaps in the new cursor and decides which of the progress, list,
 * OK and no-result views are shown. Selections live in the host activity's map, keyed
 * "userId;mediaId" with the media id as the value. Clicks, selectAll and deselectAll edit that map
 * and then refresh the adapter and the select-all box. importMedias runs an ImportTransaction,
 * which reads the same map through getSelectedMedias.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemCursorIndexer;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.ImportAudioActivity;
import com.sec.kidsplat.parentalcontrol.controller.InDepthAudioActivity;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportAudioAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;

import java.util.LinkedHashMap;
import java.util.List;

public class ImportAudioFragment extends BaseAudioFragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener {
    private static final String ESCAPE_CHAR = "\"";
    private static final String EQUAL = " = ";
    /**
     * Static, so every instance shares the search text and it outlives a single view; onDestroy
     * resets it to null, which getSearchFilter treats as no title search.
     */
    public static String mSearchString = null;
    private static String PARENTAL_CONTROL_ADD_AUDIO_PAGE_ID = "3011";
    private static String PARENTAL_CONTROL_ADD_AUDIO_EVENT_ID = "2105";

    private ImportAudioAdapter mAdapter = null;

    private View mNoResultLayout;

    private Transaction mTransaction = null;
    private TransactionAsyncTask mTask = null;

    /**
     * 0 lists all tracks; 1, 2 and 3 narrow the list by album id, artist id or a substring of the
     * file path, as getSearchFilter shows. The value is read from the list_type argument in
     * onCreateView.
     */
    int mSearchType = 0;

    private SearchView mSearchView = null;

    private String mFilterValue = null;
    /**
     * Cached result of getImportedAudioIds. It is fetched on the first loader creation and cleared
     * in onPause, so the next load after a resume fetches it again.
     */
    private String mImportedAudioIds = null;

    SearchView.OnQueryTextListener mQueryTextListener = new SearchQueryListener(
            this);

    /**
     * Builds the title clause for the typed text. Single quotes are doubled so the text stays
     * inside the SQL literal, e.g. rock'n becomes title LIKE '%rock''n%' ESCAPE '"'.
     */
    private String configureFilter(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MediaStore.Audio.AudioColumns.TITLE).append(" IS NOT NULL").append(" AND ");
        stringBuilder.append(MediaStore.Audio.AudioColumns.TITLE).append(" LIKE '%");
        // The double quote is the LIKE escape character, so existing quotes are doubled first and
        // % and _ are then prefixed with a quote to match literally. Doing it in this order keeps
        // the added escape quotes from being doubled. For example, 50%_off becomes 50"%"_off.
        stringBuilder.append(value.replaceAll("'", "''").replaceAll("\"", "\"\"").replaceAll("%", "\"%").replaceAll("_", "\"_")).append("%' ESCAPE '\"'");
        return stringBuilder.toString();
    }

    /**
     * Combines the search-type clause with the title clause using AND. With only one present, that
     * one is used alone.
     */
    private String getSearchFilter() {
        String searchFilter = null;
        if (mSearchType == 1) {
            searchFilter = Audio.AudioColumns.ALBUM_ID + EQUAL + mFilterValue;
        } else if (mSearchType == 2) {
            searchFilter = Audio.AudioColumns.ARTIST_ID + EQUAL + mFilterValue;
        } else if (mSearchType == 3) {
            searchFilter = Audio.AudioColumns.DATA + " LIKE " + "\"%" + mFilterValue + "%\"";
        }

        String currentSearchSring = mSearchString;
        if (currentSearchSring == null) {
            // A null search string keeps only the rows whose title is not null; an empty string
            // passed through configureFilter gives LIKE '%%', which matches the same rows.
            currentSearchSring = "title IS NOT NULL AND title LIKE '%'";
        } else {
            currentSearchSring = configureFilter(currentSearchSring);
        }

        // Example: type 1 with value 7 and no search text gives "album_id = 7 AND title IS NOT
        // NULL AND title LIKE '%'".
        if (searchFilter != null) {
            searchFilter = searchFilter + " AND " + currentSearchSring;
        } else {
            searchFilter = currentSearchSring;
        }
        return searchFilter;
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap getSelectedItemHashmap() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;
        if (activity instanceof ImportAudioActivity)
            return ((ImportAudioActivity) activity).getSelectedItemHashmap();
        else if (activity instanceof InDepthAudioActivity)
            return ((InDepthAudioActivity) activity).getSelectedItemHashmap();
        return null;
    }

    @SuppressWarnings("unchecked")
    final List getSelectedMedias() {
        LinkedHashMap selectedTracksHashMap = getSelectedItemHashmap();
        if (selectedTracksHashMap == null)
            return null;
        // The map values are media id strings, taken in the LinkedHashMap's insertion order, so
        // the track list is requested in the order the tracks were picked.
        String[] selection = new String[selectedTracksHashMap.size()];
        selectedTracksHashMap.values().toArray(selection);
        return ParentMediaManager.getInstance().getTrackListById(selection);
    }

    private Transaction importTransaction() {
        return new ImportTransaction(this);
    }

    /**
     * The filter value is stored only for a non-zero search type, so a type 0 list ignores any
     * value passed in.
     */
    public static Fragment newInstance(int searchType, String searchFilterValue) {
        Fragment importFragment = new ImportAudioFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", searchType);
        if (searchFilterValue != null && searchType != 0) {
            args.putString("search_filter_value", searchFilterValue);
        }
        importFragment.setArguments(args);
        return importFragment;
    }

    private void stopTask() {
        // Only a running task is cancelled and has its progress closed. A pending or finished task
        // is left alone, and importMedias replaces the reference anyway.
        if (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mTask.cancel(true);
            mTask.closeProgress();
            mTask = null;
        }
    }

    /**
     * Checks the shared select-all box only when every row in the current list is in the selection
     * map.
     */
    private void updateAllCheckBox() {
        LinkedHashMap selectedTracksHashMap = getSelectedItemHashmap();
        String key;
        long id = CurrentUser.getInstance().getCurrentUser().getId();
        Cursor cursor;
        boolean allSelected = true;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            cursor = (Cursor) mListView.getItemAtPosition(i);
            key = id + ";" + cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // A null map counts as nothing selected.
            if (selectedTracksHashMap == null || !selectedTracksHashMap.containsKey(key)) {
                allSelected = false;
                break;
            }
        }
        // An empty list leaves allSelected true, so the count check is what keeps the box
        // unchecked when there are no rows.
        if (allSelected) {
            if (mAdapter.getCount() != 0) {
                ImportAudioActivity.activity.mSelectAllCheckBox.setChecked(true);
            } else {
                ImportAudioActivity.activity.mSelectAllCheckBox.setChecked(false);
            }
        } else {
            ImportAudioActivity.activity.mSelectAllCheckBox.setChecked(false);
        }

    }

    /**
     * Only rows in the current cursor are unchecked and removed from the map, so selections made
     * under a different search stay selected.
     */
    public void deselectAll() {
        Cursor cursor;
        String key;
        int count = mAdapter.getCount();
        LinkedHashMap selectedTracksHashMap = null;
        long id = CurrentUser.getInstance().getCurrentUser().getId();
        for (int i = 0; i < count; i++) {
            cursor = (Cursor) mListView.getItemAtPosition(i);
            key = id + ";" + cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            mListView.setItemChecked(i, false);
            selectedTracksHashMap = getSelectedItemHashmap();
            if (selectedTracksHashMap != null) {
                selectedTracksHashMap.remove(key);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public ImportAudioAdapter getAudioAdapter() {
        return mAdapter;
    }

    public int getSearchType() {
        return mSearchType;
    }

    /**
     * Any running import is stopped first, so only one import task runs at a time.
     */
    public void importMedias() {
        stopTask();
        mTask = new TransactionAsyncTask(getActivity(), mTransaction, true);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Fetched only when the cache is empty, so restarts caused by typing reuse it.
        if (mImportedAudioIds == null) {
            mImportedAudioIds = ParentMediaManager.getInstance().getImportedAudioIds();
        }
        return ParentMediaManager.getInstance().getAudioLoader(getActivity(), getSearchFilter(), PROJECTION_TRACK,
                mImportedAudioIds, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be hosted by ImportAudioActivity because of this cast. The add menu is
        // shown only while some tracks are already selected.
        ImportAudioActivity activity = (ImportAudioActivity) getActivity();
        if (activity.mAddMenu != null) {
            if (activity.mSelectedTracksHashMap.size() > 0) {
                activity.mAddMenu.setVisible(true);
            } else {
                activity.mAddMenu.setVisible(false);
            }
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mAdapter = new ImportAudioAdapter(getActivity(), null /* cursor */);

        Bundle arguments = getArguments();
        // Arguments come from newInstance; search_filter_value is present only for a non-zero
        // type.
        mSearchType = arguments.getInt("list_type", 0);
        if (arguments.containsKey("search_filter_value"))
            mFilterValue = arguments.getString("search_filter_value");
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(this);
        mTransaction = importTransaction();
        // Sets up the search term filter text box.
        getLoaderManager().initLoader(0, null, this);
        mSearchView = (SearchView) view.findViewById(R.id.importAudioSearchView);
        mSearchView.setOnQueryTextListener(mQueryTextListener);
        mSearchView.setIconified(false);

        mSearchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        mNoResultLayout = view.findViewById(R.id.no_result_layout);
        View listParent = view.findViewById(R.id.list_parent);
        // The list stays hidden until onLoadFinished decides what to show.
        listParent.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared search text so the next instance starts unfiltered.
        mSearchString = null;
    }

    @Override
    public void onItemClick(AdapterView l, View view, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        String key;
        String value;
        long userId = CurrentUser.getInstance().getCurrentUser().getId();
        long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        // The key has the same "userId;mediaId" form that selectAll, deselectAll and
        // updateAllCheckBox build, so a click toggles the same entry they do.
        key = userId + ";" + mediaId;
        value = Long.toString(mediaId);
        LinkedHashMap selectedTracksHashMap = getSelectedItemHashmap();
        if (selectedTracksHashMap != null) {
            if (selectedTracksHashMap.containsKey(key)) {
                selectedTracksHashMap.remove(key);
            } else {
                selectedTracksHashMap.put(key, value);
            }
            // An empty selection restores the placeholder text and hides the add menu. Otherwise
            // the counter shows the size, for example "3" after three picks.
            if (selectedTracksHashMap.size() == 0) {
                ImportAudioActivity.activity.mSelectedItemView.setText(R.string.items_selection);
                ImportAudioActivity.activity.mAddMenu.setVisible(false);
            } else {
                ImportAudioActivity.activity.mSelectedItemView
                        .setText("" + selectedTracksHashMap.size());
                ImportAudioActivity.activity.mAddMenu.setVisible(true);
            }
            updateAllCheckBox();
            onSelectedTracksChanged();
        }

        // Logs a fixed pair of analytics codes for each of the four search types; other values log
        // nothing.
        switch (mSearchType) {
            case 0:
                SALogUtil.insertSALog("229", "A");
                break;
            case 1:
                SALogUtil.insertSALog("233", "A");
                break;
            case 2:
                SALogUtil.insertSALog("234", "A");
                break;
            case 3:
                SALogUtil.insertSALog("235", "A");
                break;
            default:
                break;
        }
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 0) {
            // The fast-scroll index is rebuilt over the title column of each new cursor.
            SemCursorIndexer semCursorIndexer = new SemCursorIndexer(cursor, cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE), mIndexCharacters, 0);
            mIndex.setIndexer(semCursorIndexer);
            mAdapter.swapCursor(cursor /* newCursor */);
            View view = getView();
            if (view != null) {
                // An empty result with no search text is shown as the progress view, with the list
                // and OK button hidden.
                if (mAdapter.getCount() == 0 && mSearchString == null) {
                    view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.list_parent).setVisibility(View.GONE);
                    view.findViewById(R.id.mOk).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.list_parent).setVisibility(View.VISIBLE);
                    if (mListView.getCount() == 0) {
                        view.findViewById(R.id.mOk).setVisibility(View.GONE);
                        // Zero rows with an empty search string, or with no audio on the device at
                        // all, also fall back to the progress view. Only a search that finds
                        // nothing among existing audio shows the no-result layout.
                        if (mSearchString != null && mSearchString.isEmpty()) {
                            view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.list_parent).setVisibility(View.GONE);
                        } else if (!ParentMediaManager.getInstance().hasAudios(getActivity())) {
                            view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.list_parent).setVisibility(View.GONE);
                        } else {
                            mNoResultLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.findViewById(R.id.mOk).setVisibility(View.VISIBLE);
                        mNoResultLayout.setVisibility(View.GONE);
                    }
                }
                ((TextView) view.findViewById(R.id.no_result)).setText(R.string.search_title);
            }

            // The adapter is given the current selection map so rows from the new cursor show
            // their checked state.
            LinkedHashMap selectedTracksHashMap = getSelectedItemHashmap();
            if (selectedTracksHashMap != null) {
                mAdapter.setSelectedTracksHashMap(selectedTracksHashMap);
            }
        }
        // Runs for every loader, keeping the select-all box in step with the new row set.
        updateAllCheckBox();

        ImportAudioActivity activity = (ImportAudioActivity) getActivity();
        if (activity != null) activity.updateActionBar();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Bridges the raw LoaderCallbacks signature to the typed handler above.
        onLoadFinished(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter stops referring to data the loader is releasing.
        mAdapter.swapCursor(null /* newCursor */);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onDestroyAdapter();
        }

        // Forces the imported ids to be fetched again on the next loader creation.
        mImportedAudioIds = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSearchView != null) {
            // Resets the search text to empty; when the text changes, the query listener reloads
            // the list with an empty search string.
            mSearchView.setQuery("", true);
            mSearchView.clearFocus();
        }
    }

    public void onSearchTermChange(String newSearchString) {
        // Update the searchString, and restart the loader with the new
        // search filter.
        mSearchString = newSearchString;
        // restartLoader discards the current loader and calls onCreateLoader again, which rebuilds
        // the filter from the new text.
        getLoaderManager().restartLoader(0, null, this);
    }

    public void onSelectedTracksChanged() {
        if (mAdapter != null) {
            // The map may be null when the fragment is detached or hosted by an unexpected
            // activity.
            mAdapter.setSelectedTracksHashMap(getSelectedItemHashmap());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks every row in the current cursor and adds its "userId;mediaId" key to the map. Rows
     * hidden by the search are not added, and a key that is already there is simply overwritten.
     */
    public void selectAll() {
        Cursor cursor;
        String key;
        String value;
        int count = mAdapter.getCount();
        LinkedHashMap selectedTracksHashMap = null;
        long id = CurrentUser.getInstance().getCurrentUser().getId();
        for (int i = 0; i < count; i++) {
            cursor = (Cursor) mListView.getItemAtPosition(i);
            long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            key = id + ";" + mediaId;
            value = Long.toString(mediaId);
            mListView.setItemChecked(i, true);
            selectedTracksHashMap = getSelectedItemHashmap();
            if (selectedTracksHashMap != null) {
                selectedTracksHashMap.put(key, value);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
