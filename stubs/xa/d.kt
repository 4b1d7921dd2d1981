// Stand-in for the reflection library's package fragment provider.
package xa

interface d {
    fun c(fqName: kb.c): List<Any?>
}
