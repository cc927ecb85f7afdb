/*
 * Turns alert and tire result streams into main-thread flows for the alerts sheet and tracks
 * whether the sheet is expanded. Alert sets become a sorted list that is never empty and is shared
 * with replay; tire results give a monitored-tire count and a position map. Selecting a tire that
 * has an alert toggles expandedRelay and emits its identifier, while selecting the empty
 * identifier emits it directly. Changing the selected tab collapses the sheet. The tab
 * subscription starts at construction and lasts until dispose is called.
 */
package com.solraria.android.conticonnectdriver.ui.alerts

import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.alerts.TirePositionStateTransformer
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleType
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.jakewharton.rx.ReplayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class AlertsViewModel(highestAlerts: Flowable<Result<Set<Alert>>>,
                      tires: Flowable<Result<AlertStore>>,
                      val selectedTire: BehaviorRelay<DeviceIdentity>,
                      selectedTab: BehaviorRelay<VehicleType>) {
    /**
     * Shared expanded flag that starts collapsed; the sheet callback, tab changes and alerted tire
     * selections all write it.
     */
    val expandedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * Collapses the sheet whenever the tab changes; BehaviorRelay emits its current value on
     * subscribe, so if a tab is already set this also fires once at construction.
     */
    private val selectionDisposable: Disposable = selectedTab.distinctUntilChanged().subscribe {
        expandedRelay.accept(false)
    }
    /**
     * Declaration order matters: Kotlin initializes properties in order, and realTireChanges reads
     * alerts through withLatestFrom, so alerts must be set before selectedIdentifier.
     */
    val alerts: Flowable<List<Alert>> = mapAlerts(highestAlerts)
    val tireCount: Flowable<Int> = mapTireCount(tires)
    val positions: Flowable<Map<TireIdentifier, TirePosition>> = mapPositions(tires)
    /**
     * replay(1).refCount() shares one upstream among subscribers and hands the last identifier to
     * new ones; the upstream is disposed when the last subscriber leaves.
     */
    val selectedIdentifier: Flowable<TireIdentifier> = Flowable.merge(realTireChanges(selectedTire), selectedIdentifiers(selectedTire)).replay(1).refCount()
    fun dispose() {
        selectionDisposable.dispose()
    }

    private object AlertSetToListMapper : Function<Set<Alert>, SingleSource<out List<Alert>>> {
        override fun apply(alerts: Set<Alert>): SingleSource<out List<Alert>> {
            // sorted() uses Alert's natural ordering, and toList gives the Single that
            // flatMapSingle expects.
            return Flowable.fromIterable(alerts).sorted().toList()
        }
    }

    private object EnsureNonEmptyAlerts : Function<List<Alert>, List<Alert>> {
        private fun ensureNonEmpty(alerts: MutableList<Alert>): MutableList<Alert> {
            if(alerts.isEmpty()) {
                alerts.add(Alert.NO_ALERT)
            }
            return alerts
        }

        override fun apply(alerts: List<Alert>): List<Alert> {
            // RxJava's toList builds an ArrayList, so the cast succeeds and NO_ALERT is appended
            // in place; an empty set thus becomes a one-item list.
            return ensureNonEmpty(alerts as MutableList<Alert>)
        }
    }

    private object TireCountMapper : Function<Result<AlertStore>, Int> {
        override fun apply(result: Result<AlertStore>): Int {
            return when {
                // An error result counts as 0 tires, as does a missing value or a missing position
                // map.
                result.isError -> {
                    0
                }
                else -> {
                    result.value?.statesByPosition?.size ?: 0
                }
            }
        }
    }

    private object IsDefaultIdentifierFilter : Predicate<TireIdentifier> {
        override fun test(identifier: TireIdentifier): Boolean {
            return identifier == TireIdentifier.EMPTY
        }
    }

    private object IsNotDefaultIdentifierFilter : Predicate<TireIdentifier> {
        override fun test(identifier: TireIdentifier): Boolean {
            return identifier != TireIdentifier.EMPTY
        }
    }

    private object PairWithAlertsCombiner : BiFunction<TireIdentifier, List<Alert>, Pair<TireIdentifier, List<Alert>>> {
        override fun apply(first: TireIdentifier, second: List<Alert>): Pair<TireIdentifier, List<Alert>> {
            return Pair(first, second)
        }
    }

    // Emits the identifier only if one of the alerts belongs to it
    private object PairIdentifierFlattener : Function<Pair<TireIdentifier, List<Alert>>, SingleSource<out TireIdentifier>> {
        override fun apply(pair: Pair<TireIdentifier, List<Alert>>): SingleSource<out TireIdentifier> {
            // contains yields a Single of Boolean; true maps to the identifier, while false maps
            // to Single.never, which emits nothing, so that selection produces no output.
            return Flowable.fromIterable(pair.second).map(Alert::tireIdentifier).contains(pair.first).flatMap(PairIdentifierEmitter(pair))
        }

        private class PairIdentifierEmitter(val pair: Pair<TireIdentifier, List<Alert>>) : Function<Boolean, SingleSource<out TireIdentifier>> {
            override fun apply(result: Boolean): SingleSource<out TireIdentifier> {
                return when {
                    result -> Single.just(pair.first)
                    else -> Single.never()
                }
            }
        }
    }

    // Non-empty selections that have an alert; each one toggles the expanded state
    private fun realTireChanges(selectedTire: BehaviorRelay<DeviceIdentity>): Flowable<TireIdentifier> {
        // DROP discards selections the downstream cannot take yet, and withLatestFrom drops any
        // selection made before alerts has emitted. For example, selecting the same alerted tire
        // twice flips expanded from false to true and back to false.
        return selectedTire.toFlowable(BackpressureStrategy.DROP).map(DeviceIdentity::identifier).filter(IsNotDefaultIdentifierFilter).withLatestFrom(alerts, PairWithAlertsCombiner).flatMapSingle(PairIdentifierFlattener).doOnNext {
            expandedRelay.accept(!expandedRelay.value!!)
        }
    }

    private fun selectedIdentifiers(selectedTire: BehaviorRelay<DeviceIdentity>): Flowable<TireIdentifier> {
        // Only EMPTY identifiers pass, with no alert check, so clearing the selection is forwarded
        // as is and never touches expandedRelay.
        return selectedTire.map(DeviceIdentity::identifier).filter(IsDefaultIdentifierFilter).toFlowable(BackpressureStrategy.DROP)
    }

    private fun mapAlerts(highestAlerts: Flowable<Result<Set<Alert>>>): Flowable<List<Alert>> {
        // ReplayingShare shares one upstream and replays the last list to late subscribers, such
        // as a sheet that attaches again.
        return highestAlerts.compose(ValueFilter.create()).flatMapSingle(AlertSetToListMapper).map(EnsureNonEmptyAlerts).observeOn(AndroidSchedulers.mainThread()).compose(ReplayingShare.instance())
    }

    private fun mapTireCount(tires: Flowable<Result<AlertStore>>): Flowable<Int> {
        // Errors are not filtered out here; TireCountMapper turns them into 0.
        return tires.map(TireCountMapper).observeOn(AndroidSchedulers.mainThread()).compose(ReplayingShare.instance())
    }

    private fun mapPositions(tires: Flowable<Result<AlertStore>>): Flowable<Map<TireIdentifier,TirePosition>> {
        // Not shared or replayed, so each subscriber runs its own chain over tires.
        return tires.compose(ValueFilter.create()).compose(TirePositionStateTransformer).observeOn(AndroidSchedulers.mainThread())
    }
}
