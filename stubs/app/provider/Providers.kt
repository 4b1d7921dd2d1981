// Stand-in for the dependency container's providers of a factory's arguments, merged into the program under other names.
package app.provider

/** Supplies one dependency. */
fun interface Provider {
    fun get(): Any?
}

/** Supplies the factory's first dependency. */
fun interface Source {
    fun get(): Any?
}
