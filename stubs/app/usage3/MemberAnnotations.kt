// Stand-in for the reflection library's member-annotation collector and annotation visitor factory, merged into the program under other names.
package app.usage3

import binary.ArgumentVisitor
import ids.ClassRef
import sources.SourceRef

/** The annotations read for each member signature, and the loader that makes their visitors. */
class AnnotationCollector(val loader: Any?) {
    val annotationsByMember = HashMap<Any?, Any?>()
}

/** Makes the visitor that loads one annotation's arguments into [result]. */
interface PermissionPrompt {
    fun createAnnotationVisitor(classRef: ClassRef, source: SourceRef, result: MutableList<Any?>): ArgumentVisitor
}
