/*
 * Runs the about page: it shows the app version, an update button and several links, and keeps the
 * current UpdateState in the view binding. Status updates arrive from the view model's live data
 * through StatusObserver and from ActivityLauncher's callback. Every change goes through
 * setStatus, which for NEED_UPDATE also lists the titles of enabled apps. The status getter needs
 * a live binding, so onCreateView must have run and onDestroyView must not have cleared it. The
 * status is saved across recreation and decides which follow-up action onCreateView starts.
 */
package account.sa

import app.icons.AppLabelResolver
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import appcore.AppCore
import com.sec.android.app.torverel.R
import app.kidsmode.util.KidsModeUtils
import app.databinding2.AboutBaseBinding
import app.diagnostics.SdkUtils
import install.UpdateState
import kotlin.jvm.internal.Ref
import common.FragmentBridge
import app.network.alert.NetworkErrorDialog
import profile.ui.FragmentMenuProvider
import app.bitmap.AccessibilityUtils
import app.bitmap.DeviceIdQueue
import app.bitmap.IntentHelper
import app.bitmap.LocaleUtils
import app.torverel.local.LocalDataSource
import app.bitmap.PackageUtils

class AboutFragment : Fragment() {
	/**
	 * Non-null only between onCreateView and onDestroyView; setStatus does nothing while it is
	 * null.
	 */
	var binding: AboutBaseBinding? = null
	/**
	 * Created on the first showDisconnectedDialog call and reused after that.
	 */
	var dialog: NetworkErrorDialog? = null

	val viewModel: UsageViewModel by viewModels<UsageViewModel>(factoryProducer = {
		UsageViewModel.provideFactory(this)
	})
	/**
	 * Its first lambda feeds results into setStatus and its second runs checkUpdate; the launcher
	 * is unregistered in onDestroy.
	 */
	val networkReceiver: ActivityLauncher =
		ActivityLauncher(this, { status: UpdateState -> setStatus(status) }) {
			checkUpdate()
		}
	/**
	 * Kind 0 selects the AboutFragment branch of StatusObserver.
	 */
	val statusObserver = StatusObserver(this, 0)

	/**
	 * Throws if the binding or its status is null, so it is only valid while the view exists;
	 * onCreateView sets DEFAULT right after inflating.
	 */
	val status: UpdateState
		get() = binding!!.status!!

	fun setStatus(status: UpdateState) {
		binding?.let { binding ->
			binding.setStatus(status)
			// Reads back through the getter, so it tests the status that was just written.
			if (this.status == UpdateState.NEED_UPDATE) {
				val textView = binding.updateDescription
				val model = viewModel
				val sb = StringBuilder(getText(R.string.you_can_update))
				sb.appendLine()
				val repository = model.repository
				// Walks positions from 0 up to the map size and joins the titles of enabled
				// entries with " | ", with no separator right after the header's line break; for
				// example, enabled A and C give "header\nA | C".
				for (index in 0 until (repository.data as LinkedHashMap<*, *>).size) {
					if (repository.isEnabled(index)) {
						if (sb.last() != '\n') {
							sb.append(" | ")
						}
						// Newlines inside a title are replaced by spaces, so each title stays
						// inside its own segment of the joined list.
						sb.append(
							AppLabelResolver.getAppTitleLoader().loadTitle(repository.getPackageName(index), true)
								.replace("\n", " ")
						)
					}
				}
				textView.text = sb.toString()
			}
		}
	}

	/**
	 * Opens DescriptionActivity by explicit class name and passes the type as "description_type";
	 * ActionClickListener passes 1, 0 or 3.
	 */
	fun openDescription(descriptionType: Int) {
		val context = context
		val intent = Intent()
		intent.setClassName(
			"com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity"
		)
		intent.putExtra("description_type", descriptionType)
		intent.addFlags(603979776)
		IntentHelper.startActivitySafely(context, intent)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		// Setting DEFAULT here means later reads of status do not hit a null status.
		binding = AboutBaseBinding.inflate(inflater, null, false).apply {
			setStatus(UpdateState.DEFAULT)
		}
		// Tied to viewLifecycleOwner, so updates stop reaching setStatus once the view is
		// destroyed.
		viewModel.liveData.observe(viewLifecycleOwner, statusObserver)
		binding!!.apply {
			// Each control gets its own action code from 0 to 3, matching the when branches in
			// ActionClickListener.
			button.setOnClickListener(ActionClickListener(this@AboutFragment, 0))
			AccessibilityUtils.setButtonAccessibility(buttonText)
			disclaimer.setOnClickListener(ActionClickListener(this@AboutFragment, 1))
			AccessibilityUtils.setButtonAccessibility(disclaimer)
			openSourceLicenses.setOnClickListener(ActionClickListener(this@AboutFragment, 2))
			AccessibilityUtils.setButtonAccessibility(openSourceLicenses)
			countryDeltaLink.setOnClickListener(ActionClickListener(this@AboutFragment, 3))
			AccessibilityUtils.setButtonAccessibility(countryDeltaLink)
			val extendedMargin = resources.getDimension(R.dimen.winset_about_page_button_extend_margin_vertical).toInt()
			// Half of the bottom margin; TouchAreaRunnable uses it together with extendedMargin to
			// size the enlarged hit rectangles.
			val borders = (
					resources.getDimension(R.dimen.winset_about_page_button_margin_bottom) / 2
					).toInt()
			val isBrazil = LocaleUtils.isBrazil
			// Posted so that it runs after layout, when the links have bounds that can be
			// expanded.
			touchDelegateArea.post(
				TouchAreaRunnable(
					isBrazil,
					Ref.ObjectRef<Rect>(),
					AppCore(14),
					this,
					extendedMargin,
					borders,
					GroupTouchDelegate(touchDelegateArea)
				)
			)
		}
		// If the version lookup fails, the failure is only logged and the version text keeps its
		// layout value.
		context?.let { context ->
			try {
				binding!!.versionText.text = getString(
					R.string.about_page_version, PackageUtils.getPackageInfo(context, context.packageName, 0).versionName
				)
			} catch (e: PackageManager.NameNotFoundException) {
				app.logging.LogHelper.logWarning("Cannot get app version. ", e.message, "g")
			}
		}
		// A saved CHECKING state queues ActionRunnable 1 until the device id is ready, and a saved
		// NETWORK_DISCONNECTED reopens the dialog; any other saved state is only displayed.
		val savedStatus = savedInstanceState?.getSerializable("status") as? UpdateState
		if (savedStatus != null) {
			setStatus(savedStatus)
			when (savedStatus) {
				UpdateState.CHECKING -> DeviceIdQueue.runWhenDeviceIdReady(
					ActionRunnable(
						this@AboutFragment, 1
					)
				)

				UpdateState.NETWORK_DISCONNECTED -> showDisconnectedDialog()
				else -> {}
			}
		} else {
			// With no saved state, ActionRunnable 2 is queued until the device id is ready.
			DeviceIdQueue.runWhenDeviceIdReady(ActionRunnable(this@AboutFragment, 2))
		}
		FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 1))
		return binding!!.root
	}

	override fun onDestroy() {
		super.onDestroy()
		networkReceiver.launcher.unregister()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cancels the view model's running update job before the binding is dropped.
		viewModel.updater.job?.cancel(null)
		binding = null
	}

	override fun onResume() {
		super.onResume()
		// ActionClickListener sets MOVE_TO_GS after launching the store, so coming back resets the
		// status to DEFAULT and runs ActionRunnable 0 through SdkUtils.runIfAllowed.
		if (UpdateState.MOVE_TO_GS == status) {
			setStatus(UpdateState.DEFAULT)
			SdkUtils.runIfAllowed(ActionRunnable(this, 0))
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Writes only when both a binding and a status exist.
		binding?.status?.let { outState.putSerializable("status", it) }
		super.onSaveInstanceState(outState)
	}

	fun showDisconnectedDialog() {
		if (this.dialog == null) {
			// The context must be an Activity at this point.
			val activity = context as Activity
			NetworkErrorDialog(activity, LocalDataSource(1, this)).also {
				this.dialog = it
			}
		}
		this.dialog?.let {
			it.show()
			// While NETWORK_DISCONNECTED is set, StatusObserver ignores incoming NETWORK_FAILED
			// values.
			setStatus(UpdateState.NETWORK_DISCONNECTED)
		}
	}

	private fun checkUpdate() {
		// CHECKING is set before the view model starts, so the page shows the checking state while
		// the update runs.
		setStatus(UpdateState.CHECKING)
		viewModel.update()
	}

	companion object {
		const val LAYOUT_VERSION = 0
	}
}
