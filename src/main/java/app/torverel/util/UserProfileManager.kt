package app.torverel.util

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil

import app.config.WallpaperTheme

import app.prefs.DeviceInfo

import app.torverel.local.LocalDataSource
import app.torverel.local.UserLocalSource
import app.torverel.local.ObjectHolder

import app.kidsmode.util.KidsModeUtils as Logger

import app.parentalcontrol.dispatch.ParentalControlDispatcher

import app.theme.ThemeResources

import app.usage3.DatabaseProvider
import app.usage3.UserStore
import app.usage3.AppListRepository

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

import app.di.AppDependencies

import profile.ui.ImportLambda

import garririo.domain.model.UserProfile

import provider.ServiceLocator

import worker.UserInfoJob

object UserProfileManager {

	/**
	 * This single scope runs every job launched from this object.
	 */
	val coroutineScope = CoroutineScope(AppDependencies.coroutineContext())

	@JvmField
	var currentUserInfo: UserProfile? = null

	lateinit var userInfoCache: ParentalControlDispatcher
	lateinit var dbHolder: LocalDataSource

	/**
	 * This runs once, on the first access to the object. The DatabaseProvider lookups happen only
	 * as part of the debug log lines.
	 */
	init {
		val tag = UserProfileManager::class.java.simpleName
		DeviceInfo.storeUri
		val context = com.bumptech.glide.d.E().appContext
		Logger.logDebug(tag, "context is : $context")
		Logger.logDebug(tag, "setup wizard DAO : ${DatabaseProvider.getDatabase(context).setupInfoDao()}")
		Logger.logDebug(tag, "user DAO : ${DatabaseProvider.getDatabase(context).usersDao()}")
		userInfoCache = ParentalControlDispatcher(5)
		dbHolder = LocalDataSource(5)
	}

	/**
	 * With postNow false, only in-memory state changes. With true, a UserInfoJob is also launched
	 * on coroutineScope.
	 */
	/**
	 * After a restore has replaced the databases: drops the cached profile and builds the sources
	 * again over the new databases.
	 */
	fun reinitialize() {
		currentUserInfo = null
		currentUserFlow.value = null
		userInfoCache = ParentalControlDispatcher(5)
		dbHolder = LocalDataSource(5)
	}

	fun setCurrentUserInfo(userInfo: UserProfile, postNow: Boolean) {
		currentUserInfo = userInfo
		currentUserFlow.value = userInfo
		ItemModel.current = ItemModel.valueOf(userInfo.friend)
		// The profile's theme column (read into avatar) is the wallpaper that the home shows.
		val avatarType = WallpaperTheme.findEnumByName(userInfo.avatar?.uppercase())
		// The references are compared, and the theme is written only when it differs.
		if (ThemeResources.theme !== avatarType) {
			ThemeResources.theme = avatarType
		}
		if (postNow) {
			coroutineScope.launch { UserInfoJob(5, userInfo).invoke(this) }
		}
	}

	/**
	 * The profile is loaded on demand. checkNotNull throws IllegalStateException when no active
	 * profile could be loaded.
	 */
	fun getCurrentUserInfo(): UserProfile {
		if (currentUserInfo == null) {
			loadActiveProfile(TabIndicatorHelper())
		}
		return checkNotNull(currentUserInfo)
	}

	/**
	 * The listener receives 0 when there is no current usage, no matching user, or a failed
	 * lookup; the lookup exception is only logged. Otherwise it receives the profile id.
	 */
	fun loadActiveProfile(listener: AppUsage) {
		val currentUsage = userInfoCache.getCurrentUsage()
		if (currentUsage != null) {
			val activeProfileId = currentUsage.currentUserId
			val userLocalSource = dbHolder.userSource as UserLocalSource
			val user = runCatching {
				(userLocalSource.userDao as UserStore).getUserById(activeProfileId)?.toUserProfile()
			}
			user.exceptionOrNull()?.let {
				Logger.logWarning("UserLocalSource", it.message)
			}
			val profileData = user.getOrNull()
			if (profileData == null) {
				listener.onUserInfoChanged(0)
			} else {
				Logger.logInfo("c", "activeProfile is ${currentUsage.currentUserId}")
				setCurrentUserInfo(profileData, false)
				listener.onUserInfoChanged(getCurrentUserInfo().kidId)
			}
		} else {
			listener.onUserInfoChanged(0)
		}
	}

	/**
	 * database에 저장된 user 수를 불러와서 갱신하고 listener에 알린다
	 */
	fun countUsers(listener: AppUsage) {
		// With no current usage, the listener gets onDismiss instead of a count.
		userInfoCache.getCurrentUsage()?.let { user ->
			val userLocalSource = dbHolder.userSource as UserLocalSource
			val userCount = runCatching {
				val userDao = userLocalSource.userDao as UserStore
				val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM users", 0)
				val db: RoomDatabase = userDao.source as ParentalControlDatabase_Impl
				db.assertNotSuspendingTransaction()
				val cursor: Cursor = DBUtil.query(db, query, false, null)
				try {
					// COUNT(*) always yields one row, so an empty table gives 0.
					if (cursor.moveToFirst()) cursor.getInt(0) else 0
				} finally {
					// The cursor is closed and the query released even if the read throws.
					cursor.close()
					query.release()
				}
			}
			userCount.exceptionOrNull()?.let {
				Logger.logWarning("UserLocalSource", it.message)
			}
			// A failed query is treated as a count of 0.
			val newTotalUsers = userCount.getOrDefault(0)
			// The count is stored only when it changes, but the listener is always notified with
			// the stored value.
			if (user.deviceProvision != newTotalUsers) {
				user.deviceProvision = newTotalUsers
				userInfoCache.updateKidUsage(user)
			}
			listener.onUserInfoChanged(user.deviceProvision)
		} ?: listener.onDismiss()
	}

	/**
	 * Saves the default profile (the first child, with its time limit and apps) on coroutineScope
	 * and returns at once; the listener gets the new profile's id, or onDismiss when it fails.
	 */
	fun launchCountUsers(listener: AppUsage) {
		val limitStore = ObjectHolder(4)
		val appsRepository = AppListRepository(ServiceLocator.instance.provider())
		val job = ImportLambda(listener, limitStore, appsRepository, null, 3)
		coroutineScope.launch { job.invoke(this) }
	}

	/** The current profile as it changes; [setCurrentUserInfo] hands each new one on. */
	val currentUserFlow = MutableStateFlow<UserProfile?>(null)

	/** Runs [block] on this object's scope, off the caller's thread. */
	fun runAsync(block: suspend CoroutineScope.() -> Unit) = coroutineScope.launch(block = block)
}
