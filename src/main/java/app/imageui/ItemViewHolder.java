/*
 * RecyclerView holder base that fits its root view with a ClickDispatcher when it is built.
 * Subclasses fill the row in bindData and free what they hold in release.
 */
package app.imageui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.ClickDispatcher;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View root) {
        super(root);
        root.setOnClickListener(new ClickDispatcher(15, this));
    }

    public abstract void bindData(
        final Context context,
        final Object data);

    public abstract void release();
}
