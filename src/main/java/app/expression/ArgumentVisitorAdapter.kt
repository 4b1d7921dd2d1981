package app.expression

import app.constants.ClassLiteral
import app.names.QualifiedClassName
import app.names.SimpleName
import constants.ClassLiteralValue
import naming.ClassId
import naming.Name

/**
 * Tells an [ArgumentVisitor] the arguments that the metadata reader reports under its own names
 * (ClassId and Name): a value, a class literal, an enum entry, a nested annotation, an array, the end.
 */
class ArgumentVisitorAdapter(private val target: ArgumentVisitor) : AnnotationArgumentVisitor {
    override fun visit(name: Name?, value: Any?) = target.putValue(simple(name), value)

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue?) {
        val classId = value?.classId as ClassId? ?: return
        target.putLazyValue(simple(name), ClassLiteral(qualified(classId)))
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?) =
        target.putEnumValue(simple(name), qualified(enumClassId!!), simple(enumEntryName))

    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor? =
        target.createAnnotationWrapper(qualified(classId!!), simple(name))?.let { ArgumentVisitorAdapter(it) }

    override fun visitArray(name: Name?): ArrayArgumentVisitor? = target.createNestedCollector(simple(name))

    override fun visitEnd() = target.recordArgument()

    companion object {
        private fun simple(name: Name?): SimpleName = SimpleName(name!!.asString())

        /** "a.b" and "C.D" as "a/b" and "C.D". */
        private fun qualified(classId: ClassId): QualifiedClassName =
            QualifiedClassName(classId.packageFqName.replace('.', '/'), classId.relativeClassName)
    }
}
