package app.expression

import app.constants.ClassLiteral
import app.names.QualifiedClassName
import app.names.SimpleName

/** Receives the arguments of one annotation as they are read, then [recordArgument] at the end. */
interface ArgumentVisitor {
    fun createAnnotationWrapper(annotationClass: QualifiedClassName, value: SimpleName): ArgumentVisitor?

    fun putLazyValue(name: SimpleName, value: ClassLiteral)

    fun recordArgument()

    fun createNestedCollector(name: SimpleName): ArrayArgumentVisitor?

    fun putValue(name: SimpleName, value: Any?)

    fun putEnumValue(name: SimpleName, enumClassId: QualifiedClassName, enumEntryName: SimpleName)
}
