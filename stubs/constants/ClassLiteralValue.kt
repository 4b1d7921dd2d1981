// Stand-in for the reflection library's class literal argument value (ClassLiteralValue): a class by
// its id and array nesting.
package constants

data class ClassLiteralValue(val classId: Any?, val arrayNestedness: Int)
