// Stand-in for the reflection library's metadata string table and qualified-name table, merged into the program under obfuscated names.
package fb

/** The strings of a metadata string table, by index. */
class l0_2(@JvmField val e_2: List<Any?>)

/** One qualified name: its short name [g] (an index in the string table), its kind [h] and its parent [f] (-1 for none). */
class j0(@JvmField val f: Int, @JvmField val g: Int, @JvmField val h: Kind?) {
    enum class Kind { CLASS, PACKAGE, LOCAL }
}

/** The qualified names of a metadata name table, by index. */
class k0_2(@JvmField val e_2: List<Any?>)
