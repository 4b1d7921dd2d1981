package app.storage2

/**
 * The kinds of resource data a custom package brings, each copied into its own directories: the
 * primary one and the secondary (landscape) one.
 */
enum class ClickHandler {
    DRAWABLE;

    val primaryCopier: Lazy<ChecksumFileCopier> = lazy { DrawableDirSupplier(this, 0).invoke() as ChecksumFileCopier }

    val secondaryCopier: Lazy<ChecksumFileCopier?> = lazy { DrawableDirSupplier(this, 1).invoke() as ChecksumFileCopier? }
}
