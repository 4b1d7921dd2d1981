package knox

import com.sec.garririo.domain.dto.apps.KnoxAppModel
import query.QueryArgs

/** Asks the device-policy (Knox) provider about apps. */
class KnoxProvider(val kind: Int) {
    /** Runs [args] against the provider; each row's first column becomes a [KnoxAppModel]. */
    fun queryApps(args: QueryArgs): List<Any?> {
        val resolver = com.bumptech.glide.d.E().appContext.contentResolver
        val models = ArrayList<Any?>()
        resolver.query(args.uri, args.projection, args.selection, args.selectionArgs, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                models.add(KnoxAppModel(cursor.getString(0) ?: ""))
            }
        }
        return models
    }
}
