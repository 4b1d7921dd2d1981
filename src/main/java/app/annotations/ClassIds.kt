package app.annotations

import app.names.QualifiedClassName

/** Class names that the annotation collector treats specially. */
object ClassIds {
    /** The annotation whose "value" argument names the container class of a repeated annotation. */
    @JvmField
    val VALUE_ANNOTATION = QualifiedClassName("java/lang/annotation", "Repeatable")
}
