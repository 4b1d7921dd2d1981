package app.icons

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.actions.CreationDao
import app.bitmap.ImageLoader
import app.bitmap.ImageRequest
import app.bitmap.PackageUtils
import app.logging.LogHelper
import app.theme.ThemeResources
import app.themedata.ThemeConfig
import app.customresource.CustomResourcePaths
import com.sec.android.app.torverel.R
import com.samsung.android.compat.semGetDrawableForIconTray

/**
 * Produces a mutable ARGB_8888 bitmap of a package's icon, clipped to the rounded mask. Sources
 * are tried in order: the theme icon, the installed app's icon, then a bundled resource or theme
 * file, then a stub drawable.
 */
open class AppIconLoader(mode: Int) : ImageLoader(mode) {
    companion object {
        var primaryIconSource: CreationDao? = null
        var fallbackIconSource: CreationDao? = null

        /** Sets the theme's icon sources: its bundled icons first, then its icon files. */
        @JvmStatic
        fun setIconProviders(primary: CreationDao?, fallback: CreationDao?) {
            primaryIconSource = primary
            fallbackIconSource = fallback
        }
        val iconFileNames = LinkedHashMap<String, String>()

        /**
         * Returns 0 for packages without a bundled icon, and callers check for 0 before using the
         * result.
         */
        fun getIconResourceId(packageName: String): Int = when (packageName) {
            "com.sec.android.app.kids3d" -> R.drawable.app_icon_play
            "com.sec.kidsplat.phone" -> R.drawable.app_icon_call
            "com.sec.kidsplat.kidsbcg" -> R.drawable.app_icon_adventure
            "com.sec.kidsplat.kidstalk" -> R.drawable.app_icon_voice
            "com.sec.kidsplat.kidsgallery" -> R.drawable.app_icon_gal
            "com.sec.kidsplat.camera" -> R.drawable.app_icon_camera
            "com.sec.kidsplat.kidsbrowser" -> R.drawable.app_icon_browser
            "com.sec.kidsplat.media.kidsmusic" -> R.drawable.app_icon_music
            "com.sec.kidsplat.drawing" -> R.drawable.app_icon_draw
            else -> 0
        }

        /**
         * Returns null when the package has no entry in iconFileNames or no theme settings are
         * set. The path is rootPath + iconDirectory + name + ".png".
         */
        fun loadIconFile(source: CreationDao, packageName: String): Drawable? {
            val name = iconFileNames[packageName]
            if (name != null) {
                val settings = ThemeResources.settings
                if (settings != null) {
                    settings.extra as ThemeConfig
                    return Drawable.createFromPath(CustomResourcePaths.rootPath.value as String + ThemeConfig.iconDirectory + name + ".png")
                }
            }
            return null
        }
    }

    override fun loadBitmap(request: ImageRequest): Bitmap? {
        val packageName = request.target as String? ?: return null
        val context = request.appContext
        var icon: Drawable? = null

        // The theme is only checked for packages with a bundled resource id. The file at the theme
        // icon path only decides whether to look; the drawable itself comes from ThemeResources.
        if (primaryIconSource != null) {
            val resourceId = getIconResourceId(packageName)
            if (resourceId != 0) {
                val source = ThemeResources.settings
                val file = source?.let {
                    val extra = it.extra as ThemeConfig
                    Drawable.createFromPath(extra.getIconPath(resourceId, context))
                }
                if (file != null) {
                    icon = ThemeResources.getDrawable(context, resourceId)
                }
            }
        }

        if (icon == null) {
            icon = runCatching {
                val info = PackageUtils.getApplicationInfo2(context, packageName, 0)
                // Asks for 1.5 times the screen density, using integer math. For example, 480 dpi
                // becomes 720 and 420 dpi becomes 630.
                val densityDpi = context.resources.displayMetrics.densityDpi * 15 / 10
                val drawable = context.packageManager
                    .getResourcesForApplication(packageName)
                    .getDrawableForDensity(info.icon, densityDpi, null)
                // A null drawable throws here, and runCatching turns that into a null icon.
                context.packageManager.semGetDrawableForIconTray(drawable!!, 1)
            }.getOrElse { throwable ->
                if (throwable is OutOfMemoryError) {
                    // runCatching catches every Throwable. Errors other than OutOfMemoryError also
                    // yield null, but they are not logged.
                    trimMemoryCache()
                    app.logging.LogHelper.logWarning("getBitmap OutOfMemoryError - ", throwable.message, "b")
                } else if (throwable is Exception) {
                    app.logging.LogHelper.logWarning("getBitmap Exception - ", throwable.message, "b")
                }
                null
            }
        }

        // An icon with a non-positive intrinsic size counts as missing, because it cannot be drawn
        // into a bitmap below.
        if (icon == null || icon.intrinsicWidth <= 0 || icon.intrinsicHeight <= 0) {
            icon = runCatching {
                val resourceId = getIconResourceId(packageName)
                if (resourceId != 0) {
                    context.resources.getDrawable(resourceId, context.theme)
                } else {
                    fallbackIconSource?.let { loadIconFile(it, packageName) }
                }
            }.getOrElse { throwable ->
                LogHelper.log("b", "$packageName icon is null : ${throwable.message}")
                null
            }

            if (icon == null) {
                icon = runCatching {
                    // Only stub icons set skipCache on the request.
                    request.skipCache = true
                    val defaultResourceId =
                        if (PackageUtils.isPackageExist(context, packageName)) R.drawable.samsungkids else R.drawable.random
                    context.resources.getDrawable(defaultResourceId, context.theme)
                }.getOrElse { throwable ->
                    LogHelper.log("b", "$packageName getStubAppIcon : ${throwable.message}")
                    null
                }
            }
        }

        if (icon != null && icon.intrinsicWidth > 0 && icon.intrinsicHeight > 0) {
            val bitmap = if (icon is BitmapDrawable) {
                runCatching {
                    // The copy has to be mutable because the mask step draws into it in place.
                    // Drawing directly into icon.bitmap would change the drawable's own pixels.
                    icon.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                }.getOrElse { throwable ->
                    app.logging.LogHelper.logWarning("failed to copyFromIcon : ", throwable.message, "b")
                    null
                }
            } else {
                runCatching {
                    val created = Bitmap.createBitmap(
                        icon.intrinsicWidth,
                        icon.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    if (created != null && created.height > 0 && created.width > 0) {
                        val canvas = Canvas(created)
                        icon.setBounds(0, 0, canvas.width, canvas.height)
                        icon.draw(canvas)
                    }
                    created
                }.getOrElse { throwable ->
                    app.logging.LogHelper.logWarning("failed to createBitmap() : ", throwable.message, "b")
                    null
                }
            }

            if (bitmap != null) {
                // Clip the icon to the rounded app mask
                runCatching {
                    val maskBitmap =
                        BitmapFactory.decodeResource(context.resources, R.drawable.mask_rounded_app, BitmapFactory.Options())
                    if (maskBitmap != null) {
                        // DST_IN keeps the icon's pixels and scales their alpha by the mask's
                        // alpha, so areas outside the mask become transparent. The mask is scaled
                        // to the icon's size first.
                        val scaledMask = Bitmap.createScaledBitmap(maskBitmap, bitmap.width, bitmap.height, true)
                        Canvas(bitmap).apply {
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                            }
                            drawBitmap(scaledMask, null, Rect(0, 0, width, height), paint)
                        }
                    }
                }.onFailure { throwable ->
                    app.logging.LogHelper.logWarning("Failed to getRoundedBitmap : ", throwable.message, "b")
                }
                // If masking fails, the unmasked bitmap is still returned.
                return bitmap
            }
        }
        return null
    }

    /**
     * Does nothing for a null or empty name. Errors from load are logged and never thrown. The
     * return exits this function, because runCatching is inline.
     */
    open fun loadIconInto(view: ImageView, packageName: String?) {
        if (packageName != null) {
            runCatching {
                if (packageName.isEmpty()) {
                    return
                }
                load(packageName, view)
            }.onFailure { throwable ->
                app.logging.LogHelper.logWarning("Error loading app icon: ", throwable.message, "b")
            }
        }
    }
}
