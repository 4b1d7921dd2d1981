package repository

import app.monitor.AppEntry
import app.text.KidsUtils
import com.sec.garririo.domain.dto.apps.AppModel
import com.sec.garririo.domain.dto.apps.CustomAppModel

/** A row of the `apps` table, as the apps repository writes it. */
typealias AppEntity = AppEntry

/** A row of the custom database's `apps` table, with its title, icon and removable flag. */
typealias CustomAppEntity = AppEntry

/** Fills the row from [model]: the key packs the kid, the page and the position. */
fun AppEntry.fromModel(model: AppModel) {
    rowId = KidsUtils.generateKidPageKey(model.kidId, model.pageNo, model.position)
    kidId = model.kidId
    packageName = model.packageName
    componentName = model.componentName
    cell = model.cell
    if (model is CustomAppModel) {
        appTitle = model.appTitle
        iconName = model.iconName
        removable = model.removable
    }
}

/** The model of the row: page and position come back out of the key. */
fun AppEntry.toAppModel(custom: Boolean): AppModel {
    val page = KidsUtils.getHighestSetBitIndex40(rowId)
    val position = KidsUtils.getHighestSetBitIndex16(rowId)
    return if (custom) {
        CustomAppModel(kidId, packageName, componentName, page, position, cell, appTitle, iconName, removable)
    } else {
        AppModel(kidId, packageName, componentName, page, position, cell)
    }
}
