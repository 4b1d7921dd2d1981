/*
 * Loads one contact's photo for an ImportContactAdapter row on a background thread. doInBackground
 * first looks in the adapter's memory cache under the key. On a miss it builds the masked bitmap
 * through the adapter's getBitmap and caches it, but only while the ImageView still carries that
 * key as its tag. onPostExecute sets the result only if the tag still matches, so a recycled row
 * never shows another contact's photo.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.model.ContactKid;

class ImportContactAdapter$ImageContactLoader extends AsyncTask<String, Void, Bitmap> {
    private String mKey;
    private ContactKid mContact;
    private ImageView mImage;
    final ImportContactAdapter mAdapter;

    public ImportContactAdapter$ImageContactLoader(ImportContactAdapter adapter, ContactKid contact, ImageView img) {
        super();
        mAdapter = adapter;
        mContact = contact;
        mImage = img;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        mKey = params[0];
        Bitmap bitmap = mAdapter.getBitmapFromMemCache(mKey);

        if (bitmap == null) {
            // The view may have been rebound to another contact since this task started; if so,
            // the decode is skipped.
            if (mKey != null && mKey.equals(mImage.getTag())) {

                // Runs loadBitmap and draw on this worker thread, so the decode and masking never
                // block the UI.
                bitmap = mAdapter.getBitmap(mContact);
                if (bitmap != null) {
                    mAdapter.addBitmapToMemoryCache(mKey, bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (mKey.equals(mImage.getTag())) {
            mImage.setImageBitmap(result);
        }

    }
}
