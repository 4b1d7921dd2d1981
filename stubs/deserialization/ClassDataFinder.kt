// Stand-in for the reflection library's ClassDataFinder: finds the compiled data of a class by its id.
package deserialization

import naming.ClassId

interface ClassDataFinder {
    fun findClassData(classId: ClassId): ClassData?
}
