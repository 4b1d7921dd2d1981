/*
 * Deletion targets the adapter item at the fragment's startPosition, which PageChangeListener
 * keeps in step with the selected page except while a deletion is running.
 */
package app.creations.detail

import android.content.DialogInterface
import analytics.AnalyticsHelper
import app.media.MediaPath
import app.text.KidsUtils

/**
 * Click listener for the delete-creation confirmation dialog. Kind 0 deletes
 * the creation on the current page; any other kind logs and dismisses the
 * dialog.
 */
internal class DialogClickListener(
    val host: CreationDetailFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> { // Delete button
                AnalyticsHelper.logScreenEvent(
                    1L,
                    "Page206",
                    "event2032"
                )

                // getItem returns null past the end, so an out-of-range position deletes nothing.
                val creationItem = host.detailAdapter.getItem(host.startPosition)
                if (creationItem != null) {
                    // The item's path fields are copied into the app's MediaPath type and wrapped
                    // in a one-element list for the view model.
                    host.viewModel.value.deleteCreations(
                        KidsUtils.singletonListOf(creationItem.mediaPath.let { p -> MediaPath(p.displayName, p.relative, p.volume) })
                    )
                }
            }

            else -> { // Cancel button
                AnalyticsHelper.insertLogWithDefaults(
                    12,
                    "Page206",
                    "event2031",
                    null
                )

                val activity = host.activity
                // The dialog is dismissed only while the activity is still alive and not
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss()
                }
            }
        }
    }
}
