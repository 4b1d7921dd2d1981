/*
 * Recycler view row holder that keeps the item binding and uses the binding's root view as the
 * row.
 */
package app.curation2;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CurationAppItemBindingBase;

public final class CurationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row type constant, fixed at 0 by the static block.
     */
    public static final int itemType;
    public final CurationAppItemBindingBase binding;

    static {
        itemType = 0;
    }

    public CurationViewHolder(CurationAppItemBindingBase curationAppItemBindingBase) {
        super(curationAppItemBindingBase.getRoot());
        this.binding = curationAppItemBindingBase;
    }
}
