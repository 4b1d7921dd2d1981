// Stand-in for the reflection library's ClassKind.
package la

enum class f_2 {
    CLASS,
    INTERFACE,
    ENUM_CLASS,
    ENUM_ENTRY,
    ANNOTATION_CLASS,
    OBJECT;

    /** Whether the kind has a single instance. */
    fun a(): Boolean = this == OBJECT || this == ENUM_ENTRY
}
