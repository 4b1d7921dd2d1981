package com.bumptech.glide

import android.content.Context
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

    /** The XML element name of a class's simple name: its first letter in lower case, "UserInfo" as "userInfo". */
    @JvmStatic
    fun M(name: String): String = name.replaceFirstChar { it.lowercaseChar() }
}
