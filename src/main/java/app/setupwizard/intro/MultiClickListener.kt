/*
 * One click listener for three screens, chosen by pos: 0 toggles the minor data agreement checkbox
 * and refreshes its accessibility text, 1 updates or opens a curated app from its tile, and any
 * other value selects an album and passes it to the import pane. Each branch casts cv, ctx and obj
 * to its own types, so callers must pass the objects that match their pos.
 */
package app.setupwizard.intro

import activitymonitor.SandboxManager
import album.media.AlbumAdapter2
import album.media.AlbumListFragment
import album.media.MediaImportFragment
import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.bitmap.PackageUtils
import app.curation.CurationAppUpdater
import app.curation2.AlertDialogs
import com.sec.android.app.torverel.util.ConnectivityUtil
import app.prefs.SoundPlayer
import app.text.KidsUtils.naturalizeKoreanText
import app.text.KidsUtils
import app.text.KidsUtils.replaceNewlinesWithSpace
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity
import garririo.domain.model.UsageRecord
import tasks.TaskRunner

class MultiClickListener(
    private val cv: Any,
    private val ctx: Any,
    private val pos: Int,
    private val obj: Any?
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (pos) {
            0 -> {
                val checkBox = cv as CheckBox
                val view = ctx as View
                val ac = obj as SetupWizardIntroActivity
                // The flipped state is kept so the description built below matches the new check
                // state.
                val nextVisibleValue = !checkBox.isChecked
                checkBox.isChecked = nextVisibleValue
                view.contentDescription = AccessibilityUtils.checkboxDescription(
                    ac.getString(R.string.setup_wizard_intro_minor_data_agreement),
                    nextVisibleValue
                )
            }
            1 -> {
                val context = ctx as Context
                (cv as ConstraintLayout).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.btns_click_animation
                    )
                )
                // The installed version code decides between updating and launching.
                val pi = obj as CurationApp
                val pv = PackageUtils.getPackageVersionCode(context, pi.packageName)

                // A curated versionCode above the installed one, such as 12 against 10, means
                // update instead of launch.
                if (pi.versionCode > pv) {
                    // The update is posted to TaskRunner rather than run in the click handler;
                    // with no network, only a message dialog appears.
                    if (ConnectivityUtil.isNetworkConnected(context)) {
                        TaskRunner.post { CurationAppUpdater.update(context, pi) }
                    } else {
                        AlertDialogs.showMessageDialog(context, context.getString(R.string.check_network_msg))
                    }
                    return
                } else if (SandboxManager.isAllowed(pi.packageName)) {
                    SoundPlayer.getInstance().playSound(R.raw.general_tap)
                    // NEW_TASK with CLEAR_TASK starts the app in a fresh task, which a
                    // non-activity context requires.
                    IntentHelper.startActivitySafely(
                        context,
                        context.packageManager
                            .getLaunchIntentForPackage(pi.packageName)
                            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                }else {
                    // Newlines in the app label become spaces so the name reads inline within the
                    // message.
                    val appName = KidsUtils.replaceNewlinesWithSpace(PackageUtils.getAppLabel(context, pi.packageName))
                    val msg = context.getString(R.string.guide_to_let_your_child_open_app, appName)
                    AlertDialogs.showMessageDialog(context, KidsUtils.naturalizeKoreanText(msg))
                }
            }
            else -> {
                val fragment = cv as AlbumListFragment
                val profile = ctx as UsageRecord
                val ad = obj as AlbumAdapter2
                AnalyticsHelper.insertLogWithDefaults(12, "Page226", "event2022", null)
                // The row's profile becomes the selected album, and notifyDataSetChanged rebinds
                // every row after the change.
                fragment.selectedAlbum = profile.profile
                ad.notifyDataSetChanged()
                try {
                    // The import pane is updated only if it is an attached MediaImportFragment and
                    // the selected album is not null.
                    val importFragment = fragment.parentFragmentManager.findFragmentById(R.id.contentPane) as? MediaImportFragment
                    if (importFragment != null && importFragment.isAdded) {
                        val albm = fragment.selectedAlbum
                        if (albm != null) {
                            importFragment.selectedAlbum = albm
                            importFragment.viewModel.requestFolderList(
                                albm
                            )
                        }
                    }
                }catch(e:Exception){
                    // Failures while updating the import pane are ignored
                }
            }
        }
    }
}
