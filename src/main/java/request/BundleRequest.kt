package request

import android.os.Bundle

/** A request that a caller sent with the custom data in a bundle. */
class BundleRequest(val bundle: Bundle?) : CustomRequest {
    override val type: Int get() = 2

    override fun isValid(): Boolean = bundle != null && !bundle.isEmpty
}
