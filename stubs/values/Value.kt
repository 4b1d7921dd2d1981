// Stand-in for the reflection metadata's constant value, merged into the program under another
// name: whether the value says nothing (an empty or default constant).
package values

interface Value {
    fun isTrivial(): Boolean
}
