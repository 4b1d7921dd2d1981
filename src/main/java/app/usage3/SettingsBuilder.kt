package app.usage3

import model.AppSettings

import java.time.LocalDate

/**
 * Builder for [AppSettings].
 */
class SettingsBuilder {

    var id: Int = 0
    var title: String = ""
    var name: String? = null
    var summary: String = ""
    var date: LocalDate = LocalDate.ofEpochDay(0)
    var tag: String = ""
    var mode: Boolean = false
    var enabled: Boolean = false
    var timeLimit: Int = 0
    var lock: String = ""
    var controlMode: String? = null
    var controlMode2: Boolean = false
    var hidden: Boolean = false
    var parent: String? = null
    var category: String? = null
    var watch: Boolean = false
    var flag: Boolean = false

    fun build(): AppSettings {
        // Arguments are positional. summary is passed between controlMode and controlMode2, not
        // where it is declared, so any change to either list must keep the two in step.
        return AppSettings(
            id,
            title,
            name,
            date,
            tag,
            mode,
            enabled,
            timeLimit,
            lock,
            controlMode,
            summary,
            controlMode2,
            hidden,
            parent,
            category,
            watch,
            flag,
        )
    }
}
