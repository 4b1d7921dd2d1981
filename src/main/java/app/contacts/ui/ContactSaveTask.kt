package app.contacts.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.config.DefaultResources
import app.torverel.local.LocalDataSource
import app.media2.PhotoIntents
import config.options.AppInfo2
import kotlinx.coroutines.launch

suspend fun deleteContacts(viewModel: PageListViewModel, contactIds: ArrayList<Long>)
{
    // A page event is emitted only when at least one row was deleted.
    if (viewModel.cache.deleteContacts(contactIds) > 0) {
        viewModel.pageEvents.emit(true)
    }
}

suspend fun saveContacts(viewModel: PageListViewModel, contactList: ArrayList<AppInfo2>)
{
    // insert into db
    val contactIds = viewModel.cache.insertContacts(contactList)
    // On a null or empty result, nothing more happens and no event is emitted.
    if(!contactIds.isNullOrEmpty()){
        // update all contact ids
        contactIds!!.forEachIndexed { index, contactId ->
            contactList[index].id = contactId
        }
        // save a default image for contacts without a thumbnail
        val pageCount = PageListViewModel.currentPageCount(viewModel)
        // Runs after ids are assigned because each thumbnail is saved under its contact id.
        contactList.forEach {contact ->
            if(contact.photoId <= 0){
                // no thumbnail assigned: use the default image for imageIndex
                val contactId = contact.id
                // imageIndex must be a valid index into contacts_images.
                val bitmap = PhotoIntents.loadBitmapFromResource(DefaultResources.contacts_images[contact.imageIndex], viewModel.getApplication<Application>().applicationContext)
                // save bitmap
                LocalDataSource.saveThumnail(pageCount, contactId, bitmap)
            }
        }
        contactList.forEach {contact ->
            contact.imageUri = viewModel.repository.resolveImageUri(contact.contactId)
        }
        viewModel.cache.updateContacts(contactList)
        viewModel.pageEvents.emit(true)
    }
}

/** Deletes the kid's contacts with [contactIds] on the view model's dispatcher. */
fun PageListViewModel.deleteContact(contactIds: ArrayList<Long>) {
    viewModelScope.launch(scope) { deleteContacts(this@deleteContact, contactIds) }
}

/** Stores the kid's contacts in the order of [items], on the view model's dispatcher. */
fun PageListViewModel.reOrderContacts(items: List<*>) {
    val contacts = ArrayList(items.filterIsInstance<AppInfo2>())
    viewModelScope.launch(scope) {
        cache.updateContacts(contacts)
        pageEvents.emit(true)
    }
}

/** The order the parent dragged the contacts into, stored when the action mode ends by Back. */
fun PageListViewModel.saveOrderToDb(items: List<*>) = reOrderContacts(items)
