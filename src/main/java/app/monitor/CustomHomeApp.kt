package app.monitor

/** A row of the custom database's custom_home_apps table: one app or shortcut of the custom home. */
class CustomHomeApp {
    var id: Long = 0
    var action: String = ""
    var dest: String? = null
    var packageName: String? = null
    var componentName: String? = null
    var order: Int = 0
    var type: String? = null
    var title: String? = null
    var icon: String? = null
    var removable: String? = null
}
