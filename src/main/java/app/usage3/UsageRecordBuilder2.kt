package app.usage3

import garririo.domain.model.UsageRecord

import java.time.LocalDate

/**
 * Builder for [UsageRecord].
 */
class UsageRecordBuilder2 {

    var rowId:        Int     = 0
    var kidId:        Int     = 0
    var startMillis:  Long    = 0
    var endMillis:    Long    = 0
    var eventType:    Int     = 0
    var FORMAT:       Long    = 0
    var packageId:    Long    = 0
    var date:         LocalDate = LocalDate.ofEpochDay(0)

    /**
     * eventType becomes a flag: 1 gives true and any other value gives false.
     */
    fun build(): UsageRecord {
        return UsageRecord(
            rowId,
            kidId,
            date,
            startMillis,
            eventType == 1)
    }
}
