// Stand-in for the reflection library's abstract type constructor that a refinement runs for.
package sorting

open class TimeUsage
