/*
 * Shows a grid of the current user's albums and lets the user either open one album or pick
 * several to add. Album data comes from the presenter through showAlbums, and user actions go back
 * to it through openAlbum and addAlbums. Opening an album starts a separate activity for a result.
 * When an import ends, onImportCompleted sets this activity's result and finishes it. Selection
 * mode and the checked positions are saved on recreation and restored once the grid has been laid
 * out again.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GridItemDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.MediaImageLoader;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import com.samsung.android.compat.Sesl;

/**
 * The View side of the import contract. setPresenter must run before onCreateView, because
 * onCreateView calls mPresenter.start() at once.
 */
public class ImportAlbumFragment extends Fragment implements IImportAlbumContract.View {
    private static final String TAG = ImportAlbumFragment.class.getSimpleName();

    /**
     * The key under which onSaveInstanceState records that selection mode was active; it is
     * written only while selection mode is on.
     */
    private static final String KEY_SELECTION_MODE = "key_selection_mode";
    /**
     * The key for the checked positions; it is saved and read only together with
     * KEY_SELECTION_MODE.
     */
    private static final String KEY_SELECTED_ITEM = "key_selected_item";
    /**
     * The upper limit for the item count shown on a card: an album with 12000 items displays 9999.
     */
    private static final int ALBUM_COUNT_LIMIT = 9999;

    private static final int REQ_CODE_IMPORT_MEDIA = 1;

    private IImportAlbumContract.Presenter mPresenter;

    private RecyclerView mRecyclerView;

    private View mEmptyView;

    private MediaAlbumAdapter mAdapter;

    /**
     * Taken from the saved state in onCreateView and consumed by showAlbums, which re-enters
     * selection mode after the next global layout and then clears this flag.
     */
    private boolean mNeedToStartActionMode;
    /**
     * Set whenever the fragment is recreated from saved state; the next showAlbums unloads each
     * shown album from the image loader once, then resets the flag.
     */
    private boolean mNeedToClearImageCache;

    public static ImportAlbumFragment newInstance() {
        return new ImportAlbumFragment();
    }

    /**
     * Picks a larger column count on the large display of a foldable. Because
     * onConfigurationChanged calls this again, the grid follows folding and rotation.
     */
    private void setRecyclerViewLayout() {
        int spanCount;
        if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            spanCount = getResources().getInteger(R.integer.media_album_grid_column_num_winner);
        } else {
            spanCount = getResources().getInteger(R.integer.media_album_grid_column_num);
        }
        int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.media_album_horizontal_space);
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.media_album_vertical_space);
        mRecyclerView.setPadding(horizontalSpace, 0, horizontalSpace, 0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Removes old decorations first, so repeated calls do not stack spacing; the new
        // decoration needs the current span count.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new GridItemDecoration(spanCount, horizontalSpace, verticalSpace));
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KidsLog.i(TAG, "requestCode: " + requestCode);

        // Reacts only to a successful return from the album activity. The count defaults to 0 when
        // the extra is absent, and isSyncAlbum is false, so no toast appears.
        if (requestCode == REQ_CODE_IMPORT_MEDIA && resultCode == Activity.RESULT_OK) {
            onImportCompleted(data.getIntExtra("imported_count", 0), false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRecyclerViewLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.media_album_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_select);
        // Hides the select action when there are no albums. showAlbums invalidates the options
        // menu, so this runs again after each data change.
        menuItem.setVisible(mAdapter.getItemCount() != 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_media, container, false);

        setHasOptionsMenu(true);

        // The host activity's bottom navigation is passed to the selectable adapter base along
        // with the action-mode menu.
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        mAdapter = new MediaAlbumAdapter(new ArrayList<>(0), bottomNavigationView);

        mRecyclerView = view.findViewById(R.id.media_list);
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerViewLayout();

        TextView noItemText = view.findViewById(R.id.no_item_main_txt);
        noItemText.setText(getString(R.string.no_images_or_videos_to_add));
        mEmptyView = view.findViewById(R.id.empty_layout);

        if (savedInstanceState != null) {
            mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE);
            if (mNeedToStartActionMode) {
                // Checked positions are restored before any data arrives; they are shown once
                // showAlbums binds rows and starts selection mode.
                mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
            }
            mNeedToClearImageCache = true;
        }

        // The presenter either replays its cached albums or starts loading; either way the result
        // comes back through showAlbums.
        mPresenter.start();

        return view;
    }

    @Override
    public void onImportCompleted(int count, boolean isSyncAlbum) {
        // Side loading is started before the activity null check, so it runs even when the
        // fragment is detached.
        IntentUtils.startMediaSideLoad(getContext());

        Activity activity = getActivity();
        if (activity != null) {
            if (isSyncAlbum) {
                // A toast appears only after albums are added. A count above 1 uses the plural
                // string (3 gives albums_added with 3); 1 or 0 uses the single-album text.
                Toast.makeText(activity, count > 1
                        ? activity.getString(R.string.albums_added, count)
                        : activity.getString(R.string.one_album_added), Toast.LENGTH_SHORT).show();
            }
            // The caller can tell a direct album add (true) from an import done in the media
            // activity (false).
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isSyncAlbum", isSyncAlbum));
            activity.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog("224", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.action_select:
                SALogUtil.insertSALog("224", "2071");
                mAdapter.startSelectionMode();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("224");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only selection state is persisted; the album list itself comes from the presenter's
        // cache or a reload.
        if (mAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(IImportAlbumContract.Presenter presenter) {
        mPresenter = Objects.requireNonNull(presenter);
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // A zero-size list swaps the grid for the empty-state layout.
        boolean isAlbumEmpty = albums.size() <= 0;
        mAdapter.replaceData(albums);
        mRecyclerView.setVisibility(isAlbumEmpty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isAlbumEmpty ? View.VISIBLE : View.GONE);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // Cached thumbnails are dropped after replaceData, so the unloaded albums are the ones now
        // in the adapter.
        if (mNeedToClearImageCache) {
            mAdapter.clearImageLoader();
            mNeedToClearImageCache = false;
        }
        if (mNeedToStartActionMode) {
            // Restore selection mode once the list has been laid out again
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so it fires only once. Clearing the flag makes
                    // later showAlbums calls leave selection mode instead.
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mAdapter.startSelectionMode();
                    mNeedToStartActionMode = false;
                }
            });
        } else {
            // Without a pending restore, any reload ends selection mode and drops its checks.
            mAdapter.finishSelectionMode();
        }
    }

    @Override
    public void showMediasInAlbum(MediaPath mediaPath) {
        Intent intent = new Intent();
        // An explicit component names the activity; its result returns to onActivityResult under
        // REQ_CODE_IMPORT_MEDIA.
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportMediaActivity");
        intent.putExtra("album_path", mediaPath);
        startActivityForResult(intent, REQ_CODE_IMPORT_MEDIA);
    }

    /**
     * A selectable grid adapter that registers itself as its own selection listener, so its
     * onActionItemClicked override receives the base adapter's action callback.
     */
    private class MediaAlbumAdapter extends SelectableRecyclerViewAdapter<MediaAlbumAdapter.AlbumViewHolder>
            implements SelectableRecyclerViewAdapter.OnSelectionListener {

        private List<AlbumModel> mAlbums = null;
        private final MediaImageLoader mMediaImageLoader = MediaImageLoader.getInstance();

        public MediaAlbumAdapter(List<AlbumModel> albums, BottomNavigationView bottomNavigationView) {
            super(ImportAlbumFragment.this.getActivity(), R.menu.action_mode_add, "225", bottomNavigationView);
            setList(albums);
            addOnSelectionListener(this);
        }

        private void setList(List<AlbumModel> albums) {
            mAlbums = Objects.requireNonNull(albums);
        }

        /**
         * Unloads from the shared loader singleton each album currently held, not just visible
         * ones.
         */
        public void clearImageLoader() {
            for (AlbumModel album : mAlbums) {
                mMediaImageLoader.unload(album);
            }
        }

        public AlbumModel getItem(int position) {
            // A position past the end gives null rather than throwing.
            if (mAlbums == null || position >= mAlbums.size()) {
                return null;
            }
            return mAlbums.get(position);
        }

        @Override
        public int getItemCount() {
            return mAlbums != null ? mAlbums.size() : 0;
        }

        @Override
        public void onActionItemClicked() {
            SALogUtil.insertSALog("225", "2074", getCheckedItemCount());

            List<AlbumModel> checkedAlbums = new ArrayList<>();
            SparseBooleanArray checkedItems = getCheckedItemPositions();
            // Keys are adapter positions, and only entries whose value is true are collected:
            // {0:true, 3:false, 5:true} yields albums 0 and 5.
            for (int i = 0, size = checkedItems.size(); i < size; i++) {
                if (checkedItems.valueAt(i)) {
                    int position = checkedItems.keyAt(i);
                    checkedAlbums.add(getItem(position));
                }
            }
            // The outcome returns from the presenter through onImportCompleted, which finishes the
            // activity.
            mPresenter.addAlbums(checkedAlbums);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            AlbumModel album = mAlbums.get(position);
            if (album == null) {
                return;
            }

            mMediaImageLoader.load(album, holder.thumbnail);
            holder.thumbnail.setTag(album.getMediaPath());
            // The video badge needs a non-null MIME type that contains "video".
            holder.videoIcon.setVisibility(album.getMimeType() != null && album.getMimeType().contains("video") ? View.VISIBLE : View.GONE);
            holder.sdCardIcon.setVisibility(album.isFromSdCard() ? View.VISIBLE : View.GONE);
            holder.albumName.setText(album.getAlbumName());
            int count = Math.min(album.getCount(), ALBUM_COUNT_LIMIT);
            holder.albumCount.setText(String.format(Locale.getDefault(), "%d", count));
            // In selection mode the checkbox mirrors the base adapter's checked state, and the
            // TalkBack description includes that state; otherwise the box is hidden and unchecked
            // so a recycled row shows no stale check.
            if (isSelectionMode()) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(isItemChecked(position));
                holder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(holder.mCheckBox.isChecked(), album.getAlbumName()));
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mCheckBox.setChecked(false);
                holder.itemView.setContentDescription(album.getAlbumName());
            }

            // The position is captured at bind time. In selection mode a tap toggles the check;
            // otherwise it clears any check and asks the presenter to open the album.
            holder.itemView.setOnClickListener(view -> {
                if (isSelectionMode()) {
                    setItemChecked(position, !isItemChecked(position));
                } else {
                    SALogUtil.insertSALog("224", "2072");
                    setItemChecked(position, false);
                    mPresenter.openAlbum(getItem(position));
                }
            });
            // Returns false in selection mode, so the long press is not consumed there. Otherwise
            // it enters selection mode with this row already checked.
            holder.itemView.setOnLongClickListener(view -> {
                if (isSelectionMode()) {
                    return false;
                }
                startSelectionMode();
                setItemChecked(position, true);
                return true;
            });
        }

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(ImportAlbumFragment.this.getContext()).inflate(R.layout.list_item_media_album, parent, false));
        }

        /**
         * The whole list is replaced and every row rebound; there is no item-level diffing.
         */
        public void replaceData(List<AlbumModel> albums) {
            setList(albums);
            notifyDataSetChanged();
        }

        private class AlbumViewHolder extends SelectableViewHolder {

            public ImageView thumbnail;
            public ImageView videoIcon;
            public ImageView sdCardIcon;
            public TextView albumName;
            public TextView albumCount;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                // mCheckBox is a field inherited from SelectableViewHolder, which the base
                // adapter's selection handling relies on.
                mCheckBox = itemView.findViewById(R.id.checkbox);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                videoIcon = itemView.findViewById(R.id.video_icon);
                sdCardIcon = itemView.findViewById(R.id.sdcard_icon);
                albumName = itemView.findViewById(R.id.album_name);
                albumCount = itemView.findViewById(R.id.album_count);
            }
        }
    }
}
