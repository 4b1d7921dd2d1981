/*
 * RecyclerView row holder for one item view, with badge and thumbnail image fields that start
 * null.
 */
package app.friend;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView badge;
    public ImageView thumbnail;

    public ItemHolder(View view) {
        super(view);
    }
}
