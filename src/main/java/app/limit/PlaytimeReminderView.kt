/*
 * Draws a full-window overlay that shows a "minutes of play left" image for 1 to 3 minutes.
 * applyRemainingTime sets the image and the spoken description. The image comes from theme
 * drawables when custom items exist; otherwise an asset path from ItemModel is loaded with Glide.
 * While attached, the OrientationListener re-lays out the image on rotation. A key press, a click
 * or a 3-second timer calls dismiss. dismiss removes the view from the window manager and writes
 * savedDensityDpi back into the resources.
 */
package app.limit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bitmap.ScreenUtils
import app.device.CustomSourceProvider
import app.torverel.util.ItemModel
import app.sleeptime.ViewLayoutListener
import app.theme.ThemeResources
import app.util.KidsUtils
import com.bumptech.glide.Glide
import com.sec.android.app.torverel.R

/**
 * Overlay that displays the remaining play time reminder image.
 */
class PlaytimeReminderView(context: Context) : ConstraintLayout(context, null, 0) {

    /**
     * The view is removed through this window manager in dismiss.
     */
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /** The reminder image; the image loader's target sets what it loaded here. */
    @JvmField
    val imageView = ImageView(context)
    /**
     * Enabled on attach and disabled on detach, so rotation relayouts happen only while shown.
     */
    private val orientationListener = OrientationListener(context, this)
    /**
     * Written back into the resources' display metrics and configuration on dismiss. A caller
     * should set it before dismiss runs.
     */
    var savedDensityDpi = 0

    init {
        isFocusable = true
        // Clickable so a touch reaches performClick, which dismisses the overlay.
        isClickable = true
        // FIT_XY stretches the image to the exact size set in layoutImage.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(1, imageView, this))
        addView(imageView)
    }

    /**
     * Sets remaining playtime for image and description.
     */
    private fun setRemainingTime(minute: Int) {
        // The minute must be 1..3 for the drawable path, because setImage indexes PLAYTIMER_IMAGES
        // with minute - 1.
        setImage(minute)
        setContentDescription(minute)
    }

    /**
     * Removes this view from window and restores the saved density.
     */
    fun dismiss() {
        // Guarded by attachment, so the later of the click, key and timer calls does nothing.
        if (isAttachedToWindow) {
            windowManager.removeView(this)
            val resources = context?.resources
            if (resources != null) {
                resources.displayMetrics.densityDpi = savedDensityDpi
                resources.configuration.densityDpi = savedDensityDpi
                // Applies the restored density so later layouts use it.
                resources.updateConfiguration(
                    resources.configuration,
                    resources.displayMetrics
                )
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        dismiss()
        // The event is still dispatched after dismissing.
        return super.dispatchKeyEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The delayed dismiss below is not cancelled on detach. Once detached, dismiss does
        // nothing.
        orientationListener.enable()
        // Posted on the main looper: the reminder closes itself 3000 ms after the view is attached.
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { dismiss() },
            3000L
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        orientationListener.disable()
    }

    override fun performClick(): Boolean {
        dismiss()
        return super.performClick()
    }

    /**
     * Updates content description to include minutes count.
     */
    private fun setContentDescription(minute: Int) {
        // For example, 2 yields the remaining-time phrase, then ", " and the plural text for 2
        // minutes.
        val description = "${getContext().getString(R.string.talk_back_playtime_remaining)}, " +
                getResources().getQuantityString(R.plurals.talk_back_playtime_text_minute, minute, minute)
        imageView.setContentDescription(description)
    }

    /**
     * Sets image resource/URI for the reminder (minute in 1..3).
     */
    private fun setImage(minute: Int) {
        val url: String?

        if (CustomSourceProvider.hasItems()) {
            val context: Context = getContext()
            // For example, minute 2 uses img_playtimer2; a value outside 1..3 throws
            // ArrayIndexOutOfBoundsException.
            imageView.setImageDrawable(ThemeResources.getDrawable(context, PLAYTIMER_IMAGES[minute - 1]))
        } else {
            url = when (minute) {
                1 -> {
                    ItemModel.instance.playtimerImage1
                }
                2 -> {
                    ItemModel.instance.playtimerImage2
                }
                3 -> {
                    ItemModel.instance.playtimerImage3
                }
                else -> {
                    null
                }
            }
            // A minute outside 1..3, or a missing image path, leaves the current image unchanged.
            if (url == null) return

            val glideRequest = Glide.with(this)
                .asDrawable()
                .load("file:///android_asset/$url")

            glideRequest.into(DrawableTarget(0, this))
        }
    }

    companion object {
        val kidsUtils = KidsUtils(29)

        /**
         * Indexed by minute - 1.
         */
        private val PLAYTIMER_IMAGES = intArrayOf(
            R.drawable.img_playtimer1,
            R.drawable.img_playtimer2,
            R.drawable.img_playtimer3
        )

        /**
         * Applies remaining time to this instance.
         */
        fun applyRemainingTime(instance: PlaytimeReminderView, minute: Int) {
            // Gives outside callers access to the private setRemainingTime.
            instance.setRemainingTime(minute)
        }

        /**
         * Centers and resizes the image within the root.
         */
        fun layoutImage(instance: PlaytimeReminderView) {
            // The cast holds because init added imageView to this ConstraintLayout.
            val layoutParams = instance.imageView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = 0.5f
            layoutParams.horizontalBias = 0.5f
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // The size is a fraction of the real, not the usable, screen size.
            layoutParams.width = instance.imageWidth
            layoutParams.height = instance.imageHeight
            // Assigning the params back makes the view lay out again.
            instance.imageView.layoutParams = layoutParams
        }
    }

    private val imageHeight: Int
        get() {
            // The fold-front fraction is used when that check returns true.
            val fractionRes = if (com.bumptech.glide.d.E().isFoldCoverDisplay()) R.fraction.remaining_time_reminder_height_fold_front else R.fraction.remaining_time_reminder_height
            return ScreenUtils.getFractionPixelSize(context, fractionRes, ScreenUtils.realScreenHeight)
        }

    private val imageWidth: Int
        get() {
            val fractionRes = if (com.bumptech.glide.d.E().isFoldCoverDisplay()) R.fraction.remaining_time_reminder_width_fold_front else R.fraction.remaining_time_reminder_width
            return ScreenUtils.getFractionPixelSize(context, fractionRes, ScreenUtils.realScreenWidth)
        }
}
