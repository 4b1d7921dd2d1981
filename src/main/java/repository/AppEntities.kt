package repository

import app.monitor.AppEntry
import app.text.KidsUtils
import app.usage3.AppModelHolder
import com.sec.garririo.domain.dto.apps.AppModel
import com.sec.garririo.domain.dto.apps.CustomAppModel

/** A row of the parental control database's `apps` table, as the apps repository writes it. */
typealias AppEntity = AppModelHolder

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

/** Fills the parental control row from [model] (package in label, component in packageName, cell in minutes). */
fun AppModelHolder.fromModel(model: AppModel) {
    lastUsed = KidsUtils.generateKidPageKey(model.kidId, model.pageNo, model.position)
    kidId = model.kidId
    label = model.packageName
    packageName = model.componentName
    minutes = model.cell
}

/** The model of the parental control row: page and position come back out of the key. */
fun AppModelHolder.toModel(): AppModel = AppModel(
    kidId, label, packageName, KidsUtils.getHighestSetBitIndex40(lastUsed), KidsUtils.getHighestSetBitIndex16(lastUsed), minutes
)
