package garririo.domain.model

/** A period of the day, from [start] to [end] (minutes of the day), of the given kind. */
class TimePeriodModel(val kind: Int) {
    var start: Long = 0L
    var end: Long = 0L
}
