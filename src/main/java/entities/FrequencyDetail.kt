package entities

import java.time.LocalDate

/** One record of how often an item is used: who owns it, which app and day, and its counter. */
class FrequencyDetail {
    var ownerId: String? = null
    var qualifiedName: String? = null
    var packageName: String? = null
    var day: LocalDate? = null
    var timestamp: String? = null
    var modeName: String? = null
    var category: String? = null
    var checked: Boolean? = null
    var enabled: Boolean = true
    var count: Int = 0
}
