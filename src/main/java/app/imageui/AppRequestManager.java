/*
 * Glide request manager whose builders and default options use the app subclasses. as builds an
 * AppRequestBuilder directly, and asDrawable and the load methods reach it through the base
 * methods and cast the result. setRequestOptions converts any plain RequestOptions into
 * AppRequestOptions before storing it, so the options it holds always have the subclass type.
 */
package app.imageui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {
    public AppRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Constructs the builder itself instead of calling super.as, passing this manager so the
     * request is tied to this manager's lifecycle.
     */
    @Override
    public final RequestBuilder as(Class resourceClass) {
        return new AppRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        // Equivalent to as(Drawable.class), so it also yields an AppRequestBuilder.
        return (AppRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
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

    /**
     * For example, a plain RequestOptions with centerCrop set is copied into a fresh
     * AppRequestOptions through copyFrom, while an AppRequestOptions is stored unchanged.
     */
    @Override
    protected final void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().copyFrom(requestOptions));
        }
    }

    /**
     * Typed variant of load(String) that returns AppRequestBuilder, so no cast is needed at the
     * call site.
     */
    public final AppRequestBuilder loadString(String string) {
        return (AppRequestBuilder) super.load(string);
    }
}
