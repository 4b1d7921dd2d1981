/*
 * Dialog click listener whose actionId picks one of two branches over a MediaRepository. Id 0 logs
 * the guard text with the context and runs the database function. Any other id logs the handle
 * text with the context and runs the helper function. Both branches log with the same first
 * argument, 12. The clicked button's index does not affect which branch runs.
 */
package overlay.popup;

import android.content.DialogInterface;

import analytics.AnalyticsHelper;

import app.usage3.MediaRepository;

import functions.ZeroArgFunction;

public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final int actionId;

    public final MediaRepository state;

    public PopupClickListener(MediaRepository state, int i) {
        this.actionId = i;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                // guard, handle and context must hold Strings, and database and helper must hold
                // ZeroArgFunctions, or the casts throw.
                String max_length = (String)state.guard;
                String str = (String)state.context;
                AnalyticsHelper.insertLogWithDefaults(12, str, max_length, null);
                ((ZeroArgFunction)state.database).invoke();
                break;
            default:
                String max_length2 = (String)state.handle;
                String str2 = (String)state.context;
                AnalyticsHelper.insertLogWithDefaults(12, str2, max_length2, null);
                ((ZeroArgFunction)state.helper).invoke();
        }
    }
}
