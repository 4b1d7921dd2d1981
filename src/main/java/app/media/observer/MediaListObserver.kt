package app.media.observer

/** Told the media items that a query found, or that the items were cleared. */
interface MediaListObserver {
    fun onMediaListChanged(list: List<Any>)

    fun onDataCleared()
}
