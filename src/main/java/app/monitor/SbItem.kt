package app.monitor

/** A row of the custom database's sb table: a name and its type. */
class SbItem {
    var name: String = ""
    var type: Int = 0
}
