/*
 * Collects one app-usage row's fields in mutable properties, and build() turns them into an
 * AppUsage in which an enabledFlag of exactly 1 becomes true and any other value false. kidId,
 * packageName, usedTime and limitType read and write the same backing fields, so setting either
 * name changes both.
 */
package app.usage3

import garririo.domain.model.AppUsage
import java.time.LocalDate

class UsageRecordBuilder {
    var id: Int = 0
    var userId: Int = 0
    var date: LocalDate = LocalDate.ofEpochDay(0L)
    var durationMillis: Long = 0
    var name: String = ""
    var enabledFlag: Int = 0

    var startTime: Long = 0
    var endTime: Long = 0

    fun build() = AppUsage(
        id,
        userId,
        date,
        durationMillis,
        name,
        enabledFlag == 1,
    )

    /** The row's kid_id, package_name, used_time and limit_type under the names the DAO reads them by. */
    var kidId: Int
        get() = userId
        set(value) { userId = value }
    var packageName: String
        get() = name
        set(value) { name = value }
    var usedTime: Long
        get() = durationMillis
        set(value) { durationMillis = value }
    var limitType: Int
        get() = enabledFlag
        set(value) { enabledFlag = value }

    fun toModel() = build()
}
