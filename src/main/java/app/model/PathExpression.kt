package app.model

/**
 * One step of an element path: the element [first] with its [prefix] and [index], followed by
 * [path] when [isPath] says that more steps follow.
 */
class PathExpression(
    val prefix: String?,
    val first: String?,
    val index: Int,
    private val rest: PathExpression?,
) {
    val path: PathExpression
        get() = rest ?: this

    fun isPath(): Boolean = rest != null
}
