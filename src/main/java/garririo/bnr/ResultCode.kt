package garririo.bnr

/** The RESULT that a backup or restore reports back to the requester. */
enum class ResultCode(val code: Int) {
    OK(0),
    FAIL(1),
}
