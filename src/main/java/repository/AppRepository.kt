package repository

import loader.AppListLoader
import loader.AppStateLoader
import loader.FilteredAppLoader

/**
 * The installed apps as the DI module provides them: all launcher apps, their enabled state, and
 * the launcher apps that a filter accepts.
 */
class AppRepository(
    val appListLoader: AppListLoader,
    val appStateLoader: AppStateLoader,
    val filteredAppLoader: FilteredAppLoader,
)
