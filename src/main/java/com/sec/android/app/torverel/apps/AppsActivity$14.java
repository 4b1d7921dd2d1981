/*
 * Runnable that shows a long custom toast: it inflates a layout resource, sets its tv_toast_msg
 * text view to a string resource, gives the layout a background and shows it through a Toast built
 * on the application context.
 */
package com.sec.android.app.torverel.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.torverel.R;

class AppsActivity$14 implements Runnable
{
    final AppsActivity activity;

    AppsActivity$14(AppsActivity arg) {
        activity = arg;
    }

    public void run()
    {
        View layout = LayoutInflater.from(activity).inflate(2130903110, null);
        TextView msg = (TextView)layout.findViewById(R.id.tv_toast_msg);
        msg.setText(this.activity.getResources().getString(2131230758));
        Toast toast = new Toast(this.activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        layout.setBackgroundResource(2130837795);
        toast.setView(layout);
        toast.show();
    }
}
