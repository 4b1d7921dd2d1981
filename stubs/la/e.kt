// Stand-in for the reflection library's class descriptor: its type constructor, original and member scope.
package la

interface e {
    fun q(): TypeConstructor

    /** The kind of class. */
    fun j(): f_2

    /** The original descriptor. */
    fun a(): e

    /** The scope of the class's members, null when it has none. */
    fun i0(): Scope?

    interface TypeConstructor {
        /** The supertypes. */
        fun h(): Collection<sorting.y_2>
    }

    interface Scope {
        /** The classifier of the given name, null when there is none. */
        fun c(name: Any?, location: Any?): Any?
    }
}
