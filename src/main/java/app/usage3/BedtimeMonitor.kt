package app.usage3

import android.content.Context

/** Watches the bedtime screen of the app running in [context]; its controller closes that screen when bedtime ends. */
class BedtimeMonitor(val context: Context)
