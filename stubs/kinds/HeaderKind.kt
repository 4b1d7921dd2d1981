// Stand-in for the kind of a compiled Kotlin class's metadata header (kotlin-reflect's
// KotlinClassHeader.Kind), which the program's merged header holder (app.usage.Route) prints.
package kinds

enum class HeaderKind {
    UNKNOWN,
    CLASS,
    FILE_FACADE,
    SYNTHETIC_CLASS,
    MULTIFILE_CLASS,
    MULTIFILE_CLASS_PART
}
