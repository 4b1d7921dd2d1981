/*
 * Shows music categories in a selectable RecyclerView, with one row per CategoryModel holding a
 * thumbnail, title, subtitle and divider. The category type (1, 2 or 3) decides how each row's
 * title, subtitle and thumbnail are built, through three parallel switch statements; any other
 * type leaves both texts empty and loads no image. replaceData swaps the whole list, and row
 * clicks are forwarded by position to an optional OnItemClickListener. Selection and action-mode
 * behaviour come from SelectableRecyclerViewAdapter, whose onBindViewHolder runs before each row
 * is filled.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableViewHolder;
import com.sec.android.app.torverel.parentalcontrol.common.utils.AudioImageLoader;

import java.util.List;

public class MusicCategoryAdapter extends SelectableRecyclerViewAdapter<MusicCategoryAdapter.CategoryViewHolder> {
    /**
     * Null until replaceData is called; getItem and getItemCount both treat null as an empty list.
     */
    private List<CategoryModel> mCategoryList = null;
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;

    /**
     * Initialize the adapter
     *
     * @param activity the activity where the CategoryAdapter is working
     */
    MusicCategoryAdapter(Activity activity) {
        // The action_mode_add menu is handed to the base class, and the two null arguments are
        // passed through as they are.
        super(activity, R.menu.action_mode_add, null, null);
        mContext = activity;
    }

    /**
     * Type 3 shows the media path's folder, type 1 the artist name, and type 2 the album count and
     * track count joined by a space, each through a plural resource; for example, 2 albums and 15
     * tracks give the album string for 2, a space, then the track string for 15. Any other type
     * yields the empty string.
     */
    private String getSubTitle(CategoryModel category) {
        String subTitle = "";
        switch (category.getCategoryType()) {
            case 3:
                subTitle = MediaPathUtils.getFolderString(mContext, category.getMediaPath());
                break;

            case 1:
                subTitle = StringUtils.getArtistName(mContext, category.getArtist());
                break;

            case 2:
                int albumCount = category.getAlbumCount();
                int trackCount = category.getTrackCount();
                subTitle = mContext.getResources().getQuantityString(
                        R.plurals.plural_albums, albumCount, albumCount) + " " +
                        mContext.getResources().getQuantityString(
                                R.plurals.plural_tracks, trackCount, trackCount);
                break;
        }
        return subTitle;
    }

    /**
     * Type 3 prefers the stored title and falls back to a name for the media path's volume, type 2
     * runs the title through the artist-name helper, and type 1 uses the title unchanged, so it
     * can be null. Any other type gives the empty string.
     */
    private String getTitle(CategoryModel category) {
        String title = "";
        switch (category.getCategoryType()) {
            case 3:
                title  = (category.getTitle() != null) ? category.getTitle() :
                        MediaPathUtils.getVolumeString(mContext, category.getMediaPath().getVolume());
                break;

            case 2:
                title = StringUtils.getArtistName(mContext, category.getTitle());
                break;

            case 1:
                title = category.getTitle();
                break;

        }
        return title;
    }

    /**
     * Type 1 loads the image by category id, while types 2 and 3 hand the whole category to the
     * loader; any other type starts no load.
     */
    private void loadThumbnail(CategoryModel category, ImageView imageView) {
        switch (category.getCategoryType()) {
            case 1:
                AudioImageLoader.getInstance().load(category.getId(), imageView);
                break;

            case 2:
                AudioImageLoader.getInstance().loadArtistImage(category, imageView);
                break;

            case 3:
                AudioImageLoader.getInstance().loadFolderImage(category, imageView);
                break;

        }
    }

    /**
     * Returns the item at the given position.
     *
     * @param position position of item to query
     *
     * @return CategoryModel the item in the category list, or null if there is none
     */
    public CategoryModel getItem(int position) {
        // A position at or past the end returns null instead of throwing, so callers have to check
        // for null.
        if (mCategoryList == null || position >= mCategoryList.size()) {
            return null;
        }
        return mCategoryList.get(position);
    }

    /**
     * provides a reference to the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return (mCategoryList != null) ? mCategoryList.size() : 0;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // The base class binds its selection state first, and the row's own views are filled from
        // the category afterwards.
        super.onBindViewHolder(holder, position);

        CategoryModel category = getItem(position);
        // A null item leaves the holder's views exactly as they were last bound.
        if (category == null) {
            return;
        }

        loadThumbnail(category, holder.thumbnail);
        holder.title.setText(getTitle(category));
        holder.subTitle.setText(getSubTitle(category));

        if (mOnItemClickListener != null) {
            // The listener receives the position captured at bind time, not one looked up at the
            // moment of the click.
            holder.itemView.setOnClickListener((v) -> mOnItemClickListener.onItemClick(holder.itemView, position));
        }

        // isLastItem comes from the base class; hiding the divider on the final row means no line
        // is drawn below the end of the list.
        boolean isLastItem = isLastItem(position);
        holder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
    }

    @Override
    @NonNull
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false applies the parent's layout
        // params without adding the view; RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Replace all of the existing items with a new list.
     *
     * @param categoryList The new list of category
     */
    public void replaceData(List<CategoryModel> categoryList) {
        // The list is kept by reference, and notifyDataSetChanged redraws every row; passing null
        // empties the list.
        mCategoryList = categoryList;
        notifyDataSetChanged();
    }

    /**
     * Interface to handle the item click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Set the on item click listener.
     * @param listener The listener to listen the on item click
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // The listener only affects rows bound after it is set, because onBindViewHolder reads it
        // at bind time.
        mOnItemClickListener = listener;
    }

    /**
     * Provide a reference to the views for each data item.
     */
    static class CategoryViewHolder extends SelectableViewHolder {
        /**
         * These views are looked up once per holder, so binding a row needs no further
         * findViewById calls.
         */
        ImageView thumbnail;
        TextView title;
        TextView subTitle;
        View divider;

        CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.category_thumbnail);
            title = view.findViewById(R.id.category_title);
            subTitle = view.findViewById(R.id.category_subtitle);
            divider = view.findViewById(R.id.category_divider);
        }
    }
}
