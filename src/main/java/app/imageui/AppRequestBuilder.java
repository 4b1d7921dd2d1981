package app.imageui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import g0.n_2;

import x.m_2;

import z.k_2;

/**
 * Each override casts the base result to AppRequestBuilder so chained calls keep this type. Only
 * AppRequestManager.k is shown creating one, and the casts depend on that.
 */
public final class AppRequestBuilder extends RequestBuilder {
    public AppRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class requestType,
            Context context) {
        super(glide, requestManager, requestType, context);
    }

    @Override
    public final RequestBuilder A() {
        return (AppRequestBuilder) super.A();
    }

    @Override
    public final RequestBuilder B_2(o0.a_2 options) {
        return (AppRequestBuilder) super.B_2(options);
    }

    @Override
    public final RequestBuilder D_2() {
        return (AppRequestBuilder) super.D_2();
    }

    @Override
    public final RequestBuilder G(Drawable drawable) {
        return (AppRequestBuilder) super.G(drawable);
    }

    @Override
    public final RequestBuilder H(Object model) {
        return (AppRequestBuilder) J(model);
    }

    @Override
    public final RequestBuilder I(String string) {
        return (AppRequestBuilder) J(string);
    }

    @Override
    public final RequestBuilder K(i0.b transition) {
        return (AppRequestBuilder) super.K(transition);
    }

    public final AppRequestBuilder applyOptions(o0.a_2 options) {
        // Typed alias of B_2, for callers that need the AppRequestBuilder return type without a
        // cast.
        return (AppRequestBuilder) super.B_2(options);
    }

    public final AppRequestBuilder withFixedCacheStrategy() {
        // Always applies k_2.b and takes no strategy argument, unlike e.
        return (AppRequestBuilder) super.e(k_2.b);
    }

    public final void applyIntOption(int value) {
        AppRequestBuilder result = (AppRequestBuilder) super.g(value);
    }

    public final AppRequestBuilder applyTransitionOptions(i0.b transition) {
        // Typed alias of K.
        return (AppRequestBuilder) super.K(transition);
    }

    @Override
    public final o0.a_2 a(o0.a_2 options) {
        // Routes a to the builder's B_2 rather than the options-level a, so both names apply
        // options the same way.
        return (AppRequestBuilder) super.B_2(options);
    }

    @Override
    public final o0.a_2 c_3() {
        // Both c_3 and clone copy through the builder's D_2, so a copy is always a full
        // AppRequestBuilder.
        return (AppRequestBuilder) super.D_2();
    }

    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.D_2();
    }

    @Override
    public final o0.a_2 d(Class resourceClass) {
        return (AppRequestBuilder) super.d(resourceClass);
    }

    @Override
    public final o0.a_2 e(k_2 strategy) {
        return (AppRequestBuilder) super.e(strategy);
    }

    @Override
    public final o0.a_2 f(n_2 strategy) {
        return (AppRequestBuilder) s(n_2.g, strategy);
    }

    @Override
    public final o0.a_2 g(int value) {
        return (AppRequestBuilder) super.g(value);
    }

    @Override
    public final o0.a_2 j() {
        // Sets p directly and returns this instance without calling the base j.
        p = true;
        return this;
    }

    @Override
    public final o0.a_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public final o0.a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final o0.a_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public final o0.a_2 o(int width, int height) {
        return (AppRequestBuilder) super.o(width, height);
    }

    @Override
    public final o0.a_2 p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public final o0.a_2 s(x.h_2 option, n_2 value) {
        return (AppRequestBuilder) super.s(option, value);
    }

    @Override
    public final o0.a_2 t(x.e key) {
        return (AppRequestBuilder) super.t(key);
    }

    @Override
    public final o0.a_2 u(boolean flag) {
        return (AppRequestBuilder) super.u(true);
    }

    @Override
    public final o0.a_2 x(m_2 transformation) {
        // Always passes true as the second argument of y.
        return (AppRequestBuilder) y(transformation, true);
    }

    @Override
    public final o0.a_2 z() {
        return (AppRequestBuilder) super.z();
    }
}
