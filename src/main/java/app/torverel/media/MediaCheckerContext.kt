/*
 * Shared state for one media check. SideLoadSync reads kidId for lookups, and both SideLoadSync
 * and ImportableAppFilter OR their results into changed, so one success keeps it true.
 */
package app.torverel.media

import app.contacts.ContactDataLoader
import delegates.DelegateHolder
import app.handler.MultiTypeHandler
import app.parentalcontrol.dispatch.ParentalControlDispatcher

class MediaCheckerContext(val mediaRepository: ParentalControlDispatcher,
                          val mediaStoreRepository: ContactDataLoader,
                          val sideLoadMediaRepository: DelegateHolder,
                          sideLoadAlbumRepository: MultiTypeHandler) {
    var kidId: Int = 0
    var changed: Boolean = false
}
