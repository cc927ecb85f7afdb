/*
 * Builds the shared reactive streams that the vehicle and alert screens observe, plus small
 * factories for relays and view coordinators. Bus messages from ConnectionMonitor are folded into
 * one tire map by tireMapStream, whose output feeds the tire-list, stale-alert and merged-alert
 * streams, while other methods decode system status, DTCs, learning state and TTM flags straight
 * from the raw messages. Error results are split off with ErrorFilter and merged back next to the
 * values, so downstream code sees one Result stream. Most streams end in replay(1).refCount(), so
 * a late subscriber gets the latest value and the upstream runs only while someone is subscribed.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import android.view.View
import android.view.ViewGroup
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.connection.ConnectionMonitor
import com.solraria.android.conticonnectdriver.connection.CpcConnection
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireStateStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.alerts.ActiveDtcTransformer
import com.solraria.android.conticonnectdriver.alerts.AlertsByPositionTransformer
import com.solraria.android.conticonnectdriver.alerts.AtlTransformer
import com.solraria.android.conticonnectdriver.alerts.NoTTMMountedTransformer
import com.solraria.android.conticonnectdriver.alerts.StaleTireAlertTransformer
import com.solraria.android.conticonnectdriver.alerts.SystemStateTransformer
import com.solraria.android.conticonnectdriver.alerts.TireListTransformer
import com.solraria.android.conticonnectdriver.alerts.SystemStatusTransformer
import com.solraria.android.conticonnectdriver.connection.ErrorFilter
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragment
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragment
import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenter
import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragment
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.cpcsdk.model.ActiveDtc
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.FailureCode
import com.solraria.android.cpcsdk.model.LearningState
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.SystemState
import com.solraria.android.cpcsdk.model.TireMileageData
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import tpms.sdk.bluetooth.link.bus.BusMessage
import com.google.common.collect.HashMultimap
import com.google.common.collect.Multimap
import com.google.common.collect.Sets
import com.squareup.coordinators.Coordinator
import com.squareup.coordinators.CoordinatorProvider
import com.jakewharton.rx.ReplayingShare
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import java.util.concurrent.TimeUnit
import javax.inject.Provider

class ProvidersModule {

    /**
     * Errors and values come from the same messageFlow. The values are grouped by tire, then
     * joined with the latest custom alert set. combineLatest emits nothing until customAlerts has
     * emitted once, and then re-emits whenever either side changes. Each emission copies the
     * grouped alerts into a fresh HashMultimap before adding the custom ones. Because it has set
     * semantics, a custom alert equal to one already stored under the same tire is kept only once.
     */
    fun mergedAlerts(messageFlow: Flowable<Result<AlertStore>>, customAlerts: Flowable<Set<Alert>>): Flowable<Result<Multimap<TireIdentifier, Alert>>> {
        // Errors
        val errors = messageFlow
            .compose(ErrorFilter.create())
            .map<Result<Multimap<TireIdentifier, Alert>>> { t -> Result.error(t) }

        // Values
        val data = Flowable.combineLatest(
            messageFlow
                .compose(ValueFilter.create())
                .compose(AlertsByPositionTransformer.INSTANCE),
            customAlerts
        ) { multimap: Multimap<TireIdentifier, Alert>, set: Set<Alert> ->
            // Add the custom alerts under their tire identifiers
            val merged = HashMultimap.create(multimap)
            for (alert in set) {
                merged.put(alert.tireIdentifier, alert)
            }
            merged
        }.map<Result<Multimap<TireIdentifier, Alert>>> { value -> Result.success(value) }

        // Merge
        return Flowable
            .merge(data, errors)
            .replay(1).refCount()
    }


    /**
     * The multimap is flattened into one alert set and unioned with the additional-receiver alert
     * derived from DTCs. The data side starts with an empty set, so subscribers get Success(empty)
     * before any alert arrives.
     */
    fun alertSets(alerts: Flowable<Result<Multimap<TireIdentifier, Alert>>>, activeDtcs: Flowable<ActiveDtc>): Flowable<Result<Set<Alert>>> {

        // data validation error
        val errors = alerts
            .compose(ErrorFilter.create())
            .map<Result<Set<Alert>>> { t -> Result.error(t) }

        // (Technical errors, tire & trailer error)
        val data = alerts
            .compose(ValueFilter.create())
            .map<Set<Alert>> { HashSet(it.values()) }
            .startWith(setOf<Alert>())

        // Additional Receiver
        val dtcAlerts = activeDtcs
            .map<Set<Alert>> {
                // Any other failure code maps to an empty set, so a later DTC clears this alert.
                if (it.dtc != FailureCode.EXTERNAL_RECEIVER_CIRCUIT_OPEN_SHORT) setOf() else Sets.newHashSet(
                    Alert(
                        AlertType.FAULTY_ADDITIONAL_RECEIVER,
                        R.string.faulty_additional_receiver_recommendation,
                        R.string.faulty_additional_receiver,
                        TireIdentifier.EMPTY
                    )
                )
            }
            .startWith(setOf<Alert>())

        // withLatestFrom emits only when alert data changes. A new DTC alone does not produce a
        // new set; it shows up with the next alert update. The startWith on dtcAlerts gives
        // withLatestFrom a value at once, so no data emission is dropped while waiting for a DTC.
        val sensorAlerts = data
            .withLatestFrom(dtcAlerts) { set1: Set<Alert>, set2: Set<Alert> -> Sets.union(set1, set2) }
            .map<Result<Set<Alert>>> { set -> Result.success(set) }

        // Merge
        return Flowable
            .merge(sensorAlerts, errors)
            .replay(1).refCount()


    }

    /**
     * Successful messages are decoded into learning states. Only a
     * LostBluetoothConnectionException error forces NOT_ACTIVE, and any other error is ignored.
     * The stream opens with NOT_ACTIVE, so the UI has a state before the first status message.
     */
    fun trailerLearningStream(j1939MessageStream: Flowable<Result<BusMessage>>): Flowable<AutomaticTrailerLearning> {

        val canDataStream = j1939MessageStream
            .filter { !it.isError }
            .map { it.value!! }
            .compose(SystemStatusTransformer.INSTANCE)

        val notActive = j1939MessageStream
            .filter { it.isError }
            .filter { it.error is LostBluetoothConnectionException }
            .map { AutomaticTrailerLearning.NOT_ACTIVE }

        return Flowable
            .merge(canDataStream, notActive)
            .startWith(AutomaticTrailerLearning.NOT_ACTIVE)
            .replay(1).refCount()

    }

    /**
     * AtlTransformer receives the full Result stream, errors included. startWith(false) sits after
     * ReplayingShare, so each new subscriber first sees false and then the cached latest value, if
     * there is one.
     */
    fun atlStream(j1939MessageStream: Flowable<Result<BusMessage>>): Flowable<Boolean> {
        return j1939MessageStream
            .compose(AtlTransformer.INSTANCE)
            .compose(ReplayingShare.instance())
            .startWith(false)
    }

    /**
     * Every 5000 ms the latest valid AlertStore is passed to the stale-tire check. Ticks before
     * any valid store has arrived are dropped, so if the first store arrives at 7 s, the first
     * check runs on the 10 s tick.
     */
    fun timedAlertSets(messageFlow: Flowable<Result<AlertStore>>): Flowable<Set<Alert>> {
        // Re-evaluates the latest tire map every 5 seconds
        return Flowable
            .interval(5000, TimeUnit.MILLISECONDS)
            .withLatestFrom(messageFlow.compose(ValueFilter.create())) { _: Long, mergedTireMap: AlertStore -> mergedTireMap }
            .compose(StaleTireAlertTransformer)
            .map<Set<Alert>> { HashSet(it.values) }
            .startWith(setOf<Alert>())
            .replay(1).refCount()
    }

    /**
     * This list stream and tireListStream use opposite filters. A list with at least one INVALID
     * position goes only here, and any other list goes only to tireListStream. An empty list has
     * no INVALID entry, so it lands in tireListStream.
     */
    fun unmatchedTireList(messageFlow: Flowable<Result<AlertStore>>): Flowable<List<TireReading>> {
        return messageFlow
            .compose(ValueFilter.create())
            .compose(TireListTransformer.INSTANCE)
            .filter { tires -> tires.any { it.identifierForDisplay.graphicalPosition == Location2.INVALID } }
            .replay(1).refCount()
    }


    /**
     * Error results are dropped, so a lost connection emits nothing here, and subscribers keep the
     * last replayed DTC.
     */
    fun activeDtcStream(j1939MessageStream: Flowable<Result<BusMessage>>): Flowable<ActiveDtc> {
        return j1939MessageStream
            .filter { !it.isError }
            .map { it.value!! }
            .compose(ActiveDtcTransformer.INSTANCE)
            .replay(1).refCount()
    }

    /**
     * Emits only lists in which every tire has a valid graphical position.
     */
    fun tireListStream(messageFlow: Flowable<Result<AlertStore>>): Flowable<List<TireReading>> {
        return messageFlow
            .compose(ValueFilter.create())
            .compose(TireListTransformer.INSTANCE)
            .filter { tires -> tires.none { it.identifierForDisplay.graphicalPosition == Location2.INVALID } }
            .replay(1).refCount()
    }

    /**
     * share() has no replay, so a subscriber that joins late misses learning states emitted before
     * it joined.
     */
    fun cpcEventStream(rxCpc: CpcConnection): Flowable<LearningState> {
        return rxCpc.observeLearningStates()
            .subscribeOn(Schedulers.computation())
            .share()
    }

    /**
     * Like cpcEventStream, this is subscribed on the computation scheduler and shared without
     * replay.
     */
    fun ttmDataStream(rxCpc: CpcConnection): Flowable<List<TireMileageData>> {
        return rxCpc.observeTireMileageData()
            .subscribeOn(Schedulers.computation())
            .share()
    }


    /**
     * Looks up the coordinator by view id and calls get() on its Provider. An id with no entry
     * returns null, so that view gets no coordinator.
     */
    fun coordinatorProvider(coordinators: Map<Int, @JvmSuppressWildcards Provider<Coordinator>>): CoordinatorProvider {
        return object : CoordinatorProvider {
            override fun provideCoordinator(view: View): Coordinator? {
                // For the vehicle content container, the id of its first child selects the
                // coordinator, not the container's own id.
                val id = if (view.id == R.id.vehicle_content_container) {
                    Timber.d("CoordinatorProvider is handling special case regarding vehicle_content.xml")
                    (view as ViewGroup).getChildAt(0).id
                } else {
                    view.id
                }
                return coordinators[id]?.get()
            }
        }
    }

    fun messageStream(stream: ConnectionMonitor): Flowable<Result<BusMessage>> {
        return stream.stream
    }

    /**
     * A single TireStateStore is created per call and captured by both branches. The error branch
     * resets it, which clears the seed object that scan starts from.
     */
    fun tireMapStream(messageFlow: Flowable<Result<BusMessage>>, isAlive: PublishRelay<Boolean>): Flowable<Result<AlertStore>> {

        // The current state
        val state: AlertStore = TireStateStore()

        // Validation errors
        val errors = messageFlow
            .compose(ErrorFilter.create())
            .doOnNext { state.reset() } // Delete previous valid tire map
            .map<Result<AlertStore>> { throwable -> Result.error(throwable) }


        // Valid tire map updates
        val data = messageFlow
            .filter { !it.isError }
            .map { it.value!! }
            .filter { state.isActive(it) } // Recency
            .doOnNext { isAlive.accept(true) }
            .filter { state.hasReading(it) } // Discard invalid messages
            .scan(state) { tireMap, message -> tireMap.withReading(message)!! } // Merge remaining messages
            .filter { !it.isEmpty }
            .map<Result<AlertStore>> { map -> Result.success(map) } // Convert to results

        // Create unified observable and return
        return Flowable
            .merge(data, errors) // Merge both streams
            .replay(1).refCount()

    }

    /**
     * Error results are dropped, and the stream starts with false until NoTTMMountedTransformer
     * reports otherwise.
     */
    fun noTtmMountedStream(j1939MessageStream: Flowable<Result<BusMessage>>): Flowable<Boolean> {
        return j1939MessageStream
            .filter { !it.isError }
            .map { it.value!! }
            .compose(NoTTMMountedTransformer.INSTANCE)
            .startWith(false)
            .replay(1).refCount()
    }

    /**
     * Starts with SystemState.OK, and error results are dropped, so the last decoded state
     * persists through connection errors.
     */
    fun systemStateStream(j1939MessageStream: Flowable<Result<BusMessage>>): Flowable<SystemState> {
        return j1939MessageStream
            .filter { !it.isError }
            .map { it.value!! }
            .compose(SystemStateTransformer)
            .startWith(SystemState.OK)
            .replay(1).refCount()
    }

    /**
     * A PublishRelay holds no value, so subscribers see only values accepted after they subscribe.
     */
    fun createBooleanRelay(): PublishRelay<Boolean> {
        return PublishRelay.create()
    }

    fun createLongRelay(): PublishRelay<Long> {
        return PublishRelay.create()
    }

    /**
     * A BehaviorRelay replays its current value, so the first subscriber immediately receives
     * TRUCK.
     */
    fun defaultVehicleTabRelay(): BehaviorRelay<VehicleType> {
        return BehaviorRelay.createDefault(VehicleType.TRUCK)
    }

    /**
     * Starts with DeviceIdentity.EMPTY, which new subscribers receive until a real selection is
     * accepted.
     */
    fun defaultSelectionRelay(): BehaviorRelay<DeviceIdentity> {
        return BehaviorRelay.createDefault(DeviceIdentity.EMPTY)
    }

    companion object {

        @JvmStatic
        fun alertsFragmentCoordinator(coordinator: AlertsFragment): Coordinator {
            return coordinator
        }

        @JvmStatic
        fun alertsSheetCoordinator(coordinator: AlertsSheetFragment): Coordinator {
            return coordinator
        }

        @JvmStatic
        fun vehicleViewCoordinator(coordinator: VehicleView): Coordinator {
            return coordinator
        }

        @JvmStatic
        fun trailerCoordinator(coordinator: TrailerPresenter): Coordinator {
            return coordinator
        }

        @JvmStatic
        fun truckCoordinator(coordinator: TruckFragment): Coordinator {
            return coordinator
        }
    }
}
