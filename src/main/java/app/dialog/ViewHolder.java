/*
 * Holds a row's label text view and icon image view, both fixed when created.
 */
package app.dialog;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public final TextView label;
    public final ImageView icon;

    public ViewHolder(TextView label, ImageView icon) {
        this.label = label;
        this.icon = icon;
    }
}
