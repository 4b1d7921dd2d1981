/*
 * Handles clicks on the about page, with the action code fixed by AboutFragment: 0 is the update
 * button, 1 the disclaimer, 2 the licenses link and any other value the country link. Action 0
 * either retries a failed check or builds a store deep link listing the selected apps, then moves
 * the fragment to MOVE_TO_GS. The other actions log an analytics event and open a description page
 * with a type code.
 */
package account.sa

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import analytics.AnalyticsHelper
import app.kidsmode.util.KidsModeUtils
import install.UpdateEntry
import install.UpdateState
import app.bitmap.DeviceIdQueue
import app.bitmap.IntentHelper
import app.bitmap.PackageUtils
import java.util.ArrayList
import java.util.StringJoiner

class ActionClickListener(
	val owner: AboutFragment, val action: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (action) {
			// A failed status is reset to DEFAULT and ActionRunnable 3 is queued until the device
			// id is ready; the store is not opened.
			0 -> if (owner.status.isFailed()) {
				owner.setStatus(UpdateState.DEFAULT)
				AnalyticsHelper.insertLogWithDefaults(8, "Page237", "event2125", "update check fail")
				DeviceIdQueue.runWhenDeviceIdReady(ActionRunnable(owner, 3))
			} else {
				AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event2124", null)
				val context: Context? = owner.context
				val model = owner.viewModel
				val list = ArrayList<String>()
				val data = model.repository.data as LinkedHashMap<Int, UpdateEntry?>
				for (index in 0 until data.size) {
					// Only selected entries whose amount is above zero are sent to the store.
					if (model.repository.isEnabled(index) && model.repository.getAmount(index).toDouble() > 0.0) {
						// Each entry becomes the line
						// appId;package;versionCode;versionName;extra;amount, and missing entry
						// fields become empty strings; for example "id1;pkg.a;12;1.2;;3".
						list.add(
							StringJoiner(";")
								.add(data[index]?.appId ?: "")
								.add(model.repository.getPackageName(index))
								.add(data[index]?.versionCode ?: "")
								.add(data[index]?.versionName ?: "")
								.add(data[index]?.extra ?: "")
								.add(model.repository.getAmount(index)).toString()
						)
					}
				}
				val list2: MutableList<UpdateEntry> = ArrayList<UpdateEntry>()
				// Only state-2 entries decide the update type, independent of the selection
				// above.
				for (entry in data.values) {
					if (entry != null && entry.state == 2) {
						list2.add(entry)
					}
				}
				// Only the app itself needs an update
				val isSelfUpdate = list2.size == 1 && "com.sec.android.app.torverel" == list2[0].packageName
				val intent = Intent()
				KidsModeUtils.logInfo("d", "getIntentForGalaxyAppsMultiDetailPage : $list")
				intent.setData(
					Uri.parse("samsungapps://MultiProductDetail/com.sec.android.app.torverel/?source=Kids Home&fsOrigin=stubUpdateCheck" + (if (isSelfUpdate) "&fsUpdateType=self" else "&fsUpdateType=ond"))
				)
				intent.putStringArrayListExtra("appList", list)
				// Stays false when the store package is not installed, because the lookup then
				// throws and the failure is only logged.
				var supportsDownloadStateBroadcast = false
				try {
					val supported = PackageUtils.getApplicationInfo(
						com.bumptech.glide.d.E().appContext, "com.sec.android.app.samsungapps", 128
					).metaData.getBoolean("com.sec.android.app.samsungapps.download.support_sendBR", false)
					KidsModeUtils.logInfo("d", "isGalaxyAppsSupportBR : $supported")
					supportsDownloadStateBroadcast = supported
				} catch (e: PackageManager.NameNotFoundException) {
					app.logging.LogHelper.logWarning("isGalaxyAppsSupportBR failed - ", e.message, "d")
				}
				// Tells the store whether it should send download-state broadcasts back.
				intent.putExtra("receiveDownloadStateBR", supportsDownloadStateBroadcast)
				intent.addFlags(268468256)
				IntentHelper.startActivitySafely(context, intent)
				// MOVE_TO_GS makes AboutFragment.onResume reset the status and run its follow-up
				// when the user returns.
				owner.setStatus(UpdateState.MOVE_TO_GS)
			}

			// Note the mapping: the disclaimer opens type 1, the licenses link type 0 and the
			// country link type 3.
			1 -> {
				AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event2127", null)
				owner.openDescription(1)
			}

			2 -> {
				AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event2128", null)
				owner.openDescription(0)
			}

			else -> {
				AnalyticsHelper.insertLogWithDefaults(12, "Page237", "event2222", null)
				owner.openDescription(3)
			}
		}
	}
}
