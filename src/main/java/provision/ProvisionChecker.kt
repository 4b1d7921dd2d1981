package provision

import app.usage3.DatabaseProvider
import com.sec.garririo.device.concrete.AndroidDevice

/**
 * Tells whether this device is set up already: a restore must not overwrite existing profiles.
 */
object ProvisionChecker {
    /**
     * The number of child profiles stored here, or -1 when the database can't be read.
     */
    @JvmStatic
    fun existingCount(): Int = try {
        DatabaseProvider.getDatabase(AndroidDevice.getInstance().context)
            .query("SELECT COUNT(*) FROM users", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    } catch (e: Exception) {
        -1
    }
}
