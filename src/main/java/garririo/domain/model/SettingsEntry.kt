package garririo.domain.model

import config.options.AppInfo2

/**
 * One entry as a usage card shows it: the label under its picture. The entry is a contact row, so
 * the picture is the contact's.
 */
open class SettingsEntry(val label: String?) : AppInfo2()
