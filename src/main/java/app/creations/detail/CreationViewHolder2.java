/*
 * Row holder with selection icon, thumbnail and checkbox fields, which the constructor leaves null
 * until a caller assigns them.
 */
package app.creations.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.kids.ui.SelectableViewHolder;

public final class CreationViewHolder2 extends SelectableViewHolder {

    public ImageView selectIcon;
    public ImageView thumbnail;
    public CheckBox checkBox;

    public CreationViewHolder2(View view) {
        super(view);
    }
}
