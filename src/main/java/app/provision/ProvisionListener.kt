package app.provision

/** Told what the check of the device's setup found: the number of profiles, or a failure. */
interface ProvisionListener {
    fun onProfileCheck(profileCount: Int)

    fun onProvisionFailed()

    fun onDismiss()
}
