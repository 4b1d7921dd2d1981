/*
 * A spinner dialog showing the given message that Back and outside touches cannot dismiss, so the
 * code that shows it must dismiss it.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingPopup extends ProgressDialog {

    public LoadingPopup(Context context, String txt) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(txt);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
