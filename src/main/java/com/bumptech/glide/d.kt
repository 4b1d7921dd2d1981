package com.bumptech.glide

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.database.Cursor
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.prefs.DeviceInfo
import callback.MediaCallback
import config.options.AppInfo2
import query.QueryArgs

/**
 * The base of the content queries ([type] names the query's rows), and through its companion the
 * device facts of the running app (a DeviceInfo over the application context), set up once when
 * the Application starts. The name is the one the code's shrunk callers use.
 */
abstract class d(@JvmField val type: Int) {
    /** Runs the query that [parameter] describes; null when there is nothing to query. */
    open fun h0(parameter: QueryArgs): Cursor? = null

    /** The rows of [parameter]'s query as items; none by default. */
    open fun i0(parameter: QueryArgs): List<AppInfo2> = emptyList()

    /** Hands the rows of [queryArgs] to [queryItemCallback], or reports them cleared when none. */
    open fun e(queryItemCallback: MediaCallback, queryArgs: QueryArgs) {
        val items = i0(queryArgs)
        if (items.isEmpty()) {
            queryItemCallback.onDataCleared()
        } else {
            queryItemCallback.onMediaListChanged(items)
        }
    }

    companion object {
        @JvmStatic
        fun setUp(context: Context) {
            if (DeviceInfo.instance == null) {
                DeviceInfo.instance = DeviceInfo(context.applicationContext ?: context)
            }
        }

        /** The telephony service of the running app, null where the device has none. */
        @JvmStatic
        fun telephonyManager(): android.telephony.TelephonyManager? =
            E().appContext.getSystemService(android.telephony.TelephonyManager::class.java)

        /**
         * Blurs [bitmap] in place with RenderScript at radius 25 and returns it; throws
         * RSRuntimeException where RenderScript can't run, and callers then blur in software.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun blur(context: Context, bitmap: Bitmap): Bitmap {
            val renderScript = RenderScript.create(context)
            try {
                val input = Allocation.createFromBitmap(
                    renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT,
                )
                val output = Allocation.createTyped(renderScript, input.type)
                val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
                blur.setInput(input)
                blur.setRadius(25f)
                blur.forEach(output)
                output.copyTo(bitmap)
                return bitmap
            } finally {
                renderScript.destroy()
            }
        }

        @JvmStatic
        fun E(): DeviceInfo =
            DeviceInfo.instance ?: throw IllegalStateException("DeviceInfo is set up when the Application starts")

        /** Loads the icon of a curated app, known by its id, from its URL into the view. */
        @JvmStatic
        fun loadAppIcon(view: ImageView, appId: String?, iconUrl: String?) {
            Glide.with(view).load(iconUrl).into(view)
        }

        /**
         * The intent that opens the app store's page of the package, as its own task; [query] is added
         * to the page's query (it starts with '&').
         */
        @JvmStatic
        fun storeIntent(packageName: String, query: String): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/$packageName?source=TorveRel$query"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /** The XML element name of a class's simple name: its first letter in lower case, "UserInfo" as "userInfo". */
        @JvmStatic
        fun xmlElementName(name: String): String = name.replaceFirstChar { it.lowercaseChar() }

        /** A video's length in milliseconds as the list shows it: "m:ss", or "h:mm:ss" from an hour on. */
        @JvmStatic
        fun formatDuration(durationMs: Long): String =
            android.text.format.DateUtils.formatElapsedTime(maxOf(durationMs, 0L) / 1000L)

        /** A music tag (artist, album) as shown: MediaStore's "<unknown>" reads as the localised "Unknown". */
        @JvmStatic
        fun displayTag(context: Context, tag: String): String? =
            if (tag == android.provider.MediaStore.UNKNOWN_STRING) context.getString(com.sec.android.app.torverel.R.string.unknown) else tag

        /** Whether a phone call is going on: the audio mode is that of a call. */
        @JvmStatic
        fun isInCall(): Boolean =
            E().appContext.getSystemService(android.media.AudioManager::class.java)?.mode == android.media.AudioManager.MODE_IN_CALL
    }
}
