/*
 * View holder with no behaviour of its own; all selection handling comes from
 * SelectableViewHolder.
 */
package app.importer;

import android.view.View;

import app.kids.ui.SelectableViewHolder;

public final class PageViewHolder2 extends SelectableViewHolder {

    public PageViewHolder2(View v) {
        super(v);
    }
}
