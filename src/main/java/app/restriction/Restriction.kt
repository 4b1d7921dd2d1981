package app.restriction

import android.content.Context
import android.widget.Toast

import com.sec.android.app.torverel.start.ui.StartActivity

import app.bitmap.LocaleUtils

/**
 * Represents a condition under which Kids Mode entry could be blocked. Each
 * restriction is responsible for:
 * <ul>
 *   <li>Evaluating whether it is currently active via [isActive].</li>
 *   <li>Showing a user‐facing message via [showMessage].</li>
 * </ul>
 *
 * Implement this abstract class to create concrete restrictions.
 */
abstract class Restriction {

    /**
     * Determines whether this restriction is currently triggered.
     *
     * @param activity The current [StartActivity] instance, providing access to system services.
     * @return `true` if the restriction condition applies; `false` otherwise.
     */
    abstract fun isActive(activity: StartActivity): Boolean

    /**
     * Shows an appropriate message to the user when this restriction prevents Kids Mode entry.
     *
     * @param context A [Context] used to display UI elements (e.g., toasts or dialogs).
     */
    abstract fun showMessage(context: Context)

    /**
     * This helper is shared by the restriction subclasses so they show the same kind of short
     * toast.
     */
    companion object {
        /**
         * Displays a short toast with the given localized string resource ID.
         *
         * @param resId Resource ID of the string to display.
         * @param context Context used to show the toast.
         */
        @JvmStatic
        fun showToast(resId: Int, context: Context) {
            // The text comes from LocaleUtils rather than context.getString. The context only
            // hosts the toast.
            Toast.makeText(context, LocaleUtils.getLocalizedString(resId), Toast.LENGTH_SHORT).show()
        }
    }
}
