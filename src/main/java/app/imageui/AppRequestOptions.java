package app.imageui;

import g0.n_2;

import x.m_2;

import z.k_2;

/**
 * Each override casts the base result to AppRequestOptions, so chained calls keep this type. A
 * base result of another type throws ClassCastException.
 */
public final class AppRequestOptions extends o0.e {
    /**
     * AppRequestManager.u relies on this to convert options of any other type before storing them.
     */
    public final AppRequestOptions copyFrom(o0.e options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final o0.a_2 a(o0.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final o0.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final o0.a_2 c_3() {
        return (AppRequestOptions) super.c_3();
    }

    @Override
    public final Object clone() {
        // Clone goes through c_3 rather than Object.clone, so it yields the same cast copy as c_3.
        return (AppRequestOptions) super.c_3();
    }

    @Override
    public final o0.a_2 d(Class resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public final o0.a_2 e(k_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @Override
    public final o0.a_2 f(n_2 strategy) {
        // Does not call super.f; it sets option n_2.g to the given value through s.
        return (AppRequestOptions) s(n_2.g, strategy);
    }

    @Override
    public final o0.a_2 g(int value) {
        return (AppRequestOptions) super.g(value);
    }

    @Override
    public final o0.a_2 j() {
        // Sets p directly and returns this instance without calling the base j.
        p = true;
        return this;
    }

    @Override
    public final o0.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public final o0.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public final o0.a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public final o0.a_2 o(int width, int height) {
        return (AppRequestOptions) super.o(width, height);
    }

    @Override
    public final o0.a_2 p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public final o0.a_2 s(x.h_2 option, n_2 value) {
        return (AppRequestOptions) super.s(option, value);
    }

    @Override
    public final o0.a_2 t(x.e key) {
        return (AppRequestOptions) super.t(key);
    }

    @Override
    public final o0.a_2 u(boolean flag) {
        return (AppRequestOptions) super.u(flag);
    }

    @Override
    public final o0.a_2 x(m_2 transformation) {
        // Always passes true as the second argument of y.
        return (AppRequestOptions) y(transformation, true);
    }

    @Override
    public final o0.a_2 z() {
        return (AppRequestOptions) super.z();
    }
}
