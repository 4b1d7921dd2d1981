package request

/** Where a custom data apply was asked from; only a valid request is served. */
interface CustomRequest {
    fun isValid(): Boolean

    /** The kind of request, which picks the result callback and resource: 1 plugin, 2 bundle, 0 none. */
    val type: Int get() = 0
}
