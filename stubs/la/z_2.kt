// Stand-in for the reflection library's Modality.
package la

enum class z_2 {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT
}
