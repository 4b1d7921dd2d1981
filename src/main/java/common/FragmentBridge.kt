package common

import com.sec.android.app.torverel.common.utils.StringUtils
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.net.Uri
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The helpers that the fragments, adapters and services share: collecting a flow while a
 * fragment's view is started, adding its menu, formatting minutes of use, and small package,
 * stream and name helpers.
 */
object FragmentBridge {

    /**
     * Collects [flow] while the fragment's view (before the view exists: the fragment) is at least
     * started.
     */
    @JvmStatic
    fun <T> collectFlow(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job =
        collectWhile(fragment, flow, Lifecycle.State.STARTED, false, block)

    @JvmStatic
    fun <T> collect(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> collectWhenStarted(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> launchAndCollectWhenStarted(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> collectWithLifecycle(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> launchCollect(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> safeCollect(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> observe(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> observeAs(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    @JvmStatic
    fun <T> observeMulti(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job = collectFlow(fragment, flow, block)

    /** Like [collectFlow], but a new value cancels the block still running for the old one. */
    @JvmStatic
    fun <T> collectLatest(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job =
        collectWhile(fragment, flow, Lifecycle.State.STARTED, true, block)

    /** Collects only while the fragment's view is resumed. */
    @JvmStatic
    fun <T> launchActive(fragment: Fragment, flow: Flow<T>, block: suspend (T) -> Unit): Job =
        collectWhile(fragment, flow, Lifecycle.State.RESUMED, false, block)

    private fun <T> collectWhile(
        fragment: Fragment,
        flow: Flow<T>,
        state: Lifecycle.State,
        latest: Boolean,
        block: suspend (T) -> Unit,
    ): Job {
        val owner: LifecycleOwner = if (fragment.view != null) fragment.viewLifecycleOwner else fragment
        return owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                if (latest) flow.collectLatest { block(it) } else flow.collect { block(it) }
            }
        }
    }

    /*
     * The same collectors for a suspend block written as a class (a suspend lambda compiled to
     * Function2 of the value and the continuation), as the decompiled screens pass them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> asBlock(block: Function2<T, Continuation<Unit>, Any?>): suspend (T) -> Unit =
        block as suspend (T) -> Unit

    @JvmStatic
    @JvmName("collectFlowWith")
    fun <T> collectFlow(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("collectLatestWith")
    fun <T> collectLatest(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectLatest(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("launchActiveWith")
    fun <T> launchActive(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        launchActive(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("collectWith")
    fun <T> collect(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("collectWhenStartedWith")
    fun <T> collectWhenStarted(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("launchAndCollectWhenStartedWith")
    fun <T> launchAndCollectWhenStarted(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("collectWithLifecycleWith")
    fun <T> collectWithLifecycle(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("launchCollectWith")
    fun <T> launchCollect(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("safeCollectWith")
    fun <T> safeCollect(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("observeWith")
    fun <T> observe(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("observeAsWith")
    fun <T> observeAs(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    @JvmStatic
    @JvmName("observeMultiWith")
    fun <T> observeMulti(fragment: Fragment, flow: Flow<T>, block: Function2<T, Continuation<Unit>, Any?>): Job =
        collectFlow(fragment, flow, asBlock(block))

    /** Adds the fragment's menu to its activity for as long as its view is resumed. */
    @JvmStatic
    fun addMenuProvider(fragment: Fragment, provider: MenuProvider) {
        val owner: LifecycleOwner = if (fragment.view != null) fragment.viewLifecycleOwner else fragment
        fragment.requireActivity().addMenuProvider(provider, owner, Lifecycle.State.RESUMED)
    }

    @JvmStatic
    fun bindMenu(fragment: Fragment, provider: MenuProvider) = addMenuProvider(fragment, provider)

    /** Adds a menu provider that adds no items of its own; [onItemSelected] hears the picks. */
    @JvmStatic
    fun addMenuProvider(fragment: Fragment, onItemSelected: (MenuItem) -> Boolean) =
        addMenuProvider(fragment, object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = onItemSelected(menuItem)
        })

    /** Minutes as hours and minutes in the user's locale ("1 hr, 5 min"); [wide] spells units out. */
    @JvmStatic
    fun formatMinutes(context: Context, minutes: Int, wide: Boolean): String {
        val locale: Locale = context.resources.configuration.locales[0]
        val format = MeasureFormat.getInstance(
            locale,
            if (wide) MeasureFormat.FormatWidth.WIDE else MeasureFormat.FormatWidth.SHORT,
        )
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0 -> format.formatMeasures(Measure(rest, MeasureUnit.MINUTE))
            rest == 0 -> format.formatMeasures(Measure(hours, MeasureUnit.HOUR))
            else -> format.formatMeasures(Measure(hours, MeasureUnit.HOUR), Measure(rest, MeasureUnit.MINUTE))
        }
    }

    @JvmStatic
    fun formatDuration(context: Context, minutes: Int, wide: Boolean): String = formatMinutes(context, minutes, wide)

    @JvmStatic
    fun formatDuration(minutes: Int, context: Context): String = formatMinutes(context, minutes, false)

    @JvmStatic
    fun formatTime(minutes: Int, context: Context): String = formatMinutes(context, minutes, false)

    @JvmStatic
    fun formatUsageTime(minutes: Int, context: Context): String = formatMinutes(context, minutes, false)

    @JvmStatic
    fun formatUsedTime(minutes: Int, context: Context): String = formatMinutes(context, minutes, false)

    @JvmStatic
    fun getUsageTimeText(context: Context, minutes: Int, wide: Boolean): String = formatMinutes(context, minutes, wide)

    @JvmStatic
    fun getUsedTimeText(context: Context, minutes: Int, wide: Boolean): String = formatMinutes(context, minutes, wide)

    /** How today's minutes compare to the earlier day's, as the program's usage screens say it ("10 min less than yesterday"). */
    @JvmStatic
    fun compareUsedTime(context: Context, todayMinutes: Int, earlierMinutes: Int): String =
        StringUtils.getComparedUsageTime(context, todayMinutes.toLong(), earlierMinutes.toLong()).toString()

    /** True for a package installed with the system image. */
    @JvmStatic
    fun isPreloadedApp(context: Context, packageName: String): Boolean = try {
        val info = context.packageManager.getApplicationInfo(packageName, 0)
        (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** This program itself is never offered as an app for the child. */
    @JvmStatic
    fun isExcludedApp(context: Context, packageName: String): Boolean = context.packageName == packageName

    /** True when some app can open a web page. */
    @JvmStatic
    fun isBrowserAvailable(context: Context): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("http://")).resolveActivity(context.packageManager) != null

    /** Copies the whole input to the output in chunks of [bufferSize] bytes; returns the count. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)

    /** A name in the form the sandbox tables store it, as their writers store it ([normalizeName]). */
    @JvmStatic
    fun encode(name: String): String = normalizeName(name)

    /** A name as it is stored: without surrounding blanks. */
    @JvmStatic
    fun normalizeName(name: String): String = name.trim()

    @JvmStatic
    fun toJavaClass(type: KClass<*>): Class<*> = type.java

    /** The class of that name from the loader, or null when the loader has none. */
    @JvmStatic
    fun tryLoadClass(loader: ClassLoader, className: String): Class<*>? = try {
        Class.forName(className, false, loader)
    } catch (e: ClassNotFoundException) {
        null
    }

    /** The notification that keeps a foreground service running. */
    @JvmStatic
    fun buildNotification(service: Service): Notification {
        val channelId = "foreground_service"
        val manager = service.getSystemService(NotificationManager::class.java)
        manager!!.createNotificationChannel(
            NotificationChannel(channelId, service.applicationInfo.loadLabel(service.packageManager), NotificationManager.IMPORTANCE_LOW),
        )
        return Notification.Builder(service, channelId)
            .setSmallIcon(service.applicationInfo.icon)
            .build()
    }

    /** Nothing is set up ahead of use: every helper here works without state. */
    @JvmStatic
    fun initialize() {}
}
