// Stand-in for the reflection library's chained member scope: the scopes in [c], asked in turn.
package ub

class a_2(private val debugName: String, @JvmField val c: Array<o_2>) : o_2 {
    override fun a(name: kb.f_2, location: ta.c?): Collection<*> = c.flatMap { it.a(name, location) }

    override fun b(): Set<kb.f_2> = c.flatMapTo(LinkedHashSet()) { it.b() }

    override fun c(name: kb.f_2, location: ta.a_2): la.h_2? = c.firstNotNullOfOrNull { it.c(name, location) }

    override fun d(): Set<kb.f_2>? {
        val names = LinkedHashSet<kb.f_2>()
        for (scope in c) names.addAll(scope.d() ?: return null)
        return names
    }

    override fun e(kindFilter: f_2, nameFilter: ((kb.f_2) -> Boolean)?): Collection<*> = c.flatMap { it.e(kindFilter, nameFilter) }

    override fun f(): Set<kb.f_2> = c.flatMapTo(LinkedHashSet()) { it.f() }

    override fun g(name: kb.f_2, location: ta.a_2?): Collection<*> = c.flatMap { it.g(name, location) }

    override fun toString(): String = debugName
}
