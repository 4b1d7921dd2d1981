/*
 * Loads a list of music tracks through a presenter, lets the user pick several, and sends the
 * picks back to the presenter to be added. onCreate reads the list type and optional category from
 * the arguments and builds a SelectMusicPresenter over the media database and the device media
 * store. onCreateView builds the list and asks the presenter to load, and the presenter answers
 * with showMusicList. The picked tracks are kept in the host activity's IMusicSelector, which is
 * shared with the adapter. The presenter's onImportCompleted callback reports how many were added
 * and closes the activity with RESULT_OK.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.KidsProgressDialog;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import com.samsung.android.compat.Sesl;

public class SelectMusicFragment extends Fragment implements ISelectMusicContract.View, SelectMusicAdapter.OnItemClickListener {
    private ISelectMusicContract.Presenter mPresenter;
    private SelectMusicAdapter mAdapter;
    private RecyclerView mListView;
    private View mEmptyView;
    private KidsProgressDialog mProgressDialog;
    /**
     * Shared selection store owned by the host activity; the adapter receives the same instance in
     * onCreateView.
     */
    private IMusicSelector mSelector;
    private CategoryModel mCategory;
    private int mListType = 0;
    /**
     * Analytics screen id derived from mListType in setScreenId.
     */
    private String mScreenId;
    private IndexScrollView mIndexScrollView;

    /**
     * Reads the list type from the fragment arguments; the category is only read for non-zero
     * types, so mCategory stays null for type 0 and the load request then carries no filter.
     */
    private void getConfig() {
        Bundle args = getArguments();
        mListType = args.getInt("list_type");
        // list type 0 shows all music, the others are filtered by a category
        if (mListType != 0) {
            mCategory = args.getParcelable("category_filter");
        }
    }

    public static SelectMusicFragment newInstance() {
        return new SelectMusicFragment();
    }

    /**
     * Maps the list type to the analytics screen id; a type outside 0 to 3 leaves mScreenId null.
     */
    private void setScreenId() {
        switch (mListType) {
            case 0:
                mScreenId = "229";
                break;

            case 1:
                mScreenId = "233";
                break;

            case 2:
                mScreenId = "234";
                break;

            case 3:
                mScreenId = "235";
                break;
        }
    }

    /**
     * Clears the field after dismissing so the next showLoadingDialog builds a fresh dialog; does
     * nothing if no dialog is showing.
     */
    @Override
    public void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void finishActionMode() {
        mAdapter.finishSelectionMode();
    }

    /**
     * Smoothly scrolls the list back to its first row.
     */
    public void goToTop() {
        mListView.smoothScrollToPosition(0);
    }

    public boolean isActionModeActive() {
        return mAdapter.isSelectionMode();
    }

    /**
     * With nothing selected, only the adapter's action state is reset and nothing is sent;
     * otherwise the picks go to the presenter, which shows a loading dialog and later calls
     * onImportCompleted, and the selection count is logged.
     */
    @Override
    public void onActionItemClick() {
        List<MediaModel> selectedList = mSelector.getSelectedList();
        if (selectedList.isEmpty()) {
            mAdapter.resetActionState();
        } else {
            mPresenter.addMusic(selectedList);
            SALogUtil.insertSALog(mScreenId, "2082", selectedList.size());
        }
    }

    /**
     * mSelector is only set when the host implements IMusicSelector; the adapter, item taps, the
     * action item and search all use it without a null check, so the host must implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMusicSelector) {
            mSelector = (IMusicSelector) context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mAdapter.updateSelectionModeLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getConfig();
        mPresenter = new SelectMusicPresenter(
                UseCaseHandler.getInstance(),
                this,
                new MediaRepository(new MediaRoomLocalSource(ParentalControlDatabase.getInstance(getContext()).getMediaDao())),
                new MediaStoreRepository(new MediaStoreLocalSource()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        setHasOptionsMenu(true);
        // The screen id must be set before the adapter is created, because the adapter receives
        // it.
        setScreenId();
        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());

        mAdapter = new SelectMusicAdapter(getActivity(), mSelector, mScreenId);
        mAdapter.setOnItemClickListener(this);
        mListView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        mListView.setAdapter(mAdapter);
        Sesl.seslSetGoToTopEnabled(mListView, true);

        mEmptyView = rootView.findViewById(R.id.empty_layout);
        TextView noItemsMainTextView = mEmptyView.findViewById(R.id.no_item_main_txt);
        noItemsMainTextView.setText(R.string.no_tracks_to_add);

        // Inflated without a parent and bound to the list and its layout manager; its visibility
        // is switched in showMusicList.
        mIndexScrollView = (IndexScrollView) View.inflate(getContext(), R.layout.index_scroll_view, null);
        mIndexScrollView.attachIndexBar(mListView, linearLayoutManager);

        // The load runs last, once the adapter, list, empty view and index bar exist, because the
        // presenter's callback showMusicList uses all of them; the search text is null here.
        mPresenter.loadUnAllowedMusic(mListType, mCategory, null);

        return rootView;
    }

    /**
     * Called by the presenter after the add succeeds. The plural text is used only when more than
     * one track was inserted: 3 gives tracks_added with 3, and 1 gives one_track_added. Without an
     * activity, only the side-load call runs.
     */
    @Override
    public void onImportCompleted(int insertedNum) {
        IntentUtils.startMediaSideLoad(getContext());
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(getContext(), insertedNum > 1 ?
                            getString(R.string.tracks_added, insertedNum) :
                            getString(R.string.one_track_added),
                    Toast.LENGTH_SHORT).show();

            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
    }

    /**
     * Taps only act in selection mode. Each tap toggles the track in the shared selector, keyed by
     * its original id, and mirrors the new state in the adapter's check mark so both stay in step.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (mAdapter.isSelectionMode()) {
            MediaModel item = mAdapter.getItem(position);
            if (item != null) {
                if (mSelector.isSelected(item.getOriginalId())) {
                    mSelector.deSelect(item.getOriginalId());
                    mAdapter.setItemChecked(position, false);
                } else {
                    mSelector.select(item.getOriginalId(), item);
                    mAdapter.setItemChecked(position, true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SALogUtil.insertSALog("2082", "A");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * Opens the search screen by explicit class name, passing the current picks, with request code
     * 1. The cast requires getSelectedList to return an ArrayList, or it throws
     * ClassCastException.
     */
    @Override
    public void onSearchItemClick() {
        SALogUtil.insertSALog(mScreenId, "2087");

        final Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.music.ui.SearchMusicActivity");
        intent.putParcelableArrayListExtra("selected_music", (ArrayList<? extends Parcelable>) mSelector.getSelectedList());
        ContextUtils.safeStartActivityForResult(getActivity(), intent, 1);
    }

    /**
     * Redraws every row without reloading data.
     */
    public void refreshMusicList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ISelectMusicContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        if (isAdded() && !isRemoving()) {
            if (mProgressDialog == null) {
                mProgressDialog = new KidsProgressDialog(getContext(), R.string.loading);
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void showMusicList(List<MediaModel> mediaModelList, String searchText) {
        mAdapter.replaceData(mediaModelList);
        if (mediaModelList == null || mediaModelList.size() == 0) {
            mIndexScrollView.setVisibility(View.GONE);
            finishActionMode();
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            // Index bar entries are the track names, in the same order as the list.
            List<String> titles = mediaModelList.stream().map(MediaModel::getMediaName).collect(Collectors.toList());
            mIndexScrollView.setVisibility(View.VISIBLE);
            mIndexScrollView.setIndexer(titles);
            // Selection mode is only started while the fragment is visible.
            if (isVisible()) {
                startActionMode();
            }
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public void startActionMode() {
        mAdapter.startSelectionMode();
    }
}
