/*
 * A modal AlertDialog that shows the progressbar_dialog layout with a message from a string
 * resource, centered in its window. Back presses and outside touches do not dismiss it, so the
 * code that shows it must call dismiss itself.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;

public class KidsProgressDialog extends AlertDialog {
    public KidsProgressDialog(@NonNull Context context, @StringRes int messageId) {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.progressbar_dialog, null);
        TextView message = view.findViewById(R.id.message);
        message.setText(messageId);
        setView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
    }
}
