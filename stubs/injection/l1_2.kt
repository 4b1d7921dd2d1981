// Stand-in for the XML serializer's schema of one class (its type, version, text and the parts it resolves), merged into the program under an obfuscated name.
package injection

interface l1_2 {
    fun h(resolver: v4.h_2): Any?

    fun d(): Any?

    fun f(): Any?

    fun b(): Any?

    fun isPrimitive(): Boolean

    fun getVersion(): Any?

    fun j(): Any?

    fun getText(): Any?

    fun getType(): Class<*>
}
