package app.arrays

import app.expression.AnnotationArgumentVisitor
import app.expression.ArgumentCollector
import app.expression.ArrayArgumentVisitor
import app.names.SimpleName
import app.usage3.AnnotationLoader
import constants.ClassLiteralValue
import naming.ClassId
import naming.Name

/**
 * Collects the elements of an array argument, then puts them as one list into [owner]'s
 * arguments under [name].
 */
class ArrayArgumentCollector(
    private val loader: AnnotationLoader,
    private val name: SimpleName,
    private val owner: ArgumentCollector
) : ArrayArgumentVisitor {

    private val elements = ArrayList<Any?>()

    fun add(value: Any?) {
        elements.add(AnnotationLoader.createConstantValue(loader, name, value))
    }

    fun recordArgument() {
        @Suppress("UNCHECKED_CAST")
        (owner.arguments as HashMap<SimpleName, Any?>)[name] = elements.toList()
    }

    override fun visit(value: Any?) = add(value)

    override fun visitClassLiteral(value: ClassLiteralValue?) {
        elements.add(value)
    }

    override fun visitEnum(enumClassId: ClassId?, enumEntryName: Name?) {
        elements.add(enumClassId to enumEntryName)
    }

    /** Annotations inside an array are not collected. */
    override fun visitAnnotation(classId: ClassId?): AnnotationArgumentVisitor? = null

    override fun visitEnd() = recordArgument()
}
