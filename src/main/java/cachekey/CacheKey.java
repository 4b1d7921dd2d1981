package cachekey;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;

/**
 * A key of the image cache: a Glide key whose digest text is written in UTF-8.
 */
public interface CacheKey extends Key {
    Charset DIGEST_CHARSET = Key.CHARSET;
}
