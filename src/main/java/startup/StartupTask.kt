package startup

import feature.FeatureChecker
import kotlinx.coroutines.CoroutineScope

/**
 * A job launched while the program starts; kind is the lambda's id in the compiled form. Kind 2 turns
 * on the feature that the start found available but off.
 */
class StartupTask(val kind: Int, val continuation: Any?, val arity: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> FeatureChecker(22).setEnabled(true)
        }
    }
}
