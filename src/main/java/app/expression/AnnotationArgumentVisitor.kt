package app.expression

import constants.ClassLiteralValue
import naming.ClassId
import naming.Name

/** Told each argument of an annotation read from a compiled class, then its end. */
interface AnnotationArgumentVisitor {
    fun visit(name: Name?, value: Any?)

    fun visitClassLiteral(name: Name?, value: ClassLiteralValue?)

    fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?)

    fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor?

    fun visitArray(name: Name?): ArrayArgumentVisitor?

    fun visitEnd()
}
