/*
 * Builds SemBlurInfoStateBuilder instances for two component kinds that share the same blur mode
 * handling. Drawer and floating components differ only in their ColorCurvePreset: drawers get the
 * LG light/dark pair and floating components the MD pair. Both pass ThemeResourceColor(0) and 1
 * unchanged.
 */
package androidx.appcompat.oneui.common.internal.policy

import android.content.Context
import androidx.appcompat.oneui.common.internal.resource.ThemeResourceColor
import androidx.appcompat.oneui.common.internal.semblurinfo.ColorCurvePreset
import androidx.appcompat.oneui.common.internal.semblurinfo.FIGMA_BLUR_COMPONENT_DARK_LG
import androidx.appcompat.oneui.common.internal.semblurinfo.FIGMA_BLUR_COMPONENT_DARK_MD
import androidx.appcompat.oneui.common.internal.semblurinfo.FIGMA_BLUR_COMPONENT_LIGHT_LG
import androidx.appcompat.oneui.common.internal.semblurinfo.FIGMA_BLUR_COMPONENT_LIGHT_MD
import androidx.appcompat.oneui.common.internal.semblurinfo.SemBlurInfoStateBuilder

internal object BlurInfoState {
    fun generateDrawerComponentBlurInfoStateBuilder(context: Context, blurMode: Int): SemBlurInfoStateBuilder {
        // ThemeResourceColor(0) has only one argument, so its dark value defaults to 0 as well and
        // both modes resolve to the same value.
        return SemBlurInfoStateBuilder(
            blurMode,
            ColorCurvePreset(FIGMA_BLUR_COMPONENT_LIGHT_LG, FIGMA_BLUR_COMPONENT_DARK_LG),
            ThemeResourceColor(0),
            1,
        )
    }

    fun generateFloatingComponentBlurInfoStateBuilder(context: Context, blurMode: Int): SemBlurInfoStateBuilder {
        return SemBlurInfoStateBuilder(
            blurMode,
            ColorCurvePreset(FIGMA_BLUR_COMPONENT_LIGHT_MD, FIGMA_BLUR_COMPONENT_DARK_MD),
            ThemeResourceColor(0),
            1,
        )
    }
}
