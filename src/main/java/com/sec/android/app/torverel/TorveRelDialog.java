/*
 * Shows one alert dialog whose text and buttons are chosen by the integer "type" extra of the
 * launching intent, hosted in an activity with no title bar. onCreate inflates a shared view,
 * passes the type to a DialogFragment through its arguments, and the fragment's onCreate copies it
 * into the static mId that onCreateDialog, onDismiss and the activity's onBackPressed all read.
 * The static fields mDlg, mMainView and mId are shared across instances; initView dismisses and
 * clears the previous dialog and view before each new one and again on destroy. The
 * permission-denied popup lists the static deniedPermissions entries, which are read when the
 * dialog is built.
 */
package com.sec.android.app.torverel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;

public class TorveRelDialog extends Activity {
    private static final String TORVEREL_PACKAGE_NAME = "com.sec.android.app.torverel";
    //constants
    public static final int PKG_CHECK = 0;
    /**
     * Popup type values 0 to 6 come from the "type" extra; any value without its own case,
     * including the -1 used when the extra is missing, falls through to the default title and a
     * single OK button that finishes the activity.
     */
    public static final int CALL_CHECK = 1;
    public static final int BATTERY_CHECK = 2;
    public static final int KEYBOARD_CHECK_AT_STARTUP = 3;
    public static final int KEYBOARD_CONNECTED_AFTER_KIDS_MODE_STARTED = 4;
    public static final int RUNTIME_PERMISSION_DENIED = 5;
    public static final int UPDATE_TORVEREL = 6;
    /**
     * Resolves to "TorveRel.TorveRelDialog".
     */
    static final String TAG = "TorveRel." + TorveRelDialog.class.getSimpleName();
    /**
     * Raw static list read only when the permission-denied dialog is built; its entries are
     * concatenated for the log and handed to the list adapter.
     */
    public static ArrayList deniedPermissions = new ArrayList();
    /**
     * Last dialog built by the fragment, kept statically so initView can dismiss it from a later
     * activity instance or from onDestroy.
     */
    static AlertDialog mDlg;
    /**
     * Inflated in onCreate; its list view is filled for the permission-denied popup and only that
     * popup attaches it to the dialog.
     */
    static View mMainView;
    private final static String PACKAGE_URI_PREFIX = "package:";
    /**
     * Broadcasts sent with this permission reach only receivers that hold it.
     */
    private final static String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    /**
     * Written by the fragment's onCreate; it stays 0 (PKG_CHECK) until set, and keeps its previous
     * value if the fragment has no arguments.
     */
    static int mId;

    /**
     * Dismisses the stored dialog and empties the stored view, then nulls both, so a new instance
     * never reuses the previous instance's dialog or child views.
     */
    private void initView() {
        if (mDlg != null) {
            mDlg.dismiss();
            mDlg = null;
        }
        if (mMainView != null) {
            ((ViewGroup) mMainView).removeAllViews();
            mMainView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // For the permission-denied popup, back does not finish the activity; it only clears the
        // default launcher.
        if (mId == RUNTIME_PERMISSION_DENIED) {
            KidsModeUtilities.clearDefaultLauncher(getBaseContext());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = new Bundle();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Must run before the inflate below, because it nulls mMainView.
        initView();
        // Inflated with no parent; the permission branch later passes it to the builder with
        // setView.
        mMainView = inflater.inflate(R.layout.kids_permission_dialog, null, false);

        // Title-bar removal has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kids_permission_dialog);
        // A missing "type" extra becomes -1, which no case in the fragment matches.
        b.putInt("popupType", getIntent().getIntExtra("type", -1));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes any fragment already shown under the "dialog" tag so only one popup is in the
        // transaction.
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        TorveRelDialogFragment dialogFragment = new TorveRelDialogFragment();
        dialogFragment.setArguments(b);
        // show adds the fragment to this transaction and commits it.
        dialogFragment.show(ft, "dialog");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initView();
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving through home or a similar user action broadcasts the close action to permission
        // holders and then finishes this activity.
        KidsLog.i(TAG, " onUserLeaveHint()");
        Intent intent = new Intent();
        intent.setAction("com.sec.android.app.torverel.CLOSE_KIDS_HOME");
        sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
        finish();
    }

    public static class TorveRelDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                // A missing "popupType" key yields 0, the PKG_CHECK value.
                mId = getArguments().getInt("popupType");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The first switch chooses title, message and button labels; the message is set, then
            // the second switch installs buttons per type. For example, BATTERY_CHECK gets the
            // warning title and battery text and goes through the default branch: non-cancelable,
            // one OK button that finishes.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String title = getResources().getString(R.string.dlg_title);
            String positiveMsg = getResources().getString(R.string.dlg_button_ok);
            String negativeMsg = getResources().getString(R.string.dlg_button_cancel);
            String msg = null;
            boolean shouldShowCancelbutton = false;
            Spanned htmlMsg = null;

            switch (mId) {
                case PKG_CHECK:
                    shouldShowCancelbutton = true;
                    msg = getResources().getString(R.string.dlg_msg_app_pkg_present);
                    break;
                case CALL_CHECK:
                    msg = getResources().getString(R.string.dlg_msg_call_status);
                    positiveMsg = getResources().getString(R.string.dlg_button_yes);
                    break;
                case BATTERY_CHECK:
                    title = getResources().getString(R.string.dlg_title_warning);
                    msg = getResources().getString(R.string.dlg_msg_battery);
                    positiveMsg = getResources().getString(R.string.dlg_button_ok);
                    break;
                case RUNTIME_PERMISSION_DENIED:
                    title = "";
                    StringBuilder perms = new StringBuilder();
                    // Appends entries with no separator; the result is used only for the log line.
                    for (int i = 0; i < deniedPermissions.size(); i++) {
                        perms.append(deniedPermissions.get(i));
                    }
                    KidsLog.i(TAG, " Permissions available: " + perms);
                    ListAdapter adapter = new KidsPermissionAdapter(getContext(), R.layout.item, deniedPermissions);
                    String msgToDisplay = getResources().getText(R.string.dlg_runtime_permission_denied).toString();
                    String openEmphasisTag = "<b>";
                    String closeEmphasisTag = "</b>";
                    // Wraps the app name in bold tags; Html.fromHtml below turns them into bold
                    // spans.
                    String torverelText = openEmphasisTag + getResources().getText(R.string.app_name) + closeEmphasisTag;

                    // The app name fills the first format argument of the localized string.
                    msg = String.format(msgToDisplay.toString(), torverelText);
                    htmlMsg = Html.fromHtml(msg);
                    // The list view lives in mMainView, which the second switch attaches to this
                    // dialog.
                    ListView listView = (ListView) mMainView.findViewById(R.id.listview);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    break;
                case KEYBOARD_CHECK_AT_STARTUP:
                    title = getResources().getString(R.string.dlg_connection_error_title);
                    // Both keyboard popups insert the app name into their localized message the
                    // same way.
                    String entireMsg = getResources().getText(R.string.dlg_connection_preinstall).toString();
                    String torverel = getResources().getText(R.string.app_name).toString();
                    msg = String.format(entireMsg.toString(), torverel);
                    break;
                case KEYBOARD_CONNECTED_AFTER_KIDS_MODE_STARTED:
                    title = getResources().getString(R.string.dlg_connection_error_title);
                    String str = getResources().getText(R.string.dlg_connection_removed).toString();
                    torverel = getResources().getText(R.string.app_name).toString();
                    msg = String.format(str.toString(), torverel);
                    break;
                case UPDATE_TORVEREL:
                    title = getResources().getString(R.string.dlg_update_torverel_title);
                    msg = getResources().getString(R.string.dlg_update_torverel_messege);
                    positiveMsg = getResources().getString(R.string.dlg_update_existing_version);
                    negativeMsg = getResources().getString(R.string.dlg_button_no);
                    shouldShowCancelbutton = false;
                    break;
                default:
                    break;
            }
            // Only the permission-denied case produces htmlMsg; every other case sets the plain
            // string.
            if (htmlMsg != null) {
                builder.setMessage(htmlMsg);
            } else {
                builder.setMessage(msg);
            }

            switch (mId) {
                case UPDATE_TORVEREL:
                    // A new builder replaces the one above, so the title and the plain message are
                    // set on it again here.
                    builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(title);
                    builder.setMessage(msg);

                    builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                KidsLog.d(TAG, "startSamsungApps : DeepLink");
                                Intent intent = new Intent();
                                // Deep link to the app store product page for
                                // TORVEREL_PACKAGE_NAME, with the extra "type" set to "cover".
                                intent.setData(Uri.parse("samsungapps://ProductDetail/" + TORVEREL_PACKAGE_NAME));
                                intent.putExtra("type", "cover");
                                // NEW_TASK, CLEAR_TOP, and inclusion of stopped packages when the
                                // intent is resolved.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                startActivity(intent);

                            } catch (Exception e) {
                                // A failure to start is rethrown unchecked, so the dismiss and
                                // finish below are skipped.
                                throw new RuntimeException(e);
                            }
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton(negativeMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    });
                    break;
                case RUNTIME_PERMISSION_DENIED:
                    Intent killBackgroundProcessIntent = new Intent();
                    killBackgroundProcessIntent.setAction("com.sec.android.app.torverel.CLOSE_KIDS_HOME");
                    // Shows the list of denied permissions under the HTML message.
                    builder.setView(mMainView);
                    BaseActivityUtils.requestSystemKeyEvent(getActivity(), KeyEvent.KEYCODE_HOME, true);
                    builder.setPositiveButton(R.string.dlg_permission_go_to_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Opens the system app-details screen for the URI "package:" plus
                                // this app's package name, where permissions can be granted.
                                Intent intent = new Intent(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse(PACKAGE_URI_PREFIX + getActivity().getPackageName()));
                                startActivity(intent);

                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton(negativeMsg,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancelling broadcasts the close action to permission
                                    // holders, clears the default launcher and finishes.
                                    Intent intent = new Intent();
                                    intent.setAction("com.sec.android.app.torverel.CLOSE_KIDS_HOME");
                                    getActivity().sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
                                    KidsModeUtilities.clearDefaultLauncher(getContext());
                                    getActivity().finish();
                                }
                            });

                    break;
                default:
                    builder.setTitle(title);
                    // The builder flag and the DialogFragment flag are both set, so back and
                    // outside touches cannot dismiss these popups.
                    builder.setCancelable(false);
                    setCancelable(false);
                    builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only PKG_CHECK starts the installer activity, by explicit class name
                            // and with "isUpdateMode" true; the other default types just finish.
                            if (mId == PKG_CHECK) {
                                try {
                                    Intent installer = new Intent();
                                    installer.setClassName(TORVEREL_PACKAGE_NAME,
                                            "com.sec.kidsplat.installer" +
                                            ".BaseActivity");
                                    installer.putExtra("isUpdateMode", true);
                                    startActivity(installer);

                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            getActivity().finish();
                        }
                    });
                    break;
            }

            // Only PKG_CHECK sets this flag. UPDATE_TORVEREL keeps it false because it already has
            // its own negative button.
            if (shouldShowCancelbutton) {
                builder.setNegativeButton(negativeMsg,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getActivity().finish();
                            }
                        });
            }

            // Stored statically so initView can dismiss this dialog later.
            mDlg = builder.create();

            return mDlg;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Every popup except permission-denied finishes the activity when dismissed; that
            // popup relies on its buttons and the back handling instead.
            if (mId != RUNTIME_PERMISSION_DENIED) {
                getActivity().finish();
            }
            KidsLog.i(TAG, " onDismiss()");
        }
    }
}
