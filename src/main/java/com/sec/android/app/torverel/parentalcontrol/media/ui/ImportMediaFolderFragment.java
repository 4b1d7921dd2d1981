/*
 * Shows the device's albums as a single-column list for importing and keeps track of which album
 * the user has picked. On view creation it restores the picked album path from the saved state or
 * from the hosting activity's intent extras. It then builds an adapter with an empty list and asks
 * the presenter to start, and the presenter later pushes albums in through showAlbums. Tapping a
 * row stores that album's path and redraws the list so only that row is highlighted. The path then
 * goes through the presenter back into showMediasInAlbum, which hands it to the fragment in the
 * content pane. The presenter must be set through setPresenter before onCreateView runs, because
 * start is called there.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.MediaImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImportMediaFolderFragment extends Fragment implements IImportMediaFolderContract.View {
    /**
     * Album counts above this are shown as this value; for example, an album holding 12000 items
     * displays 9999.
     */
    private static final int ALBUM_COUNT_LIMIT = 9999;
    private static final String KEY_SELECTED_ALBUM = "key_selected_album";

    private MediaAlbumAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private IImportMediaFolderContract.Presenter mPresenter;
    /**
     * Path of the highlighted album, or null when no row is highlighted; it is compared with every
     * album's path on bind and is written to the saved state.
     */
    private MediaPath mSelectedAlbum;

    public static ImportMediaFolderFragment newInstance() {
        return new ImportMediaFolderFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_import_media, container, false);
        setHasOptionsMenu(true);

        // A fresh start reads the path from the activity's intent extras under "album_path", while
        // a recreated fragment reads the value it wrote itself under KEY_SELECTED_ALBUM.
        String key = "album_path";

        if (savedInstanceState != null) {
            key = KEY_SELECTED_ALBUM;
        } else {
            // The parameter is reused to hold the intent extras; if the intent has no extras this
            // is null and no album starts out selected.
            savedInstanceState = getActivity().getIntent().getExtras();
        }

        mSelectedAlbum = savedInstanceState != null ? (MediaPath) savedInstanceState.getSerializable(key) : null;

        // Starts empty, so getItemCount is zero until the presenter delivers albums.
        mAdapter = new MediaAlbumAdapter(new ArrayList<AlbumModel>(0));
        mRecyclerView = (RecyclerView) root.findViewById(R.id.media_list);
        mRecyclerView.setAdapter(mAdapter);

        // A span count of 1 makes the grid a single column of stacked rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.media_album_import_margin_top), 0, 0);

        mPresenter.start();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle bundl) {
        // Written even when null, in which case the restored fragment again has nothing
        // highlighted.
        bundl.putSerializable(KEY_SELECTED_ALBUM, mSelectedAlbum);
        super.onSaveInstanceState(bundl);
    }

    @Override
    public void setPresenter(IImportMediaFolderContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        mAdapter.replaceData(albums);
    }

    @Override
    public void showMediasInAlbum(MediaPath path) {
        // The file fragment is found by the content pane id; if it is absent or of another type
        // the exception is caught and the pick has no visible effect, and an unattached fragment
        // is left alone.
        try {
            ImportMediaFileFragment mediaFragment = (ImportMediaFileFragment) getParentFragmentManager().findFragmentById(R.id.contentPane);
            if (mediaFragment.isAdded()) {
                mediaFragment.updateMedias(path);
            }

        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Uses the add action-mode menu and passes null for the other two base-class arguments; row
     * selection behaviour comes from SelectableRecyclerViewAdapter.
     */
    private class MediaAlbumAdapter extends SelectableRecyclerViewAdapter<MediaAlbumAdapter.AlbumViewHolder> {

        private List<AlbumModel> mAlbums = null;

        private final MediaImageLoader mMediaImageLoader = MediaImageLoader.getInstance();

        public MediaAlbumAdapter(List<AlbumModel> albums) {
            super(ImportMediaFolderFragment.this.getActivity(), R.menu.action_mode_add, null, null);
            setList(albums);
        }

        private void setList(List<AlbumModel> albums) {
            Preconditions.checkNotNull(albums);
            mAlbums = albums;
        }

        public AlbumModel getItem(int i) {
            // Returns null instead of throwing when the index is at or past the end of the list.
            return mAlbums != null && i < mAlbums.size() ? mAlbums.get(i) : null;
        }

        @Override
        public int getItemCount() {
            return mAlbums != null ? mAlbums.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // Unlike getItem this indexes the list directly; a null entry returns early and leaves
            // the row's views as they were.
            final AlbumModel album = mAlbums.get(position);
            if (album == null) {
                return;
            }

            mMediaImageLoader.load(album, holder.thumbnail);

            holder.thumbnail.setTag(album.getMediaPath());
            // The video badge shows when the MIME type contains "video" anywhere, for example
            // "video/mp4"; a null type hides it.
            holder.videoIcon.setVisibility(album.getMimeType() != null && album.getMimeType().contains("video") ? View.VISIBLE : View.GONE);
            holder.sdCardIcon.setVisibility(album.isFromSdCard() ? View.VISIBLE : View.GONE);

            holder.albumName.setText(album.getAlbumName());
            final int itemCount = Math.min(album.getCount(), ALBUM_COUNT_LIMIT);
            holder.albumCount.setText(String.format(Locale.getDefault(), "%d", itemCount));

            // Only the row whose path equals mSelectedAlbum gets the focus background and the
            // "selected" TalkBack label; every other row gets "not selected" plus a double-tap
            // hint.
            if (mSelectedAlbum != null && album.getMediaPath().equals(mSelectedAlbum)) {
                holder.focusBg.setVisibility(View.VISIBLE);
                holder.itemView.setContentDescription(getString(R.string.talkback_selected) + ", " + album.getAlbumName());
            } else {
                holder.focusBg.setVisibility(View.GONE);
                holder.itemView.setContentDescription(getString(R.string.talkback_not_selected) + ", " + album.getAlbumName() + ", " + getString(R.string.talkback_double_tap_to_open));
            }

            // The position is captured at bind time and read again through getItem, so a position
            // past the current list ends up as null and is ignored. mSelectedAlbum is set before
            // notifyDataSetChanged so that the rebind moves the highlight to this row.
            holder.itemView.setOnClickListener(view -> {
                AlbumModel album1 = getItem(position);
                if (album1 != null) {
                    SALogUtil.insertSALog("226", "2022");
                    mSelectedAlbum = album1.getMediaPath();
                    notifyDataSetChanged();
                    mPresenter.openAlbum(mSelectedAlbum);
                }
            });
        }

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new AlbumViewHolder(LayoutInflater.from(ImportMediaFolderFragment.this.getContext()).inflate(R.layout.list_item_import_media_folder, viewGroup, false));
        }

        /**
         * The given list is kept by reference rather than copied, and every row is redrawn.
         */
        public void replaceData(List<AlbumModel> albums) {
            setList(albums);
            notifyDataSetChanged();
        }

        private class AlbumViewHolder extends SelectableViewHolder {
            public ImageView thumbnail;
            public ImageView videoIcon;
            public ImageView sdCardIcon;
            public ImageView focusBg;
            public TextView albumName;
            public TextView albumCount;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                // Center crop makes each thumbnail fill its view, trimming the edges instead of
                // leaving empty bands.
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
                sdCardIcon = (ImageView) itemView.findViewById(R.id.sdcard_icon);
                focusBg = (ImageView) itemView.findViewById(R.id.focus_bg);
                albumName = (TextView) itemView.findViewById(R.id.album_name);
                albumCount = (TextView) itemView.findViewById(R.id.album_count);
            }
        }
    }
}
