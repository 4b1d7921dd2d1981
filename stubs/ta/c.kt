// Stand-in for the reflection library's NoLookupLocation.
package ta

enum class c {
    FROM_JAVA_LOADER
}
