/*
 * Row holder for a checkable entry, keeping its container layout, icon, badge, label and CheckBox
 * in public fields, all null until something assigns them.
 */
package album.media;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.kids.ui.SelectableViewHolder;

public final class CheckItemHolder extends SelectableViewHolder {
    public LinearLayout containerLayout;
    public ImageView iconView;
    public ImageView badgeView;
    public TextView labelView;
    public CheckBox checkBox;

    public CheckItemHolder(View view) {
        super(view);
    }
}
