/*
 * Lists the albums added for management, each with a thumbnail, an item count and a sync badge,
 * and lets the user open, add or delete them. The presenter pushes albums in through showAlbums.
 * Tapping a row opens ManageMediaActivity for that album, the add menu opens ImportAlbumActivity,
 * and onActivityResult reloads the list when either screen returns. Deleting uses the adapter's
 * selection mode: a long press or the delete menu starts it, and onActionItemClicked collects the
 * checked rows and hands them to the presenter. Selection mode and the checked positions survive
 * recreation through the saved state and are restored once the reloaded list has been laid out.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.MediaImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.samsung.android.compat.Sesl;

public class ManageAlbumFragment extends Fragment implements IManageAlbumContract.View {
    private static final String TAG = ManageAlbumFragment.class.getSimpleName();

    /**
     * Request codes for the import screen and the per-album screen; the literals 1 and 2 used with
     * startActivityForResult and in onActivityResult have the same values.
     */
    private static final int REQ_CODE_IMPORT_MEDIA = 1;
    private static final int REQ_CODE_IN_DEPTH_ALBUM = 2;
    private static final String KEY_SELECTED_ITEM = "key_selected_item";
    private static final String KEY_SELECTION_MODE = "key_selection_mode";

    /**
     * Caps the displayed item count; an album of 12000 items shows 9999.
     */
    private static final int ALBUM_COUNT_LIMIT = 9999;

    private IManageAlbumContract.Presenter mPresenter;
    private MediaAlbumAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Set when the fragment is recreated while in selection mode; showAlbums reads it once to
     * restart selection after layout and then clears it.
     */
    private boolean mNeedToStartActionMode;

    public static ManageAlbumFragment newInstance() {
        return new ManageAlbumFragment();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        boolean needLoadAlbums = false;
        KidsLog.d(TAG, "requestCode: " + i);
        if (i == 1) {
            if (i2 == Activity.RESULT_OK) {
                needLoadAlbums = true;
            }
            if (needLoadAlbums) {
                mPresenter.loadAlbums();
            }
        } else if (i == 2) {
            mPresenter.loadAlbums();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets the adapter redo its selection-mode layout for the new configuration.
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.add_delete_menu, menu);
        // The delete item is hidden when there are no albums; showAlbums invalidates the options
        // menu, so this check runs again after every load.
        menu.findItem(R.id.action_delete).setVisible(mAdapter.getItemCount() != 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        setHasOptionsMenu(true);
        // Taken from the hosting activity rather than this fragment's layout and passed to the
        // adapter.
        BottomNavigationView bnv = getActivity().findViewById(R.id.bottom_navigation);

        mAdapter = new MediaAlbumAdapter(new ArrayList<AlbumModel>(0), bnv);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);

        TextView listEmptyView = root.findViewById(R.id.no_item_main_txt);
        listEmptyView.setText(R.string.no_medias_add_text);
        mEmptyView = root.findViewById(R.id.empty_layout);

        // The assignment inside the condition records whether selection mode was active. The
        // checked positions are restored now, but starting selection mode waits until showAlbums
        // has data.
        if (savedInstanceState != null && (mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE))) {
            mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
        }

        // Requires setPresenter to have been called already, because album loading starts here.
        mPresenter.start();
        return root;
    }

    @Override
    public void onDeleteCompleted() {
        IntentUtils.startMediaSideLoad(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is the instance returned by getInstance, so clearing it affects every holder
        // of that same instance.
        MediaImageLoader.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            SALogUtil.insertSALog("219", "A");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (itemId == R.id.action_add) {
            SALogUtil.insertSALog("219", "2059");
            mPresenter.addAlbums();
        } else if (itemId == R.id.action_delete) {
            SALogUtil.insertSALog("219", "2060");
            mAdapter.startSelectionMode();
        }
        // Returns true for every item, including ones not matched above, so each menu event counts
        // as handled here.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("219");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // State is saved only in selection mode; otherwise onCreateView reads false and restores
        // no checks.
        if (mAdapter.isSelectionMode()) {
            bundle.putBoolean(KEY_SELECTION_MODE, true);
            bundle.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setPresenter(IManageAlbumContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showAddAlbums() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportAlbumActivity");
        intent.addFlags(603979776);
        // Request code 1 means onActivityResult reloads the albums when the import screen returns
        // RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showAlbums(List<AlbumModel> albumList) {
        // The count is stored as a status preference before the list is replaced; with zero albums
        // the list is hidden and the empty layout with no_medias_add_text is shown.
        int itemCount = albumList.size();
        SALogUtil.putStatusPref(getContext(), "9021", itemCount);
        mAdapter.replaceData(albumList);
        mRecyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (mNeedToStartActionMode) {
            // Selection mode is restarted only after the next global layout, once the rows exist;
            // the listener removes itself so it runs once and clears the flag. Without the flag,
            // any selection mode is ended on every load.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mAdapter.startSelectionMode();
                    mNeedToStartActionMode = false;
                }
            });
        } else {
            mAdapter.finishSelectionMode();
        }
    }

    @Override
    public void showMediasInAlbum(AlbumModel albumModel) {
        if (albumModel != null) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageMediaActivity");
            intent.addFlags(603979776);
            // The album screen receives the album path and its sync flag, and returning from it
            // with request code 2 always triggers a reload.
            intent.putExtra("album_path", albumModel.getMediaPath());
            intent.putExtra("isSyncAlbum", albumModel.isSyncAlbum());
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Registers itself as a selection listener, so the delete action in the action mode reaches
     * onActionItemClicked.
     */
    private class MediaAlbumAdapter extends SelectableRecyclerViewAdapter<MediaAlbumAdapter.AlbumViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {

        private List<AlbumModel> mAlbums = null;

        private final MediaImageLoader mMediaImageLoader = MediaImageLoader.getInstance();

        public MediaAlbumAdapter(List<AlbumModel> albums, BottomNavigationView bnv) {
            super(ManageAlbumFragment.this.getActivity(), R.menu.action_mode_delete, "220", bnv);
            setList(albums);
            addOnSelectionListener(this);
        }

        private void setList(List<AlbumModel> albums) {
            Preconditions.checkNotNull(albums);
            mAlbums = albums;
        }

        public AlbumModel getItem(int i) {
            return mAlbums != null && i < mAlbums.size() ? mAlbums.get(i) : null;
        }

        @Override
        public int getItemCount() {
            return mAlbums != null ? mAlbums.size() : 0;
        }

        @Override
        public void onActionItemClicked() {
            // Keys in the sparse array are adapter positions, and only entries with a true value
            // are taken. For example, {0:true, 2:false, 3:true} selects albums 0 and 3. If nothing
            // is selected the action state is reset instead of calling the presenter.
            SALogUtil.insertSALog("220", "2064", getCheckedItemCount());
            List<AlbumModel> selected = new ArrayList<>();
            SparseBooleanArray checkedItemsPos = getCheckedItemPositions();
            for (int i = 0, size = checkedItemsPos.size(); i < size; i++) {
                if (checkedItemsPos.valueAt(i)) {
                    selected.add(getItem(checkedItemsPos.keyAt(i)));
                }
            }
            if (selected.isEmpty()) {
                resetActionState();
            } else {
                mPresenter.deleteAlbums(selected);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final AlbumModel album = mAlbums.get(position);
            if (album == null) {
                return;
            }

            mMediaImageLoader.load(album, holder.thumbnail);

            holder.thumbnail.setTag(album.getMediaPath());
            holder.videoIcon.setVisibility(album.getMimeType() != null && album.getMimeType().contains("video") ? View.VISIBLE : View.GONE);
            holder.syncIcon.setVisibility(album.isSyncAlbum() ? View.VISIBLE : View.GONE);

            holder.albumName.setText(album.getAlbumName());
            final int itemCount = Math.min(album.getCount(), ALBUM_COUNT_LIMIT);
            holder.albumCount.setText(String.format(Locale.getDefault(), "%d", itemCount));
            holder.albumCount.setVisibility(View.VISIBLE);

            // In selection mode a checked row gets the selected background color and a checkbox
            // TalkBack label; outside it the checkbox is hidden and unchecked so that recycled
            // rows carry no stale check.
            if (isSelectionMode()) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(isItemChecked(position));
                holder.itemView.setBackgroundColor(holder.mCheckBox.isChecked() ? ManageAlbumFragment.this.getResources().getColor(R.color.winset_list_selected_background_color, null) : Color.TRANSPARENT);
                holder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(holder.mCheckBox.isChecked(), album.getAlbumName()));
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mCheckBox.setChecked(false);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                holder.itemView.setContentDescription(album.getAlbumName());
            }

            // In selection mode a tap toggles this row's check; otherwise it clears any check at
            // this position and opens the album through the presenter.
            holder.itemView.setOnClickListener(view -> {
                if (isSelectionMode()) {
                    setItemChecked(position, !isItemChecked(position));
                } else {
                    SALogUtil.insertSALog("219", "2062");
                    setItemChecked(position, false);
                    mPresenter.openAlbum(getItem(position));
                }
            });

            holder.itemView.setOnLongClickListener(view -> {
                // To prevent double-start action mode, if long is clicked while action mode was not started, start action mode and return
                if (isSelectionMode()) {
                    // Returning false leaves the long press unconsumed, so the release is handled
                    // as a normal tap and toggles the check.
                    return false;
                }
                // Selection mode is started first and this row is then checked, so a long press
                // both enters the mode and selects the pressed album.
                startSelectionMode();
                setItemChecked(position, true);
                return true;
            });

            // isLastItem comes from the base adapter; the final row has no divider beneath it.
            holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new AlbumViewHolder(LayoutInflater.from(ManageAlbumFragment.this.getContext()).inflate(R.layout.list_item_media, viewGroup, false));
        }

        public void replaceData(List<AlbumModel> albums) {
            setList(albums);
            notifyDataSetChanged();
        }

        private class AlbumViewHolder extends SelectableViewHolder {
            ImageView thumbnail;
            ImageView videoIcon;
            ImageView syncIcon;
            TextView albumName;
            TextView albumCount;
            View divider;

            AlbumViewHolder(View itemView) {
                super(itemView);
                // Fills the base holder's mListContainer and mCheckBox fields, which the selection
                // logic in SelectableViewHolder relies on.
                mListContainer = itemView.findViewById(R.id.list_item_container);
                mCheckBox = itemView.findViewById(R.id.delete_item_check);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                videoIcon = itemView.findViewById(R.id.album_video_icon);
                syncIcon = itemView.findViewById(R.id.sync_icon);
                albumName = itemView.findViewById(R.id.media_title_with_sub);
                albumCount = itemView.findViewById(R.id.media_subtitle);
                divider = itemView.findViewById(R.id.media_divider);
            }
        }
    }
}
