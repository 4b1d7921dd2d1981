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
    public SelectableViewHolder(View itemView) {
        super(itemView);
    }
}
