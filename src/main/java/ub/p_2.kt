/*
 * Abstract o_2 base whose lookups default to nothing: a, e and g return empty lists, and c and d
 * return null. b and f build name sets by querying e with kind filters p and q and keeping the
 * names of l0_2 results, so both stay empty unless a subclass overrides e.
 */
package ub

import oa.l0_2

abstract class p_2 : o_2 {
    override fun a(name: kb.f_2, location: ta.c?): Collection<*> {
        return emptyList<Any>()
    }

    // Names of the l0_2 descriptors matched by kind filter p
    override fun b(): Set<kb.f_2> {
        val iterable = e(f_2.p, kc.b.d)
        // A LinkedHashSet keeps e's iteration order and drops repeated names.
        val set = LinkedHashSet<kb.f_2>()
        for (o in iterable) {
            if (o is l0_2) {
                set.add(o.name)
            }
        }
        return set
    }

    override fun c(name: kb.f_2, location: ta.a_2): la.h_2? {
        return null
    }

    override fun d(): Set<kb.f_2>? {
        return null
    }

    override fun e(kindFilter: f_2, nameFilter: ((kb.f_2) -> Boolean)?): Collection<*> {
        return emptyList<Any>()
    }

    // Names of the l0_2 descriptors matched by kind filter q
    override fun f(): Set<kb.f_2> {
        val iterable = e(f_2.q, kc.b.d)
        val set = LinkedHashSet<kb.f_2>()
        for (o in iterable) {
            if (o is l0_2) {
                set.add(o.name)
            }
        }
        return set
    }

    override fun g(name: kb.f_2, location: ta.a_2?): Collection<*> {
        return emptyList<Any>()
    }
}
