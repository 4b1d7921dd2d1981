/*
 * Loads one row's thumbnail off the UI thread, keyed by the media path passed to execute. It
 * checks the adapter's memory cache first, otherwise decodes through MediaUtils and falls back to
 * a default drawable, caching the result. The bitmap is set only while the ImageView's tag still
 * equals the key, because rows are recycled.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.MediaUtils;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;

class MediaListAdapter$ThumbnailLoader extends AsyncTask<String, Integer, Bitmap> {
    private String mKey;
    private ImageView mImage;
    private MediaAlbum mMedia;
    final MediaListAdapter mAdapter;

    public MediaListAdapter$ThumbnailLoader(MediaListAdapter adapter, MediaAlbum item, ImageView imageView) {
        super();
        mAdapter = adapter;
        mMedia = item;
        mImage = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        mKey = params[0];
        if (mKey == null || isCancelled()) {
            return null;
        }
        Bitmap bitmap = mAdapter.getBimapFromMemCache(mKey);
        // Skips decoding when the row has been rebound to another path since the task started.
        if (bitmap == null && mKey.equals(mImage.getTag()) && !isCancelled()) {
            bitmap = MediaUtils.getBitmap(mAdapter.mListView.getContext(), mMedia, false);
            if (bitmap == null && !isCancelled()) {
                bitmap = ViewHelper.decodeBitmap(mAdapter.mListView.getContext().getResources(),
                        2130837528, 0);
            }
            // The fallback image is cached too, so that media is not decoded again; a null bitmap
            // is ignored by addBitmapToMemoryCache.
            mAdapter.addBitmapToMemoryCache(mKey, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Checked again on the UI thread because the row may have been rebound while the task ran.
        if ((mKey != null) && (mKey.equals(mImage.getTag()))) {
            mImage.setImageBitmap(result);
        }
    }
}
