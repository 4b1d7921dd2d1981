/*
 * Fragment for searching music and picking tracks to add. It keeps the picks in an
 * insertion-ordered map keyed by original id and acts as the adapter's IMusicSelector, so the
 * adapter reads and changes picks only through this map. Every query edit calls
 * presenter.loadUnAllowedMusic, and the presenter answers through showMusicList, which swaps the
 * adapter data and switches between the list and the empty view. Confirming sends the picks to
 * presenter.addMusic, which ends in onImportCompleted, while going back returns the map with
 * RESULT_CANCELED. setPresenter must be called before onCreateView, which uses the presenter.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.KidsProgressDialog;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import com.samsung.android.compat.SemSystem;
import com.samsung.android.compat.Sesl;

public class SearchMusicFragment extends Fragment implements ISelectMusicContract.View,
        IMusicSelector, SearchMusicAdapter.OnItemClickListener,
        SearchMusicAdapter.OnSearchViewListener {
    private static final String KEY_SEARCH_TEXT = "key_search_text";
    /**
     * Used both for the saved-state bundle and for the result extra in onBackClick.
     */
    private static final String KEY_SELECTED_HASH_MAP = "key_selected_hash_map";
    private SearchMusicAdapter mAdapter;
    private View mEmptyView;
    private RecyclerView mListView;
    private TextView mNoResultTextView;
    private ISelectMusicContract.Presenter mPresenter;
    private KidsProgressDialog mProgressDialog;
    /**
     * Insertion order means getSelectedList returns tracks in the order they were picked.
     * Re-putting an id that is already present replaces the model but keeps its position.
     */
    private LinkedHashMap<Long, MediaModel> mSelectedMusicHashMap;
    private IndexScrollView mIndexScrollView;

    /**
     * Does nothing if the input method service is unavailable.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            SemSystem.semForceHideSoftInput(imm);
        }
    }

    /**
     * The adapter gets this fragment as selector and as both listeners, so the selection map must
     * already exist. The index bar is inflated on its own and attached to the same list and layout
     * manager.
     */
    private void initView(View view) {
        mAdapter = new SearchMusicAdapter(getActivity(), this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSearchViewListener(this);

        mListView = view.findViewById(R.id.music_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        mListView.setAdapter(mAdapter);
        Sesl.seslSetGoToTopEnabled(mListView, true);

        mEmptyView = view.findViewById(R.id.empty_layout);
        mNoResultTextView = view.findViewById(R.id.no_item_main_txt);

        mIndexScrollView = (IndexScrollView) View.inflate(getContext(), R.layout.index_scroll_view, null);
        mIndexScrollView.attachIndexBar(mListView, linearLayoutManager);
    }

    public static SearchMusicFragment newInstance() {
        return new SearchMusicFragment();
    }


    /**
     * Removing an id that is not selected is a no-op.
     */
    @Override
    public void deSelect(long musicId) {
        mSelectedMusicHashMap.remove(musicId);
    }

    /**
     * The dialog is dropped only once dismissed, so the next showLoadingDialog builds a new one.
     */
    @Override
    public void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns a new list in pick order; changing it does not affect the map.
     */
    @Override
    public List<MediaModel> getSelectedList() {
        return new ArrayList<>(mSelectedMusicHashMap.values());
    }

    @Override
    public boolean isSelected(long musicId) {
        return mSelectedMusicHashMap.containsKey(musicId);
    }

    /**
     * With nothing picked, only the adapter's action state is reset and nothing is sent. Otherwise
     * the picks go to the presenter and their count is logged.
     */
    @Override
    public void onActionItemClick() {
        List<MediaModel> selectedList = getSelectedList();
        if (selectedList.isEmpty()) {
            mAdapter.resetActionState();
        } else {
            mPresenter.addMusic(selectedList);
            SALogUtil.insertSALog("248", "2082", selectedList.size());
        }
    }

    /**
     * The result is CANCELED but still carries the map, so the caller can keep the picks.
     * LinkedHashMap is Serializable, so it fits putExtra.
     */
    @Override
    public void onBackClick() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent().putExtra(KEY_SELECTED_HASH_MAP, mSelectedMusicHashMap);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_music, container, false);

        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());

        // The map must exist before initView, because the adapter queries it while binding.
        // On a fresh start, entries from the "selected_music" extra go in.
        mSelectedMusicHashMap = new LinkedHashMap<>();

        // Intent picks are read only on a fresh start, not on recreation.
        if (savedInstanceState == null && getActivity() != null && getActivity().getIntent() != null) {
            ArrayList<MediaModel> selectedMusicList = getActivity().getIntent()
                    .getParcelableArrayListExtra("selected_music");

            if (selectedMusicList != null) {
                for (MediaModel music : selectedMusicList) {
                    mSelectedMusicHashMap.put(music.getOriginalId(), music);
                }
            }
        }
        initView(view);

        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked") Map<Long, MediaModel> params =
                    (Map<Long, MediaModel>) savedInstanceState.getSerializable(KEY_SELECTED_HASH_MAP);
            // On recreation, the saved entries take the place of the intent's entries.
            mSelectedMusicHashMap.putAll(params);
        }

        // The first load uses the saved query, or null on a fresh start, so a recreated screen
        // shows the same results. It throws if setPresenter has not been called.
        mPresenter.loadUnAllowedMusic(4, null,
                savedInstanceState == null ? null : savedInstanceState.getString(KEY_SEARCH_TEXT, null));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideInputMethod();
    }

    /**
     * The media side-load is started before the activity closes. For example, 3 tracks give the
     * tracks_added message with 3, while 1 track gives one_track_added.
     */
    @Override
    public void onImportCompleted(int music) {
        IntentUtils.startMediaSideLoad(getContext());

        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, music > 1 ? getString(R.string.tracks_added, music) : getString(R.string.one_track_added), Toast.LENGTH_SHORT).show();

            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
    }

    /**
     * Acts only in selection mode. It toggles the pick in the map, then updates the adapter's
     * check state so the base class's counts follow. For example, a selected row becomes
     * unselected and is unchecked.
     */
    @Override
    public void onItemClick(int position) {
        if (mAdapter.isSelectionMode()) {
            MediaModel music = mAdapter.getItem(position);
            if (music != null) {
                if (isSelected(music.getOriginalId())) {
                    deSelect(music.getOriginalId());
                    mAdapter.setItemChecked(position, false);
                } else {
                    select(music.getOriginalId(), music);
                    mAdapter.setItemChecked(position, true);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both the query and the picks are saved so that onCreateView can restore them.
        outState.putString(KEY_SEARCH_TEXT, mAdapter.getSearchText());
        outState.putSerializable(KEY_SELECTED_HASH_MAP, mSelectedMusicHashMap);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSearchTextChange(String text) {
        // Each edit reloads; results come back through showMusicList with this text.
        mPresenter.loadUnAllowedMusic(4, null, text);
    }

    @Override
    public void select(long musicId, MediaModel Music) {
        mSelectedMusicHashMap.put(musicId, Music);
    }

    @Override
    public void setPresenter(ISelectMusicContract.Presenter presenter) {
        // A null presenter is rejected with an exception.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        // Shows only while attached and not being removed; an existing dialog is reused.
        if (isAdded() && !isRemoving()) {
            if (mProgressDialog == null) {
                mProgressDialog = new KidsProgressDialog(getContext(), R.string.loading);
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void showMusicList(List<MediaModel> musics, String searchText) {
        // Data is replaced first, so the adapter holds the new rows before the visibility changes
        // and selection mode start.
        mAdapter.replaceData(musics, searchText);
        if (musics == null || musics.size() == 0) {
            // An empty query means there was nothing to add at all; a non-empty one means the
            // search found nothing.
            mNoResultTextView.setText(TextUtils.isEmpty(searchText) ? R.string.no_tracks_to_add : R.string.no_result);
            mIndexScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mAdapter.setCustomAppBarVisibility(View.GONE);
        } else {
            mIndexScrollView.setVisibility(View.VISIBLE);
            // The index is built from the media names in list order.
            mIndexScrollView.setIndexer(musics.stream().map(MediaModel::getMediaName).collect(Collectors.toList()));
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.startSelectionMode();
            mAdapter.setCustomAppBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public int size() {
        // Size of the whole selection, across all queries.
        return mSelectedMusicHashMap.size();
    }
}
