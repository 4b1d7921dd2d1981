/*
 * Loads one media thumbnail on a background thread. doInBackground returns a cached bitmap for the
 * key if there is one. Otherwise it asks MediaUtils.getBitmap for it, but only while the
 * ImageView's tag still equals the key, and caches any non-null result. onPostExecute sets the
 * bitmap only if the tag still matches, so recycled rows don't show another item's thumbnail.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.MediaUtils;

class ImportMediaContentAdapter$ThumbnailLoader extends AsyncTask<String, Void, Bitmap> {
    private ImageView mImage;
    private MediaAlbum mMedia;
    private String mKey;
    final ImportMediaContentAdapter mAdapter;

    public ImportMediaContentAdapter$ThumbnailLoader(ImportMediaContentAdapter adapter, MediaAlbum media,
            ImageView img) {
        super();
        mAdapter = adapter;
        mMedia = media;
        mImage = img;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        mKey = params[0];

        Bitmap bitmap = mAdapter.getBimapFromMemCache(mKey);
        // A null key skips both cache and decode, returning null.
        if (bitmap == null && mKey != null && mKey.equals(mImage.getTag())) {

            bitmap = MediaUtils.getBitmap(mAdapter.mContext, mMedia, false);
            if (bitmap != null) {
                mAdapter.addBitmapToMemoryCache(mKey, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The null check also covers a null key; in that case the view is left unchanged.
        if (mKey != null && mKey.equals(mImage.getTag())) {
            mImage.setImageBitmap(result);
        }
    }
}
