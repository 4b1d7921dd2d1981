package app.imageui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Every builder this manager hands out is an AppRequestBuilder, which the casts below depend on.
 */
public final class AppRequestManager extends RequestManager {
    public AppRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder k(Class resourceClass) {
        // Creating the subclass here makes the casts in l, m, p, q and r hold.
        return new AppRequestBuilder(d, this, resourceClass, e);
    }

    @Override
    public final RequestBuilder l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final RequestBuilder m() {
        // Equivalent to k(Drawable.class), so it also yields an AppRequestBuilder.
        return (AppRequestBuilder) k(Drawable.class);
    }

    @Override
    public final RequestBuilder p(Drawable drawable) {
        return (AppRequestBuilder) super.p(drawable);
    }

    @Override
    public final RequestBuilder q(Object model) {
        return (AppRequestBuilder) super.q(model);
    }

    @Override
    public final RequestBuilder r(String string) {
        return (AppRequestBuilder) super.r(string);
    }

    @Override
    public final void u(o0.e requestOptions) {
        // Options of another type are first copied into a new AppRequestOptions, so the base is
        // only given that subclass.
        if (requestOptions instanceof AppRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u(new AppRequestOptions().copyFrom(requestOptions));
        }
    }

    /**
     * Typed alias of r, so callers get AppRequestBuilder without a cast.
     */
    public final AppRequestBuilder loadString(String string) {
        return (AppRequestBuilder) super.r(string);
    }
}
