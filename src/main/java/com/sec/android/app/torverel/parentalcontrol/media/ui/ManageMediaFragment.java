/*
 * Fragment that lists the media of one album in a selectable list and lets the user import more
 * media or delete the checked items. onCreateView reads the album path and sync flag from the host
 * activity's intent, builds the adapter and asks the presenter to load. The presenter must already
 * be set through setPresenter by then. The presenter answers through showMedias, which replaces
 * the adapter data and then either resumes or ends selection mode. The delete action in selection
 * mode collects the checked items and passes them to the presenter, and onDeleteCompleted starts
 * the media side load and closes the activity. Selection mode and checked positions are written to
 * saved state and restored when the fragment is recreated.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;
import com.sec.android.app.torverel.parentalcontrol.common.utils.MediaImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.Sesl;

public class ManageMediaFragment extends Fragment implements IManageMediaContract.View {
    /**
     * Bundle keys for the checked positions and for whether selection mode was on.
     */
    private final static String KEY_SELECTED_ITEM = "key_selected_item";
    private final static String KEY_SELECTION_MODE = "key_selection_mode";
    /**
     * Request code of the import screen; onActivityResult reloads only for results carrying this
     * code.
     */
    private static final int REQ_CODE_IMPORT_MEDIA = 1;
    private static final String TAG = ManageMediaFragment.class.getSimpleName();
    private MediaAdapter mAdapter;
    /**
     * Defaults to true when the intent has no extra, and an import result can set it; it is passed
     * to every loadMedias call.
     */
    private boolean mIsSyncAlbum;
    /**
     * Set from saved state and read once by showMedias, because selection mode can only resume
     * after the list has data again.
     */
    private boolean mNeedToStartActionMode;
    private IManageMediaContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private MediaPath mSelectedAlbum;

    /**
     * Selection state, action mode and bottom bar handling live in the base adapter, which this
     * adapter subscribes to as its own selection listener so it receives the delete action click.
     */
    private class MediaAdapter extends SelectableRecyclerViewAdapter<MediaAdapter.MediaViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener{
        private final MediaImageLoader mMediaImageLoader = MediaImageLoader.getInstance();
        private List<MediaModel> mMedias = null;

        /**
         * mListContainer and mCheckBox are fields of the base holder that the base selection logic
         * uses; the rest hold this layout's thumbnail, title and video views.
         */
        private class MediaViewHolder extends SelectableViewHolder {
            View divider;
            ImageView thumbnail;
            TextView videoDuration;
            View videoIcon;
            TextView photoName;
            TextView videoName;

            MediaViewHolder(View itemView) {
                super(itemView);
                mListContainer  = itemView.findViewById(R.id.list_item_container);
                mCheckBox       = itemView.findViewById(R.id.delete_item_check);
                thumbnail       = itemView.findViewById(R.id.thumbnail);
                videoIcon       = itemView.findViewById(R.id.file_video_icon);
                photoName       = itemView.findViewById(R.id.media_title);
                videoName       = itemView.findViewById(R.id.media_title_with_sub);
                videoDuration   = itemView.findViewById(R.id.media_subtitle);
                divider         = itemView.findViewById(R.id.media_divider);
            }
        }

        MediaAdapter(List<MediaModel> medias, BottomNavigationView bottomNavigationView) {
            // Hands the base class the activity, the delete action menu, an id string that is also
            // passed to the log call in onActionItemClicked, and the bottom navigation view.
            super(ManageMediaFragment.this.getActivity(), R.menu.action_mode_delete, "222", bottomNavigationView);
            setList(medias);
            addOnSelectionListener(this);
        }

        private void setList(List<MediaModel> medias) {
            Preconditions.checkNotNull(medias);
            this.mMedias = medias;
        }

        @Override
        @NonNull
        public MediaAdapter.MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaAdapter.MediaViewHolder(LayoutInflater.from(ManageMediaFragment.this.getContext())
                    .inflate(R.layout.list_item_media, parent, false));
        }

        @Override
        public void onActionItemClicked() {
            // Stops any scroll still in progress before the selection is read and acted on.
            if (ManageMediaFragment.this.mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                ManageMediaFragment.this.mRecyclerView.stopScroll();
            }
            // Logs the action with the number of checked items.
            SALogUtil.insertSALog("222", "2069", getCheckedItemCount());

            List<MediaModel> deletePhotoList = new ArrayList<>();
            // The sparse array can also hold positions whose value is false, so only entries
            // valued true are taken; for {2:true, 5:false} only the item at position 2 is deleted.
            SparseBooleanArray checkedPosition = getCheckedItemPositions();
            int size = checkedPosition.size();
            for (int i = 0; i < size; i++) {
                if (checkedPosition.valueAt(i)) {
                    deletePhotoList.add(getItem(checkedPosition.keyAt(i)));
                }
            }

            // With nothing actually checked, the action state is reset and the presenter is not
            // called.
            if (deletePhotoList.isEmpty()) {
                resetActionState();
            } else {
                ManageMediaFragment.this.mPresenter.deleteMedias(deletePhotoList);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MediaAdapter.MediaViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // A null entry leaves the recycled row exactly as it was last bound.
            MediaModel mediaItem = this.mMedias.get(position);
            if (mediaItem != null) {
                this.mMediaImageLoader.load(mediaItem, holder.thumbnail);
                holder.thumbnail.setTag(mediaItem.getMediaPath());

                // A mime type containing "video", such as "video/mp4", selects the two-line layout
                // with the formatted duration; a null or any other mime type uses the single photo
                // title.
                if (mediaItem.getMimeType() != null && mediaItem.getMimeType().contains("video")) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.photoName.setVisibility(View.GONE);
                    holder.videoName.setVisibility(View.VISIBLE);
                    holder.videoDuration.setVisibility(View.VISIBLE);
                    holder.videoName.setText(mediaItem.getMediaName());
                    holder.videoDuration.setText(StringUtils.getVideoDurationString(mediaItem.getDuration()));
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.photoName.setVisibility(View.VISIBLE);
                    holder.photoName.setText(mediaItem.getMediaName());
                    holder.videoName.setVisibility(View.GONE);
                    holder.videoDuration.setVisibility(View.GONE);
                }

                // Outside selection mode the checkbox is hidden and forced unchecked, so the
                // background set just below is transparent and TalkBack reads only the media name.
                if (isSelectionMode()) {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                    holder.mCheckBox.setChecked(isItemChecked(position));
                    holder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(holder.mCheckBox.isChecked(), mediaItem.getMediaName()));
                } else {
                    holder.mCheckBox.setVisibility(View.GONE);
                    holder.mCheckBox.setChecked(false);
                    holder.itemView.setContentDescription(mediaItem.getMediaName());
                }

                holder.itemView.setBackgroundColor(holder.mCheckBox.isChecked() ?
                        ManageMediaFragment.this.getResources().getColor(R.color.winset_list_selected_background_color, null) : Color.TRANSPARENT);
                // Outside selection mode a tap sets the row to unchecked; inside it the tap
                // toggles the row. The position is the one captured when the row was bound.
                holder.itemView.setOnClickListener((view) -> {
                    boolean checked = false;

                    if (isSelectionMode()) {
                        checked = !isItemChecked(position);
                    }

                    setItemChecked(position, checked);
                });
                // A long press outside selection mode starts it and checks this row. Inside
                // selection mode it returns false, so the event is left unconsumed.
                holder.itemView.setOnLongClickListener((view) -> {
                    if (isSelectionMode()) {
                        return false;
                    }
                    startSelectionMode();
                    setItemChecked(position, true);
                    return true;
                });

                // Hides the divider under the last row only.
                holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mMedias != null ? mMedias.size() : 0;
        }

        public void replaceData(List<MediaModel> medias) {
            setList(medias);
            notifyDataSetChanged();
        }

        /**
         * Returns null for a position at or beyond the list size; onActionItemClicked uses it to
         * turn checked positions into models.
         */
        public MediaModel getItem(int position) {
            if (mMedias != null && position < mMedias.size()) {
                return mMedias.get(position);
            } else {
                return null;
            }
        }
    }

    public static ManageMediaFragment newInstance() {
        return new ManageMediaFragment();
    }

    /**
     * Reloads after an import only when the result is OK and the album is not yet a sync album.
     * The result's "isSyncAlbum" extra, which defaults to false, can switch the album to sync
     * before the non-refresh reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KidsLog.d(TAG, "requestCode: " + requestCode);
        switch (requestCode) {
            case REQ_CODE_IMPORT_MEDIA:
                if (resultCode == Activity.RESULT_OK && !mIsSyncAlbum) {
                    if (data != null) {
                        mIsSyncAlbum = data.getBooleanExtra("isSyncAlbum", false);
                    }

                    mPresenter.loadMedias(mSelectedAlbum, mIsSyncAlbum, false);
                }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The base adapter lays out its selection mode UI again for the new configuration.
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_delete_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // Without this call the add and delete menu would not be inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // The album path can be null when the intent lacks it, and the sync flag defaults
                // to true.
                mSelectedAlbum = (MediaPath) intent.getSerializableExtra("album_path");
                mIsSyncAlbum = intent.getBooleanExtra("isSyncAlbum", true);
            }
        }

        // Any exception from setting the titles, such as a host that is not an AppCompatActivity
        // or has no action bar, is logged and view creation continues.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(MediaPathUtils.getAlbumName(mSelectedAlbum));
            CollapsingToolbarUtils.setTitle(getActivity(), MediaPathUtils.getAlbumName(mSelectedAlbum));
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }

        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        // Starts with an empty list so the adapter is never without data; real items arrive
        // through showMedias.
        mAdapter = new MediaAdapter(new ArrayList(0), bottomNavigationView);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);

        // Checked positions are restored now, but selection mode itself only starts in showMedias
        // once the list is loaded.
        if (savedInstanceState != null) {
            mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE);
            if (mNeedToStartActionMode) {
                mAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
            }
        }

        // The first load is made with isRefresh set to true, while the reload after an import
        // passes false.
        mPresenter.loadMedias(mSelectedAlbum, mIsSyncAlbum, true);
        return root;
    }

    @Override
    public void onDeleteCompleted() {
        // Used both after a deletion and after the presenter re-adds the remaining media: it
        // starts the media side load and then closes this screen.
        IntentUtils.startMediaSideLoad(getContext());

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the activity, add opens the import screen through the presenter, and delete
        // starts selection mode. Each branch logs its own event, and every item, including an
        // unknown one, returns true.
        if (id != android.R.id.home) {
            if (id != R.id.action_add) {
                if (id == R.id.action_delete) {
                    SALogUtil.insertSALog("221", "2060");
                    mAdapter.startSelectionMode();
                }
            } else {
                SALogUtil.insertSALog("221", "2059");
                mPresenter.addAlbums();
            }
        } else {
            SALogUtil.insertSALog("221", "A");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("221");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is written only while selection mode is on, so a restore with no saved key leaves
        // mNeedToStartActionMode false.
        if (mAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(IManageMediaContract.Presenter presenter) {
        this.mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showAddAlbums() {
        Intent intent = new Intent();
        // Targets the import activity by explicit component, and the flags reuse an instance
        // already on the task instead of stacking a new one.
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportAlbumActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back to onActivityResult under REQ_CODE_IMPORT_MEDIA.
        ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_IMPORT_MEDIA);
    }

    @Override
    public void showMedias(List<MediaModel> medias) {
        this.mAdapter.replaceData(medias);

        if (getActivity() != null) {
            // Rebuilds the options menu now that the list has changed.
            getActivity().invalidateOptionsMenu();
        }

        // The saved selection mode is resumed once and the flag is cleared; any other load ends
        // selection mode, so a reload clears the checked state.
        if (mNeedToStartActionMode) {
            mAdapter.startSelectionMode();
            mNeedToStartActionMode = false;
        } else {
            mAdapter.finishSelectionMode();
        }
    }
}
