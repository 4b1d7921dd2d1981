/*
 * Holds one home app record in mutable fields; copyFrom overwrites every field except id from a
 * CustomHomeAppModel.
 */
package app.monitor

import com.sec.garririo.domain.dto.custom.CustomHomeAppModel

class HomeAppData {

    var id: Long = 0L
    var dest: String? = null
    var pkgName: String? = null
    var activity: String? = null
    var order: Int = 0
    var type: String? = null
    var title: String? = null
    var icon: String? = null
    var removable: String? = null

    /**
     * action alone defaults to an empty string rather than null.
     */
    var action: String? = ""

    fun copyFrom(data: CustomHomeAppModel) {
        action = data.action
        dest = data.dest
        pkgName = data.pkgName
        activity = data.activity
        order = data.order
        type = data.type
        title = data.title
        icon = data.icon
        removable = data.removable
    }

}
