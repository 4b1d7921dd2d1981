/*
 * Helpers for permission dialogs: they look up a permission group's label or icon, check whether
 * every contacts permission is granted, and show two dialogs. showPermissionDialog filters out
 * granted permissions and lists the remaining groups through ListItemAdapter.
 * showAllFileAccessDialog hands its settings button to SettingsClickListener.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.bitmap.LocaleUtils
import app.config.PermissionGroups
import app.creations.detail.ActionCallback
import app.kidsmode.util.KidsModeUtils
import app.ui.callbacks.DialogDismissListener
import com.sec.android.app.torverel.R

object PermissionUtilsKt {

    @JvmField
    val tag = PermissionUtilsKt::class.simpleName

    @JvmStatic
    fun getPermissionGroupLabel(context: Context, permission: String): String? {
        val pm = context.packageManager

        return try {
            pm.getPermissionGroupInfo(permission, 0).loadLabel(pm).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            KidsModeUtils.logWarning(tag, e.message)
            null
        }
    }

    @JvmStatic
    fun getPermissionGroupIcon(context: Context, permission: String): Drawable? {
        val pm = context.packageManager

        return try {
            pm.getPermissionGroupInfo(permission, 0).loadIcon(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            KidsModeUtils.logWarning(tag, e.message)
            null
        }
    }

    @JvmStatic
    fun hasAllPermissions(context: Context): Boolean {
        for (perm in PermissionGroups.contactsPermissions) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                return false
        }

        return true
    }

    @JvmStatic
    fun showAllFileAccessDialog(activity: Activity, useCallback: Boolean, callback: AppUsage?) {
        // The message names the special access and the localized app name.
        val appName = activity.getString(R.string.permission_all_file_access)
        val localizedAppNameWithSticker =
                LocaleUtils.getLocalizedString(R.string.app_name)

        val msg = activity.getString(R.string.permission_allow_guide,
                appName, localizedAppNameWithSticker)

        android.app.AlertDialog.Builder(activity)
            .setMessage(msg)
            .setNegativeButton(R.string.header_button_cancel, DialogDismissListener(3))
            .setPositiveButton(R.string.permission_setting_btn,
                SettingsClickListener(useCallback, callback, activity, appName)).show()
    }


    @JvmStatic
    fun showPermissionDialog(activity: Activity, permissions: Array<String>, callback: ActionCallback?) {
        val dialog = AlertDialog.Builder(activity)

        val list = ArrayList<String>()
        // Only ungranted permissions reach the adapter, so the dialog lists just what is still
        // missing.
        for (permission in permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission)
            }
        }

        val adapter = ListItemAdapter(activity, list.toTypedArray())
        val body = LayoutInflater.from(activity).inflate(R.layout.permission_list_body, null)

        // Counts distinct groups after the adapter's deduplication: two or more groups pick the
        // settings guide text, and one or none picks the toast text.
        val msgId = if ((adapter.source as ArrayList<*>).size > 1) R.string.permission_setting_guide else R.string.permission_toast_message
        body.findViewById<TextView>(R.id.permission_body).text = activity.getString(msgId)

        val listView = body.findViewById<ListView>(R.id.permission_list)
        listView.adapter = adapter
        // The list only displays groups, so it takes no focus and is disabled.
        listView.focusable = View.NOT_FOCUSABLE
        listView.isEnabled = false

        val ret = dialog.setView(body)
                .setNegativeButton(R.string.header_button_cancel, DialogDismissListener(2, activity))
                .setPositiveButton(R.string.permission_setting_btn,
                        DialogClickListener(0, callback, activity))
                .setOnCancelListener(DismissOnCancelListener())
                .create()
        // Touching outside cannot close the dialog, and a back press goes to the cancel listener.
        ret.setCanceledOnTouchOutside(false)
        ret.show()
    }
}
