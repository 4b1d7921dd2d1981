/*
 * Shows the allowed music supplied by a presenter and lets the user add music through
 * ImportMusicActivity or delete checked items in a selection mode. setPresenter must run before
 * onCreateView, which builds the list and calls start; the presenter then drives the view through
 * updateMusicList, showAddMusic and onDeleteCompleted. updateMusicList swaps the adapter data,
 * switches between list and empty view, refreshes the menu and either resumes a saved selection
 * mode after layout or ends it. The inner MusicListAdapter binds rows, checks items on click and
 * long click, and hands checked items to the presenter for deletion. Selection mode and checked
 * positions survive recreation through saved state.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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
import com.sec.android.app.torverel.parentalcontrol.common.utils.AudioImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.Sesl;

public class ManageMusicFragment extends Fragment implements IManageMusicContract.View {
    private static final String TAG = ManageMusicFragment.class.getSimpleName();

    /**
     * Saved-state keys, written only while selection mode is on.
     */
    private static final String KEY_SELECTION_MODE = "key_selection_mode";
    private static final String KEY_SELECTED_ITEM = "key_selected_item";

    /**
     * onActivityResult reloads the list only when this request returns RESULT_OK.
     */
    private static final int REQ_CODE_IMPORT_MUSIC = 1;

    /**
     * Null until setPresenter runs; onCreateView calls start on it, so it must be set first.
     */
    private IManageMusicContract.Presenter mPresenter;
    private RecyclerView mRecyclerView = null;
    private MusicListAdapter mMusicAdapter = null;
    private View mEmptyView = null;

    /**
     * Restored flag consumed by the first updateMusicList, which starts selection mode after the
     * next layout and then clears it.
     */
    private boolean mNeedToStartActionMode;
    /**
     * Read once in onCreateView from the launch intent and used for the value logged in onResume.
     */
    private boolean mIsFromDashboard;

    /**
     * Initializes view.
     *
     * @param rootView Root view.
     */
    private void initView(View rootView) {
        TextView emptyTextView = rootView.findViewById(R.id.no_item_main_txt);
        emptyTextView.setText(R.string.no_music_add_text);
        mEmptyView = rootView.findViewById(R.id.empty_layout);

        // The activity's bottom navigation is handed to the adapter's superclass together with the
        // action mode menu.
        BottomNavigationView bottomBar = getActivity().findViewById(R.id.bottom_navigation);
        // The adapter starts with no list, so it counts 0 items and the empty view shows until the
        // presenter delivers data.
        mMusicAdapter = new MusicListAdapter(null, bottomBar);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        mRecyclerView.setAdapter(mMusicAdapter);
        Sesl.seslSetFastScrollerEnabled(mRecyclerView, true);
        Sesl.seslSetGoToTopEnabled(mRecyclerView, true);
    }

    /**
     * Checks whether allowed music exist.
     *
     * @return True if at least 1 music exist.
     */
    private boolean isAllowedMusicExist() {
        // Also false before initView has created the adapter.
        return mMusicAdapter != null && mMusicAdapter.getItemCount() > 0;
    }

    /**
     * Creates new instance of ManageMusicFragment.
     *
     * @return ManageMusicFragment
     */
    public static ManageMusicFragment newInstance() {
        return new ManageMusicFragment();
    }

    /**
     * Updates visibility of view when adapter update allowed music list.
     * If there is no allowed music, it shows empty view.
     */
    private void updateViewVisibility() {
        // After each update exactly one of the empty view and the list is visible.
        if (isAllowedMusicExist()) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KidsLog.d(TAG, "requestCode: " + requestCode);
        // A cancelled import leaves the current list untouched.
        if (requestCode == REQ_CODE_IMPORT_MUSIC && resultCode == Activity.RESULT_OK) {
            mPresenter.loadAllowedMusic();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the adapter redo its selection mode layout for the new configuration.
        mMusicAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_delete_menu, menu);
        // Delete is offered only when there is music; updateMusicList invalidates the menu so this
        // is evaluated again after each load.
        menu.findItem(R.id.action_delete).setVisible(isAllowedMusicExist());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        setHasOptionsMenu(true);

        initView(view);

        // The assignment inside the condition sets mNeedToStartActionMode from the saved flag, and
        // checked positions are restored only when it is true, before any data has arrived.
        if (savedInstanceState != null
                && (mNeedToStartActionMode = savedInstanceState.getBoolean(KEY_SELECTION_MODE))) {
            mMusicAdapter.setCheckedItems(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM));
        }

        // A missing extra counts as not opened from the dashboard.
        mIsFromDashboard = getActivity().getIntent()
                .getBooleanExtra("from_dashboard", false);

        // Loading starts only after the adapter exists, since results arrive through
        // updateMusicList.
        mPresenter.start();

        return view;
    }

    @Override
    public void onDeleteCompleted() {
        IntentUtils.startMediaSideLoad(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared loader that onBindViewHolder uses for album art.
        AudioImageLoader.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unknown ones, so no menu click is passed on.
        switch (item.getItemId()) {
            case R.id.action_add:
                SALogUtil.insertSALog("227", "2077");
                mPresenter.addMusic();
                break;
            case R.id.action_delete:
                SALogUtil.insertSALog("227", "2078");
                mMusicAdapter.startSelectionMode();
                break;
            case android.R.id.home:
                SALogUtil.insertSALog("227", "A");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs each resume with 2 when opened from the dashboard and 1 otherwise.
        SALogUtil.insertSALog("227", mIsFromDashboard ? 2L : 1L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Outside selection mode nothing is written, so on restore getBoolean yields false and no
        // selection is restored.
        if (mMusicAdapter.isSelectionMode()) {
            outState.putBoolean(KEY_SELECTION_MODE, true);
            outState.putSerializable(KEY_SELECTED_ITEM, mMusicAdapter.getCheckedItems());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(@NonNull IManageMusicContract.Presenter presenter) {
        // checkNotNull throws on a null presenter.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showAddMusic() {
        try {
            Intent intent = new Intent();
            // Targets the import screen by explicit package and class name; CLEAR_TOP with
            // SINGLE_TOP reuses an instance already in the task and drops the activities above it.
            intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.music.ui.ImportMusicActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, REQ_CODE_IMPORT_MUSIC);
        } catch (ActivityNotFoundException e) {
            KidsLog.w(TAG, "Not found activity ", e);
        }
    }

    @Override
    public void updateMusicList(List<MediaModel> musicList) {
        // Records the size of each delivered list as a status value.
        SALogUtil.putStatusPref(getContext(), "9022", musicList.size());
        mMusicAdapter.replaceData(musicList);
        updateViewVisibility();

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // To resume a saved selection, the listener waits for the next layout of the new rows,
        // removes itself so it runs once, and clears the flag so later updates end selection mode
        // instead; any other update, such as after a delete or an import, ends selection mode.
        if (mNeedToStartActionMode) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mMusicAdapter.startSelectionMode();
                            mNeedToStartActionMode = false;
                        }
                    }
            );
        } else {
            mMusicAdapter.finishSelectionMode();
        }
    }

    /**
     * Class to handle list of allowed music files.
     */
    public class MusicListAdapter extends SelectableRecyclerViewAdapter<MusicListAdapter.MusicViewHolder>
            implements SelectableRecyclerViewAdapter.OnSelectionListener {

        /**
         * Null until the first replaceData; getItem and getItemCount treat null as an empty list.
         */
        private List<MediaModel> mMusicList;

        /**
         * View holder for model classes.
         */
        class MusicViewHolder extends SelectableViewHolder {
            ImageView thumbnail;
            TextView title;
            View divider;

            MusicViewHolder(View view) {
                super(view);

                // mListContainer and mCheckBox are SelectableViewHolder fields and are filled here
                // for it.
                mListContainer = view.findViewById(R.id.list_item_container);
                thumbnail = view.findViewById(R.id.music_thumbnail);
                mCheckBox = view.findViewById(R.id.music_delete_checkbox);
                title = view.findViewById(R.id.music_title);
                divider = view.findViewById(R.id.music_divider);
            }
        }

        MusicListAdapter(List<MediaModel> musicList, BottomNavigationView bottomNavigationView) {
            // "228" is the same screen ID the delete log in onActionItemClicked uses.
            super(getActivity(), R.menu.action_mode_delete, "228",
                    bottomNavigationView);
            mMusicList = musicList;

            // Registers itself so that onActionItemClicked receives the action mode's menu click.
            addOnSelectionListener(this);
        }

        /**
         * This method returns the music media at the specified position in the music list.
         * Returned media is not a copied but references of media in the music list.
         *
         * @param position The position of the media in the music list.
         * @return The media at the specified position or null when there's no music media in the list.
         */
        public MediaModel getItem(int position) {
            // The position must lie within the list, since List.get throws otherwise.
            return mMusicList != null ? mMusicList.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return mMusicList != null ? mMusicList.size() : 0;
        }

        @Override
        public void onActionItemClicked() {
            // Collects checked items in list order; with none checked the action state is reset,
            // otherwise the checked count is logged and the items go to the presenter for
            // deletion.
            List<MediaModel> selectedMusic = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                if (isItemChecked(i)) {
                    selectedMusic.add(getItem(i));
                }
            }
            if (selectedMusic.isEmpty()) {
                resetActionState();
            } else {
                SALogUtil.insertSALog("228", "2080",
                        getCheckedItemCount());
                mPresenter.deleteMusic(selectedMusic);
            }
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            MediaModel musicFile = getItem(position);
            if (musicFile == null) {
                return;
            }

            String description;
            // Rows are recycled, so both branches set checkbox visibility, checked state and
            // background, and the normal branch clears what selection mode set.
            if (isSelectionMode()) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(isItemChecked(position));
                holder.itemView.setBackgroundColor(holder.mCheckBox.isChecked() ? getResources().getColor(R.color.winset_list_selected_background_color, null) : Color.TRANSPARENT);
                // The TalkBack text carries the checked state along with the title.
                description = TalkbackUtils.makeCheckBoxTalkBack(holder.mCheckBox.isChecked(), musicFile.getMediaName());
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mCheckBox.setChecked(false);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                description = musicFile.getMediaName();
            }

            // update content description for TalkBack
            holder.itemView.setContentDescription(description);

            holder.title.setText(musicFile.getMediaName());

            // Load album art for music only
            AudioImageLoader.getInstance().load(musicFile.getAlbumId(), holder.thumbnail);

            // The lambda captures the position at bind time; in selection mode a click toggles
            // that item, and outside it setItemChecked is called with false.
            holder.itemView.setOnClickListener(view -> {
                setItemChecked(position, isSelectionMode() ? !isItemChecked(position) : false);
            });

            // Outside selection mode a long click starts it and checks the pressed item; in
            // selection mode it returns false, leaving the press unconsumed so the click listener
            // handles it.
            holder.itemView.setOnLongClickListener(view -> {
                if (isSelectionMode()) {
                    return false;
                }

                startSelectionMode();
                setItemChecked(position, true);
                return true;
            });

            // The divider is hidden only under the last row.
            holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the fragment's context and without attaching, because RecyclerView
            // adds the row itself.
            LayoutInflater layoutInflater = LayoutInflater.from(ManageMusicFragment.this.getContext());
            return new MusicViewHolder(layoutInflater.inflate(R.layout.list_item_music, parent, false));
        }

        /**
         * Replaces data.
         *
         * @param musicList List of allowed music
         */
        public void replaceData(List<MediaModel> musicList) {
            // Keeps the given list reference and rebinds every row through notifyDataSetChanged.
            mMusicList = musicList;
            notifyDataSetChanged();
        }
    }
}
