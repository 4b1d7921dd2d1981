/*
 * Click listener that passes every click to its owner's handle method, whatever the kind value.
 * The clicked view is not read.
 */
package app.ui.listeners;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {

    public final int kind;
    public final ClickHandler owner;

    public ClickDelegate(ClickHandler owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        kind(view);
    }

    private void kind(View view)
    {
        switch (kind) {
            case 0:
                owner.handle();
                break;
            default:
                owner.handle();
        }
    }
}
