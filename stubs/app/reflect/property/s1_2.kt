// Stand-in for the reflection library's KotlinReflectionInternalError.
package app.reflect.property

class s1_2(message: String, @JvmField val kind: Int) : Error(message)
