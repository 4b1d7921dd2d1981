/*
 * A Function0 whose result depends on d. Id 0 returns a fixed-size list of four j0 lookups made
 * through e.k().d0. Any other id builds class mappings for every k_2 constant and wraps them in an
 * h_2. Nothing is cached, so each call recomputes.
 */
package reminder;

import sorting.d0_2;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import la.j0;

public final class f_2 implements Function0 {

    public final int d;
    public final i_2 e;

    public f_2(i_2 source, int id) {
        this.d = id;
        this.e = source;
    }

    @Override
    public final Object invoke() {
        switch (d) {
            case 0:
                return Arrays.asList(new j0[]{e.k().d0(p_2.l), e.k().d0(p_2.n),
                        e.k().d0(p_2.o), e.k().d0(p_2.m)});
            default:
                EnumMap enumMap = new EnumMap(k_2.class);
                HashMap hashMap1 = new HashMap();
                HashMap hashMap2 = new HashMap();

                // Classes named by code.d and code.e are resolved per constant. A null name or
                // lookup calls i_2.a, then throw null raises NullPointerException, so one failure
                // aborts the whole build.
                for (k_2 code : k_2.values()) {
                    String primitiveName = code.d.b();
                    if (primitiveName == null) {
                        i_2.a(47);
                        throw null;
                    }
                    d0_2 sKlass = e.j(primitiveName).l();
                    if (sKlass == null) {
                        i_2.a(48);
                        throw null;
                    }

                    String wrapperName = code.e.b();
                    if (wrapperName == null) {
                        i_2.a(47);
                        throw null;
                    }
                    d0_2 wrapperKlass = e.j(wrapperName).l();
                    if (wrapperKlass == null) {
                        i_2.a(48);
                        throw null;
                    }
                    enumMap.put(code, wrapperKlass);
                    // hashMap1 maps sKlass to wrapperKlass and hashMap2 maps the reverse; if two
                    // constants resolve to the same class, the later put replaces the earlier
                    // entry.
                    hashMap1.put(sKlass, wrapperKlass);
                    hashMap2.put(wrapperKlass, sKlass);
                }

                return new h_2(enumMap, hashMap1, hashMap2);
        }
    }
}
