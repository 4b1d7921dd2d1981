// Stand-in for the vendor's androidx blur colour-curve presets: a light and a dark curve, each
// named by its design preset. Stock Android has no such blur, so nothing draws with them.
package androidx.appcompat.oneui.common.internal.semblurinfo

class ColorCurvePreset(val light: String, val dark: String)

const val FIGMA_BLUR_COMPONENT_LIGHT_LG = "FIGMA_BLUR_COMPONENT_LIGHT_LG"
const val FIGMA_BLUR_COMPONENT_DARK_LG = "FIGMA_BLUR_COMPONENT_DARK_LG"
const val FIGMA_BLUR_COMPONENT_LIGHT_MD = "FIGMA_BLUR_COMPONENT_LIGHT_MD"
const val FIGMA_BLUR_COMPONENT_DARK_MD = "FIGMA_BLUR_COMPONENT_DARK_MD"
