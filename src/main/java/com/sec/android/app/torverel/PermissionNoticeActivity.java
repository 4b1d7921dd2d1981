/*
 * Shows only an error dialog with a permission guide, and has no layout of its own. The message is
 * a title, four guide items and a tip heading with its text, joined by blank lines. The OK button
 * and any cancel, from back or a touch outside, both hide the dialog and finish the activity.
 * onDestroy dismisses the dialog and drops both references.
 */
package com.sec.android.app.torverel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class PermissionNoticeActivity extends Activity {

    private AlertDialog.Builder mBuilder;
    /**
     * Assigned before show() and read by both listeners.
     */
    AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBuilder = new AlertDialog.Builder(this);
        mBuilder.setCancelable(true);
        mBuilder.setTitle(getResources().getString(R.string.EXTRA_ERROR_TITLE_ID));
        mBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only hidden here; the dialog is dismissed for good in onDestroy.
                mDialog.hide();
                finish();
            }
        });
        mBuilder.setCancelable(true);
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if( mDialog != null) {
                    mDialog.hide();
                }
                finish();
            }
        });

        // The result reads: title, blank line, items 1 to 4 one per line, blank line, tip heading,
        // then tip text.
        StringBuilder permissionGuideBuilder = new StringBuilder();
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_GUIDE_TITLE_ID)).append("\n\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_GUIDE_ITEM_1_ID)).append("\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_GUIDE_ITEM_2_ID)).append("\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_GUIDE_ITEM_3_ID)).append("\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_GUIDE_ITEM_4_ID)).append("\n\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_TIP_ID)).append("\n");
        permissionGuideBuilder.append(getResources().getString(
                R.string.EXTRA_ERROR_PERMISSION_TIP_CONTENT_ID));

        // setMessage takes a CharSequence, so the builder is passed without converting it to a
        // String.
        mBuilder.setMessage(permissionGuideBuilder);
        mDialog = mBuilder.create();
        // A touch outside the dialog cancels it, which runs the cancel listener and finishes the
        // activity.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        if(mDialog != null) {
            // Dismissing removes the dialog's window before the activity's own window goes away.
            mDialog.dismiss();
        }
        mBuilder = null;
        mDialog = null;
        super.onDestroy();
    }
}
