package dialog

import android.content.DialogInterface
import app.usage3.MediaRepository
import callback.Callback

/**
 * A button of the two-button dialog that [MediaRepository] builds: [which] 0 runs the callback
 * given for the positive button (kept in its database slot), 1 the one for the negative button
 * (kept in its helper slot).
 */
class DialogButtonListener(private val owner: MediaRepository, private val which: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {
        val callback = if (which == 0) owner.database else owner.helper
        (callback as Callback).invoke()
    }
}
