/*
 * Holds process-wide theme state and resolves strings, colours, booleans, drawables, URIs and
 * wallpapers, preferring overrides from a custom source over the app's own resources. init must
 * run first: when the custom source has items, it builds the shared settings deserializer that the
 * lookups read, keyed by each resource's entry name, and it wires the label resolver to getString.
 * Lookups fall back to Context resources when settings is null or an override is absent or
 * unusable. Wallpapers load through Glide and reach a WallpaperCallback.
 */
package app.theme

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import app.actions.CreationDao
import app.bitmap.ScreenUtils
import app.config.WallpaperTheme
import app.themedata.ThemeConfig
import app.device.CustomSourceProvider
import com.sec.android.app.torverel.common.utils.FileUtils
import app.handler.MultiTypeHandler
import app.icons.AppIconLoader
import app.icons.AppLabelResolver
import app.torverel.local.ObjectHolder
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import app.usage3.MetadataDeserializer
import app.util.KidsUtils
import device.WallpaperCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.util.Locale
import theme.ThemeDrawableCallback as ImageCallback

object ThemeResources {
    @JvmField
    val cache = KidsUtils(3)
    @JvmField
    var settings: MetadataDeserializer? = null
    @JvmField
    var theme: WallpaperTheme = WallpaperTheme.DEFAULT

    @JvmStatic
    fun init() {
        if (CustomSourceProvider.hasItems()) {
            val localResources = CustomSourceProvider.getCustomSource()
            val entrySource = localResources.prefs.prefs.primary as MultiTypeHandler
            val settings = MetadataDeserializer(entrySource, ThemeConfig())
            ThemeResources.settings = settings
        }
        theme = WallpaperTheme.DEFAULT
        AppLabelResolver.getAppTitleLoader()
        AppLabelResolver.setOverride(CustomSourceProvider.hasItems())
        val loader = AppLabelResolver.getAppTitleLoader()
        // Installing the format and loading default labels under one lock on the resolver class
        // keeps both steps together for any other code that locks the same class.
        synchronized(AppLabelResolver::class.java) {
            AppLabelResolver.setLabelFormat(::getString)
            loader.loadDefaultLabels()
        }

        // Icon providers are set only when a custom source produced settings.
        if (settings != null) {
            AppIconLoader.setIconProviders(
                primary = CreationDao(10),
                fallback = CreationDao(11)
            )
        }
    }

    @JvmStatic
    fun loadThemedImage(context: Context?, theme: WallpaperTheme, uri: String?, view: WallpaperCallback) {
        if (context == null) {
            return
        }
        val defaultImage = KidsUtils.themeDrawable(context, theme)
        val placeholder = defaultImage
        // Compares the theme argument, not the theme field. A non-default theme loads the URI
        // through Glide, or the theme drawable when uri is null, while the default theme hands the
        // theme drawable to the callback at once.
        if (theme !== WallpaperTheme.DEFAULT) {
            val source = if (uri != null) Uri.parse(uri) else placeholder
            Glide.with(context).load(source).into(ResultHandler(view, context, 0))
        } else {
            view.onDrawableChanged(placeholder, placeholder)
        }
    }

    @JvmStatic
    fun loadFilteredDrawable(context: Context, source: Drawable, callback: WallpaperCallback) {
        // Scales to the real screen size, centre-crops, then puts opaque black beneath the image
        // via DST_OVER, so a translucent source ends up opaque.
        Glide.with(context).load(source)
            .override(ScreenUtils.realScreenWidth, ScreenUtils.realScreenHeight)
            .transform(MultiTransformation(CenterCrop(), ColorFilterTransformation(Color.BLACK, PorterDuff.Mode.DST_OVER)))
            .into(ResultHandler(callback, source, 1))
    }

    @JvmStatic
    fun applyWindowBackground(activity: Activity) {
        val result = KidsUtils.themeDrawable(activity, theme)
        // Nothing happens when the current theme has no drawable.
        if (result == null) {
            return
        }
        // A non-default theme loads asynchronously and delivers through the holder. The default
        // theme is dark-mode filtered and set on the decor view synchronously, and then insets are
        // requested again.
        if (theme !== WallpaperTheme.DEFAULT) {
            val value = DeviceInfo.storeUri
            loadFilteredDrawable(com.bumptech.glide.d.E().appContext, result, ObjectHolder(10, activity))
        } else {
            ScreenUtils.applyDarkModeFilter(result)
            activity.getWindow()?.getDecorView()?.setBackground(result)
            activity.getWindow().getDecorView().requestApplyInsets()
        }
    }

    @JvmStatic
    fun getString(context: Context, id: Int): String {
        val prefs = settings
        if (prefs != null) {
            // The override key is the resource entry name, e.g. a string resource named title is
            // looked up under "title". A null override falls back to context.getString.
            val fix = (prefs.mDeser as MultiTypeHandler).getStringPreference(context.resources.getResourceEntryName(id))
            if (fix != null) {
                return fix
            }
        }
        return context.getString(id)
    }

    @JvmStatic
    fun getColor(context: Context, resId: Int): Int {
        val colorValue: Int?
        val resources = settings
        val data = (resources?.mDeser as MultiTypeHandler?)?.getStringPreference(context.resources.getResourceEntryName(resId))
        // An override that is not a colour string falls back to the resource.
        colorValue = if (data != null) {
            // Color.parseColor accepts forms such as "#FF0000", which gives opaque red 0xFFFF0000,
            // and throws for unparseable text.
            try { Color.parseColor(data) } catch (e: IllegalArgumentException) { null }
        } else null
        return colorValue ?: context.getColor(resId)
    }

    @JvmStatic
    fun getDrawable(resources: Context, imageName: Int): Drawable? {
        val prefs = settings
        if (prefs != null) {
            // Drawable.createFromPath yields null when the themed file cannot be decoded, so the
            // packaged resource is used instead.
            val fix = (prefs.mType as ThemeConfig).getIconPath(imageName, resources)
            val drawable = Drawable.createFromPath(fix)
            if (drawable != null) {
                return drawable
            }
        }
        return resources.getDrawable(imageName)
    }

    @JvmStatic
    fun getUri(id: Int, context: Context): Uri {
        var localPath: String? = null
        val prefs = settings

        if (prefs != null) {
            val fix = (prefs.mType as ThemeConfig).getIconPath(id, context)
            if (java.io.File(fix).exists()) {
                localPath = fix
            }
        }
        return if (localPath != null) {
            Uri.parse(localPath)
        } else {
            val resources = context.getResources()
            Uri.Builder().scheme("android.resource").authority(resources.getResourcePackageName(id))
                .appendPath(resources.getResourceTypeName(id)).appendPath(resources.getResourceEntryName(id))
                .build()
        }
    }

    @JvmStatic
    fun getBoolean(id: Int, context: Context): Boolean {
        val prefs = settings
        if (prefs != null) {
            // Matches "true" or "false" ignoring case, so "TRUE" counts. Any other text, or a
            // missing override, reads the resource.
            when ((prefs.mDeser as MultiTypeHandler).getStringPreference(context.resources.getResourceEntryName(id))?.lowercase(Locale.getDefault())) {
                "true" -> return true
                "false" -> return false
            }
        }
        return context.resources.getBoolean(id)
    }

    @JvmStatic
    val urlParams: String?
        get() {
            val arrayUrl =
                settings?.let { (it.mDeser as MultiTypeHandler).getStringPreference("url_array") }
            val allowedOnly =
                settings?.let { (it.mDeser as MultiTypeHandler).getStringPreference("url_allowed_only") }
            // An empty value counts as unset. Both values come from settings, so with settings
            // null the getter returns null before reading the version.
            val arr = arrayUrl == null || arrayUrl.isEmpty()
            val only = allowedOnly == null || allowedOnly.isEmpty()
            if (arr && only) {
                return null
            }
            val version = CustomSourceProvider.getCustomSource().prefs.getVersion()
            // Each set value fills its own list, and "remove" in any case becomes an empty list.
            // For example, url_array "a.com" with allowed-only unset gives "{version:V,
            // allowed:[a.com]}".
            if (!arr && !only) {
                return String.format(
                    Locale.ENGLISH,
                    "{version:%s, allowed:[%s], allowed_only:[%s]}",
                    version,
                    if ("remove".equals(arrayUrl, ignoreCase = true)) "" else arrayUrl,
                    if ("remove".equals(allowedOnly, ignoreCase = true)) "" else allowedOnly
                )
            } else if (!only) {
                return String.format(
                    Locale.ENGLISH,
                    "{version:%s, allowed_only:[%s]}",
                    version,
                    if ("remove".equals(allowedOnly, ignoreCase = true)) "" else allowedOnly
                )
            } else return String.format(
                Locale.ENGLISH,
                "{version:%s, allowed:[%s]}",
                version,
                if ("remove".equals(arrayUrl, ignoreCase = true)) "" else arrayUrl
            )
        }
}
