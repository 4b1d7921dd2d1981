// Stand-in for the members of material's MaterialShapeDrawable that newer material versions have
// (a shape per state, corner springs, a corner-size listener) and the served material 1.9.0 lacks.
package app.util;

import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A MaterialShapeDrawable that keeps the state-list shape, the corner spring and the corner-size
 * listener it is given. Material 1.9.0 draws one shape for every state and changes corners at once,
 * so they are kept but do not change the drawing.
 */
public class ButtonShapeDrawable extends MaterialShapeDrawable {
    /** Told when the corner size changes. */
    public ShadowSettings motionSpec;
    public ShapeFill shapeFill;
    public SpringForce spring;

    public ButtonShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    public void setShapeFill(ShapeFill shapeFill) {
        this.shapeFill = shapeFill;
    }

    public void setSpring(SpringForce spring) {
        this.spring = spring;
    }
}
