/*
 * Row holder for a folder entry, like the app row plus a divider view; every view field is public
 * and null until assigned.
 */
package album.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.kids.ui.SelectableViewHolder;

public final class FolderItemHolder extends SelectableViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public ImageView badgeView;
    public ImageView removeView;
    public View dividerView;

    public FolderItemHolder(View itemView) {
        super(itemView);
    }
}
