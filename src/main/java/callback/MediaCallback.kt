package callback

/**
 * Told the result of a media store or contacts query: the rows found, or that there is nothing
 * to show (the query failed or its source is gone).
 */
interface MediaCallback {
    fun onMediaListChanged(list: List<Any>)

    fun onDataCleared()
}
