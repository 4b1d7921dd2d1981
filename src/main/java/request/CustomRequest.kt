package request

/** Where a custom data apply was asked from; only a valid request is served. */
interface CustomRequest {
    fun isValid(): Boolean
}
