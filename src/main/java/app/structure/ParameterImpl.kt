package app.structure

/** A constructor parameter known by its name, its path in the XML, and its key. */
class ParameterImpl(
    override val name: String?,
    override val path: String?,
    override val key: Any?
) : Parameter
