// Stand-in for the reflection library's annotation-argument visitors, merged into the program under other names.
package visitor

import binary.ArgumentVisitor
import constants.ClassLiteral
import naming.ClassId
import naming.Name

/** Receives the elements of one array argument of an annotation. */
interface ArrayArgumentVisitor : ArgumentVisitor {
    fun visit(value: Any?)

    fun visitEnum(enumClassId: ClassId, entryName: Name)

    fun visitClassLiteral(value: ClassLiteral)

    fun visitAnnotation(classId: ClassId): ArgumentVisitor
}

/** Collects the arguments of one annotation: the annotation's class, its loader and the list the result goes to. */
open class AnnotationArgumentsVisitor(
    val annotationClass: Any?,
    val annotationClassId: Any?,
    val loader: Any?,
    val result: Any?,
) {
    val arguments = HashMap<Any?, Any?>()
}
