/*
 * Hosts one music category list in the import flow. onCreate reads list_type from the arguments
 * and builds a MusicCategoryPresenter over the Room-backed MediaRepository and the MediaStore
 * repository. onCreateView then sets up the RecyclerView, empty view and index bar before asking
 * the presenter to load that type. Results return through updateCategory, which switches between
 * the list and the empty view and refreshes the options menu, where search is shown only while the
 * list has rows. Tapping a row goes through the presenter to showTrackList, which stacks a
 * SelectMusicFragment over this one; the hosting activity supplies the current selection through
 * IMusicSelector.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerDecoration;
import com.sec.garririo.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import com.samsung.android.compat.Sesl;

public class MusicCategoryFragment extends Fragment implements IMusicCategoryContract.View,
        MusicCategoryAdapter.OnItemClickListener {
    private RecyclerView mListView;
    private IndexScrollView mIndexScrollView;
    private MusicCategoryAdapter mAdapter;
    private View mEmptyView;
    private IMusicCategoryContract.Presenter mPresenter;
    private IMusicSelector mSelector;
    /**
     * Copied from the arguments in onCreate, and it decides both which category is loaded and
     * which analytics screen and event ids are sent.
     */
    private int mListType = 0;
    /**
     * Stays null for a list type outside 1 to 3, and is then passed to the log calls as null.
     */
    private String mScreenId;

    @NonNull
    private Bundle getArgument(CategoryModel category) {
        Bundle arguments = new Bundle();
        arguments.putInt("list_type", mListType);

        switch (mListType) {
            case 1:
            case 2:
            case 3:
                arguments.putParcelable("category_filter", category);
                break;
        }

        return arguments;
    }

    public static MusicCategoryFragment newInstance() {
        return new MusicCategoryFragment();
    }

    /**
     * Called from onCreateView, so it runs after onCreate has already set mListType.
     */
    private void setScreenId() {
        switch (mListType) {
            case 1:
                mScreenId = "230";
                break;

            case 2:
                mScreenId = "231";
                break;

            case 3:
                mScreenId = "232";
                break;
        }
    }

    public void goToTop() {
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement IMusicSelector, mSelector stays null; showSearchMusic
        // reads the selection from it.
        if (context instanceof IMusicSelector) {
            mSelector = (IMusicSelector) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, and 0 matches none of the list types handled
        // in this class.
        mListType = bundle.getInt("list_type");

        // The presenter's constructor calls setPresenter on this fragment, which assigns the same
        // object to mPresenter as this assignment does.
        mPresenter = new MusicCategoryPresenter(UseCaseHandler.getInstance(), this,
                new MediaRepository(new MediaRoomLocalSource(ParentalControlDatabase.getInstance(getContext()).getMediaDao())),
                new MediaStoreRepository(new MediaStoreLocalSource()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_mode_search_add, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        // The done item from the shared menu resource is hidden on this screen.
        item.setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        setScreenId();
        ActivityUtils.addFlagToResizeFullScreenWindow(getActivity());
        // Without setHasOptionsMenu, onCreateOptionsMenu and onPrepareOptionsMenu are not called
        // for this fragment.
        setHasOptionsMenu(true);

        mAdapter = new MusicCategoryAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);

        mListView = root.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new RoundedCornerDecoration(getContext()));
        mListView.setAdapter(mAdapter);
        Sesl.seslSetGoToTopEnabled(mListView, true);

        mEmptyView = root.findViewById(R.id.empty_layout);
        TextView emptyText = mEmptyView.findViewById(R.id.no_item_main_txt);
        emptyText.setText(R.string.no_tracks_to_add);

        // The index bar is inflated without a parent and bound to the list and its layout manager;
        // updateCategory fills it later with the category titles.
        mIndexScrollView = (IndexScrollView) View.inflate(getContext(), R.layout.index_scroll_view, null);
        mIndexScrollView.attachIndexBar(mListView, linearLayoutManager);

        // The load starts only after the adapter and views exist, because its result is written
        // into them through updateCategory.
        mPresenter.loadCategory(mListType);

        return root;
    }

    @Override
    public void onItemClick(View view, int position) {
        CategoryModel category = mAdapter.getItem(position);
        // The presenter only forwards the category to showTrackList; the analytics event id sent
        // below depends on the list type.
        mPresenter.openTrackList(category);

        switch (mListType) {
            case 1:
                SALogUtil.insertSALog(mScreenId, "2088");
                break;

            case 2:
                SALogUtil.insertSALog(mScreenId, "2092");
                break;

            case 3:
                SALogUtil.insertSALog(mScreenId, "2097");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                SALogUtil.insertSALog(mScreenId, "A");
                if (this.getActivity() != null) {
                    this.getActivity().finish();
                }
                break;
            case R.id.action_search:
                SALogUtil.insertSALog(mScreenId, "2087");
                mPresenter.searchMusic();
                break;
        }
        // Returning true marks every item as handled, including items that match no case above.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Search is hidden while the adapter is empty; updateCategory invalidates the options menu
        // so that this check runs again after each load.
        searchItem.setVisible(mAdapter.getItemCount() > 0);
    }

    @Override
    public void setPresenter(@NonNull IMusicCategoryContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showSearchMusic() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.music.ui.SearchMusicActivity");
        // The host's current selection is passed as the selected_music extra, and the activity is
        // started for a result with request code 1.
        intent.putParcelableArrayListExtra("selected_music", (ArrayList) mSelector.getSelectedList());
        ContextUtils.safeStartActivityForResult(getActivity(), intent, 1);
    }

    @Override
    public void showTrackList(CategoryModel category) {
        ((ImportMusicActivity) getActivity()).updateTitle(getString(R.string.select_items));

        Fragment selectMusicFragment =  SelectMusicFragment.newInstance();
        // The new list receives list_type and, for types 1 to 3, the tapped category from
        // getArgument.
        selectMusicFragment.setArguments(getArgument(category));

        try {
            // The track list is added on top under the tag in_depth with a back-stack entry, so
            // Back pops it and shows this fragment again; an IllegalStateException from the
            // fragment manager is swallowed, and the tap then has no effect.
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.add(R.id.contentFrame, selectMusicFragment, "in_depth");
            transaction.commit();
            transaction.hide(MusicCategoryFragment.this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    @Override
    public void updateCategory(List<CategoryModel> categoryList) {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (categoryList != null && categoryList.size() != 0) {
            // Titles feed the index bar in list order, and a null title enters that list as null.
            List<String> titleList = categoryList.stream()
                    .map(CategoryModel::getTitle)
                    .collect(Collectors.toList());

            mIndexScrollView.setVisibility(View.VISIBLE);
            mIndexScrollView.setIndexer(titleList);

            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mIndexScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        // Runs in both branches, so a null or empty result also clears the adapter.
        mAdapter.replaceData(categoryList);
    }
}
