/*
 * Bundles many small factory and adapter interfaces in one class whose behaviour is chosen by the
 * integer kind: kind picks the container type, whether media sources are byte buffers (12) or file
 * descriptors, and whether reminders are bedtime (26) or screen-time ones. The reminder methods
 * work as a chain: toReminder yields the first timed event, and createReminderEvent yields each
 * later one until one minute is left. The companion object holds app-wide helpers.
 * formatLogMessage feeds appendToLogFile, which both logException and logWarning call before
 * writing to logcat. Other helpers pick a wallpaper drawable with fallback to the default
 * background and show the playtime reminder overlay.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.core.util.Preconditions
import androidx.fragment.app.FragmentManager
import app.bitmap.BitmapDecoder
import app.bitmap.DateProvider
import app.bitmap.DiagMonReporter
import app.bitmap.ScreenUtils
import app.config.CustomPaths
import app.config.WallpaperTheme
import app.device.CustomSourceProvider
import app.diagnostics.SdkUtils
import app.handler.MultiTypeHandler
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.UserProfileManager
import app.limit.PlaytimeReminderView
import assets.DrawablePathResolver
import assets.PathResolver
import bytes.BufferFiles
import cache.Cache
import collect.ContainerFactory
import collect.LinkedContainer
import com.sec.android.app.torverel.R
import decode.ByteBufferMediaSource
import decode.DecodeListener
import decode.MediaSourceSetter
import digest.DigestHolder
import encode.EncodeOptions
import encode.FileEncoder
import events.ReminderEventFactory
import factory.InstanceCreator
import gif.GifFrames
import gif.GifImage
import kids.contacts.WallpaperUri
import pool.BitmapStore
import reminder.BedTimeStartReminderEvent
import reminder.ScreenTimeReminderEvent
import reminder.TimeEventRequest
import reminder.TimedReminder
import java.time.Duration
import reminder.ReminderEvent
import resource.Resource
import scale.ScaleSpec
import styles.StyledResources
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap

open class KidsUtils(
	val kind: Int
) : DecodeListener, MediaSourceSetter, ScaleSpec, com.bumptech.glide.manager.Lifecycle,
	com.bumptech.glide.manager.j_2, InstanceCreator, ContainerFactory, FileEncoder, ReminderEventFactory {

	/**
	 * Both arguments are ignored; this constructor always yields kind 7.
	 */
	constructor(owner: com.bumptech.glide.manager.g_2, manager: FragmentManager) : this(7)

	override fun onBitmapReady(
		store: BitmapStore,
		bitmap: Bitmap,
	) {
	}

	override fun addListener(listener: com.bumptech.glide.manager.LifecycleListener) {
		// The listener is started at once and not kept, which is why removeListener has nothing to
		// undo.
		listener.onStart()
	}

	override fun removeListener(listener: com.bumptech.glide.manager.LifecycleListener) {
	}

	fun scaleFor(value : Float) : Float {
		return 1f
	}

	override fun canScale(screenDensity: Float) = false

	override fun getDefaultScale() = 1.0f

	override fun getMinScale() = 0.0f

	override fun isEmpty() = true

	override fun supportsScale(spot: Float): Boolean {
		throw IllegalStateException("not implemented")
	}

	override fun release() {
	}

	override fun createCache(): Cache {
		throw IllegalStateException("not implemented")
	}

	/**
	 * Kind 18 gives a TreeSet, 19 an ArrayDeque, 20 a ConcurrentSkipListMap, 21 a TreeMap, any
	 * other kind a LinkedContainer(true); e.g. kind 7 from the secondary constructor gets a
	 * LinkedContainer. The sorted ones need mutually comparable elements, or insertion throws
	 * ClassCastException.
	 */
	override fun createContainer(): Any {
		return when(kind){
			18-> TreeSet<Any>()
			19-> ArrayDeque<Any>()
			20-> ConcurrentSkipListMap<Any, Any>()
			21-> TreeMap<Any, Any>()
			else-> LinkedContainer(true)
		}
	}

	/**
	 * Always a bedtime event whatever the kind, with the argument passed through as its value.
	 */
	override fun createDecoder(buffer_capacity: Int): ReminderEvent {
		return BedTimeStartReminderEvent(buffer_capacity)
	}

	override fun createHasher(): Any {
		try {
			// Every Java platform must provide SHA-256, so the wrapping RuntimeException is not
			// expected in practice.
			return DigestHolder(MessageDigest.getInstance("SHA-256"))
		} catch (e: NoSuchAlgorithmException) {
			throw RuntimeException(e)
		}
	}

	override fun getImageCount(options: EncodeOptions): Int {
		return 1
	}

	override fun setExtractorSource(
		extractor: MediaExtractor,
		obj: Any,
	) {
		// Kind 12 expects obj to be a ByteBuffer; every other kind expects a ParcelFileDescriptor.
		// Class.cast throws ClassCastException when the caller passes the other type.
		if (this.kind==12) {
			ByteBuffer::class.java.cast(obj).let { byteBuffer -> extractor.setDataSource(ByteBufferMediaSource(byteBuffer)) }
		}else
 		extractor.setDataSource(ParcelFileDescriptor::class.java.cast(obj).fileDescriptor)
	}

	override fun setRetrieverSource(
		retriever: MediaMetadataRetriever,
		obj: Any,
	) {
		// Same kind-12 split as setExtractorSource; the two must accept the same object types.
		if (this.kind==12) {
			ByteBuffer::class.java.cast(obj).let { byteBuffer -> retriever.setDataSource(ByteBufferMediaSource(byteBuffer)) }
		}else
			retriever.setDataSource(ParcelFileDescriptor::class.java.cast(obj).fileDescriptor)
	}

	override fun writeGifData(
		providedData: Any,
		file: File,
		options: EncodeOptions,
	): Boolean {
		// providedData must be a Resource whose get() returns a GifImage; a wrong type throws
		// ClassCastException, which the catch below does not cover.
		val image = Resource::class.java.cast(providedData).get() as GifImage
		try {
			// asReadOnlyBuffer shares the bytes but has its own position, so writing it out leaves
			// the decoder's buffer position unchanged.
			val buffer = (image.state.frameLoader as GifFrames).decoder.data.asReadOnlyBuffer()
			BufferFiles.writeToFile(buffer as ByteBuffer, file)
			return true
		} catch (e : IOException) {
			// Only IOException is caught; other exceptions propagate.
			if (Log.isLoggable("GifEncoder", Log.WARN))
				Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
		}
		// Reached only after an IOException, so false means the file was not written.
		return false
	}

	/**
	 * The play-timer reminders come at 3, 2 and 1 minutes left (one picture each); a reminder at 3
	 * or 2 minutes is followed by the next one.
	 */
	fun isReminderPoint(remaining: Duration): Boolean = remaining.toMinutes() in 2..3

	/**
	 * The reminder that follows one minute later, showing one minute less: a bedtime reminder for
	 * kind 26, a screen-time reminder otherwise. None follows the last minute.
	 */
	fun createReminderEvent(remaining: Duration): TimeEventRequest? {
		// toMinutes truncates, so 2 min 59 s counts as 2.
		val minutes = remaining.toMinutes().toInt()
		if (minutes <= 1) {
			return null
		}
		// Traced: 3 minutes left gives an event showing 2, due one minute later; 2 left gives one
		// showing 1; 1 or less stops the chain at 188.
		val next = if (kind == 26) BedTimeStartReminderEvent(minutes - 1) else ScreenTimeReminderEvent(minutes - 1)
		return TimedReminder(next, Duration.ofMinutes(1))
	}

	/**
	 * The first reminder of the time left: at 3 minutes left (at once when less is left), showing
	 * the minutes then left; none when less than a minute is left.
	 */
	fun toReminder(remaining: Duration): TimedReminder? {
		// Traced: 10 min left gives minutes 3 and a delay of 7 min; 2 min 30 s gives minutes 2 and
		// a delay of 30 s; 45 s gives 0 and so null.
		val minutes = minOf(remaining.toMinutes(), 3L)
		if (minutes < 1) {
			return null
		}
		val first = if (kind == 26) BedTimeStartReminderEvent(minutes.toInt()) else ScreenTimeReminderEvent(minutes.toInt())
		return TimedReminder(first, remaining.minusMinutes(minutes))
	}

	companion object {
		@JvmStatic
		fun logException(scope: String, explanation: String?, e: Exception?) {
			val log = formatLogMessage(scope, explanation, e)
			appendToLogFile(log)
			// The throwable is passed on to logcat as well, so its stack trace appears in both the
			// file and the log.
			Log.e("KidsLogCustom:$scope", explanation, e)

			// Reporting depends on a runtime integer resource; zero turns it off.
			if (com.bumptech.glide.d.E().appContext.resources.getInteger(R.integer.runtime_feature_diagmon) != 0
				&& log.isNotEmpty()) {
				val customLogFile = CustomPaths.customLogFile
				// The file is copied into the diagnostics directory before it is deleted, so the
				// report keeps the log and the next append starts a fresh file.
				SdkUtils.copyFileTo(
					customLogFile, DiagMonReporter.diagmonDir, DiagMonReporter.diagmonLogFile
				)
				SdkUtils.deleteRecursively(customLogFile)
				DiagMonReporter.reportCustomEvent("SAMSUNG_KIDS_EXCEPTION", log)
			}
		}

		@JvmStatic
		fun defaultDrawable(context: Context): Drawable? {
			var drawable: Drawable? = null
			// When custom sources exist, the background is loaded from a resolved file path;
			// createFromPath returns null when it cannot decode the file, and the bundled resource
			// is used instead.
			if (CustomSourceProvider.hasItems()) {
				val customSource = CustomSourceProvider.getCustomSource()
				val handler = customSource.config.source as MultiTypeHandler
				val resolver: PathResolver = DrawablePathResolver()
				drawable = Drawable.createFromPath(resolver.resolvePath(R.drawable.apps_background, context))
			}
			return drawable ?: context.getDrawable(R.drawable.apps_background)
		}

		@JvmStatic
		fun themeDrawable(
			context: Context,
			wallpaperTheme: WallpaperTheme,
		): Drawable? {
			var drawable: Drawable? = null

			// Type 1 is the default background, 2 a solid colour, 3 a per-child image whose URI is
			// the wallpaper URI with the current kid id appended; any other type leaves null.
			when (wallpaperTheme.type) {
				1 -> drawable = defaultDrawable(context)
				2 -> drawable = ColorDrawable(context.resources.getColor(wallpaperTheme.colorRes, null))
				3 -> try {
					val authority = WallpaperUri.WALLPAPER_URI
					val appendedPath =
						Uri.withAppendedPath(
							authority, UserProfileManager.getCurrentUserInfo().kidId.toString())
					val uri = appendedPath.toString()
					val bitmap = BitmapDecoder.loadBitmap(context, uri, 0)
					if (bitmap != null) {
						drawable = BitmapDrawable(context.resources, bitmap)
					}
				} catch (e: Exception) {
					// A failure while loading the type-3 image is only logged, and the default
					// background is used below.
					KidsModeUtils.logWarning("f", e.message)
				}
			}
			// E.g. type 3 whose bitmap loads as null ends here with the default background.
			return drawable ?: defaultDrawable(context)
		}

		@JvmStatic
		fun fromStyleRes(styleResId: Int, context: Context): KidsUtils {
			// A zero style id throws IllegalArgumentException before any attribute is read.
			Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
			val attributes = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.MaterialCalendarItem)
			// Rect takes left, top, right, bottom, so attribute indices 0, 2, 1 and 3 fill those
			// sides in that order.
			val insets =
				Rect(
					attributes.getDimensionPixelOffset(0, 0),
					attributes.getDimensionPixelOffset(2, 0),
					attributes.getDimensionPixelOffset(1, 0),
					attributes.getDimensionPixelOffset(3, 0))
			StyledResources.read(context, attributes, 4)
			StyledResources.read(context, attributes, 9)
			StyledResources.read(context, attributes, 7)
			attributes.getDimensionPixelSize(8, 0)
			val shape = com.google.android.material.shape.ShapeAppearanceModel.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0))
			shape.build()
			// The insets were already copied into the Rect, so the array can be recycled before
			// the checks; a negative inset then throws without leaking it.
			attributes.recycle()
			// Whatever the style holds, the returned instance has kind 8, which createContainer
			// maps to LinkedContainer.
			val style = KidsUtils(8)
			Preconditions.checkArgumentNonnegative(insets.left)
			Preconditions.checkArgumentNonnegative(insets.top)
			Preconditions.checkArgumentNonnegative(insets.right)
			Preconditions.checkArgumentNonnegative(insets.bottom)
			return style
		}

		@JvmStatic
		fun showOverlay(flow: Int) {
			// Only 1, 2 and 3 go on, the same minute values the reminder methods produce; 0 and 4
			// or more return before a view is created.
			if (flow < 1 || 4 <= flow) {
				return
			}

			val reminderView = PlaytimeReminderView(
				com.bumptech.glide.d.E().appContext
			)

			PlaytimeReminderView.applyRemainingTime(reminderView, flow)

			// Without overlay permission the view is built but never added, so nothing appears.
			if (Settings.canDrawOverlays(reminderView.context)) {
				// Stores the density in effect before ScreenUtils.applyLcdDensity is called on the
				// same context.
				reminderView.savedDensityDpi = reminderView.context.resources.displayMetrics.densityDpi
				ScreenUtils.applyLcdDensity(reminderView.context)

				// -1 is MATCH_PARENT, so the overlay covers the full window in both directions.
				val width=-1
				val height=-1
				val type: Int = 2038 //application overlay
				val flags=0
				val format=-3 //translucent

				val params = WindowManager.LayoutParams(width,height,type, flags, format)

				// Replaces the zero flags given to the constructor.
				params.flags = 262178
				params.dimAmount = 0.18f

				params.layoutInDisplayCutoutMode = 1
				params.windowAnimations = android.R.style.Animation_InputMethod

				reminderView.windowManager.addView(reminderView, params)
			}
		}

		@JvmStatic
		fun formatLogMessage(
			scope: String,
			explanation: String?,
			e: Exception?
		): String {
			val sb = StringBuilder()
			// Layout: timestamp, space, scope, then the explanation if not null, then the stack
			// trace on a new line if there is one; e.g. scope "X" with neither gives just the time
			// and " X".
			sb.append(DateProvider.clock.now().toString())
			sb.append(" $scope")
			if (explanation != null) {
				sb.append(" $explanation")
			}
			if (e != null) {
				sb.append("\n")
				sb.append(Log.getStackTraceString(e))
			}
			return sb.toString()
		}

		@JvmStatic
		fun logWarning(unused: KidsUtils, scope: String, explanation: String?) {
			KidsUtils.appendToLogFile(KidsUtils.formatLogMessage(scope, explanation, null))
			// The KidsUtils argument is never used; no throwable is attached, so this goes to the
			// file and logcat at warning level only.
			Log.w("KidsLogCustom:$scope", explanation, null)
		}

		@JvmStatic
		fun appendToLogFile(log: String) {
			val customDir = CustomPaths.customDir
			val customLogFile = CustomPaths.customLogFile
			// A missing file counts as length 0.
			val len = (SdkUtils.getExistingFile(customLogFile)?.length() ?: 0L)
			// The flag is true while the existing file is under 1048576 bytes (1 MiB) and false
			// once it reaches that size.
			SdkUtils.writeTextToFile(customDir, customLogFile, log, len < 1048576)
		}
	}
}
