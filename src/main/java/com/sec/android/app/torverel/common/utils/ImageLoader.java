/*
 * Loads bitmaps for ImageViews off the UI thread, backed by an in-memory LRU cache. load shows a
 * cache hit at once; on a miss it clears the view and pushes a request onto a shared stack,
 * starting one worker thread on first use. The worker pops the newest request, decodes it by the
 * type of its id, caches it and posts a BitmapDisplayer to the main thread. The displayer shows
 * the bitmap only if the view's tag still holds that request's key. The stack's own monitor guards
 * it and carries wait/notify, and memory-trim callbacks shrink or empty the cache.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;

import java.util.Stack;

public class ImageLoader implements ComponentCallbacks2 {

    private static final String TAG = ImageLoader.class.getSimpleName();
    private LruCache<Object, Bitmap> mCache;
    private Handler mHandler;  //handler to display images in UI thread
    private ImageLoaderThread mThread = null;
    private ImagesQueue mQueue;

    /**
     * One request: mKey is both the cache key and the view tag, and mId selects what getBitmap
     * decodes. Each constructor tags the view, so a later request for the same view supersedes
     * this one.
     */
    public static class ImageToLoad {
        Object mKey;
        public Object mId;
        public ImageView mImageView;
        @ColorInt public int mColor;

        /**
         * The key is the color's decimal string, while the bitmap decoded is the default photo
         * drawable.
         */
        public ImageToLoad(@ColorInt int color, ImageView imageView) {
            mKey = String.valueOf(color);
            mId = R.drawable.photo_default;
            mImageView = imageView;
            mImageView.setTag(R.id.app_icon, mKey);
            mColor = color;
        }

        public ImageToLoad(Object id, ImageView imageView) {
            mKey = String.valueOf(id);
            mId = id;
            mImageView = imageView;
            mImageView.setTag(R.id.app_icon, mKey);
            mColor = 0;
        }

        void showImage(Bitmap bitmap) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    public ImageLoader(int cacheSize) {
        // cacheSize is passed straight to LruCache as its maximum size.
        mCache = new LruCache<Object, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);

                // Only entries removed explicitly or replaced, not evicted ones, have their old
                // bitmap recycled; a bitmap replaced by itself is kept.
                if (oldValue != null && evicted == false) {
                    KidsLog.i(TAG, "oldValue is not null");
                    if (!oldValue.equals(newValue)) {
                        oldValue.recycle();
                    } else {
                        KidsLog.w(TAG, "oldValue and newValue are same.");
                    }
                }
            }
        };

        mQueue = new ImagesQueue();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * maxMemory shifted right by 10 is in kilobytes; e.g. a 256 MiB heap gives 262144, and a share
     * of 0.125 gives 32768.
     */
    public static int calculateCacheSize(float percentageOfAvailableMemory) {
        int availableMemoryByteSize = (int) (Runtime.getRuntime().maxMemory() >> 10);
        return (int) (availableMemoryByteSize * percentageOfAvailableMemory);
    }

    private void enqueueImage(ImageToLoad imageToLoad) {
        // Dropping another pending request for the same view before the push keeps the stack near
        // one request per view; notifyAll wakes the worker waiting on this stack.
        synchronized (mQueue.mImagesToLoad) {
            mQueue.clear(imageToLoad);
            mQueue.mImagesToLoad.push(imageToLoad);
            mQueue.mImagesToLoad.notifyAll();
        }

        if (mThread == null) {
            mThread = new ImageLoaderThread();
            mThread.setPriority(Thread.MAX_PRIORITY);
            mThread.start();
        }
    }

    private static class ImagesQueue {
        final Stack<ImageToLoad> mImagesToLoad = new Stack<>();

        /**
         * Scans from the top down to index 1 and removes the first entry that targets the same
         * ImageView.
         */
        public void clear(ImageToLoad imageToLoad) {
            for (int i = mImagesToLoad.size() - 1; i > 0; --i) {
                if (mImagesToLoad.get(i).mImageView == imageToLoad.mImageView) {
                    mImagesToLoad.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Stops the worker, drops pending requests, empties the cache and removes queued display
     * posts. mThread becomes null, so the next load starts a new worker.
     */
    public void clear() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        synchronized (mQueue.mImagesToLoad) {
            mQueue.mImagesToLoad.clear();
        }

        mCache.evictAll();
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void freeCachePart() {
        // Keeps half the current size; e.g. 10 becomes 5.
        mCache.trimToSize(mCache.size() >> 1);
    }

    protected Bitmap getBitmap(ImageToLoad imageToLoad) {
        return getBitmap(imageToLoad, 0);
    }

    /**
     * Decodes by the runtime type of mId: a String through the application context, an Integer as
     * a resource id, a byte[] as raw data. Other types or any exception give null. The
     * one-argument form passes size 0.
     */
    protected Bitmap getBitmap(ImageToLoad imageToLoad, int size) {
        Object object = imageToLoad.mId;
        Context context = imageToLoad.mImageView.getContext();
        Bitmap bitmap = null;

        try {
            if (object instanceof String) {
                String keys = (String) object;
                bitmap = BitmapUtils.decodeBitmap(context.getApplicationContext(), keys, size);
            } else if (object instanceof Integer) {
                int keys = (int) object;
                bitmap = BitmapUtils.decodeBitmap(context.getResources(), keys, size);
            } else if (object instanceof byte[]) {
                byte[] keys = (byte[]) object;
                bitmap = BitmapUtils.decodeBitmap(keys, size);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Error on getBitmap. " + e.getMessage());
        }

        return bitmap;
    }

    /**
     * On a miss the view is set to null first, so an older image is not shown while this one
     * loads.
     */
    public void load(ImageToLoad imageToLoad) {
        Bitmap bitmap = mCache.get(imageToLoad.mKey);
        if (bitmap == null) {
            imageToLoad.showImage(null);
            enqueueImage(imageToLoad);
        } else {
            imageToLoad.showImage(bitmap);
        }
    }

    public void load(Object id, ImageView imageView) {
        ImageToLoad imageToLoad = new ImageToLoad(id, imageView);
        load(imageToLoad);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KidsLog.i(TAG, "onConfigurationChanged [" + newConfig + "]");
    }

    @Override
    public void onLowMemory() {
        KidsLog.i(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        KidsLog.i(TAG, "onTrimMemory [" + level + "]");
        // Levels at or above TRIM_MEMORY_BACKGROUND halve the cache; levels from
        // TRIM_MEMORY_UI_HIDDEN up to just below that empty it.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            freeCachePart();
        } else if (level >= TRIM_MEMORY_UI_HIDDEN) {
            mCache.evictAll();
        }
    }

    /**
     * key must be in mKey form, the String.valueOf of the id or color.
     */
    public void unload(Object key) {
        mCache.remove(key);
    }

    //Used to display bitmap in the UI thread
    private static class BitmapDisplayer implements Runnable {
        private Bitmap mBitmap;
        private ImageToLoad mImageToLoad;

        BitmapDisplayer(Bitmap bitmap, ImageToLoad imageToLoad) {
            mBitmap = bitmap;
            mImageToLoad = imageToLoad;
        }

        @Override
        public void run() {
            // The view may have been given to a newer request meanwhile, so the tag check skips a
            // stale result; mBitmap may be null.
            if (mImageToLoad.mKey.equals(mImageToLoad.mImageView.getTag(R.id.app_icon))) {
                mImageToLoad.showImage(mBitmap);
            }
        }
    }

    private class ImageLoaderThread extends Thread {
        ImageLoaderThread() {
            super(ImageLoaderThread.class.getSimpleName());
        }

        @Override
        public void run() {
            try {
                boolean wasInterrupted;
                boolean imageToLoadNull = false;
                do {
                    // Waits only while the stack is empty; an interrupt during the wait ends the
                    // thread through InterruptedException.
                    synchronized (mQueue.mImagesToLoad) {
                        if (mQueue.mImagesToLoad.isEmpty()) {
                            mQueue.mImagesToLoad.wait();
                        }
                    }
                    ImageToLoad imageToLoad;
                    synchronized (mQueue.mImagesToLoad) {
                        // Checked again under a fresh lock, because clear() can empty the stack
                        // between the two blocks.
                        if (mQueue.mImagesToLoad.isEmpty()) {
                            imageToLoad = null;
                        } else {
                            // The stack is last-in first-out, so the most recent request is served
                            // first.
                            imageToLoad = mQueue.mImagesToLoad.pop();
                            mQueue.clear(imageToLoad);
                        }
                    }

                    if (imageToLoad == null || imageToLoad.mImageView == null) {
                        imageToLoadNull = true;
                    } else {
                        Bitmap bitmap = getBitmap(imageToLoad);
                        // Only the first bitmap decoded for a key is cached; a null result is
                        // still posted.
                        if (bitmap != null && mCache.get(imageToLoad.mKey) == null) {
                            mCache.put(imageToLoad.mKey, bitmap);
                        }

                        BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bitmap, imageToLoad);
                        mHandler.post(bitmapDisplayer);
                    }

                    // Thread.interrupted also clears the flag, and an interrupt that arrives
                    // outside the wait ends the loop here.
                    wasInterrupted = Thread.interrupted();
                } while (!wasInterrupted);

                if (imageToLoadNull) {
                    KidsLog.i(TAG, "ImageLoaderThread - Image to load cannot be null.");
                }
            } catch (InterruptedException e) {
                KidsLog.w(TAG, "ImageLoaderThread - InterruptedException. " + e.getMessage());
            }
        }
    }
}
