package callback

import android.os.Bundle
import android.os.ResultReceiver
import app.backup.ResultCallback
import garririo.bnr.BackupResult

/** Reports the result of a bundle's custom data apply to the receiver that the bundle carries. */
class BundleResultCallback(private val bundle: Bundle?) : ResultCallback {
    override fun onResult(backupResult: BackupResult) {
        @Suppress("DEPRECATION")
        val receiver = bundle?.getParcelable<ResultReceiver>("result_receiver") ?: return
        receiver.send(0, Bundle().apply { putString("result", backupResult.toString()) })
    }
}
