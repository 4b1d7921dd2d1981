package app.expression

import constants.ClassLiteralValue
import naming.ClassId
import naming.Name

/** Told each element of an array argument of an annotation, then its end. */
interface ArrayArgumentVisitor {
    fun visit(value: Any?)

    fun visitClassLiteral(value: ClassLiteralValue?)

    fun visitEnum(enumClassId: ClassId?, enumEntryName: Name?)

    fun visitAnnotation(classId: ClassId?): AnnotationArgumentVisitor?

    fun visitEnd()
}
