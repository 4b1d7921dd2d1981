/*
 * Implements one suspend (collector, value) lambda whose arity field picks one of ten branches,
 * each turning an upstream value into downstream emissions for a screen. Branches 0 to 3, 6, 7 and
 * the fallback read from the view model held in source and forward the resulting flow, either with
 * emitAll or through a MappingCollector. Branches 4 and 5 apply a stored transform and emit once,
 * and branch 8 calls a stored factory. A wrong source or value type fails with a cast exception
 * inside invoke.
 */
package app.schedule.ui

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.callable.DaoCallable
import app.creations.detail.CreationsViewModel
import app.curation2.CurationViewModel
import app.dao.MappingCollector
import app.kidsettings.KidSettingsViewModel
import app.mediaselect.AppListViewModel
import app.sleeptime.SleepTimeViewModel
import app.usage3.SettingsBuilder
import garririo.domain.model.UserProfile
import app.viewmodel.LeftAppViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.StateFlow

/**
 * Flow transforms shared by several screens; [arity] selects which transform runs
 * and [source] is the object it works on.
 */
class FlowCollectLambda(@JvmField val arity: Int, @JvmField val source: Any?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * Wraps a one-argument suspend transform in arity 4, which emits one result per value.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(4, transform)

    /** The form the callers use, with the continuation slot of the compiled lambda left null. */
    constructor(arity: Int, source: Any?, continuation: Any?) : this(arity, source)

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when(arity) {
            0 -> {
                val viewModel = source as ScheduleViewModel
                // The cast only checks value's type; the screen-time flow is built from the view
                // model's current value instead.
                value as SettingsBuilder?
                collector.emitAll(viewModel.clock.observeScreenTime(viewModel.getCurrentValue()))
            }
            1 -> {
                val viewModel = source as LeftAppViewModel
                // A null kid observes kid id 0. distinctUntilChanged drops repeats, so the same
                // app list arriving twice in a row is emitted once.
                val kid = value as UserProfile?
                collector.emitAll(viewModel.repository.observeApps(if (kid != null) kid.kidId else 0).distinctUntilChanged())
            }
            2 -> {
                val viewModel = source as SleepTimeViewModel
                val user = value as SettingsBuilder?
                val flow = viewModel.repository.observeForKid(if (user != null) user.id else 0)
                collector.emitAll(flow)
            }
            3 -> {
                val viewModel = source as KidSettingsViewModel
                val user = value as UserProfile?
                val flow = viewModel.repository.observeForKid(if (user != null) user.kidId else 0)
                // Items are not forwarded with emitAll but collected into a MappingCollector built
                // from collector and 13.
                flow.collect(MappingCollector(collector, 13))
            }
            4 -> {
                val transform = source as suspend (Any?) -> Any?
                collector.emit(transform(value))
            }
            5 -> {
                // value must be an array of at least five Numbers. Each is truncated with toInt,
                // so 2.9 becomes 2, and a shorter array throws.
                val transform = source as suspend (Int, Int, Int, Int, Int) -> Any?
                val array = value as Array<*>
                val item0 = array[0]
                val item1 = array[1]
                val item2 = array[2]
                val item3 = array[3]
                val item4 = array[4]
                collector.emit(
                    transform(
                        (item0 as Number).toInt(),
                        (item1 as Number).toInt(),
                        (item2 as Number).toInt(),
                        (item3 as Number).toInt(),
                        (item4 as Number).toInt()
                    )
                )
            }
            6 -> {
                val viewModel = source as CurationViewModel
                // Throws when value is null or not a Boolean; the branch choice reads
                // refreshStateFlow instead.
                value as Boolean
                val flow: Flow<Any?> = if (viewModel.refreshStateFlow.value as Boolean) {
                    val curationDao = viewModel.httpClient.infoDao
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM curation_info ORDER BY priority DESC", 0)
                    // Room reruns the curation query inside a transaction each time curation_app
                    // or curation_info changes; the zero passed to acquire is the count of bound
                    // arguments.
                    CoroutinesRoom.createFlow(
                        curationDao.database, true,
                        arrayOf("curation_app", "curation_info"), DaoCallable(6, curationDao, query)
                    ).distinctUntilChanged()
                }
                else {
                    // An empty flow completes at once, so nothing is emitted while
                    // refreshStateFlow holds false.
                    emptyFlow()
                }
                collector.emitAll(flow)
            }
            7 -> {
                val viewModel = source as CreationsViewModel
                value as SettingsBuilder?
                val repository = viewModel.repository
                // The kid comes from the view model's current user, not from value, which is only
                // type-checked.
                val current = (viewModel.items as StateFlow<*>).value as SettingsBuilder?
                val flow = repository.queryCreations(if (current != null) current.id else 0, viewModel.multiSelect)
                collector.emitAll(flow)
            }
            8 -> {
                // The stored factory gets value as an Int and must return a Flow, which is
                // forwarded whole.
                val factory = source as (Int) -> Any?
                val packageType = (value as Number).toInt()
                val flow = factory(packageType) as Flow<Any?>
                collector.emitAll(flow)
            }
            else -> {
                // Runs for any arity outside 0 to 8. Like arity 7, it takes the kid id from
                // viewModel.items, using 0 when that holds null.
                value as SettingsBuilder?
                val viewModel = source as AppListViewModel
                val dispatcher = viewModel.repository
                val current = (viewModel.items as StateFlow<*>).value as SettingsBuilder?
                val flow = dispatcher.observeKid(if (current != null) current.id else 0)
                flow.collect(MappingCollector(collector, 29))
            }
        }
    }
}
