package com.bumptech.glide.manager

import android.content.Context
import android.content.Intent
import app.album.AlbumStore
import bnr.MinimumSizeCode
import garririo.bnr.BackupResult
import garririo.bnr.BnrParameter
import garririo.bnr.ResultCode

/**
 * Tells the app that asked for a backup ([isBackup]) or a restore how it ended: the result, the
 * error code and the storage needed, from a result holder (an [AlbumStore] of the result kind),
 * with the request's source and session time. It sits in Glide's package but is not part of Glide.
 */
class BnrResultReporter(private val context: Context, private val isBackup: Boolean, private val parameter: BnrParameter) {

    fun report(result: AlbumStore) {
        val intent = Intent(if (isBackup) RESPONSE_BACKUP else RESPONSE_RESTORE)
        intent.putExtra("RESULT", (result.owner as ResultCode).code)
        intent.putExtra("ERR_CODE", (result.state as BackupResult).value)
        intent.putExtra("REQ_SIZE", (result.extra as MinimumSizeCode).size)
        intent.putExtra("SOURCE", parameter.source)
        intent.putExtra("EXPORT_SESSION_TIME", parameter.exportSessionTime)
        // The backup and restore responses are only for holders of the backup app's permission.
        context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS")
    }

    companion object {
        const val RESPONSE_BACKUP = "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE"
        const val RESPONSE_RESTORE = "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE"
    }
}
