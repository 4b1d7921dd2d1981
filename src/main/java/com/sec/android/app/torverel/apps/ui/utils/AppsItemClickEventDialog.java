/*
 * Builds and shows simple alert dialogs on the given context: a reinstall prompt, an install
 * prompt for the kids app and a notice about the native app. The first two run the caller's
 * Runnable only after their positive button dismisses the dialog, and each negative button only
 * dismisses.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;

import java.util.Locale;

/**
 * AppsItemClickEventDialog to show dialogs when user clicks app icon in kids mode
 */
public class AppsItemClickEventDialog {

    public static void showReinstallDialog(Context context, Runnable r, String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The message resource is a format string whose argument is the app name, filled in using
        // the default locale.
        builder.setMessage(String.format(Locale.getDefault(), context.getString(R.string.reinstall_dialog_message),
                appName));

        builder.setNegativeButton(R.string.button_later, (dialogInterface, i) -> dialogInterface.dismiss());

        // The dialog is dismissed first and r runs afterwards, so the callback runs with the
        // dialog already closed.
        builder.setPositiveButton(R.string.update_button_kids_mode, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            r.run();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showUninstallSamsungKidsPlusDialog(Context context, Runnable r) {
        // The app name is cut down to a single line before it goes into both the title and the
        // message.
        String samsungKids = StringUtils.getSingleLineText(context.getString(R.string.appname_samsung_kids));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(String.format(Locale.getDefault(), context.getString(R.string.reinstall_samsung_kids_dialog_title), samsungKids));
        // OperatorUtils may swap the message resource id for a Japan variant, and getString
        // formats either one with the same name.
        builder.setMessage(context.getString(OperatorUtils.getJapanResIdIfNeeded(R.string.reinstall_samsung_kids_dialog_message), samsungKids));
        builder.setNegativeButton(R.string.header_button_cancel, (dialogInterface, i) -> dialogInterface.dismiss());


        builder.setPositiveButton(R.string.install, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            r.run();

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showUpdateNativeAppDialog(Context context) {
        // The app name comes from OperatorUtils rather than from the context and is put into the
        // message.
        String japanTorveRelName = OperatorUtils.getJapanStringIfNeeded(R.string.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.parent_can_help_title);
        builder.setMessage(
                String.format(Locale.getDefault(), context.getString(R.string.parent_can_help_message), japanTorveRelName));
        builder.setPositiveButton(R.string.header_button_ok, (dialogInterface, i) ->
                dialogInterface.dismiss());
        // Not cancelable: back press and outside touches don't close it, only OK does.
        builder.setCancelable(false);


        AlertDialog alert = builder.create();
        alert.show();
    }
}
