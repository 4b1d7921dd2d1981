/*
 * Shows a list of MediaAlbum items with thumbnail, video duration and file name, plus a checkbox.
 * The checkbox state comes from ImportMediaContentFragment's static checked-media map, keyed by
 * path. getView binds each row and starts an ImportMediaContentAdapter$ThumbnailLoader, which
 * reads and fills an LRU cache weighed in kilobytes. Items come only from updateMediaList, not
 * from ArrayAdapter's own storage. Editing mode changes only the spoken row description.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.collection.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportMediaContentFragment;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter showing media items with thumbnails and their selection state.
 */

public class ImportMediaContentAdapter extends ArrayAdapter {

    /**
     * When true, row descriptions also announce the checkbox state.
     */
    private boolean mEditing;
    /**
     * Backing list read by getCount and getItem; ArrayAdapter's own item list stays empty.
     */
    private ArrayList mMediaList;
    private LruCache mMemoryCache;
    Context mContext;

    private static final float CACHE_SIZE_PERCENTAGE = 0.3f;
    private static final String COMMA_SPACE = ", ";

    public ImportMediaContentAdapter(Context context) {
        super(context, 0);
        mContext = context;

        int maxMemory = ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE);
        mMemoryCache = new LruCache(maxMemory) {
            @Override
            protected int sizeOf(Object key, Object value) {
                // Entry size in kilobytes, matching the cache size unit.
                int size = ((Bitmap) value).getByteCount() / 1024;
                // A bitmap under 1024 bytes would weigh 0, so it counts as 1 instead. Example:
                // 4,000,000 bytes weighs 3906.
                return size == 0 ? 1 : size;
            }
        };
        mMediaList = new ArrayList();

    }

    /**
     * Outside editing mode, returns the file name unchanged. In editing mode, appends the
     * checkmark word and the ticked or unticked word, each after comma-space. A null name becomes
     * the text null in editing mode.
     */
    private String generateContentDescription(Context context, String contentDescription, boolean isChecked) {
        if (mEditing) {
            if (isChecked) {
                contentDescription += COMMA_SPACE + context.getResources().getString(R.string.checkmark) + COMMA_SPACE
                        + mContext.getResources().getString(R.string.talkback_ticked);
            } else {
                contentDescription += COMMA_SPACE + context.getResources().getString(R.string.checkmark) + COMMA_SPACE
                        + mContext.getResources().getString(R.string.talkback_unticked);
            }
        }
        return contentDescription;
    }

    /**
     * Replaces any existing entry for the key; a null key is ignored.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Overrides ArrayAdapter.clear to empty only the thumbnail cache; mMediaList is kept.
     */
    @Override
    public void clear() {
        mMemoryCache.evictAll();
    }

    public void clearCache() {
        clear();
    }

    public Bitmap getBimapFromMemCache(String key) {
        if (mMemoryCache == null || key == null) {
            return null;
        }
        return (Bitmap)mMemoryCache.get(key);
    }

    @Override
    public int getCount() {
        return (mMediaList != null) ? mMediaList.size() : 0;
    }

    /**
     * Returns null past the end instead of throwing; position is assumed non-negative.
     */
    @Override
    public MediaAlbum getItem(int position) {
        if (mMediaList != null && mMediaList.size() > position) {
            return (MediaAlbum)mMediaList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ImportMediaContentAdapter$ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ImportMediaContentAdapter$ViewHolder();
            view = View.inflate(mContext, R.layout.list_pc_row, null);
            viewHolder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.videoItem = (FrameLayout)view.findViewById(R.id.FrameLayoutPlaytime);
            viewHolder.playtime = (TextView)view.findViewById(R.id.mediaPlaytime);
            viewHolder.playButton = (ImageView)view.findViewById(R.id.playImageView);
            viewHolder.check = (CheckBox)view.findViewById(R.id.selectOne);
            viewHolder.filename = (TextView)view.findViewById(R.id.filename);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImportMediaContentAdapter$ViewHolder)view.getTag();
        }
        MediaAlbum media = getItem(position);
        if (media != null) {
            String uri = media.getPath();
            String mimeTypeInfo = media.getMimeType();
            String fileName = media.getName();
            // A recycled view that showed another path is blanked, so the old thumbnail doesn't
            // stay up while the new one loads.
            if (uri != null && uri.equals(viewHolder.thumbnail.getTag()) == false) {
                viewHolder.thumbnail.setImageBitmap(null);
            }

            // Any MIME type containing video, such as video/mp4, shows duration, file name and
            // play icon.
            if (mimeTypeInfo != null && mimeTypeInfo.contains("video")) {
                String displayPlaytime = media.getDuration();
                viewHolder.playtime.setText(displayPlaytime);
                viewHolder.filename.setText(fileName);
                viewHolder.filename.setVisibility(View.VISIBLE);
                viewHolder.videoItem.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.filename.setVisibility(View.INVISIBLE);
                viewHolder.videoItem.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
            }

            // Set after the blanking check above; ThumbnailLoader compares against this tag.
            viewHolder.thumbnail.setTag(uri);

            boolean isChecked = false;
            // The row is checked when the fragment's static map has a non-null entry for this
            // path.
            if (ImportMediaContentFragment.mIsCheckedMediaHashMap != null
                    && ImportMediaContentFragment.mIsCheckedMediaHashMap.get(uri) != null) {
                viewHolder.check.setBackground(mContext.getDrawable(R.drawable.btn_checkbox_full_holo_control));
                viewHolder.check.setChecked(true);
                isChecked = true;
            } else {
                viewHolder.check.setBackground(mContext.getDrawable(R.drawable.btn_checkbox_off_control));
                viewHolder.check.setChecked(false);
            }

            String contentDescription = generateContentDescription(mContext, fileName, isChecked);
            view.setContentDescription(contentDescription);

            // A null uri gives a null key, so the loader neither loads nor sets anything.
            ImportMediaContentAdapter$ThumbnailLoader thumbLoader =
                    new ImportMediaContentAdapter$ThumbnailLoader(this, media, viewHolder.thumbnail);
            thumbLoader.execute(new String[] { uri });

        }
        return view;
    }

    /**
     * Rebinds all rows so their descriptions include the checkbox state.
     */
    public void startEditingMode() {
        mEditing = true;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so their descriptions drop the checkbox state.
     */
    public void stopEditingMode() {
        mEditing = false;
        notifyDataSetChanged();
    }

    /**
     * Clears the old list object before adopting the new one, so anyone still holding the old list
     * sees it emptied. If the argument is the list already held, it is emptied too. Does not call
     * notifyDataSetChanged.
     */
    public void updateMediaList(ArrayList mediaList) {
        if (mMediaList != null) {
            mMediaList.clear();
        }

        mMediaList = mediaList;
    }
}
