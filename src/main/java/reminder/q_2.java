/*
 * Builds one b0_2 descriptor in a static initializer and exposes it as a. The descriptor is
 * abstract, has the la.p_2.e_2 visibility, a container from ka.m_2 and a name from p_2.g, and has
 * a single type parameter T declared with IN_VARIANCE at index 0. Any exception thrown here fails
 * class initialization, so a is either fully set up or q_2 cannot be used.
 */
package reminder;

import app.text.KidsUtils;

import sorting.c1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import la.z_2;

import oa.b0_2;
import oa.p0_2;

public abstract class q_2 {

    public static final b0_2 a;

    static {
        dc.l_2 kotlin = dc.l_2.a;
        dc.e unsafe = dc.l_2.b_2;
        kb.c s = p_2.f;

        ka.m_2 arrayContainer =
                new ka.m_2(unsafe, s, 1);

        la.f_2 kind = la.f_2.CLASS;
        kb.f_2 arrayType = p_2.g.f();
        ac.b sourceElement = ac.l_2.e;

        final b0_2 descriptor = new b0_2(
                arrayContainer, arrayType, sourceElement
        );

        final z_2 modality = z_2.ABSTRACT;
        descriptor.k = modality;
        la.o_2 visibility = la.p_2.e_2;
        if (visibility == null) {
            b0_2.F(9);
            throw null;
        }
        descriptor.l = visibility;

        List array = KidsUtils.singletonListOf(p0_2.L0(
                descriptor, c1_2.IN_VARIANCE, kb.f_2.e("T"), 0, sourceElement));

        // Type parameters may be set only once. The list is copied into n before m is built from
        // n, o and p, so m receives the final parameters.
        if (descriptor.n != null) {
            throw new IllegalStateException("Type parameters are already set for " + descriptor.getName());
        }
        descriptor.n = new ArrayList(array);
        descriptor.m = new bc.k_2(descriptor, descriptor.n, descriptor.o, descriptor.p);

        Set overriddenDescriptors = Collections.EMPTY_SET;
        if (overriddenDescriptors == null) {
            b0_2.F(13);
            throw null;
        }
        Iterator iterator = overriddenDescriptors.iterator();
        while (iterator.hasNext()) {
            ((oa.i_2) iterator.next()).k = descriptor.l();
        }

        a = descriptor;
    }
}
