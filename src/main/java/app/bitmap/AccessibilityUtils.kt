/*
 * Builds spoken descriptions for screen readers from string resources, and attaches accessibility
 * delegates and click-action labels to views. Each string helper joins a resource label and the
 * caller's text with ", " separators. The view helpers either install a
 * ButtonAccessibilityDelegate in mode 0 or relabel the click action. Every helper reads the
 * application context through one getter, so the object keeps no state of its own.
 */
package app.bitmap

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.sec.android.app.torverel.R

object AccessibilityUtils {
    fun announceForAccessibility(s: String?) {
        val a11yManager =
            appContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The event is built and sent only while accessibility is enabled; otherwise the
        // announcement is dropped without notice.
        if (a11yManager.isEnabled) {
            val e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            // The obtained event's text is cleared first, so the announcement speaks only s.
            e.text.clear()
            e.text.add(s)
            e.packageName = appContext.packageName
            a11yManager.sendAccessibilityEvent(e)
        }
    }

    /**
     * This is a getter, so the context is fetched again on each access rather than cached.
     */
    private val appContext: Context get() = com.bumptech.glide.d.E().appContext

    fun formatMediaDescription(mimeType: String, date: String): String? {
        val typeString = when (mimeType) {
            "drawing" -> appContext.getString(R.string.type_drawing)
            "photo" -> appContext.getString(R.string.type_picture)
            "video" -> appContext.getString(R.string.type_video)
            else -> null
        }
        // An unknown mime type returns null without parsing date. For a known type, date must be
        // epoch milliseconds written as digits, or toLong throws NumberFormatException. For
        // example, "photo" with "0" gives the formatted date and time, then ", ", then the picture
        // label.
        if (typeString != null) {
            val timestampString =
                DateUtils.formatDateTime(appContext, date.toLong(), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            return timestampString + ", " + typeString
        }
        return null
    }

    fun buttonDescription(s: String?) =
        "$s, ${appContext.getString(R.string.talkback_button)}"

    fun selectedDescription(s: String?, selected: Boolean) =
        "${appContext.getString(if (selected) R.string.talkback_selected else R.string.talkback_not_selected)}, $s"

    fun checkboxDescription(s: String?, checked: Boolean) =
        "${appContext.getString(if (checked) R.string.talkback_checked else R.string.talkback_not_checked)}, $s, ${appContext.getString(R.string.talkback_checkbox)}"

    fun withDisabledState(description: String, disabled: Boolean) = if (disabled) {
        // The disabled label always goes after the description, never before it.
        description + ", " + appContext.getString(R.string.talkback_disabled)
    } else {
        description
    }

    fun setButtonAccessibility(view: View) {
        val label = appContext.getString(R.string.talkback_button)
        // Mode 0 keeps the view's own text and sets only the role description, here to the button
        // label.
        ViewCompat.setAccessibilityDelegate(view, ButtonAccessibilityDelegate(label, 0))
    }

    fun addAccessibilityAction(view: View, label: String?) {
        // Only the spoken label of the click action is replaced; a null command attaches no custom
        // handler.
        ViewCompat.replaceAccessibilityAction(
            view,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, label),
            label,
            null
        )
    }

    /** Announces the view as a button, as setButtonAccessibility does. */
    fun setButtonRole(view: View) {
        setButtonAccessibility(view)
    }

    /** Announces the view with the given role, keeping its own description. */
    fun setRoleDescription(view: View, roleDescription: String?) {
        // Also uses mode 0, so roleDescription, even when null, becomes the announced role while
        // the view's description stays.
        ViewCompat.setAccessibilityDelegate(view, ButtonAccessibilityDelegate(roleDescription, 0))
    }
}
