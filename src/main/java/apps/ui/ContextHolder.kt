package apps.ui

import android.content.Context

/** The home screen's context, kept for the checks made when the screen resumes. */
class ContextHolder(val context: Context)
