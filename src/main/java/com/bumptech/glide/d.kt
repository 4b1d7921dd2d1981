package com.bumptech.glide

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import app.prefs.DeviceInfo

/**
 * The device facts of the running app (a DeviceInfo over the application context), set up once
 * when the Application starts. The name is the one the code's shrunk callers use.
 */
object d {
    @JvmStatic
    fun W(context: Context) {
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = DeviceInfo(context.applicationContext ?: context)
        }
    }

    @JvmStatic
    fun E(): DeviceInfo =
        DeviceInfo.instance ?: throw IllegalStateException("DeviceInfo is set up when the Application starts")

    /** Loads the icon of a curated app, known by its id, from its URL into the view. */
    @JvmStatic
    fun k(view: ImageView, appId: String?, iconUrl: String?) {
        Glide.with(view).load(iconUrl).into(view)
    }

    /**
     * The intent that opens the app store's page of the package, as its own task; [query] is added
     * to the page's query (it starts with '&').
     */
    @JvmStatic
    fun F(packageName: String, query: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/$packageName?source=Kids Home$query"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** The XML element name of a class's simple name: its first letter in lower case, "UserInfo" as "userInfo". */
    @JvmStatic
    fun M(name: String): String = name.replaceFirstChar { it.lowercaseChar() }
}
