/*
 * Recycler adapter for picking tracks from a full music list inside a selection action mode whose
 * menu includes a search item. As in the search adapter, selection state lives in the
 * IMusicSelector it is given, keyed by original id. Each row shows a title, the artist name and a
 * TalkBack description built from its check state. Row clicks, the action item and the search item
 * are forwarded through OnItemClickListener. The action mode will not start while the list is
 * empty.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.AudioImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;

public class SelectMusicAdapter extends SelectableRecyclerViewAdapter<SelectMusicAdapter.MusicViewHolder> implements SelectableRecyclerViewAdapter.OnSelectionListener {
    private final IMusicSelector mSelector;
    /**
     * Null until replaceData is called; getItem and getItemCount then treat it as an empty list.
     */
    private List<MediaModel> mMusicList = null;
    @ColorInt
    private final int mSelectedBackgroundColor;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The screen id is passed to the base class, which takes this menu with its search item. The
     * adapter registers itself as its own selection listener.
     */
    SelectMusicAdapter(Activity activity, IMusicSelector selector, String screenId) {
        super(activity, R.menu.action_mode_search_add, screenId, null);

        mSelector = selector;

        mSelectedBackgroundColor = ContextCompat.getColor(activity, R.color.winset_list_selected_background_color);

        addOnSelectionListener(this);
    }

    @Nullable
    public MediaModel getItem(int position) {
        // Returns null for a missing list or a position at or past the end.
        return (mMusicList != null && position < mMusicList.size()) ?
                mMusicList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mMusicList != null ? mMusicList.size() : 0;
    }

    /**
     * Counts the selector's whole selection, not just the visible rows.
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
     * True only when the list is non-empty and every row is selected; an empty list gives false.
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
     * The base class handles the item first. The search item is then also forwarded, and the
     * method always returns true.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        super.onActionItemClicked(mode, item);

        if (item.getItemId() == R.id.action_search) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSearchItemClick();
            }
        }

        return true;
    }

    /**
     * The checkbox comes from the selector, and the background and TalkBack text are derived from
     * it after it is set.
     */
    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MediaModel music = getItem(position);
        if (music != null) {
            holder.checkbox.setChecked(mSelector.isSelected(music.getOriginalId()));

            AudioImageLoader.getInstance().load(music.getAlbumId(), holder.thumbnail);

            holder.title.setText(music.getMediaName());
            holder.subTitle.setText(StringUtils.getArtistName(holder.itemView.getContext(), music.getArtist()));

            holder.itemView.setBackgroundColor(holder.checkbox.isChecked() ? mSelectedBackgroundColor : Color.TRANSPARENT);
            holder.itemView.setContentDescription(TalkbackUtils.makeCheckBoxTalkBack(holder.checkbox.isChecked(), music.getMediaName()));
            holder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        }

        if (mOnItemClickListener != null) {
            // The clicked row view is passed along with the position captured at bind time.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.itemView, position));
        }
    }

    /**
     * The base class sets the mode up first. With no rows, selection mode is finished and false is
     * returned, so the mode is not shown.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);

        if (getItemCount() == 0) {
            finishSelectionMode();
            return false;
        } else {
            return true;
        }
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_select_music, parent, false));
    }

    /**
     * Deselects only the rows in the current list.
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
     * Selects only the rows in the current list, adding each model to the selector.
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
     * Stores the list reference; unlike the search adapter, there is no query to highlight.
     */
    public void replaceData(List<MediaModel> musicList) {
        mMusicList = musicList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick also receives the clicked row view.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onActionItemClick();

        void onSearchItemClick();
    }

    /**
     * Uses the same row layout and view ids as the search adapter's holder.
     */
    static class MusicViewHolder extends SelectableViewHolder {
        ImageView thumbnail;
        CheckBox checkbox;
        TextView title;
        TextView subTitle;
        View divider;

        MusicViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.music_thumbnail);
            checkbox = itemView.findViewById(R.id.btn_check);
            title = itemView.findViewById(R.id.music_title);
            subTitle = itemView.findViewById(R.id.music_subtitle);
            divider = itemView.findViewById(R.id.music_divider);
        }
    }
}
