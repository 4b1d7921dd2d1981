/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, with a surface-stroke shape beneath the tinted
 * main shape, and its mask is a separate white shape. The public fields hold the styling inputs.
 * rebuildBackground reads them all to create the drawables from scratch, while
 * updateShapeAppearance and updateStrokeColors push changed fields into the existing layers found
 * through getRippleLayer. Because those lookups read rippleDrawable, the update methods leave the
 * inner layers alone until a rebuild has run.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.button.MaterialButton;
import com.sec.android.app.torverel.R;

import app.util.ButtonShapeDrawable;
import app.util.ShadowSettings;
import app.util.ShapeFill;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    /**
     * When set, this is applied to every new shape through setShapeFill, and updateShapeAppearance
     * applies it to the two inner layers in place of shapeAppearance.
     */
    public ShapeFill shapeOverlay;
    public ShapeAppearanceModel shapeAppearance;
    public int insetBottom;
    public int insetTop;
    public boolean useSurfaceColor = false;
    public boolean initialized = false;
    public boolean invalidated = false;
    public int insetLeft;
    public int insetRight;
    /**
     * Passed to the main layer's setElevation after each rebuild.
     */
    public int rippleAlpha;
    public ColorStateList rippleColor;
    /**
     * The ripple's mask shape, replaced on every rebuild and tinted -1, which as an ARGB int is
     * opaque white.
     */
    public ButtonShapeDrawable rippleMask;
    /**
     * Given only to the main layer, never to the surface layer or the mask.
     */
    public ShadowSettings motionSpec;
    public SpringForce springForce;
    /**
     * Passed as the first setStroke argument for both inner layers, both in rebuildBackground and
     * in updateStrokeColors.
     */
    public int cornerRadius;
    public ColorStateList strokeColor;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public boolean checked = false;
    public boolean visible = true;
    /**
     * Null until rebuildBackground runs, and getRippleLayer returns null while it is.
     */
    public RippleDrawable rippleDrawable;
    public int minWidth;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    // Layer 0 is the surface-colored drawable, layer 1 the main one.
    public final ButtonShapeDrawable getRippleLayer(boolean surfaceLayer) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        // Without a ripple there are no layers to look in, so callers must handle a null result.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Relies on the layout rebuildBackground creates: ripple layer 0 is the InsetDrawable, and
        // its inner LayerDrawable holds the two shapes.
        return (ButtonShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceLayer ? 1 : 0);
    }

    public final void updateInsets(int top, int bottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        // Old insets are read before they are overwritten so the padding can move by the
        // difference. For example, paddingTop 10, old top 4 and new top 6 give a paddingTop of 12.
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The background is rebuilt here only while initialized is false; otherwise the stored
        // insets take effect at the next rebuild.
        if (!this.initialized) {
            rebuildBackground();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop + top) - oldTop, paddingEnd, (paddingBottom + bottom) - oldBottom);
    }

    public final void rebuildBackground() {
        // The main shape carries the fill, spring, motionSpec, elevation overlay, tint and the
        // button's stroke color.
        ButtonShapeDrawable buttonShapeDrawable = new ButtonShapeDrawable(this.shapeAppearance);
        ShapeFill shapeFill = this.shapeOverlay;
        if (shapeFill != null) {
            buttonShapeDrawable.setShapeFill(shapeFill);
        }
        SpringForce springForce = this.springForce;
        if (springForce != null) {
            buttonShapeDrawable.setSpring(springForce);
        }
        ShadowSettings shadowSettings = this.motionSpec;
        if (shadowSettings != null) {
            buttonShapeDrawable.motionSpec = shadowSettings;
        }
        MaterialButton materialButton = this.button;
        buttonShapeDrawable.initializeElevationOverlay(materialButton.getContext());
        buttonShapeDrawable.setTintList(this.tintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            buttonShapeDrawable.setTintMode(mode);
        }
        float radius = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        buttonShapeDrawable.setStroke(radius, colorStateList);
        // The surface shape has a transparent fill (tint 0). Its stroke uses colorSurface when
        // useSurfaceColor is set and transparent 0 otherwise.
        ButtonShapeDrawable buttonShapeDrawable2 = new ButtonShapeDrawable(this.shapeAppearance);
        ShapeFill shapeFill2 = this.shapeOverlay;
        if (shapeFill2 != null) {
            buttonShapeDrawable2.setShapeFill(shapeFill2);
        }
        SpringForce springForce2 = this.springForce;
        if (springForce2 != null) {
            buttonShapeDrawable2.setSpring(springForce2);
        }
        buttonShapeDrawable2.setTint(0);
        float surfaceRadius = this.cornerRadius;
        int resolveColor = this.useSurfaceColor ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : 0;
        ColorStateList valueOf = ColorStateList.valueOf(resolveColor);
        buttonShapeDrawable2.setStroke(surfaceRadius, valueOf);
        // The mask shape limits where the ripple draws; it gets the fill and spring but no tint
        // list or stroke.
        ButtonShapeDrawable buttonShapeDrawable3 = new ButtonShapeDrawable(this.shapeAppearance);
        this.rippleMask = buttonShapeDrawable3;
        ShapeFill shapeFill3 = this.shapeOverlay;
        if (shapeFill3 != null) {
            buttonShapeDrawable3.setShapeFill(shapeFill3);
        }
        SpringForce springForce3 = this.springForce;
        if (springForce3 != null) {
            this.rippleMask.setSpring(springForce3);
        }
        this.rippleMask.setTint(-1);
        ColorStateList fromColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // The surface shape comes first so the main shape is drawn over it, and getRippleLayer
        // depends on this order.
        Drawable[] drawableArr = {buttonShapeDrawable2, buttonShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        // Insets wrap both shapes but not the mask.
        RippleDrawable rippleDrawable = new RippleDrawable(fromColor, new InsetDrawable(layerDrawable, left, top, right, bottom), this.rippleMask);
        // Must be stored before the getRippleLayer call below, which reads this field.
        this.rippleDrawable = rippleDrawable;
        materialButton.setBackground(rippleDrawable);
        ButtonShapeDrawable rippleLayer = getRippleLayer(false);
        if (rippleLayer != null) {
            rippleLayer.setElevation(this.rippleAlpha);
            // New drawables start without the button's state, so the current drawable state is
            // copied; state-based colors then resolve to that state rather than the default.
            rippleLayer.setState(materialButton.getDrawableState());
        }
    }

    public final void updateShapeAppearance() {
        ButtonShapeDrawable rippleLayer = getRippleLayer(false);
        if (rippleLayer != null) {
            // When an overlay is set it replaces the model on the inner layers; without one, the
            // model is set directly.
            ShapeFill shapeFill = this.shapeOverlay;
            if (shapeFill != null) {
                rippleLayer.setShapeFill(shapeFill);
            } else {
                rippleLayer.setShapeAppearanceModel(this.shapeAppearance);
            }
            SpringForce springForce = this.springForce;
            if (springForce != null) {
                rippleLayer.setSpring(springForce);
            }
        }
        ButtonShapeDrawable rippleLayer2 = getRippleLayer(true);
        if (rippleLayer2 != null) {
            ShapeFill shapeFill2 = this.shapeOverlay;
            if (shapeFill2 != null) {
                rippleLayer2.setShapeFill(shapeFill2);
            } else {
                rippleLayer2.setShapeAppearanceModel(this.shapeAppearance);
            }
            SpringForce springForce2 = this.springForce;
            if (springForce2 != null) {
                rippleLayer2.setSpring(springForce2);
            }
        }
        LayerDrawable layerDrawable = this.rippleDrawable;
        Shapeable maskDrawable = null;
        // Ripple layer 0 is the content, so in the two-layer ripple that rebuildBackground builds
        // the mask sits at index 1. Index 2 is taken only when more layers exist.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                maskDrawable = (Shapeable) this.rippleDrawable.getDrawable(2);
            } else {
                maskDrawable = (Shapeable) this.rippleDrawable.getDrawable(1);
            }
        }
        if (maskDrawable != null) {
            // The mask always receives the model, and also receives the overlay when one is set.
            maskDrawable.setShapeAppearanceModel(this.shapeAppearance);
            if (maskDrawable instanceof ButtonShapeDrawable) {
                ButtonShapeDrawable buttonShapeDrawable = (ButtonShapeDrawable) maskDrawable;
                ShapeFill shapeFill3 = this.shapeOverlay;
                if (shapeFill3 != null) {
                    buttonShapeDrawable.setShapeFill(shapeFill3);
                }
                SpringForce springForce3 = this.springForce;
                if (springForce3 != null) {
                    buttonShapeDrawable.setSpring(springForce3);
                }
            }
        }
    }

    public final void updateStrokeColors() {
        // Both layers come from the current ripple, so before the first rebuild both are null and
        // nothing changes.
        ButtonShapeDrawable rippleLayer = getRippleLayer(false);
        ButtonShapeDrawable rippleLayer2 = getRippleLayer(true);
        if (rippleLayer != null) {
            float radius = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            rippleLayer.setStroke(radius, colorStateList);
            // The surface stroke is updated only when the main layer exists as well.
            if (rippleLayer2 != null) {
                float surfaceRadius = this.cornerRadius;
                // colorSurface is resolved again from the button on every call.
                int resolveColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                ColorStateList valueOf = ColorStateList.valueOf(resolveColor);
                rippleLayer2.setStroke(surfaceRadius, valueOf);
            }
        }
    }
}
