package com.sec.android.app.torverel.parentalcontrol.permission.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The permissions that the app asks for, each with the system's label and description, shown
 * after the permission notice.
 */
class PermissionInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pm = context.packageManager
        val requested = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        val text = requested.orEmpty().mapNotNull { name ->
            runCatching { pm.getPermissionInfo(name, 0) }.getOrNull()?.let { info ->
                val label = info.loadLabel(pm)
                val description = info.loadDescription(pm)
                if (description.isNullOrEmpty()) "$label" else "$label\n$description"
            }
        }.joinToString("\n\n")
        return ScrollView(context).apply {
            addView(TextView(context).apply {
                this.text = text
                val padding = resources.getDimensionPixelSize(com.sec.android.app.torverel.R.dimen.winset_basic_margin_horizontal)
                setPadding(padding, padding, padding, padding)
            })
        }
    }
}
