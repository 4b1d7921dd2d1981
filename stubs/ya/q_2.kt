// Stand-in for the reflection library's lazy Java package fragment: its class resolver, n.d.
package ya

interface q_2 {
    val n: Components

    interface Components {
        val d: Resolver
    }

    interface Resolver {
        fun v(name: kb.f_2, javaClass: ra.n_2): la.e?
    }
}
