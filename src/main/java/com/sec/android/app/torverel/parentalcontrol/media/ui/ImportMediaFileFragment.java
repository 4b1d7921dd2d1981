/*
 * Shows the media of one album in a grid, lets the user pick items in selection mode, and passes
 * the picked items to a presenter to import. The selection lives in mSelectedMediaHashMap, keyed
 * by each item's full path, so it outlasts a change of list; the adapter's own checked positions
 * are rebuilt from that map in onPrepareActionMode. setPresenter must have been called before
 * onCreateView, which calls loadMedias at once. The presenter replies through showMedias, which
 * fills the grid and starts selection mode. After the import, onImportCompleted reports the count
 * to the calling activity and finishes it.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GridItemDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.MediaImageLoader;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.samsung.android.compat.Sesl;

public class ImportMediaFileFragment extends Fragment implements IImportMediaFileContract.View
{
    private static final String KEY_SELECTED_ALBUM = "key_selected_album";
    private static final String KEY_SELECTED_HASH_MAP = "key_selected_hash_map";
    private static final String KEY_SELECTED_ITEM = "key_selected_item";
    private MediaAdapter mAdapter;
    private IImportMediaFileContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private MediaPath mSelectedAlbum;
    /**
     * Selected items keyed by MediaPathUtils.getFullPath of their path. LinkedHashMap keeps the
     * order of selection, and that order is passed to addMedias. The map is not cleared when a new
     * list is loaded, so items picked from an earlier list stay selected.
     */
    private LinkedHashMap<String, MediaModel> mSelectedMediaHashMap;

    /**
     * Draws the grid and turns selection callbacks into changes to the fragment's map. Counts and
     * checked state are read from that map, not from a set kept by the adapter.
     */
    private class MediaAdapter extends SelectableRecyclerViewAdapter<MediaAdapter.MediaViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
        private List<MediaModel> mMedias = null;
        private final MediaImageLoader mMediaImageLoader = MediaImageLoader.getInstance();

        private class MediaViewHolder extends SelectableViewHolder {
            public CheckBox checkbox;
            public ImageView thumbnail;
            public LinearLayout videoItem;
            public ImageView videoIcon;
            public TextView videoTime;

            public MediaViewHolder(View view) {
                super(view);
                this.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail_img);
                this.thumbnail = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.videoItem = (LinearLayout) view.findViewById(R.id.video_item);
                this.videoIcon = (ImageView) view.findViewById(R.id.video_icon);
                this.videoTime = (TextView) view.findViewById(R.id.video_time);
            }
        }

        public MediaAdapter(List<MediaModel> list, BottomNavigationView bottomNavigationView) {
            super(ImportMediaFileFragment.this.getActivity(), R.menu.action_mode_add, "226", bottomNavigationView);
            setList(list);
            addOnSelectionListener(this);
        }

        private void setList(List<MediaModel> list) {
            // A null list fails here rather than later in getItemCount. The list is stored as
            // given, not copied.
            Preconditions.checkNotNull(list);
            this.mMedias = list;
        }

        public MediaModel getItem(int i) {
            List<MediaModel> list = this.mMedias;
            // An index at or past the end gives null. A negative index is not checked and goes
            // straight to List.get.
            if (list == null || i >= list.size()) {
                return null;
            }
            return this.mMedias.get(i);
        }

        @Override
        public int getItemCount() {
            List<MediaModel> list = this.mMedias;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public int getSelectedItemCount() {
            // Counts every entry in the map, including items kept from a previously loaded list.
            return ImportMediaFileFragment.this.mSelectedMediaHashMap.size();
        }

        @Override
        protected boolean isAutoSelectAll() {
            return false;
        }

        @Override
        public boolean isSelectAll() {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                MediaModel item = getItem(i);
                // All-selected holds only when every item in the current list has its full path in
                // the map. Any null item or missing key makes it false.
                if (item == null || !ImportMediaFileFragment.this.mSelectedMediaHashMap.containsKey(MediaPathUtils.getFullPath(item.getMediaPath()))) {
                    return false;
                }
            }
            // An empty list passes the loop, so this check decides the result: with no checked
            // positions it is not reported as all selected.
            return getCheckedItemCount() != 0;
        }

        @Override
        public void onActionItemClicked() {
            SALogUtil.insertSALog("226", "2076", getCheckedItemCount());
            // The map values are copied in selection order. An empty selection resets the action
            // state instead of calling the presenter.
            List<MediaModel> arrayList = new ArrayList<>(ImportMediaFileFragment.this.mSelectedMediaHashMap.values());
            if (arrayList.isEmpty()) {
                resetActionState();
            } else {
                ImportMediaFileFragment.this.mPresenter.addMedias(arrayList);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder mediaViewHolder, int i) {
            super.onBindViewHolder(mediaViewHolder, i);
            // Unlike getItem, this reads the list directly, so the position must lie within it.
            MediaModel mediaModel = this.mMedias.get(i);
            if (mediaModel == null) {
                return;
            }
            this.mMediaImageLoader.load(mediaModel, mediaViewHolder.thumbnail);
            mediaViewHolder.thumbnail.setTag(mediaModel.getMediaPath());
            // A null or non-video MIME type hides the duration row and icon. Otherwise
            // they are shown with the formatted duration.
            if (mediaModel.getMimeType() == null || !mediaModel.getMimeType().contains("video")) {
                mediaViewHolder.videoItem.setVisibility(View.GONE);
                mediaViewHolder.videoIcon.setVisibility(View.GONE);
            } else {
                mediaViewHolder.videoItem.setVisibility(View.VISIBLE);
                mediaViewHolder.videoIcon.setVisibility(View.VISIBLE);
                mediaViewHolder.videoTime.setText(StringUtils.getVideoDurationString(mediaModel.getDuration()));
            }
            // Checked state is looked up by full path, so it stays correct after the list is
            // replaced and positions shift.
            mediaViewHolder.checkbox.setChecked(ImportMediaFileFragment.this.mSelectedMediaHashMap.containsKey(MediaPathUtils.getFullPath(mediaModel.getMediaPath())));
            // The spoken description uses the adapter's checked positions, which are a separate
            // source from the map used on the line above. The two agree once setItemChecked or
            // onPrepareActionMode has synced them.
            mediaViewHolder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(ImportMediaFileFragment.this.mAdapter.isItemChecked(i), mediaModel.getMediaName()));
            // Clicks toggle only in selection mode. The item is re-read with getItem, so a
            // captured position past the end is ignored. Clicking an unchecked item puts its full
            // path in the map and calls setItemChecked(i, true); clicking it again removes the
            // entry and passes false.
            mediaViewHolder.itemView.setOnClickListener(view -> {
                if (isSelectionMode()) {
                    MediaModel item = getItem(i);
                    if (item != null) {
                        boolean z;
                        MediaPath mediaPath = item.getMediaPath();
                        if (ImportMediaFileFragment.this.mSelectedMediaHashMap.containsKey(MediaPathUtils.getFullPath(mediaPath))) {
                            ImportMediaFileFragment.this.mSelectedMediaHashMap.remove(MediaPathUtils.getFullPath(mediaPath));
                            z = false;
                        } else {
                            ImportMediaFileFragment.this.mSelectedMediaHashMap.put(MediaPathUtils.getFullPath(mediaPath), item);
                            z = true;
                        }
                        setItemChecked(i, z);
                    }
                }
            });
        }

        @Override
        @NonNull
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MediaViewHolder(LayoutInflater.from(ImportMediaFileFragment.this.getContext()).inflate(R.layout.list_item_import_media_file, viewGroup, false));
        }

        @Override
        public void onDeSelectedAll() {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                MediaModel item = getItem(i);
                if (item != null) {
                    ImportMediaFileFragment.this.mSelectedMediaHashMap.remove(MediaPathUtils.getFullPath(item.getMediaPath()));
                }
            }
            super.onDeSelectedAll();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Rebuilds checked positions by scanning the current list against the map. For a list
            // of three whose first and third paths are in the map, this gives [0, 2].
            ArrayList<Integer> arrayList = new ArrayList<>();
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                MediaModel item = getItem(i);
                if (item != null && ImportMediaFileFragment.this.mSelectedMediaHashMap.containsKey(MediaPathUtils.getFullPath(item.getMediaPath()))) {
                    arrayList.add(Integer.valueOf(i));
                }
            }
            ImportMediaFileFragment.this.mAdapter.setCheckedItems(arrayList);
            return super.onPrepareActionMode(actionMode, menu);
        }

        @Override
        public void onSelectedAll() {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                MediaModel item = getItem(i);
                if (item != null) {
                    ImportMediaFileFragment.this.mSelectedMediaHashMap.put(MediaPathUtils.getFullPath(item.getMediaPath()), item);
                }
            }
            super.onSelectedAll();
        }

        public void replaceData(List<MediaModel> list) {
            // Swaps the list and redraws every row. The selection map is left unchanged.
            setList(list);
            notifyDataSetChanged();
        }
    }

    private int getGridColumnCount() {
        // 1 for a tablet or a large foldable display, otherwise 0. It is used only to choose which
        // column-count resource to read.
        int i = (AndroidDevice.getInstance().isTablet() || AndroidDevice.getInstance().isLargeDisplayOfFoldable()) ? 1 : 0;
        Resources resources = getResources();
        return resources.getInteger(i != 0 ? R.integer.media_file_grid_column_num_tablet : R.integer.media_file_grid_column_num);
    }

    public static ImportMediaFileFragment newInstance() {
        return new ImportMediaFileFragment();
    }

    private void setRecyclerViewLayout() {
        Resources resources = getResources();
        int gridColumnCount = getGridColumnCount();
        int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.media_file_import_horizontal_space);
        int dimensionPixelOffset2 = resources.getDimensionPixelOffset(R.dimen.media_file_import_margin_top);
        int dimensionPixelOffset3 = resources.getDimensionPixelOffset(R.dimen.media_file_import_padding_end);
        RecyclerView recyclerView = this.mRecyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridColumnCount));
        // This method runs again on every configuration change, so old decorations are removed
        // first. Otherwise each change would stack another spacing decoration.
        while (this.mRecyclerView.getItemDecorationCount() > 0) {
            this.mRecyclerView.removeItemDecorationAt(0);
        }
        // The same horizontal space value is passed for both spacing arguments.
        this.mRecyclerView.addItemDecoration(new GridItemDecoration(gridColumnCount, dimensionPixelOffset, dimensionPixelOffset));
        Sesl.seslSetFastScrollerEnabled(this.mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(this.mRecyclerView, true);
        RecyclerView recyclerView2 = this.mRecyclerView;
        // Padding is relative, so the end padding follows the layout direction.
        recyclerView2.setPaddingRelative(0, dimensionPixelOffset2, dimensionPixelOffset3, 0);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-applies the column count and spacing for the new configuration.
        setRecyclerViewLayout();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_import_media, viewGroup, false);
        setHasOptionsMenu(true);
        // Without an activity, returns null before any setup, so no adapter is made and no media
        // is loaded.
        if (getActivity() == null) {
            return null;
        }
        // The map must exist before the adapter is built, because the adapter reads it.
        this.mSelectedMediaHashMap = new LinkedHashMap<>();
        BottomNavigationView bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
        this.mAdapter = new MediaAdapter(new ArrayList<>(0), bottomNavigationView);
        this.mRecyclerView = (RecyclerView) inflate.findViewById(R.id.media_list);
        this.mRecyclerView.setAdapter(this.mAdapter);
        setRecyclerViewLayout();
        // On recreation, the album, checked positions and map come from the saved bundle.
        // Otherwise the album comes from the "album_path" extra of the launching intent.
        if (bundle != null) {
            this.mSelectedAlbum = (MediaPath) bundle.getSerializable(KEY_SELECTED_ALBUM);
            this.mAdapter.setCheckedItems(bundle.getIntegerArrayList(KEY_SELECTED_ITEM));
            this.mSelectedMediaHashMap.putAll((Map) bundle.getSerializable(KEY_SELECTED_HASH_MAP));
        } else {
            this.mSelectedAlbum = (MediaPath) getActivity().getIntent().getExtras().getSerializable("album_path");
        }
        // Requires setPresenter to have been called already. The loaded list arrives later through
        // showMedias.
        this.mPresenter.loadMedias(this.mSelectedAlbum);
        return inflate;
    }

    @Override
    public void onImportCompleted(int i) {
        IntentUtils.startMediaSideLoad(getContext());
        Activity activity = getActivity();
        if (activity != null) {
            // The plural string is used only when more than one item was added, so 0 and 1 both
            // show the single-item message. The result is RESULT_OK with the count in
            // "imported_count".
            String string = i > 1 ? activity.getString(R.string.medias_added, Integer.valueOf(i)) : activity.getString(R.string.one_media_added);
            Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("imported_count", i));
            activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The three keys written here are read back in onCreateView.
        bundle.putSerializable(KEY_SELECTED_ALBUM, this.mSelectedAlbum);
        bundle.putSerializable(KEY_SELECTED_ITEM, this.mAdapter.getCheckedItems());
        bundle.putSerializable(KEY_SELECTED_HASH_MAP, this.mSelectedMediaHashMap);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setPresenter(IImportMediaFileContract.Presenter presenter) {
        // A null presenter fails here.
        Preconditions.checkNotNull(presenter);
        this.mPresenter = presenter;
    }

    @Override
    public void showMedias(List<MediaModel> list) {
        this.mAdapter.replaceData(list);
        // Every load, including one after updateMedias, leaves the grid in selection mode.
        this.mAdapter.startSelectionMode();
    }

    @Override
    public void updateMedias(MediaPath mediaPath) {
        // Storing the album means it is saved in onSaveInstanceState. Selections from the previous
        // album stay in the map and are imported together with new picks.
        this.mSelectedAlbum = mediaPath;
        this.mPresenter.loadMedias(mediaPath);
    }
}
