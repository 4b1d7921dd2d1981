package app.structure

/** The parts an argument collector is made from, handed over in one piece. */
class CollectorParts(
    private val descriptor: Any?,
    private val allowedStates: Any?,
    private val state: Any?,
    private val source: Any?,
    private val arguments: Any?,
    private val resolver: Any?
) {
    fun getDescriptor(): Any? = descriptor

    fun getAllowedStates(): Any? = allowedStates

    fun getState(): Any? = state

    fun getSource(): Any? = source

    fun getArguments(): Any? = arguments

    fun getResolver(): Any? = resolver
}
