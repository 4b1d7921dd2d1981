// Stand-in for the reflection library's PropertyAccessorRenderingPolicy.
package mb

enum class p_2 {
    PRETTY,
    DEBUG,
    NONE
}
