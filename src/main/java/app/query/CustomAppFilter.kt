package app.query

import com.sec.garririo.domain.dto.BaseModel as AppItem
import com.sec.garririo.domain.dto.apps.CustomAppModel

class CustomAppFilter(maxResults: Int) : app.query.IndexedItemsQuery(maxResults) {

    override fun queryPlugins(): ArrayList<AppItem>? {
        // Keeps only removable items. Every item must be a CustomAppModel or the cast throws. Null
        // passes through.
        return (super.queryPlugins() as ArrayList<AppItem>?)?.filterTo(ArrayList<AppItem>(), { (it as CustomAppModel).isRemovable() })

    }
}
