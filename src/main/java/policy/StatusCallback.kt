package policy

/** Hears whether a request succeeded, with its result. */
interface StatusCallback {
    fun onSuccess(result: Int)

    fun onFailure()
}
