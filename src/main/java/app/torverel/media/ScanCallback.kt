package app.torverel.media

import callback.MediaCallback

/** Receives the rows of a media scan; kind 0 keeps them in the scanner ([target]). */
class ScanCallback(val kind: Int, val target: Any) : MediaCallback {
    override fun onMediaListChanged(list: List<Any>) {
        val scanner = target as MediaScanner
        scanner.found.clear()
        scanner.found.addAll(list)
    }

    override fun onDataCleared() {
        (target as MediaScanner).found.clear()
    }
}
