/*
 * Maps an integer type code and one captured object to a value, produced only when invoke is
 * called. Most codes cast the captured object to a specific fragment or activity and build a view
 * model factory from its application or from the object itself. Other codes return Koin parameter
 * holders, a Boolean read from a content provider or an intent extra, a flow, or the result of a
 * side effect. Every branch casts the Any? value, so a code paired with the wrong object throws
 * ClassCastException at invoke time, not at construction. Codes 6 and 15 use codes 5 and 14 as
 * factory producers, codes 3 and 4 run code 13 inline, and any code outside 0 to 28 takes the last
 * branch.
 */
package app.contacts.ui

import flow.FlowBuilders
import android.os.Bundle
import app.contacts.ui.ContactFragment as ManageContactFragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.creations.detail.CreationDetailFragment
import app.creations.detail.CreationFragment
import app.creations.detail.ViewModelFactory
import app.friend.FriendChooserFragment
import app.friend.FriendViewModelFactory
import app.friend.HomeViewModel
import app.curation2.CurationViewModel
import app.importer.AppViewModelFactory
import app.importer.ChangeWallpaperFragment
import app.importer.EditHomeFragment
import app.importer.ImportAppFragment
import app.importer.ImportAppViewModelFactory
import app.importer.SetWallpaperFragment
import app.kids.ui.MediaViewModelFactory as ContentViewModelFactory
import album.media.MediaViewModelFactory
import app.mediaselect.AddMusicFragment2
import app.mediaselect.MediaListFragment
import app.mediaselect.MusicListFragment
import app.mediaselect.MusicSearchFragment
import app.mediaselect.MediaViewModelFactory as MusicViewModelFactory
import app.plugin.policy.PluginBase
import app.prefs.DeviceInfo
import app.schedule.ui.FlowCollectLambda
import album.media.AlbumFragment
import album.media.AlbumListFragment
import album.media.AlbumViewModelFactory
import album.media.ImportMediaFragment
import album.media.MediaFragment
import album.media.MediaImportFragment
import apps.ui.AppsAdapter
import apps.ui.AppsItemView
import apps.ui.HomeActivityLaunchers as DialogHost
import com.sec.android.app.torverel.contentpage.friend.ChangeFriendActivity
import com.sec.android.app.torverel.contentpage.screentime.ScreenTimeDetailActivity
import velvevio.VelveVioFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import overlay.popup.PopupCallback
import screentime2.ScreenTimeDetailFragment
import screentime2.ScreenTimeViewModel
import screentime2.ScreenTimeViewModelFactory

/**
 * Implementing Function0<Any> lets an instance fill any () -> Any slot, such as a ViewModelLazy
 * factory producer; the result type depends entirely on type.
 */
class ProviderFactory(private val type: Int, private val captured: Any?) :
    Function0<Any> {
    override fun invoke(): Any {
        val value = captured
        return if (type == 0) {
            val target = value as EditContactFragment
            // Codes 0 and 1 build the same factory from different fragment classes;
            // requireActivity throws if the fragment is not attached.
            ContactViewModelFactory(target.requireActivity().application)
        } else if (type == 1) {
            val target = value as ManageContactFragment
            ContactViewModelFactory(target.requireActivity().application)
        } else if (type == 2) {
            val target = value as CurationViewModel
            // Returns a flow, not a factory, built from refreshStateFlow and a FlowCollectLambda
            // given code 6 and the view model.
            FlowBuilders.transformLatest(target.refreshStateFlow, FlowCollectLambda(6, target, null))
        } else if (type == 3) {
            val target = value as CreationDetailFragment
            CreationDetailFragment.NAVIGATION_BARS_TYPE
            val application = target.requireActivity().application
            DeviceInfo.storeUri
            // The flag comes from running code 13 synchronously, so building this factory queries
            // the content provider on the calling thread.
            ViewModelFactory(
                application,
                ProviderFactory(13, com.bumptech.glide.d.E()).invoke() as Boolean
            )
        } else if (type == 4) {
            val target = value as CreationFragment
            val application = target.requireActivity().application
            DeviceInfo.storeUri
            ViewModelFactory(
                application,
                ProviderFactory(13, com.bumptech.glide.d.E()).invoke() as Boolean
            )
        } else if (type == 5) {
            val target = value as ChangeFriendActivity
            ChangeFriendActivity.DEFAULT_VALUE
            // Passes the activity itself rather than its application.
            FriendViewModelFactory(target)
        } else if (type == 6) {
            val target = value as FriendChooserFragment
            val activity = target.requireActivity() as ChangeFriendActivity
            // Resolves HomeViewModel from the activity's store, so the fragment shares the
            // activity's instance; .value creates or fetches it immediately.
            HomeViewModel::class.let {
                val owner = { activity.viewModelStore }
                val private = ProviderFactory(
                    5,
                    activity
                )
                val extrasProducer = { activity.defaultViewModelCreationExtras }
                // ProviderFactory is typed () -> Any, so the cast is unchecked and only fails if
                // code 5's result is not a ViewModelProvider.Factory when the lazy calls it.
                @Suppress("UNCHECKED_CAST")
                ViewModelLazy(it, owner, private as () -> ViewModelProvider.Factory, extrasProducer)
            }.value
        } else if (type == 7) {
            // Refreshes the whole list holding this item; the casts throw unless the item's root
            // sits directly in a RecyclerView whose adapter is an AppsAdapter.
            val target = value as AppsItemView
            ((target.itemBinding.root.parent as RecyclerView).adapter as AppsAdapter).notifyDataSetChanged()
        } else if (type == 8) {
            // Wraps the host's activity as Koin injection parameters.
            parametersOf((value as DialogHost).activity)
        } else if (type == 9) {
            AppViewModelFactory((value as ChangeWallpaperFragment).requireActivity().application)
        } else if (type == 10) {
            AppViewModelFactory((value as EditHomeFragment).requireActivity().application)
        } else if (type == 11) {
            ImportAppViewModelFactory((value as ImportAppFragment).requireActivity().application)
        } else if (type == 12) {
            AppViewModelFactory((value as SetWallpaperFragment).requireActivity().application)
        } else if (type == 13) {
            val target = value as DeviceInfo
            // Only the first row is read; a null cursor, an empty result or a mode of 0 all give
            // false, and a mode of 1 gives true; use closes the cursor either way.
            val cursor = target.context.contentResolver.query(DeviceInfo.storeUri, null, null, null, null)
            var result = false
            cursor?.use {
                if (it.moveToFirst()) {
                    result = it.getInt(it.getColumnIndex("mode")) != 0
                }
            }
            result
        } else if (type == 14) {
            val target = value as ScreenTimeDetailActivity
            ScreenTimeDetailActivity.DEFAULT_VALUE
            ScreenTimeViewModelFactory(target)
        } else if (type == 15) {
            val target = value as ScreenTimeDetailFragment
            val activity = target.requireActivity() as ScreenTimeDetailActivity
            // Same pattern as code 6, for ScreenTimeViewModel with a code 14 factory producer.
            ScreenTimeViewModel::class.let {
                val owner = { activity.viewModelStore }
                val private = ProviderFactory(
                    14,
                    activity
                )
                val extrasProducer = { activity.defaultViewModelCreationExtras }
                @Suppress("UNCHECKED_CAST")
                ViewModelLazy(it, owner, private as () -> ViewModelProvider.Factory, extrasProducer)
            }.value
        } else if (type == 16) {
            val target = value as ImportMediaFragment
            // The flag differs by caller: true here, false for MediaImportFragment and
            // AlbumListFragment.
            MediaViewModelFactory(target.requireActivity().application, true)
        } else if (type == 17) {
            val target = value as MediaImportFragment
            MediaViewModelFactory(target.requireActivity().application, false)
        } else if (type == 18) {
            val target = value as AlbumListFragment
            MediaViewModelFactory(target.requireActivity().application, false)
        } else if (type == 19) {
            val target = value as MediaFragment
            AlbumViewModelFactory(target.requireActivity().application)
        } else if (type == 20) {
            val target = value as AlbumFragment
            // ContentViewModelFactory is the aliased factory from app.kids.ui; codes 20 and 21
            // pass 3 and 4.
            ContentViewModelFactory(target.requireActivity().application, 3)
        } else if (type == 21) {
            val target = value as MusicListFragment
            ContentViewModelFactory(target.requireActivity().application, 4)
        } else if (type == 22) {
            val target = value as MediaListFragment
            // MusicViewModelFactory is the aliased factory from app.mediaselect: false for
            // MediaListFragment, true for the search and AddMusicFragment2 screens.
            MusicViewModelFactory(target.requireActivity().application, false)
        } else if (type == 23) {
            val target = value as MusicSearchFragment
            MusicViewModelFactory(target.requireActivity().application, true)
        } else if (type == 24) {
            val target = value as AddMusicFragment2
            MusicViewModelFactory(target.requireActivity().application, true)
        } else if (type == 25) {
            val target = value as ParametersHolder
            // Returns the holder unchanged.
            target
        } else if (type == 26) {
            val target = value as PluginBase
            // Builds a holder with one parameter, the plugin's version.
            ParametersHolder(arrayListOf<Any?>(target.getVersion()))
        } else if (type == 27) {
            val target = value as PopupCallback
            // onAction runs on every invoke, not once, and its result is returned.
            target.onAction()
        } else if (type == 28) {
            // The nullable cast lets a null Bundle through as the parameter.
            parametersOf(value as Bundle?)
        } else {
            // Catch-all for every other code; gives false when there is no activity, no intent or
            // no is_update_mode extra.
            val target = value as VelveVioFragment
            target.activity?.intent?.getBooleanExtra("is_update_mode", false) ?: false
        }
    }
}
