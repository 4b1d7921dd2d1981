package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.creations.detail.CreationDetailAdapter

/**
 * The play button of a video creation (kind 5): opens the video at [target] (its content Uri) in
 * the device's player. The adapter's enabled flag keeps repeated taps from opening several
 * players; the detail screen clears it when it is shown again.
 */
class DispatchClickListener(
    private val kind: Int,
    private val adapter: CreationDetailAdapter,
    private val target: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (adapter.enabled) {
            return
        }
        adapter.enabled = true
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(target as Uri, "video/*")
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            view.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            adapter.enabled = false
        }
    }
}
