/*
 * Binds the creation list to grid cells and date headers, tracks which data indexes are checked,
 * and caches decoded thumbnails in an LRU cache. getHeaderId returns the group number the load
 * assigned, and a header's text shows the date and the group's size. getView draws each cell from
 * shared activity state: checkboxes appear only while the activity holds an action mode. Each cell
 * also starts a ThumbnailLoader that reads and fills this adapter's cache. Checks arrive through
 * setItemChecked, which updates both the item's own flag and the set that getCheckedItemCount
 * counts.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.collection.LruCache;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.controller.adapters.StickyGridHeadersSimpleAdapter;
import com.sec.kidsplat.parentalcontrol.provider.MetadataCreation;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.Locale;
import com.sec.kidsplat.parentalcontrol.R;

public class StickyGridHeadersSimpleArrayAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    protected final String TAG = StickyGridHeadersSimpleArrayAdapter.class.getSimpleName();
    final CreationKidsActivity activity;

    Context mContext;
    private List mItems;
    /**
     * Keys are data indexes into mItems, and only true is ever stored, so size() equals the number
     * of checked items.
     */
    SparseBooleanArray mHashCheckedItem = new SparseBooleanArray();
    /**
     * Keyed by each group's first index, as built by the activity's load.
     */
    SparseIntArray mGroupCount;

    private static final float CACHE_SIZE_PERCENTAGE = 0.30f;
    private LruCache mMemoryCache;

    public StickyGridHeadersSimpleArrayAdapter(CreationKidsActivity activity, Context mContext, List mData, SparseIntArray count) {
        this.activity = activity;
        this.mContext = mContext;
        this.mItems = mData;
        this.mGroupCount = count;
        // A bitmap of 160,000 bytes counts as 156 toward the limit, because sizeOf divides by 1024
        // with integer division.
        mMemoryCache = new LruCache(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE)) {
            @Override
            protected int sizeOf(Object key, Object value) {
                // Entries are measured in kilobytes of bitmap memory.
                return ((Bitmap) value).getByteCount() / 1024;
            }
        };
    }

    /**
     * An unknown or null type logs a warning and yields an empty string, so the cell's description
     * then begins with a comma.
     */
    private String getTalkbackText(String type) {
        String talkback = "";
        if ("drawing".equals(type)) {
            talkback = activity.getResources().getString(R.string.accessibility_creation_drawing);
        } else if ("photo".equals(type)) {
            talkback = activity.getResources().getString(R.string.accessibility_creation_image);
        } else if ("video".equals(type)) {
            talkback = activity.getResources().getString(R.string.accessibility_creation_video);
        } else {
            KidsLog.w(TAG, "Invalid mime type: " + type);
        }
        return talkback;
    }

    /**
     * Add a bitmap to the memory cache
     */
    public void addBitmapToMemoryCache(String data, Bitmap value) {
        // An existing entry is kept and a null key is ignored, so when two loaders race for one
        // path, the first bitmap stays.
        if ((getBitmapFromMemCache(data) == null) && (data != null)) {
            mMemoryCache.put(data, value);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void clear() {
        mMemoryCache.evictAll();
    }

    /**
     * Get an image from memory cache if it is available
     */
    public Bitmap getBitmapFromMemCache(String data) {
        // A null key gives null, which ThumbnailLoader treats as a cache miss.
        if (mMemoryCache == null || data == null) {
            return null;
        }
        return (Bitmap) mMemoryCache.get(data);
    }

    public int getCheckedItemCount() {
        // Counts only data indexes recorded through setItemChecked; checks made on the grid alone
        // are not included.
        return mHashCheckedItem.size();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the group number the load assigned: 1 for the first date group, 2 for the next,
        // and so on.
        MetadataCreation meta = (MetadataCreation) getItem(position);
        return meta.getIndexHeader();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_header_section, parent, false);
            headerViewHolder = new HeaderViewHolder(this);
            headerViewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        MetadataCreation meta = (MetadataCreation) getItem(position);
        long dateLong = meta.getDateLong();
        String convertDate = DateUtils.formatDateTime(mContext, dateLong, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);

        // The count is read from mGroupCount under this position, and SparseIntArray.get returns 0
        // for a missing key; with {0: 2, 2: 1}, position 0 shows (2), position 2 shows (1) and
        // position 1 shows (0).
        headerViewHolder.textView.setText(convertDate + " (" + String.format(Locale.getDefault(), "%d", mGroupCount.get(position)) + ")");

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_image, parent, false);
            vh = new ViewHolder(this);
            vh.thumbnail = (ImageView) convertView.findViewById(R.id.thumb_imgview);
            vh.playButton = (ImageView) convertView.findViewById(R.id.play_video);
            vh.checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            vh.iconNewCreation = (TextView) convertView.findViewById(R.id.icon_new_creation);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MetadataCreation data = (MetadataCreation) getItem(position);
        if (data != null) {
            String type = data.getType();
            if ("video".equals(type)) {
                vh.playButton.setVisibility(View.VISIBLE);
            } else {
                vh.playButton.setVisibility(View.GONE);
            }
            // Select mode is read from the activity, so after the mode changes, cells change only
            // once notifyDataSetChanged redraws them.
            if (activity.mActionMode != null) {
                vh.iconNewCreation.setVisibility(View.GONE);
                vh.checkbox.setVisibility(View.VISIBLE);
                vh.checkbox.setChecked(data.getChecked());
            } else {
                // An isOpen value of 0 shows the new-creation badge, but only outside select mode.
                if (data.getIsOpen() == 0) {
                    vh.iconNewCreation.setVisibility(View.VISIBLE);
                } else {
                    vh.iconNewCreation.setVisibility(View.GONE);
                }
                vh.checkbox.setVisibility(View.GONE);
                // Resetting the checkbox keeps a recycled view from showing a stale check.
                vh.checkbox.setChecked(false);
            }

            String dateString = String.valueOf(data.getDateLong());
            String convertedDate = BaseActivityUtils.convertFromLongToFormattedDate(dateString);
            String convertedTime = BaseActivityUtils.convertFromLongToFormattedTime(dateString);
            String contentDescription = convertedDate + ", " + convertedTime;

            // Content description: type, date, time and the open hint
            convertView.setContentDescription(getTalkbackText(type) + ", " + contentDescription + ", "
                    + activity.getResources().getString(R.string.talkback_page_double_click));
            String thumbnailFilePath = data.getThumbnailFilePath();
            // The path is set as the image's tag before the load starts, so ThumbnailLoader can
            // tell whether this view has since been rebound to another path.
            vh.thumbnail.setTag(thumbnailFilePath);
            new ThumbnailLoader(this, vh.thumbnail).execute(thumbnailFilePath);
        }

        return convertView;
    }

    public void setItemChecked(int position, boolean checked) {
        // position is a data index into mItems. The item's flag and the set entry change together,
        // so getCheckedItemCount and the delete transaction agree, and deleting an index that is
        // not recorded does nothing.
        MetadataCreation creation = (MetadataCreation) getItem(position);
        creation.setChecked(checked);
        if (checked) {
            mHashCheckedItem.put(position, true);
        } else {
            mHashCheckedItem.delete(position);
        }
    }

}
