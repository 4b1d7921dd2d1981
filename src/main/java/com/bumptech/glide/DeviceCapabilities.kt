package com.bumptech.glide

import app.prefs.DeviceInfo
import com.sec.garririo.device.concrete.AndroidDevice

/**
 * What the screen and the device can do, for laying out the content page and its menu.
 */
class DeviceCapabilities private constructor(private val deviceInfo: DeviceInfo) {

    /**
     * A foldable device used unfolded, on its main display.
     */
    fun isExpandedMode(): Boolean = deviceInfo.isFoldMainDisplay()

    /**
     * The window is at least 600 dp wide, as wide as a small tablet.
     */
    fun isWideScreen(): Boolean = deviceInfo.context.resources.configuration.screenWidthDp >= 600

    fun hasVoiceCapability(): Boolean = deviceInfo.hasVoiceCapability()

    companion object {
        @JvmStatic
        fun getInstance(): DeviceCapabilities =
            DeviceCapabilities(DeviceInfo.instance ?: DeviceInfo(AndroidDevice.getInstance().context))
    }
}
