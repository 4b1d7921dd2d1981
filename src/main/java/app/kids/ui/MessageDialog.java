/*
 * Alert dialog used in two ways. The two-argument constructor builds a progress dialog from the
 * progressbar_dialog layout that cannot be cancelled. The plain constructor is for showConfirm and
 * showHelp, which set title, message and buttons and show the dialog at once. In the progress
 * form, a message of -1 hides the text and gives the window a fixed background drawable.
 */
package app.kids.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;

import app.ui.callbacks.DialogActionListener;
import app.ui.callbacks.DialogDismissListener;

public final class MessageDialog extends AlertDialog  {

    public MessageDialog(final Context context) {
        super(context);
    }

    public MessageDialog(final Context context, final int message) {
        super(context);

        final View customView = View.inflate(context, R.layout.progressbar_dialog, null);
        setView(customView);
        // Neither the back key nor a touch outside closes the progress dialog, so the code that
        // shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(17);
        }
        // The layout's message view must carry this id from the biometric library's R class, or
        // the lookup finds nothing.
        final TextView messageTextView = (TextView) customView.findViewById(androidx.biometric.R.id.message);
        // -1 means no message; any other value is used as a string resource id.
        if (message != -1) {
            messageTextView.setText(message);
        } else {
            messageTextView.setVisibility(View.GONE);
            final Window dialogWindow2 = getWindow();
            if (dialogWindow2 != null) {
                dialogWindow2.setBackgroundDrawableResource(17170445);
            }
        }
    }


    public void showConfirm(String title, String message, int btn1Res, int btn2Res, Runnable closure) {

        setTitle(title);
        setMessage(message);
        // The first label goes on the negative button and the second on the positive button, which
        // is given the closure.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(btn1Res), new DialogDismissListener(9));
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(btn2Res),
                new DialogActionListener(4, closure));

        show();
    }

    public void showHelp(String message) {
        setTitle(R.string.parent_can_help_title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.header_button_ok), new DialogDismissListener(8));
        // The back key cannot cancel the help dialog; it closes through its OK button.
        setCancelable(false);
        show();
    }
}
