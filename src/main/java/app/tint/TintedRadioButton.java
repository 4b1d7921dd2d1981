/*
 * Radio button that can tint its button with colours from the current theme instead of a supplied
 * tint. setUseMaterialThemeColors applies or clears that tint, building the colour list once and
 * caching it in materialTintList. onAttachedToWindow applies it again when the flag is on but no
 * tint is set.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

public final class TintedRadioButton extends AppCompatRadioButton {
    /**
     * Each row pairs with the colour at the same index: enabled checked, enabled unchecked,
     * disabled checked, disabled unchecked. A negative attribute means that state must be absent,
     * and the first matching row wins.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * Cached after the first build; theme colours are read only at that point.
     */
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[] colors = new int[4];
            int activatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurfaceColor = MaterialColors.getColor(this, com.sec.android.app.torverel.R.attr.colorOnSurface);
            int surfaceColor = MaterialColors.getColor(this, com.sec.android.app.torverel.R.attr.colorSurface);
            // Checked and enabled uses the activated colour at full opacity over the surface
            // colour.
            colors[0] = MaterialColors.layer(surfaceColor, activatedColor, 1.0f);
            // Unchecked uses on-surface at 54 percent over surface, and both disabled states use
            // 38 percent, so a disabled button looks the same checked or not.
            colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            this.materialTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs only when no tint is set, so a tint a caller applied earlier is kept;
        // otherwise the cached list is reused.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off removes the tint list entirely rather than restoring any
            // earlier one.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public TintedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
