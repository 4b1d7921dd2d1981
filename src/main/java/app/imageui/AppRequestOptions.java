/*
 * RequestOptions subclass whose overrides call the base option methods and cast the result to
 * AppRequestOptions, so chained option calls keep this type. copyFrom merges another options
 * object into this one; AppRequestManager calls it on a new instance to turn plain RequestOptions
 * into this type before storing them.
 */
package app.imageui;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    /**
     * Accepts only RequestOptions, unlike apply, merges them into this instance through the base
     * apply, and returns the result typed as AppRequestOptions.
     */
    public final AppRequestOptions copyFrom(RequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final RequestOptions apply(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Locks these options so that later changes produce modified copies and leave this instance as
     * it is.
     */
    @Override
    public final RequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public final RequestOptions clone() {
        // Clone goes through the options-level clone (c_3) rather than Object.clone.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final RequestOptions decode(Class resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // The chosen DiskCacheStrategy decides which forms of the resource Glide keeps in its disk
        // cache for requests using these options.
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestOptions downsample(DownsampleStrategy strategy) {
        // Does not call super.downsample; it sets DownsampleStrategy.OPTION through set.
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final RequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public final RequestOptions lock() {
        // Sets the locked flag and returns this instance.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final RequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final RequestOptions override(int width, int height) {
        // width and height are the target size in pixels that decoded resources are scaled to.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final RequestOptions optionalCircleCrop() {
        // Optional transformations apply only to resource types that have a matching
        // transformation registered; other types pass through unchanged.
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public final RequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final RequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public final RequestOptions skipMemoryCache(boolean flag) {
        // true makes requests with these options skip the memory cache.
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final RequestOptions transform(Transformation transformation) {
        // The base transform applies it as required (y(transformation, true)).
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final RequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }
}
