/*
 * Mutable holder for a view's focus point, zoom and scale type.
 */
package app.creations.detail;

import android.widget.ImageView;

public final class ViewState {
    public float focusX;
    public float focusY;
    public float zoom;
    public ImageView.ScaleType scaleType;
}
