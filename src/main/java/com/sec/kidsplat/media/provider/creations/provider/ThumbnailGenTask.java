package com.sec.kidsplat.media.provider.creations.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;

import java.util.Queue;

/**
 * Makes the missing thumbnails of the queued creations off the main thread, and writes each new
 * thumbnail path into its creation row.
 */
final class ThumbnailGenTask extends AsyncTask<Boolean, Void, Void> {
    private static final String MEDIA_URI = "content://com.sec.kidsplat.media.provider.creations.v3/media/";

    private final Context mContext;
    private final Queue<MissingThumbElement> mQueue;

    ThumbnailGenTask(Context context, Queue<MissingThumbElement> queue) {
        mContext = context;
        mQueue = queue;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        MissingThumbElement element;
        while ((element = mQueue.poll()) != null) {
            String thumbnail = ProviderThumbnailUtils.createThumbnail(element.mediaType, element.path, mContext);
            if (thumbnail != null) {
                ContentValues values = new ContentValues();
                values.put("thumbnail", thumbnail);
                mContext.getContentResolver().update(Uri.parse(MEDIA_URI + element.id), values, null, null);
            }
        }
        return null;
    }
}
