/*
 * Backs the music list with its own List of MediaAlbum rather than ArrayAdapter's storage, so
 * count, items and ids all come from mMediaList. Row views are inflated once and reused through a
 * ViewHolder. Each row shows the track name and album art, which is loaded asynchronously through
 * an AudioImageLoader. Selection is not stored here; each row reads its checked state from the
 * hosting AbsListView and reads the activity's mActionMode to decide whether to show the checkbox
 * and selection background.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.AudioImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class TrackListAdapter extends ArrayAdapter {
    final MusicActivity activity;
    /**
     * Album art content URI. Each row appends its album id to this base.
     */
    private final Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");
    private List mMediaList = null;
    private AudioImageLoader mImageLoader = null;
    private long[] mNewIds;
    /**
     * Fraction handed to ImageLoader.calculateCacheSize to size the art cache, set to 0.3 in the
     * constructor.
     */
    private final float CACHE_SIZE_PERCENTAGE;
    private Context context;

    public TrackListAdapter(MusicActivity activity, Context context, List albums) {
        super(context, R.layout.layout_music_item);
        this.activity = activity;
        CACHE_SIZE_PERCENTAGE = 0.3F;
        this.context = context;
        // Keeps the caller's list object itself. Later swaps clear and refill that same object, so
        // the caller's list changes too.
        mMediaList = albums;

        mImageLoader = new AudioImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE), context);
    }

    private void swap(List newList) {
        if ((mMediaList != null) && (newList != null)) {
            // Copying first matters if newList is the same object as mMediaList, because clearing
            // that list before adding would otherwise empty both.
            List temp = new ArrayList();
            temp.addAll(newList);
            mMediaList.clear();
            mMediaList.addAll(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mMediaList != null ? mMediaList.size() : 0;
    }

    @Override
    public MediaAlbum getItem(int position) {
        return (MediaAlbum) mMediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are media ids, not positions, so they stay tied to a track across reorders.
        return getItem(position).getId();
    }

    /**
     * Walks positions 0 to size-1 and keeps those the given list reports as checked, in list
     * order. With rows [A, B, C] and B checked, it returns [B].
     */
    public List getSelectedMedias(AbsListView list) {
        List selectedList = new ArrayList();
        int size = mMediaList.size();
        for (int i = 0; i < size; i++) {
            if (list.isItemChecked(i)) {
                selectedList.add(mMediaList.get(i));
            }
        }
        return selectedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaAlbum album = getItem(position);
        AbsListView listView = (AbsListView) parent;

        ViewHolder holder;
        // A null convertView means a fresh row is inflated and its child views cached in a
        // ViewHolder tag. A recycled row reuses those cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_music_item,
                    parent, false);
            holder = new ViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.album_icon);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mediaName = (QuantityTextView) convertView.findViewById(R.id.album_name_textview);
            holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.album_checkbox);
            holder.divider = convertView.findViewById(R.id.itemdevider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Picks the thumbnail width by a substring match on the mime type. For example,
        // "audio/mpeg" contains neither "video" nor "album", so it gets the image width.
        if (album.getMimeType().contains("video") || album.getMimeType().contains("album")) {
            holder.thumbnail.getLayoutParams().width =
                    (int) context.getResources().getDimension(R.dimen.media_icon_width_video);
        } else {
            holder.thumbnail.getLayoutParams().width =
                    (int) context.getResources().getDimension(R.dimen.media_icon_width_image);
        }
        holder.mediaName.setShowQuantity(false);
        holder.mediaName.setText(album.getName());

        final long albumId = album.getAlbumId();
        Uri uri = Uri.withAppendedPath(ARTWORK_URI, String.valueOf(albumId));
        mImageLoader.load(uri.toString(), holder.thumbnail);

        String contentDescription = album.getName();
        // In action mode, the accessibility description adds the checkbox wording and its enabled
        // or disabled state, and the background reflects the checked state.
        if (activity.mActionMode != null) {
            if (listView.isItemChecked(position)) {
                contentDescription = album.getName()
                        + ", " + getContext().getResources().getString(R.string.sa_glossary_checkbox) + ", "
                        + getContext().getResources().getString(R.string.sa_glossary_enabled);
                convertView.setBackgroundColor(context.getColor(R.color.selected_bg_color));
            } else {
                contentDescription = album.getName()
                        + ", " + getContext().getResources().getString(R.string.sa_glossary_checkbox) + ", "
                        + getContext().getResources().getString(R.string.sa_glossary_disabled);
                convertView.setBackgroundColor(
                        context.getColor(R.color.default_bg_color));
            }
            holder.deleteCheck.setVisibility(View.VISIBLE);
            holder.deleteCheck.setChecked(listView.isItemChecked(position));
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // Outside action mode, recycled rows are reset to unchecked with the checkbox hidden
            // and the default background.
            holder.deleteCheck.setChecked(false);
            holder.deleteCheck.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getColor(R.color.default_bg_color));
        }
        convertView.setContentDescription(contentDescription);
        return convertView;
    }

    /**
     * Positions at or past the end append. Negative positions throw from List.add.
     */
    public void insert(int position, MediaAlbum object) {
        if (position >= mMediaList.size()) {
            mMediaList.add(object);
        } else {
            mMediaList.add(position, object);
        }
    }

    /**
     * Releases the art loader's cached images.
     */
    public void onDestroyAdapter() {
        if (mImageLoader != null) {
            mImageLoader.clear();
        }
    }

    public void refreshList(List albumList) {
        swap(albumList);
    }

    public void remove(int position) {
        mMediaList.remove(position);
    }

    /**
     * Stores a sorted private copy, so later changes to the caller's array do not affect it. A
     * null argument clears the stored ids.
     */
    public void setNewIds(long newIds[]) {
        if (newIds != null) {
            mNewIds = Arrays.copyOf(newIds, newIds.length);
            Arrays.sort(mNewIds);
        } else {
            mNewIds = null;
        }
    }
}
