package constants

import names.FqName

/** Names of annotation classes that the lazy annotations treat specially. */
object KnownNames {
    /** Mapped from the Java annotation onto every annotated declaration, after its own ones. */
    @JvmField
    val extraAnnotation = FqName("kotlin.Deprecated")
}
