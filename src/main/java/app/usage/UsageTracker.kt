/*
 * One class plays several roles, chosen by constructor and tagged by type, with data and index
 * meaning different things for each. Type 2 keeps a UsageRepository and a profile id for recording
 * and reading usage time; onStart stores a start instant, and saveUsage adds a span and then
 * clears it. Type 3 maps positions to UpdateEntry values, type 6 holds a JPEG format and quality
 * for transcode, and the type-only constructor gives other types a growable char buffer for append
 * and toString. The page callbacks expect data to be a PageAdapter and index a page number. Every
 * method casts data unchecked, so calling one meant for another type throws ClassCastException.
 */
package app.usage

import android.content.Context
import android.graphics.Bitmap

import app.kidsmode.util.KidsModeUtils

import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor

import app.bitmap.PackageUtils

import collections.ListUtils

import app.importer.PageAdapter
import app.importer.ItemActionListener

import garririo.domain.model.UsageTime

import app.config.AppPackages
import com.bumptech.glide.load.resource.bytes.BytesResource
import database.UsageDao
import install.UpdateEntry
import legacy.LegacyHelper
import config.options.AppInfo2
import com.bumptech.glide.load.Options
import prefs.PreferenceStore
import app.torverel.util.UserProfileManager
import repository.UsageRepository
import com.bumptech.glide.load.engine.Resource
import tracking.UsageStore
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Multi-purpose holder; [type] selects which members apply to [data] and [index].
 */
@Suppress("UNCHECKED_CAST")
class UsageTracker : ResourceTranscoder<Bitmap, ByteArray>, UsageStore, ItemActionListener {
    val type: Int
    /**
     * Its runtime class depends on type; nothing checks it before the casts below.
     */
    var data: Any? = null
    /**
     * Profile id for type 2, next free key for type 3, JPEG quality for type 6, used length of the
     * char buffer, or page number for the adapter callbacks.
     */
    var index: Int = 0

    constructor(index: Int, type: Int, data: Any?) {
        this.type = type
        this.data = data
        this.index = index
    }

    /**
     * With mask 3 bit 0 is set and the passed profileId is ignored; with mask 2 it is kept.
     */
    constructor(profileId: Int, mask: Int) {
        type = 2
        // Bit 0 of the mask selects the current profile id.
        val id = if ((mask and 1) != 0) UserProfileManager.getCurrentUserInfo().kidId else profileId
        val repository = UsageRepository(16)
        index = id
        data = repository
    }

    /**
     * Type 3 maps positions 0 to n-1 to UpdateEntry values for installed apps among the first 11 of
     * PACKAGES. index ends at n.
     */
    constructor(context: Context, checkLegacy: Boolean) {
        type = 3
        this.data = LinkedHashMap<Int, UpdateEntry>()
        index = 0
        val apps = AppPackages.kidsPackagePairs
        // Reads exactly 11 pairs, so a shorter kidsPackagePairs throws IndexOutOfBoundsException.
        for (i in 0 until 11) {
            val app = apps[i]
            val packageName = app[0]
            if (PackageUtils.isInstalled(context, packageName)) {
                val legacy = checkLegacy && "com.sec.kidsplat.phone" == packageName && LegacyHelper.isLegacyModeEnabled(context)
                val entries = this.data as LinkedHashMap<Int, UpdateEntry>
                val name = app[0]
                val value = app[1]
                // A skipped package does not advance index, so keys stay contiguous: if only the
                // first, third and fourth packages qualify, they get keys 0, 1 and 2.
                if (legacy) {
                    if (LegacyHelper.isPackageEnabled(context, "com.sec.kidsplat.phone")) {
                        entries[index++] = UpdateEntry(name, value)
                        KidsModeUtils.handlePackage(context, "com.sec.kidsplat.phone")
                    }
                } else {
                    entries[index++] = UpdateEntry(name, value)
                }
            }
        }
    }

    constructor(type: Int) {
        this.type = type
        // Types other than 5, 6 and 8 get a 16-character buffer; toString prints it only for type
        // 4.
        when (type) {
            // Type 5 keeps no data.
            5 -> {}
            6 -> {
                val format = Bitmap.CompressFormat.JPEG
                data = format
                index = 100
            }
            8 -> data = emptyList<Any?>()
            else -> data = CharArray(16)
        }
    }

    constructor(items: ArrayList<*>) {
        type = 0
        index = 0
        data = items
    }

    /**
     * Re-enables swiping on the editor's pager, undoing onRefresh; does nothing without a
     * listener.
     */
    override fun onCancel() {
        val callback = (data as PageAdapter).pageEditorListener
        if (callback != null) {
            (callback.target as PageEditor).viewPager.isUserInputEnabled = true
        }
    }

    override fun onItemSelected(item: AppInfo2) {
        val adapter = data as PageAdapter
        (adapter.pages[index] as MutableList<Any?>).remove(item)
        adapter.updateItemPositions()
        adapter.notifyDataSetChanged()
    }

    override fun saveUsage(start: LocalDateTime, end: LocalDateTime) {
        KidsModeUtils.logDebug("j", "save usage : start - $start end - $end")
        val repository = data as UsageRepository
        val profileId = index
        // The date comes from start only, so a span crossing midnight is credited wholly to its
        // start day.
        val date = start.toLocalDate()
        var duration = Duration.between(start, end)
        // Add a second when the duration has a fraction of a second.
        if (duration > Duration.ofSeconds(duration.seconds)) {
            // Example: 10:00:00 to 10:00:02.3 is 2.3 s, more than 2 s, so 3 s is stored; an exact
            // 2 s stays 2.
            duration = duration.plusSeconds(1L)
        }
        repository.addUsage(profileId, date, duration, 0)
        setStartTime(null)
    }

    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray> {
        val stream = ByteArrayOutputStream()
        // Compresses with the format and quality set by the type 6 constructor; the input bitmap
        // resource is recycled afterwards, so it must not be used again.
        resource.get().compress(data as Bitmap.CompressFormat, index, stream)
        resource.recycle()
        return BytesResource(stream.toByteArray())
    }

    fun append(text: String) {
        val length = index
        ensureCapacity(text.length + length)
        text.toCharArray(data as CharArray, index, 0, text.length)
        // Example: with 14 chars used, appending "abcd" needs 18, the 16-char buffer grows to
        // max(18, 32) = 32, and the text lands at 14 to 17, leaving index 18.
        index = text.length + index
    }

    override fun getStartTime(): LocalDateTime? {
        val dao = (data as UsageRepository).dao as UsageDao
        // A stored 0 reads as no start time; the value is whole UTC epoch seconds, so fractions of
        // a second are lost.
        if ((dao.prefs as PreferenceStore).getLong("USAGE_START_TIME") == 0L) {
            return null
        }
        return LocalDateTime.ofEpochSecond((dao.prefs as PreferenceStore).getLong("USAGE_START_TIME"), 0, ZoneOffset.UTC)
    }

    /**
     * Turns off swiping on the editor's pager; onCancel turns it back on.
     */
    override fun onRefresh() {
        val callback = (data as PageAdapter).pageEditorListener
        if (callback != null) {
            (callback.target as PageEditor).viewPager.isUserInputEnabled = false
        }
    }

    override fun setStartTime(time: LocalDateTime?) {
        val dao = (data as UsageRepository).dao as UsageDao
        val epochSecond = time?.toEpochSecond(ZoneOffset.UTC) ?: 0L
        val prefs = dao.prefs as PreferenceStore
        // A time whose UTC epoch second is 0 is handled like null and removes the key.
        if (epochSecond == 0L) {
            prefs.remove("USAGE_START_TIME")
            return
        }
        prefs.putLong("USAGE_START_TIME", epochSecond)
    }

    fun ensureCapacity(size: Int) {
        val chars = data as CharArray
        if (chars.size < size) {
            // Grows to at least double, and only the first index characters are copied.
            val grown = CharArray(Math.max(size, chars.size * 2))
            System.arraycopy(data as CharArray, 0, grown, 0, index)
            data = grown
        }
    }

    fun getUsage(date: LocalDate): UsageTime {
        val repository = data as UsageRepository
        val profileId = index
        val usage = (repository.dao as UsageDao).getUsage(profileId, date, 0)
        if (usage == null) {
            // A day with no record yields a UsageTime with zero amounts and a false flag rather
            // than null.
            return UsageTime(0, 0, date, 0L, false)
        }
        return usage
    }

    fun getPackageName(position: Int): String {
        val entry = (data as LinkedHashMap<Int, UpdateEntry?>)[position]
        val name = entry?.packageName
        // A missing position gives "" here and "0" in getAmount.
        return name ?: ""
    }

    fun getAmount(position: Int): String {
        val entry = (data as LinkedHashMap<Int, UpdateEntry?>)[position]
        if (entry != null) {
            return entry.amount
        }
        return "0"
    }

    fun indexOf(packageName: String): Int {
        val entries = data as LinkedHashMap<Int, UpdateEntry?>
        val matches = LinkedHashMap<Int, UpdateEntry?>()
        for (entry in entries.entries) {
            val value = entry.value
            if (packageName == value?.packageName) {
                matches[entry.key] = entry.value
            }
        }
        val keys = ArrayList<Int>(matches.size)
        for (entry in matches.entries) {
            keys.add(entry.key)
        }
        // Matching keys are collected in map order; -1 is returned when ListUtils.elementOrNull
        // gives null.
        val key = ListUtils.elementOrNull(keys) as Int?
        if (key != null) {
            return key
        }
        return -1
    }

    fun getTotalAmount(): Double {
        val size = (data as LinkedHashMap<Int, UpdateEntry?>).size
        var total = 0.0
        // The range includes size, one past the last key; that missing key reads "0" and is
        // skipped. An amount that is not numeric throws NumberFormatException.
        for (i in 0..size) {
            val amount = getAmount(i).toDouble()
            // Example: amounts "1.5" with state 2 and "2" with state 1 total 1.5.
            if (amount > 0.0 && isEnabled(i)) {
                total += amount
            }
        }
        return total
    }

    fun isEnabled(position: Int): Boolean {
        val entry = (data as LinkedHashMap<Int, UpdateEntry?>)[position]
        // Only state 2 counts; a missing entry falls back to 0 and is not enabled.
        return (entry?.state ?: 0) == 2
    }

    override fun toString(): String {
        return when (type) {
            4 -> String(data as CharArray, 0, index)
            else -> super.toString()
        }
    }

    /** Type 2: the profile's home usage is counted from now; the next saveUsage stores the span. */
    fun onStart() {
        setStartTime(LocalDateTime.now())
    }
}
