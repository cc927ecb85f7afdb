package com.solraria.android.conticonnectdriver.ui.alerts

import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.alerts.TirePositionStateTransformer
import com.solraria.android.conticonnectdriver.ui.alerts3.VehicleType
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import e.e.c.b
import g.a.a0.c_2
import g.a.a0.h_2
import g.a.a0.i_2
import g.a.d_2
import g.a.s
import g.a.w

/**
 * Turns alert and tire streams into values for the alerts sheet. expandedRelay holds whether the
 * sheet is open.
 */
class AlertsViewModel(highestAlerts: d_2<Result<Set<Alert>>>,
                      tires: d_2<Result<AlertStore>>,
                      val selectedTire: b<DeviceIdentity>,
                      selectedTab: b<VehicleType>) {
    /**
     * The sheet starts collapsed.
     */
    val expandedRelay: b<Boolean> = b.I(false)
    /**
     * Each value passed on from selectedTab collapses the sheet.
     */
    private val selectionDisposable: g.a.y.b = selectedTab.g().y {
        expandedRelay.accept(false)
    }
    val alerts: d_2<List<Alert>> = mapAlerts(highestAlerts)
    val tireCount: d_2<Int> = mapTireCount(tires)
    val positions: d_2<Map<TireIdentifier, TirePosition>> = mapPositions(tires)
    /**
     * Merges two paths: tire selections that have an alert, and empty selections. Selecting a tire
     * with no alert emits nothing.
     */
    val selectedIdentifier: d_2<TireIdentifier> = d_2.X(realTireChanges(selectedTire), selectedIdentifiers(selectedTire)).j0(1).G0()
    fun dispose() {
        selectionDisposable.dispose()
    }

    private object AlertSetToListMapper : h_2<Set<Alert>, w<out List<Alert>>> {
        override fun apply(alerts: Set<Alert>): w<out List<Alert>> {
            return d_2.Q(alerts).o0().D0()
        }
    }

    private object EnsureNonEmptyAlerts : h_2<List<Alert>, List<Alert>> {
        private fun ensureNonEmpty(alerts: MutableList<Alert>): MutableList<Alert> {
            // The list is never empty. An empty set becomes a single NO_ALERT, which the fragment
            // shows as status text.
            if(alerts.isEmpty()) {
                alerts.add(Alert.NO_ALERT)
            }
            return alerts
        }

        override fun apply(alerts: List<Alert>): List<Alert> {
            return ensureNonEmpty(alerts as MutableList<Alert>)
        }
    }

    private object TireCountMapper : h_2<Result<AlertStore>, Int> {
        override fun apply(result: Result<AlertStore>): Int {
            return when {
                // A failed result or a missing store counts as zero tires.
                result.isFailed -> {
                    0
                }
                else -> {
                    result.value?.statesByPosition?.size ?: 0
                }
            }
        }
    }

    private object IsDefaultIdentifierFilter : i_2<TireIdentifier> {
        override fun a(identifier: TireIdentifier): Boolean {
            return identifier == TireIdentifier.EMPTY
        }
    }

    private object IsNotDefaultIdentifierFilter : i_2<TireIdentifier> {
        override fun a(identifier: TireIdentifier): Boolean {
            return identifier != TireIdentifier.EMPTY
        }
    }

    private object PairWithAlertsCombiner : c_2<TireIdentifier, List<Alert>, Pair<TireIdentifier, List<Alert>>> {
        override fun a(first: TireIdentifier, second: List<Alert>): Pair<TireIdentifier, List<Alert>> {
            return Pair(first, second)
        }
    }

    // Emits the identifier only if one of the alerts belongs to it
    private object PairIdentifierFlattener : h_2<Pair<TireIdentifier, List<Alert>>, w<out TireIdentifier>> {
        override fun apply(pair: Pair<TireIdentifier, List<Alert>>): w<out TireIdentifier> {
            // Checks each alert's tireIdentifier against the selection. The identifier is emitted
            // on a match; otherwise the result completes empty.
            return d_2.Q(pair.second).W(Alert::tireIdentifier).s(pair.first).g(PairIdentifierEmitter(pair))
        }

        private class PairIdentifierEmitter(val pair: Pair<TireIdentifier, List<Alert>>) : h_2<Boolean, w<out TireIdentifier>> {
            override fun apply(result: Boolean): w<out TireIdentifier> {
                return when {
                    result -> s.h(pair.first)
                    else -> s.j()
                }
            }
        }
    }

    // Non-empty selections that have an alert; each one toggles the expanded state
    private fun realTireChanges(selectedTire: b<DeviceIdentity>): d_2<TireIdentifier> {
        // Each selection with a matching alert flips expandedRelay, so selecting twice expands the
        // sheet and then collapses it again.
        return selectedTire.D(g.a.a.DROP).W(DeviceIdentity::tireIdentifier).E(IsNotDefaultIdentifierFilter).E0(alerts, PairWithAlertsCombiner).N(PairIdentifierFlattener).B {
            expandedRelay.accept(!expandedRelay.J()!!)
        }
    }

    private fun selectedIdentifiers(selectedTire: b<DeviceIdentity>): d_2<TireIdentifier> {
        // Empty identifiers pass straight through without the alert check.
        return selectedTire.q(DeviceIdentity::tireIdentifier).l(IsDefaultIdentifierFilter).D(g.a.a.DROP)
    }

    private fun mapAlerts(highestAlerts: d_2<Result<Set<Alert>>>): d_2<List<Alert>> {
        return highestAlerts.q(ValueFilter.create()).N(AlertSetToListMapper).W(EnsureNonEmptyAlerts).Y(g.a.x.c.a.a()).q(e.e.a.a.e())
    }

    private fun mapTireCount(tires: d_2<Result<AlertStore>>): d_2<Int> {
        return tires.W(TireCountMapper).Y(g.a.x.c.a.a()).q(e.e.a.a.e())
    }

    private fun mapPositions(tires: d_2<Result<AlertStore>>): d_2<Map<TireIdentifier,TirePosition>> {
        return tires.q(ValueFilter.create()).q(TirePositionStateTransformer).Y(g.a.x.c.a.a())
    }
}
