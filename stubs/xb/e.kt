// Stand-in for the reflection library's ClassDataFinder.
package xb

interface e {
    fun k(classId: kb.b): d?
}
