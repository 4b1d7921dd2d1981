/*
 * Watches the device's physical orientation and tells a PlaytimeReminderView to lay out its image
 * again when the orientation changes. Raw sensor angles are snapped to a multiple of 90 and offset
 * by the display rotation. Work is done only when this combined value differs from the last one
 * seen.
 */
package app.limit

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager

/**
 * Orientation listener that updates reminder layout when device rotates.
 */
class OrientationListener(
    context: Context,
    private val reminderView: PlaytimeReminderView
) : OrientationEventListener(context) {

    /**
     * Starts at 0, so a first reading whose combined value is 0 triggers no relayout.
     */
    private var lastOrientation = 0
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    override fun onOrientationChanged(orientation: Int) {
        // Snaps to the nearest quarter turn. For example, 44 gives 0, 46 gives 90 and 350 gives
        // 395/90*90 = 360, then 0. The unknown value -1 gives 0.
        val newOrientation = ((orientation + 45) / 90 * 90) % 360

        val displayRotation = windowManager.defaultDisplay.orientation
        // The offset depends on the rotation and the axis. For example, ROTATION_90 with 90 gives
        // 90-270 = -180, and with 0 it gives 0+270 = 270.
        val displayRotationAngle = when (displayRotation) {
            Surface.ROTATION_0 -> if (newOrientation == 0 || newOrientation == 180) 0 else 180
            Surface.ROTATION_90 -> if (newOrientation == 90 || newOrientation == 270) -270 else 270
            Surface.ROTATION_180 -> if (newOrientation == 0 || newOrientation == 180) 180 else 0
            Surface.ROTATION_270 -> if (newOrientation == 90 || newOrientation == 270) -90 else 90
            else -> 0
        }
        val newOrientationIndex = newOrientation + displayRotationAngle

        if (lastOrientation != newOrientationIndex) {
            lastOrientation = newOrientationIndex
            // Recomputes the image size from the current real screen size.
            PlaytimeReminderView.layoutImage(reminderView)
            reminderView.invalidate()
        }
    }
}
