/*
 * One Observer serves two fragments, chosen by kind. Kind 0 casts the target to AboutFragment and
 * the value to UpdateState; any other kind casts them to AppsFragment and Int, so a mismatched
 * pairing throws ClassCastException. For AppsFragment, 2 fades out the progress bar and marks the
 * fragment ready, 4 shows it and marks it not ready, and 8 finishes the task's activities; other
 * values are ignored.
 */
package account.sa

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import apps.ui.AppsFragment
import com.sec.android.app.torverel.R
import install.UpdateState

class StatusObserver(val target: Fragment, val kind: Int) : Observer<Any> {
	override fun onChanged(value: Any) {
		when (kind) {
			0 -> {
				(target as AboutFragment).let { fragment ->
					val status = value as UpdateState
					// Skips the update only when the page already shows NETWORK_DISCONNECTED and
					// the new value is NETWORK_FAILED; for example, DEFAULT to NETWORK_FAILED
					// still goes through.
					if (UpdateState.NETWORK_DISCONNECTED != fragment.status || UpdateState.NETWORK_FAILED != status) {
						fragment.setStatus(status)
					}
				}
			}

			else -> {
				(target as AppsFragment).let { fragment ->
					val status = value as Int
					when (status) {
						2 -> {
							val progressBar = fragment.binding!!.progressBar
							progressBar.startAnimation(
								AnimationUtils.loadAnimation(
									progressBar.context, R.anim.fade_out
								).apply { setAnimationListener(progressBar.progressDelegate) })
							fragment.isReady = true
						}

						4 -> {
							// Clears the listener before the progress bar is shown again.
							fragment.viewEventListener = null
							val activity = fragment.activity
							activity?.requestedOrientation = 14
							val progressBar: View = fragment.binding!!.progressBar
							progressBar.startAnimation(
								AnimationUtils.loadAnimation(
									progressBar.context, R.anim.fade_in
								)
							)
							// The view is made visible explicitly, since starting the fade-in
							// animation alone does not change visibility.
							progressBar.visibility = View.VISIBLE
							fragment.isReady = false
						}

						8 -> {
							val activity2: Activity? = fragment.activity
							activity2?.finishAffinity()
						}
					}
				}
			}
		}
	}
}
