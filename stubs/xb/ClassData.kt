// Stand-in for the reflection library's class data and its finder, merged into the program under obfuscated names.
package xb

/** What the metadata says of one class. */
open class d

/** Finds the metadata of a class by its id. */
interface e {
    fun k(classId: kb.b): d?
}
