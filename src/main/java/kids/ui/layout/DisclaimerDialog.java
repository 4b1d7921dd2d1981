/*
 * Disclaimer alert with a single OK button that records the disclaimer as shown and then opens the
 * store. The constructor builds the message from a string resource formatted with the localized
 * app name. Outside touches do not dismiss the dialog.
 */
package kids.ui.layout;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.bitmap.IntentHelper;
import app.bitmap.LocaleUtils;
import app.kidsmode.util.KidsModeUtils;
import app.network.alert.DialogKeyListener;

import com.sec.android.app.torverel.R;

import prefs.PreferenceStore;

public final class DisclaimerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final Context context;

    public DisclaimerDialog(Context context) {
        super(context);
        this.context = context;
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.header_button_ok),
                this);

        setTitle(R.string.disclaimer_title);
        final String appName = LocaleUtils.INSTANCE.getLocalizedString(R.string.app_name);
        final String message = context
                .getString(R.string.disclaimer_description, appName);
        setMessage(message);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogKeyListener(1, this));
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled, and any other button value is ignored. The
        // preference is written before the store launch, so it stays set whatever the launch does.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                final String key = "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW";
                PreferenceStore.putString(context, key, "true");
                IntentHelper.startActivitySafely(context, KidsModeUtils.getStoreIntent());
                break;
        }
    }
}
