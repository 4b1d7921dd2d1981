// Stand-in for a holder of the entry being built, merged into the program under an obfuscated name.
package n4

class c {
    @JvmField
    var e: Any? = null
}
