package customzip

import app.icons.DataSupplier
import app.usage3.UsageHandler

/** The custom data that came as a zip: its preferences and the folder it is unpacked into. */
class CustomZipRepository {
    /** The custom data's preferences (caller, plugin path, applied version). */
    @JvmField
    val holder = UsageHandler(4)

    companion object {
        /** The kc_custom folder under the custom data's root. */
        @JvmField
        val resourcePath: Lazy<Any?> = lazy(DataSupplier(2))
    }
}
