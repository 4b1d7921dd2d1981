package request

/** No request: nothing is applied. */
class EmptyRequest : CustomRequest {
    override fun isValid(): Boolean = false
}
