/*
 * Recycler adapter for a music search list shown inside a selection action mode, where the action
 * bar is replaced by a search view. Selection state is not kept here. It lives in the
 * IMusicSelector passed in, keyed by each model's original id, and binding, select-all,
 * deselect-all and the select-all check all read or write it there. Query edits go out through
 * OnSearchViewListener, and the owner feeds results back through replaceData. That call also
 * stores the query used to highlight matches in each row. Row clicks, the action-mode menu item
 * and the up button are forwarded through OnItemClickListener.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TextViewUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableAppBarView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.AudioImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;
import com.samsung.android.compat.Sesl;

public class SearchMusicAdapter extends SelectableRecyclerViewAdapter<SearchMusicAdapter.MusicViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
    private final AppCompatActivity mActivity;
    private final IMusicSelector mSelector;
    @ColorInt
    private final int mHighlightColor;
    @ColorInt
    private final int mSelectedBackgroundColor;
    /**
     * Null until replaceData is first called; getItem and getItemCount treat null as an empty
     * list.
     */
    private List<MediaModel> mMusicList;
    private OnItemClickListener mOnItemClickListener;
    private OnSearchViewListener mOnSearchViewListener;
    /**
     * Query that produced the current list. It is used to highlight matches while binding and to
     * prefill the search view when the action mode is created again.
     */
    private String mSearchText;

    /**
     * The cast to AppCompatActivity throws ClassCastException for any other activity type. The
     * adapter registers itself with the base class as its own selection listener.
     */
    SearchMusicAdapter(Activity activity, IMusicSelector selector) {
        super(activity, R.menu.action_mode_done, "248", null);

        mActivity = (AppCompatActivity) activity;
        mSelector = selector;

        mHighlightColor = ContextCompat.getColor(activity, R.color.search_highlight_text_color);

        mSelectedBackgroundColor = ContextCompat.getColor(activity, R.color.winset_list_selected_background_color);

        addOnSelectionListener(this);
    }

    /**
     * Builds "artist - album". For example, artist "A" and album "B" give "A - B". The artist goes
     * through StringUtils.getArtistName with the row's context, while the album is appended as is.
     */
    private String getSubTitle(MusicViewHolder holder, MediaModel music) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.getArtistName(holder.itemView.getContext(), music.getArtist()))
                .append(" - ")
                .append(music.getAlbum());
        return sb.toString();
    }

    /**
     * Reads mActionMode, so it must run after onCreateActionMode has assigned it. The query is
     * filled in before the text listener is attached, so restoring the text does not fire
     * onQueryTextChange and trigger a reload.
     */
    private void setSearchView() {
        mActionMode.setCustomView(View.inflate(mActivity, R.layout.search_music_appbar, null));
        SearchView searchView = mActionMode.getCustomView().findViewById(R.id.search_view);
        searchView.setIconified(false);
        searchView.setQuery(mSearchText, false);

        // Logs on every focus change, whether focus is gained or lost.
        searchView.setOnFocusChangeListener((v, hasFocus) -> SALogUtil.insertSALog("248", "2100"));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; searching is
                // driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit is forwarded as it happens. With no listener set, the edit is
                // dropped.
                if (mOnSearchViewListener != null) {
                    mOnSearchViewListener.onSearchTextChange(newText);
                }
                return false;
            }
        });

        // The up button inside the search view is forced visible and acts as back: it logs first,
        // then calls onBackClick.
        ImageView upButton = Sesl.seslGetUpButton(searchView);
        upButton.setVisibility(View.VISIBLE);
        upButton.setOnClickListener(v -> {
            SALogUtil.insertSALog("248", "A");
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onBackClick();
            }
        });
    }

    /**
     * Returns null for a missing list or a position at or past the end; a negative position still
     * reaches List.get.
     */
    @Nullable
    public MediaModel getItem(int position) {
        return (mMusicList != null && position < mMusicList.size()) ?
                mMusicList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mMusicList != null ? mMusicList.size() : 0;
    }

    public String getSearchText() {
        return mSearchText;
    }

    /**
     * Counts the selector's whole selection, so picks that are not in the current search results
     * count too.
     */
    @Override
    public int getSelectedItemCount() {
        return mSelector.size();
    }

    @Override
    protected boolean isAutoSelectAll() {
        return false;
    }

    /**
     * True only when the list is non-empty and every row is selected. For example, 3 rows with 2
     * selected gives false, and an empty list also gives false.
     */
    @Override
    protected boolean isSelectAll() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            MediaModel music = getItem(i);
            if (music == null || !mSelector.isSelected(music.getOriginalId())) {
                return false;
            }
        }
        return count != 0;
    }

    @Override
    public void onActionItemClicked() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onActionItemClick();
        }
    }

    /**
     * The checkbox comes from the selector rather than the base class's check state. The
     * background is chosen after the checkbox is set, so both always agree.
     */
    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MediaModel music = getItem(position);

        if (music != null) {
            holder.checkbox.setChecked(mSelector.isSelected(music.getOriginalId()));

            AudioImageLoader.getInstance().load(music.getAlbumId(), holder.thumbnail);

            TextViewUtils.setSpannedText(holder.title, music.getMediaName(), mSearchText, mHighlightColor);
            TextViewUtils.setSpannedText(holder.subtitle, getSubTitle(holder, music), mSearchText, mHighlightColor);

            holder.itemView.setBackgroundColor(holder.checkbox.isChecked() ? mSelectedBackgroundColor : Color.TRANSPARENT);
            holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        }

        // The click listener is attached only if a listener exists at bind time, and it captures
        // the position from this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(position));
        }
    }

    /**
     * The order matters: mActionMode must be set before setSearchView reads it, and the custom app
     * bar must be taken from the activity before rows are rebound.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mActionMode = mode;

        setActionMenu();
        setSearchView();
        setCustomAppBar((SelectableAppBarView) mActivity.findViewById(R.id.selection_title));

        // isAutoSelectAll returns false here, so this branch does not run for this adapter.
        if (isAutoSelectAll()) {
            onSelectedAll();
        }

        updateActionModeMenu();

        notifyDataSetChanged();

        return true;
    }

    @NonNull
    @Override
    public SearchMusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_select_music, parent, false));
    }

    /**
     * Deselects only the rows in the current result list; picks made under other queries remain in
     * the selector.
     */
    @Override
    public void onDeSelectedAll() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            MediaModel music = getItem(i);
            if (music != null) {
                mSelector.deSelect(music.getOriginalId());
            }
        }
        super.onDeSelectedAll();
    }

    /**
     * Clears the base class's check bookkeeping before rebinding. It then reports back, which with
     * SearchMusicFragment as the listener finishes the activity.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mCheckStates.clear();
        mCheckedItemCount = 0;
        mActionMode = null;
        resetActionState();
        notifyDataSetChanged();

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onBackClick();
        }
    }

    /**
     * Adds only the rows in the current result list to the selector.
     */
    @Override
    public void onSelectedAll() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            MediaModel music = getItem(i);
            if (music != null) {
                mSelector.select(music.getOriginalId(), music);
            }
        }
        super.onSelectedAll();
    }

    /**
     * Stores the list reference and its query together, so the highlighting always matches the
     * rows being shown.
     */
    public void replaceData(List<MediaModel> musicList, String searchText) {
        mSearchText = searchText;
        mMusicList = musicList;
        notifyDataSetChanged();
    }

    public void setCustomAppBarVisibility(int visibility) {
        mCustomAppBar.setVisibility(visibility);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnSearchViewListener(@Nullable OnSearchViewListener onSearchViewListener) {
        mOnSearchViewListener = onSearchViewListener;
    }

    /**
     * onBackClick fires both from the up button and when the action mode is destroyed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onActionItemClick();

        void onBackClick();
    }

    public interface OnSearchViewListener {
        void onSearchTextChange(String text);
    }

    /**
     * Views are looked up once per holder from list_item_select_music.
     */
    static class MusicViewHolder extends SelectableViewHolder {
        ImageView thumbnail;
        CheckBox checkbox;
        TextView title;
        TextView subtitle;
        View divider;

        MusicViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.music_thumbnail);
            checkbox = itemView.findViewById(R.id.btn_check);
            title = itemView.findViewById(R.id.music_title);
            subtitle = itemView.findViewById(R.id.music_subtitle);
            divider = itemView.findViewById(R.id.music_divider);
        }
    }
}
