package app.descriptors

import app.names.SimpleName
import descriptors.SourceElement

/** An annotation read from a class: its type, its arguments by name, and where it came from. */
class LoadedAnnotation(val type: Any?, val arguments: Map<SimpleName, Any?>, val source: SourceElement)
