/*
 * Passes a collected boolean to one of six fragment-specific reactions chosen by kind. The target
 * is cast to that kind's fragment type, so a kind paired with the wrong fragment throws
 * ClassCastException. A true value mostly triggers a finishing side effect such as a broadcast, a
 * result, an activity finish or a work enqueue, while kinds 0 and 2 also act on false.
 */
package profile.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import analytics.AnalyticsHelper
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils
import app.ui.callbacks.LockTypeFragment
import app.contacts.ui.EditContactFragment
import app.contacts.ui.ContactFragment as ManageContactFragment
import album.media.MediaFragment
import com.sec.android.app.torverel.consistency.ConsistencyWorker.StartSideLoadWorker
import android.app.Activity

// Reacts to a boolean flow of one of several fragments; [kind] selects the fragment type.
class BooleanCollectLambda(
    private val kind: Int,
    private val target: Fragment
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(flag: Boolean) {
        when (kind) {
            // selectionChanged records every emission, true or false, so ProfileManageFragment can
            // return it later for request code 2.
            0 -> { val f = target as ProfileManageFragment
                f.selectionChanged = flag
                if (flag) {
                    f.profileAdapter.notifyDataSetChanged()
                    f.sendProfileSwitch()
                }
            }
            1 -> { val f = target as ProfileChooserFragment
                if (flag) {
                    // The kids-mode home screen is started before this activity finishes.
                    IntentHelper.startActivitySafely(f.context, KidsModeUtils.createHomeIntent())
                    f.activity?.finish()
                }
            }
            2 -> { val f = target as LockTypeFragment
                // The status is derived from the radio after it is set: true gives 1 (screen
                // lock), false gives 2.
                if (flag) f.screenLockRadio.isChecked = true else f.kidsPinRadio.isChecked = true
                val status = if (f.screenLockRadio.isChecked) 1 else 2
                AnalyticsHelper.putStatusPref(f.context, "status9101", status)
            }
            3 -> { val f = target as EditContactFragment
                if (flag) {
                    val changed = f.imageChanged
                    f.context?.sendBroadcast(Intent("com.sec.android.app.torverel.action.KIDS_CONTACT_CHANGE"),
                        "com.samsung.torverel.broadcast.KIDS_CONTACT_PERMISSION")
                    // The photo flag was read before the broadcast and
                    // goes out with the contact.
                    f.activity?.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("contact_photo_edited", changed)
                        putExtra("kid_contact", f.kidContact)
                    })
                    f.activity?.finish()
                }
            }
            4 -> { val f = target as ManageContactFragment
                if (flag) {
                    f.context?.sendBroadcast(Intent("com.sec.android.app.torverel.action.KIDS_CONTACT_CHANGE"),
                        "com.samsung.torverel.broadcast.KIDS_CONTACT_PERMISSION")
                    // Unlike kind 3, this kind sets a result but leaves the activity open.
                    f.activity?.setResult(Activity.RESULT_OK, Intent().putExtra("contact_edited", true))
                }
            }
            else -> { val f = target as MediaFragment
                if (flag) {
                    // Without a context nothing is enqueued and invoke returns early.
                    val ctx = f.context ?: return
                    // The side-load worker runs as a single one-time request with no constraints
                    // set here.
                    val work = OneTimeWorkRequest.Builder(StartSideLoadWorker::class.java).build()
                    WorkManager.getInstance(ctx).enqueue(work)
                }
            }
        }
    }
}
