/*
 * An i_2 subclass that forwards its storage, plus a static lazy built from a_2.f.
 */
package reminder;

import app.kidsmode.util.KidsModeUtils;

public final class e extends i_2 {

    public static final i9.k_2 f = KidsModeUtils.createUnsafeLazy(a_2.f);

    public e(ac.l_2 storage) {
        super(storage);
    }
}
