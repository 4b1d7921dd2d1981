/*
 * Adapts one object to several screen, timing, XML, insets and result-listener interfaces by
 * keeping two untyped slots, holder and payload, whose contents depend on how the instance was
 * built. The Int constructor fills those slots for one role: a kids-mode state set, a local data
 * source, a pair of rects, or a package-id map with a counter. Each method casts the slots to the
 * types it needs. The companion object holds helpers that use no instance state: list wrapping, an
 * HTTP cacheability check, and building usage records.
 */
package app.usage3

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.transition.PermissionCallback
import app.kidsmode.util.KidsModeUtils
import app.torverel.local.LocalDataSource
import app.torverel.util.ItemModel
import app.limit.SleepScreenFragment
import app.listeners.ResultListener
import app.parentalcontrol.dispatch.EndElement
import app.parentalcontrol.dispatch.EventIterator
import app.parentalcontrol.dispatch.StartElement
import app.parentalcontrol.dispatch.TextEvent
import app.parentalcontrol.dispatch.XmlAttribute
import app.parentalcontrol.dispatch.XmlEvent
import app.prefs.DeviceInfo
import app.role.BitmapCallback
import app.screen.KidsModeState
import app.screen.ScreenController
import app.usage2.ScreenActions
import app.util.SecurityLogger
import app.collections.CollectionUtil
import okhttp3.CacheControl
import http.Request
import okhttp3.Response
import imaging.ResultPayload
import insets.InsetMargins
import garririo.domain.model.UsageTime
import progress.ProgressState
import progress.TimeHolder
import usagedata.UsagePreferences
import reminder.ScreenEvent
import screentime.SheetConfig
import sorting.SortingList
import common.FragmentBridge
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.xmlpull.v1.XmlPullParser

/**
 * Every method reads holder and payload with unchecked casts, so a method only works on an
 * instance whose slots were filled for its role; otherwise the cast throws.
 */
class AppFacade(
    var holder: Any?,
    var payload: Any?
) : ScreenActions, TimeHolder, EventIterator, OnApplyWindowInsetsListener, ScreenController, ResultListener {

    constructor() : this(null, null)

    /** The temp_audio DAO: its Room database and insert adapter. */
    @JvmField
    var database: Any? = null

    @JvmField
    var insertionBinder: Any? = null

    /**
     * The tag picks the slot layout. 9 serves getAllowedStates and getState, starting in READY. 3
     * serves saveElapsedTime. 12 stores two Rects. Any other value gives an empty map and a
     * counter from 0 for idFor.
     */
    constructor(tag: Int) : this(null, null) {
        when (tag) {
            9 -> {
                holder = HashSet<KidsModeState>(
                    CollectionUtil.of(
                        KidsModeState.READY,
                        KidsModeState.KIDS_HOME,
                        KidsModeState.PARENT_CONTROL,
                        KidsModeState.SLEEP_SCREEN,
                        KidsModeState.BED_TIME,
                        KidsModeState.QUICK_PARENT_CONTROL
                    )
                )
                payload = KidsModeState.READY
            }
            3 -> {
                holder = LocalDataSource(14)
            }
            12 -> {
                holder = Rect()
                payload = Rect()
            }
            else -> {
                holder = ConcurrentHashMap<String, Int>()
                payload = AtomicInteger(0)
            }
        }
    }

    override fun getAllowedStates(): HashSet<KidsModeState> {
        return holder as HashSet<KidsModeState>
    }

    override fun startScreen() {
        ItemModel.journal()
    }

    override fun onScreenEvent(event: ScreenEvent) {}

    /**
     * Does nothing when the payload carries no error. With an error, any non-null bitmap is still
     * handed to the callback before the error is rethrown to the caller.
     */
    override fun deliverBitmap(callback: BitmapCallback, bitmap: Bitmap?) {
        val error = (payload as ResultPayload).error
        if (error != null) {
            bitmap?.let { callback.onBitmap(it) }
            throw error
        }
    }

    override fun returnToHome() {}

    /**
     * Stores only whole seconds under "ElapsedTime". For example, a start of 10:00:00 and an end
     * of 10:01:30 store 90.
     */
    override fun saveElapsedTime(start: LocalDateTime, end: LocalDateTime) {
        KidsModeUtils.logWarning("f0", "save elapsed time : start - $start end - $end")
        val dataSource = holder as LocalDataSource
        val duration = Duration.between(start, end)
        (dataSource.delegate as UsagePreferences).store.putLong("ElapsedTime", duration.seconds)
    }

    override fun onResult(packageName: String, permissions: Array<String>) {
        val fragment = holder as SleepScreenFragment
        val handler = fragment.activityLauncher
        handler.transition = PermissionCallback(fragment, packageName, payload as String)
        handler.permissionLauncher.launch(permissions)
    }

    override fun getTime(): LocalDateTime = payload as LocalDateTime

    override fun onCancel() {
        val fragment = holder as SleepScreenFragment
        val handler = fragment.activityLauncher
        handler.requestPin.launch(107)
    }

    override fun getState(): KidsModeState = payload as KidsModeState

    override fun setTime(time: LocalDateTime) {
        payload = time
    }

    companion object {

        fun fromList(list: List<Any?>): SortingList {
            return if (list.isEmpty()) {
                SortingList.EMPTY
            } else {
                SortingList(list)
            }
        }

        /**
         * The status must be one of the listed codes. A 302 or 307 also needs some explicit
         * freshness or cacheability sign: an Expires header, a max-age, or private or public.
         * Neither the response nor the request may say no-store.
         */
        fun isCacheable(response: Response, request: Request): Boolean {
            when (response.code) {
                203, 204, 200, 410, 414, 501 -> {}
                307, 302 -> {}
                308, 404, 405, 300, 301 -> {}
                else -> return false
            }
            if ((response.code == 302 || response.code == 307) &&
                response.header("Expires") == null &&
                response.cacheControl.maxAgeSeconds == -1 &&
                !response.cacheControl.isPrivate &&
                !response.cacheControl.isPublic
            ) {
                return false
            }
            if (!response.cacheControl.noStore) {
                // The request's parsed cache control is computed on first use and stored on the
                // request, so later checks reuse it.
                val requestCacheControl = request.cacheControl
                    ?: CacheControl.parse(request.headers).also { request.cacheControl = it }
                if (!requestCacheControl.noStore) {
                    return true
                }
            }
            return false
        }

        /**
         * Sets flag to 1 for completed usage and 0 otherwise. When kidIdOnly is true, rowId is
         * left at the builder's default.
         */
        fun buildRecord(usageTime: UsageTime, kidIdOnly: Boolean): UsageRecordBuilder2 {
            val flag = if (usageTime.completed) 1 else 0
            val time = usageTime.date
            val record = UsageRecordBuilder2()
            if (kidIdOnly) {
                record.kidId = usageTime.kidId
                record.seconds = usageTime.seconds
                record.date = time
                record.flag = flag
                return record
            }
            record.rowId = usageTime.recordId
            record.kidId = usageTime.kidId
            record.seconds = usageTime.seconds
            record.date = time
            record.flag = flag
            return record
        }
    }

    /**
     * Looks up the id without locking first. Only a miss takes the map's lock and draws the next
     * counter value. Repeated names keep their first id: on a fresh map, "a" gets 0, "b" gets 1,
     * and "a" again returns 0.
     */
    fun idFor(packageName: String): Int {
        val map = holder as ConcurrentHashMap<String, Int>
        map[packageName]?.let { return it }
        return synchronized(map) {
            map[packageName] ?: (payload as AtomicInteger).getAndIncrement().also { newId ->
                map.putIfAbsent(packageName, newId)
            }
        }
    }

    /**
     * The casts and the lookup run inside runCatching, so any failure is logged and turns into
     * null, just as a missing record does.
     */
    fun fetchRecord(kidId: Int, time: LocalDate, recordId: Int): UsageTime? {
        val result = runCatching {
            (holder as DiagMonReporter).getTimeUsage(kidId, time, recordId)?.build()
        }
        result.exceptionOrNull()?.let {
            KidsModeUtils.logWarning("f0", it.message)
        }
        return result.getOrNull()
    }

    override fun resetProgress() {
        val state = holder as ProgressState
        // Moves the position to the end of the buffer under the state's lock, so the reset cannot
        // interleave with other code that locks the same state.
        synchronized(state) {
            state.position = state.buffer.size
        }
    }

    @Throws(IOException::class)
    fun copyUriToFile() {
        val uri = payload as Uri?
        if (uri == null) {
            SecurityLogger(9).logWarning("f0", "unauthorized source")
        }
        val storeUri = DeviceInfo.storeUri
        val contentResolver = com.bumptech.glide.d.E().appContext.contentResolver
        // Copies from the content resolver stream into the File in holder in 2048-byte chunks.
        // Both streams are closed by use, even when the copy throws.
        contentResolver.openInputStream(uri!!)?.use { input ->
            FileOutputStream(holder as File).use { output ->
                FragmentBridge.copy(input, output, 2048)
            }
        }
    }

    /**
     * The payload acts as a one-event lookahead buffer. A buffered event is returned and cleared
     * first, and the parser is only advanced when the buffer is empty.
     */
    override fun next(): XmlEvent? {
        val current = payload as XmlEvent?
        return if (current != null) {
            payload = null
            current
        } else {
            parseNext()
        }
    }

    /**
     * Maps XmlPullParser event codes: 1 END_DOCUMENT gives null, 2 START_TAG, 3 END_TAG and 4
     * TEXT. Any other code is skipped by recursing to the next event.
     */
    fun parseNext(): XmlEvent? {
        val parser = holder as XmlPullParser
        when (parser.next()) {
            1 -> return null
            2 -> {
                val element = StartElement(parser)
                if (element.isEmpty()) {
                    val count = parser.attributeCount
                    for (index in 0 until count) {
                        element.add(XmlAttribute(parser, index))
                    }
                }
                return element
            }
            4 -> return TextEvent(parser)
            3 -> return EndElement()
            else -> return parseNext()
        }
    }

    /**
     * Updates padding and margins from the system bar insets according to the behavior's flags. It
     * returns the insets unchanged, so they are not consumed for child views.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val config = holder as SheetConfig
        val margins = payload as InsetMargins
        val startInset = margins.startInset
        val endInset = margins.endInset
        val bottomInset = margins.bottomInset
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val gestureInsets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        val behavior = config.behavior
        behavior.insetTop = systemBars.top
        // In right-to-left layouts the left edge is the end side, so the start and
        // end insets swap sides.
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        var bottomPadding = view.paddingBottom
        var leftPadding = view.paddingLeft
        var rightPadding = view.paddingRight
        var needsLayout = false
        if (behavior.paddingBottomSystemWindowInsets) {
            behavior.insetBottom = insets.systemWindowInsetBottom
            bottomPadding = behavior.insetBottom + bottomInset
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // For example, in RTL with startInset 16, endInset 8 and a left system bar of 24, the
            // left padding becomes 8 + 24 = 32.
            leftPadding = (if (isRtl) endInset else startInset) + systemBars.left
        }
        if (behavior.paddingRightSystemWindowInsets) {
            rightPadding = systemBars.right + (if (isRtl) startInset else endInset)
        }
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (behavior.marginLeftSystemWindowInsets) {
            val left = systemBars.left
            if (marginLayoutParams.leftMargin != left) {
                marginLayoutParams.leftMargin = left
                needsLayout = true
            }
        }
        if (behavior.marginRightSystemWindowInsets) {
            val right = systemBars.right
            if (marginLayoutParams.rightMargin != right) {
                marginLayoutParams.rightMargin = right
                needsLayout = true
            }
        }
        if (behavior.marginTopSystemWindowInsets) {
            val top = systemBars.top
            if (marginLayoutParams.topMargin != top) {
                marginLayoutParams.topMargin = top
                needsLayout = true
            }
        }
        // Layout params are reassigned only when a margin actually changed, which avoids needless
        // layout requests.
        if (needsLayout) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(leftPadding, view.paddingTop, rightPadding, bottomPadding)
        if (config.consumeBottom) {
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // The peek height is recomputed whenever the bottom inset or the gesture inset may have
        // changed.
        if (behavior.paddingBottomSystemWindowInsets || config.consumeBottom) {
            behavior.updatePeekHeight()
        }
        return insets
    }

    /**
     * Fills the lookahead buffer without consuming it, so the next call to next returns the same
     * event.
     */
    override fun peek(): XmlEvent? {
        val cached = payload as XmlEvent?
        if (cached == null) {
            payload = next()
        }
        return payload as XmlEvent?
    }
}
