/*
 * Holds one CustomSetterController in an atomic reference. getCustomSource hands back the held one
 * or builds one through Koin. createCustomSource always builds a new one and replaces the held
 * value, and hasCustomSource reports whether the held controller's request is valid.
 */
package app.device

import android.os.Bundle
import app.contacts.ui.ProviderFactory
import app.kidsmode.util.KidsModeUtils
import controller.CustomSetterController
import java.util.concurrent.atomic.AtomicReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersHolder

object CustomSourceProvider : KoinComponent {
    val cachedSource = AtomicReference<CustomSetterController?>(null)

    /**
     * When nothing is held, a controller is built with no bundle, and the log line runs only on
     * that path.
     */
    fun getCustomSource(): CustomSetterController = cachedSource.get() ?: run {
        createCustomSource().apply {
            KidsModeUtils.logInfo("a", "customSource is null. so create CustomSource by Preference Data")
        }
    }

    fun createCustomSource(androidUri: Bundle? = null): CustomSetterController {
        val providerFactory = ProviderFactory(28, androidUri)
        return get<CustomSetterController>(parameters = providerFactory as () -> ParametersHolder).also { cachedSource.set(it) }
    }

    val hasCustomSource: Boolean
        get() {
            val customSource = getCustomSource()
            return customSource.request.isValid()
        }

    /** Whether custom data was handed to TorveRel; reading it may create the custom source. */
    fun hasItems(): Boolean = hasCustomSource
}
