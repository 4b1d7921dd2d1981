// Stand-in for the reflection library's empty member scope; b is the one instance.
package ub

class n_2 private constructor() : o_2 {
    override fun a(name: kb.f_2, location: ta.c?): Collection<*> = emptyList<Any?>()

    override fun b(): Set<kb.f_2> = emptySet()

    override fun c(name: kb.f_2, location: ta.a_2): la.h_2? = null

    override fun d(): Set<kb.f_2>? = emptySet()

    override fun e(kindFilter: f_2, nameFilter: ((kb.f_2) -> Boolean)?): Collection<*> = emptyList<Any?>()

    override fun f(): Set<kb.f_2> = emptySet()

    override fun g(name: kb.f_2, location: ta.a_2?): Collection<*> = emptyList<Any?>()

    companion object {
        @JvmField
        val b: o_2 = n_2()
    }
}
