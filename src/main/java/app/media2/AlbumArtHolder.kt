package app.media2

/** The one album-art loader that the music lists share, with a tenth of the heap as its cache. */
object AlbumArtHolder {
    val instance: AlbumArtLoader by lazy {
        AlbumArtLoader(((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt())
    }
}

/** Hands out the shared [AlbumArtHolder.instance]. */
object AlbumArtLoaderHolder {
    @JvmStatic
    fun getInstance(): AlbumArtLoader = AlbumArtHolder.instance
}
