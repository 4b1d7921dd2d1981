package app.customresource

import app.icons.DataSupplier

/** Where custom data is unpacked: the custom_temp folder in the app's files. */
object CustomResourcePaths {
    @JvmField
    val rootPath: Lazy<Any?> = lazy(DataSupplier(5))
}
