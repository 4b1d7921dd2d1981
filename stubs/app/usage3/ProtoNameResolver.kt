// Stand-in for the reflection library's name table of compiled metadata (NameResolverImpl), merged into
// the program under another name: strings and qualified class names ("a/b/C.D") by index.
package app.usage3

class ProtoNameResolver(private val strings: List<String>) {
    fun getString(index: Int): String = strings[index]

    fun getQualifiedClassName(index: Int): String = strings[index]
}
