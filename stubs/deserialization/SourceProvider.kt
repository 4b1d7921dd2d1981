// Stand-in for the reflection library's class-source function: the source element of a class id.
package deserialization

import naming.ClassId

fun interface SourceProvider {
    fun invoke(classId: ClassId): Any?
}
