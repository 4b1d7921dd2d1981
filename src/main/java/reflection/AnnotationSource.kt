package reflection

import descriptors.SourceElement

/** The source of an annotation read by reflection: the annotation itself. */
class AnnotationSource(@JvmField val annotation: Annotation) : SourceElement()
