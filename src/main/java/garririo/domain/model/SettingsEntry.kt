package garririo.domain.model

/** One entry as a usage card shows it: the label under its picture. */
open class SettingsEntry(val label: String?)
