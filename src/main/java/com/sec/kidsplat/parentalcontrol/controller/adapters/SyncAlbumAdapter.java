/*
 * Lists media albums, each with a thumbnail, a name with an item count, a video marker and a sync
 * switch that reflects the album's sync flag. Thumbnails come from a size-bounded LRU memory cache
 * keyed by media path. On a cache miss, getView starts a ThumbnailLoader on the thread pool, which
 * decodes the bitmap, caches it and sets it only if the ImageView still carries the same path tag.
 * A recycled row cancels its previous loader so that a stale load does not overwrite the reused
 * view.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.util.MediaUtils;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.List;

public class SyncAlbumAdapter extends ArrayAdapter<MediaAlbum>
{
    /**
     * Bitmap cache keyed by media path. Its budget comes from ImageLoader.calculateCacheSize(0.3f)
     * and is measured in the same unit that sizeOf returns.
     */
    private LruCache mMemoryCache;
    private List mMediaList = null;
    Context mContext;

    static class ViewHolder
    {
        ImageView thumbnail;
        ImageView folderIcon;
        QuantityTextView mediaName;
        ImageView videoicon;
        Switch syncButton;
        ThumbnailLoader imageLoader;

    }

    public SyncAlbumAdapter(Context context, List list)
    {
        super(context, R.layout.parentalcontrol_filebrowser_element_folder, list);
        mContext = context;
        mMediaList = list;
        int memoryCacheSize = ImageLoader.calculateCacheSize(0.3f);
        mMemoryCache = new LruCache(memoryCacheSize)
        {
            @Override
            protected int sizeOf(Object key, Object value)
            {
                // Kilobytes, the unit of the cache size.
                return ((Bitmap) value).getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        // Null keys and null bitmaps are ignored, and an existing entry is never replaced, so the
        // first bitmap cached for a path stays until it is evicted.
        if (key == null || getBimapFromMemCache(key) != null || bitmap == null)
        {
            return;
        }
        mMemoryCache.put(key, bitmap);
    }

    /**
     * This only empties the bitmap cache; the album list keeps all of its items.
     */
    @Override
    public void clear()
    {
        mMemoryCache.evictAll();
    }

    public Bitmap getBimapFromMemCache(String key)
    {
        if (mMemoryCache == null || key == null)
        {
            return null;
        }
        return (Bitmap) mMemoryCache.get(key);
    }

    @Override
    public MediaAlbum getItem(int position)
    {
        // Positions past the end return null, which getView treats as nothing to bind.
        if (mMediaList == null || position >= mMediaList.size())
        {
            return null;
        }
        return (MediaAlbum) mMediaList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        MediaAlbum media = getItem(position);
        if (media != null)
        {
            if (convertView == null)
            {
                convertView = View.inflate(mContext, R.layout.parentalcontrol_filebrowser_element_folder, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.ivFileThumbnail);
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mediaName = (QuantityTextView) convertView.findViewById(R.id.tvMediaName);
                holder.folderIcon = (ImageView) convertView.findViewById(R.id.folder_icon);
                holder.videoicon = (ImageView) convertView.findViewById(R.id.videoicon);
                holder.syncButton = (Switch) convertView.findViewById(R.id.switchButton);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                // Cancels the load started for the item this view showed before.
                if (holder.imageLoader != null)
                {
                    holder.imageLoader.cancel(true);
                }
            }


            // The video icon, sync switch, folder icon and name with count are set only when the
            // album path equals the item's path. Other items get only the thumbnail and the
            // description.
            if (media.getAlbumPath().equals(media.getPath()))
            {
                if (media.getMimeType().contains("video"))
                {
                    holder.videoicon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.videoicon.setVisibility(View.GONE);
                }

                holder.syncButton.setChecked(media.isSyncAlbum());
                holder.folderIcon.setVisibility(View.VISIBLE);
                holder.mediaName.setShowQuantity(true);
                holder.mediaName.setQuantityText(media.getName());
                holder.mediaName.setQuantityValue(media.getCount());
            }

            // The path tag records which item this ImageView shows now. ThumbnailLoader compares
            // against it before decoding and again before setting the result.
            holder.thumbnail.setTag(media.getPath());
            Bitmap bitmap = getBimapFromMemCache(media.getPath());
            if (bitmap == null)
            {
                holder.imageLoader = new ThumbnailLoader(this, media, holder.thumbnail);
                holder.imageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media.getPath());
            }
            else
            {
                holder.thumbnail.setImageBitmap(bitmap);
            }

            // The description reads the name with its count in brackets, a list marker, and a
            // selected or deselected state taken from the sync flag.
            convertView.setContentDescription((media.isSyncAlbum() ?
                    media.getName() + " (" + media.getCount() + ")" + ", " + mContext.getResources().getString(R.string.select_media_media_list) + ", " + mContext.getResources().getString(R.string.select_media_media_selected) :
                    media.getName() + " (" + media.getCount() + ")" + ", " + mContext.getResources().getString(R.string.select_media_media_list) + ", " + mContext.getResources().getString(R.string.select_media_media_deselected) ));
        }

        return convertView;
    }

    /**
     * Replaces the contents of the existing list in place, so the same list object that getItem
     * reads now holds the new albums. If either list is null, nothing is copied, but observers are
     * still notified.
     */
    public void swapList(List list)
    {
        if (this.mMediaList != null && list != null)
        {
            this.mMediaList.clear();
            this.mMediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Loads one thumbnail off the main thread and keeps references to the adapter, the item and
     * the target ImageView.
     */
    static class ThumbnailLoader extends AsyncTask<String, Void, Bitmap>
    {
        final SyncAlbumAdapter adapter;
        private MediaAlbum mMedia;
        private String mKey;
        private ImageView mImage;

        public ThumbnailLoader(SyncAlbumAdapter adapter, MediaAlbum media, ImageView image)
        {
            this.adapter = adapter;
            this.mMedia = media;
            this.mImage = image;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            Bitmap bitmap = null;
            mKey = params[0];

            if (mKey != null)
            {
                bitmap = adapter.getBimapFromMemCache(mKey);
                // Skips decoding if the view has been rebound to another path in the meantime; in
                // that case the bitmap stays null.
                if (bitmap == null && mKey.equals(mImage.getTag()))
                {
                    bitmap = MediaUtils.getBitmap(adapter.mContext, mMedia, false);
                    if (bitmap == null)
                    {
                        // When the media yields no bitmap, the empty-album drawable is decoded and
                        // cached under the path instead.
                        bitmap = ViewHelper.decodeBitmap(adapter.mContext.getResources(), R.drawable.parentalcontrol_img_album_empty, 0);
                    }
                    adapter.addBitmapToMemoryCache(mKey, bitmap);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // The result is set only if the view still shows this path, so a finished load for a
            // recycled row is dropped.
            if (mKey != null && mKey.equals(mImage.getTag()))
            {
                mImage.setImageBitmap(result);
            }
        }
    }
}
