package app.curation2

import app.kidsmode.util.KidsModeUtils

suspend fun fetchCuration(mvi: CurationViewModel): Int {
    val start = System.currentTimeMillis()
    // runCatching keeps refresh errors from reaching the caller; they are only logged.
    val result = mvi.httpClient.runCatching {
        refreshCurations(KidsModeUtils.buildDeviceInfoMap())
    }
    if (result.isFailure) {
        KidsModeUtils.logInfo("i", "fetchCuration error : " + result.exceptionOrNull()?.message)
    }
    // The result is what logInfo returns, not whether the refresh succeeded.
    return KidsModeUtils.logInfo("i", "fetchCuration took " + (System.currentTimeMillis() - start) + " millis")
}
