package app.importer

import app.screentime.UsageCoroutine
import kotlinx.coroutines.launch

/**
 * Saves the chosen wallpaper with the current profile off the main thread: the theme's name, and
 * for a gallery picture the picture at [filePath]. [WallpaperViewModel.selectedState] follows the
 * save.
 */
fun WallpaperViewModel.applyWallpaper(wallpaperThemeName: String, filePath: String?) {
    scope.launch { with(UsageCoroutine) { saveWallpaper(wallpaperThemeName, filePath) } }
}
