/*
 * Loads one cell's thumbnail in the background, trying the adapter's cache first and decoding the
 * file only on a miss.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;

class ThumbnailLoader extends AsyncTask<String, Void, Bitmap> {

    private String mKey;
    final StickyGridHeadersSimpleArrayAdapter adapter;
    private ImageView mImage;

    public ThumbnailLoader(StickyGridHeadersSimpleArrayAdapter adapter, ImageView image) {
        super();
        this.adapter = adapter;
        mImage = image;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        mKey = params[0];
        Bitmap bitmap = null;
        try {
            bitmap = adapter.getBitmapFromMemCache(mKey);

            // Decodes only when the cache misses and the image still carries this path as its tag,
            // so views rebound in the meantime are skipped; the decode size is the larger of the
            // view's width and height.
            if ((bitmap == null) && (mKey != null) && mKey.equals(mImage.getTag())) {
                int size = Math.max(mImage.getWidth(), mImage.getHeight());
                bitmap = ViewHelper.decodeBitmap(adapter.mContext, mKey, size);
                if (bitmap != null) {
                    adapter.addBitmapToMemoryCache(mKey, bitmap);
                }
            }
        } catch (RuntimeException e) {
            // A runtime error is logged, and whatever bitmap was found so far is passed on to
            // onPostExecute.
            KidsLog.e(adapter.TAG, "Error on decoding url : " + mKey);
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap bitmap) {
        // The tag is checked again, so a view rebound to another path during decoding keeps its
        // newer image; a null bitmap clears the image.
        if ((mKey != null) && mKey.equals(mImage.getTag())) {
            mImage.setImageBitmap(bitmap);
        }
    }

}
