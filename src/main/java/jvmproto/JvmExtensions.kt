package jvmproto

/** The keys of the JVM extensions that the metadata messages carry. */
object JvmExtensions {
    @JvmField
    val PROPERTY_SIGNATURE = Any()

    @JvmField
    val TYPE_ANNOTATION = Any()

    @JvmField
    val TYPE_PARAMETER_ANNOTATION = Any()
}
