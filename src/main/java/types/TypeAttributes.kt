package types

/** Extra facts about a type; EMPTY has none. */
class TypeAttributes private constructor() {
    companion object {
        @JvmField
        val EMPTY = TypeAttributes()
    }
}
