// Stand-in for the reflection library's member scope: the functions, variables and classifiers by name.
package ub

interface o_2 {
    /** The functions of [name]. */
    fun a(name: kb.f_2, location: ta.c?): Collection<*>

    /** The names of the functions. */
    fun b(): Set<kb.f_2>

    /** The classifier of [name], or null. */
    fun c(name: kb.f_2, location: ta.a_2): la.h_2?

    /** The names of the classifiers, or null when not known. */
    fun d(): Set<kb.f_2>?

    /** The declarations of the kinds and names asked for. */
    fun e(kindFilter: f_2, nameFilter: ((kb.f_2) -> Boolean)?): Collection<*>

    /** The names of the variables. */
    fun f(): Set<kb.f_2>

    /** The variables of [name]. */
    fun g(name: kb.f_2, location: ta.a_2?): Collection<*>
}
