// Stand-in for material's StateListShapeAppearanceModel (a shape per view state), which the served
// material 1.9.0 lacks.
package app.util;

public class ShapeFill {
}
