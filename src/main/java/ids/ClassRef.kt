package ids

/** A class named in binary metadata by its internal name, such as "a/b/C$D". */
data class ClassRef(val internalName: String) {
    fun asString(): String = internalName
}
