// Stand-in for the vendor's androidx builder of a background-blur state (mode, colour curves,
// background colour, type). Stock Android has no such blur: it only holds the values.
package androidx.appcompat.oneui.common.internal.semblurinfo

class SemBlurInfoStateBuilder(
    val blurMode: Int,
    val colorCurvePreset: ColorCurvePreset,
    val backgroundColor: Any,
    val type: Int,
)
