// Stand-in for a schema builder that collects named entries, merged into the program under an obfuscated name.
package a2

/** A builder whose current entry slot is [e_2]. */
class e0_2(@JvmField var e_2: Any? = n4.c())
