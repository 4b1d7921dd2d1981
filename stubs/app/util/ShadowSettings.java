// Stand-in for material's MaterialShapeDrawable.OnCornerSizeChangeListener, which the served
// material 1.9.0 lacks.
package app.util;

public class ShadowSettings {
}
