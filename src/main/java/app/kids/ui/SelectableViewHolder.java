package app.kids.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder exposing its container, check box and bound position to subclasses.
 */
public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public CheckBox checkBox;
    public int position;
    /** Which corners of the row are rounded, as a bit mask (SelectableAdapter.applyItemBackground). */
    public int roundedCorners;
    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    /** The part of the row that appears with the action mode: its checkbox. */
    public View getActionModeView() {
        return checkBox;
    }
}
