package binary

import ids.ClassRef
import sources.SourceRef

/** Visits the annotations of one member of a binary class. */
interface MemberVisitor {
    fun visitAnnotation(classRef: ClassRef, source: SourceRef): ArgumentVisitor?
}
