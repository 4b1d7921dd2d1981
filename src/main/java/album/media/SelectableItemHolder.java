/*
 * Row holder with a drag handle, title, subtitle, icon, detail text and divider, all public fields
 * left null until assigned.
 */
package album.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.kids.ui.SelectableViewHolder;

public final class SelectableItemHolder extends SelectableViewHolder {
    public View dragHandleView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public TextView detailView;
    public View dividerView;

    public SelectableItemHolder(View itemView) {
        super(itemView);
    }
}
