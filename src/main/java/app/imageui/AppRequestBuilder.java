/*
 * Narrows Glide's RequestBuilder so that chained calls keep the AppRequestBuilder type. Most
 * overrides call the matching base method and cast its result, which relies on the base method
 * returning this builder or a copy of it. A few extra methods (applyOptions,
 * applyTransitionOptions, withFixedCacheStrategy) return AppRequestBuilder directly, so callers
 * can use builder-only methods without casting. AppRequestManager.as creates these builders.
 */
package app.imageui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class AppRequestBuilder extends RequestBuilder {
    /**
     * requestType is the resource class the finished request produces, for example Drawable.class
     * when the builder comes from asDrawable.
     */
    public AppRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class requestType,
            Context context) {
        super(glide, requestManager, requestType, context);
    }

    @Override
    public final RequestBuilder dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        // Also stands for the options-level a, so both names apply options the same way.
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public final RequestBuilder clone() {
        // Also stands for c_3 and Object.clone: a copy is always a full AppRequestBuilder.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        // Each load overload sets the model to fetch and returns the builder for further chaining.
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transition) {
        return (AppRequestBuilder) super.transition(transition);
    }

    /**
     * Does the same as apply, but declares AppRequestBuilder as its return type so
     * withFixedCacheStrategy can follow without a cast.
     */
    public final AppRequestBuilder applyOptions(BaseRequestOptions options) {
        return (AppRequestBuilder) super.apply(options);
    }

    /**
     * With DiskCacheStrategy.NONE the request neither reads from nor writes to Glide's disk cache.
     * Each load therefore goes back to the source unless the memory cache already holds the
     * result.
     */
    public final AppRequestBuilder withFixedCacheStrategy() {
        // Always applies DiskCacheStrategy.NONE (k_2.b) and takes no strategy argument, unlike e.
        return (AppRequestBuilder) super.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Sets value as the placeholder resource through the base placeholder. Unlike placeholder, it
     * returns nothing, so it ends a chain instead of continuing one.
     */
    public final void applyIntOption(int value) {
        AppRequestBuilder result = (AppRequestBuilder) super.placeholder(value);
    }

    /**
     * Typed twin of transition: same effect, but callers get AppRequestBuilder back.
     */
    public final AppRequestBuilder applyTransitionOptions(TransitionOptions transition) {
        return (AppRequestBuilder) super.transition(transition);
    }

    @Override
    public final RequestBuilder decode(Class resourceClass) {
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestBuilder downsample(DownsampleStrategy strategy) {
        // Stores the strategy under DownsampleStrategy.OPTION through this class's own set
        // override, whose cast already gives the narrowed type, instead of calling
        // super.downsample.
        return (AppRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final RequestBuilder placeholder(int value) {
        return (AppRequestBuilder) super.placeholder(value);
    }

    @Override
    public final RequestBuilder lock() {
        // Sets the locked flag and returns this instance.
        return (AppRequestBuilder) super.lock();
    }

    @Override
    public final RequestBuilder optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final RequestBuilder optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final RequestBuilder optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final RequestBuilder override(int width, int height) {
        // width and height are the target size in pixels that the loaded resource is decoded to.
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public final RequestBuilder optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public final RequestBuilder set(Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public final RequestBuilder signature(Key key) {
        return (AppRequestBuilder) super.signature(key);
    }

    /**
     * Passing true makes the request bypass Glide's memory cache; false restores normal memory
     * caching.
     */
    @Override
    public final RequestBuilder skipMemoryCache(boolean flag) {
        return (AppRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public final RequestBuilder transform(Transformation transformation) {
        // The base transform applies it as required (y(transformation, true)).
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public final RequestBuilder dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }
}
