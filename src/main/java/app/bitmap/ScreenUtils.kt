/*
 * Screen measurement and resource helpers for layout. getUsableWidth and getUsableHeight start
 * from display metrics and, on API 35 and later, subtract navigation and status bar heights
 * depending on orientation and display mode. getHorizontalPadding, getMarginFraction and
 * getScreenSizeClass build on those two. Resource getters try a "_tablet" or "_fold" variant
 * through getVariantResourceId, and a null context is replaced through getNonNullContext.
 */
package app.bitmap

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.Build
import com.samsung.android.compat.SemSystemProperties
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewGroup
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

object ScreenUtils {
    private val DEFAULT_DENSITY = DisplayMetrics.DENSITY_DEVICE_STABLE

    /**
     * Six pixels, added only through getMarginOffset.
     */
    val lazyMargin = KidsModeUtils.createUnsafeLazy { 6 }
    /**
     * Greater than UPSIDE_DOWN_CAKE (API 34) means API 35 or later.
     */
    val isApi35OrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * True only in landscape, and then only on a device that is neither foldable nor a tablet, or
     * on the fold cover display.
     */
    fun isFullScreenLayout(context: Context?) : Boolean =
        isLandscape(context) && (!com.bumptech.glide.d.E().isFoldable() && !DeviceInfo.isTablet() || com.bumptech.glide.d.E().isFoldCoverDisplay())

    /**
     * A non-numeric value such as "abc" is logged and replaced by DEFAULT_DENSITY.
     */
    fun parseDensity(systemDensity: String): Int {
        return try {
            systemDensity.toInt()
        } catch (exception: NumberFormatException) {
            app.logging.LogHelper.logWarning("An error happened when trying to parse the density- ", exception.message, "k")
            DEFAULT_DENSITY
        }
    }

    fun applyLcdDensity(context: Context?) {
        // "INVALID_DENSITY_DEF" is the default that marks a missing property.
        // ro.sf.init.lcd_density wins, then ro.sf.lcd_density, then DEFAULT_DENSITY.
        val systemDensity = SemSystemProperties.get("ro.sf.init.lcd_density", "INVALID_DENSITY_DEF")
        val currentDensity = if (systemDensity == "INVALID_DENSITY_DEF") {
            val defaultDensity = SemSystemProperties.get("ro.sf.lcd_density", "INVALID_DENSITY_DEF")
            if ("INVALID_DENSITY_DEF" == defaultDensity) DEFAULT_DENSITY
            else parseDensity(defaultDensity)
        } else {
            parseDensity(systemDensity)
        }

        // The density is written into both the metrics and the configuration before they are
        // pushed back. With a null context nothing is applied.
        context?.resources?.let { resources ->
            resources.displayMetrics.densityDpi = currentDensity
            resources.configuration.densityDpi = currentDensity
            resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
    }

    fun applyHorizontalMargins(view: View?, flags: Int) {
        // Bit 2 set makes includeOffset true, and bit 4 clear makes isHalfSize true. DEFAULT_FLAG
        // 0 therefore gives includeOffset false and isHalfSize true.
        val includeOffset = (flags and 2) != 0
        val isHalfSize = (flags and 4) == 0
        view?.let { viewNonNull ->
            val margin = getHorizontalPadding(
                viewNonNull.context,
                includeOffset,
                isHalfSize
            )
            // The view's layoutParams must be MarginLayoutParams, or this cast throws. Top and
            // bottom margins are reset to 0.
            viewNonNull.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).setMargins(
                    margin,
                    0,
                    margin,
                    0
                )
            }
        }
    }

    /**
     * Get ActionBar height
     */
    fun getActionBarHeight(theContext: Context?): Int {
        val context = getNonNullContext(theContext)
        val tv = TypedValue().also {
            context.theme.resolveAttribute(android.R.attr.actionBarSize, it, true)
        }
        return context.resources.getDimensionPixelOffset(tv.resourceId)
    }

    fun getMarginFraction(context: Context?, resourceId: Int, marginType: Int): Int {
        // Type 1 measures against usable width. Type 3 uses the smaller of width and twice the
        // height, so 1080x2340 gives 1080 and 2400x1080 gives 2160. Any other type uses usable
        // height, less the action bar in portrait.
        val parentSize = when (marginType) {
            1 -> getUsableWidth(context)

            3 -> {
                val resources = getNonNullContext(context).resources
                resources.displayMetrics?.let { metrics ->
                    min(metrics.widthPixels, metrics.heightPixels * 2)
                } ?: 0
            }

            else -> if (isLandscape(context)) {
                getUsableHeight(context)
            } else {
                getUsableHeight(context) - getActionBarHeight(context)
            }
        }
        return getFractionPixelSize(context, resourceId, parentSize)
    }

    /**
     * Apply dark mode filter on a drawable
     */
    fun applyDarkModeFilter(drawable: Drawable?) {
        // With dark mode on, the dim colour is drawn over the drawable with SRC_OVER. A null
        // drawable is skipped.
        if (com.bumptech.glide.d.E().context.resources.getBoolean(R.bool.dark_mode) && drawable != null) {
            drawable.setColorFilter(
                com.bumptech.glide.d.E().context.getColor(R.color.background_dim_color),
                PorterDuff.Mode.SRC_OVER
            )
        }
    }

    fun getMarginOffset(include: Boolean): Int = if (include) lazyMargin.value else 0

    /**
     * Get Usable Height
     */
    fun getUsableHeight(theContext: Context?): Int {
        val context = getNonNullContext(theContext)
        val metrics = context.resources.displayMetrics
        return if (metrics != null) {
            var height = metrics.heightPixels
            // Bars are subtracted only on API 35+ outside the full-screen layout. For example,
            // 2340 minus a 126 navigation bar and an 84 status bar gives 2130, and a negative
            // result clamps to 0.
            if (!isFullScreenLayout(context) and isApi35OrLater) {
                height = height - getNavigationBarHeight(context) - getStatusBarHeight(context)
                if (height < 0)
                    return 0
            }
            height
        } else {
            0
        }
    }

    val defaultUsableHeight get() = getUsableHeight(com.bumptech.glide.d.E().context)

    fun getUsableWidth(theContext: Context?): Int {
        val context = getNonNullContext(theContext)
        val metrics = context.resources.displayMetrics
        return if (metrics != null) {
            var width = metrics.widthPixels
            // Holds on the fold main display for a device that is neither flip nor foldable and is
            // in landscape, or for a flip or foldable in portrait.
            val isUnfoldedInPortrait = com.bumptech.glide.d.E().run {
                isFoldMainDisplay() && (!isFoldableFlip() && !isFoldable() && isLandscape(context) || (isFoldableFlip() || isFoldable()) && !isLandscape(context))
            }
            // In that case, on API 35+, only the status bar is subtracted. Otherwise the
            // full-screen layout on API 35+ loses both bars, and every other case keeps the raw
            // width. Negative results become 0.
            if (!(isUnfoldedInPortrait and isApi35OrLater)) {
                if (isFullScreenLayout(context) and isApi35OrLater) {
                    width = width - getNavigationBarHeight(context) - getStatusBarHeight(context)
                    if (width < 0)
                        return 0
                }
                width
            } else {
                (width - getStatusBarHeight(context)).takeIf { it >= 0 } ?: 0
            }
        } else {
            0
        }
    }

    val defaultUsableWidth get() = getUsableWidth(com.bumptech.glide.d.E().context)

    fun getDimenPixelOffset(resId: Int, theContext: Context?): Int {
        val resources = getNonNullContext(theContext).resources
        val variantResourceId = getVariantResourceId(resources, "dimen", resId)
        // getVariantResourceId returns 0 when no variant exists, so the original id is used. The
        // other getters below follow the same pattern.
        return resources.getDimensionPixelOffset(if (variantResourceId != 0) variantResourceId else resId)
    }

    fun getScreenSizeClass() : Int {
        val width = defaultUsableWidth
        val height = defaultUsableHeight
        val shortestWidth = min(width, height)
        val longestWidth = max(width, height)
        // For example, 720x1600 gives 1. 1080x2340 gives 2, because 1080 is not below 1080 but is
        // below 1440. 1440x3088 gives 3.
        return when {
            shortestWidth < 1080 && longestWidth < 1920 -> 1
            shortestWidth < 1440 || longestWidth < 2560 -> 2
            else -> 3
        }
    }

    fun getDimenFloat(resId: Int, theContext: Context?): Float {
        val resources = getNonNullContext(theContext).resources
        val variantResourceId = getVariantResourceId(resources, "dimen", resId)
        return resources.getFloat(if (variantResourceId != 0) variantResourceId else resId)
    }

    fun getFloatValue(res: Resources, id: Int): Float {
        return TypedValue().also {
            res.getValue(id, it, true)
        }.float
    }

    fun getFractionPixelSize(context: Context?, resourceId: Int, parentSize: Int): Int {
        val resources = getNonNullContext(context).resources
        val variantResourceId = getVariantResourceId(resources, "fraction", resourceId)
        // getFraction scales a plain percent by parentSize and a %p value by 1, and the result is
        // truncated, so 5% of 1080 gives 54.
        return resources.getFraction(if (variantResourceId != 0) variantResourceId else resourceId, parentSize, 1).toInt()
    }

    /**
     * Get Horizontal Padding
     */
    fun getHorizontalPadding(context: Context, includeOffset: Boolean, isHalfSize: Boolean): Int {
        // The factor is DENSITY_DEFAULT over densityDpi, so multiplying pixels by it gives dp; 480
        // dpi gives 1/3. It is read from com.bumptech.glide.d.E().context, not from the passed
        // context.
        val density = com.bumptech.glide.d.E().context.resources.displayMetrics?.let {
            (DisplayMetrics.DENSITY_DEFAULT.toFloat() / it.densityDpi.toFloat())
        } ?: 0f

        val usableWidth = getUsableWidth(context)
        val usableHeight = getUsableHeight(context)

        // Zero density or a zero size returns 0 at once. The wide branch below divides by density.
        if ((0f == density) || (0 == usableWidth) || (0 == usableHeight))
            return 0

        val screenWidth = (usableWidth * density).toInt()
        val screenHeight = (usableHeight * density).toInt()

        // Above 959 dp wide, the padding centres 840 dp of content: 2560 px at factor 0.5 gives
        // (2560 − 1680) / 2 = 440, less 6 when isHalfSize. At 589 dp or wider with height above
        // 411 dp, the padding is 7% of the width. Smaller screens get only the offset, which is 6
        // when exactly one of includeOffset and isHalfSize is true.
        return if (screenWidth > 959) {
            ((usableWidth - (840 / density)) / 2).toInt() - getMarginOffset(isHalfSize)
        } else if (screenWidth >= 589 && screenHeight > 411) {
            (0.07f * usableWidth).toInt() - getMarginOffset(isHalfSize)
        } else {
            getMarginOffset(includeOffset xor isHalfSize)
        }
    }

    /**
     * With includeOffset true and isHalfSize false, wider screens get no offset and small screens
     * get 6.
     */
    val defaultHorizontalPadding get(): Int = getHorizontalPadding(com.bumptech.glide.d.E().context, true, false)

    fun getIntegerValue(resId: Int, theContext: Context?): Int {
        val resources = getNonNullContext(theContext).resources
        val variantResourceId = getVariantResourceId(resources, "integer", resId)
        return resources.getInteger(if (variantResourceId != 0) variantResourceId else resId)
    }

    fun getNavigationBarHeight(context: Context): Int {
        // getIdentifier gives 0 when the platform has no such dimen, and takeIf turns that into a
        // height of 0.
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android").takeIf { it > 0 }
        return resourceId?.let {
            context.resources.getDimensionPixelSize(it)
        } ?: 0
    }

    val realScreenHeight
        get() = getRealMetrics(com.bumptech.glide.d.E().context)?.heightPixels ?: 0

    val realScreenWidth
        get() = getRealMetrics(com.bumptech.glide.d.E().context)?.widthPixels ?: 0

    /**
     * Returns null for a null context or no display. A context without a display of its own
     * (context.display throws UnsupportedOperationException) gives the default display's metrics.
     */
    fun getRealMetrics(context: Context?): DisplayMetrics? {
        if (context != null) {
            try {
                val display = context.display
                if (display != null) {
                    return DisplayMetrics().apply {
                        display.getRealMetrics(this)
                    }
                }
            } catch (e: UnsupportedOperationException) {
                app.logging.LogHelper.logWarning("failed to get getDisplay - ", e.message, "k")
                // The application's context has no display of its own: the default display is measured.
                return context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)
                    ?.let { display -> DisplayMetrics().apply { display.getRealMetrics(this) } }
            }
        }
        return null
    }

    @SuppressLint("DiscouragedApi")
    fun getVariantResourceId(resources: Resources, type: String, resId: Int): Int {
        // Tablet is checked before the fold main display, so a tablet never gets a "_fold"
        // variant. For example, card_margin becomes card_margin_tablet, and the result is 0 when
        // that variant is absent.
        return if (DeviceInfo.isTablet())
            resources.getIdentifier("${resources.getResourceEntryName(resId)}_tablet", type, "com.sec.android.app.torverel")
        else if (com.bumptech.glide.d.E().isFoldMainDisplay()) {
            resources.getIdentifier("${resources.getResourceEntryName(resId)}_fold", type, "com.sec.android.app.torverel")
        } else 0
    }

    fun getNonNullContext(context: Context?): Context = context ?: com.bumptech.glide.d.E().context

    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android").takeIf { it > 0 }
        return resourceId?.let {
            context.resources.getDimensionPixelSize(it)
        } ?: 0
    }

    fun getAppTitleValue(resId: Int, theContext: Context?): Int {
        val resources = getNonNullContext(theContext).resources
        // Only the two title integers are resolved; any other id returns 10.
        if ((resId != R.integer.app_title) && (resId != R.integer.curation_app_title)) {
            return 10
        }
        // On a tablet, _tablet is added, then _small if the smaller usable side is under 1000, or
        // _medium if it is under 1400. Foldables add _fold, plus _small when isInternalDisplay()
        // is false. Other devices add _small for size class 1, _large for class 3, and nothing for
        // class 2.
        val integerName = StringBuilder(resources.getResourceEntryName(resId)).apply {
            when {
                DeviceInfo.isTablet() -> {
                    append("_tablet")
                    val dim = min(defaultUsableWidth, defaultUsableHeight)
                    when {
                        dim < 1000 -> append("_small")
                        dim < 1400 -> append("_medium")
                    }
                }
                com.bumptech.glide.d.E().isFoldable() -> {
                    append("_fold")
                    if (!com.bumptech.glide.d.E().isInternalDisplay()) {
                        append("_small")
                    }
                }
                else -> when (getScreenSizeClass()) {
                    1 -> append("_small")
                    3 -> append("_large")
                }
            }
        }
        // Each name built above must exist as an integer resource, because a missing one gives id
        // 0 and getInteger then throws.
        return resources.getInteger(resources.getIdentifier(integerName.toString(), "integer", "com.sec.android.app.torverel"))
    }

    /**
     * Check if it's landscape orientation
     */
    fun isLandscape(theContext: Context?): Boolean =
        Configuration.ORIENTATION_LANDSCAPE == getNonNullContext(theContext).resources.configuration.orientation

    /**
     * Check if layout is RTL
     */
    fun isRtlLayout(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

}
