package app.content

import app.kidsmode.util.KidsModeUtils

/**
 * A suspend step of the content page's flows, picked by [kind], for the view model [owner]. 5:
 * logs each profile that the selected-profile flow emits.
 */
class ContentPageCoroutine(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val owner: ScreenTimeViewModel
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        when (kind) {
            5 -> KidsModeUtils.logInfo("a", "selected profile : $value")
        }
    }
}
