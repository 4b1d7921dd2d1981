package com.sec.kidsplat.parentalcontrol.util;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;

import java.io.Serializable;
import java.util.Stack;
import com.sec.garririo.utils.KidsLog;

/**
 * Loads bitmaps on a worker thread, keeps them in an LruCache and shrinks that cache when the
 * system asks the app to trim memory.
 */
public class ImageLoader implements ComponentCallbacks2
{
    // for debug
    static final String TAG = ImageLoader.class.getSimpleName();

    LruCache mCache = null;

    ImagesQueue mQueue = null;

    private ImageLoaderThread mThread = null;

    Handler mHandler = null;


    public ImageLoader(int size)
    {
        KidsLog.d(TAG, "ImageLoader [" + size + "]");

        // sizeOf is not overridden, so each entry counts as 1 and size caps the number of cached
        // bitmaps.
        mCache = new LruCache(size)
        {
        };

        mQueue = new ImagesQueue();

        // The Handler binds to the looper of the constructing thread. Displayers run there, so the
        // constructing thread must have a Looper, normally the UI thread.
        mHandler = new Handler();
    }

    public static int calculateCacheSize(float ratio)
    {
        // maxMemory is in bytes; shifting by 10 gives KB. For example, a 64 MB heap is 67108864 >>
        // 10 = 65536, and a ratio of 0.125 gives 8192.
        int size = (int) (Runtime.getRuntime().maxMemory() >> 10);

        return (int) (size * ratio);
    }

    private void queueImage(ImageToLoad image)
    {
        KidsLog.d(TAG, "queueImage");

        synchronized (mQueue.mImagesToLoad)
        {
            // Any older request for the same view is dropped before pushing, so the newest request
            // for a view sits on top of the stack.
            mQueue.clear(image);
            mQueue.mImagesToLoad.push(image);
            mQueue.mImagesToLoad.notifyAll();
        }

        // The worker is started lazily on the first queued image and again after clear() has
        // dropped it.
        if (mThread == null)
        {
            mThread = new ImageLoaderThread();
            mThread.setPriority(Thread.MAX_PRIORITY);
            mThread.start();
        }
    }

    /**
     * Clears the thread and the cache memory.
     *
     */
    public void clear()
    {
        KidsLog.d(TAG, "clear");

        if (mThread != null)
        {
            // The worker ends at its next wait or at its interrupted check after the current
            // image. Queued entries are kept, and a later queueImage starts a new thread that
            // drains them.
            mThread.interrupt();
            mThread = null;
        }

        mCache.evictAll();

        // Drops displayers already posted, so nothing is shown after clearing.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void freeCache()
    {
        mCache.evictAll();
    }

    public void freeCachePart()
    {
        // Evicts least recently used entries down to half of the current count, for example from
        // 10 to 5.
        mCache.trimToSize(mCache.size() >> 1);
    }

    /**
     * The Item to load through the ImageLoaderThread.
     *
     */
    public static class ImageToLoad
    {
        /**
         * Key under which the decoded Bitmap is stored in mCache.
         */
        protected Serializable mKey = null;

        /**
         * Object from which the bitmap will be decoded.
         */
        protected Serializable mId = null;

        /**
         * ImageView on which the decoded bitmap will displayed.
         */
        protected ImageView mImageView = null;

        /**
         * Color variant of the image; part of the cache key.
         */
        protected Serializable mColor = null;

        /**
         * Builds the cache key and tags the ImageView with it.
         *
         * @param id
         *            Object from which the bitmap will be decoded.
         * @param imageView
         *            that will display the decoded image.
         * @param color
         *            color variant, part of the cache key.
         */
        public ImageToLoad(Serializable id, Serializable color, ImageView imageView)
        {
            KidsLog.d(TAG, "ImageToLoad  [" + id + "]");

            // A ContactKid key ignores color. Other keys append color, so the same id in two
            // colors caches twice, for example "a.png" with color 0 becomes "a.png0".
            if (id instanceof ContactKid)
            {
                mKey = String.valueOf(((ContactKid) id).getId());
            }
            else if (id instanceof MediaAlbum)
            {
                mKey = String.valueOf(((MediaAlbum) id).getId()) + color;
            }
            else
            {
                mKey = "" + id + color;
            }

            mId = id;
            mImageView = imageView;
            // The view carries the latest key so a displayer can tell whether a recycled view was
            // rebound since the request.
            mImageView.setTag(R.id.url, mKey);
            mColor = color;
        }

        /**
         * Sets the bitmap on mImageView.
         *
         * @param bitmap
         *            to place in the image view.
         */
        public void showImage(Bitmap bitmap)
        {
            KidsLog.d(TAG, "ImageToLoad - showImage [" + mId + "]  mColor [" + mColor + "]");

            mImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Bitmap displayer.
     *
     * It places the Bitmap, decoded by the ImageLoaderThread, to the mImageView of the mImageToLoad this in UI
     * thread.
     */
    static class BitmapDisplayer implements Runnable
    {
        /** Bitmap to show in the image view. */
        private Bitmap mBitmap = null;

        /** Image to load from the stack mImagesToLoad. */
        private ImageToLoad mImageToLoad = null;

        public BitmapDisplayer(Bitmap b, ImageToLoad p)
        {
            KidsLog.d(TAG, "BitmapDisplayer");
            mBitmap = b;
            mImageToLoad = p;
        }

        /**
         * Shows the bitmap only if the view is still tagged with this key.
         */
        public void run()
        {
            KidsLog.d(TAG, "BitmapDisplayer - run");

            // Only the latest request for the view is shown. A null bitmap from a failed decode
            // still clears the image.
            if (mImageToLoad.mKey.equals(mImageToLoad.mImageView.getTag(R.id.url)))
            {
                mImageToLoad.showImage(mBitmap);
            }
        }
    }

    /**
     * Thread that decodes the queued images.
     */
    class ImageLoaderThread extends Thread
    {
        /**
         * Default constructor of ImageLoaderThread.
         */
        public ImageLoaderThread()
        {
            super(ImageLoaderThread.class.getSimpleName());
            KidsLog.d(TAG, "ImageLoaderThread");
        }

        /**
         * Waits for images in mQueue and takes the next one from the stack. The decoded bitmap is put in mCache
         * and handed to a BitmapDisplayer on the handler thread.
         */
        public void run()
        {
            KidsLog.d(TAG, "ImageLoaderThread - run");

            try
            {
                while (true)
                {
                    synchronized (mQueue.mImagesToLoad)
                    {
                        // A spurious wakeup does no harm, because the next block checks again and
                        // only logs when the stack is empty.
                        if (mQueue.mImagesToLoad.isEmpty())
                        {
                            mQueue.mImagesToLoad.wait();
                        }
                    }

                    ImageToLoad imageToLoad = null;
                    synchronized (mQueue.mImagesToLoad)
                    {
                        if (!mQueue.mImagesToLoad.isEmpty())
                        {
                            imageToLoad = (ImageToLoad) mQueue.mImagesToLoad.pop();
                            // Removes another pending entry for the same view, since this pop
                            // already serves it.
                            mQueue.clear(imageToLoad);
                        }
                    }

                    if (imageToLoad != null)
                    {
                        Bitmap bmp = getBitmap(imageToLoad);

                        if (bmp != null)
                        {
                            // Failed decodes are not cached, so a later load retries them.
                            mCache.put(imageToLoad.mKey, bmp);
                        }

                        BitmapDisplayer bd = new BitmapDisplayer(bmp, imageToLoad);

                        mHandler.post(bd);
                    }
                    else
                    {
                        KidsLog.d(TAG, "ImageLoaderThread - Image to load cannot be null.");
                    }

                    // interrupted() clears the flag. An interrupt during a decode ends the loop
                    // once that image is posted.
                    if (Thread.interrupted())
                        break;
                }
            }
            catch (InterruptedException ex)
            {
                KidsLog.d(TAG, "ImageLoaderThread - InterruptedException");
            }
        }

    }

    /**
     * Ids passed to this loader must be MediaAlbum, because getBitmap casts to it.
     */
    public static class ThumbnailImageLoader extends ImageLoader
    {
        private boolean mIsMicroKind = false;

        private int mDefaultImage;

        public ThumbnailImageLoader(int size)
        {
            super(size);
            mIsMicroKind = false;
        }

        @Override
        protected Bitmap getBitmap(ImageToLoad image)
        {
            Bitmap result = MediaUtils.getBitmap(image.mImageView.getContext(), (MediaAlbum) image.mId, mIsMicroKind);

            // If no thumbnail exists, the default resource is decoded instead. A resource id of 0
            // means no fallback.
            if (result == null && mDefaultImage != 0)
            {
                result = ViewHelper.decodeBitmap(image.mImageView.getContext().getResources(), mDefaultImage, 0);
            }
            return result;
        }

        public void setDefaultImage(int resId)
        {
            mDefaultImage = resId;
        }

        public void setIsMicroKind(boolean isMicroKind)
        {
            mIsMicroKind = isMicroKind;
        }
    }

    public void load(Serializable id, ImageView imageView)
    {
        // Color 0 is boxed to Integer, so keys end in "0", matching getBitmapFromCache.
        load(id, imageView, 0);
    }

    public void load(Serializable id, ImageView imageView, Serializable color)
    {
        KidsLog.d(TAG, "load - path [" + id + "]");

        ImageToLoad p = new ImageToLoad(id, color, imageView);

        Bitmap bmp = (Bitmap) mCache.get(p.mKey);

        if (bmp == null)
        {
            queueImage(p);
        }
        else
        {
            // A cache hit is shown synchronously. The new tag makes any pending displayer for an
            // older key on this view skip itself.
            p.showImage(bmp);
        }
    }

    public void unload(Serializable id)
    {
        KidsLog.d(TAG, "unload");

        // Removes the key that load(id, imageView) caches under, built as ImageToLoad builds it.
        mCache.remove(id instanceof ContactKid ? String.valueOf(((ContactKid) id).getId())
                : (id instanceof MediaAlbum ? String.valueOf(((MediaAlbum) id).getId()) : "" + id) + 0);
    }

    public final Bitmap getBitmapFromCache(Serializable id)
    {
        KidsLog.d(TAG, "getBitmapFromCache");

        Bitmap bitmap = null;

        if (mCache != null &&
                id != null)
        {
            // Rebuilds the key for color 0. For example, id "a.png" gives "a.png0" and Integer 5
            // gives "50".
            String mKey = id.toString() + "0";

            bitmap = (Bitmap) mCache.get(mKey);
        }

        return bitmap;
    }

    /**
     * This handles a String file path, an Integer resource id or a byte[]. Any other type, or any
     * decode exception, yields null.
     */
    protected Bitmap getBitmap(ImageToLoad image)
    {
        Object id = image.mId;

        KidsLog.d(TAG, "getBitmap [" + id + "]");

        Context context = image.mImageView.getContext();

        Bitmap b = null;

        try
        {
            if (id instanceof String)
            {
                String p = (String) id;
                b = ViewHelper.decodeBitmap(context.getApplicationContext(), p, 0);
            }
            else if (id instanceof Integer)
            {
                int i = (Integer) id;
                b = ViewHelper.decodeBitmap(context.getResources(), i, 0);
            }
            else if (id instanceof byte[])
            {
                byte[] bytes = (byte[]) id;
                b = ViewHelper.decodeBitmap(bytes, 0);
            }
        }
        catch (Exception e)
        {
            KidsLog.d(TAG, "Error on decode bitmap");
            KidsLog.d(TAG, "Error on getBitmap.");
        }

        return b;
    }


    protected Bitmap getBitmap(ImageToLoad image, int requiredSize)
    {
        Object id = image.mId;

        KidsLog.d(TAG, "getBitmap [" + id + "]");

        Context context = image.mImageView.getContext();

        Bitmap b = null;

        try
        {
            if (id instanceof String)
            {
                String p = (String) id;
                b = ViewHelper.decodeBitmap(context.getApplicationContext(), p, requiredSize);
            }
            else if (id instanceof Integer)
            {
                int i = (Integer) id;
                b = ViewHelper.decodeBitmap(context.getResources(), i, requiredSize);
            }
            else if (id instanceof byte[])
            {
                byte[] bytes = (byte[]) id;
                b = ViewHelper.decodeBitmap(bytes, requiredSize);
            }
        }
        catch (Exception e)
        {
            KidsLog.d(TAG, "Error on decode bitmap");
            KidsLog.d(TAG, "Error on getBitmap.");
        }

        return b;
    }

    @Override
    public void onTrimMemory(int level)
    {
        KidsLog.d(TAG, "onTrimMemory [" + level + "]");

        // Background and more severe levels halve the cache. UI-hidden levels clear it all. Lower
        // running levels leave it alone.
        if (level >= TRIM_MEMORY_BACKGROUND)
        {
            freeCachePart();
        }
        else if (level >= TRIM_MEMORY_UI_HIDDEN)
        {
            freeCache();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        KidsLog.d(TAG, "onConfigurationChanged [" + newConfig + "]");
    }

    @Override
    public void onLowMemory()
    {
        KidsLog.d(TAG, "onLowMemory");
    }

    static class ImagesQueue
    {
        /**
         * Stack to be used to keep track of the order in which the images are supposed to be processed.
         */
        protected Stack mImagesToLoad = null;

        /**
         * Default constructor.
         */
        public ImagesQueue()
        {
            KidsLog.d(TAG, "ImagesQueue");
            // Create the stack of ImageToLoad
            mImagesToLoad = new Stack();
        }

        /**
         * Removes the topmost queued entry for the same ImageView; the bottom entry of the stack is not checked.
         *
         * @param image
         *            the image whose view is looked up in the stack.
         */
        public void clear(ImageToLoad image)
        {
            KidsLog.d(TAG, "ImagesQueue - clear");

            for (int j = mImagesToLoad.size() - 1; j > 0; j--)
            {
                // Views are compared by identity, and at most one entry is removed.
                if (((ImageLoader.ImageToLoad) mImagesToLoad.get(j)).mImageView == image.mImageView)
                {
                    mImagesToLoad.remove(j);
                    break;
                }
            }
        }
    }
}
