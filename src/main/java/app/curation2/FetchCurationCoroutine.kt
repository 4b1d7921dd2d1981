package app.curation2

import app.kidsmode.util.KidsModeUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun fetchCuration(mvi: CurationViewModel) {
    val start = System.currentTimeMillis()
    // runCatching keeps refresh errors, other than cancellation, from reaching the caller; they
    // are only logged.
    val result = mvi.httpClient.runCatching {
        refreshCurations(KidsModeUtils.buildDeviceInfoMap())
    }
    (result.exceptionOrNull() as? CancellationException)?.let { throw it }
    if (result.isFailure) {
        KidsModeUtils.logInfo("i", "fetchCuration error : " + result.exceptionOrNull()?.message)
    }
    // Only the time taken is logged, whether or not the refresh succeeded.
    return KidsModeUtils.logInfo("i", "fetchCuration took " + (System.currentTimeMillis() - start) + " millis")
}

/**
 * Refreshes the curations of the view model, as the background task that starts it runs it.
 */
class FetchCurationCoroutine(private val mvi: CurationViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchCuration(mvi)
}
