package app.download

/** Whether the custom data's download has finished; set once it has. */
object DownloadStatus {
    @JvmStatic
    @Volatile
    var isFullyDownloaded = false
}
