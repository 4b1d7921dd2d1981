package app.usage3

import garririo.domain.model.UserProfile as AppSettings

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
    var label: String = ""
    var enabled: Boolean = false
    var locked: Boolean = false
    var level: Int = 0
    var note: String = ""
    var tag: String? = null
    var active: Boolean = false
    var visible: Boolean = false
    var owner: String? = null
    var category: String? = null
    var pinned: Boolean = false
    var hidden: Boolean = false

    fun build(): AppSettings {
        // Arguments are positional. summary is passed between tag and active, not
        // where it is declared, so any change to either list must keep the two in step.
        return AppSettings(
            id,
            title,
            name,
            date,
            label,
            enabled,
            locked,
            level,
            note,
            tag,
            summary,
            active,
            visible,
            owner,
            category,
            pinned,
            hidden,
        )
    }
}
