/*
 * Shared base for the audio import lists: it defines the search-type codes, the media-store
 * projection for each type, and the column each type is sorted and indexed by. onCreateView
 * inflates the list layout plus an index scroll view bound to the list; subclasses call it first
 * and then use mListView and mIndex.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.TwLangIndexScrollViewKids;

public class BaseAudioFragment extends Fragment {

    private static final String TAG = BaseAudioFragment.class.getSimpleName();

    public static final int TRACK_SEARCH = 0;
    public static final int ALBUM_SEARCH = 1;
    public static final int ARTIST_SEARCH = 2;
    public static final int FOLDER_SEARCH = 3;
    protected static final int AUDIO_LOADER = 0;
    protected static final int ART_LOADER = 1;
    public static final int INDEPTH_AUDIO = 30;
    public static final String LIST_TYPE = "list_type";
    public static final String SEARCH_FILTER_VALUE = "search_filter_value";
    private static final String DISTINCT = "DISTINCT ";
    private static final String ALIAS = " AS "+ BaseColumns._ID;

    public static final String[] PROJECTION_TRACK = {
            AudioColumns._ID,
            AudioColumns.DATA,
            AudioColumns.MIME_TYPE,
            AudioColumns.DURATION,
            AudioColumns.TITLE,
            AudioColumns.DISPLAY_NAME,
            AudioColumns.ALBUM_ID
    };

    /**
     * DISTINCT with the id aliased as _id yields one row per id/name pair and gives adapters the
     * _id column they need; PROJECTION_ARTIST does the same for artists.
     */
    public static final String[] PROJECTION_ALBUM = {
            DISTINCT + AudioColumns.ALBUM_ID
                    + ALIAS,
            AudioColumns.ALBUM
    };

    public static final String[] PROJECTION_ARTIST = {
            DISTINCT + AudioColumns.ARTIST_ID
                    + ALIAS,
            AudioColumns.ARTIST

    };
    public static final String[] PROJECTION_FOLDER = {
            AudioColumns._ID,
            AudioColumns.DATA,
            AudioColumns.ALBUM_ID
    };

    protected String[] mIndexCharacters;
    protected ListView mListView;
    protected TwLangIndexScrollViewKids mIndex;

    /**
     * A missing column is logged and index 0 is returned, as for an unknown type, so callers get a
     * usable index instead of an exception.
     */
    public static int getSortedColumnIndex(Cursor cursor, int searchType) {
        int columnIndex = 0;
        try {
            switch (searchType) {
                case TRACK_SEARCH:
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    break;
                case ALBUM_SEARCH:
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                    break;
                case ARTIST_SEARCH:
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    break;
                case FOLDER_SEARCH:
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    break;
            }
        } catch (Exception e) {
            KidsLog.i(TAG, "search_type = " + searchType + "exception = " + e.toString());
        }
        return columnIndex;
    }
    /**
     * Unknown types return null.
     */
    public static String[] getProjectionBySearchType(int searchType) {
        String[] projection = null;
        switch (searchType) {
            case TRACK_SEARCH:
                projection = PROJECTION_TRACK;
                break;
            case ALBUM_SEARCH:
                projection = PROJECTION_ALBUM;
                break;
            case ARTIST_SEARCH:
                projection = PROJECTION_ARTIST;
                break;
            case FOLDER_SEARCH:
                projection = PROJECTION_FOLDER;
                break;
        }
        return projection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's root.
        View view = View.inflate(this.getContext(), R.layout.kids_pc_content_add_audio_group, null);
        this.mIndexCharacters = getResources().getStringArray(R.array.kids_text_flat_indexscroll_in_contacts_index_characters);
        this.mListView = (ListView) view.findViewById(R.id.item_list);
        this.mListView.setVerticalScrollBarEnabled(false);
        // The index scroll view is inflated on its own and bound to the list here; this method
        // doesn't add it to the layout.
        this.mIndex = (TwLangIndexScrollViewKids) View.inflate(this.getContext(), R.layout.kids_text_flat_index_scroll_view, null);
        this.mIndex.setIndex(this.mListView);
        return view;
    }
}
