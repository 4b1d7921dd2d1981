/*
 * Converts each value that arrives from an upstream flow into another shape and passes the result
 * on to a wrapped collector. The integer kind, fixed at construction, picks the conversion.
 * Conversions include building objects from builders, reading one field from a nullable profile,
 * mapping or filtering lists, and joining a list into text. Every branch makes exactly one
 * delegate.emit call, so each incoming value produces one outgoing value.
 */
package app.dao

import app.norbebex.CreationEntity
import app.media.MediaPath
import app.monitor.AppEntry
import app.usage3.AppModelHolder
import app.usage3.AppUsageRecord
import app.usage3.BedTime
import app.usage3.DetailedUserDraft
import app.usage3.FilterSettings
import app.usage3.LongPair
import app.usage3.SettingsBuilder
import app.usage3.UsageRecordBuilder
import app.usage3.UsageRecordBuilder2
import com.sec.garririo.domain.dto.apps.AppModel
import garririo.domain.items.AppCell
import com.sec.android.app.torverel.api.model.AppInfo
import garririo.domain.model.TimeLimitModel
import garririo.domain.model.UsageStat
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.FlowCollector

/**
 * The kind is not checked against a range, so any kind outside 0 to 28 falls through to the else
 * branch.
 */
class MappingCollector(
    private val delegate: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * The method suspends inside delegate.emit, so a slow downstream collector also holds back the
     * upstream flow. A cast failure here is thrown out to whatever is collecting the upstream
     * flow.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // 0: List<UsageRecordBuilder> -> built records
            0 -> {
                // Casting to a List checks only that the value is a List, not its element type, so
                // an element of the wrong type fails later, when map reaches it and calls build.
                val list = value as List<app.usage3.UsageRecordBuilder>
                delegate.emit(list.map { it.build() })
            }

            // 1: List<LongPair> -> List<UsageStat> (target id, then its use)
            1 -> {
                val list = value as List<LongPair>
                // For example, a pair with first 5 and second 120 becomes UsageStat(5, 120). An
                // empty list emits an empty list.
                delegate.emit(list.map { pair -> UsageStat(pair.first, pair.second) })
            }

            // 2: FilterSettings? -> TimeLimitModel
            2 -> {
                // The cast allows null, so missing settings produce a default model instead of
                // failing the cast.
                val fs = value as FilterSettings?
                val model: TimeLimitModel = if (fs != null) {
                    // The arguments are positional, so their order must match the order of the
                    // constructor's parameters. Swapping two masks of the same type would still
                    // compile but would store each value in the wrong field.
                    TimeLimitModel(
                        fs.state,
                        fs.count,
                        fs.index,
                        fs.weekdayMask,
                        fs.startHourMask,
                        fs.endHourMask,
                        fs.appMask,
                        fs.webMask,
                        fs.mediaMask,
                        fs.callMask,
                        fs.notifyMask
                    )
                } else {
                    // A null input always maps to this model built from two fixed arguments.
                    TimeLimitModel(0, 2047)
                }
                delegate.emit(model)
            }

            // 3: List<AppInfo?> -> List<AppModel>
            3 -> {
                val list = value as List<AppInfo?>
                delegate.emit(list.map { it as AppModel })
            }

            // 4: List<AppInfo?> -> List<AppModel>
            4 -> {
                val list = value as List<AppInfo?>
                delegate.emit(list.map { it as AppModel })
            }

            // 5: List<SettingsBuilder> -> List<UserProfile>
            5 -> {
                val list = value as List<SettingsBuilder>
                delegate.emit(list.map { it.build() })
            }

            // 6: SettingsBuilder? -> UserProfile?
            6 -> {
                // With a null input, the safe call skips build and emits null. Kinds 7, 10, 11,
                // 12, 16 and 26 behave the same way.
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 7: SettingsBuilder? -> UserProfile?
            7 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 8: List<AppModelHolder> -> converted models
            8 -> {
                val holders = value as List<AppModelHolder>
                delegate.emit(holders.map { it.toAppModel() })
            }

            // 9: List<AppEntry> -> converted models
            9 -> {
                val entries = value as List<AppEntry>
                delegate.emit(entries.map { it.toModel() })
            }

            // 10: SettingsBuilder? -> UserProfile?
            10 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 11: SettingsBuilder? -> UserProfile?
            11 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 12: SettingsBuilder? -> UserProfile?
            12 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 13: List<BedTime> -> List<BedTime> (filter enable == true)
            13 -> {
                val list = value as List<BedTime>
                // The filter keeps the remaining entries in their original order. If no entry is
                // enabled, or the list is empty, an empty list is emitted.
                delegate.emit(list.filter { it.enable })
            }

            // 14: List<CreationEntity> -> List<AppCell>
            14 -> {
                val list = value as List<CreationEntity>
                // Each entity becomes one cell. The cell's media path is made from the entity's
                // volume name, display name and relative path, in that order.
                delegate.emit(list.map { ce ->
                    AppCell(
                        id = ce.id,
                        media = MediaPath(ce.volumeName, ce.displayName, ce.relativePath),
                        screenId = ce.screenId,
                        cellIndex = ce.cellIndex
                    )
                })
            }

            // 15: List<AppUsageRecord> -> converted models
            15 -> {
                val list = value as List<AppUsageRecord>
                delegate.emit(list.map { it.toModel() })
            }

            // 16: SettingsBuilder? -> UserProfile?
            16 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 17: UserProfile? -> Boolean?
            17 -> {
                // The profile-field kinds (17 to 23, 27 and 28) emit null when the profile is
                // absent, unless the branch supplies its own fallback.
                val up = value as UserProfile?
                delegate.emit(up?.isHidden)
            }

            // 18: UserProfile? -> Boolean?
            18 -> {
                val up = value as UserProfile?
                delegate.emit(up?.isVerified)
            }

            // 19: UserProfile? -> Boolean?
            19 -> {
                val up = value as UserProfile?
                delegate.emit(up?.isDeleted)
            }

            // 20: UserProfile? -> String
            20 -> {
                // This branch emits "" both when the profile is absent and when its email is null,
                // so the downstream collector always receives a non-null String. Kind 21 does the
                // same with the phone field.
                val up = value as UserProfile?
                delegate.emit(up?.email ?: "")
            }

            // 21: UserProfile? -> String
            21 -> {
                val up = value as UserProfile?
                delegate.emit(up?.phone ?: "")
            }

            // 22: UserProfile? -> Boolean?
            22 -> {
                val up = value as UserProfile?
                delegate.emit(up?.isParent)
            }

            // 23: UserProfile? -> String?
            23 -> {
                val up = value as UserProfile?
                delegate.emit(up?.userName)
            }

            // 24: List<BedTime> -> converted models
            24 -> {
                val list = value as List<BedTime>
                delegate.emit(list.map { it.toModel() })
            }

            // 25: UsageRecordBuilder2 -> Long
            25 -> {
                val b = value as UsageRecordBuilder2
                // The cast here does not allow null, so a null input fails. Only the seconds of
                // the built record are passed on.
                delegate.emit(b.build().seconds)
            }

            // 26: SettingsBuilder? -> UserProfile?
            26 -> {
                val sb = value as SettingsBuilder?
                delegate.emit(sb?.build())
            }

            // 27: UserProfile? -> Int
            27 -> {
                // An absent profile, or a null kidId, emits 0 instead of null.
                val up = value as UserProfile?
                delegate.emit(up?.kidId ?: 0)
            }

            // 28: UserProfile? -> Boolean?
            28 -> {
                val up = value as UserProfile?
                delegate.emit(up?.isLocked)
            }

            else -> {
                // List<DetailedUserDraft> -> comma-separated lastPlayed values
                val list = value as List<DetailedUserDraft>
                // For example, two drafts whose lastUsed values are 10 and 20 produce "10,20". An
                // empty list produces "". Each value is turned into text by joinToString, which
                // uses its toString.
                val joined = list.map { it.toInfo().lastUsed }.joinToString(",")
                delegate.emit(joined)
            }
        }
    }
}
