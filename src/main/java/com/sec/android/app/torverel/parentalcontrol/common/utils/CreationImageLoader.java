/*
 * Supplies thumbnails of creation items to the shared ImageLoader. Only CreationModel keys are
 * handled: the model's media path becomes a content URI, and the content resolver is asked for a
 * thumbnail bounded by THUMBNAIL_SIZE on each side. Any other key, a null URI or an IOException
 * from the thumbnail call yields null, with the last two logged.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;

public class CreationImageLoader extends ImageLoader {
    private static final String TAG = CreationImageLoader.class.getSimpleName();
    private static final int THUMBNAIL_SIZE = 640;

    private CreationImageLoader(int size) {
        super(size);
    }

    public static CreationImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    @Override
    protected Bitmap getBitmap(ImageLoader.ImageToLoad imageToLoader) {
        Context context = imageToLoader.mImageView.getContext();
        Object obj = imageToLoader.mId;

        KidsLog.d(TAG, "getBitmap [" + obj + "]");
        Bitmap result = null;

        if (obj instanceof CreationModel) {
            CreationModel creationModel = (CreationModel) obj;
            Uri uri = MediaPathUtils.getMediaUri(context, creationModel.getMediaPath());

            if(uri != null) {
                try {
                    // The size is the target bound for the scaled thumbnail, and the null argument
                    // means no cancellation signal.
                    result = context.getContentResolver().loadThumbnail(uri, new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE), null);
                } catch (IOException e) {
                    KidsLog.w(TAG, "Error on getBitmap thumbnail: " + obj);
                }
            } else {
                KidsLog.d(TAG, "Creation media uri is null: " + obj);
            }

        }

        return result;
    }

    private static class InstanceHolder {
        /**
         * Created once, on the first getInstance call, by class initialisation of the holder.
         */
        private static final CreationImageLoader sInstance = new CreationImageLoader(calculateCacheSize(0.3f));
    }
}
