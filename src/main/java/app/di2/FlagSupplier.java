/*
 * Keeps a boolean fixed at construction; each invoke passes it to KidsModeUtils.arrayOfValues and
 * returns the result.
 */
package app.di2;

import app.kidsmode.util.KidsModeUtils;

import functions.ZeroArgFunction;

public final class FlagSupplier implements ZeroArgFunction {
    public final boolean enabled;

    public FlagSupplier(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // functions.ZeroArgFunction
    public final Object invoke() {
        return KidsModeUtils.arrayOfValues(this.enabled);
    }
}
