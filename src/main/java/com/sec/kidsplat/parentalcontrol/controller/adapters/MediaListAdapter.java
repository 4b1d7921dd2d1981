/*
 * Backs a ListView of MediaAlbum entries, which are either folders or single photos and videos,
 * from a list it holds itself rather than from ArrayAdapter's own storage. getView binds each
 * recycled row and starts a MediaListAdapter$ThumbnailLoader on the thread pool. That loader reads
 * and fills the shared LruCache through getBimapFromMemCache and addBitmapToMemoryCache. In
 * editing mode, rows show a checkbox whose state comes from the ListView and, once a list is set,
 * from a list of checked paths. Callers that switch modes or call insert, remove or setmMediaList
 * must refresh the view themselves; only refreshList notifies it.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaListAdapter extends ArrayAdapter {

    private static final String TAG = MediaListAdapter.class.getSimpleName();

    /**
     * Fraction passed to ImageLoader.calculateCacheSize to size mMemoryCache.
     */
    private static final float CACHE_SIZE_PERCENTAGE = 0.2f;
    private List mMediaList = null;
    private Context context = null;
    /**
     * Maps a media path to its thumbnail; entries are weighed by sizeOf, and the least recently
     * used ones are dropped once the limit is exceeded.
     */
    private LruCache mMemoryCache;
    private boolean mEditing;
    /**
     * Package-private so that MediaListAdapter$ThumbnailLoader can take a Context from it.
     */
    ListView mListView;
    private static final int sAnimationTimeId = android.R.integer.config_mediumAnimTime;
    /**
     * Checked items held as media paths, not positions, so a selection can be matched to rows
     * after the list changes.
     */
    private ArrayList mCheckedMediaList;

    /**
     * No objects are passed to the superclass, so getCount, getItem and getItemId are overridden
     * to read mMediaList.
     */
    public MediaListAdapter(Context context, List medias, ListView mediaListView) {
        super(context, 2130903092);
        mMediaList = medias;
        this.context = context;
        mListView = mediaListView;
        // Worked example: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, which counts as 3906
        // units against the limit.
        mMemoryCache = new LruCache(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE)) {
            @Override
            protected int sizeOf(Object key, Object value) {
                // Kilobytes, the unit of the cache size.
                return ((Bitmap) value).getByteCount() / 1024;
            }
        };
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        if (mMediaList != null) {
            return mMediaList.size();
        }
        return 0;
    }

    @Override
    public MediaAlbum getItem(int position) {
        // Out-of-range positions throw, and a non-MediaAlbum element fails the cast.
        return (MediaAlbum) mMediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        MediaAlbum media = getItem(position);
        return media.getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaListAdapter$ViewHolder holder;
        MediaAlbum item = getItem(position);
        AbsListView lv = (AbsListView) parent;
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2130903092, null);
            holder = new MediaListAdapter$ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(2131755286);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mediaName = (QuantityTextView) convertView.findViewById(2131755290);
            holder.mediaNameWithVideo = (QuantityTextView) convertView.findViewById(2131755291);
            holder.folderIcon = (ImageView) convertView.findViewById(2131755288);
            holder.videoicon= (ImageView) convertView.findViewById(2131755287);
            holder.syncIcon = (ImageView) convertView.findViewById(2131755289);
            holder.videoduration = (TextView) convertView.findViewById(2131755292);
            holder.deleteCheck = (CheckBox) convertView.findViewById(2131755285);
            convertView.setTag(holder);
        } else {
            holder = (MediaListAdapter$ViewHolder) convertView.getTag();
            // A recycled row may still be loading the previous item's thumbnail; cancelling it
            // keeps that task from caching or setting an image for the old item.
            if(holder.imageLoader != null) {
                holder.imageLoader.cancel(true);
            }
        }

        // Every optional view is reset first because a recycled row keeps the state of the item it
        // showed before.
        holder.folderIcon.setVisibility(View.GONE);
        holder.videoicon.setVisibility(View.GONE);
        holder.videoduration.setVisibility(View.GONE);
        holder.syncIcon.setVisibility(View.GONE);
        holder.mediaName.setVisibility(View.VISIBLE);
        holder.mediaNameWithVideo.setVisibility(View.GONE);

        // Videos and albums get one thumbnail width and every other type gets the other.
        if(item.getMimeType().contains("video") || item.getMimeType().contains("album")) {
            holder.thumbnail.getLayoutParams().width = (int)context.getResources().getDimension(2131493188);
        } else {
            holder.thumbnail.getLayoutParams().width = (int)context.getResources().getDimension(2131493187);
        }

        // An entry whose path equals its album path is the folder itself, shown with a folder icon
        // and item count; any other entry is a single photo or video.
        if (item.getAlbumPath().equals(item.getPath())) {
            if (item.getMimeType().contains("video")) {
                holder.videoicon.setVisibility(View.VISIBLE);
            }
            if (item.isSyncAlbum()) {
                holder.syncIcon.setVisibility(View.VISIBLE);
            } else {
                holder.syncIcon.setVisibility(View.GONE);
            }
            holder.folderIcon.setVisibility(View.VISIBLE);
            holder.mediaName.setShowQuantity(true);
            holder.mediaName.setQuantityText(item.getName());
            holder.mediaName.setQuantityValue(item.getCount());
        } else {
            // Videos use the second name view so there is room for the duration beside it.
            if (item.getMimeType().contains("video")) {
                holder.videoicon.setVisibility(View.VISIBLE);
                holder.mediaName.setVisibility(View.GONE);

                holder.mediaNameWithVideo.setVisibility(View.VISIBLE);
                holder.videoduration.setVisibility(View.VISIBLE);
                holder.videoduration.setText(item.getDuration());
                holder.mediaNameWithVideo.setShowQuantity(false);
                holder.mediaNameWithVideo.setText(item.getName());
            } else {
                holder.mediaName.setShowQuantity(false);
                holder.mediaName.setText(item.getName());
            }
        }

        // This tag is the key the loader compares against before and after decoding.
        holder.thumbnail.setTag(item.getPath());
        // A new loader starts only when the row has none, or its last one has finished or been
        // cancelled.
        if(holder.imageLoader == null ||
                (holder.imageLoader != null && (holder.imageLoader.getStatus() == AsyncTask.Status.FINISHED || holder.imageLoader.isCancelled()))) {
            KidsLog.d(TAG, "MediaListAdapter getView() - load new thumbnail");
            holder.imageLoader = new MediaListAdapter$ThumbnailLoader(this, item, holder.thumbnail);
            holder.imageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getPath()); // in order to parallel execute instead of serial execute
        } else {
            KidsLog.d(TAG, "MediaListAdapter getView() - imageLoader is not null, do not load thumbnail");
        }

        String tts = item.getName();
        // Worked example: name "Beach" with count 3 gives "Beach, 3"; with count 0 only "Beach" is
        // spoken.
        if (item.getCount() > 0) {
            tts = tts + ", " + item.getCount();
        }
        // In editing mode, the description adds two strings for the checked or unchecked state,
        // and the background color follows the checkbox.
        if (mEditing) {
            if(lv.isItemChecked(position)) {
                tts = tts + ", " + this.getContext().getResources().getString(2131231027) + ", " + this.getContext().getResources().getString(2131231028);
            } else {
                tts = tts + ", " + this.getContext().getResources().getString(2131231027) + ", " + this.getContext().getResources().getString(2131231047);
            }
            holder.deleteCheck.setVisibility(View.VISIBLE);
            holder.deleteCheck.setChecked(lv.isItemChecked(position));
            convertView.setBackgroundColor(context.getColor(holder.deleteCheck.isChecked()
                    ? 2131624068
                    : 2131623949));
            // Once a path list is set, it overrides the ListView's check state for this row, so a
            // selection follows the item's path even when its position changes.
            if (mCheckedMediaList != null) {
                if (mCheckedMediaList.contains(item.getPath())) {
                    mListView.setItemChecked(position, true);
                    holder.deleteCheck.setChecked(true);
                } else {
                    mListView.setItemChecked(position, false);
                    holder.deleteCheck.setChecked(false);
                }
                this.notifyDataSetChanged();
                mListView.invalidate();
            }
        } else {
            // Outside editing mode, the checkbox is cleared and hidden and the default background
            // is restored.
            holder.deleteCheck.setChecked(false);
            holder.deleteCheck.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getColor(2131623949));
        }
        convertView.setContentDescription(tts);

        return convertView;
    }

    /**
     * notifyDataSetChanged runs even when nothing was copied.
     */
    private void swap(List medias) {
        if(mMediaList != null && medias != null) {
            // copy first, since medias may be the same instance as mMediaList
            List mediaAlbumsCopy = new ArrayList<>();
            mediaAlbumsCopy.addAll(medias);
            mMediaList.clear();
            mMediaList.addAll(mediaAlbumsCopy);
        }
        this.notifyDataSetChanged();

    }

    /**
     * Only the first bitmap stored for a key is kept; null keys and null bitmaps are ignored.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if(key != null) {
            Bitmap bim = getBimapFromMemCache(key);
            if (bim == null && bitmap != null) {
                mMemoryCache.put(key, bitmap);
            }
        }
    }

    /**
     * Returns null for a null key, a missing cache or a cache miss.
     */
    public Bitmap getBimapFromMemCache(String key) {
        if(mMemoryCache != null && key != null) {
            return (Bitmap) mMemoryCache.get(key);
        }
        return null;
    }

    /**
     * Overrides ArrayAdapter.clear to evict only cached thumbnails; mMediaList keeps its items.
     */
    @Override
    public void clear() {
        mMemoryCache.evictAll();
    }

    /**
     * Replaces the ListView used for contexts and check state, then refills the list in place and
     * notifies.
     */
    public void refreshList(List medias, ListView mediaListView) {
        mListView = mediaListView;
        swap(medias);
    }

    /**
     * Worked example: with three items and positions 0 and 2 checked in listView, items 0 and 2
     * are returned in list order.
     */
    public List getSelectedMedias(android.widget.AbsListView listView) {
        List extractedMedias = new ArrayList();
        int length = mMediaList.size();
        for (int i = 0; i < length; i++) {
            if (listView.isItemChecked(i)) {
                extractedMedias.add(mMediaList.get(i));
            }
        }
        return extractedMedias;
    }

    public List getmMediaList() {
        return mMediaList;
    }

    /**
     * Replaces the reference without notifying; later calls to swap fill this new list.
     */
    public void setmMediaList(List mediaList) {
        mMediaList = mediaList;
    }

    /**
     * Takes effect on the next getView; the view is not refreshed here.
     */
    public void startEditingMode() {
        mEditing = true;
    }

    public void stopEditingMode() {
        mEditing = false;
    }

    /**
     * Same as clear: only the thumbnail cache is emptied.
     */
    public void clearCache() {
        clear();
    }

    /**
     * Any position at or past the end appends: with three items, insert(5, x) puts x at index 3; a
     * negative position throws, and no notification is sent.
     */
    public void insert(int position, MediaAlbum copyMediaAlbum) {
        if (position >= mMediaList.size()) {
            mMediaList.add(copyMediaAlbum);
        } else
            mMediaList.add(position, copyMediaAlbum);

    }

    /**
     * Removes by index without notifying the view.
     */
    public void remove(int position) {
        mMediaList.remove(position);
    }

    public void setNewIds(String[] newSelectedMedia) {
        if (newSelectedMedia != null && newSelectedMedia.length > 0) {
            Arrays.copyOf(newSelectedMedia, newSelectedMedia.length);
        }
    }

    /**
     * Stores the caller's list itself, so updateCheckedMediaList later changes that same list.
     */
    public void setCheckedList(ArrayList aux) {
        mCheckedMediaList = aux;
    }

    /**
     * Drops checked paths that no longer match any item's path and returns the same list;
     * setCheckedList must have supplied a non-null list first.
     */
    public ArrayList updateCheckedMediaList() {
        String path;
        ArrayList auxList = new ArrayList();
        boolean found = false;
        int i = 0;
        // Worked example: checked paths ["a", "b"] against item paths ["b", "c"] collect ["a"],
        // leaving ["b"].
        for (i = 0; i < mCheckedMediaList.size(); i++) {
            found = false;
            for (int j = 0; j < mMediaList.size(); j++) {
                path = ((MediaAlbum) mMediaList.get(j)).getPath();
                if (mCheckedMediaList.get(i).equals(path)) {
                    found = true;
                }
            }
            if (!found) {
                auxList.add(mCheckedMediaList.get(i));
            }
        }

        // Removal runs as a second pass so the list is not changed while it is scanned; a path
        // listed twice is collected twice and removed twice.
        for (i = 0; i < auxList.size(); i++) {
            path = (String) auxList.get(i);
            mCheckedMediaList.remove(path);
        }

        return mCheckedMediaList;
    }
}
