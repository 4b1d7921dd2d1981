package app.curation2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.cache.MapContext
import app.contacts.ui.ProviderFactory
import app.curation.CurationRepository
import app.curation.NetworkConfig
import app.di.AppDependencies
import app.kidsmode.util.KidsModeUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File

open class CurationViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Responses are cached on disk under the app cache directory's "http_cache" folder.
     */
    val httpClient = CurationRepository(
        application.applicationContext,
        NetworkConfig(diskCache = MapContext(cacheDir = File(application.cacheDir, "http_cache")))
    )
    val repository = AppDependencies.getDispatcher()
    /**
     * This starts true. Callers outside should read it through refreshStateFlow, which is
     * read-only.
     */
    val refreshState = MutableStateFlow(true)
    open val refreshStateFlow: StateFlow<Boolean>
        get() = refreshState
    val cacheLazy = KidsModeUtils.createUnsafeLazy(ProviderFactory(2, this))

    /** Where the curation loads run: the shared dispatcher held in [repository]. */
    val ioDispatcher: CoroutineDispatcher
        get() = repository

    /** Fetches the curations from the server into the database; a failure is only logged. */
    suspend fun loadCurationContent() = fetchCuration(this)
}
