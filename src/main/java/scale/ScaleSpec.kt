package scale

/** How far an image may be scaled for a screen density. */
interface ScaleSpec {
    fun canScale(screenDensity: Float): Boolean

    fun getDefaultScale(): Float

    fun getMinScale(): Float

    fun isEmpty(): Boolean

    fun supportsScale(spot: Float): Boolean

    fun release()
}
