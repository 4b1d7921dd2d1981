/*
 * Lists the device's audio grouped by album, artist or folder so a parent can pick audio to
 * import, with a search box that narrows the list. The group type comes from the LIST_TYPE
 * argument; loader 0 builds a media-store query from getSearchFilter and the cached imported IDs,
 * and each search change restarts it. onLoadFinished swaps the cursor into the adapter, attaches
 * an index scroller, and switches between the list, empty and no-result views. A click opens the
 * group through the host ImportAudioActivity, and the outcome comes back in onActivityResult. The
 * search text is a static field, so all instances share it until onDestroy clears it.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemCursorIndexer;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.ImportAudioActivity;
import com.sec.kidsplat.parentalcontrol.controller.adapters.AudioGroupAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.LinkedHashMap;

public class AudioGroupFragment extends BaseAudioFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private static final String ESCAPE_CHAR = "\"";
    /**
     * Null means no search yet and an empty string comes from onResume clearing the box; both end
     * up matching every non-null value.
     */
    public static String mSearchString = null;
    int mSearchType;
    public SearchView mSearchView = null;

    private AudioGroupAdapter mAdapter = null;
    /**
     * Cached for the loader between onCreateLoader and onPause, which resets it so the next load
     * fetches the IDs again.
     */
    private String mImportedAudioIds = null;

    public AudioGroupFragment(){
        mSearchType = BaseAudioFragment.ALBUM_SEARCH;
    }

    /**
     * Single quotes are doubled so the text stays inside the SQL literal, and ESCAPE_CHAR, % and _
     * get ESCAPE_CHAR in front. For example, "it's" on the album column gives "album IS NOT NULL
     * AND album LIKE '%it''s%' ESCAPE '"'".
     */
    private String configureFilter(String filterText, String columnName){
        // Escape characters are doubled before % and _ get their prefix; in the other order, the
        // prefixes just added would be doubled too and lose their effect.
        columnName = columnName + " IS NOT NULL AND " + columnName + " LIKE '%" +
                filterText.replaceAll("'", "''").replaceAll(ESCAPE_CHAR, ESCAPE_CHAR + ESCAPE_CHAR).replaceAll("%", ESCAPE_CHAR + "%").replaceAll("_", ESCAPE_CHAR + "_") + "%' ESCAPE '" + ESCAPE_CHAR + "'";
        return columnName;
    }

    private String getSearchFilter() {
        String columnName = null;
        if (mSearchType == BaseAudioFragment.ALBUM_SEARCH) {
            columnName = MediaStore.Audio.Media.ALBUM;
        } else if (mSearchType == BaseAudioFragment.ARTIST_SEARCH) {
            columnName = MediaStore.Audio.Media.ARTIST;
        } else if (mSearchType == BaseAudioFragment.FOLDER_SEARCH) {
            // Folder searches get no text condition here; onLoadFinished narrows folders by
            // mSearchString through getFolders.
            return MediaStore.Audio.Media.DATA + " IS NOT NULL ";
        }
        // Without search text the clause still requires a non-null value, e.g. "album IS NOT NULL
        // AND album LIKE '%'".
        return mSearchString == null ? columnName + " IS NOT NULL AND " + columnName + " LIKE '%'" : configureFilter(mSearchString, columnName);

    }

    /**
     * Returns the host's map of picked items, or null when detached; the host must be an
     * ImportAudioActivity for the cast to hold.
     */
    private LinkedHashMap getSelectedItemHashMap() {
        LinkedHashMap selectedItemHashmap = null;
        if (getActivity() != null)
            selectedItemHashmap = ((ImportAudioActivity)getActivity()).getSelectedItemHashmap();
        return selectedItemHashmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BaseAudioFragment.INDEPTH_AUDIO) {
            // An accepted in-depth pick is forwarded as the host's result and ends the import
            // screen.
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            } else if(resultCode == Activity.RESULT_CANCELED){
                // On cancel the selection is rebuilt from the returned "item_selected" array,
                // keyed "userId;value", e.g. user 5 and item "42" give key "5;42"; with no data
                // the selection is left empty.
                LinkedHashMap<String, String> selectedItems = getSelectedItemHashMap();
                if (selectedItems != null) {
                    selectedItems.clear();
                    if (data != null) {
                        String[] itemSelected = data.getStringArrayExtra("item_selected");
                        long userId = CurrentUser.getInstance().getCurrentUser().getId();
                        if (itemSelected != null) {
                            for (String selected : itemSelected) {
                                selectedItems.put(userId + ";" + selected, selected);
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {

        // Imported IDs are fetched once and reused by every restart until onPause clears them.
        if(mImportedAudioIds == null) {
            mImportedAudioIds = ParentMediaManager.getInstance().getImportedAudioIds();
        }
        Loader audioLoader = ParentMediaManager.getInstance().getAudioLoader(getActivity(), getSearchFilter(), getProjectionBySearchType(mSearchType), mImportedAudioIds, mSearchType);

        return audioLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImportAudioActivity iaa = (ImportAudioActivity) getActivity();
        if(iaa != null && iaa.mAddMenu != null){
            iaa.mAddMenu.setVisible(false);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The arguments must carry LIST_TYPE; it replaces the album default set in the constructor
        // before the adapter and loader use it.
        mSearchType = getArguments().getInt(BaseAudioFragment.LIST_TYPE);
        mAdapter = new AudioGroupAdapter(getActivity(), null, mSearchType);
        this.mListView.setAdapter(mAdapter);
        this.mListView.setOnItemClickListener(this);
        // initLoader reuses loader 0 if it already exists; search changes go through restartLoader
        // instead.
        this.getLoaderManager().initLoader(0, null, this);
        mSearchView = (SearchView) view.findViewById(R.id.search);
        mSearchView.setOnQueryTextListener(mQueryTextListener);
        // setIconified(false) shows the search field expanded rather than as an icon.
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Only gaining focus is logged, with an analytics event pair chosen by group type.
                if (focused) {
                    if(mSearchType == ALBUM_SEARCH) {
                        SALogUtil.insertSALog("230", "2089");
                    }else if(mSearchType == ARTIST_SEARCH) {
                        SALogUtil.insertSALog("231", "2091");
                    }else if(mSearchType == FOLDER_SEARCH) {
                        SALogUtil.insertSALog("232", "2096");
                    }
                }
            }
        });
        // This view stays hidden until onLoadFinished finds results.
        view.findViewById(2131755074).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchString = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor c = (Cursor) adapterView.getItemAtPosition(position);
        String searchValue;
        // Folder rows are keyed by path; album and artist rows by _id, which their projections
        // alias from album_id or artist_id.
        if(mSearchType == FOLDER_SEARCH){
            searchValue = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
            SALogUtil.insertSALog("232", "2097");
        }else{
            searchValue  = String.valueOf(c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID)));
            if(mSearchType == ARTIST_SEARCH) {
                SALogUtil.insertSALog("231", "2092");
            }else if(mSearchType == ALBUM_SEARCH) {
                SALogUtil.insertSALog("230", "2088");
            }
        }
        // Goes through the activity's static instance, passing the group type, the key and this
        // fragment.
        ImportAudioActivity.activity.enterInDepth(mSearchType, searchValue, this);
    }

    public void onLoadFinished(Loader loader, Cursor data) {
        if(mSearchType == FOLDER_SEARCH){
            // Folders come from regrouping the loaded rows with the search text and are indexed by
            // their TITLE column; other groups are indexed by the column getSortedColumnIndex
            // picks.
            Cursor newCursor = ParentMediaManager.getInstance().getFolders(getActivity(), data, mSearchString);
            SemCursorIndexer indexer = new SemCursorIndexer(newCursor, newCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE), this.mIndexCharacters, 0);
            this.mIndex.setIndexer(indexer);

            mAdapter.swapCursor(newCursor);
        }else {
            SemCursorIndexer indexer = new SemCursorIndexer(data, getSortedColumnIndex(data, mSearchType), this.mIndexCharacters, 0);
            this.mIndex.setIndexer(indexer);

            mAdapter.swapCursor(data);
        }

        View rootView = this.getView();

        // The loader can finish after the view is gone, and then the visibility updates are
        // skipped.
        if (rootView == null)
            return;
        // If the adapter has no items at all, the view should say "no content"

        if (mAdapter.getCount() == 0 && mSearchString == null) {

            rootView.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
            rootView.findViewById(2131755074).setVisibility(View.GONE);

            rootView.findViewById(R.id.importHeader).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.no_content).setVisibility(View.GONE);
            rootView.findViewById(2131755074).setVisibility(View.VISIBLE);
            // Results are empty while a search is active: an empty query or a device with no audio
            // shows the no-content view, while a real query with no match shows the no-result
            // message.
            if (mListView.getCount() == 0) {
                rootView.findViewById(R.id.importHeader).setVisibility(View.GONE);
                if(mSearchString.isEmpty()){
                    rootView.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
                    rootView.findViewById(2131755074).setVisibility(View.GONE);
                }
                else if (!ParentMediaManager.getInstance().hasAudios(getActivity())) {
                    rootView.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
                    rootView.findViewById(2131755074).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.no_search_result).setVisibility(View.VISIBLE);
                }
            }
            else{
                rootView.findViewById(R.id.importHeader).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.no_search_result).setVisibility(View.GONE);
            }
        }

        // The counter is set to its fixed string on every load, whatever the number of rows.
        TextView permanentItemCounter = (TextView) rootView.findViewById(R.id.item_counter);
        permanentItemCounter.setText(R.string.counter_items_mentioned);
    }

    /**
     * Bridges the raw LoaderCallbacks signature to the Cursor overload above.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.onLoadFinished(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor on reset keeps the adapter from reading a cursor the loader is
        // releasing.
        mAdapter.swapCursor(null);
    }

    /**
     * Releases adapter resources and drops the cached IDs so the next loader creation fetches them
     * again.
     */
    public void onPause() {
        super.onPause();
        if(mAdapter != null) {
            mAdapter.onDestroyAdapter();
        }
        mImportedAudioIds = null;
    }

    public void onResume() {
        super.onResume();
        if (mSearchView != null) {
            // Submitting an empty query fires onQueryTextChange with "", which restarts the loader
            // with a filter like "album LIKE '%%'" that matches every non-null value.
            mSearchView.setQuery("", true);
            mSearchView.clearFocus();
        }
    }

    SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            onSearchTermChange(newText);
            // Returning false lets the SearchView carry on with its default handling after the
            // reload starts.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    public void onSearchTermChange(String query) {
        AudioGroupFragment.mSearchString = query;
        this.getLoaderManager().restartLoader(0, null, this);
    }

}
