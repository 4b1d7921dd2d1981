/*
 * Builds enlarged hit rectangles for the about page links and adds a TouchDelegate for each one to
 * the shared GroupTouchDelegate. The shared rect holder is overwritten for each link and read
 * right after each assignment. The runnable runs after layout, so the link bounds are available.
 */
package account.sa

import android.graphics.Rect
import android.view.TouchDelegate
import appcore.AppCore
import app.databinding2.AboutBaseBinding
import kotlin.jvm.internal.Ref

// Widens the tap areas of the links on the about page
class TouchAreaRunnable(
	val isBrazil: Boolean,
	val rect: Ref.ObjectRef<Rect>,
	appCore: AppCore,
	val binding: AboutBaseBinding,
	val margin: Int,
	val borders: Int,
	val touchRect: GroupTouchDelegate
) : Runnable {
	override fun run() {
		val delegates = touchRect.delegates
		// Only when isBrazil is the country link added, and it goes first; the disclaimer's first
		// expansion then shrinks from margin to borders.
		if (isBrazil) {
			val countryLink = binding.countryDeltaLink
			rect.element =
				AppCore.getExpandedHitRect(countryLink, margin, borders)
			delegates.add(TouchDelegate(rect.element as Rect, binding.countryDeltaLink))
		}
		val disclaimer = binding.disclaimer
		val licenses = binding.openSourceLicenses
		rect.element = AppCore.getExpandedHitRect(
			disclaimer,
			if (isBrazil) borders else margin,
			borders
		)
		delegates.add(TouchDelegate(rect.element as Rect, binding.disclaimer))
		rect.element = AppCore.getExpandedHitRect(licenses, borders, margin)
		delegates.add(TouchDelegate(rect.element as Rect, licenses))
		// Installed last, so the view gets the delegate only after the list is complete.
		binding.touchDelegateArea.touchDelegate = touchRect
	}
}
