package binaryloader

/** The metadata version from which signatures carry the field-in-interface flags. */
object VersionRequirements {
    @JvmField
    val REQUIRED = Version(1, 4, 0)

    class Version(@JvmField val major: Int, @JvmField val minor: Int, @JvmField val patch: Int)
}
