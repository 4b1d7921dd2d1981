/*
 * Wraps any non-null object as a cache key. Equality and hash code come from the wrapped object,
 * and the disk digest uses the object's string form.
 */
package app.glide.key;

import java.security.MessageDigest;

import cachekey.CacheKey;
import check.ArgumentChecks;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(Object obj) {
        ArgumentChecks.checkNotNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two keys whose objects print the same string give the same digest even when their
        // objects are not equal. DIGEST_CHARSET fixes how that string becomes bytes.
        messageDigest.update(this.object.toString().getBytes(CacheKey.DIGEST_CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
