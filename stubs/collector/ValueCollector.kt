// Stand-in for the reflection metadata's array-argument visitor, merged into the program under
// another name: takes the values one by one, then is told that all have come.
package collector

interface ValueCollector {
    fun addValue(value: Any?)

    fun flush()
}
