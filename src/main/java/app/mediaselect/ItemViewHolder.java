/*
 * View holder for one selectable row, with fields for a container, a title and a thumbnail that
 * stay null until they are assigned.
 */
package app.mediaselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.kids.ui.SelectableViewHolder;

public final class ItemViewHolder extends SelectableViewHolder {
    public View container2;
    public TextView title;
    public ImageView thumbnail;

    public ItemViewHolder(View view) {
        super(view);
    }
}
