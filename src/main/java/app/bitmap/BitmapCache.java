/*
 * An LruCache of bitmaps whose capacity is counted in kilobytes. Each instance adds itself to a
 * weak static set, so clear() can empty every live cache at once. A bitmap that is replaced or
 * removed directly is recycled, unless the same bitmap is put back in its place.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.kidsmode.util.KidsModeUtils;

public final class BitmapCache extends LruCache<Object, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }
    }

    @Override // android.util.LruCache
    public final void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
        Bitmap bitmap = oldValue;
        Bitmap bitmap2 = newValue;
        super.entryRemoved(evicted, key, bitmap, bitmap2);
        // Capacity evictions (evicted true) return here, so only put replacements and explicit
        // removes go on to recycle.
        if (bitmap == null || evicted) {
            return;
        }
        KidsModeUtils.logInfo("q", "oldValue is not null");
        if (bitmap.equals(bitmap2)) {
            KidsModeUtils.logWarning("q", "oldValue and newValue are same.");
        } else {
            bitmap.recycle();
        }
    }

    @Override // android.util.LruCache
    public final int sizeOf(Object key, Bitmap value) {
        Bitmap bitmap = value;
        if (bitmap != null) {
            // Shifting right by 10 gives whole KiB, e.g. 4,000,000 bytes gives 3906; a bitmap
            // under 1024 bytes counts as 0.
            return bitmap.getByteCount() >> 10;
        }
        return 1;
    }

    /** Every cache made, so that a reset can empty them all. */
    private static final java.util.Set<BitmapCache> INSTANCES =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Empties every bitmap cache, recycling what they held. */
    public static void clear() {
        // Locks the same set the constructor adds to, because a weak-keyed set is not thread-safe
        // by itself.
        synchronized (INSTANCES) {
            for (BitmapCache cache : INSTANCES) {
                cache.evictAll();
            }
        }
    }
}
